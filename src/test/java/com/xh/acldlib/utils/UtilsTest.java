/*
 * Exercises assorted helpers under Robolectric: the containment check, the number-parse checks at
 * type limits, and Chinese numerals for negatives. It covers BaseCustomAdapter's insert
 * notifications and its row inflation through the parent's context, and a list round trip through
 * SharedPreferManager. It also checks that FileUtils copies a picture and announces it with one
 * media-scan broadcast and no content resolver insert.
 */
package com.xh.acldlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.acldlib.base.adapter.BaseCustomAdapter;
import com.xh.acldlib.base.adapter.baseholder.BaseCustomHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void containsInIsOneWhenEqualThreeWhenEveryCharOccursElseTwo() {
        // Equal strings give 1. "CCA" gives 3 because C and A both occur in "ABC". A D that does
        // not occur, two empty strings or a null second argument give 2.
        assertEquals(1, Utils.isContainsIn("ABC", "ABC"));
        assertEquals(3, Utils.isContainsIn("ABC", "CCA"));
        assertEquals(2, Utils.isContainsIn("ABC", "ABD"));
        assertEquals(2, Utils.isContainsIn("", ""));
        assertEquals(2, Utils.isContainsIn("ABC", null));
    }

    @Test
    public void numbersOutOfRangeDoNotParse() {
        // Integer.MAX_VALUE parses but one more does not, and Long.MAX_VALUE + 1 fails the long
        // check.
        assertTrue(Utils.isParseInteger("2147483647"));
        assertFalse(Utils.isParseInteger("2147483648"));
        assertFalse(Utils.isParseLong("9223372036854775808"));
        // Exponent notation counts as a double, while a comma decimal does not.
        assertTrue(Utils.isParseDouble("1e3"));
        assertFalse(Utils.isParseDouble("1,5"));
    }

    @Test
    public void negativeNumbersReadInChineseWithFu() {
        // -15 reads 负十五 with no leading 一. -10086 reads 负一万零八十六, with a single 零 for the zero
        // hundreds.
        assertEquals("负十五", NumberCovert.numberToChinese(-15));
        assertEquals("负一万零八十六", NumberCovert.numberToChinese(-10086));
    }

    @Test
    public void addedRowsAreReportedAsInserted() {
        // Layout id 0 is never inflated here, since only data changes are observed.
        BaseCustomAdapter<String, BaseCustomHolder> adapter = new BaseCustomAdapter<String, BaseCustomHolder>(0) {
            @Override
            public void onBindBaseViewHolder(BaseCustomHolder holder, int pos, String item) {
            }

            @Override
            public BaseCustomHolder onCreateBaseViewHolder(View view) {
                return new BaseCustomHolder(view) {
                };
            }
        };
        List<String> calls = new ArrayList<>();
        // Records insert and change notifications, so an unwanted full-range change would show up
        // as "changed".
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                calls.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                calls.add("changed " + positionStart + "+" + itemCount);
            }
        });
        // Adding two rows to the empty list reports inserted 0+2. Adding one more reports 2+1,
        // starting at the old size, with no change calls.
        adapter.addData(new ArrayList<>(Arrays.asList("a", "b")));
        adapter.addData(new ArrayList<>(Arrays.asList("c")));
        assertEquals("[inserted 0+2, inserted 2+1]", calls.toString());
    }

    @Test
    public void adapterWithoutAContextInflatesRowsWithTheListsOwn() {
        BaseCustomAdapter<String, BaseCustomHolder> adapter = new BaseCustomAdapter<String, BaseCustomHolder>(android.R.layout.simple_list_item_1) {
            @Override
            public void onBindBaseViewHolder(BaseCustomHolder holder, int pos, String item) {
            }

            @Override
            public BaseCustomHolder onCreateBaseViewHolder(View view) {
                return new BaseCustomHolder(view) {
                };
            }
        };
        // The row is inflated through the FrameLayout parent's context, and simple_list_item_1's
        // root is a TextView.
        BaseCustomHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        assertTrue(row.itemView instanceof android.widget.TextView);
    }

    /** A row stored in a list by SharedPreferManager. */
    public static class Row {
        /**
         * The round trip through SharedPreferManager must restore this field.
         */
        String name;
    }

    @Test
    public void storedListsComeBackAsTheirClass() {
        Application app = RuntimeEnvironment.getApplication();
        Row row = new Row();
        row.name = "a";
        // Stores the list under preference name "rows" and key "list". Reading it back with
        // Row.class gives Row objects rather than generic maps.
        SharedPreferManager.setDataList(app, "rows", "list", Arrays.asList(row));
        List<Row> rows = SharedPreferManager.getDataList(app, "rows", "list", Row.class);
        assertEquals("a", rows.get(0).name);
    }

    @Test
    public void aPictureCopiedToTheCameraFolderIsRegisteredOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 4x4 PNG so the copy has a picture to carry.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FileUtils.INSTANCE.copyFileUsingFileChannels(app, picture, "saved.png");
        // The copy adds nothing through the content resolver. Exactly one broadcast goes out, a
        // media-scanner scan request for the file.
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        List<Intent> scans = shadowOf(app).getBroadcastIntents();
        assertEquals(1, scans.size());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scans.get(0).getAction());
    }
}

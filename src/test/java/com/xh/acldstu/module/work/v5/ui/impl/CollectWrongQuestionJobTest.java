package com.xh.acldstu.module.work.v5.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.errorbook.ui.impl.ErrorBookListAct;
import com.xh.acldstu.module.work.bean.SubjectBean;
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter;
import com.xh.acldstu.module.work.ui.impl.SubjectDetailsActivity;
import com.xh.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * From the details of the corrected and finished work sw1004 the student collects
 * the half-right q103 into the error book (the error-book app is not installed): its picture goes
 * to the file server and the server keeps the question in the error book with the work's name and
 * subject, and the subject's error book lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectWrongQuestionJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        StandInRig.openQuestionDb();
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
        DBUtil.getErrorBookQuestionService().deleteAll();
    }

    @Test
    public void collectsAQuestionOfTheCorrectedWorkIntoTheErrorBook() throws Exception {
        // the seed's sw1004 is corrected (schedule 6): its questions can be collected
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1004"));
        WorkDetailsActivityV5 details = StandInRig.next(host, WorkDetailsActivityV5.class);
        TextView score = details.findViewById(R.id.stuWorkScore);
        StandInRig.idleUntil("the score", () -> "85".contentEquals(score.getText()));
        // the first visit shows the collect tip; the student closes it, and the page keeps its density
        float density = details.getResources().getDisplayMetrics().density;
        StandInRig.idleUntil("the collect tip", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(density, details.getResources().getDisplayMetrics().density, 0f);

        // q103's row (the third question, fifth row) with its collect control
        RecyclerView list = details.fragment.getView().findViewById(R.id.rv_content);
        StandInRig.idleUntil("the questions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(4, 0);
        // laid out by its window, as the picture of the row is made at the list's width
        StandInRig.idleUntil("q103's row", () -> row(list) != null);
        View row = row(list);
        View collect = row.findViewById(R.id.addToErrorBook);
        assertEquals(View.VISIBLE, collect.getVisibility());
        collect.performClick();

        // the server keeps q103 of sw1004 in the error book, with its picture on the file server
        StandInRig.idleUntil("the collected toast", () -> "已采集至错题本".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject kept = null;
        for (JsonElement e : StandInServer.store().db.getAsJsonArray("errorBook")) {
            JsonObject x = e.getAsJsonObject();
            if ("q103".equals(x.get("questionId").getAsString())) kept = x;
        }
        assertTrue(kept != null);
        assertEquals("sw1004", kept.get("studentWorkId").getAsString());
        assertEquals("数学 第二单元 小测验", kept.get("workName").getAsString());
        assertEquals(2, kept.get("subject").getAsInt());
        String picture = kept.get("pictureUrl").getAsString();
        byte[] file = StandInServer.store().files.get(picture.substring(picture.lastIndexOf('/') + 1));
        assertTrue(picture, file != null);
        // the picture is q103's row (drawn off screen), not a copy of the list's window area
        Bitmap shot = BitmapFactory.decodeByteArray(file, 0, file.length);
        assertEquals(row.getWidth() + "x" + row.getHeight(), shot.getWidth() + "x" + shot.getHeight());

        // the error book of the subject lists it
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailsActivity.class)
                .putExtra(SubjectDetailsActivity.class.getName(), new SubjectBean(2, "数学", 90.5, 3, -1, 0, 5));
        SubjectDetailsActivity subject = Robolectric.buildActivity(SubjectDetailsActivity.class, in).setup().get();
        Thread.sleep(1100); // the app's tap guard
        subject.findViewById(R.id.errorBook).performClick();
        ErrorBookListAct book = StandInRig.next(subject, ErrorBookListAct.class);
        RecyclerView errors = book.findViewById(R.id.errorBookRecycler);
        StandInRig.idleUntil("the collected question in the list", () -> errors.getAdapter() != null
                && book.getErrorBookListAdapter().getDataList().stream().anyMatch(q -> "q103".equals(q.getQuestionId())));
    }

    @Test
    public void theTagDialogMadeAgainWithItsScreenClosesRatherThanDropTheChosenTags() throws Exception {
        // the older error-book app is installed: collecting q103 first asks for its tags
        PackageInfo app = new PackageInfo();
        app.packageName = "com.xh.goodquestionstu";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1004"));
        WorkDetailsActivityV5 details = StandInRig.next(host, WorkDetailsActivityV5.class);
        RecyclerView list = details.fragment.getView().findViewById(R.id.rv_content);
        StandInRig.idleUntil("the questions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(4, 0);
        StandInRig.idleUntil("q103's row", () -> row(list) != null);
        row(list).findViewById(R.id.addToErrorBook).performClick();
        StandInRig.idleUntil("the tag dialog", () -> details.getSupportFragmentManager().findFragmentByTag("TagDialogFragment") != null);

        // the tablet turns: the dialog made again has no one to hand the tags to, so it must not stay open
        ActivityController<WorkDetailsActivityV5> screen = ReflectionHelpers.getField(Shadows.shadowOf(details), "controller");
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("TagDialogFragment"));
    }

    /** The list's row that shows q103, if it is laid out. */
    private static View row(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandInRig.texts(list.getChildAt(i)).contains("小明有 20 元")) return list.getChildAt(i);
        }
        return null;
    }
}

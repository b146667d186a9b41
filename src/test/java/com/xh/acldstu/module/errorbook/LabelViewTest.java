/*
 * Builds LabelView directly on the application context and checks both of its modes. In edit mode,
 * taps toggle numbered marks in its label set. In the other mode, only the chosen marks are
 * visible and a tap leaves the set unchanged.
 */
package com.xh.acldstu.module.errorbook;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.xh.acldstu.R;
import com.xh.acldstu.module.errorbook.view.LabelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/** The marks a student puts on a wrong question in the error book (star, tag, heart, question, right). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LabelViewTest {

    @Test
    public void tapsToggleMarksAndTheListShowsOnlyTheChosenOnes() {
        LabelView edit = new LabelView(RuntimeEnvironment.getApplication());
        edit.setData(true, new HashSet<>(Arrays.asList(1, 3)));
        edit.findViewById(R.id.tagImg).performClick();
        edit.findViewById(R.id.starImg).performClick();
        // The tag and star taps turn {1,3} into {2,3}: one tap removes a mark and the other adds
        // one.
        assertEquals(new HashSet<>(Arrays.asList(2, 3)), edit.getLabelStatus());

        LabelView shown = new LabelView(RuntimeEnvironment.getApplication());
        shown.setData(false, new HashSet<>(Arrays.asList(5)));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rightImg).getVisibility());
        // With only mark 5 chosen, its icon shows and the star is hidden.
        assertEquals(View.GONE, shown.findViewById(R.id.starImg).getVisibility());
        shown.findViewById(R.id.rightImg).performClick();
        // Outside edit mode the tap does not toggle anything, so the set is still {5}.
        assertEquals(new HashSet<>(Arrays.asList(5)), shown.getLabelStatus());
    }
}

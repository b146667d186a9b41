/*
 * Builds a TagFlowLayout over four tags and clicks them directly. Tag 1 is preselected through the
 * adapter, and tag 3 carries the TagFlow_not_need_do_select view tag. With a maximum of one, a
 * click moves the selection. With a maximum of two, a click past the limit is refused and the
 * marked tag never becomes checked. The shared clicked list shows the click listener firing for
 * every click, refused or not.
 */
package com.pribelio.component.base.widget.tagflowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.pribelio.component.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** Choosing tags: the adapter's preselection, the max count, and tags that cannot be chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagFlowLayoutTest {

    /**
     * Both layouts in the test append to the same clicked list, so its order covers the clicks on
     * both.
     */
    private TagFlowLayout layout(int max, List<Integer> clicked) {
        Application app = RuntimeEnvironment.getApplication();
        TagFlowLayout tags = new TagFlowLayout(app);
        tags.setMaxSelectCount(max);
        AbstractTagAdapter<String> adapter = new AbstractTagAdapter<String>(Arrays.asList("粗心", "概念", "计算", "更多")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(s);
                if (position == 3) {
                    tv.setTag(R.id.TagFlow_not_need_do_select, true);
                }
                return tv;
            }
        };
        // Position 1 is preselected before setAdapter, so the layout starts with {1} checked.
        adapter.setSelectedList(new HashSet<>(Collections.singletonList(1)));
        tags.setAdapter(adapter);
        tags.setOnTagClickListener((view, position, parent) -> clicked.add(position));
        return tags;
    }

    @Test
    public void oneChoiceMovesAndTheMaxStopsMore() {
        List<Integer> clicked = new java.util.ArrayList<>();
        TagFlowLayout single = layout(1, clicked);
        assertEquals(Collections.singleton(1), single.getSelectedList());
        // With a maximum of one, clicking position 2 replaces 1, and view 1 is no longer checked.
        single.getChildAt(2).performClick();
        assertEquals(Collections.singleton(2), single.getSelectedList());
        assertFalse(((TagView) single.getChildAt(1)).isChecked());

        TagFlowLayout two = layout(2, clicked);
        // With a maximum of two, 0 joins 1 to make {0,1}. The click on 2 would go past the limit,
        // so the set stays {0,1}.
        two.getChildAt(0).performClick();
        two.getChildAt(2).performClick();
        assertEquals(new HashSet<>(Arrays.asList(0, 1)), two.getSelectedList());
        // Position 3 is marked as not selectable: the click leaves it unchecked and its view tag
        // stays set.
        two.getChildAt(3).performClick();
        assertFalse(((TagView) two.getChildAt(3)).isChecked());
        assertTrue(Boolean.TRUE.equals(two.getChildAt(3).getTag(R.id.TagFlow_not_need_do_select)));
        // The list reads 2 from the first layout, then 0, 2 and 3 from the second, one entry for
        // each click, refused ones included.
        assertEquals(Arrays.asList(2, 0, 2, 3), clicked);
    }
}

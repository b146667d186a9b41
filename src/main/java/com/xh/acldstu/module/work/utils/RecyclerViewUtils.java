/*
 * Static helpers that give a RecyclerView a linear or grid layout manager, a fixed size and an
 * optional item decoration. Both return without doing anything when the view is null.
 */
package com.xh.acldstu.module.work.utils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.acldlib.widget.CatchIndexOutLinearLayoutManager;
import com.xh.acldstu.utils.DividerItemDecoration;

public class RecyclerViewUtils {

    /**
     * Uses a new DividerItemDecoration as the default decoration.
     */
    public static void linear(RecyclerView recyclerView) {

        RecyclerViewUtils.linear(recyclerView, new DividerItemDecoration());
    }

    public static void linear(RecyclerView recyclerView, RecyclerView.ItemDecoration decoration) {

        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(new CatchIndexOutLinearLayoutManager(recyclerView.getContext()));
        // Tells the view that adapter content changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        // The linear setup turns item animations off, while grid uses DefaultItemAnimator.
        recyclerView.setItemAnimator(null);
        if (decoration != null) {
            // Adds to any decorations already present, so calling this twice on one view stacks
            // two decorations.
            recyclerView.addItemDecoration(decoration);
        }
    }

    public static void grid(RecyclerView recyclerView, int spanCount, RecyclerView.ItemDecoration decoration) {

        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }
}

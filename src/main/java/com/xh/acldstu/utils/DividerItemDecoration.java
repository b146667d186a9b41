/*
 * Draws a divider bar space pixels high, in a color resource resolved once at construction, under
 * each visible child but the last, and reserves that height as a bottom offset for items in linear
 * lists. getItemOffsets makes the room and onDrawOver paints into it; grid layouts get no offset.
 */
package com.xh.acldstu.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.module.XhStuApplication;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    private int space;

    /**
     * Defaults to a 1-pixel divider in gray_c8c8c8.
     */
    public DividerItemDecoration() {
        this(1);
    }

    public DividerItemDecoration(int space) {
        this(space, R.color.gray_c8c8c8);
    }

    public DividerItemDecoration(int space, @ColorRes int space_color) {
        super();
        AppMethodBeat.i(39);
        dividerPaint = new Paint();
        this.space = space;
        dividerPaint.setColor(ContextCompat.getColor(XhStuApplication.mContext, space_color));
        AppMethodBeat.o(39);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppMethodBeat.i(41);
        super.onDraw(c, parent, state);
        AppMethodBeat.o(41);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppMethodBeat.i(48);
        super.onDrawOver(c, parent, state);
        int childSize = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The last visible child is skipped; while scrolling it need not be the adapter's last
        // item.
        for (int i = 0; i < childSize - 1; i++) {
            View child = parent.getChildAt(i);
            // The bar spans the parent's width inside its horizontal padding, from the child's
            // bottom down space pixels.
            c.drawRect(left, child.getBottom(), right, child.getBottom() + space, dividerPaint);
        }
        AppMethodBeat.o(48);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppMethodBeat.i(50);
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);
        // itemCount holds the last adapter index: with 5 items it is 4, so positions 0 to 3 get a
        // bottom offset and the last gets none.
        int itemCount = parent.getAdapter().getItemCount() - 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so this check must come first or grids
        // would also get the offset.
        if (layoutManager instanceof GridLayoutManager) {
            AppMethodBeat.o(50);
            return;
        }

        if (layoutManager instanceof LinearLayoutManager) {
            if (itemPosition < itemCount) {
                outRect.bottom = space; //划分出一个itemdecoration的高度
            }
        }
        AppMethodBeat.o(50);
    }
}

/*
 * Spaces a grid of size columns: the first row gets top above it and later rows get height, the
 * leftmost column gets left on its left, the rightmost gets left on its right, and other non-first
 * columns get width on their left.
 */
package com.xh.acldlib.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int top;
    private int left;
    private int bottom;
    private int width;
    private int height;
    private int size;

    /**
     * @param top：第一行头部间距
     * @param left：最左列左边与最右列右边的间距
     * @param bottom：未使用
     * @param width：列与列间距
     * @param height：行与行间距
     * @param size：每行个数
     */
    public SpaceItemDecoration(int top, int left, int bottom, int width, int height, int size) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // size must be above zero. With size 3, position 4 sits in row 1, column 1, so top is
        // height and left is width; position 5 also gets right equal to left.
        int position = parent.getChildLayoutPosition(view);

        if (position / size == 0) {
            outRect.top = top;
        } else {
            outRect.top = height;
        }

        if (position % size == 0)//最左
        {
            outRect.left = left;
            outRect.right = 0;
        } else if (position % size == size - 1)//最右
        {
            outRect.right = left;
            outRect.left = width;
        } else {
            outRect.left = width;
            outRect.right = 0;
        }
    }
}

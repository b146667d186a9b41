package com.pelnotor.xh_handwriting.inner;

import android.widget.ImageView;

/**
 * 几何图形编辑时的拉伸点: its view and the shape point it drags.
 */
public class DragPoint {
    private final ImageView mDragView;
    private final PointInfo mPointInfo;
    private final boolean mExtra;

    /**
     * @param extra whether the point is a supplementary one, not one of the shape's own points
     */
    public DragPoint(ImageView dragView, PointInfo pointInfo, boolean extra) {
        mDragView = dragView;
        mPointInfo = pointInfo;
        mExtra = extra;
    }

    public ImageView getDragView() {
        return mDragView;
    }

    public PointInfo getPointInfo() {
        return mPointInfo;
    }

    public boolean isExtra() {
        return mExtra;
    }
}

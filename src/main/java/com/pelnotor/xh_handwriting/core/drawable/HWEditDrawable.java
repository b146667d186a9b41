/*
 * Declares the edit operations a shape drawable exposes on a GeometryEditPathInfo: a bounds check,
 * recording with a brush colour and bounds, drawing onto a canvas with a paint, and updates for
 * dragging one point, moving, scaling and rotating.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.pelnotor.xh_handwriting.inner.DragPoint;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;

import java.util.List;

/**
 * A geometry shape that can be edited after drawing: moved, scaled, rotated and reshaped through
 * its drag points.
 */
public interface HWEditDrawable {

    boolean isGeometryEditInvalid(float left, float top, float right, float bottom);

    void recordGeometryPathInfo(int brushColor, GeometryEditPathInfo pathInfo, float left, float top, float right, float bottom);

    /**
     * Returns DragPoint objects, each pairing an ImageView with the PointInfo it moves and a flag
     * telling whether that point is a supplementary one.
     */
    List<DragPoint> initAddEditDragPointView(GeometryEditPathInfo pathInfo, ViewGroup rootView);

    void drawEditPathInfo(Canvas canvas, GeometryEditPathInfo pathInfo, Paint paint);

    boolean updateEditDragPoint(GeometryEditPathInfo pathInfo, PointInfo dragPoint, float distanceX, float distanceY, boolean supplement);

    void updateEditPathInfo(GeometryEditPathInfo pathInfo, float distanceX, float distanceY, float originLeft, float originTop, float originRight, float originBottom);

    boolean scaleEditPathInfo(GeometryEditPathInfo pathInfo, float distanceX, float distanceY);

    boolean rotateEditPathInfo(GeometryEditPathInfo pathInfo, float rotateRadius);
}

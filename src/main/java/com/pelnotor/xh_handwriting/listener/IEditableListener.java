package com.pelnotor.xh_handwriting.listener;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;

/**
 * What the writing core asks of the view that hosts it: shows the edit state of a drawn shape or
 * of a selected area, and pans and zooms the writing.
 */
public interface IEditableListener {

    void onShowEditGeometry(GeometryEditPathInfo editPathInfo, Paint paint);

    void onShowEditArea(int actionType, RectF rectF, RectF areaRealRectF, Bitmap bitmap);

    /**
     * Ends any edit in progress.
     */
    void handleEditable();

    boolean isCanScale();

    float getHandWritingX();

    float getHandWritingY();

    void onSetX(float x);

    void onSetY(float y);

    void onScale(float scale);
}

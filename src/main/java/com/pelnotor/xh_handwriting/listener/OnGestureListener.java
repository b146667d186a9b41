package com.pelnotor.xh_handwriting.listener;

import android.view.ScaleGestureDetector;

/**
 * Pan, fling and pinch callbacks of the writing view's gesture detector.
 */
public interface OnGestureListener extends ScaleGestureDetector.OnScaleGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void release();
}

package com.pelnotor.xh_handwriting;

import android.view.MotionEvent;

/**
 * Receives a copy of each writing event the view handled, in writing-area coordinates.
 */
public interface MotionEventCallback {
    void onTouchEvent(MotionEvent event);
}

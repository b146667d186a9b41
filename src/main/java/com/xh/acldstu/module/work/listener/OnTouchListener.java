/*
 * Receives raw touch events. Unlike Android's View.OnTouchListener, it gets no View and returns no
 * consumed flag.
 */
package com.xh.acldstu.module.work.listener;

import android.view.MotionEvent;

public interface OnTouchListener {

    void onTouch(MotionEvent event);
}

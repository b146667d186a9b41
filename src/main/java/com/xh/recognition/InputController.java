package com.xh.recognition;

import android.view.View;

/**
 * Collects a view's pen input into recognition tasks.
 */
public interface InputController extends View.OnTouchListener {

    /**
     * Drops the ink collected for the current task.
     */
    void clear();

    /**
     * Takes the current task off the recognition queue.
     */
    void cancelTask();
}

package com.xh.recognition.impl;

import com.xh.recognition.IRecognitionListener;

/**
 * Callbacks of InputTouchController: the pen rested long enough for the task to be queued, and
 * the recognition's progress.
 */
public abstract class InputTouchCallBack implements IRecognitionListener {

    protected abstract void onInputTimeOut(Object tag);

    @Override
    public void onRecognitionStart(Object data) {
    }
}

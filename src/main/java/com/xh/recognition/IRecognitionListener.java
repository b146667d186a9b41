package com.xh.recognition;

/**
 * Progress of one recognition task; data is the task's id (its view tag).
 */
public interface IRecognitionListener {

    void onRecognitionStart(Object data);

    void onRecognitionComplete(Object data, String result);

    void onRecognitionError(Object data, String result);
}

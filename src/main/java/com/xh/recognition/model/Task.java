/*
 * Holds one recognition job: an opaque id, the pointer events gathered for it, and the listener
 * that receives its lifecycle. Events accumulate through addMotionEvents until reset empties the
 * list. onStart, onComplete and onError forward to the listener with the task's id, so
 * setRecognitionListener must be called first.
 */
package com.xh.recognition.model;

import com.myscript.iink.PointerEvent;
import com.xh.recognition.IRecognitionListener;

import java.util.ArrayList;
import java.util.List;

public class Task {
    private final Object taskId;

    private final List<PointerEvent> motionEvents = new ArrayList<>();

    private IRecognitionListener recognitionListener;

    public Task(Object taskId) {
        this.taskId = taskId;
    }

    public void setRecognitionListener(IRecognitionListener listener) {
        this.recognitionListener = listener;
    }

    public Object getTaskId() {
        return taskId;
    }

    /**
     * Keeps the id and listener, so the same task can be reused for a new batch of events.
     */
    public void reset() {
        motionEvents.clear();
    }

    /**
     * Returns the live internal list, not a copy; callers' changes affect the task.
     */
    public List<PointerEvent> getMotionEvents() {
        return motionEvents;
    }

    /**
     * 添加Point坐标集合
     * @param events motionEvents
     */
    public void addMotionEvents(List<PointerEvent> events) {
        motionEvents.addAll(events);
    }

    /**
     * Calls the listener without a null check.
     */
    public void onStart(){
        recognitionListener.onRecognitionStart(taskId);
    }

    public void onComplete(String result) {
        recognitionListener.onRecognitionComplete(taskId, result);
    }

    public void onError(String message) {
        recognitionListener.onRecognitionError(taskId, message);
    }
}

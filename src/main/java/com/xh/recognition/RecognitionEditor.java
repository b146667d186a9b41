/*
 * Runs a self-reposting poll on the main looper that pops at most one task per run and replays
 * that task's pointer events into one editor shared by all tasks. Results go back through the
 * task's own callbacks. Producers reach the queue through getTaskQueue. release stops the poll,
 * cancels the pending tasks and closes the editor.
 */
package com.xh.recognition;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.myscript.iink.Editor;
import com.myscript.iink.MimeType;
import com.myscript.iink.PointerEvent;
import com.xh.recognition.constant.Constant;
import com.xh.recognition.model.Task;
import com.xh.recognition.myscript.MyScriptEngine;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Recognises the queued handwriting tasks one after another on the main thread: each task's ink is
 * written into the engine's editor (configured for numbers) and its text export becomes the
 * result; an empty export is reported as an error.
 */
public class RecognitionEditor {

    /**
     * Milliseconds between polls; a backlog therefore drains at no more than one task per 100 ms,
     * plus the time recognition takes.
     */
    private static final long POLL_DELAY = 100;

    private final TaskQueue mTaskQueue = new TaskQueue();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Editor mEditor;
    /**
     * Set by release; each poll checks it first, so a run that was already posted does nothing
     * afterwards.
     */
    private boolean mReleased;

    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            if (mReleased) {
                return;
            }
            Task task = mTaskQueue.pop();
            if (task != null) {
                recognize(task);
            }
            // Reposted after recognize returns, so the delay counts from the end of recognition,
            // not from the start of the run.
            mHandler.postDelayed(this, POLL_DELAY);
        }
    };

    public RecognitionEditor(Context context) {
        mEditor = MyScriptEngine.getEngine(context).createEditor();
        mEditor.getConfiguration().setString("lang", Constant.CONFIG_NUMBER);
        // Starts the first poll; after that, each run posts the next one.
        mHandler.postDelayed(mPollTask, POLL_DELAY);
    }

    public TaskQueue getTaskQueue() {
        return mTaskQueue;
    }

    private void recognize(Task task) {
        task.onStart();
        try {
            // The editor is shared by all tasks, so the previous task's ink must be cleared before
            // this task's events are replayed.
            mEditor.clear();
            List<PointerEvent> events = task.getMotionEvents();
            for (PointerEvent e : events) {
                switch (e.eventType) {
                    case DOWN:
                        mEditor.pointerDown(e.x, e.y, e.t, e.f, e.pointerType, e.pointerId);
                        break;
                    case MOVE:
                        mEditor.pointerMove(e.x, e.y, e.t, e.f, e.pointerType, e.pointerId);
                        break;
                    case UP:
                        mEditor.pointerUp(e.x, e.y, e.t, e.f, e.pointerType, e.pointerId);
                        break;
                    default:
                        // Any event type other than DOWN, MOVE or UP is passed on as a cancel for
                        // that pointer.
                        mEditor.pointerCancel(e.pointerId);
                        break;
                }
            }
            // Waits on the main thread until recognition settles, so the export below sees the
            // final text.
            mEditor.waitForIdle();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            mEditor.export_(null, out, MimeType.TEXT, null);
            String result = out.toString("UTF-8");
            if (TextUtils.isEmpty(result)) {
                task.onError("nothing recognised");
            } else {
                task.onComplete(result);
            }
        } catch (Exception e) {
            // getMessage can be null; String.valueOf turns that into the text "null" instead of
            // throwing.
            task.onError(String.valueOf(e.getMessage()));
        } finally {
            // Runs after success, error or exception alike, so every popped task is reset whatever
            // the outcome.
            task.reset();
        }
    }

    public void release() {
        // If release is called from a task callback inside recognize, that run still reposts
        // itself; the flag makes the next run return at once.
        mReleased = true;
        mHandler.removeCallbacks(mPollTask);
        mTaskQueue.cancelTasks();
        // Closed last, after polling has stopped and the queue has been cancelled.
        mEditor.close();
    }
}

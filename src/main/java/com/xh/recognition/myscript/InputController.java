package com.xh.recognition.myscript;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.myscript.iink.Editor;
import com.myscript.iink.PointerType;

/**
 * Feeds an EditorView's touch events into its editor as pen strokes. It counts the events of the
 * stroke being written, lets a subclass turn an event into a
 * cancel first (onInterceptTouchEvent), and reports each down, up and cancel.
 */
public class InputController implements View.OnTouchListener {

    public interface TouchEventCallBack {
        void onTouch(int event);
    }

    public interface MotionSequenceOverFlowListener {
        void onSequenceOverFlow();
    }

    private final EditorView mEditorView;
    private TouchEventCallBack mTouchFinishCallBack;
    private MotionSequenceOverFlowListener mOverFlowListener;
    /**
     * Events of the stroke being written.
     */
    private int mEventSequenceSize;

    public InputController(Context context, EditorView editorView) {
        mEditorView = editorView;
    }

    public void setTouchFinishCallBack(TouchEventCallBack callBack) {
        mTouchFinishCallBack = callBack;
    }

    public void setOverFlowListener(MotionSequenceOverFlowListener listener) {
        mOverFlowListener = listener;
    }

    public MotionSequenceOverFlowListener getOverFlowListener() {
        return mOverFlowListener;
    }

    public int getEventSequenceSize() {
        return mEventSequenceSize;
    }

    public void clearPointEventSize() {
        mEventSequenceSize = 0;
    }

    /**
     * eventType is the masked action of the event.
     */
    public void increasePointEventSize(int eventType, float x, float y) {
        mEventSequenceSize++;
    }

    /**
     * Lets a subclass change the event (e.g. into a cancel) before the editor sees it.
     */
    public void onInterceptTouchEvent(MotionEvent event) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Editor editor = mEditorView.getEditor();
        if (editor == null || editor.isClosed()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mEventSequenceSize = 0;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            increasePointEventSize(action, event.getX(), event.getY());
        }
        onInterceptTouchEvent(event);
        action = event.getActionMasked();
        int pointerId = event.getPointerId(event.getActionIndex());
        float x = event.getX();
        float y = event.getY();
        long t = event.getEventTime();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                editor.pointerDown(x, y, t, event.getPressure(), PointerType.PEN, pointerId);
                break;
            case MotionEvent.ACTION_MOVE:
                editor.pointerMove(x, y, t, event.getPressure(), PointerType.PEN, pointerId);
                break;
            case MotionEvent.ACTION_UP:
                editor.pointerUp(x, y, t, event.getPressure(), PointerType.PEN, pointerId);
                break;
            case MotionEvent.ACTION_CANCEL:
                editor.pointerCancel(pointerId);
                break;
            default:
                return true;
        }
        if (action != MotionEvent.ACTION_MOVE && mTouchFinishCallBack != null) {
            mTouchFinishCallBack.onTouch(action);
        }
        return true;
    }
}

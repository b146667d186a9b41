/*
 * Extends the base controller to cancel overly long math input. It counts events of type 1 since
 * the last clear. When the pen lifts, it turns the event into a cancel if the base's sequence size
 * exceeds 150, or if that count exceeds 50 and an overflow listener is set.
 */
package com.xh.recognition.math;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.xh.recognition.myscript.EditorView;
import com.xh.recognition.myscript.InputController;

public class MathInputController extends InputController {
  private static final String TAG = "MathInputController";
  private int motionPathSize = 0;
  private static final int MAX_PATH_SIZE = 50;

  public MathInputController(Context context, EditorView editorView) {
    super(context, editorView);
  }

  @Override
  public void clearPointEventSize() {
    super.clearPointEventSize();
    // Resets the count together with the base's state, so each sequence is measured on its own.
    motionPathSize = 0;
  }

  @Override
  public void increasePointEventSize(int eventType, float x, float y) {
    super.increasePointEventSize(eventType, x, y);

    if (eventType == 1) {
      motionPathSize++;
    }
  }

  @Override
  public void onInterceptTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
      // Checked first and needs no listener, so this case never notifies one.
      if (getEventSequenceSize() > 150) {
        Log.e(TAG, "cancel reason is : EventSequenceSize > MAX_SEQUENCE_SIZE");

        // Rewrites the event in place, so later handling sees a cancel instead of an up.
        event.setAction(MotionEvent.ACTION_CANCEL);
      } else if (motionPathSize > MAX_PATH_SIZE
          && getOverFlowListener() != null) {
        Log.e(TAG, "cancel reason is : MotionPathSize > MAX_PATH_SIZE");
        event.setAction(MotionEvent.ACTION_CANCEL);
        getOverFlowListener().onSequenceOverFlow();
      }
    }
  }
}

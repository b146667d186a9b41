/*
 * Collects stylus touches on a view into one recognition Task. After the pen lifts or cancels and
 * no new event arrives within delayTime milliseconds, it pushes the task onto the shared TaskQueue
 * and tells the callback. From then on, touches are consumed until a DOWN arrives while no
 * recognition is running. The Task's recognition outcome clears that state and is forwarded to
 * callBack. Events are buffered in pointerEvents, and the timer runs on a Handler.
 */
package com.xh.recognition.impl;

import static com.xh.recognition.constant.Constant.STYLUS_DOWN;
import static com.xh.recognition.constant.Constant.STYLUS_MOVE;
import static com.xh.recognition.constant.Constant.STYLUS_UP;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.myscript.iink.PointerEvent;
import com.myscript.iink.PointerEventType;
import com.myscript.iink.PointerType;
import com.xh.recognition.IRecognitionListener;
import com.xh.recognition.InputController;
import com.xh.recognition.R;
import com.xh.recognition.TaskQueue;
import com.xh.recognition.model.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入手势处理控制器
 */
public class InputTouchController implements InputController, IRecognitionListener {
  private static final String TAG = "InputTouchController";
  /**
   * Indexed directly by the masked action, so the order must follow MotionEvent's codes: DOWN 0,
   * UP 1, MOVE 2, CANCEL 3.
   */
  private static final PointerEventType[] POINT_TYPES = {
      PointerEventType.DOWN,
      PointerEventType.UP,
      PointerEventType.MOVE,
      PointerEventType.CANCEL};
  private final List<PointerEvent> pointerEvents = new ArrayList<>();
  private final Handler handler = new Handler();
  private final TaskQueue taskQueue;
  private Task task;

  /**
   * Milliseconds of quiet after a pen up before the task is queued. Every new event restarts this
   * wait.
   */
  private int delayTime = 500;

  // 识别中
  private boolean onRecognition = false;
  // 当前正在处理输入
  private boolean intercept = false;
  private InputTouchCallBack callBack;


  public InputTouchController(TaskQueue taskQueue) {
    this.taskQueue = taskQueue;
  }

  private void updateIntercept(boolean intercept) {
    this.intercept = intercept;
  }

  private void updateOnRecognition(boolean onRecognition) {
    this.onRecognition = onRecognition;
  }

  public void setDelayTime(int delayTime) {
    this.delayTime = delayTime;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // For plain DOWN, MOVE or UP the index bits are zero, so this reads pointer 0.
    int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    if (event.getToolType(pointerIndex) != MotionEvent.TOOL_TYPE_STYLUS) {
      return false;
    }
    int action = event.getActionMasked();
    if (action == STYLUS_DOWN ||
        action == STYLUS_MOVE ||
        action == STYLUS_UP) {
      return false;
    }
    boolean down = action == MotionEvent.ACTION_DOWN;
    boolean end = action == MotionEvent.ACTION_UP
        || action == MotionEvent.ACTION_CANCEL;

    // A DOWN opens new input only once the last recognition has finished. While it runs, intercept
    // stays true and every event is swallowed.
    if (down && !onRecognition) {
      // 新任务
      updateIntercept(false);
    }
    if (intercept) {
      return true;
    }

    // Created once and then reused. clear resets it rather than replacing it.
    if (task == null) {
      // 注册识别任务完成回调
      Object tag = v.getTag(R.id.tag_recognition_task);
      task = new Task(tag);
      task.setRecognitionListener(this);
    }
    PointerEvent pointerEvent = new PointerEvent(
        POINT_TYPES[action],
        event.getX(),
        event.getY(),
        event.getEventTime(),
        0,
        PointerType.PEN,
        pointerIndex);

    // 新的输入
    if (down) {
      pointerEvents.clear();
    }
    // A stroke starting before the timer fires extends the same task. For example, a pen up at 0
    // ms schedules the push for 500 ms, a DOWN at 300 ms cancels it, and the next up reschedules
    // it.
    handler.removeCallbacks(pushTask);
    pointerEvents.add(pointerEvent);

    // 抬起后一段时间没有点击
    if (end) {
      // Hands the whole buffered stroke, from its DOWN to this end event, to the task.
      task.addMotionEvents(pointerEvents);
      handler.postDelayed(pushTask, delayTime);
    }
    return false;
  }

  /**
   * Runs on the handler's thread. callBack must be set before the first push reaches this point.
   */
  private final Runnable pushTask = new Runnable() {
    @Override
    public void run() {
      taskQueue.add(task);
      // 当前任务已经加入识别队列
      updateOnRecognition(true);
      updateIntercept(true);
      callBack.onInputTimeOut(task.getTaskId());
    }
  };


  @Override
  public void clear() {
    if (task != null) {
      task.reset();
    }
  }

  @Override
  public void cancelTask() {
    if (taskQueue != null) {
      // Only removes the task if it is still waiting in the queue.
      taskQueue.remove(task);
    }
  }

  public void setCallBack(InputTouchCallBack callBack) {
    this.callBack = callBack;
  }

  @Override
  public void onRecognitionStart(Object data) {
    callBack.onRecognitionStart(data);
  }

  @Override
  public void onRecognitionComplete(Object data, String result) {
    // Lets the next DOWN reset intercept and start fresh input.
    updateOnRecognition(false);
    callBack.onRecognitionComplete(data,result);
  }

  @Override
  public void onRecognitionError(Object data, String result) {
    updateOnRecognition(false);
    callBack.onRecognitionError(data,result);
  }
}

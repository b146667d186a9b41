/*
 * Keeps recognition tasks in first-in-first-out order. add refuses null tasks, tasks whose
 * motion-event list is null or empty, and tasks already in the list by equals. pop takes from the
 * head and returns null when nothing is queued.
 */
package com.xh.recognition;

import com.myscript.iink.PointerEvent;
import com.xh.recognition.model.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个任务只能添加到队列一次。
 */
public class TaskQueue {

  private final List<Task> taskList;

  public TaskQueue() {
    taskList = new ArrayList<>();
  }

  public void cancelTasks() {
    taskList.clear();
  }

  public boolean remove(Task task) {
    return taskList.remove(task);
  }

  boolean isEmpty() {
    return taskList.isEmpty();
  }

  /**
   * Returns false for every rejected task, so callers can tell a refused add from a queued one.
   */
  public boolean add(Task task) {
    if (task == null) return false;
    List<PointerEvent> motionEvents = task.getMotionEvents();
    if (motionEvents == null
        || motionEvents.isEmpty()
        || taskList.contains(task)
    ) {
      return false;
    }
    return taskList.add(task);
  }

  Task pop() {
    if (taskList.isEmpty()) return null;
    return taskList.remove(0);
  }
}

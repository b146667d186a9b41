/*
 * Tracks activities in a process-wide singleton Stack, newest on top, so screens can be finished
 * in bulk or found by class name. Activities are pushed by callers and later removed with pop,
 * popWithoutFinish or the pop-to functions, whose loops walk down from the top and stop above
 * index 0.
 */
package com.pribelio.component.base.manager

import android.app.Activity
import android.text.TextUtils
import java.util.Stack

/**
 * 界面管理类
 *
 */
public class ViewTaskManager private constructor() {
    private val activityStack: Stack<Activity>

    /**
     * 压入界面
     */
    fun push(act: Activity) {
        activityStack.push(act)
    }

    /**
     * 弹出界面
     */
    fun pop() {
        var act: Activity? = null
        with(activityStack) {
            // Stack.pop throws EmptyStackException when the stack is empty.
            act = pop()
        }
        act?.finish()
    }

    /**
     * 弹出界面
     */
    fun pop(act: Activity) {
        // Removed before finish so the stack no longer holds it even if finish throws.
        popWithoutFinish(act)
        try {
            act.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 移出界面但不关闭
     */
    fun popWithoutFinish(act: Activity) {
        activityStack.remove(act)
    }

    /**
     * 弹出所有界面
     */
    fun popAllActivity() {
        try {
            for (act in activityStack) {
                act.finish()
            }
            activityStack.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 弹出到特定界面为止
     */
    fun popToActivity(name: String) {
        // Names match the fully qualified class name. For [A, B, C, D] and B's name, D then C are
        // finished and the loop stops at B; with no match everything above index 0 is finished, so
        // the bottom activity stays.
        var i = activityStack.size - 1
        if (i >= 1) {
            do {
                val act = activityStack[i--]
                if (name == act.javaClass.name) {
                    break

                }
                pop(act)
            } while (i >= 1)
        }
    }

    /**
     * 弹出到特定界面为止
     */
    fun popToActivities(names: List<String>) {
        var i = activityStack.size - 1
        if (i >= 1) {
            do {
                val act = activityStack[i--]
                // Same walk as popToActivity, stopping at any class name in names.
                if (names.contains(act.javaClass.name)) {
                    break

                }
                pop(act)
            } while (i >= 1)
        }
    }

    fun getFirstActivity(): Activity? {
        return getActivityAtIndex(0)
    }

    fun getLastActivity(): Activity? {
        return getActivityAtIndex(activityStack.size - 1)
    }

    /**
     * 在指定位置获取Activity
     */
    private fun getActivityAtIndex(index: Int): Activity? {
        val size = activityStack.size
        return if (index < 0 || index >= size) {
            null
        } else activityStack[index]
    }

    fun getActivity(name: String?): Activity? {
        if (TextUtils.isEmpty(name)) {
            return null
        }
        // Searching from the top returns the most recently pushed activity of that class.
        var i = activityStack.size - 1
        if (i >= 0) {
            do {
                val act = activityStack[i--]
                if (act != null && name.equals(act.javaClass.name)) {
                    return act
                }
            } while (i >= 0)
        }
        return null
    }

    companion object {
        val instance: ViewTaskManager = ViewTaskManager()

        // Kotlin callers also write ViewTaskManager.getInstance().
        @JvmName("instanceOf")
        fun getInstance(): ViewTaskManager = instance
    }

    init {
        activityStack = Stack()
    }
}

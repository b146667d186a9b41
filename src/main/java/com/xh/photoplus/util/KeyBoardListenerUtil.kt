/*
 * Detects the soft keyboard opening and closing in an activity. On each global layout pass it
 * compares the height of the decor view's visible window frame with the last recorded height. The
 * constructor registers the layout listener, and the first pass only records a baseline. A shrink
 * of more than 200 px is reported as a show and growth of more than 200 px as a hide. clearAll
 * unregisters the listener.
 */
package com.xh.photoplus.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyBoardListenerUtil(activity: Activity) {
    var onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener? = null
    private var rootView: View? = null
    private var rootViewVisibleHeight = 0
    /**
     * Holds the height from the last show event and is reset to 0 on hide.
     */
    var mKeyBoardHeight = 0

    private val mOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        //获取当前页面窗口的显示范围
        rootView?.getWindowVisibleDisplayFrame(rect)
        val displayHeight = rect.height()
        // A value of 0 means there is no baseline yet, so this pass only records the height.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = displayHeight
            return@OnGlobalLayoutListener
        }
        //根据显示范围的高度变化来判断软键盘显示和隐藏
        if (rootViewVisibleHeight == displayHeight) {
            return@OnGlobalLayoutListener
        }
        // For example, 1920 → 1100 calls keyBoardShow(820) and stores 820.
        if (rootViewVisibleHeight - displayHeight > 200) {
            mKeyBoardHeight = rootViewVisibleHeight - displayHeight
            onSoftKeyBoardChangeListener?.keyBoardShow(mKeyBoardHeight)
            rootViewVisibleHeight = displayHeight
            return@OnGlobalLayoutListener
        }
        // For example, 1100 → 1920 calls keyBoardHide(820). It reports the growth amount while
        // clearing the stored height.
        if (displayHeight - rootViewVisibleHeight > 200) {
            mKeyBoardHeight = 0
            onSoftKeyBoardChangeListener?.keyBoardHide(displayHeight - rootViewVisibleHeight)
        }
        // Changes of 200 px or less still move the baseline without firing a callback.
        rootViewVisibleHeight = displayHeight
    }

    init {
        //获取activity的根视图
        rootView = activity.window.decorView
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
    }

    /**
     * Replaces the baseline. Passing 0 makes the next layout pass re-seed it without firing a
     * callback.
     */
    fun setRootViewVisibleHeight(rootViewVisibleHeight: Int) {
        this.rootViewVisibleHeight = rootViewVisibleHeight
    }

    fun clearAll() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        onSoftKeyBoardChangeListener = null
    }

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    companion object {
        private val TAG = KeyBoardListenerUtil::class.java.simpleName
        @JvmStatic
        fun setListener(activity: Activity, onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener?): KeyBoardListenerUtil {
            // The callback may be null; layout passes then only update the internal heights.
            val util = KeyBoardListenerUtil(activity)
            util.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener
            return util
        }
    }
}

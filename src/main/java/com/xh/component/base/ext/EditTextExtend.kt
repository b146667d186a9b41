/*
 * Extension functions on EditText that block the text selection and insertion menus, give or take
 * focus with a delayed keyboard open or close through XHKeyBoardUtil, and move the cursor to the
 * end of the text. disableCopyAndPaste installs a callback that refuses to start any action mode.
 * On API levels below M, where the insertion callback is unavailable, it also turns off the
 * editor's controllers through reflection. The focus and keyboard helpers accept a null receiver
 * and do nothing in that case. When no Context is passed, they use the view's own context.
 */
package com.xh.component.base.ext

import android.content.Context
import android.os.Build
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView

import com.xh.xhcore.common.util.XHKeyBoardUtil

fun EditText.disableCopyAndPaste() {

    /**
     * 禁止长按弹出 复制 全选    停止掉一排的   copy paste 等 悬浮框
     */
    val callback: ActionMode.Callback = object : ActionMode.Callback {
        // Returning false cancels the action mode, so the copy, paste and select-all bar never
        // appears.
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        // Every item click is reported as consumed, so no default handling runs.
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {}
    }

    // The selection callback covers long-press selection; the insertion callback, which covers the
    // paste bubble at the cursor, exists only from API 23 (M), hence the guard.
    customSelectionActionModeCallback = callback
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        customInsertionActionModeCallback = callback
    }
    // Below M there is no insertion callback, so reflection disables the editor's selection and
    // insertion controllers instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        disableCopyAndPasteByReflect(this)
    }
}

/**
 * 禁用系统的选中复制和全选功能
 *
 * @param editText editText
 */
private fun disableCopyAndPasteByReflect(editText: EditText) {
    // This relies on hidden framework fields; any lookup or access failure is caught and only
    // printed, so the EditText stays usable.
    try {
        val declaredField = TextView::class.java.getDeclaredField("mEditor")
        declaredField.isAccessible = true
        val mEditor = declaredField[editText]
        val editClass = Class.forName("android.widget.Editor")
        val mSelectionControllerEnabledField =
            editClass.getDeclaredField("mSelectionControllerEnabled")
        mSelectionControllerEnabledField.isAccessible = true
        mSelectionControllerEnabledField[mEditor] = false
        val mInsertionControllerEnabledField =
            editClass.getDeclaredField("mInsertionControllerEnabled")
        mInsertionControllerEnabledField.isAccessible = true
        mInsertionControllerEnabledField[mEditor] = false
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun EditText?.setFocusAndShowKeyboard(context: Context?) {
    this?.run {

        isFocusable = true
        isFocusableInTouchMode = true
        this.requestFocus()
        this.requestFocusFromTouch()
        //如果ui上有动画效果
        postDelayed( {
            // The 50 ms delay gives focus and any running UI animation time to settle before the
            // keyboard is shown.
            XHKeyBoardUtil.openKeybord(this, context ?: this.context)
        }, 50)

    }
}

fun EditText?.clearFocusAndCloseKeyboard(context: Context?) {
    this?.run {

        isFocusable = false
        isFocusableInTouchMode = false
        postDelayed( {
            // The keyboard is closed after the same 50 ms delay used when opening it.
            XHKeyBoardUtil.closeKeybord(this, context ?: this.context)
        }, 50)

    }
}

fun EditText?.closeKeyboard(context: Context?) {
    this?.run {

        XHKeyBoardUtil.closeKeybord(this, context ?: this.context)

    }
}

fun EditText?.setSelectionToLastPosition() {
    this?.run {

        // Null or empty text puts the cursor at position 0.
        setSelection(this.text?.length ?: 0)

    }
}

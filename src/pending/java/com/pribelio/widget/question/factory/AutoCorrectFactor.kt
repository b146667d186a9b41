package com.pribelio.widget.question.factory

import android.content.Context
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.dialogs.BaseTipDialog
import com.pribelio.widget.question.R

typealias OnConfirmBlock = () -> Unit
typealias OnCancelBlock = () -> Unit

/**
 * 清空内容提示弹窗
 */
object AutoCorrectFactor {

    /**
     * 点击‘使用’时弹窗
     */
    @JvmStatic
    fun showChangeModeCleanContentDialog(
        context: Context?, onConfirmBlock: OnConfirmBlock,
        onCancelBlock: OnCancelBlock,
    ) {
        // Without a context no dialog can be shown, so the call counts as a cancel and the caller
        // still gets exactly one callback.
        if (context == null) {
            onCancelBlock.invoke()
            return
        }
        // The listener only forwards button clicks to the two blocks, and nothing else happens on
        // confirm or cancel here.
        BaseTipDialog.newInstance(context)
            .setMainBodyRes(R.string.yzy_qt_clear_content_tips)
            .setPostiveTextId(R.string.yzy_qt_clear_and_use)
            .setPositiveButtonTextColor(R.color.color_FF14C49B)
            .setNegativeTextId(R.string.yzy_qt_cancel)
            .setNegativeButtonTextColor(R.color.color_666666)
            .setDialogCommonListener(object : BaseCustomDialog.DialogCommonListener() {
                // The positive button runs onConfirmBlock and the negative button runs
                // onCancelBlock.
                override fun onClickConfirm() {
                    onConfirmBlock.invoke()
                }

                override fun onClickCancel() {
                    onCancelBlock.invoke()
                }

            })
            .setShowType(3)
            .showDialog()
    }

    /**
     * 点击‘使用范例’时弹窗
     */
    @JvmStatic
    fun showExampleCleanContentDialog(context: Context?, onConfirmBlock: OnConfirmBlock, onCancelBlock: OnCancelBlock) {
        // A null context is treated as a cancel, the same as in showChangeModeCleanContentDialog.
        if (context == null) {
            onCancelBlock.invoke()
            return
        }
        BaseTipDialog.newInstance(context)
            .setMainBodyRes(R.string.yzy_qt_use_example_clear_content_tips)
            .setPostiveTextId(R.string.yzy_qt_use_example)
            .setPositiveButtonTextColor(R.color.color_FF14C49B)
            .setNegativeTextId(R.string.yzy_qt_cancel)
            .setNegativeButtonTextColor(R.color.color_666666)
            .setDialogCommonListener(object : BaseCustomDialog.DialogCommonListener() {
                override fun onClickConfirm() {
                    onConfirmBlock.invoke()
                }

                override fun onClickCancel() {
                    onCancelBlock.invoke()
                }

            })
            .setShowType(3)
            .showDialog()
    }

}

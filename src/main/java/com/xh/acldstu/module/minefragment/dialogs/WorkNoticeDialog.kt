/*
 * Shows a two-option dialog for choosing how work-notice red dots are removed, and marks the
 * chosen row with a check image. initBodyData binds the rows, registers this dialog as their click
 * listener and preselects the type stored in WorkNoticeUtil. Row clicks change only the in-memory
 * removeRedType and the check images. The choice is saved only when the confirm button fires
 * OnClickDialogListener, which stores it, notifies the caller's listener and then dismisses the
 * dialog itself. Instances should come from show(), because newInstance wires the confirm handler
 * and turns off automatic dismissal.
 */
package com.xh.acldstu.module.minefragment.dialogs

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.xh.acldstu.R
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil
import com.pribelio.component.base.dialogs.BaseCustomDialog

class WorkNoticeDialog(context: Context) : BaseCustomDialog(context), View.OnClickListener {

    var onRemoveRedSelectedChangedListener: OnRemoveRedSelectedChangedListener? = null
    /**
     * Starts as REMOVE_HOME; if the stored type matches neither branch in initBodyData, neither
     * check image is changed, yet confirming still saves REMOVE_HOME.
     */
    private var removeRedType = WorkNoticeUtil.RemoveRedEnum.REMOVE_HOME
    private var rlWorkNoticeHome: RelativeLayout? = null
    private var ivHomeChecked: ImageView? = null
    private var rlWorkNoticeSubmit: RelativeLayout? = null
    private var ivSubmitChecked: ImageView? = null

    override fun initBodyData(view: View?) {
        rlWorkNoticeHome = view?.findViewById(R.id.rlWorkNoticeHome)
        ivHomeChecked = view?.findViewById(R.id.ivHomeChecked)
        rlWorkNoticeSubmit = view?.findViewById(R.id.rlWorkNoticeSubmit)
        ivSubmitChecked = view?.findViewById(R.id.ivSubmitChecked)

        rlWorkNoticeHome?.setOnClickListener(this)
        rlWorkNoticeSubmit?.setOnClickListener(this)

        // The else branch leaves both check images as the layout defines them.
        when (WorkNoticeUtil.getWorkNoticeType()) {
            WorkNoticeUtil.RemoveRedEnum.REMOVE_HOME -> {
                setCheckedNoticeHome()
            }
            WorkNoticeUtil.RemoveRedEnum.REMOVE_SUBMIT -> {
                setCheckedNoticeSubmit()
            }
            else -> {
            }
        }
    }

    /**
     * The two setters always update removeRedType together with both images, so the visible check
     * mark and the value that gets saved stay in step.
     */
    private fun setCheckedNoticeHome() {
        removeRedType = WorkNoticeUtil.RemoveRedEnum.REMOVE_HOME
        ivHomeChecked?.visibility = View.VISIBLE
        ivSubmitChecked?.visibility = View.GONE
    }

    private fun setCheckedNoticeSubmit() {
        removeRedType = WorkNoticeUtil.RemoveRedEnum.REMOVE_SUBMIT
        ivHomeChecked?.visibility = View.GONE
        ivSubmitChecked?.visibility = View.VISIBLE
    }

    /**
     * Only the two rows have this dialog as their click listener, so other ids fall through and
     * change nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.rlWorkNoticeHome -> {
                setCheckedNoticeHome()
            }
            R.id.rlWorkNoticeSubmit -> {
                setCheckedNoticeSubmit()
            }
        }
    }

    /**
     * An inner class, so it reads the dialog's removeRedType as it is at confirm time, not when
     * the listener was created.
     */
    private inner class OnClickDialogListener : DialogCommonListener() {
        override fun onClickConfirm() {
            // The type is stored before the callback, so a listener that reads WorkNoticeUtil sees
            // the new value; the callback fires on every confirm, even if the choice is unchanged.
            WorkNoticeUtil.setWorkNoticeType(removeRedType)
            onRemoveRedSelectedChangedListener?.onRemoveRedSelectedChanged(removeRedType)
            dismiss()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_work_notice
    }

    companion object {
        /**
         * 显示设置彻底去除消息小红点时选择的对话框
         * @param outsideCancel 点击对话框之外的窗口是否取消对话框
         * @param listener 点击确认按钮后的回调
         */
        fun show(
                context: Context,
                outsideCancel: Boolean = true,
                listener: OnRemoveRedSelectedChangedListener? = null
        ) {
            // outsideCancel defaults to true; closing the dialog by tapping outside it skips the
            // confirm handler, so nothing is saved or reported.
            newInstance(context, listener)
                    .setPostiveTextId(R.string.ok)
                    .setOutsideCancel(outsideCancel)
                    .setPositiveButtonTextColor(R.color.green_light)
                    .setShowType(1)
                    .showDialog()
        }

        private fun newInstance(context: Context, listener: OnRemoveRedSelectedChangedListener?): WorkNoticeDialog {
            val dialog = WorkNoticeDialog(context)
            dialog.setTitleNameId(R.string.work_red_point)
            dialog.setMainBodyLayoutPadding(0)
            // The confirm button must not auto-dismiss, because onClickConfirm saves, notifies and
            // then calls dismiss itself.
            dialog.setClickSureBtnCallDismiss(false)
            dialog.setDialogCommonListener(dialog.OnClickDialogListener())
            dialog.onRemoveRedSelectedChangedListener = listener
            return dialog
        }
    }

    interface OnRemoveRedSelectedChangedListener {
        fun onRemoveRedSelectedChanged(removeRedType: WorkNoticeUtil.RemoveRedEnum)
    }
}

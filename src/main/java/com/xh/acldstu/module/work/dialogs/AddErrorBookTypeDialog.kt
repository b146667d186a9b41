/*
 * Shows a non-cancelable dialog where the user types a name for a new error-book category under
 * one subject and sends it to the server. newInstance sets up the base dialog and stores the hint,
 * tips, length and listener, then shows it. initBodyData binds the input field, applies those
 * settings and restores any preset title. While the user types, onTextChanged turns the confirm
 * button on or off. Confirm rejects blank or duplicate names, then calls addTypeToService; on
 * success the listener gets the new id and isClickSureDismiss reaches it through the dismiss
 * listener, while a failure only shows a message and does not dismiss.
 */
package com.xh.acldstu.module.work.dialogs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.OnClickHelper
import com.xh.acldstu.R
import com.xh.acldstu.module.errorbook.utils.ErrorBookWrapper
import com.xh.acldstu.module.work.bean.ErrorBookTypeBean
import com.xh.acldstu.widget.ButtonToast
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.XHKeyBoardUtil
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.dialogs.TipDialog
import com.pribelio.component.base.widget.ClearEditText
import com.pribelio.component.base.widget.EmojoInputFilter

class AddErrorBookTypeDialog(context: Context, subjectId: Int) : BaseCustomDialog(context), ClearEditText.ClearOnFocusChangeListener, TextWatcher {

    private val ctx = context
    private val subjectId = subjectId
    /**
     * 自定义标题提示
     */
    private var hintResId = -1

    /**
     * 自定义保存提示
     */
    private var saveTipsResId = -1

    /**
     * Character limit for the title, applied as a LengthFilter in initBodyData; with the default
     * 10, an 11th typed character is dropped.
     */
    private var maxTextLength = 10

    /**
     * Remembers whether confirm is already enabled, so setEnableSureButton calls
     * setDisableSureButton(false) only on the empty-to-non-empty change, not on every keystroke.
     */
    private var isEnableSureButton = false
    /**
     * True only after a successful add; DismissListener passes it to the listener so it can tell a
     * saved close from a cancel.
     */
    private var isClickSureDismiss = false
    private var mAnswerTitle: String? = null
    private var cetModifyTitle: ClearEditText? = null
    private var tvSaveTips: TextView? = null
    private var mListener: ErrorBookWrapper.OnCheckedErrorBookTypeListener? = null


    override fun initBodyData(mainBodyView: View?) {
        AppMethodBeat.i(9549)
        // With no body view there is nothing to bind, so the dialog closes at once;
        // AppMethodBeat.o is called before each early return so every i call is matched.
        if (mainBodyView == null) {
            dismiss()
            AppMethodBeat.o(9549);return
        }
        isClickSureDismiss = false
        // Back key and outside taps are ignored, so only the buttons or a successful save close
        // the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        cetModifyTitle = mainBodyView.findViewById(R.id.cetModifyTitle)
        tvSaveTips = mainBodyView.findViewById(R.id.tvSaveTips)

        // -1 is the "not set" marker for both resource ids; without a tips id the tips view is
        // hidden.
        if (hintResId != -1) {
            cetModifyTitle?.setHint(hintResId)
        }
        if (saveTipsResId != -1) {
            tvSaveTips?.visibility = View.VISIBLE
            tvSaveTips?.setText(saveTipsResId)
        } else {
            tvSaveTips?.visibility = View.GONE
        }

        // Assigning filters replaces any filters the layout set.
        cetModifyTitle?.filters = arrayOf(EmojoInputFilter(), InputFilter.LengthFilter(maxTextLength))
        cetModifyTitle?.setClearOnFocusChangeListener(this)
        cetModifyTitle?.addTextChangedListener(this)

        // newInstance calls setAnswerTitle before the view exists, which only stores the title;
        // this call writes the stored title into the field.
        setAnswerTitle(mAnswerTitle)
        AppMethodBeat.o(9549)
    }

    fun setAnswerTitle(answerTitle: String?) {
        AppMethodBeat.i(9553)
        mAnswerTitle = answerTitle
        // A blank title leaves the field as it is; otherwise the cursor is moved to the end, e.g.
        // after "Math" it sits at index 4.
        if (!answerTitle.isNullOrBlank()) {
            cetModifyTitle?.let {
                it.setText(answerTitle)
                it.setSelection(it.text?.length ?: 0)
            }
        }
        AppMethodBeat.o(9553)
    }

    private fun setEnableSureButton() {
        AppMethodBeat.i(9555)
        if (!isEnableSureButton) {
            isEnableSureButton = true
            setDisableSureButton(false)
        }
        AppMethodBeat.o(9555)
    }

    private fun addTypeToService(subjectId: Int, strTitle: String) {
        AppMethodBeat.i(9556)
        ErrorBookWrapper().addErrorBookType(subjectId, strTitle, object : RequestCallback<ErrorBookTypeBean?>() {
            override fun onSuccess(t: ErrorBookTypeBean?) {
                AppMethodBeat.i(9233)
                // The list holds at most one id: a null bean gives an empty list, and a null
                // categoryId adds an empty string.
                val checkedTypeList: ArrayList<String> = ArrayList()
                t?.let {
                    checkedTypeList.add(it.categoryId ?: "")
                }
                mListener?.onCheckedErrorBookType(checkedTypeList)
                // Set before dismiss() so the dismiss listener reports true.
                isClickSureDismiss = true
                dismiss()
                AppMethodBeat.o(9233)
            }

            override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                AppMethodBeat.i(9236)
                // TipDialog is shown only when the context is an Activity; otherwise a toast shows
                // the first non-blank of msg, httpMsg and tip, or the built-in failure text.
                if (ctx is Activity) {
                    val strTip = getFailedContent(code, msg, httpMsg, tip)
                    TipDialog.show(ctx, strTip) { content ->
                        AppMethodBeat.i(9240)
                        if (!content.isNullOrBlank()) {
                            // The toast from the tip dialog's callback is posted to the main
                            // handler instead of being shown directly.
                            XhBaseApplication.mMainHandler.post {
                                AppMethodBeat.i(9238)
                                ButtonToast.showLongToast(ctx, content)
                                AppMethodBeat.o(9238)
                            }
                        }
                        AppMethodBeat.o(9240)
                    }
                } else {
                    val showTip = if (msg.isNullOrBlank()) {
                        if (httpMsg.isNullOrBlank()) {
                            if (tip.isNullOrBlank()) "添加分类失败！" else tip
                        } else httpMsg
                    } else msg
                    ButtonToast.showLongToast(ctx, showTip)
                }
                AppMethodBeat.o(9236)
            }

        })
        AppMethodBeat.o(9556)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        AppMethodBeat.i(9557)
        if (hasFocus) {
            cetModifyTitle?.showClear()
        } else {
            cetModifyTitle?.hideClear()
        }
        AppMethodBeat.o(9557)
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        AppMethodBeat.i(9565)
        // Reads the whole field length, not the changed range; an empty field resets the flag and
        // disables confirm, so the next character enables it again.
        val textLength = cetModifyTitle?.text?.length ?: 0
        if (textLength <= 0) {
            isEnableSureButton = false
            setDisableSureButton(true)
        } else {
            setEnableSureButton()
        }
        AppMethodBeat.o(9565)
    }

    override fun dismiss() {
        AppMethodBeat.i(9570)
        // Closes the soft keyboard on the input field before the base dismissal runs.
        cetModifyTitle?.let { XHKeyBoardUtil.closeKeybord(it, getContext()) }
        super.dismiss()
        AppMethodBeat.o(9570)
    }


    override fun getLayoutRes(): Int {
        return R.layout.dialog_modify_title
    }

    private inner class DialogClickListener : DialogCommonListener() {
        override fun onClickConfirm() {
            AppMethodBeat.i(9228)
            if (cetModifyTitle == null) {
                AppMethodBeat.o(9228);return
            }
            // A second tap in quick succession is ignored, so one tap sends at most one add
            // request.
            if (OnClickHelper.isFastDoubleClick()) {
                AppMethodBeat.o(9228);return
            }

            // Surrounding whitespace is trimmed; a whitespace-only title shows a toast and clears
            // the field, and the clear fires onTextChanged, which disables confirm.
            val strTitle = cetModifyTitle?.text?.trim()
            if (strTitle.isNullOrBlank()) {
                ButtonToast.showShortToast(ctx, ctx.getString(R.string.empty_title))
                cetModifyTitle?.text?.clear()
                AppMethodBeat.o(9228);return
            }
            val titleText = strTitle.toString()
            // The duplicate check is left to the listener; with no listener the title is sent
            // unchecked.
            if (mListener?.checkTitleIsExist(titleText) == true) {
                ButtonToast.showShortToast(ctx, ctx.getString(R.string.type_name_is_exist))
                AppMethodBeat.o(9228);return
            }
            addTypeToService(subjectId, titleText)
            AppMethodBeat.o(9228)
        }

        override fun onClickCancel() {
            AppMethodBeat.i(9229);
            super.onClickCancel()
            // A cancel always reports false to the dismiss listener.
            isClickSureDismiss = false
            AppMethodBeat.o(9229)
        }

    }

    private inner class DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            AppMethodBeat.i(9224)
            mListener?.onDismissChanged(isClickSureDismiss)
            AppMethodBeat.o(9224)
        }

    }

    companion object {
        /**
         * Confirm starts disabled and turns on only after text is entered. Confirm clicks go to
         * DialogClickListener and the dialog is closed from onSuccess. Hint, tips and length are
         * stored before showDialog so initBodyData can apply them, and the returned dialog is
         * already showing.
         */
        fun newInstance(context: Context, dialogTitleResId: Int, dialogSureResId: Int, hintResId: Int, subjectId: Int, strTitle: String?, maxTextLength: Int = 10, saveTipsResId: Int = -1, listener: ErrorBookWrapper.OnCheckedErrorBookTypeListener): AddErrorBookTypeDialog {
            AppMethodBeat.i(9230);
            val modifyTitle = AddErrorBookTypeDialog(context, subjectId)
            modifyTitle.setMainBodyLayoutPadding(0)
            modifyTitle.setTitleNameId(dialogTitleResId)
            modifyTitle.setPostiveTextId(dialogSureResId)
            modifyTitle.setDisableSureButton(true)
            modifyTitle.setPositiveButtonTextColor(R.color.green_light)
            modifyTitle.setNegativeTextId(R.string.cancel)
            modifyTitle.setNegativeButtonTextColor(R.color.gray)
            modifyTitle.setClickSureBtnCallDismiss(false)
            modifyTitle.setDialogCommonListener(modifyTitle.DialogClickListener())
            modifyTitle.setOnDismissListener(modifyTitle.DismissListener())
            modifyTitle.hintResId = hintResId
            modifyTitle.saveTipsResId = saveTipsResId
            modifyTitle.maxTextLength = maxTextLength
            modifyTitle.setAnswerTitle(strTitle)
            modifyTitle.mListener = listener
            modifyTitle.showDialog()
            AppMethodBeat.o(9230)
            return modifyTitle
        }
    }

}

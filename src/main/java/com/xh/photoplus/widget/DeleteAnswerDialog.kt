/*
 * Asks the user to confirm deleting one recognition result, which is passed in the fragment
 * arguments. On confirm, the dialog hands that bean to mConfirmDeleteObserver and then dismisses
 * itself. initView reads mAnswerBean, so initArguments must already have filled it. The title is
 * first set in full with a two-line end ellipsis. After the first layout pass, if the last line is
 * ellipsized, the quoted text is cut by a binary search over measured widths, so the closing quote
 * and question mark stay visible.
 */
package com.xh.photoplus.widget

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R
import com.xh.photoplus.bean.PPRecognizeSelectBean4

/**
 * Description 删除识别结果的提醒弹窗
 */
class DeleteAnswerDialog : BaseDialogFragment() {

    // 标题
    private lateinit var mTextView : AppCompatTextView
    // 编辑数据
    private var mAnswerBean : PPRecognizeSelectBean4? = null
    // 取消按钮
    private lateinit var mBtnCancel : AppCompatTextView
    // 确认按钮
    private lateinit var mBtnConfirm : AppCompatTextView

    // 回调函数
    var mConfirmDeleteObserver : ((bean: PPRecognizeSelectBean4) -> Unit)? = null

    /**
     * EDIT_ANSWER_BEAN is the argument key the caller must fill with a PPRecognizeSelectBean4.
     */
    companion object {
        private val TAG = DeleteAnswerDialog::class.java.simpleName
        // 编辑数据
        const val EDIT_ANSWER_BEAN = "EditAnswerBean"
    }

    override fun getRootViewLayout(): Int {
        return R.layout.layout_delete_answer_dialog
    }

    /**
     * Width and height come from dimension resources; with no attached context they fall back to
     * 0.
     */
    override fun getDialogWidth(): Int {
        // 弹窗框的宽
        return context?.resources?.getDimensionPixelSize(R.dimen.dp_480) ?: 0
    }

    override fun getDialogHeight(): Int {
        // 弹窗框的高
        return context?.resources?.getDimensionPixelSize(R.dimen.dp_222) ?: 0
    }

    override fun initArguments() {
        // The cast is non-nullable, so a missing bundle or key throws here instead of leaving
        // mAnswerBean null.
        mAnswerBean = arguments?.get(EDIT_ANSWER_BEAN) as PPRecognizeSelectBean4
    }

    override fun initView() {
        mTextView = mRootView.findViewById(R.id.text_title)
        mBtnCancel = mRootView.findViewById(R.id.btn_cancel)
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm)

        mBtnCancel.setOnClickListener { dismissAllowingStateLoss() }
        mBtnConfirm.setOnClickListener {
            // With no observer set, confirming only dismisses the dialog.
            mConfirmDeleteObserver?.invoke(mAnswerBean!!)
            dismissAllowingStateLoss()
        }

        // A bean with null text shows empty quotes.
        val text = mAnswerBean?.text ?: ""
        setRemindText(text)
    }

    private fun setRemindText(text: String) {
        mTextView.maxLines = 2 // 最多显示两行
        mTextView.ellipsize = TextUtils.TruncateAt.END
        // 先设置完整文本，让系统处理基本的省略号显示
        val remindText = "确定要删除 “$text” 吗？"
        mTextView.text = remindText

        // 在布局完成后，判断是否需要手动截断
        mTextView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself on its first call, so the check runs once per
                    // setRemindText; removeGlobalOnLayoutListener is the pre-API-16 name.
                    mTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    mTextView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }

                // 检查文本是否被截断
                val layout = mTextView.layout
                // A positive ellipsis count on the last line means the two-line limit cut the
                // text, which would also hide the closing "” 吗？".
                if (layout != null && layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                    // 文本被截断了，需要手动截断
                    mTextView.post { truncateText() }
                } else {
                    // 文本没有被截断，直接显示
                    mTextView.visibility = View.VISIBLE
                }
            }

            private fun truncateText() {
                // 计算可用宽度
                mTextView.layout.getLineRight(0)
                val prefixWidth = mTextView.paint.measureText("确定要删除 “")
                val suffixWidth = mTextView.paint.measureText("” 吗？")
                val ellipsisWidth = mTextView.paint.measureText("...")

                // The name gets two lines of view width minus the fixed parts, e.g. width 400 with
                // prefix 90, suffix 50 and ellipsis 20 leaves 800 - 160 = 640 px.
                val maxWidth = mTextView.width * 2 - (prefixWidth + suffixWidth + ellipsisWidth)

                // 二分法找到合适的截断位置
                var start = 0
                var end = text.length
                var result = 0

                // The search keeps the longest prefix length whose measured width fits maxWidth;
                // result stays 0 if no prefix fits.
                while (start <= end) {
                    val mid = (start + end) / 2
                    if (mid > 0) {
                        val width = mTextView.paint.measureText(text.substring(0, mid))
                        if (width <= maxWidth) {
                            result = mid
                            start = mid + 1
                        } else {
                            end = mid - 1
                        }
                    } else {
                        break
                    }
                }

                // 设置截断后的文本
                val truncatedText = if (result > 2) {
                    "${text.substring(0, result - 2)}..."
                } else {
                    "..."
                }
                // truncatedText drops two more characters before "..." as a margin, e.g. result 12
                // keeps 10 characters; a result of 2 or less leaves only "...".
                val finalText = "确定要删除 “$truncatedText” 吗？"
                mTextView.text = finalText
                // The title is made visible only once the final text is in place.
                mTextView.visibility = View.VISIBLE
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

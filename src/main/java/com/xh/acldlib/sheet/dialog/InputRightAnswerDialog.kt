/*
 * Collects one or more typed answers in a non-cancelable dialog, lists them as editable and
 * deletable rows, and hands them back joined into one string together with an "adaptive" toggle.
 * newInstance configures the dialog, copies the given history into historyAnswerList and then
 * calls showDialog. initBodyData decides from that list whether to show the rows or the
 * placeholder, so the history has to be in place before it runs. Typing goes through a TextWatcher
 * that may replace newly inserted text with an image span. Adding or deleting rebuilds every row
 * from historyAnswerList and then resizes the window, and confirming joins the list and notifies
 * the listener.
 */
package com.xh.acldlib.sheet.dialog

import android.content.Context
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.inputmethod.InputMethodConfig
import com.xh.inputmethod.constant.LatexHelper
import com.xh.xhcore.common.util.XHKeyBoardUtil
import com.xh.xhcore.common.util.XHScreenUtil
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.manager.MMKVCacheManager
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.utils.trimBlankLeaveOneBlank
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.toast
import com.pribelio.component.base.wrapper.visible
import com.pribelio.widget.question.utils.InputLatexHelper

/**
 * Every change to historyAnswerList is followed by checkShowAnswerList and addAnswerView, except
 * the final add made during confirm.
 */
class InputRightAnswerDialog(context: Context) : BaseCustomDialog(context) {


    /*显示题答案内容*/
    private var llAnswerRoot: LinearLayout? = null

    /*应用*/
    private var llAdaptive: LinearLayout? =null
    private var ivAdaptive: ImageView? = null
    /**
     * Adaptive toggle state, restored from and written back to the cache under the key "ADAPTIVE",
     * and passed to the listener on confirm.
     */
    var isShow:Boolean=false

    /*显示题答案内容*/
    private var llAnswerContentList: LinearLayout? = null

    /*答案列表*/
    private var llAnswerContent: LinearLayout? = null
    private var etInputRightAnswerEdit: EditText? = null

    /*答案列表为空时的占位*/
    private var viewSpace: View? = null

    /*答案历史列表*/
    val historyAnswerList = mutableListOf<String>()

    /*当前编辑的答案角标*/
    private var currentEditAnswerPosition = -1

    /**
     * Start offset of the latest edit, set in onTextChanged and read in afterTextChanged.
     */
    var begin = 0

    /**
     * The text that followed the changed range, captured in beforeTextChanged before the edit is
     * applied.
     */
    var end: CharSequence? = null

    /**
     * Last content seen by the watcher, used to tell growth from shrinking and to ignore the
     * callback caused by its own setText.
     */
    var text:StringBuilder= StringBuilder()
        set(value) {
            field = value
        }

    override fun getLayoutRes(): Int {
        return R.layout.lib_dialog_input_right_answer
    }

    override fun initBodyData(view: View?) {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        //内容
        llAnswerContentList = view?.findViewById(R.id.llAnswerContentList)
        llAnswerContent = view?.findViewById(R.id.llAnswerContent)
        etInputRightAnswerEdit = view?.findViewById(R.id.etInputRightAnswerEdit)
        viewSpace = view?.findViewById(R.id.viewSpace)
        llAnswerRoot = view?.findViewById(R.id.llAnswerRoot)

        llAdaptive=view?.findViewById(R.id.ll_adaptive)
        ivAdaptive = view?.findViewById(R.id.iv_adaptive)
        //添加
        val tvAddAnswer = view?.findViewById<TextView>(R.id.tvAddAnswer)
        //清空
        val tvClear = view?.findViewById<TextView>(R.id.tvClear)
        //Latex 插入面板
        InputMethodConfig.updateMathSwitchEnable(
            etInputRightAnswerEdit,
            true,
            FileUtils.getInstance().sheetRelaxPath,
            80);

        // The toggle starts from the cached value, so it keeps its state across dialog instances.
        isShow=MMKVCacheManager.getBoolean("ADAPTIVE",false)
        ivAdaptive?.isSelected=isShow
        llAdaptive.shakeClickNoMsg {
            isShow = !isShow
            ivAdaptive?.isSelected = isShow
            MMKVCacheManager.put("ADAPTIVE",isShow)
        }
        tvAddAnswer?.shakeClickNoMsg {
            onClickAddAnswer()
        }
        tvClear?.shakeClickNoMsg {
            etInputRightAnswerEdit?.editableText?.clear();

        }
        //软键盘弹出
        etInputRightAnswerEdit?.apply {
            // The soft keyboard is opened 200 ms after this call is posted rather than at once.
            postDelayed({
                XHKeyBoardUtil.openKeybord(this, this.context)
            }, 200)

            // Returning true consumes every editor action, not only Done; Done also adds the
            // current input as an answer.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClickAddAnswer()
                }
                return@setOnEditorActionListener true
            }
        }

        etInputRightAnswerEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Example: the field holds "abcd" and "x" is typed at offset 2; start is 2 and
                // count is 0, so end becomes "cd".
                this@InputRightAnswerDialog.end = s?.subSequence(start + count,s.length)?.toString()
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this@InputRightAnswerDialog.begin = start
            }
            override fun afterTextChanged(s: Editable?) {
                // setText below fires this watcher again; the rebuilt content has the same
                // characters as text, so that call returns here.
                if (text.toString() == s?.toString()) return
                // Only growth is processed; deletions just refresh text. Example: s has length 7,
                // begin is 2 and end is "cd", so sequence is s[2,5), the three inserted
                // characters.
                if (text.length < (s?.length ?: 0)) {
                    text.clear()
                    text.append(s)
                    val sequence = s?.subSequence(begin, s.length - (end?.length ?: 0))?.toString()
                    // A non-null result supplies an image file path in its second element; with
                    // null the typed text stays as it is.
                    val bitmap = LatexHelper.getLatexAndImg(sequence)
                    var builder = SpannableStringBuilder()
                    if (bitmap != null) {
                        builder.append(s?.subSequence(0, begin)?.toString())
                        builder.append(sequence)
                        // The span covers only the inserted range, from begin to the current
                        // builder end, so the text before and after keeps plain characters.
                        builder.setSpan(ImageSpan(context, BitmapFactory.decodeFile(bitmap.second)), begin, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The cursor goes right after the image, ahead of the restored trailing
                        // text.
                        val selectEd = builder.length
                        builder.append(end)
                        etInputRightAnswerEdit?.setText(builder)
                        etInputRightAnswerEdit?.setSelection(selectEd)
                    }else{
                        builder.append(s);
                    }
                } else {
                    text.clear()
                    text.append(s)
                }
            }
        })

        // With an empty history only the placeholder shows and no rows are built.
        if (historyAnswerList.isNotEmpty()) {
            llAnswerContentList?.visible()
            viewSpace?.gone()
            addAnswerView()
        } else {
            llAnswerContentList?.gone()
            viewSpace?.visible()
        }
    }

    /**
     * Clears and rebuilds every row, and resets currentEditAnswerPosition to -1, so any pending
     * edit target is dropped. Each row's click handlers capture its index and string at build
     * time, which is why rows are rebuilt after every list change.
     */
    private fun addAnswerView() {
        //重置角标
        currentEditAnswerPosition = -1
        llAnswerContent?.removeAllViews()
        //添加答案
        historyAnswerList.forEachIndexed { index, s ->
            val inflate = View.inflate(getContext(), R.layout.lib_item_all_correct_right_answer, null)
            val llTopicAnswerRoot: LinearLayout = inflate.findViewById(R.id.llTopicAnswerRoot)
            val tvTopicAnswerContent: TextView = inflate.findViewById(R.id.tvTopicAnswerContent)
            val ivDeleteAnswer: ImageView = inflate.findViewById(R.id.ivDeleteAnswer)
            tvTopicAnswerContent.text = InputLatexHelper.getText(getContext(), s)
            llTopicAnswerRoot.shakeClickNoMsg {
                onClickEditAnswer(index, s)
            }

            ivDeleteAnswer.shakeClickNoMsg {
                deleteHistoryAnswer(index, s)
            }

            llAnswerContent?.addView(inflate)
        }
        //调整弹窗高度
        resetDialogViewHeight()
    }

    /**
     * Runs once on the next global layout; the listener removes itself first.
     */
    private fun resetDialogViewHeight() {
        val mainBodyView = llAnswerRoot ?: return
        val viewTreeObserver = mainBodyView.viewTreeObserver
        viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mainBodyView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val computeHeight = (XHScreenUtil.getScreenHeight() * getMainBodyHeightScale()).toInt()
                // The height is capped only when the content reaches the cap and there are at
                // least six answers. Example: screen height 2000 and scale 0.5 give a 1000 px cap.
                if (mainBodyView.height >= computeHeight && historyAnswerList.size >= 6) {
                    mainBodyView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        computeHeight
                    )
                } else {
                    mainBodyView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }

                // The root is remeasured at the fixed dp_480 width with unbounded height, and that
                // measured size is applied to the centered window.
                val windowWidth = context.resources.getDimension(R.dimen.dp_480).toInt()
                //根据内容 重新测量宽度
                mRootView?.measure(
                    View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                var window: Window? = this@InputRightAnswerDialog.window
                if (window != null) {
                    window.setGravity(Gravity.CENTER)
                    val layoutParams = window.attributes
                    mRootView?.apply {
                        layoutParams.width = measuredWidth
                        layoutParams.height = measuredHeight
                    }
                    window.setAttributes(layoutParams)
                }
            }
        })
    }

    /**
     * 获取当前输入框的答案
     */
    private fun getCurInputAnswer(): String {
        // An empty result counts as no input for both adding and confirming.
        return trimBlankLeaveOneBlank(etInputRightAnswerEdit?.text.toString())
    }

    /**
     * 添加答案
     */
    private fun onClickAddAnswer(lastDown: Boolean = false) {
        // With lastDown true, the method stops after updating the list and does not clear the
        // field or rebuild the rows; confirm uses this.
        val curInputAnswer = getCurInputAnswer()
        if (curInputAnswer.isEmpty()) {
            toast("请输入答案")
            return
        }
        LogUtils.i(TAG, "添加的答案为:$curInputAnswer")
        // A valid index, set by onClickEditAnswer, replaces that entry; the default -1 appends.
        if (currentEditAnswerPosition in historyAnswerList.indices) {
            historyAnswerList[currentEditAnswerPosition] = curInputAnswer
        } else {
            historyAnswerList.add(curInputAnswer)
        }
        if (lastDown) return
        //重置页面
        checkShowAnswerList()
        etInputRightAnswerEdit?.apply {
            editableText?.clear()
        }
        addAnswerView()
    }

    /**
     * 编辑答案
     */
    private fun onClickEditAnswer(position: Int, answer: String?) {
        // The next add replaces this entry instead of appending, until addAnswerView resets the
        // index.
        currentEditAnswerPosition = position
        //将答案填入输入框
        etInputRightAnswerEdit?.apply {
            setText(InputLatexHelper.getText(getContext(), answer))
        }.also {
            val length = answer?.length ?: 0
            // The cursor is placed at the length of the stored answer string.
            etInputRightAnswerEdit?.setSelection(length)
        }
    }

    /**
     * 确定
     */
    private fun getRightAnswer(): String {
        //防止扔有输入内容未添加
        if (getCurInputAnswer().isNotEmpty()) {
            // Input still in the field is added first (or replaces the entry being edited), so it
            // is not lost. An empty list joins to an empty string.
            onClickAddAnswer(true)
        }
        // 拼接答案
        val rightAnswer = historyAnswerList.joinToString(separator = "<<<<<<<我是填空题键盘输入类型的分隔符>>>>>>>")
        LogUtils.i(TAG, "确定后的答案为:$rightAnswer")
        return rightAnswer
    }

    /**
     * 删除答案
     */
    private fun deleteHistoryAnswer(position: Int, deleteAnswer: String?) {
        LogUtils.i(TAG, "删除的答案为:$deleteAnswer")
        // The index is the one captured when the row was built; rebuilding after every removal
        // keeps the indices current. Deleting during an edit drops the edit target, so the text
        // left in the field is appended on the next add.
        historyAnswerList.removeAt(position)
        checkShowAnswerList()
        addAnswerView()
    }

    private fun checkShowAnswerList() {
        if (historyAnswerList.isEmpty()) {
            //没有答案
            llAnswerContentList?.gone()
            viewSpace?.visible()
        } else {
            llAnswerContentList?.visible()
            viewSpace?.gone()
        }
    }

    /**
     * 改变正确答案
     */
    private lateinit var onRightAnswerChangedListener: OnRightAnswerChangedListener

    fun interface OnRightAnswerChangedListener {
        /**
         * Receives the joined answers and the adaptive toggle state.
         */
        fun onRightAnswerChanged(rightAnswer: String,adaptive:Boolean)
    }

    override fun dismiss() {
        //关闭软键盘
        etInputRightAnswerEdit?.apply {
            // The keyboard is closed before the dialog itself is dismissed.
            XHKeyBoardUtil.closeKeybord(this, context)
        }
        super.dismiss()
    }

    companion object {
        private const val TAG = "InputRightAnswerDialog"

        /**
         * historyList 历史答案
         * changedListener 答案变动监听
         */
        @JvmStatic
        fun newInstance(
            context: Context,
            title: String,
            historyList: MutableList<String>?,
            changedListener: OnRightAnswerChangedListener
        ): InputRightAnswerDialog {
            // The height scale of 0.5 is what resetDialogViewHeight reads through
            // getMainBodyHeightScale. A null history leaves the list empty. With the
            // click-sure-dismiss option turned off, the confirm handler dismisses the dialog
            // itself.
            return InputRightAnswerDialog(context).apply {
                setPostiveTextId(R.string.text_sure)
                setPositiveButtonTextColor(R.color.green_light)
                setNegativeTextId(R.string.text_cancel)
                setNegativeButtonTextColor(R.color.color_999999)
                setMainBodyLayoutPadding(0)
                setMainBodyHeightScale(0.5f)
                setTitleNameText(title)
                setClickSureBtnCallDismiss(false)
                if (historyList != null) {
                    historyAnswerList.clear()
                    historyAnswerList.addAll(historyList)
                }
                this.onRightAnswerChangedListener = changedListener
                setDialogCommonListener(object : BaseCustomDialog.DialogCommonListener() {
                    override fun onClickConfirm() {
                        // The answer is read before dismissing, while the field still holds any
                        // pending input; the listener is called after dismissing.
                        val rightAnswer = getRightAnswer()
                        //关闭
                        this@apply.dismiss()
                        //通知调用方改变了答案
                        this@apply.onRightAnswerChangedListener.onRightAnswerChanged(
                            rightAnswer,
                            isShow
                        )
                    }

                    override fun onClickCancel() {
                        this@apply.dismiss()
                    }
                })
            }.also { it.showDialog() }
        }
    }
}

/*
 * Runs a full-screen editor where the user builds a list of answers, typing text or handwriting
 * formulas, and returns them to a caller. toInputRightAnswerAct stores the caller's listener in a
 * static field and passes the title, earlier answers and the adaptive-row flag as extras, which
 * onCreate reads before wiring every button. Answers live in historyAnswerList, and addAnswerView
 * redraws one row per entry. Tapping a row loads that entry into the editor and records its index
 * in currentEditAnswerPosition, so the next add replaces it rather than appending. On confirm, the
 * list is joined with a fixed separator and handed to the listener, which is cleared first so it
 * fires at most once per launch.
 */
package com.xh.acldlib.sheet

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.R
import com.xh.inputmethod.constant.LatexHelper
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.invisible
import com.xh.questiontype.ext.ViewExt.showView
import com.xh.questiontype.ext.ViewExt.visible
import com.xh.recognition.math.MathExportConfig
import com.xh.recognition.math.MathRecognitionView
import com.xh.xhcore.common.util.XHKeyBoardUtil
import com.xh.xhcore.common.util.XHScreenUtil
import com.pribelio.component.base.manager.MMKVCacheManager
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.utils.trimBlankLeaveOneBlank
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.toast
import com.pribelio.widget.question.utils.InputLatexHelper

class InputRightAnswerAct : AppCompatActivity() {
    init {
        AppMethodBeat.i(100605)
        AppMethodBeat.o(100605)
    }

    /**
     * Receives the result: rightAnswer is every kept answer joined as in getRightAnswer, and
     * adaptive is the toggle state at confirm time, which starts false whenever the adaptive row
     * is hidden.
     */
    interface OnRightAnswerChangedListener {
        fun onRightAnswerChanged(rightAnswer: String?, adaptive: Boolean)
    }

    /**
     * Current state of the adaptive toggle; each tap mirrors it into iv_adaptive's selected state
     * and the ADAPTIVE cache key.
     */
    private var isShow: Boolean = false

    /**
     * Raw answer strings in display order; indices match the rows built by addAnswerView, which is
     * why each row captures its index.
     */
    private var historyAnswerList: MutableList<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(100606)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_input_right_answer)

        val title = intent.getStringExtra(TITLE)
        // The cast relies on the extra being an ArrayList, which toInputRightAnswerAct always puts
        // (an empty one for a null list); the mutable copy lets entries be added, replaced and
        // removed.
        historyAnswerList = (intent.getSerializableExtra(HISTORYLIST) as ArrayList<String>).toMutableList()

        val showAdaptive = intent.getBooleanExtra(SHOW_ADAPTIVE, true)
        findViewById<LinearLayout>(R.id.ll_adaptive).showView(showAdaptive)
        findViewById<View>(R.id.adaptiveLine).showView(showAdaptive)
        // When the row is shown, the adaptive choice is kept across launches and sent to the listener on confirm.
        isShow = showAdaptive && MMKVCacheManager.getBoolean(ADAPTIVE, false)
        findViewById<ImageView>(R.id.iv_adaptive).isSelected = isShow
        findViewById<TextView>(R.id.titleName).text = title
        // The recognition view is given an output directory, a "math" entry under the directory
        // FileUtils returns.
        val imgPath = FileUtils.getInstance().getXHDir() + "math"
        findViewById<MathRecognitionView>(R.id.math_recognition_view).setMathExportConfig(
            MathExportConfig(imgPath, 80, true)
        )
        // Each recognized string is spliced into the editor in place of the current selection:
        // text before the selection, then the result, then text after. E.g. plain text "ab|cd"
        // with the cursor at 2 and result "x^2": the prefix gives length 2, the result brings it
        // to 5, the span covers 2..5 and "cd" ends it at 7.
        findViewById<MathRecognitionView>(R.id.math_recognition_view).setMathRecognitionListener {
            val stringBuilder = SpannableStringBuilder()
            val selectionStart = findViewById<EditText>(R.id.etInputRightAnswerEdit).selectionStart
            val selectionEnd = findViewById<EditText>(R.id.etInputRightAnswerEdit).selectionEnd
            stringBuilder.append(
                InputLatexHelper.getText(
                    this@InputRightAnswerAct,
                    findViewById<EditText>(R.id.etInputRightAnswerEdit).text.subSequence(0, selectionStart)
                        .toString()
                )
            )
            val latexAndImg = LatexHelper.getLatexAndImg(it)
            stringBuilder.append(it)
            // getLatexAndImg may return null, and only then is the result left as plain text;
            // otherwise an ImageSpan over the inserted range shows the decoded image file in its
            // place.
            if (latexAndImg != null) {
                stringBuilder.setSpan(
                    ImageSpan(
                        this@InputRightAnswerAct,
                        latexAndImg.second?.let { path -> BitmapFactory.decodeFile(path) }),
                    selectionStart, stringBuilder.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // The trailing text is converted with the builder's current length as an offset. The
            // whole editor content is then replaced, and the cursor goes to the very end, not just
            // after the insertion.
            stringBuilder.append(
                InputLatexHelper.getText(
                    this@InputRightAnswerAct,
                    findViewById<EditText>(R.id.etInputRightAnswerEdit).text.subSequence(selectionEnd, findViewById<EditText>(R.id.etInputRightAnswerEdit).length())
                        .toString(),
                    stringBuilder.length
                )
            )
            findViewById<EditText>(R.id.etInputRightAnswerEdit).setText(stringBuilder)
            findViewById<EditText>(R.id.etInputRightAnswerEdit).requestFocus()
            findViewById<EditText>(R.id.etInputRightAnswerEdit).setSelection(stringBuilder.length)
            // A new stroke result makes undo available and resets redo.
            findViewById<FrameLayout>(R.id.fl_undo).isSelected = true
            findViewById<FrameLayout>(R.id.fl_redo).isSelected = false
        }
        // Cancel drops the listener without calling it, so the caller gets no result.
        findViewById<TextView>(R.id.cancel).shakeClickNoMsg {
            listener = null
            finish()
        }
        // The listener is copied and the static field cleared before the callback runs, so a
        // callback that launches this screen again keeps the listener it installs.
        findViewById<TextView>(R.id.confirm).shakeClickNoMsg {
            val rightAnswer = getRightAnswer()
            val changedListener = listener
            listener = null
            changedListener?.onRightAnswerChanged(rightAnswer, isShow)
            finish()
        }
        // The toggle is stored at once, so the next launch that shows the row starts from this
        // choice.
        findViewById<LinearLayout>(R.id.ll_adaptive).shakeClickNoMsg {
            isShow = !isShow
            findViewById<ImageView>(R.id.iv_adaptive).isSelected = isShow
            MMKVCacheManager.put(ADAPTIVE, isShow)
        }
        // Clears only the editor; the answer list is untouched.
        findViewById<TextView>(R.id.tvClear).shakeClickNoMsg {
            findViewById<EditText>(R.id.etInputRightAnswerEdit).editableText?.clear()
        }
        findViewById<TextView>(R.id.tvAddAnswer).shakeClickNoMsg {
            onClickAddAnswer()
        }
        // Hides the handwriting pad and opens the soft keyboard; viewListener then sees the
        // keyboard rise and updates the mode label.
        findViewById<ImageView>(R.id.iv_pack).shakeClickNoMsg {
            findViewById<LinearLayout>(R.id.ll_keyboard).invisible()
            XHKeyBoardUtil.openKeybord(findViewById<EditText>(R.id.etInputRightAnswerEdit), this@InputRightAnswerAct)
        }
        findViewById<FrameLayout>(R.id.fl_delete).shakeClickNoMsg {
            // getOffsetBefore steps back over one whole unit, such as a surrogate pair, before the
            // cursor. The delete then removes only that unit, up to the cursor.
            val offsetBefore =
                TextUtils.getOffsetBefore(findViewById<EditText>(R.id.etInputRightAnswerEdit).text, findViewById<EditText>(R.id.etInputRightAnswerEdit).selectionStart)
            findViewById<EditText>(R.id.etInputRightAnswerEdit).text.delete(offsetBefore, findViewById<EditText>(R.id.etInputRightAnswerEdit).selectionStart)
        }
        // Undo and redo act on the handwriting strokes, not the editor text. After an undo, redo
        // is marked available and the undo state follows canUndo.
        findViewById<FrameLayout>(R.id.fl_undo).shakeClickNoMsg {
            findViewById<MathRecognitionView>(R.id.math_recognition_view).undo()
            findViewById<FrameLayout>(R.id.fl_redo).isSelected = true
            findViewById<FrameLayout>(R.id.fl_undo).isSelected = findViewById<MathRecognitionView>(R.id.math_recognition_view).canUndo()
        }
        // Mirror of undo: redo enables undo, and the redo state follows canRedo.
        findViewById<FrameLayout>(R.id.fl_redo).shakeClickNoMsg {
            findViewById<MathRecognitionView>(R.id.math_recognition_view).redo()
            findViewById<FrameLayout>(R.id.fl_undo).isSelected = true
            findViewById<FrameLayout>(R.id.fl_redo).isSelected = findViewById<MathRecognitionView>(R.id.math_recognition_view).canRedo()
        }
        // Clears the strokes only; text already inserted into the editor stays.
        findViewById<FrameLayout>(R.id.fl_clear).shakeClickNoMsg {
            findViewById<MathRecognitionView>(R.id.math_recognition_view).clearContent()
        }
        // Icon and label both toggle the input mode through changeKeyboard.
        findViewById<ImageView>(R.id.iv_state).shakeClickNoMsg {
            changeKeyboard()
        }
        findViewById<TextView>(R.id.tv_state).shakeClickNoMsg {
            changeKeyboard()
        }
        // Same visibility rule as checkShowAnswerList: the list shows when there is history,
        // otherwise the spacer takes its place.
        if (historyAnswerList.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.llAnswerContentList)?.visible()
            findViewById<View>(R.id.viewSpace)?.gone()

            addAnswerView()
        } else {
            findViewById<LinearLayout>(R.id.llAnswerContentList)?.gone()
            findViewById<View>(R.id.viewSpace)?.visible()
        }
        // viewListener is a property initialized at construction, so it already exists here; it
        // stays registered for the life of the window.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(viewListener)
        AppMethodBeat.o(100606)
    }

    /**
     * The recognition view's onDetachedFromWindow is called directly before finishing. The fade
     * transition is set after super.finish() so it applies to this exit.
     */
    override fun finish() {
        AppMethodBeat.i(100607)
        findViewById<MathRecognitionView>(R.id.math_recognition_view).onDetachedFromWindow()
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        AppMethodBeat.o(100607)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Detects the soft keyboard from layout changes: its height is the root view height minus the
     * bottom of the visible frame. E.g. root 2000 with frame bottom 1200 gives 800, above the 300
     * threshold (15%), so the keyboard counts as open; the handwriting pad is hidden, strokes are
     * cleared and the cursor goes to the end. At 0 the pad is shown again.
     */
    private val viewListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Starting at -1 makes the first layout pass apply a branch for any nonnegative height;
        // later passes act only when the height changes.
        private var mPreviousKeyboardHeight: Int = -1

        override fun onGlobalLayout() {
            AppMethodBeat.i(103740)
            val rect = Rect()
            window.decorView.getWindowVisibleDisplayFrame(rect)
            val displayHeight: Int = window.decorView.rootView.height
            val currentKeyboardHeight: Int = displayHeight - rect.bottom
            if (currentKeyboardHeight != mPreviousKeyboardHeight) {
                if (currentKeyboardHeight > displayHeight * 0.15) {
                    // tv_state names the mode the user can switch to, and changeKeyboard decides
                    // by reading this text.
                    findViewById<TextView>(R.id.tv_state).text = "输入公式"
                    findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.ic_latex)
                    findViewById<EditText>(R.id.etInputRightAnswerEdit).requestFocus()
                    findViewById<EditText>(R.id.etInputRightAnswerEdit).setSelection(findViewById<EditText>(R.id.etInputRightAnswerEdit).text.length)
                    findViewById<MathRecognitionView>(R.id.math_recognition_view).clearContent()
                    findViewById<LinearLayout>(R.id.ll_keyboard).invisible()
                } else {
                    findViewById<MathRecognitionView>(R.id.math_recognition_view).clearContent()
                    findViewById<TextView>(R.id.tv_state).text = "输入文字"
                    findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.ic_text)
                    findViewById<LinearLayout>(R.id.ll_keyboard).visible()
                }
                mPreviousKeyboardHeight = currentKeyboardHeight
            }
            AppMethodBeat.o(103740)
        }
    }

    private fun changeKeyboard() {
        AppMethodBeat.i(100608)
        // The label is the only record of the mode. When it reads 输入文字 the pad is showing, so the
        // soft keyboard opens; otherwise the keyboard is closed and viewListener brings the pad
        // back.
        if ("输入文字" != findViewById<TextView>(R.id.tv_state).text.toString()) {
            XHKeyBoardUtil.closeKeybord(
                findViewById<EditText>(R.id.etInputRightAnswerEdit),
                this@InputRightAnswerAct
            )
        } else {
            XHKeyBoardUtil.openKeybord(
                findViewById<EditText>(R.id.etInputRightAnswerEdit),
                this@InputRightAnswerAct
            )
        }
        AppMethodBeat.o(100608)
    }

    private fun getCurInputAnswer(): String {
        AppMethodBeat.i(100609)
        // toString drops spans, so formula images are stored as their underlying recognized text.
        // The add and confirm paths check this normalized value, not the raw text, for emptiness.
        val value = trimBlankLeaveOneBlank(findViewById<EditText>(R.id.etInputRightAnswerEdit)?.text.toString())
        AppMethodBeat.o(100609)
        return value
    }

    /**
     * 点击添加进历史答案队列
     */
    private fun onClickAddAnswer(lastDown: Boolean = false) {
        AppMethodBeat.i(100610)
        val curInputAnswer = getCurInputAnswer()

        if (curInputAnswer.isEmpty()) {
            toast("请输入答案")
            AppMethodBeat.o(100610)
            return
        }
        LogUtils.i(TAG, "添加的答案为:$curInputAnswer")
        // currentEditAnswerPosition is an index only after a row was tapped, and -1 (never in
        // indices) otherwise. E.g. with 3 entries and row 1 tapped, entry 1 is replaced and the
        // size stays 3.
        if (currentEditAnswerPosition in historyAnswerList.indices) {
            historyAnswerList[currentEditAnswerPosition] = curInputAnswer
        } else {
            historyAnswerList.add(curInputAnswer)
        }
        if (lastDown) {
            AppMethodBeat.o(100610)
            return
        }
        // The editor is cleared before the redraw, and addAnswerView resets
        // currentEditAnswerPosition to -1, so the next add appends.
        checkShowAnswerList()
        findViewById<EditText>(R.id.etInputRightAnswerEdit)?.editableText?.clear()
        addAnswerView()
        AppMethodBeat.o(100610)
    }

    private fun getRightAnswer(): String {
        AppMethodBeat.i(100612)
        // Unsaved text in the editor is kept on confirm by appending it as a new entry, or by
        // replacing the answer being edited. lastDown
        // skips the list refresh and the clearing of the editor, because the screen closes right
        // after.
        if (getCurInputAnswer().isNotEmpty()) {
            onClickAddAnswer(true)
        }
        // Joined in list order with no leading or trailing separator: [a, b] gives a, the
        // separator, then b, and an empty list gives an empty string.
        val rightAnswer = historyAnswerList.joinTo(StringBuilder(), "<<<<<<<我是填空题键盘输入类型的分隔符>>>>>>>").toString()
        LogUtils.i(TAG, "确定后的答案为:$rightAnswer")
        AppMethodBeat.o(100612)
        return rightAnswer
    }

    /**
     * 删除指定位置的历史答案
     * @param position Int
     */
    private fun deleteHistoryAnswer(position: Int, deleteAnswer: String) {
        AppMethodBeat.i(100613)
        LogUtils.i(TAG, "删除的答案为:$deleteAnswer")
        // position is the index captured when the rows were built; every change rebuilds them, so
        // it matches the list. The rebuild also resets currentEditAnswerPosition, so an entry
        // being edited is appended on the next add rather than replaced.
        historyAnswerList.removeAt(position)
        checkShowAnswerList()
        addAnswerView()
        AppMethodBeat.o(100613)
    }

    /**
     * 检测展示/隐藏 已有答案列表
     */
    private fun checkShowAnswerList() {
        AppMethodBeat.i(100614)
        if (historyAnswerList.isEmpty()) {
            findViewById<LinearLayout>(R.id.llAnswerContentList)?.gone()
            findViewById<View>(R.id.viewSpace)?.visible()
        } else {
            findViewById<LinearLayout>(R.id.llAnswerContentList)?.visible()
            findViewById<View>(R.id.viewSpace)?.gone()
        }
        AppMethodBeat.o(100614)
    }

    /**
     * -1 means the editor holds a new answer. onClickEditAnswer sets it, and each redraw resets
     * it.
     */
    private var currentEditAnswerPosition = -1

    /**
     * 添加/刷新 历史列表
     */
    private fun addAnswerView() {
        AppMethodBeat.i(100615)
        // Reset before rebuilding, because an edit index would otherwise point into the rebuilt
        // rows.
        currentEditAnswerPosition = -1
        findViewById<LinearLayout>(R.id.llAnswerContent)?.removeAllViews()
        historyAnswerList.forEachIndexed { index, answer ->
            val answerView = View.inflate(
                this@InputRightAnswerAct,
                R.layout.lib_item_all_correct_right_answer,
                null
            )
            val llTopicAnswerRoot = answerView.findViewById<LinearLayout>(R.id.llTopicAnswerRoot)
            val tvTopicAnswerContent = answerView.findViewById<TextView>(R.id.tvTopicAnswerContent)
            val ivDeleteAnswer = answerView.findViewById<ImageView>(R.id.ivDeleteAnswer)
            // Rows show the stored string converted by getText, while clicks pass the raw string
            // and its index.
            tvTopicAnswerContent.text = InputLatexHelper.getText(this@InputRightAnswerAct,answer)
            llTopicAnswerRoot.shakeClickNoMsg {
                onClickEditAnswer(index, answer)
            }
            ivDeleteAnswer.shakeClickNoMsg {
                deleteHistoryAnswer(index, answer)
            }
            findViewById<LinearLayout>(R.id.llAnswerContent)?.addView(answerView)
        }
        resetViewHeight()
        AppMethodBeat.o(100615)
    }

    /**
     * 设置历史列表的高度
     */
    private fun resetViewHeight() {
        AppMethodBeat.i(100616)
        // The cap is applied after the next layout pass, once the new rows have sizes. The
        // listener removes itself first, so each call adjusts the height once.
        findViewById<LinearLayout>(R.id.llAnswerRoot)?.let { rootView ->
            rootView.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    AppMethodBeat.i(103741)
                    findViewById<LinearLayout>(R.id.llAnswerRoot).viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val maxRootViewHeight = (XHScreenUtil.getScreenHeight() * 0.3F).toInt()
                    // Capped only with at least 4 entries and a height of at least 30% of the
                    // screen. E.g. a 2000-pixel screen gives a 600 cap: a 700-pixel list of 5 is
                    // fixed at 600, while a list of 3 always wraps its content.
                    if (findViewById<LinearLayout>(R.id.llAnswerRoot).height >= maxRootViewHeight && historyAnswerList.size >= 4) {
                        findViewById<LinearLayout>(R.id.llAnswerRoot).layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            maxRootViewHeight
                        )
                    } else {
                        findViewById<LinearLayout>(R.id.llAnswerRoot).layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    // Remeasured with an exact width from the dp_480 dimension and an unbounded
                    // height.
                    val actualScreenWidth =
                        this@InputRightAnswerAct.resources.getDimension(R.dimen.dp_480).toInt()
                    findViewById<LinearLayout>(R.id.llAnswerRoot)?.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            actualScreenWidth,
                            View.MeasureSpec.EXACTLY
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED
                        )
                    )
                    AppMethodBeat.o(103741)
                }
            })
        }
        AppMethodBeat.o(100616)
    }

    /**
     * 编辑 答案
     * @param position Int
     * @param curEditAnswer String
     */
    private fun onClickEditAnswer(position: Int, curEditAnswer: String) {
        AppMethodBeat.i(100617)
        currentEditAnswerPosition = position
        // Loads the raw entry into the editor, rendered by getText; the change reaches the list
        // only through the add button or confirm.
        findViewById<EditText>(R.id.etInputRightAnswerEdit)?.setText(InputLatexHelper.getText(this@InputRightAnswerAct,curEditAnswer))


        val curCursorIndex = curEditAnswer.length

        findViewById<EditText>(R.id.etInputRightAnswerEdit)?.setSelection(curCursorIndex)
        AppMethodBeat.o(100617)
    }

    companion object {
        private const val TAG = "InputRightAnswerAct"
        /**
         * Static, so it outlives any one instance. toInputRightAnswerAct sets it, a later launch
         * overwrites it, and only cancel and confirm clear it.
         */
        private var listener: OnRightAnswerChangedListener? = null
        /**
         * Also used as the cache key for the adaptive toggle.
         */
        const val ADAPTIVE = "ADAPTIVE"
        const val TITLE = "TITLE"
        const val HISTORYLIST = "HISTORYLIST"
        private const val SHOW_ADAPTIVE = "SHOW_ADAPTIVE"

        /**
         * Null history becomes an empty ArrayList, so the cast in onCreate succeeds. The listener
         * is stored before startActivity, so it is in place before onCreate runs.
         */
        fun toInputRightAnswerAct(
            context: Context,
            title: String,
            historyList: List<String>?,
            showAdaptive: Boolean,
            changedListener: OnRightAnswerChangedListener
        ) {
            AppMethodBeat.i(102528)
            val intent = Intent(context, InputRightAnswerAct::class.java).apply {
                putExtra(TITLE, title)
                putExtra(HISTORYLIST, ArrayList(historyList ?: emptyList<String>()))
                putExtra(SHOW_ADAPTIVE, showAdaptive)
            }
            listener = changedListener
            context.startActivity(intent)
            AppMethodBeat.o(102528)
        }
    }
}

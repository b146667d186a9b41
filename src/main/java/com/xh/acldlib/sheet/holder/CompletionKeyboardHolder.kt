/*
 * Binds one fill-in-the-blank answer-sheet row to a SheetQuestionBean, and its behaviour depends
 * on the SheetScene given at construction. The init block wires views and listeners for that scene
 * once, and setData rebinds content, score, numbering and visibility on every bind. In doWork a
 * TextWatcher mirrors the typed text, inserts formula images and writes the result to stuReply,
 * then re-proofs it. In the correcting scenes a click on the judge icon cycles the verdict. In
 * edit the span is stepped through column/3, column/2, column*2/3 and column by addArea, lessArea
 * and needReload. Changes leave through internalCallback, sheetCallback and EventBus events.
 */
package com.xh.acldlib.sheet.holder

import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.R
import com.xh.acldlib.constants.Constants
import com.xh.acldlib.constants.InputLockType
import com.xh.acldlib.event.TitleScoreEvent
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.SheetAdapter
import com.xh.acldlib.sheet.SheetHelper
import com.xh.acldlib.sheet.SheetItemDecoration
import com.xh.acldlib.sheet.SheetTools
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetParsingCwpBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.event.SheetRefreshEvent
import com.xh.acldlib.sheet.helper.SheetQuestionProofHelper
import com.xh.acldlib.utils.NumberUtil
import com.xh.acldlib.utils.ToastHelper
import com.xh.acldlib.widget.EnableAssociateEditText
import com.xh.inputmethod.InputMethodConfig
import com.xh.inputmethod.constant.LatexHelper
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.xh.questiontype.utils.QTStringUtils
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.utils.trimBlankLeaveOneBlank
import com.pribelio.component.base.wrapper.inflate
import com.pribelio.component.base.wrapper.invisible
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.visible
import com.pribelio.widget.question.utils.InputLatexHelper
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * Sheet holder for one blank. mIgnoreCase is passed to every auto-proof call and to the answer
 * add/delete calls made when a verdict is toggled.
 */
class CompletionKeyboardHolder(
    vg: ViewGroup,
    sheetScene: SheetScene,
    column: Int,
    var mIgnoreCase: Boolean,
    internalCallback: IInternalCallback,
    val keyboardType: Int,
    val inputAssociate: Int,
    @InputLockType inputLockType: Int
) : SheetHolder(vg.inflate(R.layout.lib_item_sheet_completion_keyboard), sheetScene, column, internalCallback) {

    /**
     * Log tag used by the text watcher when it prints the reply and the proof result.
     */
    private val tag = CompletionKeyboardHolder::class.java.simpleName
    private val tvNum: TextView = itemView.findViewById(R.id.tv_num)
    private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
    private val etContent: EnableAssociateEditText = itemView.findViewById(R.id.et_content)
    private val tvShowContent: TextView = itemView.findViewById(R.id.tv_show_content)
    private val ivJudgeResult: ImageView = itemView.findViewById(R.id.iv_judge_result)
    private val tvStatisticsInfo: TextView = itemView.findViewById(R.id.tv_statistics_info)
    private val rootContentLayout: FrameLayout = itemView.findViewById(R.id.rootContentLayout)
    private val tvScore: TextView = itemView.findViewById(R.id.tv_score)
    private val tvSkip: TextView = itemView.findViewById(R.id.tvSkip)
    private val ivWeike: ImageView = itemView.findViewById(R.id.iv_weike)
    private val llNumber: LinearLayout = itemView.findViewById(R.id.llNumber)
    //子孙题序号
    private val spaceNum: TextView = itemView.findViewById(R.id.spaceNum)
    //小题的子小题序号
    private val tvSmallSpaceNum: TextView = itemView.findViewById(R.id.tvSmallSpaceNum)
    //更小题的子更小题序号
    private val tvMoreSmallSpaceNum: TextView = itemView.findViewById(R.id.tvMoreSmallSpaceNum)
    /**
     * Underline view for the blank; every setData branch keeps it visible, while initBlankNumShow
     * removes the edit field's own background.
     */
    private val spaceBottomLine: View = itemView.findViewById(R.id.etBottomLine)
    /**
     * Bound in setData and null until the first bind, so listeners and overrides either check it
     * or return early.
     */
    private var mBean: SheetQuestionBean? = null
    /**
     * Number of sub-items reported by the long-click callback; setData clamps null or values below
     * 1 to 1.
     */
    private var mSonCount = 1
    /**
     * Start offset of the most recent edit, set in onTextChanged and read in afterTextChanged.
     */
    var begin = 0
    /**
     * Text from the edit start to the end as it was before the change, which is the part after the
     * cursor that typing leaves in place.
     */
    var end: CharSequence? = null
    /**
     * Last accepted content of the edit field; it is used to spot growth, to restore the field
     * when it is over the limit and to skip re-entrant callbacks.
     */
    var text = StringBuilder()
    /**
     * Forwarded to SheetQuestionProofHelper on each auto-proof.
     */
    private var listenWrite = false
    override var isPublishAnswerAndUnCorrect = false
    private var mDefaultBackGround: Drawable? = null

    /**
     * Registered only in the doWork scene, so the scene check inside is a second guard.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Example: the field holds "abcd" and "x" is typed at offset 2, so start is 2 and end
            // becomes "cd".
            end = s?.subSequence(start, s.length)?.toString()
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            begin = start
        }

        // Runs after every change, including the setText calls made inside it, so the equality
        // check below is what stops the recursion once the mirror matches.
        override fun afterTextChanged(s: Editable?) {
            val bean = mBean ?: return
            val scene = sheetScene
            // Only a student doing the work may change stuReply.
            if (scene != SheetScene.doWork) return
            if (text.toString() == s?.toString()) return
            // If the comparison text is longer than 200 characters, the field is restored from the
            // mirror and the cursor goes to its end, so the new input is discarded.
            if ((InputLatexHelper.getComPareText(s?.toString())?.length ?: 0) > 200) {
                ToastHelper.showShort("字数超过限制")
                etContent?.setText(InputLatexHelper.getText(itemView.context, this@CompletionKeyboardHolder.text.toString()))
                etContent?.setSelection(this@CompletionKeyboardHolder.text.length)
            } else {
                // A growing text means an insertion; deletions and same-length replacements only
                // refresh the mirror in the else branch.
                if (this@CompletionKeyboardHolder.text.length < (s?.length ?: 0)) {
                    text.clear()
                    text.append(s)
                    // 新输入的部分（去掉光标后的原有内容）
                    val latex = s?.subSequence(begin, s.length - (this@CompletionKeyboardHolder.end?.length ?: 0))?.toString()
                    // A non-null pair means the inserted piece maps to a formula image; its second
                    // element is the image file path that is decoded below.
                    val p = LatexHelper.getLatexAndImg(latex)
                    val ts = SpannableStringBuilder()
                    if (p != null) {
                        ts.append(InputLatexHelper.getText(itemView.context, s?.subSequence(0, begin)?.toString()))
                        ts.append(latex)
                        ts.setSpan(ImageSpan(itemView.context, BitmapFactory.decodeFile(p.second as String)), begin, ts.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        // Cursor position right after the inserted piece, so the caret lands
                        // behind the formula rather than at the end of the text.
                        val selection = ts.length
                        ts.append(InputLatexHelper.getText(itemView.context, this@CompletionKeyboardHolder.end?.toString(), selection))
                        etContent?.setText(InputLatexHelper.getText(itemView.context, s?.toString()))
                        etContent?.setSelection(selection)
                    }
                } else {
                    text.clear()
                    text.append(s)
                }
            }
            // Runs on every path, including the over-limit restore, so stuReply always follows the
            // field with its blanks collapsed by trimBlankLeaveOneBlank.
            bean.stuReply = trimBlankLeaveOneBlank(etContent.text.toString())
            // Re-proofs at once, so judgeResult tracks the current reply while the student types.
            SheetQuestionProofHelper.autoProofObjectiveQuestion(bean, scene, mIgnoreCase, listenWrite)
            LogUtils.d(tag, "学生答案：${bean.stuReply} " + " 校对结果：${bean.judgeResult}")
        }
    }

    /**
     * Reports the row to sheetCallback with its id, type, score and rules, together with a parsing
     * bean, which may be a new blank one from getParsingBean, and the current cwp.
     */
    private val onLongClickByEdit = View.OnLongClickListener {
        if (sheetCallback != null && mBean != null) {
            val sheetCallback = sheetCallback
            if (sheetCallback != null) {
                sheetCallback.onQuestionLongClick(
                        itemView,
                        mBean!!.id,
                        mBean!!.type,
                        mBean!!.score,
                        mSonCount,
                        mBean!!.checkScore,
                        mBean!!.halfRules,
                        mBean?.errorRules,
                        null,
                        null,
                        getParsingBean(mBean!!), getCwp(mBean!!)
                )
            }
        }
        // Always consumes the long click, even when no callback or bean is present.
        true
    }

    /**
     * Stores the down position in the tag_point tag of itemView; it returns false so click and
     * long-click handling still run.
     */
    private val onTouchListener = View.OnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            itemView.setTag(R.id.tag_point, Point(event.x.toInt(), event.y.toInt()))
        }
        false
    }

    /**
     * The scene is fixed for the lifetime of the holder, so these listeners and visibilities are
     * set once here and not on each bind.
     */
    init {
        // Keeps the original edit background before initBlankNumShow sets it to null on every
        // bind.
        val background = etContent.background
        if (background != null) {
            mDefaultBackGround = background
        }
        // 设置输入数学符号
        InputMethodConfig.updateMathSwitchEnable(etContent, true, FileUtils.getInstance().sheetRelaxPath, 80)
        // The right margin of the score label leaves room for the controls each scene shows on the
        // right, and needReload and checkLessEnable subtract it from the usable width.
        val tvScoreParams = tvScore.layoutParams as RelativeLayout.LayoutParams
        when (sheetScene) {
            SheetScene.details, SheetScene.modifyScore -> {
                tvContent?.visibility = View.VISIBLE
                etContent?.visibility = View.GONE
                tvShowContent?.visibility = View.GONE
                tvContent.setTextColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                llAddOrLess?.visibility = View.GONE
                ivJudgeResult?.visibility = View.GONE
                tvStatisticsInfo?.visibility = View.GONE
                tvScoreParams.rightMargin =
                    itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_8)
            }
            SheetScene.edit -> {
                tvContent?.visibility = View.GONE
                etContent?.visibility = View.GONE
                tvShowContent?.visibility = View.VISIBLE
                tvShowContent.setTextColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                tvShowContent.setOnLongClickListener(onLongClickByEdit)
                // A tap in edit opens the change-answer dialog; it is skipped while the holder has
                // no layout position, for example during a pending adapter update.
                tvShowContent.shakeClickNoMsg {
                    val curBean = mBean ?: return@shakeClickNoMsg
                    val layoutPosition = layoutPosition
                    if (layoutPosition == RecyclerView.NO_POSITION) return@shakeClickNoMsg
                    internalCallback.showChangeAnswerDialog(curBean, layoutPosition, this)
                }
                tvShowContent.setOnTouchListener(onTouchListener)
                itemView.setOnLongClickListener(onLongClickByEdit)
                itemView.setOnTouchListener(onTouchListener)
                llAddOrLess?.visibility = View.VISIBLE
                ivJudgeResult?.visibility = View.GONE
                tvStatisticsInfo?.visibility = View.GONE
                tvScoreParams.rightMargin =
                    itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_76)
            }
            SheetScene.doWork -> {
                tvContent?.visibility = View.GONE
                etContent?.visibility = View.VISIBLE
                tvShowContent?.visibility = View.GONE
                etContent.setTextColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                etContent.addTextChangedListener(textWatcher)
                // Consumes long presses on the student's edit field so that nothing else reacts to
                // them.
                etContent.setOnLongClickListener { true }
                etContent.setEnableAssoaciate(false)
                llAddOrLess?.visibility = View.GONE
                ivJudgeResult?.visibility = View.GONE
                tvStatisticsInfo?.visibility = View.GONE
                // Allows answers to wrap onto several lines instead of scrolling sideways.
                etContent.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
                etContent.setSingleLine(false)
                etContent.setHorizontallyScrolling(false)
                tvScoreParams.rightMargin =
                    itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_8)
            }
            SheetScene.lookWork -> {
                tvContent?.visibility = View.VISIBLE
                etContent?.visibility = View.GONE
                tvShowContent?.visibility = View.GONE
                tvContent.setTextColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                llAddOrLess?.visibility = View.GONE
                ivJudgeResult?.visibility = View.VISIBLE
                tvStatisticsInfo?.visibility = View.GONE
                tvScoreParams.rightMargin =
                    itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_56)
            }
            SheetScene.singleCorrect, SheetScene.singleFullRoll -> {
                tvContent?.visibility = View.VISIBLE
                etContent?.visibility = View.GONE
                tvShowContent?.visibility = View.GONE
                tvContent.setTextColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                llAddOrLess?.visibility = View.GONE
                tvStatisticsInfo?.visibility = View.GONE
                ivJudgeResult?.visibility = View.VISIBLE
                // Each tap advances the verdict: null or NONE goes to ERROR, RIGHT goes to ERROR,
                // ERROR goes to HALF and HALF goes to RIGHT. ERROR and HALF call delAnswer with
                // the reply, while RIGHT calls addAnswer, so marking right also records the reply
                // as an accepted answer.
                ivJudgeResult?.setOnClickListener { v ->
                    val bean = mBean ?: return@setOnClickListener
                    var isSuccess = false
                    when {
                        bean.judgeResult == null || bean.judgeResult == JudgeResult.NONE -> {
                            ivJudgeResult.setImageResource(R.drawable.lib_ic_error_red)
                            bean.judgeResult = JudgeResult.ERROR
                            isSuccess = bean.delAnswer(bean.stuReply, mIgnoreCase)
                            setEmptyJudge(bean, JudgeResult.ERROR)
                        }
                        bean.judgeResult == JudgeResult.RIGHT -> {
                            ivJudgeResult.setImageResource(R.drawable.lib_ic_error_red)
                            bean.judgeResult = JudgeResult.ERROR
                            isSuccess = bean.delAnswer(bean.stuReply, mIgnoreCase)
                            setEmptyJudge(bean, JudgeResult.ERROR)
                        }
                        bean.judgeResult == JudgeResult.ERROR -> {
                            ivJudgeResult.setImageResource(R.drawable.lib_ic_half_red)
                            bean.judgeResult = JudgeResult.HALF
                            isSuccess = bean.delAnswer(bean.stuReply, mIgnoreCase)
                            setEmptyJudge(bean, JudgeResult.HALF)
                        }
                        bean.judgeResult == JudgeResult.HALF -> {
                            ivJudgeResult.setImageResource(R.drawable.lib_ic_right_red)
                            bean.judgeResult = JudgeResult.RIGHT
                            isSuccess = bean.addAnswer(bean.stuReply, mIgnoreCase)
                            setEmptyJudge(bean, JudgeResult.RIGHT)
                        }
                    }

                    // The answer change is reported only when the add or delete call returned
                    // true; the verdict change is always reported.
                    if (isSuccess) internalCallback.onAnswerChange(bean.id, bean.answer, bean.span)
                    internalCallback.onJudgeResultChange(bean.id, bean.judgeResult)

                }
                tvScoreParams.rightMargin =
                    itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_56)
            }
            SheetScene.allCorrect -> {
                tvContent?.visibility = View.VISIBLE
                etContent?.visibility = View.GONE
                tvShowContent?.visibility = View.GONE
                tvContent.setTextColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                // The first tap selects this row's statistics and notifies the callback; the
                // item-click callback fires on every tap except for skipped questions.
                itemView.setOnClickListener { v ->
                    if (!tvStatisticsInfo.isSelected && mBean != null) {
                        tvStatisticsInfo.isSelected = true
                        internalCallback.onStatisticsViewSelectChange(
                            mBean!!.id,
                            mBean!!.sonIndex,
                            this as SheetHolder
                        )
                    }
                    sheetCallback?.let {
                        if (mBean == null || mBean?.isDoNot == true) return@let
                        sheetCallback?.onAllCorrectItemClickListener(
                            v,
                            tvContent.width,
                            tvContent.height,
                            mBean!!.questionIndex,
                            mBean!!.sonIndex,
                            mBean!!.threeIndex,
                            mBean!!.fourIndex
                        )
                    }
                }
                itemView.setOnLongClickListener(onLongClickByEdit)
                llAddOrLess?.visibility = View.GONE
                ivJudgeResult?.visibility = View.GONE
                tvStatisticsInfo?.visibility = View.VISIBLE
                tvScoreParams.rightMargin =
                    itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_76)
            }
            else -> {

            }
        }
        tvScore.layoutParams = tvScoreParams
    }

    /**
     * Widens the span step by step until the shown text fits or the span equals column, and
     * returns true only when it widened, so the caller knows a relayout is needed. The text width
     * is measured once, and only maxWidth is recomputed after each addSpan.
     */
    fun needReload(content: String): Boolean {
        // 减去两边padding，另外空出6
        tvShowContent.text = InputLatexHelper.getText(itemView.context, content)
        val radio = TextViewAdaptationUtil.getAdaptationRadio()
        // Fixed widths on the row (number, sub-numbers, score and its margin, padding) plus 6
        // scaled by the adaptation ratio are subtracted from the span width.
        val textWidthSum = tvNum.width+llNumber.width + tvScore.width +
                (tvScore.layoutParams as RelativeLayout.LayoutParams).rightMargin + 6 * radio +
                tvShowContent.paddingLeft + tvShowContent.paddingRight
        var maxWidth =
            SheetItemDecoration.getCompletionWidth(column, mBean, itemView.width) - textWidthSum
        val textWidth = InputLatexHelper.getTextWidth(tvShowContent, content)
        if (textWidth > maxWidth) {
            // A row that is already full width never widens and returns false even if the text
            // overflows.
            if (column != mBean?.span) {
                while (textWidth > maxWidth) {
                    if (column == mBean?.span) break
                    addSpan()
                    maxWidth =
                        SheetItemDecoration.getCompletionWidth(column, mBean, itemView.width) - textWidthSum
                }
                // Full width can only shrink and the column/3 minimum can only grow, while
                // anything in between allows both.
                if (mBean?.span ==column) {
                    setEnabledAddArea(false)
                    setEnabledLessArea(true)
                }else if (mBean?.span == column / 3) {
                    setEnabledAddArea(true)
                    setEnabledLessArea(false)
                }else {
                    setEnabledAddArea(true)
                    setEnabledLessArea(true)
                }
                // Text stays on one line until the span reaches full width, where it may wrap.
                tvShowContent.setSingleLine(mBean?.span != column)
                return true
            }
        }
        return false
    }

    /**
     * Used for AnswerUpdate payloads: it refreshes the shown answer without a full rebind and then
     * rechecks whether shrinking is still possible.
     */
    fun updateContent(content: String) {
        tvShowContent.text = InputLatexHelper.getText(itemView.context, content)
        checkLessEnable()
    }

    /**
     * Disables the shrink control when the current text would not fit the width from
     * getCompletionReduce less the fixed widths, or when the span is 2.
     */
    private fun checkLessEnable() {
        val radio = TextViewAdaptationUtil.getAdaptationRadio()
        val textWidthSum =  tvNum.width +llNumber.width+ tvScore.width +
                (tvScore.layoutParams as RelativeLayout.LayoutParams).rightMargin + 6 * radio + tvShowContent.paddingLeft + tvShowContent.paddingRight
        val maxWidth =
            SheetItemDecoration.getCompletionReduce(itemView.width, internalCallback.isRightEdge(adapterPosition)) - textWidthSum
        if (maxWidth < InputLatexHelper.getTextWidth(tvShowContent, tvShowContent.text.toString()) || mBean?.span == 2) {
            setEnabledLessArea(false)
        } else {
            setEnabledLessArea(true)
        }
    }

    /**
     * One step up: with column 6, a span of 2 becomes 3 and 3 becomes 4, and any other value jumps
     * straight to 6.
     */
    private fun addSpan() {
        if (mBean?.span == column / 3) {
            mBean?.span = column / 2
        } else if (mBean?.span == column / 2) {
            mBean?.span = column * 2 / 3
        } else {
            mBean?.span = column
        }
    }

    /**
     * The order matters: mBean is set first because the doWork setText below runs the text
     * watcher, which reads mBean.
     */
    fun setData(bean: SheetQuestionBean, sonCount: Int?, listenWrite: Boolean,
                listener: TextView.OnEditorActionListener?, onFocusChangeListener: View.OnFocusChangeListener?) {
        mBean = bean
        this.listenWrite = listenWrite
        tvNum.text = bean.questionNum
        internalCallback.handleEditNum(bean, tvNum)
        tvNum.isSelected = bean.isDoNot
        spaceNum.isSelected = bean.isDoNot
        tvSmallSpaceNum.isSelected = bean.isDoNot
        tvMoreSmallSpaceNum.isSelected = bean.isDoNot
        // Null or values below 1 become 1; any other value is kept.
        mSonCount = if (sonCount != null && sonCount < 1) 1 else sonCount ?: 1
        when (sheetScene) {
            SheetScene.details, SheetScene.modifyScore -> tvContent?.text =
                InputLatexHelper.getText(itemView.context, bean.answerListText)
            SheetScene.edit -> {
                tvShowContent?.text =
                    InputLatexHelper.getText(itemView.context, bean.answerListText)
                // Stores the adapter position at bind time in tag_pos for later lookups from these
                // views.
                etContent.setTag(R.id.tag_pos, adapterPosition)
                tvShowContent.setTag(R.id.tag_pos, adapterPosition)
                tvShowContent.setSingleLine(bean.span != column)
            }
            SheetScene.doWork -> {
                // This setText runs the text watcher with mBean already set to this bean, so
                // stuReply may be rewritten and re-proofed before the explicit proof call below.
                etContent.setText(InputLatexHelper.getText(itemView.context, bean.stuReply))
                SheetQuestionProofHelper.autoProofObjectiveQuestion(bean, sheetScene, mIgnoreCase, listenWrite)
                etContent.setTag(adapterPosition)
                if (listener != null) {
                    etContent.setOnEditorActionListener(listener)
                }
                // Forwards focus changes, and on gaining focus switches the input extras when the
                // expected answer text, with "&" removed, contains formula text.
                etContent.setOnFocusChangeListener { v, hasFocus ->
                    onFocusChangeListener?.onFocusChange(v, hasFocus)
                    if(hasFocus&&InputLatexHelper.isContainLatexText(bean.answerListText?.replace("&",""))==true){
                        InputMethodConfig.updateInputExtras(etContent, 3)
                    }
                }
            }
            SheetScene.lookWork, SheetScene.singleCorrect -> {
                val content = bean.stuReply ?: ""
                tvContent?.text = InputLatexHelper.getText(itemView.context, content)
                //老师主动批阅下学生提交空答案状态为——X（错）
                if (sheetScene == SheetScene.lookWork && TextUtils.isEmpty(content.trim())
                        && (bean.judgeResult == null || bean.judgeResult == JudgeResult.NONE)) {
                    // Written onto the bean, so the ERROR verdict persists beyond this bind.
                    bean.judgeResult = JudgeResult.ERROR
                }
                // Unjudged rows show the gray error icon, except in lookWork when answers are
                // published but not yet corrected, where the icon is cleared.
                if (bean.judgeResult == null || bean.judgeResult == JudgeResult.NONE) {
                    if (isPublishAnswerAndUnCorrect && sheetScene == SheetScene.lookWork) {
                        ivJudgeResult?.setImageResource(0)
                    } else {
                        ivJudgeResult?.setImageResource(R.drawable.lib_ic_error_gray)
                    }
                } else if (bean.judgeResult == JudgeResult.RIGHT) {
                    ivJudgeResult?.setImageResource(R.drawable.lib_ic_right_red)
                } else if (bean.judgeResult == JudgeResult.HALF) {
                    ivJudgeResult?.setImageResource(R.drawable.lib_ic_half_red)
                } else {
                    ivJudgeResult?.setImageResource(R.drawable.lib_ic_error_red)
                }
            }
            SheetScene.allCorrect -> {
                tvContent?.text = InputLatexHelper.getText(itemView.context, bean.answerListText)
                setStatisticsInfo(tvStatisticsInfo, bean.statisticsInfo)
            }
            else -> {

            }
        }
        // The score is stored scaled by 10000: 25000 becomes 2.5, and 30000 becomes 3.0 before
        // integer formatting.
        val score = QTStringUtils.formatToIntStr(NumberUtil.get1PointDouble(bean.score * 1.0 / 10000))
        tvScore.text = String.format(Locale.CHINESE,"%s分",score)
        // The edit field width comes from the column grid and the bean's span; its height comes
        // from the bean's item height and the completion level height.
        SheetTools.updateViewWidthHeight(
            etContent,
            SheetItemDecoration.getWidthHeight(column, bean).x,
            bean.itemHeight,
            Constants.sheetCompletionLevelHeight
        )
        SheetTools.updateGroupWidthMargin(rootContentLayout, 0f, 7f, 7f, 7f, 7f)
        SheetTools.updateGroupWidthMargin(tvNum, 34f, 0f, 18f, 6f, 0f)
        initBlankNumShow(bean, bean.isShowBlankNum, bean.sonNum, bean.threeIndex, bean.fourIndex, bean.threeNum, bean.fourNum)
        // In edit and modifyScore a tap on the score posts a TitleScoreEvent for this single
        // question id.
        if (sheetScene == SheetScene.edit || sheetScene == SheetScene.modifyScore) {
            tvScore.setOnClickListener {
                val list: MutableList<String> =
                    ArrayList()
                list.add(bean.id)
                EventBus.getDefault()
                    .post(TitleScoreEvent(list, bean.score, bean.questionType))
            }
        }
        // A skipped question shows the skip label and hides the score, every answer view, the
        // judge icon, the area controls and the statistics.
        if (bean.isDoNot) {
            tvSkip.visible()
            tvScore.invisible()
            tvContent.invisible()
            etContent.invisible()
            tvShowContent.invisible()
            spaceBottomLine.visible()
            ivJudgeResult.gone()
            llAddOrLess.invisible()
            tvStatisticsInfo.gone()
        } else {
            tvSkip.gone()
            tvScore.visible()
            spaceBottomLine.visible()
            // Sets the add and shrink controls by the same span rules as needReload, then rechecks
            // shrinking in a posted task so that it runs after the current layout and reads
            // measured widths.
            if (sheetScene == SheetScene.edit) {
                llAddOrLess.visible()
                if (mBean?.span == column) {
                    setEnabledAddArea(false)
                    setEnabledLessArea(true)
                }else if (mBean?.span == column / 3) {
                    setEnabledAddArea(true)
                    setEnabledLessArea(false)
                }else {
                    setEnabledAddArea(true)
                    setEnabledLessArea(true)
                }
                tvShowContent.post {
                    checkLessEnable()
                }
            } else {
                llAddOrLess.invisible()
            }
            if (sheetScene == SheetScene.allCorrect) {
                tvStatisticsInfo.visible()
            } else {
                tvStatisticsInfo.gone()
            }
            if (sheetScene == SheetScene.doWork) {
                etContent.visible()
                tvContent.gone()
                tvShowContent.gone()
            } else {
                etContent.gone()
                if (sheetScene == SheetScene.edit) {
                    tvContent.gone()
                    tvShowContent.visible()
                } else {
                    tvContent.visible()
                    tvShowContent.gone()
                }
            }
            if (sheetScene == SheetScene.lookWork || sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
                ivJudgeResult.visible()
            } else {
                ivJudgeResult.gone()
            }
            // The micro-lesson icon shows only when the parsing has a cwp; outside edit a tap on
            // the question number plays it with its parsing.
            getCwp(bean)?.let { cwp ->
                ivWeike.visible()
                if (SheetScene.edit != sheetScene) {
                    tvNum.shakeClickNoMsg {
                        internalCallback.sheetCallback?.playParsingCwp(cwp, getParsing(bean)!!)
                    }
                }
            } ?: run {
                ivWeike.gone()
            }
        }
        // One-shot flag: it is cleared before the refresh event is posted, so the event goes out
        // only once per flag set, with missing indices sent as 0.
        if (mBean?.isNeedNotify == true) {
            mBean?.isNeedNotify = false
            EventBus.getDefault().post(
                SheetRefreshEvent().apply {
                    this.questionIndex = mBean?.questionIndex ?: 0
                    this.sonIndex = mBean?.sonIndex ?: 0
                    this.threeIndex = mBean?.threeIndex ?: 0
                    this.fourIndex = mBean?.fourIndex ?: 0
                }
            )
        }
    }

    /**
     * Resets every number view first, because holders are reused, then shows the parent number
     * only on the first child (index 0) of its level and the row's own level number only when
     * isShowBlankNum is set.
     */
    private fun initBlankNumShow(bean:SheetQuestionBean,isShowBlankNum: Boolean,
                                 sonNum:String?, threeIndex:Int, fourIndex:Int, threeNum:String?, fourNum:String?) {
        llNumber.gone()
        spaceBottomLine.visible()
        etContent.background = null
        spaceNum.text = ""
        spaceNum.gone()
        tvSmallSpaceNum.text = ""
        tvSmallSpaceNum.gone()
        tvMoreSmallSpaceNum.text = ""
        tvMoreSmallSpaceNum.gone()
        // Four-level case: sonNum and threeNum appear at fourIndex 0, and threeNum also needs
        // isShowBlankNum.
        if (!fourNum.isNullOrBlank()) {
            if (fourIndex == 0) {
                spaceNum.text = sonNum
                internalCallback.handleEditNum(bean, spaceNum)
                spaceNum.visible()
                llNumber.visible()
                if (isShowBlankNum) {
                    tvSmallSpaceNum.text = threeNum
                    tvSmallSpaceNum.visible()
                    internalCallback.handleEditNum(bean, tvSmallSpaceNum)
                }
            }
            if (isShowBlankNum) {
                tvMoreSmallSpaceNum.text = fourNum
                tvMoreSmallSpaceNum.visible()
                internalCallback.handleEditNum(bean, tvMoreSmallSpaceNum)
                llNumber.visible()
            }
        } else {
            // Three-level case: sonNum appears at threeIndex 0, and threeNum appears whenever
            // isShowBlankNum is set.
            if (!threeNum.isNullOrBlank()) {
                if (threeIndex == 0) {
                    spaceNum.text = sonNum
                    internalCallback.handleEditNum(bean, spaceNum)
                    spaceNum.visible()
                    llNumber.visible()
                }
                if (isShowBlankNum) {
                    tvSmallSpaceNum.text = threeNum
                    tvSmallSpaceNum.visible()
                    internalCallback.handleEditNum(bean, tvSmallSpaceNum)
                    llNumber.visible()
                }
            } else {
                // Two-level case: sonNum appears only when it is non-blank and numbering is
                // switched on.
                if (!sonNum.isNullOrBlank() && isShowBlankNum) {
                    spaceNum.text = sonNum
                    internalCallback.handleEditNum(bean, spaceNum)
                    spaceNum.visible()
                    llNumber.visible()
                }
            }
        }
    }

    /**
     * Only the first payload is examined: "PAYLOAD_PARSING" toggles just the micro-lesson icon, an
     * AnswerUpdate refreshes the shown answer, and anything else gets only the super handling.
     */
    override fun onNotifyItemChanged(position: Int, payloads: MutableList<Any>) {
        super.onNotifyItemChanged(position, payloads)
        val payload = payloads.firstOrNull()
        if (payload == "PAYLOAD_PARSING") {
            getCwp(mBean!!)?.let {
                ivWeike.visible()
            } ?: run {
                ivWeike.gone()
            }
            return
        }
        val answerUpdate = payload as? SheetAdapter.AnswerUpdate ?: return
        updateContent(answerUpdate.answer)
    }

    /**
     * Skipped rows are ignored. In edit, entering edit mode hides the area controls and shrinks
     * the score margin to dp_8, and leaving it restores them with dp_76; other scenes always hide
     * the controls.
     */
    override fun onEditChange(edit: Boolean) {
        if (mBean?.isDoNot == true) return
        if (sheetScene == SheetScene.edit) {
            llAddOrLess?.visibility = if (edit) View.GONE else View.VISIBLE
            val tvScoreParams = tvScore?.layoutParams as? RelativeLayout.LayoutParams
            tvScoreParams?.let {
                tvScoreParams.rightMargin =
                    itemView.context.resources.getDimensionPixelOffset(if (edit) R.dimen.dp_8 else R.dimen.dp_76)
                tvScore?.layoutParams = tvScoreParams
            }
        } else {
            llAddOrLess?.visibility = View.GONE
        }
    }

    /**
     * Stores the selection on the bean first, then reports it together with the bean.
     */
    override fun onSelectChange(isSelected: Boolean) {
        mBean?.isSelected = isSelected
        if (mBean != null)
            internalCallback.onQuestionSelectChange(
                mBean!!.id,
                mBean!!,
                isSelected
            )
    }

    override fun isSelected(): Boolean? {
        return mBean?.isSelected
    }

    /**
     * Steps the span up column/3 to column/2 to column*2/3 to column, and asks the adapter to
     * relayout after each step. Reaching full width, or an unknown span, disables the add control;
     * a null or non-positive span does nothing.
     */
    override fun addArea(view: View) {
        super.addArea(view)
        val span = mBean?.span?.takeIf { it > 0 } ?: return
        if (span == column / 3) {
            mBean?.span = column / 2
            internalCallback.onAreaChange(adapterPosition)
        } else if (span == column / 2) {
            mBean?.span = column * 2 / 3
            internalCallback.onAreaChange(adapterPosition)
        } else if (span == column * 2 / 3) {
            mBean?.span = column
            internalCallback.onAreaChange(adapterPosition)
            setEnabledAddArea(false)
        } else {
            setEnabledAddArea(false)
        }
    }

    /**
     * Reverse of addArea: column to column*2/3 to column/2 to column/3. Reaching column/3, or an
     * unknown span, disables the shrink control.
     */
    override fun lessArea(view: View) {
        super.lessArea(view)
        val span = mBean?.span?.takeIf { it > 0 } ?: return
        if (span == column / 2) {
            mBean?.span = column / 3
            internalCallback.onAreaChange(adapterPosition)
            setEnabledLessArea(false)
        }else if (span == column * 2 / 3) {
            mBean?.span = column / 2
            internalCallback.onAreaChange(adapterPosition)
        } else if (span == column) {
            mBean?.span = column * 2 / 3
            internalCallback.onAreaChange(adapterPosition)
        } else {
            setEnabledLessArea(false)
        }
    }

    /**
     * Highlights the statistics only for the matching question id; sonIndex is not compared here.
     */
    override fun setStatisticsSelectedStyle(questionId: String?, sonIndex: Int?) {
        super.setStatisticsSelectedStyle(questionId, sonIndex)
        tvStatisticsInfo?.isSelected = mBean != null && mBean?.id == questionId
    }

    private fun getParsing(bean: SheetQuestionBean): SheetParsingBean? {
        return internalCallback.getParsingByQuestion(bean)
    }

    private fun canEdit(): Boolean {
        return SheetHelper.canEditParsing(sheetScene)
    }

    /**
     * When the scene allows editing the parsing and the question can have one but none exists yet,
     * a blank SheetParsingBean with only the question id is returned so the long-click receiver
     * can create it; otherwise the existing parsing or null is returned.
     */
    private fun getParsingBean(bean: SheetQuestionBean): SheetParsingBean? {
        val parsing = getParsing(bean)
        if (canEdit() && bean.canCreateParsing() && parsing == null) {
            return SheetParsingBean(
                bean.questionId, null, null, null
            )
        }
        return parsing
    }

    /**
     * Null when the question has no parsing or the parsing has no cwp.
     */
    private fun getCwp(bean: SheetQuestionBean): SheetParsingCwpBean? {
        return getParsing(bean)?.getCwp()
    }
}

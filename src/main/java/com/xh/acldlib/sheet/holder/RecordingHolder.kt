/*
 * Shows one recording-type answer-sheet question as a list row, and the SheetScene fixed at
 * construction decides which parts of the shared layout are visible: the teacher detail and edit
 * view, the student recording view, a read-only review, or a single-question marking panel with
 * handwriting and right/half/wrong buttons. The constructor wires the listeners for that scene
 * once. setData must then run on every bind to store the question bean and the combination bean,
 * which every listener and later refresh reads at the moment it fires. Partial updates arrive as
 * payload strings through onNotifyItemChanged and refresh only the matching child view. Marking
 * writes score fields straight into the bean and reports through the internal callback, while
 * recording, playback and parsing actions go out through the sheet callback.
 */
package com.xh.acldlib.sheet.holder

import android.graphics.Point
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.R
import com.xh.acldlib.constants.Constants
import com.xh.acldlib.event.TitleScoreEvent
import com.xh.acldlib.event.TitleScoreSonEvent
import com.xh.acldlib.score.Convert.format
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.ISheetWriteCorrectCallback
import com.xh.acldlib.sheet.SheetHelper
import com.xh.acldlib.sheet.SheetTools
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.helper.SheetParsingDataViewHelper
import com.xh.acldlib.sheet.view.recording.RecordingStuDoView
import com.xh.acldlib.sheet.view.recording.RecordingStuReviseView
import com.xh.acldlib.sheet.view.recording.RecordingTchDetailView
import com.xh.acldlib.utils.LibTimeUtils
import com.xh.acldlib.utils.NumberUtil
import com.xh.acldlib.widget.SheetCorrectScoreView
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.xh.questiontype.utils.QTStringUtils
import com.xh.questiontype.widget.QTHandWritingBgFrameLayout
import com.xh.questiontype.widget.TextCorrectScoreView
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.show
import com.pribelio.widget.question.api.view.onSaveStroke
import com.pelnotor.xh_handwriting.DrawType
import com.pelnotor.xh_handwriting.HandWritingView
import org.greenrobot.eventbus.EventBus

/**
 * The inflated layout holds the child views for every scene, and init only makes the ones for its
 * scene visible, so a holder keeps the scene it was created with for its whole life.
 */
class RecordingHolder(
    vg: ViewGroup,
    showAnswer: Boolean,
    sheetScene: SheetScene,
    column: Int,
    internalCallback: IInternalCallback
) : SheetHolder(
    LayoutInflater.from(vg.context).inflate(R.layout.lib_item_sheet_recording, vg, false),
    sheetScene, column, internalCallback
), View.OnClickListener {
    /**
     * Read only in the lookWork path, where together with bean.isShowBoard it decides whether the
     * student exhibition button appears.
     */
    private val showAnswer: Boolean = showAnswer

    /**
     * Keys compared, as strings, against the first payload in onNotifyItemChanged: reply refreshes
     * the student do-view, max time and answer refresh the teacher detail view, and revise
     * refreshes the revise label and revise view.
     */
    companion object {
        const val PAYLOAD_REPLY_RECORDING: String = "PAYLOAD_REPLY_RECORDING"
        const val PAYLOAD_MAX_TIME: String = "PAYLOAD_MAX_TIME"
        const val PAYLOAD_ANSWER_RECORDING: String = "PAYLOAD_ANSWER_RECORDING"
        const val PAYLOAD_REVISE_RECORDING: String = "PAYLOAD_REVISE_RECORDING"
    }

    private val tvNum: TextView = itemView.findViewById(R.id.tv_num)
    /**
     * The skip variants mirror the normal title row and are shown instead of it when the question
     * was skipped (bean.isDoNot), as chosen in initCommonView.
     */
    private val tv_num_skip: TextView = itemView.findViewById(R.id.tv_num_skip)
    private val tv_title_skip: TextView = itemView.findViewById(R.id.tv_title_skip)
    private val llQuestion: FrameLayout = itemView.findViewById(R.id.ll_question)
    private val tvRevise: TextView = itemView.findViewById(R.id.tvRevise)
    private val tvReviseSkip: TextView = itemView.findViewById(R.id.tvReviseSkip)
    private val handWritingView: HandWritingView = itemView.findViewById(R.id.handWritingView)
    private val llJudgeResult: LinearLayout = itemView.findViewById(R.id.ll_judge_result)
    private val ivError: ImageView = itemView.findViewById(R.id.iv_error)
    private val ivHalf: ImageView = itemView.findViewById(R.id.iv_half)
    private val ivRight: ImageView = itemView.findViewById(R.id.iv_right)
    private val flStatisticsInfo: FrameLayout = itemView.findViewById(R.id.flStatisticsInfo)
    private val ivStatisticsInfo: ImageView = itemView.findViewById(R.id.ivStatisticsInfo)
    private val tvStatisticsInfo: TextView = itemView.findViewById(R.id.tv_statistics_info)
    private val correctScoreView: SheetCorrectScoreView =
        itemView.findViewById(R.id.correct_score_view)
    /**
     * Nullable because the lookup may find no such view in this layout, so every access goes
     * through a safe call.
     */
    private val lookCorrectScoreTv: TextCorrectScoreView? =
        itemView.findViewById(R.id.correct_score_tv)
    private val tvSmartNum: TextView = itemView.findViewById(R.id.tv_smart_num)
    private val tvSmartNumSkip: TextView = itemView.findViewById(R.id.tv_smart_num_skip)
    private val tvDetail: TextView = itemView.findViewById(R.id.tv_detail)
    private val tvDetailSkip: TextView = itemView.findViewById(R.id.tv_detail_skip)
    private val tvSonScore: TextView = itemView.findViewById(R.id.tv_son_score)
    /**
     * Second edit mask and its selection overlay, both nullable; flMask1 is shown in edit mode
     * only when the base flMask is hidden, and a tap on it toggles selection.
     */
    private val flMask1: View? = itemView.findViewById(R.id.fl_mask1)
    private val flSelectView1: View? = itemView.findViewById(R.id.fl_select_view1)
    private val ll_question_title: View = itemView.findViewById(R.id.ll_question_title)
    private val ll_question_title_skip: View = itemView.findViewById(R.id.ll_question_title_skip)
    private val v_content: View = itemView.findViewById(R.id.v_content)
    private val v_content_skip: View = itemView.findViewById(R.id.v_content_skip)
    private val singleSkip: View = itemView.findViewById(R.id.singleSkip)
    private val ivParsing: ImageView = itemView.findViewById(R.id.iv_parsing)
    /**
     * Null until the first setData; listeners are attached in init before any data exists, so each
     * one checks this field first and does nothing while it is null.
     */
    private var mBean: SheetQuestionBean? = null
    /**
     * Group data for the whole question (all sub-question beans, ids, totals, states); several
     * paths treat a null group as an empty or single-question group.
     */
    internal var mCombinationBean: SheetCombinationBean? = null
    /**
     * Gates the revise (emendation) UI and, in lookWork, whether the handwriting view accepts
     * paint settings; set by every setData.
     */
    private var isEmendOpen: Boolean = false
    /**
     * Passed unchanged to the revise view's init.
     */
    private var isNeedEmend: Boolean = false

    /**
     * Reset to false on every bind in initCommonView.
     */
    private var flMaskCanShow = false//遮罩是否可以显示

    init {
        // Each i/o pair marks method entry and exit for Matrix trace timing; every early return in
        // this class calls o before leaving so the pairs stay balanced.
        AppMethodBeat.i(101269)
        // Base-class mask gets its default margins here; onEditChange later switches it between
        // these margins and a variant with extra bottom space.
        flMask?.apply {
            SheetTools.updateGroupWidthMargin(this, 0f, 22f, 0f, 22f, 0f)
        }
        // Listeners are bound once per holder according to the fixed scene; because they read
        // mBean and mCombinationBean when fired, they always act on whatever setData stored last.
        when (sheetScene) {
            SheetScene.details -> {
                itemView.findViewById<RecordingTchDetailView>(R.id.v_create).visible()
            }

            SheetScene.modifyScore -> {
                itemView.findViewById<RecordingTchDetailView>(R.id.v_create).visible()
                // The normal and the skip title rows both post the same event carrying every
                // question id of the group, so whichever row is visible opens the same group-score
                // action.
                tvDetail.setOnClickListener {
                    AppMethodBeat.i(101352)
                    mCombinationBean?.also {
                        EventBus.getDefault().post(
                            TitleScoreEvent(
                                it.allQuestionIds,
                                10000L, SheetQuestionType.RECORDING
                            )
                        )
                    }
                    AppMethodBeat.o(101352)
                }
                tvDetailSkip.setOnClickListener {
                    AppMethodBeat.i(101354)
                    mCombinationBean?.also {
                        EventBus.getDefault().post(
                            TitleScoreEvent(
                                it.allQuestionIds,
                                10000L, SheetQuestionType.RECORDING
                            )
                        )
                    }
                    AppMethodBeat.o(101354)
                }
                // Posts an event for just this sub-question's bean; before the first setData the
                // tap is ignored.
                tvSonScore.setOnClickListener {
                    AppMethodBeat.i(101357)
                    val b = mBean ?: run {
                        AppMethodBeat.o(101357)
                        return@setOnClickListener
                    }
                    EventBus.getDefault().post(TitleScoreSonEvent(b))
                    AppMethodBeat.o(101357)
                }
            }

            SheetScene.edit -> {
                itemView.findViewById<RecordingTchDetailView>(R.id.v_create).visible()
                // Long press reports the question's id, type, group total and scoring rules;
                // returning false when any of the callback, bean or group is missing leaves the
                // event unconsumed.
                itemView.setOnLongClickListener {
                    AppMethodBeat.i(101363)
                    if (sheetCallback == null || mBean == null || mCombinationBean == null) {
                        AppMethodBeat.o(101363)
                        return@setOnLongClickListener false
                    }
                    sheetCallback?.onQuestionLongClick(
                        it,
                        mBean!!.id,
                        mBean!!.type,
                        mCombinationBean!!.totalScoreLong,
                        1,
                        mBean!!.checkScore,
                        mBean!!.halfRules,
                        mBean?.errorRules,
                        null, null
                    )
                    AppMethodBeat.o(101363)
                    return@setOnLongClickListener true
                }
                // Stores the ACTION_DOWN position as a Point in the view's tag and returns false,
                // so the touch is not consumed and click and long-click handling still run.
                itemView.setOnTouchListener { v, event ->
                    AppMethodBeat.i(101365)
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        v.tag =
                            Point(event.x.toInt(), event.y.toInt())
                    }
                    AppMethodBeat.o(101365)
                    return@setOnTouchListener false
                }
                // The new selection state is the inverse of the overlay's current visibility, so
                // the overlay is the source of truth; setViewSelectedByEdit shows or hides it,
                // then onSelectChange writes the state into the bean and notifies the internal
                // callback.
                flMask1?.setOnClickListener {
                    AppMethodBeat.i(101368)
                    if (flSelectView1 == null) {
                        AppMethodBeat.o(101368)
                        return@setOnClickListener
                    }
                    // flSelectView1 was null-checked just above, so it is read here without a safe
                    // call.
                    val select = !flSelectView1.isVisible
                    setViewSelectedByEdit(select)
                    onSelectChange(select)
                    AppMethodBeat.o(101368)
                }
                tvDetail.setOnClickListener {
                    AppMethodBeat.i(101371)
                    mCombinationBean?.also {
                        EventBus.getDefault().post(
                            TitleScoreEvent(
                                it.allQuestionIds,
                                10000L, SheetQuestionType.RECORDING
                            )
                        )
                    }
                    AppMethodBeat.o(101371)
                }
                tvDetailSkip.setOnClickListener {
                    AppMethodBeat.i(101374)
                    mCombinationBean?.also {
                        EventBus.getDefault().post(
                            TitleScoreEvent(
                                it.allQuestionIds,
                                10000L, SheetQuestionType.RECORDING
                            )
                        )
                    }
                    AppMethodBeat.o(101374)
                }
                tvSonScore.setOnClickListener {
                    AppMethodBeat.i(101375)
                    val b = mBean ?: run {
                        AppMethodBeat.o(101375)
                        return@setOnClickListener
                    }
                    EventBus.getDefault().post(TitleScoreSonEvent(b))
                    AppMethodBeat.o(101375)
                }
            }

            SheetScene.allCorrect -> {
                itemView.findViewById<RecordingTchDetailView>(R.id.v_create).visible()
                // The statistics highlight is set and reported only when not already selected, so
                // repeated taps do not resend it; the item-click callback with the handwriting
                // size and question indices is skipped for skipped (isDoNot) questions, though the
                // highlight still happens for them.
                itemView.setOnClickListener {
                    AppMethodBeat.i(101382)
                    if (!tvStatisticsInfo.isSelected && mBean != null) {
                        //非选中才刷新点评项
                        tvStatisticsInfo.isSelected = true
                        flStatisticsInfo.isSelected = true
                        ivStatisticsInfo.isSelected = true
                        // Tells the internal callback which question and sub-question now own the
                        // highlight; it can then call setStatisticsSelectedStyle on other holders
                        // to clear theirs.
                        internalCallback.onStatisticsViewSelectChange(
                            mBean!!.id,
                            mBean!!.sonIndex, this@RecordingHolder
                        )
                    }
                    if (sheetCallback == null || mBean == null || mBean!!.isDoNot) {
                        AppMethodBeat.o(101382)
                        return@setOnClickListener
                    }
                    sheetCallback?.onAllCorrectItemClickListener(
                        it,
                        handWritingView.getmWidth(),
                        handWritingView.getmHeight(),
                        mBean!!.questionIndex,
                        mBean!!.sonIndex,
                        mBean!!.threeIndex,
                        mBean!!.fourIndex
                    )
                    AppMethodBeat.o(101382)
                }
                itemView.setOnLongClickListener {
                    AppMethodBeat.i(101387)
                    if (sheetCallback == null || mBean == null || mCombinationBean == null) {
                        AppMethodBeat.o(101387)
                        return@setOnLongClickListener false
                    }
                    sheetCallback?.onQuestionLongClick(
                        it,
                        mBean!!.id,
                        mBean!!.type,
                        mCombinationBean!!.totalScoreLong,
                        1,
                        mBean!!.checkScore,
                        mBean!!.halfRules,
                        mBean?.errorRules,
                        null, null
                    )
                    AppMethodBeat.o(101387)
                    return@setOnLongClickListener true
                }
                flStatisticsInfo.visible()
                // The total-exhibition button passes the bean and the group's states, which may be
                // null; its visibility is set per bind in setData.
                itemView.findViewById<TextView>(R.id.tvTotalExhibition)
                    ?.shakeClickNoMsg {
                        AppMethodBeat.i(101150)
                        val localBean = mBean ?: run {
                            AppMethodBeat.o(101150)
                            return@shakeClickNoMsg
                        }
                        sheetCallback?.onClickTotalExhibition(localBean, mCombinationBean?.states)
                        AppMethodBeat.o(101150)
                    }
            }

            SheetScene.doWork -> {
                itemView.findViewById<LinearLayout>(R.id.v_other).visible()
                itemView.findViewById<RecordingStuDoView>(R.id.v_stu_do).visible()
                // In doWork every touch on the row is forwarded to ontouch and never consumed.
                itemView.setOnTouchListener { _, _ ->
                    AppMethodBeat.i(101391)
                    sheetCallback?.ontouch()
                    AppMethodBeat.o(101391)
                    return@setOnTouchListener false
                }
            }

            SheetScene.lookWork -> {
                itemView.findViewById<LinearLayout>(R.id.v_other).visible()
                llJudgeResult.visible()
            }

            // Marking scenes enable drawing in the teacher colour and register saveHandwriting as
            // the stroke-save hook, so strokes land in bean.tchCorrect; the three judge icons all
            // route to onClick.
            SheetScene.singleCorrect, SheetScene.singleFullRoll -> {
                itemView.findViewById<LinearLayout>(R.id.v_other).visible()
                itemView.findViewById<QTHandWritingBgFrameLayout>(R.id.tchCorrectGroup).visible()

                // The geometry paint colour is set to the same teacher colour as the pen so shapes
                // and freehand strokes match.
                handWritingView.setCanDraw(true)
                handWritingView.setPenColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                handWritingView.onSaveStroke(saveHandwriting)
                handWritingView.setGeometryPaintColor(Constants.SHEET_TEACHER_PAINT_COLOR)

                ivRight.setOnClickListener(this)
                ivError.setOnClickListener(this)
                ivHalf.setOnClickListener(this)
            }

            else -> {}
        }
        AppMethodBeat.o(101269)
    }

    override fun setViewSelectedByEdit(isSelected: Boolean) {
        AppMethodBeat.i(101270)
        // The base class handles its own selection state first; this holder then shows or hides
        // its extra overlay to match.
        super.setViewSelectedByEdit(isSelected)
        flSelectView1?.visibility = if (isSelected) View.VISIBLE else View.GONE
        AppMethodBeat.o(101270)
    }

    /**
     * Must run on every bind before any interaction: it stores the fields first because the
     * scene-specific init methods and the init listeners read them, then runs the common setup for
     * all scenes, then the setup for this holder's scene.
     */
    fun setData(
        bean: SheetQuestionBean, combinationBean: SheetCombinationBean?,
        isEmendOpen: Boolean, isNeedEmend: Boolean
    ) {
        AppMethodBeat.i(101282)
        mBean = bean
        mCombinationBean = combinationBean
        this.isEmendOpen = isEmendOpen
        this.isNeedEmend = isNeedEmend
        initCommonView(bean, combinationBean)
        when (sheetScene) {
            SheetScene.details, SheetScene.modifyScore, SheetScene.edit -> {
                initEditView()
            }

            // allCorrect fills the statistics text, reuses the teacher detail setup, and shows the
            // total-exhibition button only when the bean asks for it.
            SheetScene.allCorrect -> {
                setStatisticsInfo(tvStatisticsInfo, bean.statisticsInfo, flStatisticsInfo)
                initEditView()
                itemView.findViewById<TextView>(R.id.tvTotalExhibition)
                    ?.show(bean.isShowTotalExhibition)
            }

            SheetScene.doWork -> {
                initDoWorkView()
            }

            SheetScene.lookWork -> {
                initLookView()
            }

            SheetScene.singleCorrect, SheetScene.singleFullRoll -> {
                initSingleCorrectView()
            }

            else -> {}
        }
        AppMethodBeat.o(101282)
    }

    /**
     * 初始化公共View
     */
    private fun initCommonView(
        bean: SheetQuestionBean,
        combinationBean: SheetCombinationBean?
    ) {
        AppMethodBeat.i(101285)
        // Both the normal and skip number views get the same text, then handleEditNum may adjust
        // each one.
        tvNum.text = bean.questionNum
        tv_num_skip.text = bean.questionNum
        internalCallback.handleEditNum(bean, tvNum)
        internalCallback.handleEditNum(bean, tv_num_skip)
        // Only the first sub-question (sonIndex 0) shows the question block, so a group shows one
        // shared header above all its sub-questions.
        if (bean.sonIndex != 0) {
            llQuestion.visibility = View.GONE
        } else {
            llQuestion.visibility = View.VISIBLE
        }
        // Sub-numbers appear only when the group holds more than one question; a null group counts
        // as 0 and hides them.
        if ((combinationBean?.totalNum ?: 0) > 1) {
            tvSmartNum.visibility = View.VISIBLE
            tvSmartNumSkip.visibility = View.VISIBLE
        } else {
            tvSmartNum.visibility = View.GONE
            tvSmartNumSkip.visibility = View.GONE
        }
        tvSmartNum.text = bean.sonNum
        tvSmartNumSkip.text = bean.sonNum
        internalCallback.handleEditNum(bean, tvSmartNum)
        internalCallback.handleEditNum(bean, tvSmartNumSkip)

        "${combinationBean?.listSize}小题  共${combinationBean?.totalScore}分".apply {
            tvDetail.text = this
            tvDetailSkip.text = this
        }
        tvSonScore.text = "${bean.totalScore}分"
        // All skip views are hidden first, because recycled holders may still show them from an
        // earlier bind; the branch below turns on only the ones this bean needs.
        ll_question_title.show(!bean.isDoNot)
        v_content.show(!bean.isDoNot)
        ll_question_title_skip.show(false)
        v_content_skip.show(false)
        singleSkip.show(false)
        flMaskCanShow = false
        // A skipped first sub-question in a multi-question group shows the skip header with the
        // group detail and the skip content; a skipped single question shows the singleSkip banner
        // with a selected number; a skipped later sub-question shows only the skip content.
        if (bean.isDoNot) {
            if (bean.sonIndex == 0) {
                ll_question_title_skip.show(true)
                if ((combinationBean?.totalNum ?: 0) > 1) {
                    tv_num_skip.isSelected = false
                    tvDetailSkip.show(true)
                    tv_title_skip.gone()
                    v_content_skip.show(true)
                } else {
                    tv_num_skip.isSelected = true
                    tv_title_skip.gone()
                    tvDetailSkip.show(false)
                    flMaskCanShow = false
                    singleSkip.show(true)
                }
            } else {
                v_content_skip.show(true)
            }
        }
        // The parsing icon is rebuilt on every bind, since the parsing data or the skip state may
        // differ from the previous bean.
        handleParsing(bean)
        AppMethodBeat.o(101285)
    }

    private fun initEditView() {
        AppMethodBeat.i(101286)
        // Captures the bean in b, so the callbacks below keep acting on the bean that was bound
        // when they were created.
        val b = mBean ?: run {
            AppMethodBeat.o(101286)
            return
        }

        itemView.findViewById<RecordingTchDetailView>(R.id.v_create).apply {
            init(b, sheetScene)
            // The sheet callback handles the max-time change and, when it calls back, the teacher
            // view is looked up again and asked to refresh its shown maximum duration.
            onRecordingChangeMaxTime {
                AppMethodBeat.i(106931)
                internalCallback.sheetCallback?.onRecordingChangeMaxTime(b) {
                    itemView.findViewById<RecordingTchDetailView>(R.id.v_create)
                        .refreshRecordingMaxDuration()
                }
                AppMethodBeat.o(106931)
            }
            onPlayRecording {
                AppMethodBeat.i(106245)
                // A recording with no url is passed on as an empty string rather than null.
                internalCallback.sheetCallback?.onPlayRecording(b, it.url ?: "")
                AppMethodBeat.o(106245)
            }
            // After the callback's recording flow finishes, the teacher view refreshes so the new
            // recording appears.
            onStartRecording {
                AppMethodBeat.i(107335)
                internalCallback.sheetCallback?.onStartRecording(b) {
                    itemView.findViewById<RecordingTchDetailView>(R.id.v_create)
                        .refreshRecordingView()
                }
                AppMethodBeat.o(107335)
            }
        }
        AppMethodBeat.o(101286)
    }


    private fun initDoWorkView() {
        AppMethodBeat.i(101287)
        val b = mBean ?: run {
            AppMethodBeat.o(101287)
            return
        }
        // Same pattern as the teacher view: the student view gets the bean, the group and the
        // scene, and its play and record actions are forwarded with the bound bean.
        itemView.findViewById<RecordingStuDoView>(R.id.v_stu_do)?.apply {
            init(b, mCombinationBean, sheetScene)
            onPlayRecording {
                AppMethodBeat.i(99304)
                internalCallback.sheetCallback?.onPlayRecording(b, it.url ?: "")
                AppMethodBeat.o(99304)
            }
            onStartRecording {
                AppMethodBeat.i(105571)
                internalCallback.sheetCallback?.onStartRecording(b) {
                    itemView.findViewById<RecordingStuDoView>(R.id.v_stu_do).refreshView()
                }
                AppMethodBeat.o(105571)
            }
        }
        AppMethodBeat.o(101287)
    }

    override fun onClick(v: View?) {
        AppMethodBeat.i(101276)
        // Nothing happens before data is bound; icons and score fields change only once a bean
        // exists.
        val answer = mBean ?: run {
            AppMethodBeat.o(101276)
            return
        }
        // Scores are stored scaled: writeScore keeps the scaled value and writeCorrect the display
        // value, which is the scaled value divided by 10000.
        val score = answer.score
        when (v?.id) {
            // Icons always update, but the bean fields and the callback change only when the
            // result actually differs, so tapping the active button again does nothing more.
            R.id.iv_error -> {
                ivError.setImageResource(R.drawable.lib_ic_error_red)
                ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                if (answer.judgeResult != JudgeResult.ERROR) {
                    // A wrong judgement writes a score of 0 in both the scaled and the display
                    // field.
                    answer.writeScore = 0
                    answer.writeCorrect = "0"
                    answer.judgeResult = JudgeResult.ERROR
                    //答案为空的情况下 需要把本题的判定结果 同步给答案空字段
                    if (answer.isEmptyStuReply()) {
                        answer.emptyStuReplyProof = JudgeResult.ERROR.value
                    }
                    internalCallback.onJudgeResultChange(answer.id, JudgeResult.ERROR)
                }
            }

            R.id.iv_half -> {
                ivError.setImageResource(R.drawable.lib_ic_error_gray)
                ivHalf.setImageResource(R.drawable.lib_ic_half_red)
                ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                if (answer.judgeResult != JudgeResult.HALF) {
                    answer.judgeResult = JudgeResult.HALF
                    // Half credit is half the display score, kept to one decimal place; for
                    // example a scaled score of 50000 gives 50000 / 20000 = 2.5, so writeScore
                    // becomes 25000 and writeCorrect "2.5".
                    val addScore =
                        NumberUtil.get1PointDouble(format(score) * 1.0 / 20000) //一位小数
                    val value = addScore * 10000
                    answer.writeScore = value.toLong()
                    answer.writeCorrect = addScore.toString()
                    //答案为空的情况下 需要把本题的判定结果 同步给答案空字段
                    if (answer.isEmptyStuReply()) {
                        answer.emptyStuReplyProof = JudgeResult.HALF.value
                    }
                    internalCallback.onJudgeResultChange(answer.id, JudgeResult.HALF)
                }
            }

            R.id.iv_right -> {
                ivError.setImageResource(R.drawable.lib_ic_error_gray)
                ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                ivRight.setImageResource(R.drawable.lib_ic_right_red)
                if (answer.judgeResult != JudgeResult.RIGHT) {
                    answer.judgeResult = JudgeResult.RIGHT
                    // Full credit copies the scaled score, and the display value is that divided
                    // by 10000 to one decimal; for example 50000 gives writeCorrect "5.0".
                    answer.writeScore = format(answer.score)
                    answer.writeCorrect =
                        NumberUtil.get1PointDouble(format(score) / 10000.toDouble())
                            .toString()
                    //答案为空的情况下 需要把本题的判定结果 同步给答案空字段
                    if (answer.isEmptyStuReply()) {
                        answer.emptyStuReplyProof = JudgeResult.RIGHT.value
                    }
                    internalCallback.onJudgeResultChange(answer.id, JudgeResult.RIGHT)
                }
            }
        }
        AppMethodBeat.o(101276)
    }

    override fun onNotifyItemChanged(position: Int, payloads: MutableList<Any>) {
        AppMethodBeat.i(101281)
        // The base class handles the payload first; here only the first payload is looked at, and
        // any key not matched below does nothing more.
        super.onNotifyItemChanged(position, payloads)
        when (payloads.firstOrNull()?.toString()) {
            "PAYLOAD_PARSING" -> {
                mBean?.let { handleParsing(it) }
            }

            PAYLOAD_REPLY_RECORDING -> {
                itemView.findViewById<RecordingStuDoView>(R.id.v_stu_do).refreshView()
            }

            PAYLOAD_MAX_TIME -> {
                itemView.findViewById<RecordingTchDetailView>(R.id.v_create)
                    .refreshRecordingMaxDuration()
            }

            PAYLOAD_ANSWER_RECORDING -> {
                itemView.findViewById<RecordingTchDetailView>(R.id.v_create)
                    .refreshRecordingView()
            }

            PAYLOAD_REVISE_RECORDING -> {
                // The revise label is recomputed first, because the group's revise state may have
                // changed, and then the revise view refreshes itself.
                initStuReviseTextView()
                itemView.findViewById<RecordingStuReviseView>(R.id.v_revise).refreshView()
            }
        }
        AppMethodBeat.o(101281)
    }

    /**
     * Read-only review of a marked answer: the student's recording, the teacher's strokes, the
     * score and the judgement icon, followed by the revise area.
     */
    private fun initLookView() {
        AppMethodBeat.i(101291)
        val b = mBean ?: run {
            AppMethodBeat.o(101291)
            return
        }

        initShowStuReplyView()
        // llAddOrLess comes from the base class and is hidden here, so the handwriting height
        // cannot be changed while reviewing.
        llAddOrLess?.gone()
        // The teacher's handwriting group is shown only when strokes exist; it is then loaded
        // non-editable at the saved tempItemLevel height.
        if (b.tchCorrect.isNullOrBlank()) {
            itemView.findViewById<QTHandWritingBgFrameLayout>(R.id.tchCorrectGroup).gone()
        } else {
            itemView.findViewById<QTHandWritingBgFrameLayout>(R.id.tchCorrectGroup).visible()
            handWritingView.setCanDraw(false)
            SheetTools.onLoadHandWriting(
                handWritingView,
                b.tchCorrect, b.tempItemLevel, Constants.getSheetArtLevelHeight()
            )
        }
        // isShowBoard is nullable, and a null value counts as false, so the exhibition button
        // shows only when showAnswer is set and the bean explicitly allows it.
        if (showAnswer && b.isShowBoard == true) {
            itemView.findViewById<TextView>(R.id.tvStuExhibition).visible()
            itemView.findViewById<TextView>(R.id.tvStuExhibition).setOnClickListener {
                AppMethodBeat.i(101396)
                sheetCallback?.displayBoard(
                    b.sheetQuestionIndex, b.sonQuestionIndex,
                    b.threeQuestionIndex, b.questionType, mCombinationBean?.states ?: emptyMap()
                )
                AppMethodBeat.o(101396)
            }
        } else {
            itemView.findViewById<TextView>(R.id.tvStuExhibition).gone()
        }
        // The score badge is hidden when no score was written; otherwise QTStringUtils formats
        // writeCorrect for display.
        if (TextUtils.isEmpty(b.writeCorrect)) {
            lookCorrectScoreTv?.visibility = View.GONE
        } else {
            lookCorrectScoreTv?.visibility = View.VISIBLE
            lookCorrectScoreTv?.text = QTStringUtils.formatToIntStr(b.writeCorrect)
        }

        // Only RIGHT and HALF get their own icons; every other result, NONE included, shows the
        // red error icon.
        if (b.judgeResult == JudgeResult.RIGHT) {
            ivError.visibility = View.GONE
            ivHalf.visibility = View.GONE
            ivRight.visibility = View.VISIBLE
            ivRight.setImageResource(R.drawable.lib_ic_right_red)
        } else if (b.judgeResult == JudgeResult.HALF) {
            ivError.visibility = View.GONE
            ivHalf.visibility = View.VISIBLE
            ivRight.visibility = View.GONE
            ivHalf.setImageResource(R.drawable.lib_ic_half_red)
        } else {
            ivError.visibility = View.VISIBLE
            ivHalf.visibility = View.GONE
            ivRight.visibility = View.GONE
            ivError.setImageResource(R.drawable.lib_ic_error_red)
        }
        initStuReviseView()
        AppMethodBeat.o(101291)
    }

    /**
     * Marking setup in order: show the student's reply, set the empty-strokes tip, load any saved
     * teacher strokes at the saved height, then the score or judge controls, then the revise area.
     */
    private fun initSingleCorrectView() {
        AppMethodBeat.i(101292)
        val b = mBean ?: run {
            AppMethodBeat.o(101292)
            return
        }

        initShowStuReplyView()
        updateTchCorrectTip()
        SheetTools.onLoadHandWriting(
            handWritingView,
            b.tchCorrect,
            b.tempItemLevel,
            Constants.getSheetArtLevelHeight()
        )
        initSingleCorrect(b)
        initStuReviseView()
        AppMethodBeat.o(101292)
    }

    private fun initShowStuReplyView() {
        AppMethodBeat.i(101293)
        val b = mBean ?: run {
            AppMethodBeat.o(101293)
            return
        }

        // A null reply shows the "not done" label and disables nothing else; a present reply shows
        // its duration and plays it on tap.
        val recordingStuReply = b.getRecordingAudioStuAnswerBean()
        if (recordingStuReply != null) {
            itemView.findViewById<LinearLayout>(R.id.v_stu_look_do).visible()
            itemView.findViewById<TextView>(R.id.v_stu_look_not_do).gone()
            itemView.findViewById<TextView>(R.id.tv_stu_look_do_record_duration).text =
                LibTimeUtils.secToTime((recordingStuReply.duration ?: 0L) / 1000)
            itemView.findViewById<LinearLayout>(R.id.v_stu_look_do).shakeClickNoMsg {
                AppMethodBeat.i(102581)
                internalCallback.sheetCallback?.onPlayRecording(b, recordingStuReply.url ?: "")
                AppMethodBeat.o(102581)
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.v_stu_look_do).gone()
            itemView.findViewById<TextView>(R.id.v_stu_look_not_do).visible()
        }
        AppMethodBeat.o(101293)
    }

    private fun initStuReviseView() {
        AppMethodBeat.i(101300)
        // Without emendation open the revise view is left as it is, and none of its listeners are
        // set.
        if (!isEmendOpen) {
            AppMethodBeat.o(101300)
            return
        }
        val b = mBean ?: run {
            AppMethodBeat.o(101300)
            return
        }
        val allFinish = if (SheetScene.lookWork == sheetScene) {
            mCombinationBean?.lists?.any { it.judgeResult != JudgeResult.RIGHT && !it.isDoNot } ?: false
        } else {
            mCombinationBean?.lists?.any {
                it.judgeResult != JudgeResult.RIGHT && !it.stuRevise.isNullOrBlank() && !it.isDoNot
            } ?: false
        }
        initStuReviseTextView()
        itemView.findViewById<RecordingStuReviseView>(R.id.v_revise).apply {
            // The revise view gets the bean, the scene and isNeedEmend, and its play and record
            // actions are forwarded with the bound bean.
            init(b, sheetScene, isNeedEmend)
            onPlayRecording {
                AppMethodBeat.i(100903)
                internalCallback.sheetCallback?.onPlayRecording(b, it.url ?: "")
                AppMethodBeat.o(100903)
            }
            onStartRecording {
                AppMethodBeat.i(99482)
                // After recording finishes, the revise label and the revise view both refresh, so
                // the new recording can flip the group to "revised".
                internalCallback.sheetCallback?.onStartRecording(b) {
                    initStuReviseTextView()
                    refreshView()
                }
                AppMethodBeat.o(99482)
            }
        }
        AppMethodBeat.o(101300)
    }

    private fun initStuReviseTextView() {
        AppMethodBeat.i(101305)
        // Scans the whole group: any non-skipped sub-question that is not RIGHT and has a blank
        // stuRevise makes the label "未订正" (not revised); otherwise it reads "已订正" (revised). For
        // example, [RIGHT, ERROR with no revise] reads not revised, and once that ERROR has revise
        // content it reads revised; an empty or null list reads revised.
        val allFinish = mCombinationBean?.lists?.any {
            it.judgeResult != JudgeResult.RIGHT && it.stuRevise.isNullOrBlank() && !it.isDoNot
        } ?: false
        if (allFinish) {
            tvRevise.isSelected = false
            tvRevise.text = "未订正"
            tvReviseSkip.isSelected = false
            tvReviseSkip.text = "未订正"
        } else {
            tvRevise.isSelected = true
            tvRevise.text = "已订正"
            tvReviseSkip.isSelected = true
            tvReviseSkip.text = "已订正"
        }
        AppMethodBeat.o(101305)
    }

    private fun initSingleCorrect(bean: SheetQuestionBean) {
        AppMethodBeat.i(101312)
        // Both panels must sit in FrameLayout parents for these casts to hold; correctArea 0 puts
        // them at the top end, and any other value puts them at the bottom end.
        val layoutParams1 = correctScoreView.layoutParams as FrameLayout.LayoutParams
        val layoutParams2 = llJudgeResult.layoutParams as FrameLayout.LayoutParams
        if (correctArea == 0) {
            layoutParams1.gravity = Gravity.TOP or Gravity.END
            layoutParams2.gravity = Gravity.TOP or Gravity.END
        } else {
            layoutParams1.gravity = Gravity.BOTTOM or Gravity.END
            layoutParams2.gravity = Gravity.BOTTOM or Gravity.END
        }
        // With typed score entry the score view replaces the judge icons, and internalCallback
        // must also implement ISheetWriteCorrectCallback, or this cast throws.
        if (isEnableWriteScore) {
            llJudgeResult.gone()
            correctScoreView.visible()

            (correctScoreView).onBindData(bean, internalCallback as ISheetWriteCorrectCallback)
        } else {
            llJudgeResult.visible()
            correctScoreView.gone()
            // NONE shows all three icons gray, so nothing looks chosen yet; a result other than
            // the three named ones falls through to the red error icon, as in review mode.
            if (bean.judgeResult == JudgeResult.NONE) {
                ivError.setImageResource(R.drawable.lib_ic_error_gray)
                ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                ivRight.setImageResource(R.drawable.lib_ic_right_gray)
            } else if (bean.judgeResult == JudgeResult.RIGHT) {
                ivError.setImageResource(R.drawable.lib_ic_error_gray)
                ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                ivRight.setImageResource(R.drawable.lib_ic_right_red)
            } else if (bean.judgeResult == JudgeResult.ERROR) {
                ivError.setImageResource(R.drawable.lib_ic_error_red)
                ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                ivRight.setImageResource(R.drawable.lib_ic_right_gray)
            } else if (bean.judgeResult == JudgeResult.HALF) {
                ivError.setImageResource(R.drawable.lib_ic_error_gray)
                ivHalf.setImageResource(R.drawable.lib_ic_half_red)
                ivRight.setImageResource(R.drawable.lib_ic_right_gray)
            } else {
                ivError.setImageResource(R.drawable.lib_ic_error_red)
                ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                ivRight.setImageResource(R.drawable.lib_ic_right_gray)
            }
        }
        AppMethodBeat.o(101312)
    }

    override fun onEditChange(edit: Boolean) {
        AppMethodBeat.i(101318)
        // In edit mode the mask appears only when some content area (normal, skip or singleSkip)
        // is visible, so an empty row gets no mask.
        flMask?.apply {
            show(edit && ((v_content.isVisible || v_content_skip.isVisible || singleSkip.isVisible)))
        }
        // Skip layouts get extra bottom margin on the mask; otherwise the default margins from
        // init are restored, since recycled holders may carry either set.
        if (v_content_skip.isVisible || singleSkip.isVisible) {
            flMask?.apply {
                SheetTools.updateGroupWidthMargin(this, 0f, 22f, 5f, 22f, 10f)
            }
        } else {
            flMask?.apply {
                SheetTools.updateGroupWidthMargin(this, 0f, 22f, 0f, 22f, 0f)
            }
        }
        // This must run after flMask's visibility is set: flMask1 shows only in edit mode and only
        // when flMask is hidden, so at most one of the two masks is visible.
        flMask1?.apply {
            show(edit && flMask?.visibility != View.VISIBLE)
        }
        AppMethodBeat.o(101318)
    }


    override fun onSelectChange(isSelected: Boolean) {
        AppMethodBeat.i(101321)
        // The selection is stored on the bean, so it survives recycling, and is reported with the
        // question id only when a bean is bound.
        mBean?.isSelected = isSelected
        if (mBean != null) internalCallback.onQuestionSelectChange(
            mBean!!.id,
            mBean!!, isSelected
        )
        AppMethodBeat.o(101321)
    }

    override fun isSelected(): Boolean? {
        AppMethodBeat.i(101322)
        // Returns null when no bean is bound, so callers can tell "no data" apart from "not
        // selected".
        return mBean?.isSelected.apply {
            AppMethodBeat.o(101322)
        }
    }

    /**
     * Scrolling needs no handling in this holder.
     */
    override fun onScrollStateChanged() {

    }

    override fun setPaintsListener(listener: HandWritingView.IGeometryViewListener?) {
        AppMethodBeat.i(101333)
        // The geometry listener is attached only in edit, allCorrect, doWork and singleCorrect, or
        // in lookWork with emendation open; in other scenes the call is ignored.
        if (sheetScene == SheetScene.edit || sheetScene == SheetScene.allCorrect
            || sheetScene == SheetScene.doWork || sheetScene == SheetScene.singleCorrect
            || (sheetScene == SheetScene.lookWork && isEmendOpen)
        )
            handWritingView.setGeometryViewListener(listener)
        AppMethodBeat.o(101333)
    }

    override fun setPaints(actionType: Int, drawType: DrawType, colorAndThickness: FloatArray?) {
        AppMethodBeat.i(101339)
        // Paint settings apply in the same scenes as the listener plus singleFullRoll; action and
        // draw type are always set there, but pen colour and thickness change only for a
        // two-element array of [colour, thickness], with the colour converted from float by toInt.
        if (sheetScene == SheetScene.edit || sheetScene == SheetScene.allCorrect
            || sheetScene == SheetScene.doWork || sheetScene == SheetScene.singleCorrect
            || sheetScene == SheetScene.singleFullRoll
            || (sheetScene == SheetScene.lookWork && isEmendOpen)
        ) {
            handWritingView.setActionType(actionType)
            handWritingView.setDrawType(drawType)
            if (colorAndThickness != null && 2 == colorAndThickness.size) {
                handWritingView.setPenColor(colorAndThickness[0].toInt())
                handWritingView.setGeometryPaintColor(colorAndThickness[0].toInt())
                handWritingView.setPaintSizeThreshold(colorAndThickness[1])
            }
        }
        AppMethodBeat.o(101339)
    }

    override fun isGeometryEditable(): Boolean {
        AppMethodBeat.i(101340)
        // Both checks pass the handwriting view's own state through unchanged.
        return handWritingView.isGeometryEditable.apply {
            AppMethodBeat.o(101340)
        }
    }

    override fun isStrokeChanged(): Boolean {
        AppMethodBeat.i(101341)
        return handWritingView.isStrokeChange.apply {
            AppMethodBeat.o(101341)
        }
    }

    //自动保存笔迹回调
    override fun saveHandwriting() {
        // Called by the stroke-save hook and after area changes; it saves only in the marking
        // scenes, writing the current strokes into tchCorrect and refreshing the tip so it hides
        // once strokes exist.
        AppMethodBeat.i(101342)
        val strokes = handWritingView.strokes
        if (sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
            mBean?.tchCorrect = strokes
            updateTchCorrectTip()
            LogUtils.d(RecordingHolder::class.java, "保存笔迹 ==>>> ${mBean?.questionNum}")
        }
        AppMethodBeat.o(101342)
    }

    override fun addArea(view: View) {
        AppMethodBeat.i(101343)
        // After the base class adds the area, the handwriting view is grown one level and the new
        // level is kept in tempItemLevel, so later loads restore the same height; strokes are then
        // saved.
        super.addArea(view)
        mBean?.also {
            it.tempItemLevel = SheetTools.updateHandWritingViewHeight(
                handWritingView, true,
                Constants.getSheetArtLevelHeight(), 0
            )
            saveHandwriting()
        }
        AppMethodBeat.o(101343)
    }

    override fun lessArea(view: View) {
        AppMethodBeat.i(101344)
        // Mirror of addArea: the view shrinks one level, the level is recorded, and strokes are
        // saved again.
        super.lessArea(view)
        mBean?.also {
            it.tempItemLevel = SheetTools.updateHandWritingViewHeight(
                handWritingView, false,
                Constants.getSheetArtLevelHeight(), 0
            )
            saveHandwriting()
        }
        AppMethodBeat.o(101344)
    }

    /**
     * 刷新老师批阅提示
     */
    private fun updateTchCorrectTip() {
        AppMethodBeat.i(101345)
        // The "teacher correction" tip is visible only while tchCorrect is null or blank.
        itemView.findViewById<TextView>(R.id.tv_tchCorrect_tip).show(
            mBean?.tchCorrect.isNullOrBlank()
        )
        AppMethodBeat.o(101345)
    }

    /**
     * 点评 点击item高亮处理
     */
    override fun setStatisticsSelectedStyle(questionId: String?, sonIndex: Int?) {
        AppMethodBeat.i(101346)
        super.setStatisticsSelectedStyle(questionId, sonIndex)
        // Highlight only when both the id and the sub-question index match, with a null sonIndex
        // counted as 0; called on each holder, this leaves only the matching row highlighted.
        var select = mBean != null && mBean?.id == questionId && mBean?.sonIndex == (sonIndex ?: 0)
        tvStatisticsInfo.isSelected = select
        flStatisticsInfo.isSelected = select
        ivStatisticsInfo.isSelected = select
        AppMethodBeat.o(101346)
    }


    /***
     * 处理解析描述
     * */
    private fun handleParsing(bean: SheetQuestionBean) {
        AppMethodBeat.i(101349)
        // The icon and both listeners are cleared first, so a recycled holder cannot keep a
        // previous bean's handlers when the checks below return early.
        ivParsing.gone()
        ivParsing.setOnClickListener(null)
        ivParsing.setOnLongClickListener(null)
        if (!internalCallback.isSupportParsing()) {
            AppMethodBeat.o(101349)
            return
        }
        if (bean.isDoNot) {
            // 此题跳过作答 不显示解析描述
            AppMethodBeat.o(101349)
            return
        }
        // canEditParsing depends only on the scene and controls the long-press edit on existing
        // parsing; canEdit also needs the bean to allow creation and controls the create icon.
        val canEditParsing = SheetHelper.canEditParsing(sheetScene)
        val canEdit = canEditParsing && bean.canCreateParsing()
        val parsing = getParsing(bean)
        // With no parsing yet, the create icon appears only when editing is allowed; a tap passes
        // the bean converted into parsing data together with the parsing types it may create.
        if (null == parsing) {
            if (canEdit) {
                ivParsing.visible()
                ivParsing.setImageResource(R.mipmap.ic_wk_wl)
                ivParsing.setOnClickListener {
                    AppMethodBeat.i(101399)
                    internalCallback.sheetCallback?.showParsingCreate(
                        it, with(SheetParsingDataViewHelper) { bean.toParsing() },
                        with(SheetParsingBean) { bean.getCanCreateType() }
                    )
                    AppMethodBeat.o(101399)
                }
            }
        } else {
            // Existing photo parsing plays on tap and, where the scene allows editing, opens the
            // editor on long press; a null photo list becomes an empty one.
            if (parsing.isPhoto()) {
                ivParsing.visible()
                ivParsing.setImageResource(R.mipmap.ic_wk_jx)
                val photoList = parsing.photoList ?: arrayListOf()
                if (canEditParsing) ivParsing.setOnLongClickListener {
                    AppMethodBeat.i(101401)
                    internalCallback.sheetCallback?.showEditParsingPhoto(it, photoList, parsing)
                    AppMethodBeat.o(101401)
                    true
                }
                ivParsing.shakeClickNoMsg {
                    AppMethodBeat.i(101590)
                    internalCallback.sheetCallback?.playParsingPhoto(photoList, parsing, canEditParsing)
                    AppMethodBeat.o(101590)
                }
            } else if (parsing.isCwp()) {
                ivParsing.visible()
                ivParsing.setImageResource(R.mipmap.ic_wk_lz)
                val cwp = parsing.getCwp()
                if (canEditParsing) ivParsing.setOnLongClickListener {
                    AppMethodBeat.i(101402)
                    if (cwp != null) internalCallback.sheetCallback?.showEditParsingCwp(it, cwp, parsing)
                    AppMethodBeat.o(101402)
                    true
                }
                ivParsing.shakeClickNoMsg {
                    if (cwp != null) internalCallback.sheetCallback?.playParsingCwp(cwp, parsing)
                }
            }
        }
        AppMethodBeat.o(101349)
    }

    private fun getParsing(bean: SheetQuestionBean): SheetParsingBean? {
        AppMethodBeat.i(101350)
        // The lookup is done by the internal callback; a null result means the question has no
        // parsing yet.
        return internalCallback.getParsingByQuestion(bean).apply {
            AppMethodBeat.o(101350)
        }
    }
}

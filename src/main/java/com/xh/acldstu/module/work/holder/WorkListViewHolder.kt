/*
 * Binds one WorkList entry to a recycled RecyclerView row and routes the row's taps. bindData
 * first clears the conditional views with resetView, then fills in the name, archive mark, subject
 * icon, type tags, topic count, time limit, postscript and urge badge. setWorkStatus then takes
 * one of two paths: an exam path (background, status button, and a CountdownView whose end
 * listener calls setWorkStatus again) or a homework path (deadline, learning-report entry, and a
 * status button or score). Row taps go through onClickWorkItem, which offers the item to
 * DoExamWorkManager first and falls back to the OnWorkListClickListener when the manager's checks
 * return false. Views, click listeners and countdown listeners all outlive a bind, so every bind
 * has to begin with resetView.
 */
package com.xh.acldstu.module.work.holder

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.exception.request
import com.xh.acldlib.image.ReviewImageAct
import com.xh.acldlib.utils.CalTimeUtil
import com.xh.acldlib.utils.Utils
import com.xh.acldlib.utils.WorkVersionUtil
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.base.SubjectEnum
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.manager.DoExamWorkManager
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.calendarview.CalendarUtil
import com.xh.acldstu.module.work.common.PigeonholeTypeEnum
import com.xh.acldstu.module.work.helper.WorkListHelper
import com.xh.acldstu.module.work.listener.OnRemoveItemListener
import com.xh.acldstu.module.work.listener.OnWorkListClickListener
import com.xh.acldstu.utils.AnswerStatusDbUtils
import com.xh.acldstu.utils.CommonUtil
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.xh.xhcore.common.statistic.DataCollectionUtil
import com.zalnerex.provider.core.font.FontProvider
import com.zalnerex.provider.core.font.FontType
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.manager.ViewTaskManager
import com.pribelio.component.base.widget.SwipeMenuLayout
import com.pribelio.component.base.widget.countdown.CountdownView
import com.pribelio.component.base.widget.countdown.DynamicConfig
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.widget.question.ai.AiScoreHandleHelper
import org.joda.time.DateTime

/**
 * The two listeners may be null and are checked before each use; presenter is used only to send
 * the AI-state request in toPersonalizedLearningReports.
 */
class WorkListViewHolder(
    rootView: View,
    private val onWorkClickListener: OnWorkListClickListener?,
    private val onRemoveItemListener: OnRemoveItemListener?,
    private val presenter: BasePresenter<*>
) :
    RecyclerView.ViewHolder(rootView) {

    /**
     * Typefaces are looked up once per holder. dinBold is also passed into every DynamicConfig
     * built for the countdown, so the timer digits keep it each time dynamicShow applies a new
     * configuration.
     */
    private val typefaceOfScore: Typeface = FontProvider.getTypeface(FontType.DIN_MEDIUM)
    private val dinBold: Typeface = FontProvider.getTypeface(FontType.DIN_BOLD)
    private val typefaceOfText: Typeface = FontProvider.getTypeface(FontType.SANS_MEDIUM)


    private val ivSubjectIcon: ImageView = rootView.findViewById(R.id.ivSubjectIcon)
    private val ivOldWorkArchive: ImageView = rootView.findViewById(R.id.ivOldWorkArchive)
    private val llWorkItem: FrameLayout = rootView.findViewById(R.id.llWorkItem)
    private val tvRestore: TextView = rootView.findViewById(R.id.tv_restore)
    private val swipLayout: SwipeMenuLayout = rootView.findViewById(R.id.swipe_item_layout)

    private val tvWorkName: TextView = rootView.findViewById(R.id.tvWorkName)
    private val tvPaper: TextView = rootView.findViewById(R.id.tv_paper)
    private val tvAnswerSheet: TextView = rootView.findViewById(R.id.tvAnswerSheet)
    private val tvTimeLimit: TextView = rootView.findViewById(R.id.tv_time_limit)
    private val tvWrongTopicTag: TextView = rootView.findViewById(R.id.tvWrongTopicTag)
    private val tvTopicCount: TextView = rootView.findViewById(R.id.tvTopicCount)
    private val tvGrading: TextView = rootView.findViewById(R.id.tvGrading)
    private val tvAI: TextView = rootView.findViewById(R.id.tvAI)

    private val tvWorkLimitTime: TextView = rootView.findViewById(R.id.tvWorkLimitTime)
    /**
     * Declared nullable, so a layout inflated without this id is tolerated; every access below
     * goes through the safe-call operator.
     */
    private val tvOnlineExamTag: TextView? = rootView.findViewById(R.id.tvOnlineExamTag)

    private val llPostscript: LinearLayout = rootView.findViewById(R.id.llPostscript)
    private val tvPostscriptContent: TextView = rootView.findViewById(R.id.tvPostscriptContent)

    private val tvDoWorkBtn: TextView = rootView.findViewById(R.id.tvDoWorkBtn)
    private val tvCutoffTime: TextView = rootView.findViewById(R.id.tvCutoffTime)

    private val llCorrectScore: LinearLayout = rootView.findViewById(R.id.llCorrectScore)
    private val tvScore: TextView = rootView.findViewById(R.id.tvScore)
    private val tvScoreGrade: TextView = rootView.findViewById(R.id.tvScoreGrade)

    private val llReviseCount: LinearLayout = rootView.findViewById(R.id.llReviseCount)
    private val tvReviseText: TextView = rootView.findViewById(R.id.tvReviseText)
    private val tvReviseCount: TextView = rootView.findViewById(R.id.tvReviseCount)

    private val ivWorkDoState: ImageView = rootView.findViewById(R.id.ivWorkDoState)

    private val cvCountdown: CountdownView = rootView.findViewById(R.id.cvCountdown)
    private val ivExmBg: ImageView = rootView.findViewById(R.id.ivExmBg)
    private val tvCountText: TextView = rootView.findViewById(R.id.tvCountTimeText)
    private val llPersonalizedLearningReports: LinearLayoutCompat =
        rootView.findViewById(R.id.llPersonalizedLearningReports)

    /**
     * Search term set by the owner before binding; when it is non-empty, the work name is rendered
     * through highLightKeyWord, otherwise as plain text.
     */
    var keyword: String? = null
    /**
     * The archive mark appears only when this is true and the item's oldWorkArchive equals
     * PigeonholeTypeEnum.ARCHIVED.value.
     */
    var showOldWorkArchive: Boolean = false

    /**
     * Fonts are applied once here rather than per bind because they do not depend on the item.
     */
    init {
        tvScore.typeface = typefaceOfScore
        tvScoreGrade.typeface = typefaceOfText
        tvWorkName.typeface = typefaceOfText
        tvDoWorkBtn.typeface = typefaceOfText
    }

    /**
     * Overload for lists without a restore action; passing null keeps the swipe menu disabled.
     */
    fun bindData(workList: WorkList?) {
        bindData(workList, null)
    }

    /**
     * A non-null restore turns on the swipe menu and wires its restore button; a null restore
     * leaves the row unswipeable.
     */
    fun bindData(workList: WorkList?, restore: IRestore?) {
        // Must run first: the holder is recycled, so visibilities, colours, click targets and
        // countdown listeners left from the previous item would otherwise leak into this one.
        resetView()

        // The listener is replaced on every bind and captures this bind's workList; a null item
        // makes the tap do nothing.
        llWorkItem.setOnClickListener {
            if (workList != null) {
                onClickAction(workList)
            }
        }

        // Swipe is set on every bind because a recycled row may previously have been bound with a
        // restore action.
        if (restore == null) {
            swipLayout.setSwipeEnable(false)
        } else {
            swipLayout.setSwipeEnable(true)
            tvRestore.shakeClickNoMsg {
                if (workList != null) {
                    // absoluteAdapterPosition is read at tap time, not bind time, so it reflects
                    // moves since binding; it is RecyclerView.NO_POSITION if the row has left the
                    // adapter.
                    restore.restore(absoluteAdapterPosition, workList)
                }
            }
        }

        llPersonalizedLearningReports.shakeClickNoMsg {
            // controlExam runs before the check below. When the application holds an examWork and
            // this item is not isJoinWork, the report is blocked; the activity from
            // getLastActivity, if it is a BaseActivity, shows its control dialog instead.
            DoExamWorkManager.getInstance().controlExam()
            if (XhStuApplication.getXhApplication().examWork != null) {
                if (workList != null) {
                    if (!workList.isJoinWork) {
                        val activity = ViewTaskManager.getInstance()
                            .getLastActivity() as? BaseActivity<*, *>
                        activity?.showControlDialog()
                        return@shakeClickNoMsg
                    }
                }
            }

            it.context.let { ctx ->
                workList?.apply {
                    // Personalised-question works are reloaded first, and the report opens with
                    // the reloaded WorkList passed to the callback, not the bound one.
                    if (isQuestionPersonal) {
                        WorkListHelper.reloadWork(this) {
                            toPersonalizedLearningReports(it, ctx)
                        }
                    } else {
                        toPersonalizedLearningReports(this, ctx)
                    }
                }
            }
        }

        // 显示作业名字
        val workName = workList?.name ?: ""
        // Null or empty is checked first, so the non-null assertion below is reached only with a
        // real search term.
        if (keyword.isNullOrEmpty()) {
            tvWorkName.text = workName
        } else {
            tvWorkName.text = CommonUtil.highLightKeyWord(workName, keyword!!)
        }

        // A null item never shows the archive mark, whatever the holder flag says.
        if (showOldWorkArchive && (workList != null && workList.oldWorkArchive == PigeonholeTypeEnum.ARCHIVED.value)) {
            ivOldWorkArchive.visibility = View.VISIBLE
        } else {
            ivOldWorkArchive.visibility = View.GONE
        }

        // 显示学科
        setWorkSubject(workList?.subject ?: 0)
        // 显示作业类型
        setWorkType(workList?.workFlag ?: 1, workList)
        // 显示作业题目数量
        setTopicCounts(workList?.topicNum ?: 0)
        // 显示作业限时
        setWorkLimitTime(workList?.workLimitTime ?: 0, workList?.isExam ?: false)
        // 附言
        setPostscriptContent(workList)
        // 显示催or重
        setWorkCui(workList?.urgeType ?: 0, workList?.isRedo ?: false)

        // 显示作业状态信息
        setWorkStatus(workList)

        // The grading tag is shown only for workbook-only works.
        if (workList?.isOnlyWorkBook == true) {
            tvGrading.visible()
        } else {
            tvGrading.gone()
        }

        // AI works show the AI tag in place of the topic count.
        if (workList?.isAIWork == true) {
            tvAI.visible()
            tvTopicCount.gone()
        } else {
            tvAI.gone()
            tvTopicCount.visible()
        }
    }

    /**
     * Computes two flags and opens the learning report through RouteManager. showAnswer is true
     * when the answer state is already open for this studentWorkId. It is also true when the work
     * is isCompleteNotSeen; in that case the open state is stored through CommonUtil, so the next
     * call finds it already open.
     */
    private fun toPersonalizedLearningReports(work: WorkList, ctx: Context) {
        val isShowAnswer = CommonUtil.isStudentWorkAnswerOpen(work.studentWorkId)
        val showAnswer = if (isShowAnswer) {
            true
        } else {
            if (work.isCompleteNotSeen) {
                CommonUtil.setStudentWorkAnswerState(work.studentWorkId, true)
                true
            } else {
                false
            }
        }

        //是否显示 同步练习
        val similarQuestion = if (work.isOnlyWorkBook && !work.isQuestionPersonal) {
            // Similar-question practice is offered to workbook-only works that are not
            // personalised, and to personalised works whose personal part is finished; everything
            // else gets false.
            true
        } else if (work.isQuestionPersonal && work.isFinishPersonal) {
            true
        } else {
            false
        }

        // Analytics payload for event 10413, which is sent right before navigating in both
        // branches. The Ai entry is 2 minus openAi, so openAi 1 gives 1 and openAi 0 gives 2.
        val event = HashMap<String, Any>()
        event["work_id"] = work.workId
        event["subject"] = work.subject
        event["Ai"] = 2 - work.openAi

        // AI新版作业需先查询AI状态再跳转
        if (work.isOpenAi && WorkVersionUtil.isAiNewWork(work.workVersion)) {
            // New-version AI works fetch the AI state first, and the report enables AI only if
            // isOpenAi and the returned flag are both true. This block handles only success, so
            // the analytics event and the navigation both happen only after a successful reply.
            presenter.request(AiScoreHandleHelper.getAiState(work.studentWorkId)) {
                success {
                    DataCollectionUtil.setBury("10413", event)
                    RouteManager.toPersonalizedLearningReports(
                        ctx,
                        work.workId,
                        work.studentWorkId,
                        work.subject,
                        showAnswer,
                        similarQuestion,
                        work.isOpenAi && it
                    )
                }
            }
        } else {
            // Works that are not new-version AI works skip the state request and pass isOpenAi
            // straight through.
            DataCollectionUtil.setBury("10413", event)
            RouteManager.toPersonalizedLearningReports(
                ctx,
                work.workId,
                work.studentWorkId,
                work.subject,
                showAnswer,
                similarQuestion,
                work.isOpenAi
            )
        }
    }

    /**
     * 是否显示催/重
     *
     * @param urgeType
     * @param isRedo   是否是重做作业
     */
    private fun setWorkCui(urgeType: Int, isRedo: Boolean) {
        // Shows the badge when urgeType is non-zero or the work is a redo. urgeType 1 takes the
        // first icon even for a redo; otherwise a redo gets zuoye_ic_chongzuo and any other case
        // gets zuoye_ic_cuiding. Example: urgeType 2 with isRedo false gives zuoye_ic_cuiding, and
        // urgeType 0 with isRedo true gives zuoye_ic_chongzuo.
        if (urgeType != 0 || isRedo) {
            val drawableRes = when(urgeType){
                1 -> R.mipmap.zuoye_ic_cuijiao
                else -> if (isRedo) R.mipmap.zuoye_ic_chongzuo else R.mipmap.zuoye_ic_cuiding
            }
            ivWorkDoState.setImageResource(drawableRes)
            ivWorkDoState.visibility = View.VISIBLE
        } else {
            ivWorkDoState.visibility = View.GONE
        }
    }

    /**
     * All three tag views are hidden first, and at most one is then shown: workFlag 2, 3 and 4
     * each map to one tag, and any other value, including the fallback 1 used for a null item,
     * shows none. The online-exam tag ignores workFlag and follows isExam alone.
     */
    private fun setWorkType(workFlag: Int, workList: WorkList?) {
        tvPaper.gone()
        tvAnswerSheet.gone()
        tvWrongTopicTag.gone()
        when (workFlag) {
            2 -> {
                tvWrongTopicTag.visible()
            }
            3 -> {
                tvPaper.visible()
            }
            4 -> {
                tvAnswerSheet.visible()
            }
            else -> {
                // ignore
            }
        }
        if (workList?.isExam == true) {
            tvOnlineExamTag?.visible()
        } else {
            tvOnlineExamTag?.gone()
        }
    }


    /**
     * Negative counts are clamped to 0, so -3 is shown as "0题" and 12 as "12题".
     */
    private fun setTopicCounts(counts: Int) {
        var counts = counts
        if (counts < 0) {
            counts = 0
        }
        val topicCountStr = StringBuilder()
            .append(counts)
            .append("题")
            .toString()
        tvTopicCount.text = topicCountStr
    }

    /**
     * Any positive limit fills tvWorkLimitTime, for example 45 gives "限时45分钟". The separate
     * tvTimeLimit tag is shown only for non-exam items, so exams show the minutes without it. Zero
     * or a negative limit hides both.
     */
    private fun setWorkLimitTime(limitTime: Int, isExam: Boolean) {
        tvTimeLimit.gone()
        if (limitTime > 0) {
            if (!isExam) {
                tvTimeLimit.visible()
            }
            val limitTimeStr = "限时" + limitTime + "分钟"
            tvWorkLimitTime.text = limitTimeStr
            tvWorkLimitTime.visibility = View.VISIBLE
        } else {
            tvWorkLimitTime.visibility = View.GONE
        }
    }

    /**
     * Picks the exam path or the homework path from isExam; a null item takes the homework path
     * with every flag false. In the exam path, setExamCountTimer runs after the button has been
     * styled, so its countdown can replace that button.
     */
    private fun setWorkStatus(workList: WorkList?) {
        val isExamination: Boolean = workList?.isExam ?: false
        val isNormalExam: Boolean = workList?.isExamNormal ?: false

        // The exam background depends on how many lines the name wraps to, which is known only
        // after layout, so the choice is posted to the name view; the background itself is made
        // visible immediately.
        if (isExamination) {
            // 考试
            tvWorkName.post {
                // 按作业名行数切换考试背景图
                if (tvWorkName.lineCount > 1) {
                    ivExmBg.setImageResource(R.mipmap.bg_exam_multi_line)
                } else {
                    ivExmBg.setImageResource(R.mipmap.bg_exam_single_line)
                }
            }
            ivExmBg.visibility = View.VISIBLE

            if (!isNormalExam) {
                // 失效的处理
                showWorkActionView()
                // An exam that is not isExamNormal shows a grey 已取消 button and never a score,
                // whatever its correction state.
                setDoWorkBtnStyle(
                    R.color.color_aeaeae, R.drawable.shape_big_round_bg_eeeeee,
                    "已取消"
                )
            } else {
                if (workList?.isCorrected == true) {
                    showCorrectedView(workList)
                } else {
                    showUnCorrectedView(isExamination, workList)
                }
            }

            // 时间
            setExamCountTimer(workList)
        } else {
            // Homework rows never show the exam background or timer; hideCountdown also stops any
            // countdown still running from an exam previously bound to this holder.
            ivExmBg.visibility = View.GONE
            hideCountdown()

            // setCutoffTime may hide tvDoWorkBtn, but the status branch below sets the button's
            // visibility again, so the button state decided there wins.
            setCutoffTime(workList)
            // 学情通知
            setPersonalizedLearningReports(workList)

            // A deleted homework item shows a grey 已删除 button regardless of its correction state.
            if (workList?.isWorkDelete == true) {
                showWorkActionView()
                setDoWorkBtnStyle(
                    R.color.color_aeaeae, R.drawable.shape_big_round_bg_eeeeee,
                    "已删除"
                )
            } else {
                if (workList?.isCorrected == true) {
                    showCorrectedView(workList)
                } else {
                    showUnCorrectedView(isExamination, workList)
                }
            }
        }
    }

    /**
     * 显示已批改的Ui交互
     */
    private fun showCorrectedView(workList: WorkList) {
        // The score replaces the action button; the revision counter is shown only when
        // setUnRevise's conditions hold.
        showScoreView()
        setScoreOrScoreGrade(workList)
        // For sheet works the count is shown only while revision is open and nothing has been
        // revised yet. With emendNum 3, isEmendOpen true and haveEmendedNum 0, the count passed is
        // 3; with haveEmendedNum 1 or revision closed, 0 is passed and the counter is hidden.
        // Other works pass emendNum unchanged.
        if (workList.isSheetWork) {
            val alwaysEmend = workList.emendNum
            val workEmend: Int
            workEmend =
                if (workList.isEmendOpen && workList.haveEmendedNum == 0) {
                    alwaysEmend
                } else {
                    0
                }
            setUnRevise(workEmend, workList.doWorkType)
        } else {
            setUnRevise(workList.emendNum, workList.doWorkType)
        }

        // Hides the badge set earlier by setWorkCui when the work is not urged; an urged work
        // keeps whatever setWorkCui chose.
        if (!workList.isUrge) {
            ivWorkDoState.visibility = View.GONE
        }
    }

    /**
     * 显示未批改状态下交互UI
     *
     * @param isExam
     * @param workList
     */
    private fun showUnCorrectedView(isExam: Boolean, workList: WorkList?) {
        // Starts from a visible action button and then picks its label and colours; a null item
        // reaches the else branch with doWorkState null and every flag false.
        showWorkActionView()
        // Waiting for correction takes precedence over every exam and upload state: the button
        // reads 待批改 in grey.
        if (workList != null && workList.isWaiteCorrect) {
            if (!workList.isUrge) {
                ivWorkDoState.visibility = View.GONE
            }
            setDoWorkBtnStyle(
                R.color.color_aeaeae, R.drawable.shape_big_round_bg_eeeeee,
                "待批改"
            )
        } else {
            val doWorkState: Int? = workList?.doWorkState
            val isExamination: Boolean = workList?.isExamination ?: false
            val isExamOver: Boolean = workList?.isExamOver ?: false
            // isExam is the caller's flag, while isExamination and isExamOver are read from the
            // item. An exam redo hides the button but keeps its space. An exam with isExamination
            // false reads 未开始. Otherwise doWorkState 13 or 14 gives a red 上传失败 button, and other
            // states read 已结束 or 考试中 depending on isExamOver.
            if (isExam) {
                // 在线考试
                if (workList != null && workList.isExamRedo) {
                    tvDoWorkBtn.visibility = View.INVISIBLE
                } else {
                    if (isExamination) {
                        if (isExamOver) {
                            // States 13 and 14 produce the same red 上传失败 button whether or not the
                            // exam is over; the two branches only test them in a different order.
                            if (doWorkState == 14 || doWorkState == 13) {
                                setDoWorkBtnStyle(
                                    R.color.white, R.drawable.shape_big_round_bg_ff2a31,
                                    "上传失败"
                                )
                            } else {
                                setDoWorkBtnStyle(
                                    R.color.color_aeaeae,
                                    R.drawable.shape_big_round_bg_eeeeee, "已结束"
                                )
                            }
                        } else {
                            if (doWorkState == 13 || doWorkState == 14) {
                                setDoWorkBtnStyle(
                                    R.color.white, R.drawable.shape_big_round_bg_ff2a31,
                                    "上传失败"
                                )
                            } else {
                                setDoWorkBtnStyle(
                                    R.color.white, R.drawable.shape_big_round_bg_14c49b,
                                    "考试中"
                                )
                            }
                        }
                    } else {
                        // An exam whose isExamination is false gets a grey 未开始 button.
                        setDoWorkBtnStyle(
                            R.color.color_aeaeae, R.drawable.shape_big_round_bg_eeeeee,
                            "未开始"
                        )
                    }
                }
            } else {
                // 非考试
                if (doWorkState == 14) {
                    // 作业上传失败
                    setDoWorkBtnStyle(
                        R.color.white, R.drawable.shape_big_round_bg_ff2a31,
                        "上传失败"
                    )
                } else {
                    // The non-exam default is styled as a green 做作业 button but left INVISIBLE, so
                    // it keeps its layout space without showing. Only doWorkState 14 leaves the
                    // button visible here, as 上传失败.
                    tvDoWorkBtn.visibility = View.INVISIBLE
                    setDoWorkBtnStyle(
                        R.color.white, R.drawable.shape_big_round_bg_14c49b,
                        "做作业"
                    )
                }
            }
        }
    }

    /**
     * Decides what an exam row shows in the time area. An exam that is not isExamNormal gets only
     * the time range. A started exam that is over or whose upload failed also gets only the range.
     * A running exam counts down to endTime and may auto-submit on expiry. An exam that has not
     * started counts down to startTime, switches to the green 后开始 style once under two hours, and
     * tries to enter the exam when the countdown ends.
     */
    private fun setExamCountTimer(workList: WorkList?) {
        if (workList?.isExamNormal == true) {
            val isExamination: Boolean = workList.isExamination
            val isExamOver: Boolean = workList.isExamOver
            if (isExamination) {
                // No countdown is shown once the exam is over or its upload failed; only the
                // start-end range remains.
                if (isExamOver || workList.isUploadFail) {
                    hideCountdown()
                    setExamCutoffTime(workList)
                } else {
                    // 考试中
                    cvCountdown.setOnCountdownEndListener {
                        // On expiry the row is redrawn first with setWorkStatus, which also
                        // registers the listeners for the new state. Auto-submission is then
                        // attempted only if canAutoSubmitOfWorkList and canHandYourExam both pass.
                        if (workList == null) {
                            return@setOnCountdownEndListener
                        }
                        // 考试结束 重新设置UI交互
                        setWorkStatus(workList)

                        LogManager.getInstance()
                            .write(workList.studentWorkId, "考试上交时间点结束，在作业列表界面要自动上交了")
                        if (!DoExamWorkManager.getInstance()
                                .canAutoSubmitOfWorkList(workList.studentWorkId)
                        ) {
                            return@setOnCountdownEndListener
                        }

                        if (DoExamWorkManager.getInstance()
                                .canHandYourExam(workList.studentWorkId)
                        ) {
                            val context: Context = itemView.context
                            DoExamWorkManager.getInstance().autoSubmitOrAbsent(context, workList)
                        }
                    }
                    // An endTime of 0 makes startExamTimer hide the countdown.
                    startExamTimer(workList?.endTime ?: 0L, isExamination, workList, false)
                }
            } else {
                // 未开始
                cvCountdown.setOnCountdownEndListener {
                    // When the start time arrives, the work is opened automatically only if
                    // canDoExamWork allows it; setWorkStatus then redraws the row either way.
                    if (workList == null) {
                        return@setOnCountdownEndListener
                    }
                    // 考试开始 重新设置UI交互
                    LogManager.getInstance()
                        .write(workList.studentWorkId, "考试时间开始了，在作业列表界面要进入答题界面答题了")
                    if (DoExamWorkManager.getInstance().canDoExamWork(workList.studentWorkId)) {
                        DoExamWorkManager.getInstance().controlExam()
                        onClickWorkItem(workList)
                    }
                    setWorkStatus(workList)
                }

                cvCountdown.setOnCountdownIntervalListener(1000) { _, remainTime ->
                    val day = remainTime / (1000 * 60 * 60 * 24)
                    // Runs every 1000 ms with the remaining milliseconds, and day and hour use
                    // integer division. 5,400,000 ms (1.5 h) gives day 0 and hour 1, which is
                    // under 2 and triggers the switch; 93,600,000 ms (26 h) gives day 1 and does
                    // not.
                    val hour = (remainTime - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
                    if (day <= 0 && hour < 2 && !"true".equals(
                            cvCountdown.tag?.toString()
                        )
                    ) {
                        // The tag "true" marks that the switch has already happened, so later
                        // ticks skip it. startExamTimer also sets the tag when it starts directly
                        // in the two-hour style, and resetCountdown clears it on the next bind.
                        cvCountdown.tag = "true"

                        // 距开始不足两小时，切换为“后开始”倒计时样式
                        startExamTimer(workList?.startTime ?: 0L, isExamination, workList, true)
                    }
                }

                // If the item already reports a start within two hours, the green style is used
                // from the first frame. Otherwise the countdown runs hidden until the interval
                // listener above switches it to the visible style.
                val isStartInTwoHour = workList?.isExamStartInTwoHour ?: false
                startExamTimer(workList?.startTime ?: 0L, isExamination, workList, isStartInTwoHour)
                if (!isStartInTwoHour) {
                    setExamCutoffTime(workList)
                }
            }
        } else {
            // Exams that are not isExamNormal never start a countdown.
            hideCountdown()

            setExamCutoffTime(workList)
        }
    }

    /**
     * endTime is the instant the countdown should reach: the exam's end when isExamination is
     * true, its start otherwise. Apart from the early return for a non-positive time, it finishes
     * by refreshing the time range through setExamCutoffTime, which hides that range itself when
     * the learning report applies.
     */
    private fun startExamTimer(
        endTime: Long,
        isExamination: Boolean,
        workList: WorkList?,
        isStartInTwoHour: Boolean
    ) {
        if (endTime <= 0) {
            hideCountdown()
            return
        }

        // Remaining time is measured against CalTimeUtil.getCurrentTime(): an endTime 90,000 ms
        // ahead starts a 90,000 ms countdown, and an endTime already past hides the timer.
        val remainEndTime: Long = endTime - CalTimeUtil.getCurrentTime()
        if (remainEndTime > 0) {
            // Any previous run is stopped before restarting, since a recycled holder may still be
            // counting for another item.
            cvCountdown.stop()
            cvCountdown.visibility = View.VISIBLE

            // 重置颜色
            val availableColor: Int = ContextCompat.getColor(itemView.context, R.color.color_ed2424)
            // Red is the default colour for both the digits and the caption; green replaces it
            // only in the two-hour pre-start style.
            val stepColor: Int = ContextCompat.getColor(itemView.context, R.color.color_14c49b)
            DoExamWorkManager.getInstance()
                .setExamListTimerFormat(remainEndTime, cvCountdown, availableColor, dinBold)
            tvCountText.setTextColor(availableColor)

            if (isExamination) {
                // 后结束
                if (workList != null && workList.isUploadFail) {
                    // An exam whose upload failed shows no countdown even when time remains, and
                    // its timer is not started.
                    hideCountdown()
                } else {
                    // While the exam runs, the countdown and its 后结束 caption take the place of the
                    // action button.
                    tvDoWorkBtn.visibility = View.GONE
                    tvCountText.setTextColor(availableColor)
                    tvCountText.visibility = View.VISIBLE
                    tvCountText.text = "后结束"

                    val dynamicConfigBuilder: DynamicConfig.Builder =
                        DynamicConfig.Builder()
                    val dynamicConfig: DynamicConfig = dynamicConfigBuilder.setShowHour(true)
                        .setShowMinute(true)
                        .setShowSecond(true)
                        .setTimeTextColor(availableColor)
                        .setSuffixTextColor(availableColor)
                        .setTypeface(dinBold)
                        .build()
                    cvCountdown.dynamicShow(dynamicConfig)
                    cvCountdown.start(remainEndTime)
                }
            } else {
                // 待开始
                if (isStartInTwoHour) {
                    // 两小时内开始，显示绿色，文字"后开始"
                    cvCountdown.tag = "true"
                    // Within two hours of the start, the green digits and the 后开始 caption replace
                    // the action button.
                    tvCountText.setTextColor(stepColor)
                    tvCountText.visibility = View.VISIBLE
                    tvCountText.text = "后开始"
                    tvDoWorkBtn.visibility = View.GONE

                    val dynamicConfigBuilder: DynamicConfig.Builder =
                        DynamicConfig.Builder()
                    val dynamicConfig: DynamicConfig = dynamicConfigBuilder.setShowHour(true)
                        .setShowMinute(true)
                        .setShowSecond(true)
                        .setTimeTextColor(stepColor)
                        .setSuffixTextColor(stepColor)
                        .setTypeface(dinBold)
                        .build()
                    cvCountdown.dynamicShow(dynamicConfig)
                } else {
                    // More than two hours before the start, the view is hidden but still started
                    // below, so the interval listener from setExamCountTimer keeps ticking and can
                    // switch to the visible style later.
                    cvCountdown.visibility = View.GONE
                    tvCountText.visibility = View.GONE
                }

                cvCountdown.start(remainEndTime)
            }

            val workState = workList?.doWorkState
            // For doWorkState 15, 17, 18 or 19 the countdown is stopped and hidden again right
            // after being started, leaving only the time range.
            if (workState == 15
                || workState == 17
                || workState == 18
                || workState == 19
            ) {
                hideCountdown()
                setExamCutoffTime(workList)
            }
        } else {
            // 时间到
            hideCountdown()
        }

        setExamCutoffTime(workList)
    }

    /**
     * 显示批改分数
     */
    private fun showScoreView() {
        // The score and the action button are never shown together; this method and
        // showWorkActionView each show one and hide the other.
        tvDoWorkBtn.visibility = View.GONE
        llCorrectScore.visibility = View.VISIBLE
    }

    /**
     * 显示做作业按钮
     */
    private fun showWorkActionView() {
        tvDoWorkBtn.visibility = View.VISIBLE
        llCorrectScore.visibility = View.GONE
    }

    /**
     * textColor is a colour resource id resolved against the item's context, and bgRes is a
     * drawable resource; the button's visibility is left to the caller.
     */
    private fun setDoWorkBtnStyle(textColor: Int, bgRes: Int, text: CharSequence) {
        tvDoWorkBtn.setTextColor(ContextCompat.getColor(itemView.context, textColor))
        tvDoWorkBtn.setBackgroundResource(bgRes)
        tvDoWorkBtn.text = text
    }

    /**
     * Called on every bind through resetView. Clearing the tag re-arms the once-only two-hour
     * switch. The config restores the day display that the exam configs leave out. Removing both
     * listeners stops closures captured for the previous item from firing after the holder is
     * reused.
     */
    private fun resetCountdown() {
        // 重置缓存以便于重新设置时间格式
        cvCountdown.tag = null
        val dynamicConfigBuilder: DynamicConfig.Builder = DynamicConfig.Builder()
        val dynamicConfig: DynamicConfig = dynamicConfigBuilder.setShowDay(true)
            .setShowHour(true)
            .setShowMinute(true)
            .setShowSecond(true)
            .setTypeface(dinBold)
            .build()
        cvCountdown.dynamicShow(dynamicConfig)

        cvCountdown.setOnCountdownEndListener(null)
        cvCountdown.setOnCountdownIntervalListener(1000, null)
    }

    /**
     * Stops the timer as well as hiding the digits and caption.
     */
    private fun hideCountdown() {
        cvCountdown.visibility = View.GONE
        tvCountText.visibility = View.GONE
        cvCountdown.stop()
    }

    /**
     * 重置View状态，复用列表数据错乱问题
     */
    private fun resetView() {
        // Puts every conditional view back to hidden and the deadline colour back to gray_666, so
        // each setter that follows only has to show what applies. tvGrading, tvAI and tvTopicCount
        // are left alone because bindData sets them explicitly on every bind.
        ivOldWorkArchive.gone()
        llWorkItem.setBackgroundResource(R.drawable.back_round_ripple)
        tvPaper.gone()
        tvAnswerSheet.gone()
        tvTimeLimit.gone()
        tvWrongTopicTag.gone()
        tvWorkLimitTime.gone()
        llPostscript.gone()
        tvDoWorkBtn.gone()
        llCorrectScore.gone()
        llReviseCount.gone()
        ivWorkDoState.gone()
        tvCutoffTime.setTextColor(
            ContextCompat.getColor(
                tvCutoffTime.context,
                R.color.gray_666
            )
        )
        tvCutoffTime.gone()
        ivExmBg.gone()
        tvOnlineExamTag?.gone()
        llPersonalizedLearningReports.gone()
        resetCountdown()
    }

    /**
     * 订正题数设置
     *
     * @param unCorrectCount 订正题数
     * @param doWorkType     作业类型
     */
    private fun setUnRevise(unCorrectCount: Int, doWorkType: Int) {
        // The counter appears only for doWorkType 18 with a positive count: type 18 with count 2
        // shows 订 and "2题", while any other type, or a count of 0, hides it.
        var status = View.GONE
        if (doWorkType == 18 && unCorrectCount > 0) {
            status = View.VISIBLE
            val unCorrectCountStr = StringBuilder()
                .append(unCorrectCount)
                .append("题")
                .toString()
            tvReviseText.text = "订"
            tvReviseCount.text = unCorrectCountStr
        }
        llReviseCount.visibility = status
    }

    /**
     * 判断附言是否存在，存在显示附言及点击事件，不存在，不显示
     *
     * @param workList
     */
    private fun setPostscriptContent(workList: WorkList?) {
        // The row is shown when either postscript text or sheet images exist, and the picture icon
        // is added only when images exist. The click listener is cleared when the row is hidden,
        // so a recycled row cannot open the previous item's postscript.
        val postscript = workList?.postscript
        val postscriptImgs = workList?.sheetImgs()
        if (TextUtils.isEmpty(postscript) && Utils.isListEmpty(postscriptImgs)) {
            llPostscript.setOnClickListener(null)
            llPostscript.visibility = View.GONE
        } else {
            tvPostscriptContent.text = postscript
            if (!Utils.isListEmpty(postscriptImgs)) {
                val drawableRight: Drawable? = ContextCompat.getDrawable(
                    tvPostscriptContent.context,
                    R.mipmap.zuoye_ic_pic
                )
                // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized
                // to its minimum width and height.
                drawableRight?.setBounds(
                    0, 0,
                    drawableRight.minimumWidth,
                    drawableRight.minimumHeight
                )
                // Gap between the text and the icon, in pixels.
                tvPostscriptContent.compoundDrawablePadding = 6
                tvPostscriptContent.setCompoundDrawables(null, null, drawableRight, null)
            } else {
                tvPostscriptContent.setCompoundDrawables(null, null, null, null)
            }
            llPostscript.visibility = View.VISIBLE
            // The listener captures this bind's item and is replaced on each bind that shows a
            // postscript.
            llPostscript.setOnClickListener {
                if (workList != null) {
                    onClickPostscript(workList)
                }
            }
        }
    }

    /**
     * Because && binds tighter than ||, the entry shows when the work is workbook-only, normal or
     * personalised and also corrected, or when the exam condition holds; even then it never shows
     * for AI works. Example: a corrected, normal, non-AI work shows it, while an uncorrected
     * normal work does not.
     */
    private fun setPersonalizedLearningReports(workList: WorkList?) {
        val isCorrected: Boolean = workList?.isCorrected ?: false
        val isOnlyWorkBook: Boolean = workList?.isOnlyWorkBook ?: false
        val isNormalBook: Boolean = workList?.isNormalBook ?: false
        val isQuestionPersonal: Boolean = workList?.isQuestionPersonal ?: false
        // 巩固练习、普通作业、个性化作业批改后，或考试满足条件时显示；AI作业不显示
        if ((isOnlyWorkBook || isNormalBook || isQuestionPersonal) && isCorrected || isShowExamTimeOrReports(
                workList
            )
        ) {
            if (workList?.isAIWork == true) {
                llPersonalizedLearningReports.gone()
            } else {
                llPersonalizedLearningReports.visible()
            }
        } else {
            llPersonalizedLearningReports.gone()
        }
    }

    /**
     * True only for a normal exam that has started, is over, is corrected and whose
     * showLearningReport() returns true; a null item gives false.
     */
    private fun isShowExamTimeOrReports(workList: WorkList?): Boolean {
        if (workList?.isExamNormal != true) {
            return false
        }

        val isExamination = workList.isExamination
        val isExamOver = workList.isExamOver
        val isCorrected = workList.isCorrected
        val showLearningReport = workList.showLearningReport()
        // 考试已结束、已批改且可显示学情报告
        return isExamination && isExamOver && isCorrected && showLearningReport
    }

    /**
     * The learning-report entry and the exam time range never show together. When the report
     * applies, the deadline text is hidden and the entry is shown; otherwise the entry is hidden
     * and the start-end range is written.
     */
    private fun setExamCutoffTime(workList: WorkList?) {
        // 学情报告与考试时间互斥显示
        if (isShowExamTimeOrReports(workList)) {
            tvCutoffTime.visibility = View.GONE
            setPersonalizedLearningReports(workList)
            return
        }

        llPersonalizedLearningReports.gone()

        // 截止时间
        tvCutoffTime.setTextColor(
            ContextCompat.getColor(
                tvCutoffTime.context,
                R.color.gray_666
            )
        )

        // The end is always printed as HH:mm even when it falls on another day; a start and end
        // today at 09:00 and 10:30 give "今天 09:00 - 10:30".
        val startTime = workList?.startTime ?: 0L
        val endTime = workList?.endTime ?: 0L

        val startDate = DateTime(startTime)
        val endTimeString = DateTime(endTime).toString("HH:mm")

        // Within the current week the day is named: 今天, 昨天, 明天, or the weekday from getWeek.
        // Outside it, the date pattern drops the year when the start falls in the current year.
        if (CalendarUtil.inThisWeek(startDate)) {
            val cutoffTime: String
            if (CalendarUtil.isToday(startDate)) {
                cutoffTime = "今天 " + startDate.toString("HH:mm") + " - " + endTimeString
            } else if (CalendarUtil.isYesterday(startDate)) {
                cutoffTime = "昨天 " + startDate.toString("HH:mm") + " - " + endTimeString
            } else if (CalendarUtil.isTomorrow(startDate)) {
                cutoffTime = "明天 " + startDate.toString("HH:mm") + " - " + endTimeString
            } else {
                cutoffTime = CalendarUtil.getWeek(startDate) + " " + startDate.toString("HH:mm") + " - " + endTimeString
            }
            tvCutoffTime.text = cutoffTime
            tvCutoffTime.visibility = View.VISIBLE
        } else {
            val cutoffTime: String =
                startDate.toString(if (CalendarUtil.isThisYear(startDate)) "MM-dd HH:mm" else "yyyy-MM-dd HH:mm") + " - " + endTimeString
            tvCutoffTime.text = cutoffTime
            tvCutoffTime.visibility = View.VISIBLE
        }
    }

    /**
     * 设置截止时间
     *
     * @param workList
     */
    private fun setCutoffTime(workList: WorkList?) {
        // Writes the homework deadline from uptoTime, with a 逾期 or 截止 suffix.
        val showCutoffTime = workList?.uptoTime ?: 0L
        val isCorrected: Boolean = workList?.isCorrected ?: false
        val isOnlyWorkBook: Boolean = workList?.isOnlyWorkBook ?: false
        val isNormalBook: Boolean = workList?.isNormalBook ?: false
        val isQuestionPersonal: Boolean = workList?.isQuestionPersonal ?: false

        // 截止时间
        if (showCutoffTime <= 0 || isOnlyWorkBook || (isNormalBook || isQuestionPersonal) && isCorrected) {
            // No deadline is shown for a non-positive uptoTime, for workbook-only works, or for
            // normal or personalised works once corrected; in those cases the button is also
            // hidden, except for workbook-only works.
            if (!isOnlyWorkBook) {
                tvDoWorkBtn.visibility = View.GONE
            }
            tvCutoffTime.visibility = View.GONE
            return
        }

        // A work is overdue when uptoTime is at or before CalTimeUtil.getCurrentTime(), but never
        // while waiting for correction or once corrected, so those rows always read 截止.
        var isDelay: Boolean = (showCutoffTime - CalTimeUtil.getCurrentTime()) <= 0
        if (workList != null && workList.isWaiteCorrect) {
            isDelay = false
        }
        if (workList != null && workList.isCorrected) {
            isDelay = false
        }

        val cutoffDate = DateTime(showCutoffTime)
        if (CalendarUtil.inThisWeek(cutoffDate)) {
            var cutoffTime: String
            if (CalendarUtil.isToday(cutoffDate)) {
                cutoffTime = "今天 " + cutoffDate.toString("HH:mm") +
                        if (isDelay) " 逾期" else " 截止"
            } else if (CalendarUtil.isYesterday(cutoffDate)) {
                cutoffTime = "昨天 " + cutoffDate.toString("HH:mm") +
                        if (isDelay) " 逾期" else " 截止"
            } else if (CalendarUtil.isTomorrow(cutoffDate)) {
                cutoffTime = "明天 " + cutoffDate.toString("HH:mm") +
                        if (isDelay) " 逾期" else " 截止"
            } else {
                cutoffTime = (CalendarUtil.getWeek(cutoffDate) + " "
                        + cutoffDate.toString("HH:mm") +
                        if (isDelay) " 逾期" else " 截止")
            }

            // Only the word 逾期 is coloured, by highlighting that keyword in color_f23d3d.
            if (isDelay) {
                tvCutoffTime.text =
                    CommonUtil.highLightKeyWord(cutoffTime, "逾期", R.color.color_f23d3d)
            } else {
                tvCutoffTime.text = cutoffTime
            }
            tvCutoffTime.visibility = View.VISIBLE
        } else {
            // Outside this week the pattern is MM-dd HH:mm in the current year and yyyy-MM-dd
            // HH:mm otherwise, followed by the same 逾期 or 截止 suffix.
            var cutoffTime =
                cutoffDate.toString(if (CalendarUtil.isThisYear(cutoffDate)) "MM-dd HH:mm" else "yyyy-MM-dd HH:mm")
            // 格式化截止时间
            cutoffTime += if (isDelay) " 逾期" else " 截止"

            if (isDelay) {
                tvCutoffTime.text =
                    CommonUtil.highLightKeyWord(cutoffTime, "逾期", R.color.color_f23d3d)
            } else {
                tvCutoffTime.text = cutoffTime
            }
            tvCutoffTime.visibility = View.VISIBLE
        }
    }

    /**
     * 展示得分或等级
     */
    private fun setScoreOrScoreGrade(workList: WorkList) {
        // Items whose showScoreGrade() returns true show the level text instead of a number.
        if (workList.showScoreGrade()) {
            tvScore.gone()
            tvScoreGrade.visible()
            tvScoreGrade.text = workList.level
        } else {
            tvScore.visible()
            tvScoreGrade.gone()
            val isPaperWork: Boolean = workList.workFlag == 3
            val totalScore: Int = workList.totalScore
            // Paper works (workFlag 3) with a score of exactly 0.0 show selfScore instead; any
            // other score, or any other work type, shows score.
            if (isPaperWork && workList.score == 0.0f) {
                setScore(
                    workList.selfScore, totalScore,
                    workList.isHolidayWork || workList.isAIWork
                )
            } else {
                setScore(
                    workList.score, totalScore,
                    workList.isHolidayWork || workList.isAIWork
                )
            }
        }
    }

    /**
     * isHolidayWork is true here for holiday works and AI works alike. Those are formatted with
     * formatOnlyScore; other works use formatScore with totalScore.
     */
    private fun setScore(score: Float, totalScore: Int, isHolidayWork: Boolean) {
        val scoreStr: CharSequence
        if (isHolidayWork) {
            scoreStr = CommonUtil.formatOnlyScore(score)
        } else {
            scoreStr = CommonUtil.formatScore(score, false, totalScore)
        }
        tvScore.text = scoreStr
    }

    /**
     * SubjectEnum.valueOf maps the numeric subject to an enum value; any subject without a listed
     * icon falls back to ic_subject_default1.
     */
    private fun setWorkSubject(subject: Int) {
        when (SubjectEnum.valueOf(subject)) {
            SubjectEnum.CHINESE -> setWorkSubjectIcon(R.mipmap.ic_yuwen)
            SubjectEnum.MATHEMATICS -> setWorkSubjectIcon(R.mipmap.ic_shuxue)
            SubjectEnum.ENGLISH -> setWorkSubjectIcon(R.mipmap.ic_english)
            SubjectEnum.SCIENCE -> setWorkSubjectIcon(R.mipmap.ic_kexue)
            SubjectEnum.HISTORY_SOCIETY -> setWorkSubjectIcon(R.mipmap.ic_shehui)

            SubjectEnum.SOCIETY -> setWorkSubjectIcon(R.mipmap.ic_daofa)
            SubjectEnum.PHYSICAL -> setWorkSubjectIcon(R.mipmap.ic_wuli)
            SubjectEnum.CHEMISTRY -> setWorkSubjectIcon(R.mipmap.ic_huaxue)
            SubjectEnum.BIOLOGICAL -> setWorkSubjectIcon(R.mipmap.ic_shengwu)
            SubjectEnum.GEOGRAPHY -> setWorkSubjectIcon(R.mipmap.ic_dili)

            SubjectEnum.ARTS_COMPREHENSIVE -> setWorkSubjectIcon(R.mipmap.ic_wenzong)
            SubjectEnum.MATH_COMPREHENSIVE -> setWorkSubjectIcon(R.mipmap.ic_lizong)
            SubjectEnum.COMMON_TECHNOLOGY -> setWorkSubjectIcon(R.mipmap.ic_tongyong)
            SubjectEnum.POLITICAL -> setWorkSubjectIcon(R.mipmap.ic_zhengzhi)
            SubjectEnum.INFORMATION_TECHNOLOGY -> setWorkSubjectIcon(R.mipmap.ic_xingxi)

            SubjectEnum.HISTORY -> setWorkSubjectIcon(R.mipmap.ic_lishi)
            SubjectEnum.ART -> setWorkSubjectIcon(R.mipmap.ic_meishu)
            SubjectEnum.MUSIC -> setWorkSubjectIcon(R.mipmap.ic_yinyue)
            SubjectEnum.TECHNOLOGY -> setWorkSubjectIcon(R.mipmap.ic_jishu)
            SubjectEnum.JAPANESE -> setWorkSubjectIcon(R.mipmap.ic_riyu)

            SubjectEnum.MENTAL_HEALTH -> setWorkSubjectIcon(R.mipmap.ic_xinli)
            SubjectEnum.HUMAN_GEOGRAPHY -> setWorkSubjectIcon(R.mipmap.ic_renwen)
            SubjectEnum.TIYU -> setWorkSubjectIcon(R.mipmap.ic_tiyu)

            SubjectEnum.ZONGHE -> setWorkSubjectIcon(R.mipmap.ic_zonghe)

            else -> setWorkSubjectIcon(R.mipmap.ic_subject_default1)
        }
    }

    private fun setWorkSubjectIcon(drawableRes: Int) {
        ivSubjectIcon.setImageResource(drawableRes)
    }

    /**
     * Row taps and the pre-start countdown both end in onClickWorkItem.
     */
    private fun onClickAction(workList: WorkList) {
        onClickWorkItem(workList)
    }

    /**
     * With sheet images, the image viewer opens at index 0 with the name and postscript; without
     * them, a dialog shows the postscript text alone.
     */
    private fun onClickPostscript(workList: WorkList) {
        val postscriptImgs = workList.sheetImgs()
        if (!Utils.isListEmpty(postscriptImgs)) {
            ReviewImageAct.toReviewImage(
                itemView.context, 0, workList.sheetImgs(), workList.name,
                workList.postscript
            )
        } else {
            CommonUtil.showPostiveTipDialog(
                itemView.context,
                R.string.postscript,
                workList.postscript,
                R.string.close,
                0,
                null
            )
        }
    }

    /**
     * 作业项点击：先交给考试逻辑处理，不是考试时按普通作业处理
     *
     * @param workList
     */
    private fun onClickWorkItem(workList: WorkList) {
        // Nothing happens when checkWorkItemClick returns false. Otherwise an exam redo skips exam
        // handling, and other items go to onClickExamItem first; a false result there sends the
        // item down the homework path through notExam.
        if (DoExamWorkManager.checkWorkItemClick(
                itemView.context,
                workList.workVersion
            )
        ) {
            val onClickExamItem = OnClickExamItemImpl()
            // Exam redos are opened as ordinary work, not through the exam entry logic.
            if (workList.isExamRedo) {
                notExam(workList, onClickExamItem)
            } else {
                val context: Context = itemView.context
                if (!DoExamWorkManager.getInstance().onClickExamItem(
                        context,
                        workList,
                        onClickExamItem
                    )
                ) {
                    notExam(workList, onClickExamItem)
                }
            }
        }
    }

    /**
     * Offers the item to DoExamWorkManager.onClickWorkItem. If that returns false, the outer
     * listener opens the work and any locally cached answer status for it is deleted; if it
     * returns true, neither happens here.
     */
    private fun notExam(workList: WorkList, onClickWorkItemImpl: OnClickExamItemImpl) {
        val context: Context = itemView.context
        if (!DoExamWorkManager.getInstance()
                .onClickWorkItem(context, workList, onClickWorkItemImpl)
        ) {
            if (onWorkClickListener != null) {
                onWorkClickListener.onClickWork(workList)
            }

            // 列表页点击作业后要删除本地缓存，若有
            AnswerStatusDbUtils.deleteAnswerBeanStatus(workList)
        }
    }

    /**
     * An inner class so that manager callbacks can reach this holder's listeners. Starting an exam
     * opens it like a tap, deleting one asks the owner to remove the row, and an overtime exam
     * goes to onClickOverTimeExam. Each call is dropped when its listener is null.
     */
    private inner class OnClickExamItemImpl : DoExamWorkManager.OnExamCallbackImpl() {
        override fun onStartExam(work: WorkList) {
            if (onWorkClickListener != null) {
                onWorkClickListener.onClickWork(work)
            }
        }

        override fun onDeleteExam(workList: WorkList) {
            if (onRemoveItemListener != null) {
                onRemoveItemListener.onRemoveWorkItem(workList)
            }
        }

        override fun onExamOverTime(work: WorkList) {
            if (onWorkClickListener != null) {
                onWorkClickListener.onClickOverTimeExam(work)
            }
        }
    }

    /**
     * Passed through bindData to enable the swipe menu; restore receives the adapter position at
     * tap time together with the bound item.
     */
    interface IRestore {
        fun restore(position: Int, workList: WorkList)
    }

    /**
     * 日历作业列表的作业点击
     */
    interface OnWorkClickListener {
        /**
         * Callback that pairs a row position with its WorkList.
         */
        fun onWorkClick(position: Int, workList: WorkList)
    }
}

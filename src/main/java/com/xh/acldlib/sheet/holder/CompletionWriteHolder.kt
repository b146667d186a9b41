/*
 * Binds one fill-in-the-blank answer-sheet question whose answer is handwritten. It sets up a pen
 * canvas (handWritingView) and a second stroke layer (stuHandWriting) differently for each
 * SheetScene. The constructor wires the scene-specific listeners once. setData then loads strokes
 * from the bound SheetQuestionBean, sizes the views from column and span, and shows or hides the
 * score, blank numbers, photo layouts and area buttons. Saved strokes flow through saveHandwriting
 * into the bean field that belongs to the scene. getBitmap, saveBitmapToLocal and getPath turn the
 * canvas into a JPEG whose path is kept in localPath until needOcr marks it stale.
 */
package com.xh.acldlib.sheet.holder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.constants.Constants
import com.xh.acldlib.event.TitleScoreEvent
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.SheetHelper
import com.xh.acldlib.sheet.SheetItemDecoration
import com.xh.acldlib.sheet.SheetTools
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetParsingCwpBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.event.SheetPhotoEvent
import com.xh.acldlib.sheet.event.SheetRefreshEvent
import com.xh.acldlib.utils.NumberUtil
import com.xh.acldlib.widget.SheetEditLayout
import com.xh.acldlib.widget.SheetPhotoLayout
import com.xh.acldlib.widget.qtstem.HandWritingBgFrameLayoutExt
import com.xh.questiontype.ext.ViewExt
import com.xh.questiontype.utils.QTStringUtils
import com.xh.xhcore.common.util.XHKeyBoardUtil
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.wrapper.inflate
import com.pribelio.component.base.wrapper.invisible
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.toast
import com.pribelio.component.base.wrapper.visible
import com.pribelio.widget.question.api.view.onSaveStroke
import com.pelnotor.xh_handwriting.DrawType
import com.pelnotor.xh_handwriting.HandWritingView
import com.pelnotor.xh_handwriting.HandWritingViewHelper
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.max
import org.greenrobot.eventbus.EventBus

/**
 * 答题卡填空题（手写作答）
 */
class CompletionWriteHolder(
    vg: ViewGroup,
    sheetScene: SheetScene,
    column: Int,
    internalCallback: IInternalCallback,
) : SheetHolder(
    LayoutInflater.from(vg.context).inflate(
        R.layout.lib_item_sheet_completion_write,
        vg, false
    ),
    sheetScene,
    column,
    internalCallback
) {

    /**
     * Question bound by the latest setData call; it is null until the first bind. The listeners
     * created in init read this field at event time, so they always act on whatever bean the
     * recycled holder currently shows.
     */
    var mBean: SheetQuestionBean? = null
    private val tvNum: TextView = itemView.findViewById(R.id.tv_num)
    private val handWritingViewGroup: HandWritingBgFrameLayoutExt =
        itemView.findViewById(R.id.handWritingViewGroup)
    private val handWritingView: HandWritingView = itemView.findViewById(R.id.handWritingView)
    private val stuHandWriting: HandWritingView = itemView.findViewById(R.id.ivHandWriting)
    private val splAnswerPhotoLayout: SheetPhotoLayout =
        itemView.findViewById(R.id.splAnswerPhotoLayout)
    private val sheetEditLayout: SheetEditLayout =
        itemView.findViewById(R.id.sheetEditLayout)
    /**
     * Judge mark icon, shown in lookWork, singleCorrect and singleFullRoll; only the
     * single-correct scenes let a tap change it.
     */
    private val ivJudgeResult: ImageView = itemView.findViewById(R.id.iv_judge_result)
    private val tvStatisticsInfo: TextView = itemView.findViewById(R.id.tv_statistics_info)
    /**
     * Child count passed on in the long-press callbacks; setData clamps a null or sub-1 value to
     * 1.
     */
    private var mSonCount = 1
    private val rootContentLayout: FrameLayout = itemView.findViewById(R.id.rootContentLayout)

    private val llNumber: LinearLayout = itemView.findViewById(R.id.llNumber)
    private val ivWeike: ImageView = itemView.findViewById(R.id.iv_weike)
    private val spaceNum: TextView = itemView.findViewById(R.id.completionWrite_spaceNum)
    private val tvSmallSpaceNum: TextView =
        itemView.findViewById(R.id.completionWrite_smallSpaceNum)
    private val tvMoreSmallSpaceNum: TextView = itemView.findViewById(R.id.tvMoreSmallSpaceNum)
    private val tvScore: TextView = itemView.findViewById(R.id.tv_score)
    private val tvSkip: TextView = itemView.findViewById(R.id.tvSkip)
    private val flParent: FrameLayout = itemView.findViewById(R.id.fl_parent)
    /**
     * Recognized-text row: tvOcr shows the text next to the load and edit icons, and rlEdit holds
     * etOcr with done and cancel. The click handlers at the end of init switch between these two
     * states.
     */
    private var llOcr = itemView.findViewById<LinearLayout>(R.id.ll_ocr)
    private var ivOcrLoad: ImageView = itemView.findViewById(R.id.iv_ocr_load)
    private var ivOcrEdit: ImageView = itemView.findViewById(R.id.iv_ocr_edit)
    private var tvOcr: TextView = itemView.findViewById(R.id.tv_ocr)
    private var rlEdit: RelativeLayout = itemView.findViewById(R.id.rl_edit)
    private var etOcr: EditText = itemView.findViewById(R.id.et_ocr)
    private var tvDone: TextView = itemView.findViewById(R.id.tv_done)
    private var tvCancel: TextView = itemView.findViewById(R.id.tv_cancel)
    /**
     * Horizontal space taken off the item width before the photo and edit layouts are sized;
     * setData shadows it with a local of the same name in two branches.
     */
    private val margin = itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_108)

    /**
     * Scene setup runs once per holder because the scene is fixed at construction, while setData
     * only rebinds data. Scenes without a branch keep the layout defaults.
     */
    init {
        // The cast requires tvScore to sit directly in a FrameLayout. The rightMargin each branch
        // writes takes effect only through the assignment after the when.
        val layoutParams = tvScore.layoutParams as FrameLayout.LayoutParams
        splAnswerPhotoLayout.visibility = View.GONE
        when (sheetScene) {
            SheetScene.doWork -> {
                handWritingView.visibility = View.VISIBLE
                handWritingView.setCanDraw(true)
                handWritingView.setPenColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                // Each finished stroke flags the bean as changed and copies the canvas strokes
                // into it through saveHandwriting.
                handWritingView.onSaveStroke {
                    mBean?.change = true
                    saveHandwriting()
                }
                handWritingView.setGeometryPaintColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                stuHandWriting.visibility = View.GONE
                llAddOrLess?.visibility = View.GONE
                ivJudgeResult.visibility = View.GONE
                tvStatisticsInfo.visibility = View.GONE
                layoutParams.rightMargin =
                    itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_8)

                // Returning false reports the touch without consuming it, so drawing and child
                // clicks still receive the event.
                itemView.setOnTouchListener { _, _ ->
                    sheetCallback?.ontouch()
                    false
                }
            }

            SheetScene.edit -> {
                // Hands the long-press menu the question's scoring data and parsing.
                // getParsingBean may supply a fresh empty parsing when none exists yet. The
                // listener returns false when there is no callback or bean, leaving the press
                // unconsumed.
                itemView.setOnLongClickListener {
                    val bean = mBean
                    if (sheetCallback != null && bean != null) {
                        sheetCallback?.onQuestionLongClick(
                            itemView,
                            bean.id,
                            bean.type,
                            bean.score,
                            mSonCount,
                            bean.checkScore,
                            bean.halfRules,
                            bean.errorRules,
                            null,
                            null,
                            getParsingBean(bean),
                            getCwp(bean)
                        )

                        return@setOnLongClickListener true
                    } else {
                        return@setOnLongClickListener false
                    }
                }
                // Each ACTION_DOWN overwrites the view tag with the press point. Returning false
                // keeps the long-click listener above working.
                itemView.setOnTouchListener { view, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        view.tag = Point(event.x.toInt(), event.y.toInt())
                    }
                    false
                }

                handWritingView.visibility = View.VISIBLE
                handWritingView.setCanDraw(true)
                handWritingView.setPenColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                handWritingView.onSaveStroke {
                    mBean?.change = true
                    saveHandwriting()
                }
                handWritingView.setGeometryPaintColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                stuHandWriting.visibility = View.GONE
                llAddOrLess?.visibility = View.VISIBLE
                ivJudgeResult.visibility = View.GONE
                tvStatisticsInfo.visibility = View.GONE
                layoutParams.rightMargin =
                    itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_76)
            }

            SheetScene.allCorrect -> {
                // A click first selects this item's statistics label, once until
                // setStatisticsSelectedStyle clears it. Unless the question is skipped, it then
                // reports the canvas size and the four indices of the bound question.
                itemView.setOnClickListener { view ->
                    val bean = mBean
                    if (!tvStatisticsInfo.isSelected && bean != null) {
                        tvStatisticsInfo.isSelected = true
                        internalCallback.onStatisticsViewSelectChange(
                            bean.id, bean.sonIndex, this
                        )
                    }
                    if (sheetCallback != null && mBean != null && mBean!!.isDoNot)
                        return@setOnClickListener

                    val callback = sheetCallback
                    if (callback != null && mBean != null) {
                        callback.onAllCorrectItemClickListener(
                            view,
                            handWritingView.getmWidth(),
                            handWritingView.getmHeight(),
                            mBean!!.questionIndex,
                            mBean!!.sonIndex,
                            mBean!!.threeIndex,
                            mBean!!.fourIndex
                        )
                    }
                }
                // Same long-press menu as in the edit scene, built from the same bean fields.
                itemView.setOnLongClickListener {
                    val bean = mBean
                    if (sheetCallback != null && bean != null) {
                        sheetCallback?.onQuestionLongClick(
                            itemView,
                            bean.id,
                            bean.type,
                            bean.score,
                            mSonCount,
                            bean.checkScore,
                            bean.halfRules,
                            bean.errorRules,
                            null,
                            null,
                            getParsingBean(bean),
                            getCwp(bean)
                        )

                        return@setOnLongClickListener true
                    } else {
                        return@setOnLongClickListener false
                    }
                }
                handWritingView.visibility = View.VISIBLE
                handWritingView.setCanDraw(true)
                handWritingView.setPenColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                handWritingView.onSaveStroke {
                    mBean?.change = true
                    saveHandwriting()
                }
                handWritingView.setGeometryPaintColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                // Teacher answer photos are view-only here. A click or a photo tap is forwarded to
                // itemView, so it acts like tapping the item itself.
                splAnswerPhotoLayout.setOnlyClick(true)
                splAnswerPhotoLayout.visibility = View.GONE
                splAnswerPhotoLayout.setIsJoinScale(false)
                shakeClickNoMsg(splAnswerPhotoLayout) {
                    itemView.performClick()
                }
                splAnswerPhotoLayout.setSheetPhotoCallback { _, _, _, _ ->
                    itemView.performClick()
                }
                stuHandWriting.visibility = View.GONE
                llAddOrLess?.visibility = View.GONE
                ivJudgeResult.visibility = View.GONE
                tvStatisticsInfo.visibility = View.VISIBLE
                layoutParams.rightMargin =
                    itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_76)
            }

            // Read-only scenes: only stuHandWriting is visible, and setData loads the bean's
            // answer into it as background strokes.
            SheetScene.details, SheetScene.modifyScore -> {
                handWritingView.visibility = View.GONE
                stuHandWriting.visibility = View.VISIBLE
                stuHandWriting.setPenColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                llAddOrLess?.visibility = View.GONE
                ivJudgeResult.visibility = View.GONE
                tvStatisticsInfo.visibility = View.GONE
                layoutParams.rightMargin =
                    itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_8)
            }

            // Student strokes appear in the non-drawable handWritingView and teacher corrections
            // in stuHandWriting, drawn in the teacher color. When isPublishAnswerAndUnCorrect
            // holds, stuHandWriting is closed.
            SheetScene.lookWork -> {
                handWritingView.visibility = View.VISIBLE
                handWritingView.setCanDraw(false)
                handWritingView.setPenColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                handWritingView.setGeometryPaintColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                stuHandWriting.visibility = View.VISIBLE
                stuHandWriting.setPenColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                if (isPublishAnswerAndUnCorrect) {
                    stuHandWriting.closeHandWrite()
                } else {
                    stuHandWriting.openHandWrite()
                }
                llAddOrLess?.visibility = View.GONE
                ivJudgeResult.visibility = View.VISIBLE
                tvStatisticsInfo.visibility = View.GONE
                layoutParams.rightMargin =
                    itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_56)
            }

            SheetScene.singleFullRoll, SheetScene.singleCorrect -> {
                handWritingView.visibility = View.VISIBLE
                handWritingView.setCanDraw(true)
                handWritingView.setPenColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                handWritingView.onSaveStroke {
                    mBean?.change = true
                    saveHandwriting()
                }
                handWritingView.setGeometryPaintColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                stuHandWriting.visibility = View.VISIBLE
                stuHandWriting.setPenColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                llAddOrLess?.visibility = View.GONE
                tvStatisticsInfo.visibility = View.GONE
                ivJudgeResult.visibility = View.VISIBLE
                // Each tap cycles the mark: none or RIGHT becomes ERROR, ERROR becomes HALF, and
                // HALF becomes RIGHT. For example, three taps starting from NONE give ERROR, then
                // HALF, then RIGHT. Each new value is stored in the bean, passed to setEmptyJudge
                // and reported through onJudgeResultChange.
                ivJudgeResult.setOnClickListener {
                    if (mBean == null) {
                        return@setOnClickListener
                    }
                    mBean?.let {
                        if (it.judgeResult == null || it.judgeResult == JudgeResult.NONE) {
                            ivJudgeResult.setImageResource(R.drawable.lib_ic_error_red)
                            it.judgeResult = JudgeResult.ERROR
                            setEmptyJudge(it, JudgeResult.ERROR)
                        } else if (it.judgeResult == JudgeResult.RIGHT) {
                            ivJudgeResult.setImageResource(R.drawable.lib_ic_error_red)
                            it.judgeResult = JudgeResult.ERROR
                            setEmptyJudge(it, JudgeResult.ERROR)
                        } else if (it.judgeResult == JudgeResult.ERROR) {
                            ivJudgeResult.setImageResource(R.drawable.lib_ic_half_red)
                            it.judgeResult = JudgeResult.HALF
                            setEmptyJudge(it, JudgeResult.HALF)
                        } else if (it.judgeResult == JudgeResult.HALF) {
                            ivJudgeResult.setImageResource(R.drawable.lib_ic_right_red)
                            it.judgeResult = JudgeResult.RIGHT
                            setEmptyJudge(it, JudgeResult.RIGHT)
                        }
                        internalCallback.onJudgeResultChange(it.id, it.judgeResult)
                    }
                }
                layoutParams.rightMargin =
                    itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_56)
            }

            else -> {}
        }
        tvScore.layoutParams = layoutParams

        // Recognition request. With no answer strokes it clears localPath and posts nothing. With
        // a cached image and needOcr false, it posts that path. Otherwise it renders the canvas,
        // saves a JPEG and posts the new path. Event type 7 carries the question id and a
        // one-element path list.
        shakeClickNoMsg(ivOcrLoad) {
            if (mBean != null) {
                val answer = mBean?.answer
                if (answer.isNullOrEmpty()) {
                    localPath = ""
                } else if (!needOcr && !TextUtils.isEmpty(localPath)) {
                    // 识别过 直接拿来用
                    EventBus.getDefault()
                        .post(SheetPhotoEvent(7, mBean?.id, mutableListOf(localPath)))
                } else {
                    if (!mBean?.answer.isNullOrEmpty()) {
                        // getBitmap may answer later on the main looper, so localPath is only set
                        // inside the callback. A null bitmap saves nothing, and an empty path is
                        // posted.
                        getBitmap {
                            localPath = saveBitmapToLocal(it)
                            EventBus.getDefault()
                                .post(SheetPhotoEvent(7, mBean?.id, mutableListOf(localPath)))
                        }
                    }
                }
            }
        }
        // Switches the text row into edit mode: the editor appears with the cursor at the end and
        // the keyboard open, while the label and both icons are hidden.
        shakeClickNoMsg(ivOcrEdit) {
            with(ViewExt) {
                rlEdit.visible()
                tvOcr.gone()
                ivOcrLoad.gone()
                ivOcrEdit.gone()
            }
            etOcr.requestFocus()
            etOcr.setSelection(etOcr.text.length)
            XHKeyBoardUtil.openKeybord(etOcr, etOcr.context)
        }
        // Commits the edited text to the bean and the label and returns to display mode. Only a
        // real change calls onTextChange and posts a SheetRefreshEvent addressed by the four
        // indices, each defaulting to 0 when no bean is bound.
        shakeClickNoMsg(tvDone) {
            XHKeyBoardUtil.closeKeybord(etOcr, etOcr.context)
            val isChange = mBean?.text != etOcr.text.toString()
            mBean?.text = etOcr.text.toString()
            tvOcr.text = etOcr.text.toString()
            with(ViewExt) {
                rlEdit.gone()
                tvOcr.visible()
                ivOcrLoad.visible()
                ivOcrEdit.visible()
            }
            if (isChange) {
                mBean?.let {
                    internalCallback.onTextChange(it.id, it.text)
                }
                val sheetRefreshEvent = SheetRefreshEvent()
                sheetRefreshEvent.questionIndex = mBean?.questionIndex ?: 0
                sheetRefreshEvent.sonIndex = mBean?.sonIndex ?: 0
                sheetRefreshEvent.threeIndex = mBean?.threeIndex ?: 0
                sheetRefreshEvent.fourIndex = mBean?.fourIndex ?: 0
                EventBus.getDefault().post(sheetRefreshEvent)
            }
        }
        // Leaves edit mode without touching the bean text; tvOcr keeps the value it showed before.
        shakeClickNoMsg(tvCancel) {
            XHKeyBoardUtil.closeKeybord(etOcr, etOcr.context)
            with(ViewExt) {
                rlEdit.gone()
                tvOcr.visible()
                ivOcrLoad.visible()
                ivOcrEdit.visible()
            }
        }
    }


    /**
     * Replaced on every setData call; together with the allCorrect scene it makes the
     * recognized-text row visible.
     */
    private var listenWrite = false

    /**
     * Rebinds the holder to a bean. The steps run in order: numbering, strokes per scene, score
     * text, blank numbers, sizes, photo layouts, canvas height, then skip state, area buttons and
     * the micro-lesson icon. The canvas height step depends on the photo heights measured just
     * before it.
     */
    fun setData(bean: SheetQuestionBean, sonCount: Int?, listenWrite: Boolean) {
        this.listenWrite = listenWrite
        mBean = bean
        tvNum.text = bean.questionNum
        internalCallback.handleEditNum(bean, tvNum)
        tvNum.isSelected = bean.isDoNot
        spaceNum.isSelected = bean.isDoNot
        tvSmallSpaceNum.isSelected = bean.isDoNot
        tvMoreSmallSpaceNum.isSelected = bean.isDoNot
        // For example, a null or 0 sonCount gives 1, and 3 stays 3.
        mSonCount = if (sonCount == null || sonCount < 1) 1 else sonCount
        when (sheetScene) {
            SheetScene.doWork -> {
                SheetTools.onLoadHandWriting(
                    handWritingView,
                    bean.stuReply,
                    bean.itemHeight,
                    Constants.sheetCompletionLevelHeight
                )
            }

            SheetScene.edit -> {
                SheetTools.onLoadHandWriting(
                    handWritingView,
                    bean.answer,
                    bean.itemHeight,
                    Constants.sheetCompletionLevelHeight
                )
            }

            // Teacher corrections load into the drawable canvas, and the student reply loads into
            // stuHandWriting beneath it.
            SheetScene.singleFullRoll, SheetScene.singleCorrect -> {
                SheetTools.onLoadHandWriting(
                    handWritingView,
                    bean.tchCorrect,
                    stuHandWriting,
                    bean.stuReply,
                    Constants.sheetCompletionLevelHeight
                )
                // A missing or NONE result shows the gray error icon. RIGHT and HALF get their red
                // icons, and any other value gets the red error icon.
                if (bean.judgeResult != null && bean.judgeResult != JudgeResult.NONE) {
                    if (bean.judgeResult == JudgeResult.RIGHT) {
                        ivJudgeResult.setImageResource(R.drawable.lib_ic_right_red)
                    } else if (bean.judgeResult == JudgeResult.HALF) {
                        ivJudgeResult.setImageResource(R.drawable.lib_ic_half_red)
                    } else {
                        ivJudgeResult.setImageResource(R.drawable.lib_ic_error_red)
                    }
                } else {
                    ivJudgeResult.setImageResource(R.drawable.lib_ic_error_gray)
                }
            }

            SheetScene.allCorrect -> {
                SheetTools.onLoadHandWriting(
                    handWritingView,
                    bean.answer,
                    bean.itemHeight,
                    Constants.sheetCompletionLevelHeight
                )
                setStatisticsInfo(tvStatisticsInfo, bean.statisticsInfo)
            }

            SheetScene.details, SheetScene.modifyScore -> {
                SheetTools.onLoadBgHandWriting(
                    stuHandWriting,
                    bean.answer,
                    bean.itemHeight,
                    Constants.sheetCompletionLevelHeight
                )
            }

            SheetScene.lookWork -> {
                SheetTools.onLoadHandWriting(
                    handWritingView,
                    bean.stuReply,
                    stuHandWriting,
                    bean.tchCorrect,
                    Constants.sheetCompletionLevelHeight
                )
                if (isPublishAnswerAndUnCorrect) {
                    handWritingView.closeHandWrite()
                } else {
                    handWritingView.openHandWrite()
                }
                // In lookWork, a reply that is empty or only whitespace and has no judgement is
                // recorded as ERROR on the bean itself, so the red error icon is shown.
                val stuReply = bean.stuReply ?: ""
                if (sheetScene == SheetScene.lookWork
                    && TextUtils.isEmpty(stuReply.trim())
                    && (bean.judgeResult == null || bean.judgeResult == JudgeResult.NONE)
                ) {
                    bean.judgeResult = JudgeResult.ERROR
                }
                if (bean.judgeResult != null && bean.judgeResult != JudgeResult.NONE) {
                    if (bean.judgeResult == JudgeResult.RIGHT) {
                        ivJudgeResult.setImageResource(R.drawable.lib_ic_right_red)
                    } else if (bean.judgeResult == JudgeResult.HALF) {
                        ivJudgeResult.setImageResource(R.drawable.lib_ic_half_red)
                    } else {
                        ivJudgeResult.setImageResource(R.drawable.lib_ic_error_red)
                    }
                } else {
                    // With no judgement and the answer published but not yet corrected, resource 0
                    // clears the icon; otherwise the gray icon is shown.
                    if (isPublishAnswerAndUnCorrect) {
                        ivJudgeResult.setImageResource(0)
                    } else {
                        ivJudgeResult.setImageResource(R.drawable.lib_ic_error_gray)
                    }
                }
            }

            else -> {}
        }
        // The stored score is divided by 10000 before display. For example, 20000 gives 2.0, which
        // formatToIntStr formats before the 分 suffix is added.
        val score = NumberUtil.get1PointDouble(bean.score.times(1.0).div(10000))
        tvScore.text = String.format(
            Locale.CHINESE,
            "%s分",
            QTStringUtils.formatToIntStr(score)
        )
        initBlankNumShow(
            bean,
            bean.isShowBlankNum,
            bean.sonNum,
            bean.threeIndex,
            bean.fourIndex,
            bean.threeNum,
            bean.fourNum
        )
        // The item width for this column count and bean drives the canvas and photo widths below.
        val width = SheetItemDecoration.getWidthHeight(column, mBean).x
        val height = SheetItemDecoration.getWidthHeight(column, mBean).y

        // The canvas group is sized from the item width, the itemHeight levels of
        // sheetCompletionLevelHeight each, and the student reply.
        SheetTools.updateViewWidthHeight(
            handWritingViewGroup, width,
            bean.itemHeight,
            Constants.sheetCompletionLevelHeight,
            bean.stuReply
        )
        // Both photo containers are narrowed by margin so they fit beside the item's fixed side
        // elements.
        SheetTools.updateViewWidthHeight(
            splAnswerPhotoLayout, width.minus(
                margin
            )
        )
        SheetTools.updateViewWidthHeight(
            sheetEditLayout, width.minus(
                margin
            )
        )
        SheetTools.updateGroupWidthMargin(rootContentLayout, 0f, 7f, 7f, 7f, 7f)
        SheetTools.updateGroupWidthMargin(tvNum, 34f, 0f, 18f, 6f, 0f)

        // Height taken by teacher answer photos, 0 when none are shown; it competes with the
        // stroke height when the canvas is sized.
        var answerPhotoHeight = 0
        // In allCorrect, details and modifyScore, teacher answer photos replace drawing. The photo
        // layout is cleared and rebuilt on every bind, and drawing stays off while photos exist.
        if (sheetScene == SheetScene.allCorrect || sheetScene == SheetScene.details || sheetScene == SheetScene.modifyScore) {
            splAnswerPhotoLayout.removeAllViews()
            splAnswerPhotoLayout.totalHeight = 0
            val teaAnswerPhotos = bean.teaAnswerPhotos
            if (teaAnswerPhotos.isNullOrEmpty()) {
                if (isPublishAnswerAndUnCorrect && sheetScene == SheetScene.lookWork) {
                    handWritingView.closeHandWrite()
                } else {
                    // Without photos, drawing is enabled only in allCorrect among the scenes
                    // reaching this line.
                    handWritingView.setCanDraw(sheetScene != SheetScene.details && sheetScene != SheetScene.modifyScore)
                }
                splAnswerPhotoLayout.visibility = View.GONE
            } else {
                handWritingView.setCanDraw(false)
                // Photos span the wider of the canvas width and the item width, minus margin.
                // details and modifyScore measure stuHandWriting because handWritingView is hidden
                // there.
                val layoutWidth =
                    if (sheetScene == SheetScene.details || sheetScene == SheetScene.modifyScore) stuHandWriting.layoutParams.width
                    else handWritingView.layoutParams.width
                val margin = max(layoutWidth, width)
                    .minus(margin)
                splAnswerPhotoLayout.visibility = View.VISIBLE
                splAnswerPhotoLayout.addViewsNoMargin(
                    bean,
                    workId,
                    teaAnswerPhotos,
                    sheetScene,
                    margin
                )
                answerPhotoHeight = splAnswerPhotoLayout.totalHeight
            }
        } else {
            if (isPublishAnswerAndUnCorrect && sheetScene == SheetScene.lookWork) {
                handWritingView.closeHandWrite()
            } else {
                // In edit, drawing is allowed only when there are no teacher answer photos; every
                // other scene reaching this line gets drawing enabled.
                handWritingView.setCanDraw(if (sheetScene == SheetScene.edit) bean.teaAnswerPhotos.isNullOrEmpty() else true)
            }
            splAnswerPhotoLayout.visibility = View.GONE
        }
        // In edit, the photos fill both the photo layout and the edit layout, each cleared and
        // refilled with the same width; only the photo layout's total height is used afterwards.
        if (sheetScene == SheetScene.edit) {
            val teaAnswerPhotos = bean.teaAnswerPhotos
            if (teaAnswerPhotos.isNullOrEmpty()) {
                sheetEditLayout.visibility = View.GONE
            } else {
                sheetEditLayout.removeAllViews()
                sheetEditLayout.totalHeight = 0
                splAnswerPhotoLayout.removeAllViews()
                splAnswerPhotoLayout.totalHeight = 0
                sheetEditLayout.visibility = View.VISIBLE
                splAnswerPhotoLayout.visibility = View.VISIBLE
                val margin = max(handWritingView.layoutParams.width, width)
                    .minus(margin)
                splAnswerPhotoLayout.addViewsNoMargin(
                    bean, workId,
                    bean.teaAnswerPhotos,
                    sheetScene,
                    margin
                )
                sheetEditLayout.addViewsNoMargin(
                    bean,
                    bean.teaAnswerPhotos,
                    sheetScene,
                    margin
                )
                answerPhotoHeight = splAnswerPhotoLayout.totalHeight
            }
        } else {
            sheetEditLayout.visibility = View.GONE
        }

        // The canvas height becomes the largest of the two stroke views and the photo height,
        // passed through getReallyHeightByHeight. For example, photos of 600 px with strokes of
        // 400 px size the canvas from 600.
        val handWritingHeight = max(
            handWritingView.layoutParams.height,
            stuHandWriting.layoutParams.height
        )
        val maxHeight = answerPhotoHeight.coerceAtLeast(handWritingHeight)
        handWritingView.layoutParams.let {
            handWritingView.layoutParams.height =
                SheetTools.getReallyHeightByHeight(maxHeight)
        }
        if (sheetScene == SheetScene.edit || sheetScene == SheetScene.modifyScore) {
            // The tap posts a TitleScoreEvent for this single question id, with the score and type
            // of the bean bound when the listener was set.
            tvScore.setOnClickListener {
                val mutableListOf = mutableListOf<String>()
                mutableListOf.add(bean.id)
                EventBus.getDefault().post(
                    TitleScoreEvent(
                        mutableListOf,
                        bean.score,
                        bean.questionType
                    )
                )
            }
        }
        // The recognized-text row appears only in allCorrect with listenWrite set, and both the
        // label and the editor start from the bean text.
        if (sheetScene == SheetScene.allCorrect && listenWrite) {
            with(ViewExt) { llOcr.visible() }
            tvOcr.text = mBean?.text
            etOcr.setText(mBean?.text)
        } else {
            with(ViewExt) { llOcr.gone() }
        }
        // A skipped question shows the skip label and hides the score, buttons, statistics and
        // judge icon. Those views keep their space because they are only invisible. The canvas
        // group is removed, and the item background becomes transparent.
        if (bean.isDoNot) {
            with(ViewExt) { tvSkip.visible() }
            tvScore.invisible()
            llAddOrLess.invisible()
            tvStatisticsInfo.invisible()
            ivJudgeResult.invisible()
            with(ViewExt) { handWritingViewGroup.gone() }
            flParent.setBackgroundResource(R.color.TRANSPARENT)
        } else {
            with(ViewExt) {
                tvSkip.gone()
                tvScore.visible()
            }
            llAddOrLess.visible()
            with(ViewExt) {
                ivJudgeResult.visible()
                handWritingViewGroup.visible()
            }
            // In edit the add/less buttons are shown, and less is disabled when the span is
            // already the smallest step, column / 3.
            if (sheetScene == SheetScene.edit) {
                llAddOrLess.visible()
                if (bean.span == column / 3) {
                    setEnabledLessArea(false)
                }
            } else {
                // In doWork the buttons only appear at full width, where they change the height.
                // itemHeight 1 or lower allows only add, 2 to 4 allow both, and 5 or more allow
                // only less.
                if (sheetScene == SheetScene.doWork) {
                    if (bean.span == column) {
                        llAddOrLess.visible()
                        if (bean.itemHeight < 2) {
                            setEnabledAddArea(true)
                            setEnabledLessArea(false)
                        } else if (bean.itemHeight < 5) {
                            setEnabledAddArea(true)
                            setEnabledLessArea(true)
                        } else {
                            setEnabledAddArea(false)
                            setEnabledLessArea(true)
                        }
                    } else {
                        llAddOrLess.invisible()
                    }
                } else {
                    llAddOrLess.invisible()
                }
            }
            // At full width the score moves left (dp_76) to leave room for the buttons; narrower
            // items use dp_8.
            if (sheetScene == SheetScene.doWork) {
                val layoutParams = tvScore.layoutParams as FrameLayout.LayoutParams
                if (bean.span == column) {
                    layoutParams.rightMargin =
                        itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_76)
                } else {
                    layoutParams.rightMargin =
                        itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_8)
                }
                tvScore.layoutParams = layoutParams
            }

            if (sheetScene == SheetScene.allCorrect) {
                with(ViewExt) { tvStatisticsInfo.visible() }
            } else {
                with(ViewExt) { tvStatisticsInfo.gone() }
            }


            flParent.setBackgroundResource(R.color.qt_color_f9f9f9)

            // The micro-lesson icon marks a question whose parsing has a cwp.
            val cwp = getCwp(bean)
            if (cwp != null) {
                with(ViewExt) { ivWeike.visible() }
                if (SheetScene.edit != sheetScene) {
                    // The number becomes a play button when a cwp exists at bind time. The click
                    // reads the currently bound bean, its cwp and its parsing again before playing.
                    shakeClickNoMsg(tvNum) {
                        val callback = internalCallback.sheetCallback
                        val current = mBean
                        val currentParsing = current?.let { getParsing(it) }
                        val currentCwp = currentParsing?.getCwp()
                        if (current != null && !current.isDoNot && currentCwp != null && currentParsing != null) {
                            callback?.playParsingCwp(
                                currentCwp, currentParsing
                            )
                        }
                    }
                }
            } else {
                with(ViewExt) { ivWeike.gone() }
            }
        }
        // A bean flagged isNeedNotify reports its text and posts one SheetRefreshEvent. The flag
        // is cleared first, so later binds do not repeat this.
        if (mBean?.isNeedNotify == true) {
            mBean?.isNeedNotify = false
            mBean?.let {
                internalCallback.onTextChange(it.id, it.text)
            }
            val sheetRefreshEvent = SheetRefreshEvent()
            sheetRefreshEvent.questionIndex = mBean?.questionIndex ?: 0
            sheetRefreshEvent.sonIndex = mBean?.sonIndex ?: 0
            sheetRefreshEvent.threeIndex = mBean?.threeIndex ?: 0
            sheetRefreshEvent.fourIndex = mBean?.fourIndex ?: 0
            EventBus.getDefault().post(sheetRefreshEvent)
        }
    }

    /**
     * Shows the sub-numbers of nested blanks, resetting every label first because the holder is
     * recycled. The deepest level present decides the layout. With fourNum, the son number appears
     * only on fourIndex 0, and the three number there also needs isShowBlankNum. With threeNum,
     * the son number appears only on threeIndex 0. The innermost number needs isShowBlankNum. For
     * example, threeNum set, threeIndex 1 and isShowBlankNum false leave the row hidden.
     */
    private fun initBlankNumShow(
        bean: SheetQuestionBean,
        isShowBlankNum: Boolean,
        sonNum: String?,
        threeIndex: Int,
        fourIndex: Int,
        threeNum: String?,
        fourNum: String?
    ) {
        with(ViewExt) {
            llNumber.gone()
            spaceNum.text = ""
            spaceNum.gone()
            tvSmallSpaceNum.text = ""
            tvSmallSpaceNum.gone()
            tvMoreSmallSpaceNum.text = ""
            tvMoreSmallSpaceNum.gone()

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
            } else if (!threeNum.isNullOrBlank()) {
                if (threeIndex == 0) {
                    spaceNum.text = sonNum
                    internalCallback.handleEditNum(bean, spaceNum)
                    spaceNum.visible()
                    llNumber.visible()
                }
                if (isShowBlankNum) {
                    tvSmallSpaceNum.text = threeNum
                    internalCallback.handleEditNum(bean, tvSmallSpaceNum)
                    tvSmallSpaceNum.visible()
                    llNumber.visible()
                }
            } else if (!sonNum.isNullOrBlank()) {
                if (isShowBlankNum) {
                    spaceNum.text = sonNum
                    internalCallback.handleEditNum(bean, spaceNum)
                    spaceNum.visible()
                    llNumber.visible()
                }
            }
        }
    }

    /**
     * Skipped questions ignore the toggle. In edit, entering edit mode hides the add/less buttons
     * and narrows the score margin to dp_8, and leaving restores dp_76. Other scenes always hide
     * the buttons.
     */
    override fun onEditChange(edit: Boolean) {
        if (mBean?.isDoNot == true) return
        if (sheetScene == SheetScene.edit) {
            llAddOrLess?.visibility = if (edit) View.GONE else View.VISIBLE
            val layoutParams = tvScore.layoutParams as FrameLayout.LayoutParams
            layoutParams.rightMargin =
                itemView.context.resources.getDimensionPixelOffset(if (edit) R.dimen.dp_8 else R.dimen.dp_76)
            tvScore.layoutParams = layoutParams
        } else {
            llAddOrLess?.visibility = View.GONE
        }
    }

    /**
     * The selection is stored in the bean so a rebind can restore it, then it is reported with the
     * question id.
     */
    override fun onSelectChange(isSelected: Boolean) {
        mBean?.isSelected = isSelected
        mBean?.let {
            internalCallback.onQuestionSelectChange(it.id, it, isSelected)
        }
    }

    override fun isSelected(): Boolean? {
        return mBean?.isSelected
    }

    /**
     * The geometry listener is attached only in the edit, allCorrect, doWork and singleCorrect
     * scenes.
     */
    override fun setPaintsListener(gPListener: HandWritingView.IGeometryViewListener?) {
        if (sheetScene == SheetScene.edit || sheetScene == SheetScene.allCorrect
            || sheetScene == SheetScene.doWork || sheetScene == SheetScene.singleCorrect
        ) {
            handWritingView.setGeometryViewListener(gPListener)
        }
    }

    /**
     * colorAndThickness is applied only when it holds exactly two values: index 0 is a color int
     * carried as a float, and index 1 is the size threshold. A null or other-sized array changes
     * only the action and draw types.
     */
    override fun setPaints(actionType: Int, drawType: DrawType, colorAndThickness: FloatArray?) {
        if (sheetScene == SheetScene.edit
            || sheetScene == SheetScene.allCorrect
            || sheetScene == SheetScene.doWork
            || sheetScene == SheetScene.singleCorrect
            || sheetScene == SheetScene.singleFullRoll
        ) {
            handWritingView.setActionType(actionType)
            handWritingView.setDrawType(drawType)
            if (colorAndThickness != null && 2 == colorAndThickness.size) {
                handWritingView.setPenColor(colorAndThickness[0].toInt())
                handWritingView.setGeometryPaintColor(colorAndThickness[0].toInt())
                handWritingView.setPaintSizeThreshold(colorAndThickness[1])
            }
        }
    }

    override fun isGeometryEditable(): Boolean {
        return handWritingView.isGeometryEditable
    }

    override fun isStrokeChanged(): Boolean {
        return handWritingView.isStrokeChange
    }

    /**
     * Copies the canvas strokes into the bean field owned by the scene: answer in edit and
     * allCorrect, stuReply in doWork, and tchCorrect in singleCorrect and singleFullRoll.
     * allCorrect also marks the cached image stale through needOcr and reports the answer with its
     * span. Other scenes write nothing.
     */
    override fun saveHandwriting() {
        sheetCallback?.ontouch()
        var stateChange = false
        if (sheetScene == SheetScene.edit) {
            mBean?.answer = handWritingView.strokes
            stateChange = true
        } else if (sheetScene == SheetScene.doWork) {
            mBean?.stuReply = handWritingView.strokes
            stateChange = true
        } else if (sheetScene == SheetScene.allCorrect) {
            stateChange = true
            mBean?.answer = handWritingView.strokes
            needOcr = true
            mBean?.let {
                internalCallback.onAnswerChange(it.id, it.answer, it.span)
            }
        } else if (sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
            stateChange = true
            mBean?.tchCorrect = handWritingView.strokes
        }
        if (stateChange) {
            LogUtils.d(SheetHolder::class.java, "保存笔迹 ==>>> $adapterPosition")
        }
    }

    /**
     * Widens in steps, column / 3 to column / 2 to column * 2 / 3 to column, and after that each
     * tap adds one height level. Strokes are saved before each change so the rebind reloads them.
     * For column 6, span goes 2, 3, 4, 6, then itemHeight grows by 1. A span that matches no step
     * disables add, and a span of 0 or less does nothing.
     */
    override fun addArea(view: View) {
        super.addArea(view)
        mBean?.let {
            if (it.span > 0) {
                if (it.span == column / 3) {
                    saveHandwriting()
                    it.span = column / 2
                    internalCallback.onAreaChange(adapterPosition)
                } else if (it.span == column / 2) {
                    saveHandwriting()
                    it.span = column * 2 / 3
                    internalCallback.onAreaChange(adapterPosition)
                } else if (it.span == column * 2 / 3) {
                    saveHandwriting()
                    it.span = column
                    internalCallback.onAreaChange(adapterPosition)
                } else if (it.span == column) {
                    saveHandwriting()
                    it.itemHeight += 1
                    internalCallback.onAreaChange(adapterPosition)
                } else {
                    setEnabledAddArea(false)
                }
            }
        }
    }

    /**
     * Reverses addArea. At full width it first removes height levels and then narrows from column
     * to column * 2 / 3, then column / 2, then column / 3, where less becomes disabled. For column
     * 6, span 6 with itemHeight 1 becomes span 4.
     */
    override fun lessArea(view: View) {
        super.lessArea(view)
        mBean?.let {
            if (it.span > 0) {
                if (it.span == column / 2) {
                    saveHandwriting()
                    it.span = column / 3
                    internalCallback.onAreaChange(adapterPosition)
                    setEnabledLessArea(false)
                } else if (it.span == column * 2 / 3) {
                    saveHandwriting()
                    it.span = column / 2
                    internalCallback.onAreaChange(adapterPosition)
                } else if (it.span == column) {
                    // Before a level is dropped, the stroke extent is checked against the
                    // remaining levels. Taking a level height of 100 px as an example, strokes
                    // reaching 250 px give ceil 3, so itemHeight 3 cannot shrink to 2 and a toast
                    // asks for the bottom strokes to be cleared. A missing measurement counts as
                    // 0.
                    if (it.itemHeight > 1) {
                        saveHandwriting()
                        val strokes = handWritingView.strokes
                        val maxHeight =
                            HandWritingViewHelper.getWidthAndHeight(strokes)?.get("stroke_height")
                                ?: 0
                        if (ceil(maxHeight.toDouble() / Constants.sheetCompletionLevelHeight).toInt() > it.itemHeight - 1) {
                            toast("请先清除底部笔迹")
                            return
                        }
                        it.itemHeight -= 1
                        internalCallback.onAreaChange(adapterPosition)
                    } else {
                        saveHandwriting()
                        it.span = column * 2 / 3
                        internalCallback.onAreaChange(adapterPosition)
                    }
                } else {
                    setEnabledLessArea(false)
                }
            }
        }
    }

    /**
     * Only the item whose question id matches stays highlighted; sonIndex is not compared in this
     * override.
     */
    override fun setStatisticsSelectedStyle(questionId: String?, sonIndex: Int?) {
        super.setStatisticsSelectedStyle(questionId, sonIndex)
        tvStatisticsInfo.isSelected = mBean != null && mBean!!.id == questionId
    }

    /**
     * A PAYLOAD_PARSING partial refresh only re-evaluates the micro-lesson icon and leaves the
     * other bound views as they are.
     */
    override fun onNotifyItemChanged(
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onNotifyItemChanged(position, payloads)
        if (payloads.firstOrNull() == "PAYLOAD_PARSING") {
            if (getCwp(mBean!!) != null) {
                with(ViewExt) { ivWeike.visible() }
            } else {
                with(ViewExt) { ivWeike.gone() }
            }
        }
    }

    /**
     * Every parsing lookup goes through internalCallback, so the result reflects the adapter's
     * current parsing data.
     */
    private fun getParsing(bean: SheetQuestionBean): SheetParsingBean? {
        return internalCallback.getParsingByQuestion(bean)
    }

    private fun canEdit(): Boolean {
        return SheetHelper.canEditParsing(sheetScene)
    }

    /**
     * When the scene allows editing parsings and the question can have one but none exists, this
     * returns a fresh SheetParsingBean built from questionId and three nulls. The long-press menu
     * then has a parsing to work on. The new bean is not stored here.
     */
    private fun getParsingBean(bean: SheetQuestionBean): SheetParsingBean? {
        val parsing = getParsing(bean)
        return if (canEdit() && bean.canCreateParsing() && parsing == null) {
            SheetParsingBean(bean.questionId, null, null, null)
        } else {
            parsing
        }
    }

    /**
     * Null when the question has no parsing or the parsing has no cwp.
     */
    private fun getCwp(bean: SheetQuestionBean): SheetParsingCwpBean? {
        val parsing = getParsing(bean) ?: return null
        return parsing.getCwp()
    }

    /**
     * The direct draw runs first. If it throws (for example, createBitmap rejects a zero measured
     * width or height), API 26+ falls back to PixelCopy of the on-screen window region. PixelCopy
     * reports back on the main looper with null on any copy failure. Below API 26, with a
     * non-Activity context, with no window or with a view not yet laid out, bitmapCallback
     * receives null.
     */
    fun getBitmap(bitmapCallback: (Bitmap?) -> Unit) {
        try {
            // ARGB_4444 uses two bytes per pixel instead of four; the image is saved as JPEG
            // later, which keeps no alpha.
            val bmp = Bitmap.createBitmap(
                handWritingView.measuredWidth,
                handWritingView.measuredHeight, Bitmap.Config.ARGB_4444
            )
            val cv = Canvas(bmp)
            val background = handWritingView.background
            if (background is ColorDrawable) {
                cv.drawColor(background.color)
            }
            handWritingView.draw(cv)
            bitmapCallback(bmp)
        } catch (e: Exception) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && handWritingView.width > 0 && handWritingView.height > 0
            ) {
                // 创建对应大小的bitmap
                val bitmap = Bitmap.createBitmap(
                    handWritingView.width, handWritingView.height, Bitmap.Config.ARGB_8888
                )
                val locations = IntArray(2)
                // PixelCopy takes window coordinates, so the source rectangle is the view's
                // position in the window extended by its current size.
                handWritingView.getLocationInWindow(locations)
                val context = handWritingView.context
                if (context is Activity) {
                    val window = context.window
                    if (window != null) {
                        // The result is posted through a main-looper Handler, so bitmapCallback
                        // runs on the main thread even though the copy finishes asynchronously.
                        PixelCopy.request(
                            window, Rect(
                                locations[0], locations[1],
                                locations[0] + handWritingView.width,
                                locations[1] + handWritingView.height
                            ), bitmap, { copyResult ->
                                if (copyResult == PixelCopy.SUCCESS) {
                                    bitmapCallback(bitmap)
                                } else {
                                    bitmapCallback(null)
                                }
                            }, Handler(Looper.getMainLooper())
                        )
                    } else {
                        bitmapCallback(null)
                    }
                } else {
                    bitmapCallback(null)
                }
            } else {
                bitmapCallback(null)
            }
        }
    }

    /**
     * Path of the last saved canvas JPEG, or empty. It is reused while needOcr is false, so
     * repeated requests skip rendering and saving.
     */
    var localPath: String = ""

    /**
     * 保存图片到本地
     */
    fun saveBitmapToLocal(bmp: Bitmap?): String {
        // A null bitmap, which getBitmap delivers on every failure, yields an empty path, the
        // value callers treat as no image.
        if (bmp == null) {
            return ""
        }
        val xhHwImageDir = FileUtils.getInstance().getXhHwImageDir("sheethw")
        val imgFileName = imgFileName
        var file: File? = null
        if (!TextUtils.isEmpty(imgFileName)) {
            file = File(xhHwImageDir, imgFileName)
        }
        if (file == null) {
            LogManager.getInstance().writeException("答题卡图片文件创建失败")
            return ""
        }
        var isSucc = true
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(file.path)
            // Quality 30 keeps the file small. Only a thrown exception marks the save as failed;
            // otherwise the file path is returned.
            bmp.compress(
                Bitmap.CompressFormat.JPEG,
                30,
                fileOutputStream
            )
        } catch (e: Exception) {
            isSucc = false
            e.printStackTrace()
            LogManager.getInstance().writeException("保存答题卡图片到文件时异常---->$e")
        } finally {
            // The stream is closed once it has been opened, whether or not compress threw.
            fileOutputStream?.close()
        }
        return if (isSucc) {
            file.path!!
        } else {
            ""
        }
    }

    private val imgFileName: String
        /**
         * 获取图片的文件名
         */
        private get() {
            // Names carry a timestamp plus a random suffix, so saves within the same second get
            // distinct files.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            return String.format("hw_%s_%s.jpg", timeStamp, UUID.randomUUID().toString())
        }

    /**
     * Resolves an image for the bound question and reports the path, or an empty one, with the
     * question id through block. Nothing is reported when no bean is bound. A cached localPath is
     * reused while needOcr is false. doWork renders only when a student reply exists, and other
     * scenes only when answer strokes exist. Rendering may finish asynchronously through
     * getBitmap.
     */
    fun getPath(block: (String, String) -> Unit) {
        if (mBean != null) {
            if (mBean?.answer.isNullOrEmpty() && mBean?.answerPhotos.isNullOrEmpty()) {
                localPath = ""
                block("", mBean?.id ?: "")
            } else if (!needOcr && !TextUtils.isEmpty(localPath)) {
                // 识别过 直接拿来用
                block(localPath, mBean?.id ?: "")
            } else if (sheetScene == SheetScene.doWork) {
                if (!mBean?.stuReply.isNullOrEmpty()) {
                    getBitmap {
                        localPath = saveBitmapToLocal(it)
                        block(localPath, mBean?.id ?: "")
                    }
                } else {
                    localPath = ""
                    block("", mBean?.id ?: "")
                }
            } else if (!mBean?.answer.isNullOrEmpty()) {
                getBitmap {
                    localPath = saveBitmapToLocal(it)
                    block(localPath, mBean?.id ?: "")
                }
            } else {
                localPath = ""
                block("", mBean?.id ?: "")
            }
        }
    }

    /**
     * Set to true only by saveHandwriting in allCorrect; it makes the next image request render
     * again instead of reusing localPath.
     */
    private var needOcr = false
}

/*
 * Binds one answer-sheet row for a question answered by handwriting, typed text or photos, and
 * switches views, listeners and pen colors by SheetScene. Students write or type in doWork, and
 * teachers draw answers in edit and allCorrect or mark right, half or wrong in singleCorrect and
 * singleFullRoll; lookWork, details and modifyScore show stored strokes. The constructor wires the
 * listeners that depend only on the scene. setData must then run for each bound question: it
 * stores mBean and mCombinationBean, which every later click, stroke save and bitmap export reads.
 * Saved strokes go into the bean field for the scene, and changes reach the host through
 * IInternalCallback, SheetCallback and EventBus posts. When listenWrite is set, the answer is
 * text, and the OCR strip and getPath turn the answer into a local image whose path is cached in
 * localPath.
 */
package com.xh.acldlib.sheet.holder

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.xh.acldlib.R
import com.xh.acldlib.constants.Constants
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.SheetCallback
import com.xh.acldlib.sheet.SheetTools
import com.xh.acldlib.sheet.bean.Auxiliary
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.event.SheetPhotoEvent
import com.xh.acldlib.sheet.event.SheetRefreshEvent
import com.xh.acldlib.sheet.helper.SheetQuestionProofHelper
import com.xh.acldlib.widget.AnswerImgMoveView
import com.xh.acldlib.widget.EnableAssociateEditText
import com.xh.acldlib.widget.SheetCorrectScoreView
import com.xh.acldlib.widget.SheetEditLayout
import com.xh.acldlib.widget.SheetPhotoLayout
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.constants.QTConstants
import com.xh.questiontype.ext.ViewExt
import com.xh.questiontype.widget.QTHandWritingBgFrameLayout
import com.xh.questiontype.widget.TextCorrectScoreView
import com.xh.xhcore.common.util.XHKeyBoardUtil
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.utils.trimBlankLeaveOneBlank
import com.pribelio.component.base.widget.FontAdjustTextView
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.widget.question.api.view.onSaveStroke
import com.pelnotor.xh_handwriting.HandWritingView
import org.greenrobot.eventbus.EventBus
import android.graphics.Point
import android.view.MotionEvent
import com.xh.acldlib.event.TitleScoreEvent
import com.xh.acldlib.event.TitleScoreSonEvent
import com.xh.acldlib.score.Convert
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.event.SheetScaleEvent
import com.xh.acldlib.utils.NumberUtil
import android.content.res.Resources
import androidx.core.view.forEach
import com.bumptech.glide.Glide
import com.xh.acldlib.sheet.SheetItemDecoration
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.xh.questiontype.factor.QTDoingFactor
import com.xh.questiontype.factor.QTHandWriteViewFactor
import com.xh.questiontype.utils.QTStringUtils
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.pribelio.component.base.wrapper.check
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.show
import com.pribelio.component.base.wrapper.visible
import com.pelnotor.xh_handwriting.HandWritingViewHelper
import kotlin.math.max
import com.xh.acldlib.sheet.ISheetWriteCorrectCallback
import com.xh.acldlib.sheet.SheetHelper
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.helper.SheetParsingDataViewHelper
import android.view.Gravity
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.wrapper.showToastShort
import com.pelnotor.xh_handwriting.DrawType
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Inflates lib_item_sheet_arts without attaching it to the parent and passes the scene, column and
 * internal callback to SheetHolder. mIgnoreCase is handed to the automatic proof of typed replies.
 * The class is its own click listener for the mark icons and photo areas, and it implements
 * AnswerImgMoveView.IChange so drags of the auxiliary picture report back through onChange.
 */
class ArtsHolder(vg: ViewGroup, showAnswer: Boolean, sheetScene: SheetScene, column: Int, var mIgnoreCase: Boolean, internalCallback: IInternalCallback) : SheetHolder(LayoutInflater.from(vg.context).inflate(R.layout.lib_item_sheet_arts, vg, false), sheetScene, column, internalCallback), View.OnClickListener,
    AnswerImgMoveView.IChange {

    /**
     * Copied from the constructor argument. setData shows tvExhibition in lookWork only when this
     * is true and the bean's isShowBoard is true.
     */
    private val showAnswer: Boolean
    private val TAG = "ArtsHolder"
    /**
     * Question bound by the latest setData, and null until then. This is why every listener starts
     * with a mBean null check or mBean?.run and does nothing on a row that has not been bound yet.
     */
    var mBean: SheetQuestionBean? = null
    /**
     * Group the question belongs to. It supplies the sibling list for the revise checks, the first
     * bean and total score for whole-group marking, and the states map read on allCorrect clicks.
     */
    private var mCombinationBean: SheetCombinationBean? = null
    /**
     * setData reads this in lookWork. When it is true, the teacher canvas is closed, and a result
     * that is neither RIGHT, HALF nor ERROR shows the error slot with no image.
     */
    override var isPublishAnswerAndUnCorrect = false
    /**
     * Auxiliary picture view that QTDoingFactor places inside handWritingViewGroup. setData
     * removes it on every rebind, lessArea uses its height and top margin as the lower bound of
     * the canvas, and tvMove needs it before a drag editor can be built.
     */
    private var answerImg: ImageView? = null
    private val tvNum = itemView.findViewById<TextView>(R.id.tv_num)
    private val tvAnswerText = itemView.findViewById<TextView>(R.id.tvAnswerText)
    private val tvRevise = itemView.findViewById<TextView>(R.id.tvRevise)
    private val tvRevise1 = itemView.findViewById<TextView>(R.id.tvRevise1)
    private val splAnswerPhotoLayout = itemView.findViewById<SheetPhotoLayout>(R.id.splAnswerPhotoLayout)
    private val handWritingView = itemView.findViewById<HandWritingView>(R.id.handWritingView)
    private val stuHandWriting = itemView.findViewById<HandWritingView>(R.id.ivHandWriting)
    private val tvAnswer = itemView.findViewById<FontAdjustTextView>(R.id.tv_answer)
    private val etContent = itemView.findViewById<EnableAssociateEditText>(R.id.et_content)
    private val llJudgeResult = itemView.findViewById<LinearLayout>(R.id.ll_judge_result)
    private val ivError = itemView.findViewById<ImageView>(R.id.iv_error)
    private val ivHalf = itemView.findViewById<ImageView>(R.id.iv_half)
    private val ivRight = itemView.findViewById<ImageView>(R.id.iv_right)
    private val flStatisticsInfo = itemView.findViewById<FrameLayout>(R.id.flStatisticsInfo)
    private val ivStatisticsInfo = itemView.findViewById<ImageView>(R.id.ivStatisticsInfo)
    private val tvStatisticsInfo = itemView.findViewById<TextView>(R.id.tv_statistics_info)
    private val tvTotalExhibition = itemView.findViewById<TextView>(R.id.tvTotalExhibition)
    private val rootContentLayout = itemView.findViewById<FrameLayout>(R.id.rootContentLayout)
    private val handWritingViewGroup = itemView.findViewById<QTHandWritingBgFrameLayout>(R.id.handWritingGroup)
    private val correctScoreView = itemView.findViewById<SheetCorrectScoreView>(R.id.correct_score_view)
    private val lookCorrectScoreTv = itemView.findViewById<TextCorrectScoreView>(R.id.correct_score_tv)
    private val tvSmartNum = itemView.findViewById<TextView>(R.id.tv_smart_num)
    private val tvDetail = itemView.findViewById<TextView>(R.id.tv_detail)
    private val llQuestion = itemView.findViewById<FrameLayout>(R.id.ll_question)
    private val sheetPhotoLayout = itemView.findViewById<SheetPhotoLayout>(R.id.sheetPhotoLayout)
    private val sheetEditLayout = itemView.findViewById<SheetEditLayout>(R.id.sheetEditLayout)
    private val ivOpenPhoto = itemView.findViewById<ImageView>(R.id.iv_open_photo)
    private val ivAuxiliary = itemView.findViewById<ImageView>(R.id.iv_auxiliary)
    private val llAuxiliary = itemView.findViewById<LinearLayout>(R.id.ll_auxiliary)
    private val img = itemView.findViewById<ImageView>(R.id.img)
    private val ivAuxiliaryDelete = itemView.findViewById<ImageView>(R.id.iv_auxiliary_delete)
    private val tvMove = itemView.findViewById<TextView>(R.id.tv_move)
    private val tvExhibition = itemView.findViewById<TextView>(R.id.tvExhibition)
    private val tvSonScore = itemView.findViewById<TextView>(R.id.tv_son_score)
    private val tvSkip = itemView.findViewById<TextView>(R.id.tvSkip)
    private val tvSkip1 = itemView.findViewById<TextView>(R.id.tvSkip1)
    private val scoreParent = itemView.findViewById<LinearLayout>(R.id.score_parent)
    private val flMask1 = itemView.findViewById<View>(R.id.fl_mask1)
    private val flSelectView1 = itemView.findViewById<View>(R.id.fl_select_view1)
    private val llSkip = itemView.findViewById<View>(R.id.ll_skip)
    private val tvSkip2 = itemView.findViewById<TextView>(R.id.tvSkip2)
    private val addToErrorBook = itemView.findViewById<ImageView>(R.id.addToErrorBook)

    private var ivParsing = itemView.findViewById<ImageView>(R.id.iv_parsing)
    private var llOcr = itemView.findViewById<LinearLayout>(R.id.ll_ocr)
    private var ivOcrLoad = itemView.findViewById<ImageView>(R.id.iv_ocr_load)
    private var ivOcrEdit = itemView.findViewById<ImageView>(R.id.iv_ocr_edit)
    private var tvOcr = itemView.findViewById<TextView>(R.id.tv_ocr)
    private var rlEdit = itemView.findViewById<RelativeLayout>(R.id.rl_edit)
    private var etOcr = itemView.findViewById<EditText>(R.id.et_ocr)
    private var tvDone = itemView.findViewById<TextView>(R.id.tv_done)
    private var tvCancel = itemView.findViewById<TextView>(R.id.tv_cancel)
    /**
     * Path of the last image produced for OCR. getPath and the OCR load button reuse it while
     * needOcr is false, and they reset it to empty when the bean has neither answer strokes nor
     * answer photos.
     */
    var localPath: String = ""

    /**
     * Set on every setData. It selects typed text over handwriting, and it also gates the OCR
     * strip, the change flag on stroke saves in edit and allCorrect, and all auxiliary picture
     * handling.
     */
    private var listenWrite = false
    /**
     * Recomputed by showOcr. A false value lets a cached localPath be reused instead of drawing
     * the answer again.
     */
    private var needOcr = false
    /**
     * Last geometry listener handed to handWritingView by setPaintsListener. It is only stored in
     * the scenes where that method forwards it.
     */
    private var listener: HandWritingView.IGeometryViewListener? = null
    /**
     * Attached to etContent only in doWork typed mode. Each edit writes the trimmed text into
     * stuReply and reruns the automatic proof, so judgeResult always follows what is typed.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            mBean?.run {
                when (sheetScene) {
                    SheetScene.doWork -> {
                        // The stored reply is the trimmed text, so the proof on the next line
                        // judges exactly what will be saved and not the raw input with its extra
                        // blanks.
                        this.stuReply = (etContent as AppCompatEditText).text.toString().trimBlankLeaveOneBlank()
                        SheetQuestionProofHelper.autoProofObjectiveQuestion(this, sheetScene, mIgnoreCase, listenWrite)
                        LogUtils.d(TAG, "学生答案：${this.stuReply}  校对结果：${this.judgeResult}")
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Runs once per holder, so only the wiring that depends on the scene alone lives here.
     * Anything that depends on the bound question is redone in setData, because the RecyclerView
     * reuses holders across questions.
     */
    init {
        this.showAnswer = showAnswer
        // Gives the content area equal horizontal margins of 22 on both sides, using the units of
        // updateGroupWidthMargin.
        SheetTools.updateGroupWidthMargin(rootContentLayout, 0f, 22f, 0f, 22f, 0f)
        tvAnswerText.visibility = View.GONE
        splAnswerPhotoLayout.visibility = View.GONE
        tvNum.visibility = View.VISIBLE

        // Each branch decides whether the canvas accepts strokes, which pen colors tell student
        // from teacher ink, and which mark, statistics and add or remove controls start visible
        // for the scene.
        when (sheetScene) {
            SheetScene.doWork -> {
                handWritingView.visibility = View.VISIBLE
                handWritingView.setCanDraw(true)
                handWritingView.setPenColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                // In doWork every saved stroke reaches saveHandwriting, which stores the canvas
                // strokes as stuReply.
                handWritingView.onSaveStroke(saveHandwriting)
                handWritingView.setGeometryPaintColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                stuHandWriting.visibility = View.GONE
                flStatisticsInfo.visibility = View.GONE
                llJudgeResult.visibility = View.GONE
                llAddOrLess?.visibility = View.VISIBLE
                correctScoreView?.visibility = View.GONE
                // Every touch on the row is passed to the canvas, so writing can begin anywhere in
                // the item. The listener returns whatever the canvas returns for the event.
                itemView.setOnTouchListener { view, event ->
                    handWritingView.onTouchEvent(event)
                }
//--------------------教师可编辑-----------------------------------------------------------------------
            }
            SheetScene.edit -> {
                // A long press toggles this question's key, which is the id followed by
                // fivesIndex, in the shared SheetCallback.checkedIds list. It acts only on
                // questions whose judgeResult value is 0 or null and that are not parents. The
                // host's onCheck runs after each add or remove.
                itemView.setOnLongClickListener {
                    mBean?.run {
                        if ((judgeResult?.value ?: 0) == 0 && isParent == 0) {
                            if (!itemView.isSelected) {
                                // Guards against duplicates: when the key is already present on an
                                // unselected row, the press is consumed without adding it again
                                // and without calling onCheck.
                                for (i in 0 until SheetCallback.checkedIds.size) {
                                    if (SheetCallback.checkedIds[i] == ("${id}$fivesIndex")) {
                                        return@setOnLongClickListener true
                                    }
                                }
                                SheetCallback.checkedIds.add("${id}$fivesIndex")
                            } else {
                                // Removes only the first matching key and then stops, so the loop
                                // never reads indexes that shifted after the removal.
                                for (i in 0 until SheetCallback.checkedIds.size) {
                                    if (SheetCallback.checkedIds[i] == ("${id}$fivesIndex")) {
                                        SheetCallback.checkedIds.removeAt(i)
                                        break
                                    }
                                }
                            }
                            sheetCallback?.run { onCheck() }
                        }
                    }
                    true
                }

                // Returning false leaves touches to the child views, unlike doWork, which forwards
                // every touch to the canvas.
                itemView.setOnTouchListener { _, _ ->
                    false
                }
                // Tapping the mask opens the question through the host callback, and only once a
                // bean is bound.
                flMask1?.setOnClickListener {
                    mBean?.run {
                        sheetCallback?.run {
                            this.onQuestionClick(this@ArtsHolder.mBean)
                        }
                    }
                }
                /*
                    作答框可手写
                 */
                handWritingView.visibility = View.VISIBLE
                handWritingView.setCanDraw(true)
                handWritingView.setPenColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                // In edit, a saved stroke first marks the bean as changed when listenWrite is set,
                // then saveHandwriting stores the strokes as the answer.
                handWritingView.onSaveStroke {
                    if (listenWrite) {
                        mBean?.run { this.change = true }
                    }
                    saveHandwriting()
                }
                handWritingView.setGeometryPaintColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                stuHandWriting.visibility = View.GONE
                flStatisticsInfo.visibility = View.GONE
                llJudgeResult.visibility = View.GONE
                llAddOrLess?.visibility = View.VISIBLE
                ivAuxiliary?.visibility = View.VISIBLE
                tvDetail.setOnClickListener {
                    sheetCallback?.run {
                        onClickQuestionTitle(mBean)
                    }
                }
                tvSonScore.setOnClickListener {
                    sheetCallback?.onClickSonNum(mBean)
                }
//----------------------一键批改----------------------------------------------------------------
            }
            SheetScene.allCorrect -> {
                // A click toggles selection only for questions whose judgeResult value is 6, 0 or
                // null; any other value forces the row back to unselected. The new state then goes
                // either to the whole combination or to this question alone.
                itemView.setOnClickListener {
                    mBean?.run {
                        if ((judgeResult?.value ?: 0) == 6 || (judgeResult?.value ?: 0) == 0) {
                            it.isSelected = !it.isSelected
                            // A null states map gives a null consist, which is not 1, so only this
                            // question is selected. An empty map counts as consistent, so the
                            // whole group is selected.
                            val consist = mCombinationBean?.states?.consist
                            if (consist == 1) {
                                consistData()
                            } else {
                                separateData()
                            }
                        } else {
                            it.isSelected = false
                        }
                    }
                }
                // Long press in allCorrect adds the key without the duplicate scan that edit mode
                // does. For judged or parent questions it replaces checkedIds with a new empty
                // list and still calls onCheck.
                itemView.setOnLongClickListener {
                    mBean?.apply {
                        if ((judgeResult?.value ?: 0) == 0 && isParent == 0) {
                            if (!itemView.isSelected) {
                                SheetCallback.checkedIds.add("${id}$fivesIndex")
                            } else {
                                for (i in 0 until SheetCallback.checkedIds.size) {
                                    if (SheetCallback.checkedIds[i] == ("${id}$fivesIndex")) {
                                        SheetCallback.checkedIds.removeAt(i)
                                        break
                                    }
                                }
                            }
                            sheetCallback?.run { onCheck() }
                        } else if ((judgeResult?.value ?: 0) != 0 || isParent == 1) {
                            SheetCallback.checkedIds = mutableListOf()
                            sheetCallback?.run { onCheck() }

                        }

                    }
                    true
                }
                // Taps on the statistics badge are replayed as taps on the row, so they toggle
                // selection exactly as the row click does.
                flStatisticsInfo.shakeClickNoMsg {
                    itemView.performClick()
                }
                // Only acts once a bean is bound, and passes the combination's states, which may
                // be null.
                tvTotalExhibition.shakeClickNoMsg {
                    mBean?.let { sheetCallback?.onClickTotalExhibition(it, mCombinationBean?.states) }
                }
                handWritingView.visibility = View.VISIBLE
                handWritingView.setCanDraw(true)
                handWritingView.setPenColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                // Same stroke handling as edit: the change flag is set only in typed mode, then
                // the strokes are saved as the answer.
                handWritingView.onSaveStroke {
                    if (listenWrite) {
                        mBean?.run { this.change = true }
                    }
                    saveHandwriting()
                }
                handWritingView.setGeometryPaintColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                // The teacher answer strip only takes clicks and is kept out of pinch scaling
                // here. Its clicks reach onClick, which replays them as a click on the row in
                // allCorrect.
                splAnswerPhotoLayout.setOnlyClick(true)
                splAnswerPhotoLayout.visibility = View.GONE
                splAnswerPhotoLayout.setIsJoinScale(false)
                splAnswerPhotoLayout.setOnClickListener(this)
                // Only callbacks from sheetLeftPhotoLayout are handled. An index of 1 moves
                // answerSplitIndex forward and -1 moves it back; both rebuild sheetPhotoLayout's
                // pages from the bean and jump to the new page without animation.
                splAnswerPhotoLayout.setSheetPhotoCallback { v, direction, drawables, index ->
                    when (v.id) {
                        R.id.sheetLeftPhotoLayout -> {
                            /*
                            向右切图
                             */
                            if (index == 1) {
                                sheetPhotoLayout.setOnInstantiateItem { position ->
                                    position
                                }
                                mBean?.run {
                                    sheetPhotoLayout.anwsers?.clear()
                                    sheetPhotoLayout.addData(this)
                                    // Only the values 0, 1 and 2 change the strip's picture; any
                                    // other index leaves it as it was. For example, from 1 a
                                    // forward swipe gives 2 and shows the lib_sheet_ic_copy
                                    // drawable.
                                    answerSplitIndex++
                                    sheetPhotoLayout.setCurrentItem(answerSplitIndex, false)
                                    when (answerSplitIndex) {
                                        0 -> {
                                            splAnswerPhotoLayout.setData(R.drawable.lib_sheet_ic_logo)
                                        }
                                        1 -> {
                                            splAnswerPhotoLayout.setData()
                                        }
                                        2 -> {
                                            splAnswerPhotoLayout.setData(R.drawable.lib_sheet_ic_copy)
                                        }
                                    }
                                }
                            }
                            /*
                            向左切图
                             */
                            else if (index == -1) {
                                sheetPhotoLayout.setOnInstantiateItem { position ->
                                    position
                                }
                                mBean?.run {
                                    sheetPhotoLayout.anwsers?.clear()
                                    sheetPhotoLayout.addData(this)
                                    // Mirror of the forward case. For example, from 1 a backward
                                    // swipe gives 0 and shows the lib_sheet_ic_logo drawable.
                                    answerSplitIndex--
                                    sheetPhotoLayout.setCurrentItem(answerSplitIndex, false)
                                    when (answerSplitIndex) {
                                        0 -> {
                                            splAnswerPhotoLayout.setData(R.drawable.lib_sheet_ic_logo)
                                        }
                                        1 -> {
                                            splAnswerPhotoLayout.setData()
                                        }
                                        2 -> {
                                            splAnswerPhotoLayout.setData(R.drawable.lib_sheet_ic_copy)
                                        }
                                    }
                                }
                            }
                        }
                        else -> {}
                    }
                }
                stuHandWriting.visibility = View.GONE
                flStatisticsInfo.visibility = View.VISIBLE
                llJudgeResult.visibility = View.GONE
                llAddOrLess?.visibility = View.VISIBLE
                correctScoreView?.visibility = View.GONE
                //-------------------------教师 批改中-----------------------------------------------------------------
            }
            // The teacher pen draws on handWritingView above the student layer in stuHandWriting.
            // isEnableWriteScore picks either the three mark icons or the score view, and clicks
            // on the marks, content and photos all go to onClick.
            SheetScene.singleCorrect, SheetScene.singleFullRoll -> {
                handWritingView.visibility = View.VISIBLE
                handWritingView.setCanDraw(true)
                handWritingView.setPenColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                handWritingView.onSaveStroke(saveHandwriting)
                handWritingView.setGeometryPaintColor(Constants.SHEET_TEACHER_PAINT_COLOR)

                stuHandWriting.visibility = View.VISIBLE
                stuHandWriting.setPenColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                llAddOrLess?.visibility = View.GONE
                flStatisticsInfo.visibility = View.GONE
                if (!isEnableWriteScore) {
                    llJudgeResult.visibility = View.VISIBLE
                    ivError.visibility = View.VISIBLE
                    ivHalf.visibility = View.VISIBLE
                    ivRight.visibility = View.VISIBLE
                    correctScoreView?.visibility = View.GONE
                } else {
                    llJudgeResult.visibility = View.GONE
                    ivError.visibility = View.GONE
                    ivHalf.visibility = View.GONE
                    ivRight.visibility = View.GONE
                    correctScoreView?.visibility = View.VISIBLE
                }
                sheetPhotoLayout.setIsJoinScale(true)
                sheetPhotoLayout.setOnClickListener(this)
                rootContentLayout.setOnClickListener(this)
                ivRight.setOnClickListener(this)
                ivError.setOnClickListener(this)
                ivHalf.setOnClickListener(this)
                //----------------------查看作答---------------------------------------------------
            }
            // Drawing is off and the pen is violet at construction. setData later decides whether
            // the canvas accepts revision strokes for the bound question.
            SheetScene.lookWork -> {
                handWritingView.visibility = View.VISIBLE
                handWritingView.setCanDraw(false)
                handWritingView.setPenColor(QTConstants.PenColor.VIOLET)
                handWritingView.setGeometryPaintColor(QTConstants.PenColor.VIOLET)
                stuHandWriting.visibility = View.VISIBLE
                stuHandWriting.setPenColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                // This runs inside the constructor, after the field was initialised to false on
                // its declaration, so the student layer is opened here. setData applies the flag
                // again for each bound question.
                if (isPublishAnswerAndUnCorrect) {
                    stuHandWriting.closeHandWrite()
                } else {
                    stuHandWriting.openHandWrite()
                }
                llAddOrLess?.visibility = View.GONE
                flStatisticsInfo.visibility = View.GONE
                llJudgeResult.visibility = View.VISIBLE
                correctScoreView?.visibility = View.GONE
            }
            // Read-only scene: the drawable canvas is hidden and only the stored layer in
            // stuHandWriting is shown.
            SheetScene.details -> {
                handWritingView.visibility = View.GONE
                stuHandWriting.visibility = View.VISIBLE
                stuHandWriting.setPenColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                flStatisticsInfo.visibility = View.GONE
                llJudgeResult.visibility = View.GONE
                llAddOrLess?.visibility = View.GONE
                //--------------------修改分数（作答展示和成绩）------------------------------------------------------------
            }
            // Read-only like details, but the title and son-score taps are forwarded to the host
            // so scores can be changed.
            SheetScene.modifyScore -> {
                handWritingView.visibility = View.GONE
                stuHandWriting.visibility = View.VISIBLE
                stuHandWriting.setPenColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                flStatisticsInfo.visibility = View.GONE
                llJudgeResult.visibility = View.GONE
                llAddOrLess?.visibility = View.GONE
                tvDetail.setOnClickListener {
                    sheetCallback?.run {
                        onClickQuestionTitle(mBean)
                    }
                }
                tvSonScore.setOnClickListener {
                    sheetCallback?.onClickSonNum(mBean)
                }
            }
            else -> {}
        }
        // Any pending drag of the auxiliary picture is saved first. Then a SheetPhotoEvent with
        // code 0 is posted for this question's id.
        ivOpenPhoto.shakeClickNoMsg {
            onScrollStateChanged()
            mBean?.run {
                EventBus.getDefault()
                    .post(SheetPhotoEvent(0, id))
            }
        }
        // Picks the image for OCR. With no answer strokes and no answer photos, the cached path is
        // cleared and nothing is posted. When needOcr is false, the cached path is reused.
        // Otherwise the canvas is drawn when strokes exist, the single photo's own path is used
        // when there is exactly one photo, and the photos are stitched into one bitmap in every
        // other case.
        ivOcrLoad.shakeClickNoMsg {
            mBean?.run {
                if (answer.isNullOrEmpty() && answerPhotos.isNullOrEmpty()) {
                    localPath = ""
                } else if (!needOcr && !TextUtils.isEmpty(localPath)) {
                    EventBus.getDefault().post(SheetPhotoEvent(7, id, mutableListOf(localPath)))
                } else if (answer.isNullOrEmpty().not()) {
                    getBitmap(ArtsHolderPhotoCallback1(this@ArtsHolder))
                } else if (answerPhotos?.size == 1) {
                    // A null photo path becomes empty, and an empty path posts no event.
                    localPath = answerPhotos?.get(0)?.path ?: ""
                    if (localPath.isNotEmpty()) {
                        EventBus.getDefault().post(SheetPhotoEvent(7, id, mutableListOf(localPath)))
                    }
                } else {
                    getAnswersBitmap(ArtsHolderPhotoCallback2(this@ArtsHolder))
                }
            }
        }
        // Swaps the OCR text and its buttons for the editor, puts the cursor after the last
        // character and opens the keyboard.
        ivOcrEdit.shakeClickNoMsg {
            ViewExt.visible(rlEdit)
            ViewExt.gone(tvOcr)
            ViewExt.gone(ivOcrLoad)
            ViewExt.gone(ivOcrEdit)
            etOcr.requestFocus()
            etOcr.setSelection(etOcr.text.length)
            XHKeyBoardUtil.openKeybord(etOcr, etOcr.context)
        }
        // The change flag is taken before the bean's text is overwritten. Only a real change calls
        // onTextChange and posts a SheetRefreshEvent with the four indexes of the question, each
        // defaulting to 0.
        tvDone.shakeClickNoMsg {
            XHKeyBoardUtil.closeKeybord(etOcr, etOcr.context)
            val changed = mBean?.text != etOcr.text.toString()
            mBean?.run { text = etOcr.text.toString() }
            tvOcr.text = etOcr.text.toString()
            ViewExt.gone(rlEdit)
            ViewExt.visible(tvOcr)
            ViewExt.visible(ivOcrLoad)
            ViewExt.visible(ivOcrEdit)
            if (changed) {
                mBean?.run {
                    internalCallback.onTextChange(mBean!!.id, mBean!!.text)
                }
                EventBus.getDefault().post(
                    SheetRefreshEvent().apply {
                        questionIndex = mBean?.questionIndex ?: 0
                        sonIndex = mBean?.sonIndex ?: 0
                        threeIndex = mBean?.threeIndex ?: 0
                        fourIndex = mBean?.fourIndex ?: 0
                    }
                )
            }

        }
        // Hides the editor without writing anything. tvOcr and mBean.text keep their previous
        // value, while etOcr keeps whatever was typed until something sets its text again.
        tvCancel.shakeClickNoMsg {
            XHKeyBoardUtil.closeKeybord(etOcr, etOcr.context)
            ViewExt.gone(rlEdit)
            ViewExt.visible(tvOcr)
            ViewExt.visible(ivOcrLoad)
            ViewExt.visible(ivOcrEdit)
        }
        // Posts a SheetPhotoEvent with code 4 for this question's id.
        ivAuxiliary.shakeClickNoMsg {
            mBean?.run {
                EventBus.getDefault().post(SheetPhotoEvent(4, id))
            }
        }
        // Posts a SheetPhotoEvent with code 5 for this question's id.
        ivAuxiliaryDelete.shakeClickNoMsg {
            mBean?.run {
                EventBus.getDefault().post(SheetPhotoEvent(5, id))
            }
        }
        // Toggles the drag editor of the auxiliary picture. Nothing happens until both a bean and
        // the placed picture exist.
        tvMove.shakeClickNoMsg {
            if (mBean == null) return@shakeClickNoMsg
            if (answerImg == null) return@shakeClickNoMsg
            var answerImgMoveView = tvMove.getTag(R.id.qt_tag_answer_img_move_view) as AnswerImgMoveView?
            val auxiliaryImage: Auxiliary? = mBean?.auxiliaryImage
            // Seeds the drag editor with the saved placement, defaulting to scale 1 and margins 0
            // when the bean has no auxiliary image.
            val qtEntity = QTResultEntity().apply {
                answerImgScale = auxiliaryImage?.answerImgScale ?: 1f
                answerImgLeftMargin = auxiliaryImage?.answerImgLeftMargin ?: 0
                answerImgTopMargin = auxiliaryImage?.answerImgTopMargin ?: 0
            }
            // The editor is built once and cached under the qt_tag_answer_img_move_view key.
            // setData clears that key when it removes the editor from the canvas group.
            if (answerImgMoveView == null) {
                answerImgMoveView = AnswerImgMoveView(qtEntity, handWritingViewGroup, answerImg!!, tvMove, 2, this@ArtsHolder)
                tvMove.setTag(R.id.qt_tag_answer_img_move_view, answerImgMoveView)
            }
            // The plain view tag holds the edit state, and null counts as off. On the first press
            // false becomes true, the label changes and editing starts; the next press resets the
            // picture and turns editing off.
            val edit = !(tvMove.tag as Boolean? ?: false)
            tvMove.tag = edit
            if (edit) {
                tvMove.text = "重置图片"
                answerImgMoveView.initEdit()
            } else {
                tvMove.text = "编辑图片"
                answerImgMoveView.resetAnswerImg()
            }
        }
    }


    /**
     * Helpers that take the holder as an explicit argument. They post score events, forward long
     * presses and touches, and build board requests from the bound bean.
     */
    companion object {

        /**
         * Posts a TitleScoreEvent carrying every question id of the combination, the value 10000L
         * and the ARTS type. Nothing is posted before a combination is bound.
         */
        private fun onTotalScoreClick(vh: ArtsHolder, v: View) {
            if (vh.mCombinationBean != null) {
                EventBus.getDefault().post(
                    TitleScoreEvent(
                        vh.mCombinationBean?.allQuestionIds,
                        10000L, SheetQuestionType.ARTS
                    )
                )
            }
        }

        /**
         * Posts a TitleScoreSonEvent for the bound question, and does nothing on an unbound
         * holder.
         */
        private fun onSonScoreClick(vh: ArtsHolder, v: View) {
            val bean = vh.mBean
            if (bean == null) {
                return
            }
            EventBus.getDefault().post(TitleScoreSonEvent(bean))
        }
        /**
         * Forwards the long press with the question's id, type, check score and half and error
         * rules, plus the combination's total score. It returns true only when a callback and a
         * bean exist, and it asserts that mCombinationBean is non-null.
         */
        private fun onQuestionLongClick(vh: ArtsHolder, v: View): Boolean {
            return if (vh.sheetCallback != null && vh.mBean != null) {
                vh.sheetCallback?.onQuestionLongClick(
                    v,
                    vh.mBean!!.id,
                    vh.mBean!!.type,
                    vh.mCombinationBean!!.totalScoreLong,
                    1,
                    vh.mBean!!.checkScore,
                    vh.mBean!!.halfRules,
                    vh.mBean?.errorRules,
                    null,
                    null
                )
                true
            } else false
        }


        /**
         * Records the ACTION_DOWN position as a Point in the view's tag for later reads, and never
         * consumes the event.
         */
        private fun onTouchRecord(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                v.tag = Point(event.x.toInt(), event.y.toInt())
            }
            return false
        }

        /**
         * The visibility of flSelectView1 acts as the selection state: while the overlay is
         * hidden, the press selects, and while it is shown, the press deselects.
         */
        private fun onSelectClick(vh: ArtsHolder, v: View) {
            if (vh.flSelectView1 == null) {
                return
            }
            val isSelected = vh.flSelectView1.visibility != View.VISIBLE
            vh.setViewSelectedByEdit(isSelected)
            vh.onSelectChange(isSelected)
        }

        /**
         * Behaves the same as onTotalScoreClick.
         */
        private fun onTotalScoreClickCopy(vh: ArtsHolder, v: View) {
            if (vh.mCombinationBean != null) {
                EventBus.getDefault().post(
                    TitleScoreEvent(
                        vh.mCombinationBean?.allQuestionIds,
                        10000L, SheetQuestionType.ARTS
                    )
                )
            }
        }

        /**
         * Behaves the same as onSonScoreClick.
         */
        private fun onSonScoreClickCopy(vh: ArtsHolder, v: View) {
            val bean = vh.mBean
            if (bean == null) {
                return
            }
            EventBus.getDefault().post(TitleScoreSonEvent(bean))
        }

        /**
         * The first click selects the statistics badge and reports the asserted non-null id, the
         * sonIndex and this holder. Then, unless the question was skipped, it passes the canvas
         * size and the four indexes to onAllCorrectItemClickListener.
         */
        private fun onStatisticsClick(vh: ArtsHolder, callback: IInternalCallback, v: View) {
            if (!vh.tvStatisticsInfo.isSelected) {
                if (vh.mBean != null) {
                    vh.tvStatisticsInfo.isSelected = true
                    vh.flStatisticsInfo.isSelected = true
                    vh.ivStatisticsInfo.setSelected(true)
                    callback.onStatisticsViewSelectChange(vh.mBean!!.id!!,vh.mBean!!.sonIndex,vh)
                }
            }
            if (vh.sheetCallback != null && vh.mBean != null) {
                if (vh.mBean!!.isDoNot) {
                    return
                }
                if (vh.sheetCallback != null) {
                    vh.sheetCallback!!.onAllCorrectItemClickListener(v,vh.handWritingView.getmWidth(),vh.handWritingView.getmHeight(),vh.mBean!!.questionIndex,vh.mBean!!.sonIndex,vh.mBean!!.threeIndex,vh.mBean!!.fourIndex)
                }
            }

        }




        /**
         * Behaves the same as onQuestionLongClick, including the non-null assertion on the
         * combination.
         */
        private fun onQuestionLongClickCopy(vh: ArtsHolder, v: View): Boolean {
            return if (vh.sheetCallback != null && vh.mBean != null) {
                vh.sheetCallback?.onQuestionLongClick(
                    v,
                    vh.mBean!!.id,
                    vh.mBean!!.type,
                    vh.mCombinationBean!!.totalScoreLong,
                    1,
                    vh.mBean!!.checkScore,
                    vh.mBean!!.halfRules,
                    vh.mBean?.errorRules,
                    null,
                    null
                )
                true
            } else false
        }






        /**
         * Replays the press as a click on the row; the key, list and index arguments are not read.
         */
        private fun onSelectItemClick(
            vh: ArtsHolder,
            v: View,
            key: String,
            dataIndex: List<SheetQuestionBean>,
            index: Int
        ) {
            vh.itemView.performClick()
        }

        /**
         * Lets the host know a touch happened, and never consumes the event.
         */
        private fun onTouch(vh: ArtsHolder, v: View, event: MotionEvent?) :Boolean{
            if (vh.sheetCallback != null){
                vh.sheetCallback!!.ontouch()
            }
            return false
        }
        /**
         * In small-topic mode the board request carries the son and three question indexes;
         * otherwise both are passed as -1.
         */
        private fun setDataClick(holder: ArtsHolder, bean: SheetQuestionBean, combinationBean: SheetCombinationBean?, view: View) {
            val parentItem = holder.isSupportCorrectionSmallTopic()
            val parentQuestionIndex = if (parentItem) bean.getSonQuestionIndex() else -1
            val sonQuestionIndex = if (parentItem) bean.getThreeQuestionIndex() else -1
            holder.sheetCallback?.displayBoard(bean.getSheetQuestionIndex(), parentQuestionIndex, sonQuestionIndex, bean.getQuestionType(), combinationBean?.states ?: emptyMap())
        }
    
    }
    /**
     * Set by setData. Together with lookWork it turns on the revise labels and the revision
     * canvas.
     */
    private var isEmendOpen = false

    /**
     * Set through setOpenPhoto and only read when setData decides whether ivOpenPhoto shows in
     * doWork and edit.
     */
    private var isShowPhoto = false

    /**
     * Whether revision strokes may be written in lookWork. It gates the revision save handler,
     * setPaints and setPaintsListener.
     */
    private var isNeedEmend = false

    /**
     * setData sets it when the combination's totalNum is above 1, counting a missing combination
     * as 0.
     */
    private var moreThanOne = false//是否多空

    private var canVisible = false
    /**
     * Asks the host on every call whether small topics are marked one by one. The answer decides
     * whether marks, scores and board indexes use this question or the whole combination.
     */
    private fun isSupportCorrectionSmallTopic(): Boolean {
        return internalCallback.isSupportCorrectionSmallTopic()
    }

    /**
     * The overlay follows the selection state that the base class records.
     */
    override fun setViewSelectedByEdit(isSelected: Boolean) {
        super.setViewSelectedByEdit(isSelected)
        flSelectView1?.visibility = if (isSelected) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * In small-topic mode a mark applies to this question and its own score; otherwise it applies
     * to the combination's first bean and the total score. Nothing happens before binding or for a
     * null view.
     */
    override fun onClick(v: View?) {
        val bean = if (isSupportCorrectionSmallTopic()) mBean else mCombinationBean?.getFristBean()
        val score = if (isSupportCorrectionSmallTopic()) mBean?.score ?: 0L else mCombinationBean?.getTotalScoreLong() ?: 0L
        if (bean != null && v != null) {
            when (v.id) {
                R.id.iv_error -> {
                    ivError.setImageResource(R.drawable.lib_ic_error_red)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                    ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                    // Pressing a mark that is already active only repaints the icons. Score fields
                    // and the host callback change only when the result actually switches.
                    if (bean.judgeResult != JudgeResult.ERROR) {
                        bean.writeScore = 0
                        bean.writeCorrect = "0"
                        bean.judgeResult = JudgeResult.ERROR
                        // For an empty reply the chosen mark is also stored as the JudgeResult
                        // value in emptyStuReplyProof.
                        if (bean.isEmptyStuReply) {
                            bean.emptyStuReplyProof = JudgeResult.ERROR.value
                        }
                        internalCallback.onJudgeResultChange(bean.id!!, JudgeResult.ERROR)
                    }
                }
                R.id.iv_half -> {
                    ivError.setImageResource(R.drawable.lib_ic_error_gray)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_red)
                    ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                    if (bean.judgeResult != JudgeResult.HALF) {
                        bean.judgeResult = JudgeResult.HALF
                        val halfScore =
                            NumberUtil.get1PointDouble(Convert.format(score) * 1.0 / 20000)
                        bean.writeScore = (10000L * halfScore).toLong()
                        bean.writeCorrect = halfScore.toString()
                        if (bean.isEmptyStuReply) {
                            bean.emptyStuReplyProof = JudgeResult.HALF.value
                        }
                        internalCallback.onJudgeResultChange(bean.id!!, JudgeResult.HALF)
                    }
                }
                R.id.iv_right -> {
                    ivError.setImageResource(R.drawable.lib_ic_error_gray)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                    ivRight.setImageResource(R.drawable.lib_ic_right_red)
                    if (bean.judgeResult != JudgeResult.RIGHT) {
                        bean.judgeResult = JudgeResult.RIGHT
                        // Full credit keeps the formatted score as writeScore. For example, 30000
                        // gives writeCorrect from 3.0 after get1PointDouble.
                        bean.writeScore = Convert.format(score)
                        bean.writeCorrect =
                            NumberUtil.get1PointDouble(Convert.format(score) * 1.0 / 10000)
                                .toString() + ""
                        if (bean.isEmptyStuReply) {
                            bean.emptyStuReplyProof = JudgeResult.RIGHT.value
                        }
                        internalCallback.onJudgeResultChange(bean.id!!, JudgeResult.RIGHT)
                    }
                }
                // Taps on the content or photo area open a scaled view of the question through
                // SheetScaleEvent, except for skipped questions.
                R.id.rootContentLayout, R.id.sheetPhotoLayout -> {
                    if (bean.isDoNot) {
                        return
                    }
                    EventBus.getDefault().post(SheetScaleEvent(bean))
                }
                // The answer strip's clicks only matter in allCorrect, where they become a row
                // click and so toggle selection.
                R.id.splAnswerPhotoLayout -> {
                    if (sheetScene == SheetScene.allCorrect) {
                        itemView.performClick()
                    }
                }
            }
        }
    }




    /************************以下是文本类填空题参数 ****************************/

    fun setData(bean: SheetQuestionBean, combinationBean: SheetCombinationBean?,isEmendOpen: Boolean,
                isNeedEmend: Boolean,listenWrite:Boolean) {
        // Rebinds the reused holder. It stores the question, group and flags that later events
        // read, then resets every per-row view. A skipped question returns early after showing the
        // skip labels and, where needed, the marks. Otherwise the scene's strokes are loaded, the
        // photos and auxiliary picture laid out, the canvas height computed and parsing refreshed.
        // It must run before any listener can act.
        mBean = bean
        mCombinationBean = combinationBean
        this.isEmendOpen = isEmendOpen
        this.isNeedEmend = isNeedEmend
        this.listenWrite = listenWrite
        tvNum.text = bean.questionNum
        // The host may restyle the number view for the bean.
        internalCallback.handleEditNum(bean, tvNum)
        tvSmartNum.isSelected = bean.isDoNot
        moreThanOne = (combinationBean?.totalNum ?: 0) > 1
        tvTotalExhibition.gone()

        // Only the first sub-question, with sonIndex 0, shows the group header and its revise
        // status.
        if (bean.sonIndex != 0) {
            llQuestion.visibility = View.GONE
        } else {
            llQuestion.visibility = View.VISIBLE
            when {
                isEmendOpen && sheetScene == SheetScene.lookWork -> checkLookRevise()
                else -> tvRevise.gone()
            }

            when {
                SheetScene.singleCorrect == sheetScene -> checkSingleRevise()
            }
        }
        // Multi-blank groups show a number for each blank and hide the group revise label; single
        // ones hide the per-blank label.
        if (moreThanOne) {
            tvSmartNum.visibility = View.VISIBLE
            canVisible = false
            tvRevise.gone()
        } else {
            tvSmartNum.visibility = View.GONE
            canVisible = bean.isDoNot
            tvRevise1.gone()
        }
        when {
            // In lookWork with revisions open, multi-blank groups label each blank through
            // checkRevise1 and single ones label the group through checkRevise. Other cases hide
            // both labels, even the one the header step above may have shown.
            isEmendOpen && sheetScene == SheetScene.lookWork -> {
                when {
                    moreThanOne -> checkRevise1()
                    else -> checkRevise()
                }
            }
            else -> {
                tvRevise.gone()
                tvRevise1.gone()
            }
        }
        tvSmartNum.text = bean.sonNum
        internalCallback.handleEditNum(bean, tvSmartNum)
        // For example, listSize 3 and totalScore 6 give "3小题  共6分"; a missing combination prints
        // null in both places.
        tvDetail.text = "${combinationBean?.listSize}小题  共${combinationBean?.totalScore}分"

        tvSonScore.text = "${bean.totalScore}分"
        // The son score shows only in small-topic mode.
        tvSonScore.show(isSupportCorrectionSmallTopic())

        // Holders are reused, so the previous question's auxiliary picture and drag editor are
        // removed from the canvas group, and the editor's tag is cleared before the new question
        // is laid out.
        if (answerImg != null) {
            handWritingViewGroup.removeView(answerImg)
            answerImg = null
        }
        handWritingViewGroup.forEach {
            if (it is AnswerImgMoveView) {
                handWritingViewGroup.removeView(it)
                tvMove.setTag(R.id.qt_tag_answer_img_move_view, null)
            }
        }
        // Skipped questions hide the canvas group and the scores, and show the skip labels: llSkip
        // for multi-blank groups and tvSkip2 for single ones.
        if (bean.isDoNot) {
            if ((combinationBean?.totalNum ?: 0) > 1) {
                llSkip.visible()
                tvSkip2.gone()
            } else {
                llSkip.gone()
                tvSkip2.visible()
            }
            tvSkip1.visible()
            tvSkip.gone()
            tvDetail.visible()
            tvNum.isSelected = false
            handWritingViewGroup.gone()
            rootContentLayout.visible()
            scoreParent.gone()
            tvSonScore.gone()

            // Sub-questions, and groups whose total score is not positive, show no marks at all.
            if (bean.sonIndex != 0 || bean.threeIndex != 0 || (combinationBean?.totalScoreLong
                    ?: 0) <= 0
            ) {//小题
                scoreParent.gone()
                tvSonScore.gone()
                llJudgeResult.gone()
            } else if (isSupportCorrectionSmallTopic()) {
                scoreParent.gone()
                tvSonScore.gone()
                llJudgeResult.gone()
            } else if (sheetScene == SheetScene.lookWork) {
                // lookWork on a skipped question still shows the mark for the stored result, and
                // the teacher canvas is closed or made drawable according to isNeedEmend.
                if (isPublishAnswerAndUnCorrect) {
                    handWritingView.closeHandWrite()//画图不可用
                } else {
                    handWritingView.setCanDraw(isNeedEmend)
                }

                llJudgeResult?.visibility = View.VISIBLE
                // The numeric score shows only when writeCorrect holds text.
                if (TextUtils.isEmpty(bean.writeCorrect)) {
                    lookCorrectScoreTv?.visibility = View.GONE
                } else {
                    lookCorrectScoreTv?.visibility = View.VISIBLE
                    lookCorrectScoreTv?.text = QTStringUtils.formatToIntStr(bean.writeCorrect)
                }
                if (bean.judgeResult == JudgeResult.RIGHT) {//正确
                    ivError.visibility = View.GONE
                    ivHalf.visibility = View.GONE
                    ivRight.visibility = View.VISIBLE
                    ivRight.setImageResource(R.drawable.lib_ic_right_red)
                } else if (bean.judgeResult == JudgeResult.HALF) {//半对
                    ivError.visibility = View.GONE
                    ivHalf.visibility = View.VISIBLE
                    ivRight.visibility = View.GONE
                    ivHalf.setImageResource(R.drawable.lib_ic_half_red)
                } else {//错误
                    // A result that is neither RIGHT nor HALF, while answers are published but not
                    // yet corrected and the result is not ERROR, keeps the error slot visible but
                    // empty.
                    if (isPublishAnswerAndUnCorrect && bean.judgeResult != JudgeResult.ERROR) {
                        ivError.visibility = View.VISIBLE
                        ivHalf.visibility = View.GONE
                        ivRight.visibility = View.GONE
                        ivError.setImageResource(0)
                    } else {
                        ivError.setImageResource(R.drawable.lib_ic_error_red)
                        ivError.visibility = View.VISIBLE
                        ivHalf.visibility = View.GONE
                        ivRight.visibility = View.GONE
                    }
                }
            } else if (sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
                // Single marking of a skipped question still lays out the mark controls.
                llJudgeResult.visible()
                initSingleCorrect(bean, combinationBean)
            } else {
                llJudgeResult.gone()
            }
            // The score view stays hidden for groups with a zero total and for sub-questions.
            if ((combinationBean?.totalScoreLong ?: 0) == 0L || (bean?.sonIndex ?: 0) != 0) {
                correctScoreView.gone()
            }
            tvExhibition.gone()
            flStatisticsInfo.gone()
            return
        }

        // From here the question was answered, so the skip labels are hidden and the canvas group
        // and scores are shown again.
        tvSkip.gone()
        tvSkip1.gone()
        tvSkip2.gone()
        tvNum.isSelected = false
        tvDetail.visible()
        scoreParent.visible()
        handWritingViewGroup.visible()
        rootContentLayout.visible()

        when (sheetScene) {
            SheetScene.lookWork -> {
                LogUtils.d(ArtsHolder::class.java, "$sheetScene = ${bean.questionNum}")
                // Typed replies show as text. The revision canvas, loaded with stuRevise, appears
                // only when the answer is not RIGHT and revisions are open, and strokes are saved
                // only when isNeedEmend is set.
                if (listenWrite) {
                    tvAnswer.visible()
                    tvAnswer.text = bean.stuReply

                    if (bean.judgeResult != JudgeResult.RIGHT && isEmendOpen) {
                        handWritingView.visible()
                        stuHandWriting.gone()
                        llAddOrLess.visible()
                        SheetTools.onLoadHandWriting(
                                handWritingView, bean.stuRevise, bean.tempItemLevel,
                                Constants.getSheetArtLevelHeight()
                        )
                        if (isNeedEmend) {
                            handWritingView.onSaveStroke(saveHandwriting)
                        }
                    } else {
                        handWritingView.gone()
                        stuHandWriting.gone()
                        llAddOrLess.gone()
                    }
                } else {
                    // Handwritten replies merge the student reply and the teacher correction, in
                    // that order, into the background layer. Blank parts are skipped and an
                    // identical pair is kept once by the LinkedHashSet; stuRevise goes on the
                    // drawable canvas.
                    val tempStrokes = LinkedHashSet<String>()
                    if (!bean.stuReply.isNullOrBlank()) {
                        tempStrokes.add(bean.stuReply ?: "")
                    }
                    if (!bean.tchCorrect.isNullOrBlank()) {
                        tempStrokes.add(bean.tchCorrect ?: "")
                    }
                    SheetTools.onLoadHandWriting(
                            handWritingView,
                            bean.stuRevise,
                            stuHandWriting,
                            HandWritingViewHelper.mergeStrokes(tempStrokes.toTypedArray()),
                            0,
                            Constants.getSheetArtLevelHeight()
                    )
                    if (isNeedEmend) {
                        handWritingView.onSaveStroke(saveHandwriting)
                        llAddOrLess?.visibility = View.VISIBLE
                    }
                }

                llJudgeResult?.visibility = View.VISIBLE
                if (TextUtils.isEmpty(bean.writeCorrect)) {
                    lookCorrectScoreTv?.visibility = View.GONE
                } else {
                    lookCorrectScoreTv?.visibility = View.VISIBLE
                    lookCorrectScoreTv?.text = QTStringUtils.formatToIntStr(bean.writeCorrect)
                }
                if (bean.judgeResult == JudgeResult.RIGHT) {//正确
                    ivError.visibility = View.GONE
                    ivHalf.visibility = View.GONE
                    ivRight.visibility = View.VISIBLE
                    ivRight.setImageResource(R.drawable.lib_ic_right_red)
                } else if (bean.judgeResult == JudgeResult.HALF) {//半对
                    ivError.visibility = View.GONE
                    ivHalf.visibility = View.VISIBLE
                    ivRight.visibility = View.GONE
                    ivHalf.setImageResource(R.drawable.lib_ic_half_red)
                } else {//错误
                    if (isPublishAnswerAndUnCorrect && bean.judgeResult != JudgeResult.ERROR) {
                        ivError.visibility = View.VISIBLE
                        ivHalf.visibility = View.GONE
                        ivRight.visibility = View.GONE
                        ivError.setImageResource(0)
                    } else {
                        ivError.setImageResource(R.drawable.lib_ic_error_red)
                        ivError.visibility = View.VISIBLE
                        ivHalf.visibility = View.GONE
                        ivRight.visibility = View.GONE
                    }
                }
                // Without small-topic marking, later sub-questions with no result hide their score
                // and marks, so the group shows them once.
                if (!isSupportCorrectionSmallTopic() && bean.sonIndex != 0
                    && (bean.judgeResult == null || bean.judgeResult == JudgeResult.NONE)
                ) {
                    lookCorrectScoreTv?.visibility = View.GONE
                    llJudgeResult?.visibility = View.GONE
                }
            }
            SheetScene.allCorrect -> {
                // The teacher draws the reference answer on the canvas, at the height level the
                // bean recorded.
                SheetTools.onLoadHandWriting(
                        handWritingView, bean.answer, bean.tempItemLevel, Constants.getSheetArtLevelHeight()
                )
                // Statistics are hidden again for later sub-questions when marking is per group.
                setStatisticsInfo(tvStatisticsInfo, bean.statisticsInfo, flStatisticsInfo)
                if (!isSupportCorrectionSmallTopic() && bean.questionType == SheetQuestionType.ARTS && bean.sonQuestionIndex != 0) {
                    flStatisticsInfo.visibility = View.GONE
                }
                if (bean.isShowTotalExhibition) {
                    tvTotalExhibition?.visible()
                } else {
                    tvTotalExhibition?.gone()
                }
            }
            SheetScene.details -> {
                LogUtils.d(ArtsHolder::class.java, "$sheetScene = ${bean.questionNum}")
                // Shows the reference answer as a read-only background.
                SheetTools.onLoadBgHandWriting(
                    stuHandWriting,
                    bean.answer,
                    bean.tempItemLevel,
                    Constants.getSheetArtLevelHeight()
                )
            }
            SheetScene.singleCorrect -> {
                // Typed mode shows the reply as text and any revision as a closed, read-only
                // layer. Handwritten mode merges the reply and the revision behind the teacher's
                // tchCorrect canvas.
                if(listenWrite) {
                    tvAnswer.visible()
                    tvAnswer.text = bean.stuReply
                    handWritingView.gone()
                    llAddOrLess.gone()
                    if(bean.stuRevise.isNullOrEmpty()){
                        stuHandWriting.gone()
                    }else {
                        stuHandWriting.visible()
                        stuHandWriting.closeHandWrite()

                        SheetTools.onLoadHandWriting(
                                stuHandWriting, bean.stuRevise, bean.tempItemLevel,
                                Constants.getSheetArtLevelHeight()
                        )
                    }
                } else {
                    val tempStrokes = LinkedHashSet<String>()
                    if (!bean.stuReply.isNullOrBlank()) {
                        tempStrokes.add(bean.stuReply ?: "")
                    }
                    if (!bean.stuRevise.isNullOrBlank()) {
                        tempStrokes.add(bean.stuRevise ?: "")
                    }
                    SheetTools.onLoadHandWriting(
                            handWritingView,
                            bean.tchCorrect,
                            stuHandWriting,
                            HandWritingViewHelper.mergeStrokes(tempStrokes.toTypedArray()),
                            0,
                            Constants.getSheetArtLevelHeight()
                    )
                }
                initSingleCorrect(bean, combinationBean)
            }
            SheetScene.singleFullRoll -> {
                LogUtils.d(ArtsHolder::class.java, "$sheetScene = ${bean.questionNum}")
                // The teacher correction goes on the canvas and the raw student reply goes in the
                // layer behind it.
                SheetTools.onLoadHandWriting(
                        handWritingView,
                        bean.tchCorrect,
                        stuHandWriting,
                        bean.stuReply,
                        0,
                        Constants.getSheetArtLevelHeight()
                )
                initSingleCorrect(bean, combinationBean)
            }
            SheetScene.doWork -> {
                LogUtils.d(ArtsHolder::class.java, "$sheetScene = ${bean.questionNum}")
                // The watcher is attached before setText, so loading the stored reply already runs
                // it once and writes the trimmed text back to stuReply. The explicit proof below
                // runs again on that value.
                if(listenWrite) {
                    etContent.visible()
                    etContent.setTextColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                    etContent.addTextChangedListener(textWatcher)
                    // A long press is consumed so the text selection menu never opens.
                    etContent.setOnLongClickListener { true }
                    etContent.setEnableAssoaciate(false)
                    etContent.setText(bean.stuReply)
                    SheetQuestionProofHelper.autoProofObjectiveQuestion(
                            bean,
                            sheetScene,
                            mIgnoreCase,
                            listenWrite
                    )
                    handWritingView.gone()
                    stuHandWriting.gone()
                    llAddOrLess.gone()
                }else {
                    // Handwritten doWork loads the student's own strokes onto the drawable canvas.
                    SheetTools.onLoadHandWriting(
                            handWritingView, bean.stuReply, bean.tempItemLevel,
                            Constants.getSheetArtLevelHeight()
                    )
                }
            }
            SheetScene.modifyScore -> {
                LogUtils.d(ArtsHolder::class.java, "$sheetScene = ${bean.questionNum}")
                // Shows the reference answer as a read-only background, as in details.
                SheetTools.onLoadBgHandWriting(
                    stuHandWriting, bean.answer, bean.tempItemLevel,
                    Constants.getSheetArtLevelHeight()
                )
            }
            SheetScene.edit -> {
                // The teacher edits the answer strokes directly on the canvas.
                SheetTools.onLoadHandWriting(
                    handWritingView, bean.answer, bean.tempItemLevel,
                    Constants.getSheetArtLevelHeight()
                )
            }
            else -> {
            }
        }

        // The board button appears only in lookWork, and only when answers may be shown and the
        // bean asks for the board.
        if (sheetScene == SheetScene.lookWork) {
            if (showAnswer && bean.isShowBoard == true) {
                tvExhibition.visible()
                tvExhibition.setOnClickListener {
                    sheetCallback?.displayBoard(
                        bean.sheetQuestionIndex, bean.sonQuestionIndex,
                        bean.threeQuestionIndex, bean.questionType, combinationBean?.states ?: emptyMap()
                    )
                }
            } else {
                tvExhibition.gone()
            }
        } else {
            tvExhibition.gone()
        }

        // All canvases and photo layers take the same width for the column, so strokes and photos
        // line up across the layers.
        val width = SheetItemDecoration.getWidthHeight(column, mBean).x
        SheetTools.updateViewWidthHeight(handWritingView, width)
        SheetTools.updateViewWidthHeight(stuHandWriting, width)
        SheetTools.updateViewWidthHeight(handWritingViewGroup, width)
        SheetTools.updateViewWidthHeight(sheetPhotoLayout, width)
        SheetTools.updateViewWidthHeight(splAnswerPhotoLayout, width)
        // Photo and edit layers are emptied and their heights zeroed before this question's photos
        // are added.
        sheetPhotoLayout.removeAllViews()
        sheetEditLayout.removeAllViews()
        sheetPhotoLayout.setTotalHeight(0)
        sheetEditLayout.setTotalHeight(0)
        var sheetPhotoLayoutHeight = 0
        // Student photos fill sheetPhotoLayout. doWork also adds an editing overlay, and lookWork
        // offers the add-to-error-book button, which hands the whole row view to shotView.
        if (bean.photoInfo != null && bean.photoInfo!!.isNotEmpty()) {
            sheetPhotoLayout.addViews(
                    bean, workId, bean.photoInfo, sheetScene, handWritingView.layoutParams.width
            )
            if (sheetScene == SheetScene.doWork) {
                sheetEditLayout.addViews(
                        bean,  bean.photoInfo, sheetScene, handWritingView.layoutParams.width
                )
            }
            if (sheetScene == SheetScene.lookWork) {
                addToErrorBook.visible()
                addToErrorBook.shakeClickNoMsg {
                    sheetCallback?.shotView(itemView, bean)
                }
            } else {
                addToErrorBook.gone()
            }
            sheetPhotoLayoutHeight = sheetPhotoLayout.getTotalHeight()
        } else {
            addToErrorBook.gone()
        }
        // The auxiliary picture applies only to handwritten questions with an auxiliary value and
        // no student photos; the move button shows only in doWork.
        if (!listenWrite && !bean.auxiliary.isNullOrBlank() && sheetPhotoLayoutHeight == 0) {
            if (SheetScene.doWork == sheetScene) {
                tvMove.visible()
            } else {
                tvMove.gone()
            }

            val auxiliaryImage = bean.auxiliaryImage
            // edit shows the picture as a thumbnail and dims the auxiliary button; any Glide error
            // is swallowed and leaves the thumbnail empty.
            if (sheetScene == SheetScene.edit) {
                llAuxiliary.visible()
                ivAuxiliary.alpha = 0.3f
                try {
                    Glide.with(llAuxiliary.context)
                        .load(auxiliaryImage?.pictureResource).asBitmap().check(auxiliaryImage?.pictureResource)
                        .into(img)
                } catch (e: Throwable) {
                }
            } else if (sheetScene == SheetScene.details || sheetScene == SheetScene.modifyScore || SheetScene.allCorrect == sheetScene) {
                llAuxiliary.visible()
                ivAuxiliaryDelete.gone()
                ivAuxiliary.gone()
                try {
                    Glide.with(llAuxiliary.context)
                            .load(auxiliaryImage?.pictureResource).asBitmap().check(auxiliaryImage?.pictureResource)
                            .into(img)
                } catch (e: Throwable) {
                }
            } else if (sheetScene == SheetScene.singleCorrect || SheetScene.doWork == sheetScene || SheetScene.lookWork == sheetScene) {
                // In the answering scenes the picture sits inside the canvas group, and the canvas
                // first grows to whole levels. For example, height 300, scale 1.0 and top margin
                // 50 give maxHeight 350; with a level height of 100 that is 3 levels and a
                // remainder, so 4 levels of 400.
                llAuxiliary.gone()
                // setData removed any earlier picture above, so a new one is built on each bind
                // with the saved scale and margins.
                if (answerImg == null) {
                    val maxHeight = ((auxiliaryImage?.pictureHeight ?: 0) * (auxiliaryImage?.answerImgScale ?: 1.0f)).toInt() + (auxiliaryImage?.answerImgTopMargin ?: 0)
                    if (handWritingView.height < maxHeight) {
                        var level = maxHeight / Constants.getSheetArtLevelHeight()
                        if (maxHeight % Constants.getSheetArtLevelHeight() != 0) {
                            level += 1
                        }
                        QTHandWriteViewFactor.resetHandWritingHeight(
                            handWritingView,
                            level * Constants.getSheetArtLevelHeight()
                        )
                    }
                    val entity = QTResultEntity()
                    entity.answerImgScale = auxiliaryImage?.answerImgScale ?: 1.0f
                    entity.answerImgLeftMargin = auxiliaryImage?.answerImgLeftMargin ?: 0
                    entity.answerImgTopMargin = auxiliaryImage?.answerImgTopMargin ?: 0
                    answerImg = QTDoingFactor.initAddAnswerImg(
                        handWritingViewGroup, auxiliaryImage?.pictureResource,
                        auxiliaryImage?.pictureWidth ?: 0, auxiliaryImage?.pictureHeight ?: 0, entity
                    )
                }
            }
        } else {
            tvMove.gone()
            llAuxiliary.gone()
            ivAuxiliary.alpha = 1f
        }

        // Teacher answer photos are added to the main photo layer and the edit layer while an
        // answer is being made: in edit, and in allCorrect typed mode.
        var teaAnswerPhotoLayoutHeight = 0
        if (sheetScene == SheetScene.edit || (sheetScene == SheetScene.allCorrect && listenWrite)) {//创建答案
            if (!bean.teaAnswerPhotos.isNullOrEmpty()) {
                sheetPhotoLayout.addViews(
                        bean, workId, bean.teaAnswerPhotos, sheetScene, handWritingView.layoutParams.width
                )
                sheetEditLayout.addViews(
                        bean, bean.teaAnswerPhotos, sheetScene, handWritingView.layoutParams.width
                )
                sheetPhotoLayoutHeight = sheetPhotoLayout.getTotalHeight()
            }
        }

        // In allCorrect handwritten mode, details and modifyScore, the teacher answer photos go in
        // the separate strip and the canvas stops taking strokes. The read-only scenes take the
        // strip width from the student layer.
        if ((sheetScene == SheetScene.allCorrect && !listenWrite) || (sheetScene == SheetScene.details) || sheetScene == SheetScene.modifyScore) {//展示答案
            splAnswerPhotoLayout.removeAllViews()
            splAnswerPhotoLayout.setTotalHeight(0)
            val teaAnswerPhotos = bean.teaAnswerPhotos
            if (!teaAnswerPhotos.isNullOrEmpty()) {
                handWritingView.setCanDraw(false)
                val width = if (sheetScene == SheetScene.details || sheetScene == SheetScene.modifyScore) stuHandWriting.layoutParams.width else handWritingView.layoutParams.width
                splAnswerPhotoLayout.visibility = View.VISIBLE
                splAnswerPhotoLayout.addViews(
                    bean,
                    workId,
                    teaAnswerPhotos,
                    sheetScene,
                    width
                )
                teaAnswerPhotoLayoutHeight = splAnswerPhotoLayout.getTotalHeight()
            } else {
                if (isPublishAnswerAndUnCorrect && sheetScene == SheetScene.lookWork) {//作业教研发布答案未批改
                    handWritingView?.closeHandWrite()
                } else {
                    handWritingView.setCanDraw(!(sheetScene == SheetScene.details || sheetScene == SheetScene.modifyScore))
                }
                splAnswerPhotoLayout.visibility = View.GONE
            }
        } else {
            // Elsewhere the canvas takes strokes, except that edit allows drawing only once
            // teacher answer photos exist, and lookWork with published but uncorrected answers
            // closes writing.
            if (isPublishAnswerAndUnCorrect && sheetScene == SheetScene.lookWork) {//作业教研发布答案未批改
                handWritingView?.closeHandWrite()
            } else {
                handWritingView.setCanDraw(if (sheetScene != SheetScene.edit) true else !bean.teaAnswerPhotos.isNullOrEmpty())
            }
            splAnswerPhotoLayout.visibility = View.GONE
        }
        // The taller of the student photo layer and the teacher answer strip sets the photo
        // height.
        val photoLayoutHeight = max(sheetPhotoLayoutHeight, teaAnswerPhotoLayoutHeight)
        // edit and allCorrect refresh the OCR state, and in typed mode both the text view and the
        // editor show the bean's text.
        if (sheetScene == SheetScene.allCorrect || sheetScene == SheetScene.edit) {
            showOcr()
            if (listenWrite) {
                tvOcr.text = mBean?.text
                etOcr.setText(mBean?.text)
            }
        } else if (sheetScene == SheetScene.details) {
            // details only shows existing OCR text, without the load or edit buttons.
            if(listenWrite){
                if(!mBean?.text.isNullOrEmpty()){
                    llOcr.visible()
                    ivOcrLoad.gone()
                    ivOcrEdit.gone()
                    tvOcr.text = mBean?.text
                }
            }
        }
        // The final height is the largest of the photo height and the two canvas heights, passed
        // through getReallyHeightByHeight. For example, photos of 900 and canvases of 600 give 900
        // before that step.
        var realHandHeight = max(handWritingView.layoutParams.height, stuHandWriting.layoutParams.height)
        val height = max(photoLayoutHeight, realHandHeight)
        var reallyHeightByHeight = SheetTools.getReallyHeightByHeight(height)
        // With an auxiliary picture, its extent is converted to pixels by the adaptation ratio or
        // the display density. For example, density 2, margin 50, height 300 and scale 1 give 700,
        // and the larger of the two heights wins.
        if (!listenWrite && !bean.auxiliary.isNullOrBlank() && (sheetScene == SheetScene.singleCorrect || SheetScene.doWork == sheetScene || SheetScene.lookWork == sheetScene)) {
            val auxiliaryImage = bean.auxiliaryImage
            realHandHeight =
                    ((if(TextViewAdaptationUtil.isNoteCreatedNewVersion()) TextViewAdaptationUtil.getAdaptationRadio() else Resources.getSystem().displayMetrics.density) * ((auxiliaryImage?.answerImgTopMargin ?: 0) + (auxiliaryImage?.pictureHeight ?: 0) * (auxiliaryImage?.answerImgScale ?: 0f))).toInt()
            reallyHeightByHeight = SheetTools.getReallyHeightByHeight(max(reallyHeightByHeight, realHandHeight))
        }
        val layoutParams = handWritingView.layoutParams
        layoutParams.height = reallyHeightByHeight
        handWritingView.layoutParams = layoutParams
        // Both canvases receive the same LayoutParams object, so they always share one height.
        stuHandWriting.layoutParams = layoutParams

        val anLayoutParams = handWritingViewGroup.layoutParams
        // Setting the group's own params again requests a new layout after the child heights
        // changed.
        handWritingViewGroup.layoutParams = anLayoutParams

        // In doWork and edit the photo button follows isShowPhoto, and in allCorrect it follows
        // listenWrite; the other scenes leave it as it already was.
        if (SheetScene.doWork != sheetScene && SheetScene.edit != sheetScene) {
            if (SheetScene.allCorrect == sheetScene) {
                if (listenWrite) {
                    ivOpenPhoto.visibility = View.VISIBLE
                } else {
                    ivOpenPhoto.visibility = View.GONE
                }
            }
        } else if (this.isShowPhoto) {
            ivOpenPhoto.visibility = View.VISIBLE
        } else {
            ivOpenPhoto.visibility = View.GONE
        }

        // The auxiliary button exists only while editing a handwritten question.
        if (!listenWrite && SheetScene.edit == sheetScene) {
            ivAuxiliary.visible()
        } else {
            ivAuxiliary.gone()
        }
        handleParsing(bean)

        // A one-shot flag: it is cleared before the host and the sheet are notified, so a later
        // rebind does not send the same notice again.
        if (mBean?.isNeedNotify == true) {
            mBean?.isNeedNotify = false
            if (mBean != null) {
                internalCallback.onTextChange(mBean!!.id, mBean!!.text)
            }
            EventBus.getDefault().post(
                    SheetRefreshEvent().apply {
                        questionIndex = mBean?.questionIndex ?: 0
                        sonIndex = mBean?.sonIndex ?: 0
                        threeIndex = mBean?.threeIndex ?: 0
                        fourIndex = mBean?.fourIndex ?: 0
                    })
        }
    }



    /**
     * Resets the parsing button and its listeners first because holders are reused. It stays
     * hidden when the host lacks parsing support or the question was skipped. With no parsing, a
     * create button appears only if the scene allows editing and the bean can create one; photo
     * and cwp parsings get a play tap, plus a long-press editor when editing is allowed.
     */
    private fun handleParsing(bean: SheetQuestionBean) {
        ivParsing.gone()
        ivParsing.setOnClickListener(null)
        ivParsing.setOnLongClickListener(null)

        if (!internalCallback.isSupportParsing()) return

        if (bean.isDoNot) return

        val canEdit = SheetHelper.canEditParsing(sheetScene)
        val canCreate = canEdit && bean.canCreateParsing()
        val parsing = getParsing(bean)
        if (parsing == null) {
            //add
            if (canCreate) {
                ivParsing.visible()
                ivParsing.setImageResource(R.mipmap.ic_wk_wl)
                ivParsing.setOnClickListener {
                    internalCallback.sheetCallback?.showParsingCreate(
                        it,
                        with(SheetParsingDataViewHelper) { bean.toParsing() },
                        with(SheetParsingBean) { bean.getCanCreateType() }
                    )
                }
            }
        } else {
            if (parsing.isPhoto()) {
                ivParsing.visible()
                ivParsing.setImageResource(R.mipmap.ic_wk_jx)
                val photoList = parsing.photoList ?: arrayListOf()

                //edit
                if (canEdit) {
                    ivParsing.setOnLongClickListener {
                        internalCallback.sheetCallback?.showEditParsingPhoto(it, photoList, parsing)
                        true
                    }
                }
                //check
                ivParsing.shakeClickNoMsg {
                    internalCallback.sheetCallback?.playParsingPhoto(photoList, parsing, canEdit)
                }
            } else if (parsing.isCwp()) {
                ivParsing.visible()
                ivParsing.setImageResource(R.mipmap.ic_wk_lz)
                val cwp = parsing.getCwp()

                //edit
                if (canEdit) {
                    ivParsing.setOnLongClickListener { view ->
                        cwp?.run {
                            internalCallback.sheetCallback?.showEditParsingCwp(view, cwp, parsing)
                        }
                        true
                    }
                }
                //check
                ivParsing.shakeClickNoMsg {
                    cwp?.run {
                        internalCallback.sheetCallback?.playParsingCwp(cwp, parsing)
                    }
                }
            }
        }
    }

    /**
     * 获取解析
     */
    private fun getParsing(bean: SheetQuestionBean?): SheetParsingBean? {
        // A null bean returns null without asking the host.
        return internalCallback.getParsingByQuestion(bean ?: return null)
    }

    /**
     * When the first payload is PAYLOAD_PARSING only the parsing button is rebuilt; other payloads
     * get only the base handling.
     */
    override fun onNotifyItemChanged(position: Int, payloads: MutableList<Any>) {
        super.onNotifyItemChanged(position, payloads)
        val payload = payloads.firstOrNull()
        if (payload == "PAYLOAD_PARSING") { //只更新解析
            val bean = mBean
            if (bean != null) {
                handleParsing(bean)
            }
        }
    }

    /**
     * 单体 - 改错模式 是否已订正
     */
    fun checkSingleRevise() {
        // Shows the label only if some sibling that is not RIGHT and not skipped has revision
        // strokes. For example, siblings RIGHT and ERROR-with-stuRevise give true; a missing or
        // empty list leaves null and hides it.
        val isRevise = mCombinationBean?.lists?.let {
            var isRevise: Boolean? = null
            for (bean in it) {
                if (isRevise == null) isRevise = false
                if (bean.getJudgeResult() != JudgeResult.RIGHT) {
                    if (!bean.stuRevise.isNullOrBlank() && !bean.isDoNot) isRevise = true
                }
            }
            isRevise
        }
        if (isRevise == true) {
            tvRevise.visible()
        } else {
            tvRevise.gone()
        }
    }

    /**
     * 单体 - 查看当前错题
     */
    fun checkLookRevise() {
        // Shows the label when any sibling is not RIGHT and not skipped, so there is something to
        // revise; a missing or empty list hides it.
        val result = mCombinationBean?.lists?.let {
            var hasRevise: Boolean? = null
            for (bean in it) {
                if (hasRevise == null) hasRevise = false
                if (bean.getJudgeResult() != JudgeResult.RIGHT) {
                    if (!bean.isDoNot) hasRevise = true
                }
            }
            hasRevise
        }
        if (result == true) {
            tvRevise.visible()
        } else {
            tvRevise.gone()
        }
    }

    /**
     * Starts from true and turns false when any sibling that is not RIGHT and not skipped lacks
     * revision strokes. For example, ERROR-with-stuRevise plus HALF-without gives 未订正. Visibility
     * is left to the caller, and a missing or empty list changes nothing.
     */
    fun checkRevise() {
        val isRevise = mCombinationBean?.lists?.let {
            var isRevise: Boolean? = null
            for (bean in it) {
                if (isRevise == null) isRevise = true
                if (bean.getJudgeResult() != JudgeResult.RIGHT) {
                    if (bean.stuRevise.isNullOrBlank() && !bean.isDoNot) isRevise = false
                }
            }
            isRevise
        }
        if (isRevise == true) {
            tvRevise.isSelected = true
            tvRevise.text = "已订正"
        } else if (isRevise == false) {
            tvRevise.isSelected = false
            tvRevise.text = "未订正"
        }
    }

    fun checkRevise1() {
        // Skipped or RIGHT blanks need no revision and hide the label; the others show whether
        // stuRevise holds strokes.
        if (mBean?.isDoNot == true || mBean?.getJudgeResult() == JudgeResult.RIGHT) {
            tvRevise1.gone()
        } else {
            val isRevise = !mBean?.stuRevise.isNullOrBlank()
            tvRevise1.visible()
            if (isRevise) {
                tvRevise1.text = "已订正"
            } else {
                tvRevise1.text = "未订正"
            }
        }
    }

    /**
     *初始化单体布局
     */
    private fun initSingleCorrect(bean: SheetQuestionBean, combinationBean: SheetCombinationBean?) {
        // Small-topic mode marks each question; otherwise the group is marked once, through its
        // first bean.
        if (isSupportCorrectionSmallTopic()) {
            initSingleCorrectNew(bean)
        } else {
            initSingleCorrectOld(bean, combinationBean)
        }
    }

    /**
     * Group marking: the marks are drawn on a single item of the combination and always reflect
     * the first bean's result. indexOf is 0 when the group has no list.
     */
    private fun initSingleCorrectOld(bean: SheetQuestionBean, combinationBean: SheetCombinationBean?) {
        val list = combinationBean?.lists
        val indexOf = list?.indexOf(bean) ?: 0
        val size = list?.size ?: 1
        val firstBean = combinationBean?.fristBean
        val correctParams = correctScoreView?.layoutParams as FrameLayout.LayoutParams
        val judgeParams = llJudgeResult?.layoutParams as FrameLayout.LayoutParams
        // the marks are shown on the first or the last item, depending on the correct area
        val lastIndex = if (correctArea == 0) {
            val gravity = 8388661
            // The score view and the mark row get the same gravity, so they always sit in the same
            // corner.
            correctParams.gravity = gravity
            judgeParams.gravity = gravity
            0
        } else {
            val gravity = 8388693
            correctParams.gravity = gravity
            judgeParams.gravity = gravity
            size - 1
        }
        // For example, a group of three with a non-zero correctArea draws the marks on index 2,
        // and every other item hides all mark views.
        if (indexOf == lastIndex) {
            if (!isEnableWriteScore) {
                llJudgeResult.visibility = View.VISIBLE
                ivError.visibility = View.VISIBLE
                ivHalf.visibility = View.VISIBLE
                ivRight.visibility = View.VISIBLE
                correctScoreView.visibility = View.GONE
                ivError.visibility = View.VISIBLE
                ivHalf.visibility = View.VISIBLE
                ivRight.visibility = View.VISIBLE
                // A missing or NONE result leaves all three icons gray, waiting for a mark.
                if (firstBean?.getJudgeResult() == null || firstBean.getJudgeResult() == JudgeResult.NONE) {
                    ivError.setImageResource(R.drawable.lib_ic_error_gray)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                    ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                } else if (firstBean.getJudgeResult() === JudgeResult.RIGHT) {
                    ivError.setImageResource(R.drawable.lib_ic_error_gray)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                    ivRight.setImageResource(R.drawable.lib_ic_right_red)
                } else if (firstBean.getJudgeResult() === JudgeResult.ERROR) {
                    ivError.setImageResource(R.drawable.lib_ic_error_red)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                    ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                } else if (firstBean.getJudgeResult() === JudgeResult.HALF) {
                    ivError.setImageResource(R.drawable.lib_ic_error_gray)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_red)
                    ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                } else {
                    ivError.setImageResource(R.drawable.lib_ic_error_red)
                    ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                    ivRight.setImageResource(R.drawable.lib_ic_right_gray)
                }
            } else {
                llJudgeResult.visibility = View.GONE
                ivError.visibility = View.GONE
                ivHalf.visibility = View.GONE
                ivRight.visibility = View.GONE
                // A group with listSize 0 shows no score view.
                if (combinationBean?.listSize == 0) {
                    correctScoreView.visibility = View.GONE
                } else {
                    correctScoreView.visibility = View.VISIBLE
                    if (firstBean != null) {
                        // The host callback must also implement ISheetWriteCorrectCallback, or
                        // this cast throws.
                        correctScoreView.onBindData(firstBean, internalCallback as ISheetWriteCorrectCallback)
                    }
                }
            }
        } else {
            llJudgeResult.visibility = View.GONE
            ivError.visibility = View.GONE
            ivHalf.visibility = View.GONE
            ivRight.visibility = View.GONE
            correctScoreView.visibility = View.GONE
        }
    }

    /**
     * Per-question marking: the same corner rule as group marking, but bound to this question and
     * with no index check.
     */
    private fun initSingleCorrectNew(bean: SheetQuestionBean) {
        val params = correctScoreView?.layoutParams as FrameLayout.LayoutParams
        val scoreParams = llJudgeResult.layoutParams as FrameLayout.LayoutParams
        if (correctArea == 0) {
            params.gravity = Gravity.END or Gravity.TOP
            scoreParams.gravity = Gravity.END or Gravity.TOP
        } else {
            params.gravity = Gravity.END or Gravity.BOTTOM
            scoreParams.gravity = Gravity.END or Gravity.BOTTOM
        }
        if (isEnableWriteScore) {
            llJudgeResult.visibility = View.GONE
            ivError.visibility = View.GONE
            ivHalf.visibility = View.GONE
            ivRight.visibility = View.GONE
            correctScoreView?.visibility = View.VISIBLE
            // The host callback must also implement ISheetWriteCorrectCallback, or this cast
            // throws.
            correctScoreView?.onBindData(bean, internalCallback as ISheetWriteCorrectCallback)
        } else {
            llJudgeResult.visibility = View.VISIBLE
            ivError.visibility = View.VISIBLE
            ivHalf.visibility = View.VISIBLE
            ivRight.visibility = View.VISIBLE
            correctScoreView?.visibility = View.GONE
            ivError.visibility = View.VISIBLE
            ivHalf.visibility = View.VISIBLE
            ivRight.visibility = View.VISIBLE
            if (bean.judgeResult == JudgeResult.NONE) {
                //待判卷
                ivError.setImageResource(R.drawable.lib_ic_error_gray)
                ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                ivRight.setImageResource(R.drawable.lib_ic_right_gray)
            } else if (bean.judgeResult == JudgeResult.RIGHT) {
                //标记为全对
                ivError.setImageResource(R.drawable.lib_ic_error_gray)
                ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                ivRight.setImageResource(R.drawable.lib_ic_right_red)
            } else if (bean.judgeResult == JudgeResult.ERROR) {
                //标记为全错
                ivError.setImageResource(R.drawable.lib_ic_error_red)
                ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                ivRight.setImageResource(R.drawable.lib_ic_right_gray)
            } else if (bean.judgeResult == JudgeResult.HALF) {
                //标记为部分对
                ivError.setImageResource(R.drawable.lib_ic_error_gray)
                ivHalf.setImageResource(R.drawable.lib_ic_half_red)
                ivRight.setImageResource(R.drawable.lib_ic_right_gray)
            } else {
                ivError.setImageResource(R.drawable.lib_ic_error_red)
                ivHalf.setImageResource(R.drawable.lib_ic_half_gray)
                ivRight.setImageResource(R.drawable.lib_ic_right_gray)
            }
        }
    }

    /**
     * While editing, the add or remove and photo buttons hide; the auxiliary button follows the
     * same rule only for handwritten questions.
     */
    override fun onEditChange(isEdit: Boolean) {
        llAddOrLess?.visibility = if (isEdit) View.GONE else View.VISIBLE
        ivOpenPhoto?.visibility = if (isEdit) View.GONE else View.VISIBLE
        if (!listenWrite) {
            ivAuxiliary?.visibility = if (isEdit) View.GONE else View.VISIBLE
        } else {
            ivAuxiliary?.visibility = View.GONE
        }
        // The visible mask gets extra margins only while the skip label shows.
        if (flMask?.visibility == View.VISIBLE) {
            if (tvSkip1.visibility == View.VISIBLE) {
                flMask?.let { SheetTools.updateGroupWidthMargin(it, 0f, 0f, 5f, 0f, 10f) }
            } else {
                flMask?.let { SheetTools.updateGroupWidthMargin(it, 0f, 0f, 0f, 0f, 0f) }
            }
        }
    }

    /**
     * Stores the choice on the bean and reports it with the question id, only once a bean is
     * bound.
     */
    override fun onSelectChange(isSelect: Boolean) {
        mBean?.isSelected = isSelect
        if (mBean != null) {
            internalCallback.onQuestionSelectChange(
                mBean!!.id,
                mBean!!,
                isSelect
            )
        }
    }

    /**
     * 1 when every question of the combination has the same doNot state, else 0.
     */
    private val Map<String, Boolean>.consist: Int
        get() = if (values.toSet().size <= 1) 1 else 0

    /**
     * Correct all: the row's selection goes to every question of its combination.
     */
    private fun consistData() {
        // A missing or empty list falls back to selecting this question alone; otherwise every
        // sibling gets the row's state and its own host report.
        val lists = mCombinationBean?.lists
        if (lists.isNullOrEmpty()) {
            separateData()
            return
        }
        for (bean in lists) {
            bean.isSelected = itemView.isSelected
            internalCallback.onQuestionSelectChange(bean.id, bean, itemView.isSelected)
        }
    }

    /**
     * Correct all: the row's selection goes to its own question only.
     */
    private fun separateData() {
        // Only the bound question takes the row's state, and nothing happens before binding.
        mBean?.let {
            it.isSelected = itemView.isSelected
            internalCallback.onQuestionSelectChange(it.id, it, itemView.isSelected)
        }
    }

    /**
     * Returns null before binding.
     */
    override fun isSelected(): Boolean? {
        return mBean?.isSelected
    }

    /**
     * Only scenes that draw on handWritingView accept the listener; lookWork does so only when
     * revising.
     */
    override fun setPaintsListener(listener: HandWritingView.IGeometryViewListener?) {
        if (sheetScene == SheetScene.edit || sheetScene == SheetScene.allCorrect || sheetScene == SheetScene.doWork || sheetScene == SheetScene.singleCorrect || (sheetScene == SheetScene.lookWork && isNeedEmend)) {
            handWritingView.setGeometryViewListener(listener)
            this.listener = listener
        }
    }

    /**
     * colorAndThickness must hold exactly two values, the color as a float and then the size
     * threshold. Any other length changes only the action and draw type.
     */
    override fun setPaints(actionType: Int, drawType: DrawType, colorAndThickness: FloatArray?) {
        if (sheetScene == SheetScene.edit || sheetScene == SheetScene.allCorrect || sheetScene == SheetScene.doWork || sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll || (sheetScene == SheetScene.lookWork && isNeedEmend)) {
            handWritingView.actionType = actionType
            handWritingView.drawType = drawType
            if (colorAndThickness != null && 2 == colorAndThickness.size) {
                handWritingView?.setPenColor(colorAndThickness[0].toInt())
                //添加下面的代码，使画图模式颜色变化
                handWritingView?.setGeometryPaintColor(colorAndThickness[0].toInt())
                handWritingView.setPaintSizeThreshold(colorAndThickness[1])
            }
        }
    }

    override fun isGeometryEditable() = handWritingView.isGeometryEditable()

    override fun isStrokeChanged() = handWritingView.isStrokeChange()

    /**
     * 保存笔迹
     */
    override fun saveHandwriting() {
        // Routes the canvas strokes into the bean field for the scene: answer in edit and
        // allCorrect, stuReply in doWork, tchCorrect in single marking, and stuEmendAnswer in
        // lookWork when revising. allCorrect also reports the answer and span to the host, and
        // edit and allCorrect refresh the OCR state.
        sheetCallback?.ontouch()
        var isAnswerChange = false
        val strokes = handWritingView.getStrokes()
        if (sheetScene == SheetScene.edit) {
            mBean?.answer = strokes
            showOcr()
            isAnswerChange = true
        } else if (sheetScene == SheetScene.doWork) {
            mBean?.stuReply = strokes
            isAnswerChange = true
        } else if (sheetScene == SheetScene.allCorrect) {
            mBean?.answer = strokes
            if (mBean != null) {
                internalCallback.onAnswerChange(
                    mBean!!.id,
                    mBean!!.answer,
                    mBean!!.span
                )
            }
            showOcr()
            isAnswerChange = true
        } else if (sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
            mBean?.tchCorrect = strokes
            isAnswerChange = true
        } else if (sheetScene == SheetScene.lookWork) {
            if (isNeedEmend) {
                mBean?.stuEmendAnswer = strokes
                // After a revision the labels are updated: per blank for multi-blank groups, the
                // group label on the first sub-question, and otherwise a revise change keyed by
                // the first sibling's key.
                if (moreThanOne) {
                    checkRevise1()
                } else {
                    if (mBean != null && mBean?.sonIndex == 0) {
                        checkRevise()
                    } else {
                        internalCallback.onReviseChange(
                            mCombinationBean?.lists?.get(0)?.key ?: "",
                            "",
                            true
                        )
                    }
                }
                isAnswerChange = true
            }
        }
        if (isAnswerChange)
            LogUtils.d(ArtsHolder::class.java, "保存笔迹 ==>>> ${mBean?.questionNum}")
    }

    /**
     * 是否在画布上显示OCR
     */
    private fun showOcr() {
        // Typed mode only. A missing photo list or answer counts as empty. For example, no photos
        // and no strokes give needOcr false; with strokes present, the bean's change flag decides.
        if (!listenWrite) {
            ViewExt.gone(llOcr)
            return
        }
        ViewExt.visible(llOcr)
        val needOcr = mBean?.teaAnswerPhotos?.isEmpty() ?: true && (mBean?.answer?.isEmpty()
            ?: true)
        this.needOcr = if (!needOcr) {
            // 图片区或手写区有内容时，根据是否改动决定是否需要OCR
            if (mBean != null) {
                mBean!!.isChange
            } else {
                false
            }
        } else {
            false
        }
    }


    override fun onScrollStateChanged() {
        // Scrolling in doWork saves any pending drag of the auxiliary picture.
        if (sheetScene == SheetScene.doWork) {
            (tvMove.getTag(R.id.qt_tag_answer_img_move_view) as AnswerImgMoveView?)?.saveEdit()
        }
    }

    override fun addArea(view: View) {
        // Grows the canvas by one level within the bounds SheetTools applies for the photo height,
        // stores the returned height level in tempItemLevel, and saves the strokes so the new size
        // is kept with them.
        super.addArea(view)
        mBean?.let {
            val updateHeight =
                SheetTools.updateHandWritingViewHeight(handWritingView, true, Constants.getSheetArtLevelHeight(), sheetPhotoLayout.getTotalHeight())
            it.tempItemLevel = updateHeight
            saveHandwriting()
        }
    }

    override fun lessArea(view: View) {
        super.lessArea(view)
        // Refuses to shrink when the picture's height plus top margin plus one level exceeds the
        // canvas height. For example, picture 300, margin 50, level 100 and canvas 400 give 450,
        // so the toast shows.
        if (answerImg != null) {
            val topMargin = (answerImg?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            if ((answerImg?.height ?: 0) + topMargin + Constants.getSheetArtLevelHeight() > handWritingView.height) {
                showToastShort("已达最小高度")
                return
            }
        }
        // Shrinks by one level, stores the returned level in tempItemLevel and saves the strokes.
        mBean?.let {
            val updateHeight =
                SheetTools.updateHandWritingViewHeight(handWritingView, false, Constants.getSheetArtLevelHeight(), sheetPhotoLayout.getTotalHeight())
            it.tempItemLevel = updateHeight
            saveHandwriting()
        }
    }

    override fun setStatisticsSelectedStyle(questionId: String?, sonIndex: Int?) {
        super.setStatisticsSelectedStyle(questionId, sonIndex)
        // Only the holder whose question id and sonIndex match is highlighted; a null sonIndex
        // counts as 0.
        val isSelected = (mBean != null && mBean?.id == questionId
                && mBean!!.sonIndex == (sonIndex ?: 0))
        tvStatisticsInfo.isSelected = isSelected
        flStatisticsInfo.isSelected = isSelected
        ivStatisticsInfo.isSelected = isSelected
    }


    /**
     * 是否打开图片
     */
    fun setOpenPhoto(isOpenPhoto: Boolean) {
        // Read at the next setData, not applied at once.
        this.isShowPhoto = isOpenPhoto
    }

    override fun onChange(leftMargin: Int, topMargin: Int, scale: Float) {
        // Typed mode ignores drags. Otherwise the new scale and margins are written into
        // auxiliaryImage and serialised back into auxiliary as JSON, so the placement survives
        // rebinds.
        if (listenWrite) return
        if (mBean != null) {
            val auxiliary = mBean!!.auxiliaryImage
            auxiliary?.setAnswerImgScale(scale)
            auxiliary?.setAnswerImgLeftMargin(leftMargin)
            auxiliary?.setAnswerImgTopMargin(topMargin)
            mBean!!.auxiliary = auxiliary?.run { GsonHelper.toJsonExt(this) }
        }
    }

    /** 获取画布里面的图像 */


    fun getBitmap(bitmapCallback: (bitmap: Bitmap?) -> Unit) {
        // Draws the canvas into an ARGB_4444 bitmap of its measured size, filling it with a
        // ColorDrawable background color first. On success the callback runs at once; in the
        // fallback it may run later on the main looper. The marker calls are paired on every exit
        // path.
        AppMethodBeat.i(104834)
        try {
            var canvasBitmap =
                Bitmap.createBitmap(
                    handWritingView.measuredWidth,
                    handWritingView.measuredHeight,
                    Bitmap.Config.ARGB_4444
                )
            val canvas = Canvas(canvasBitmap)
            (handWritingView.background as? ColorDrawable)?.run {
                canvas.drawColor(color)
            }
            handWritingView.draw(canvas)
            bitmapCallback.invoke(canvasBitmap)
        } catch (e: Exception) {
            // The fallback copies the view's on-screen pixels. Below API 26, with a view not yet
            // laid out, or when the context is not an Activity, bitmapCallback receives null.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O
                && handWritingView.width > 0 && handWritingView.height > 0) {
                val location = IntArray(2)
                val bitmap =
                    Bitmap.createBitmap(
                        handWritingView.width,
                        handWritingView.height,
                        Bitmap.Config.ARGB_8888
                    );
                // The copied rectangle is the canvas's own bounds in window coordinates.
                handWritingView.getLocationInWindow(location)


                (handWritingView.context as? Activity)?.window?.run {
                    android.view.PixelCopy.request(
                        this, Rect(
                            location[0], location[1], location[0]
                                    + handWritingView.width, location[1] + handWritingView.height
                        ), bitmap, { copyResult: Int ->
                            if (copyResult == PixelCopy.SUCCESS) {
                                bitmapCallback.invoke(bitmap)
                            } else {
                                bitmapCallback.invoke(null)
                            }
                        }, Handler(
                            Looper.getMainLooper()
                        )
                    )
                } ?: bitmapCallback.invoke(null)
            } else {
                bitmapCallback.invoke(null)
            }

        }

        AppMethodBeat.o(104834)
    }

    /**
     * 获取老师的照片合成图像
     */
    fun getAnswersBitmap(bitmapCallback: (bitmap: Bitmap?) -> Unit) {
        // Stacks teacher answer photos top to bottom into one bitmap, as wide as the widest photo
        // and as tall as all of them. For example, 800x600 and 1000x400 give 1000x1000, with the
        // second photo drawn at top 600. It runs synchronously and passes null when there are no
        // photos.
        AppMethodBeat.i(104835)
        val photos = mBean?.teaAnswerPhotos
        if (photos.isNullOrEmpty()) {
            bitmapCallback.invoke(null)
        } else {
            var photoWidth = 0
            var photoHeight = 0
            photos.forEach { info ->
                if (info.imgWidth > photoWidth) {
                    photoWidth = info.imgWidth
                }
                photoHeight += info.imgHeight
            }
            val canvasBitmap =
                Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.ARGB_4444)
            val canvas = Canvas(canvasBitmap)
            val paint = Paint()
            var top = 0f
            photos.forEach { info ->
                val src = BitmapFactory.decodeFile(info.path)
                canvas.drawBitmap(src, 0f, top, paint)
                top += info.imgHeight.toFloat()
            }
            bitmapCallback.invoke(canvasBitmap)
        }
        AppMethodBeat.o(104835)
    }

    /**
     * 获取照片合成图像
     */
    fun getPhotosBitmap(bitmapCallback: (bitmap: Bitmap?) -> Unit) {
        // Same stacking as getAnswersBitmap, but for the student's photoInfo.
        AppMethodBeat.i(104837)
        val photos = mBean?.photoInfo
        if (photos.isNullOrEmpty()) {
            bitmapCallback.invoke(null)
        } else {
            var photoWidth = 0
            var photoHeight = 0
            photos.forEach { info ->
                if (info.imgWidth > photoWidth) {
                    photoWidth = info.imgWidth
                }
                photoHeight += info.imgHeight
            }
            val canvasBitmap =
                Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.ARGB_4444)
            val canvas = Canvas(canvasBitmap)
            val paint = Paint()
            var top = 0f
            photos.forEach { info ->
                val src = BitmapFactory.decodeFile(info.path)
                canvas.drawBitmap(src, 0f, top, paint)
                top += info.imgHeight.toFloat()
            }
            bitmapCallback.invoke(canvasBitmap)
        }
        AppMethodBeat.o(104837)
    }

    /**
     * bitmap 保存为本地文件，并返回文件路径
     */
    fun saveBitmapToLocal(
        bmp: Bitmap?
    ): String {
        // Writes the bitmap as JPEG at quality 30 into the sheethw image directory. It returns the
        // file path on success, and an empty string for a null bitmap, a missing file name or a
        // failed write; the stream is closed in finally.
        AppMethodBeat.i(104842)
        if (bmp == null) {
            AppMethodBeat.o(104842)
            return ""
        }
        val res: String
        val filePath = FileUtils.getInstance().getXhHwImageDir("sheethw")
        val imgFileName = getImgFileName()
        // There is no file only when the generated name is empty.
        val f: File? = if (!TextUtils.isEmpty(imgFileName)) File(filePath, imgFileName) else null
        var outStream: FileOutputStream? = null
        if (f == null) {
            res = ""
            LogManager.getInstance().writeException("答题卡图片文件创建失败")
        } else {
            var isSuccess = true
            try {
                outStream = FileOutputStream(f.path)
                bmp.compress(Bitmap.CompressFormat.JPEG, 30, outStream)
            } catch (e: Exception) {
                isSuccess = false
                e.printStackTrace()
                LogManager.getInstance().writeException("保存答题卡图片到文件时异常---->$e")
            } finally {
                outStream?.close()
            }
            res = if (isSuccess) f.path else ""
        }

        AppMethodBeat.o(104842)
        return res
    }

    /**
     * 生成手写图片判断的文件名
     */
    private fun getImgFileName(): String {
        AppMethodBeat.i(104845)
        // Names carry a timestamp plus a random suffix, so saves within the same second get
        // distinct files.
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        val date = sdf.format(Date())
        // The name is hw_, the formatted time, an underscore, the 36-character UUID text and .jpg.
        val result = "hw_%s_%s.jpg".format(date, UUID.randomUUID().toString())
        AppMethodBeat.o(104845)
        return result
    }

    fun getPath(block: (String, String) -> Unit) {
        // Passes block a local image path for OCR together with the question id, or an empty id.
        // An empty path means there is nothing to read, and the cached path is reused while
        // needOcr is false. Otherwise doWork reads stuReply and photoInfo and other scenes read
        // answer and answerPhotos, drawing or stitching an image and saving it to disk unless a
        // single photo's own path can be used.
        AppMethodBeat.i(104850)
        mBean?.let { bean ->
            if(bean.answer.isNullOrEmpty() && bean.answerPhotos.isNullOrEmpty()) {
                //空数据
                localPath = ""
                block("", bean.id ?: "")
                AppMethodBeat.o(104850)
                return
            }

            if (!needOcr&& !localPath.isNullOrEmpty()) {
                block(localPath!!, bean.id ?: "")
                AppMethodBeat.o(104850)
                return
            }

            // In doWork an empty reply with no photos gives an empty path; photos alone use the
            // photo path; any strokes mean the canvas is drawn.
            if (sheetScene == SheetScene.doWork) {
                //配置手写还是拍照
                if (bean.stuReply.isNullOrEmpty() && bean.photoInfo.isNullOrEmpty()) {
                    //空数据
                    localPath = ""
                    block("", bean.id ?: "")
                } else if (bean.stuReply.isNullOrEmpty()) {
                    //拍照结果
                    val path = bean.photoInfo?.let { list->
                        if(list.size==1){
                            list[0].path ?: ""
                        }else{
                            null
                        }
                    }

                    // Several photos are stitched and saved. A single photo with a null path gives
                    // an empty string, which is passed on as it is.
                    if (path == null) {
                        getPhotosBitmap {
                            localPath = saveBitmapToLocal(it)
                            block(localPath!!, mBean?.id ?: "")
                        }
                    } else {
                        localPath = path
                        block(localPath!!, bean.id ?: "")
                    }

                }else {
                    getBitmap {
                        localPath = saveBitmapToLocal(it)
                        block(localPath!!, mBean?.id ?: "")
                    }
                }
            } else {
                //配置手写还是拍照
                if (!bean.answer.isNullOrEmpty()) {
                    // Other scenes draw the canvas whenever answer strokes exist, and otherwise
                    // fall back to the teacher answer photos in the same way.
                    getBitmap {
                        localPath = saveBitmapToLocal(it)
                        block(localPath!!, mBean?.id ?: "")
                    }
                } else {
                    //拍照结果
                    val path = bean.answerPhotos?.let { list->
                        if(list.size==1){
                            list[0].path ?: ""
                        }else{
                            null
                        }
                    }

                    if (path == null) {
                        getAnswersBitmap {
                            localPath = saveBitmapToLocal(it)
                            block(localPath!!, mBean?.id ?: "")
                        }
                    } else {
                        localPath = path
                        block(localPath!!, bean.id ?: "")
                    }

                }
            }
        }
        AppMethodBeat.o(104850)
    }
}

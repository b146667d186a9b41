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

/**
 * Holder for one question row of the answer sheet. The SheetScene passed in is applied once, in
 * init, to pick which views show and which listeners attach, so a holder is never rebound to a
 * different scene. mIgnoreCase is handed to auto-proofing of typed answers.
 */
class ArtsHolder(vg: ViewGroup, showAnswer: Boolean, sheetScene: SheetScene, column: Int, private var mIgnoreCase: Boolean, internalCallback: IInternalCallback) : SheetHolder(LayoutInflater.from(vg.context).inflate(R.layout.lib_item_sheet_arts, vg, false), sheetScene, column, internalCallback), View.OnClickListener,
    AnswerImgMoveView.IChange {

    private val showAnswer: Boolean
    private val TAG = "ArtsHolder"
    var mBean: SheetQuestionBean? = null
    private var mCombinationBean: SheetCombinationBean? = null
    private var isPublishAnswerAndUnCorrect = false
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
     * Cached image path for OCR. An empty string means there is no image yet.
     */
    internal var localPath = ""

    private var listenWrite = false
    private var needOcr = false
    private var listener: HandWritingView.IGeometryViewListener? = null
    /**
     * Only the doWork scene reacts to typing. The student reply is stored with runs of blanks
     * collapsed to one, and objective proofing runs again on every edit, so judgeResult always
     * follows the current text.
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
                        // The reply is read back from etContent, not from the Editable argument.
                        this.stuReply = (etContent as AppCompatEditText).text.toString().trimBlankLeaveOneBlank()
                        SheetQuestionProofHelper.autoProofObjectiveQuestion(this, sheetScene, getMIgnoreCase(), listenWrite)
                        LogUtils.d(TAG, "学生答案：${this.stuReply}  校对结果：${this.judgeResult}")
                    }
                    else -> {}
                }
            }
        }
    }

    init {
        this.showAnswer = showAnswer
        // This fixes the content margins once for every scene.
        SheetTools.updateGroupWidthMargin(rootContentLayout, 0f, 22f, 0f, 22f, 0f)
        tvAnswerText.visibility = View.GONE
        splAnswerPhotoLayout.visibility = View.GONE
        tvNum.visibility = View.VISIBLE

        when (sheetScene) {
            SheetScene.doWork -> {
                handWritingView.visibility = View.VISIBLE
                // Students draw in the student colour, and every saved stroke goes through
                // saveHandwriting.
                handWritingView.setCanDraw(true)
                handWritingView.setPenColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                handWritingView.onSaveStroke(saveHandwriting)
                handWritingView.setGeometryPaintColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                stuHandWriting.visibility = View.GONE
                flStatisticsInfo.visibility = View.GONE
                llJudgeResult.visibility = View.GONE
                llAddOrLess?.visibility = View.VISIBLE
                correctScoreView?.visibility = View.GONE
                // While doing work, every touch on the row is forwarded to the handwriting view.
                // Its return value decides whether the row consumes the touch.
                itemView.setOnTouchListener { view, event ->
                    handWritingView.onSetTouchEvent(event)
                }
//--------------------教师可编辑-----------------------------------------------------------------------
            }
            SheetScene.edit -> {
                itemView.setOnLongClickListener {
                    mBean?.run {
                        // Only rows with judgeResult 0 that are not parents can be checked. The
                        // key is id followed by fivesIndex, so id 12 with fivesIndex 3 gives
                        // "123".
                        if (judgeResult == 0 && isParent == 0) {
                            if (!itemView.isSelected) {
                                // In this scene a key is added only when it is not already
                                // present, so repeated long presses on an unselected row never add
                                // it twice.
                                for (i in 0 until SheetCallback.checkedIds.size) {
                                    if (SheetCallback.checkedIds[i] == ("${id}$fivesIndex")) {
                                        return@setOnLongClickListener true
                                    }
                                }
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
                        }
                    }
                    true
                }

                // Returning false leaves touches unconsumed, so the long-click above still fires
                // in edit mode.
                itemView.setOnTouchListener { _, _ ->
                    false
                }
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
                // A teacher stroke marks the bean as changed only while listenWrite is true. The
                // stroke is saved either way.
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
                itemView.setOnClickListener {
                    mBean?.run {
                        // Only judgeResult 6 or 0 can toggle selection. Any other result forces
                        // the row back to unselected. A consist value of 1 takes the consistent
                        // path; any other value, including null, takes the separate path.
                        if (judgeResult == 6 || judgeResult == 0) {
                            it.isSelected = !it.isSelected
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
                itemView.setOnLongClickListener {
                    mBean?.run {
                        if (judgeResult == 0 && isParent == 0) {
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
                        } else if (judgeResult != 0 || isParent == 1) {
                            val toMutableList = SheetCallback.checkedIds.toMutableList()
                            for (i in 0 until toMutableList.size) {
                                toMutableList.removeAt(i)
                            }
                            SheetCallback.checkedIds = toMutableList
                            sheetCallback?.run { onCheck() }

                        }

                    }
                    true
                }
                // A tap on the statistics area reuses the row click, so the same selection rules
                // apply.
                flStatisticsInfo.shakeClickNoMsg {
                    itemView.performClick()
                }
                tvTotalExhibition.shakeClickNoMsg {
                    mBean?.let { sheetCallback?.onClickTotalExhibition(it, mCombinationBean?.states) }
                }
                handWritingView.visibility = View.VISIBLE
                handWritingView.setCanDraw(true)
                handWritingView.setPenColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                handWritingView.onSaveStroke {
                    if (listenWrite) {
                        mBean?.run { this.change = true }
                    }
                    saveHandwriting()
                }
                handWritingView.setGeometryPaintColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                splAnswerPhotoLayout.setOnlyClick(true)
                splAnswerPhotoLayout.visibility = View.GONE
                splAnswerPhotoLayout.setIsJoinScale(false)
                splAnswerPhotoLayout.setOnClickListener(this)
                // index 1 moves to the next split image and -1 to the previous one. The pager data
                // is rebuilt from the bean before setCurrentItem, so the page for the new
                // answerSplitIndex exists.
                splAnswerPhotoLayout.setSheetPhotoCallback { v, direction, drawables, index ->
                    when (v.id) {
                        R.id.sheetLeftPhotoLayout -> {
                            /*
                            向右切图
                             */
                            if (index == 1) {
                                // Identity mapping: each pager position is used as its own item
                                // index.
                                sheetPhotoLayout.setOnInstantiateItem { position ->
                                    position
                                }
                                mBean?.run {
                                    sheetPhotoLayout.anwsers?.clear()
                                    sheetPhotoLayout.addData(this)
                                    answerSplitIndex++
                                    sheetPhotoLayout.setCurrentItem(answerSplitIndex, false)
                                    // Indexes 0 and 2 show a fixed drawable, and 1 calls setData
                                    // with no argument. Any other index leaves the strip as it
                                    // was.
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
                // Score entry and the right, half and wrong icons are mutually exclusive. Which
                // set shows depends on isEnableWriteScore at construction time.
                if (!isEnableWriteScore()) {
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
                // In single correcting, the photo layout, the content area and the three judge
                // icons all route their clicks to this holder's onClick.
                sheetPhotoLayout.setIsJoinScale(true)
                sheetPhotoLayout.setOnClickListener(this)
                rootContentLayout.setOnClickListener(this)
                ivRight.setOnClickListener(this)
                ivError.setOnClickListener(this)
                ivHalf.setOnClickListener(this)
                //----------------------查看作答---------------------------------------------------
            }
            SheetScene.lookWork -> {
                handWritingView.visibility = View.VISIBLE
                // In lookWork the teacher layer is display only.
                handWritingView.setCanDraw(false)
                handWritingView.setPenColor(QTConstants.PenColor.VIOLET)
                handWritingView.setGeometryPaintColor(QTConstants.PenColor.VIOLET)
                stuHandWriting.visibility = View.VISIBLE
                stuHandWriting.setPenColor(Constants.SHEET_TEACHER_PAINT_COLOR)
                // isPublishAnswerAndUnCorrect is read here as it stands when init runs.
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
            SheetScene.details -> {
                // In details and modifyScore only the student's handwriting is shown, and no
                // drawing layer is visible.
                handWritingView.visibility = View.GONE
                stuHandWriting.visibility = View.VISIBLE
                stuHandWriting.setPenColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                flStatisticsInfo.visibility = View.GONE
                llJudgeResult.visibility = View.GONE
                llAddOrLess?.visibility = View.GONE
                //--------------------修改分数（作答展示和成绩）------------------------------------------------------------
            }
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
        // The scroll-state hook runs before the open-photo event is posted.
        ivOpenPhoto.shakeClickNoMsg {
            onScrollStateChanged()
            mBean?.run {
                // The first argument of SheetPhotoEvent is an event type code. Open photo,
                // auxiliary add, auxiliary delete and OCR each post their own code together with
                // the bean id.
                EventBus.getDefault()
                    .post(SheetPhotoEvent(0, id))
            }
        }
        ivOcrLoad.shakeClickNoMsg {
            mBean?.run {
                // Branch order sets the image used for OCR. With no typed answer and no photos the
                // cached path is cleared and nothing is posted. A cached path is reused only while
                // needOcr is false. Otherwise a typed answer is rendered to a bitmap, a single
                // photo is used by its path, and several photos are merged into one image.
                if (answer.isNullOrEmpty() && answerPhotos.isNullOrEmpty()) {
                    localPath = ""
                } else if (!needOcr && !TextUtils.isEmpty(localPath)) {
                    EventBus.getDefault().post(SheetPhotoEvent(7, id, mutableListOf(localPath)))
                } else if (answer.isNullOrEmpty().not()) {
                    getBitmap { path ->
                        localPath = path
                        EventBus.getDefault().post(SheetPhotoEvent(7, mBean?.id, mutableListOf(localPath)))
                    }
                } else if (answerPhotos?.size == 1) {
                    // An empty path from the single photo posts nothing.
                    localPath = answerPhotos?.get(0)?.path ?: ""
                    if (localPath.isNotEmpty()) {
                        EventBus.getDefault().post(SheetPhotoEvent(7, id, mutableListOf(localPath)))
                    }
                } else {
                    getAnswersBitmap { path ->
                        localPath = path
                        EventBus.getDefault().post(SheetPhotoEvent(7, mBean?.id, mutableListOf(localPath)))
                    }
                }
            }
        }
        ivOcrEdit.shakeClickNoMsg {
            ViewExt.visible(rlEdit)
            ViewExt.gone(tvOcr)
            ViewExt.gone(ivOcrLoad)
            ViewExt.gone(ivOcrEdit)
            etOcr.requestFocus()
            // This puts the cursor after the existing OCR text before the keyboard opens.
            etOcr.setSelection(etOcr.text.length)
            XHKeyBoardUtil.openKeybord(etOcr, etOcr.context)
        }
        tvDone.shakeClickNoMsg {
            XHKeyBoardUtil.closeKeybord(etOcr, etOcr.context)
            // This comparison must run before mBean.text is overwritten on the next line, or it
            // would always be false and no refresh would be sent. With a null mBean it is true,
            // because null differs from any string, but the callback below is then skipped.
            val changed = mBean?.text != etOcr.text.toString()
            mBean?.run { text = etOcr.text.toString() }
            tvOcr.text = etOcr.text.toString()
            ViewExt.gone(rlEdit)
            ViewExt.visible(tvOcr)
            ViewExt.visible(ivOcrLoad)
            ViewExt.visible(ivOcrEdit)
            if (changed) {
                mBean?.run {
                    // The text callback and the refresh event both fire only when the text really
                    // changed. The refresh event carries the question, son, three and four
                    // indices, each 0 when mBean is null.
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
        // Cancel only restores the read view. mBean.text is left as it was, and etOcr keeps
        // whatever was typed.
        tvCancel.shakeClickNoMsg {
            XHKeyBoardUtil.closeKeybord(etOcr, etOcr.context)
            ViewExt.gone(rlEdit)
            ViewExt.visible(tvOcr)
            ViewExt.visible(ivOcrLoad)
            ViewExt.visible(ivOcrEdit)
        }
        ivAuxiliary.shakeClickNoMsg {
            mBean?.run {
                EventBus.getDefault().post(SheetPhotoEvent(4, id))
            }
        }
        ivAuxiliaryDelete.shakeClickNoMsg {
            mBean?.run {
                EventBus.getDefault().post(SheetPhotoEvent(5, id))
            }
        }
        tvMove.shakeClickNoMsg {
            if (mBean == null) return@shakeClickNoMsg
            if (answerImg == null) return@shakeClickNoMsg
            var answerImgMoveView = tvMove.getTag(R.id.qt_tag_answer_img_move_view) as AnswerImgMoveView?
            val auxiliaryImage: Auxiliary? = mBean?.auxiliaryImage
            val qtEntity = QTResultEntity().apply {
                // With no auxiliary image the move view starts unscaled (1f) with zero margins.
                answerImgScale = auxiliaryImage?.answerImgScale ?: 1f
                answerImgLeftMargin = auxiliaryImage?.answerImgLeftMargin ?: 0
                answerImgTopMargin = auxiliaryImage?.answerImgTopMargin ?: 0
            }
            if (answerImgMoveView == null) {
                // The move view is built once per holder and cached on tvMove, so later taps reuse
                // it and its current scale and margins. It needs both mBean and answerImg, which
                // is why the two early returns above come first.
                answerImgMoveView = AnswerImgMoveView(qtEntity, handWritingViewGroup, answerImg!!, tvMove, 2, this@ArtsHolder)
                tvMove.setTag(R.id.qt_tag_answer_img_move_view, answerImgMoveView)
            }
            // The plain tag of tvMove holds the edit-mode Boolean, while the keyed tag holds the
            // move view, so the two never overwrite each other. A missing tag counts as false, so
            // the first tap enters edit mode and the next tap resets the image.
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

}

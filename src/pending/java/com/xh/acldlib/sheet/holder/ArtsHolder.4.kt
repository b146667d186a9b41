package com.xh.acldlib.sheet.holder

import android.content.res.Resources
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.forEach
import com.bumptech.glide.Glide
import com.xh.acldlib.R
import com.xh.acldlib.constants.Constants
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.SheetItemDecoration
import com.xh.acldlib.sheet.SheetTools
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.event.SheetRefreshEvent
import com.xh.acldlib.sheet.helper.SheetQuestionProofHelper
import com.xh.acldlib.widget.AnswerImgMoveView
import com.xh.acldlib.widget.EnableAssociateEditText
import com.xh.acldlib.widget.SheetCorrectScoreView
import com.xh.acldlib.widget.SheetEditLayout
import com.xh.acldlib.widget.SheetPhotoLayout
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.xh.questiontype.factor.QTDoingFactor
import com.xh.questiontype.factor.QTHandWriteViewFactor
import com.xh.questiontype.utils.QTStringUtils
import com.xh.questiontype.widget.QTHandWritingBgFrameLayout
import com.xh.questiontype.widget.TextCorrectScoreView
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.widget.FontAdjustTextView
import com.pribelio.component.base.wrapper.check
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.show
import com.pribelio.component.base.wrapper.visible
import com.pribelio.widget.question.api.view.onSaveStroke
import com.pelnotor.xh_handwriting.HandWritingView
import com.pelnotor.xh_handwriting.HandWritingViewHelper
import org.greenrobot.eventbus.EventBus
import kotlin.math.max

/**
 * description: 主观题
 */
class ArtsHolder(private val showAnswer: Boolean) : SheetHolder(), View.OnClickListener, AnswerImgMoveView.IChange {
    private val tvNum: TextView = itemView.findViewById(R.id.tv_num)//题号
    private val tvRevise: TextView = itemView.findViewById(R.id.tv_revise)//老师修改得分
    private val tvRevise1: TextView = itemView.findViewById(R.id.tv_revise1)
    private val splAnswerPhotoLayout: SheetPhotoLayout = itemView.findViewById(R.id.splAnswerPhotoLayout)
    private val handWritingView: HandWritingView = itemView.findViewById(R.id.handWritingView)
    private val stuHandWriting: HandWritingView = itemView.findViewById(R.id.stuHandWriting)

    private val tvAnswer: FontAdjustTextView = itemView.findViewById(R.id.tv_answer)//文本类填写题答案
    private val etContent: EnableAssociateEditText = itemView.findViewById(R.id.et_content)//文本类填写题作答区域

    private val llJudgeResult: LinearLayout = itemView.findViewById(R.id.ll_judge_result)//对错图标盒子
    private val ivError: ImageView = itemView.findViewById(R.id.iv_error)//老师修改后的错的Icon
    private val ivHalf: ImageView = itemView.findViewById(R.id.iv_half)//老师修改后的半对的Icon
    private val ivRight: ImageView = itemView.findViewById(R.id.iv_right)//老师修改后的对的Icon

    private val flStatisticsInfo: FrameLayout = itemView.findViewById(R.id.fl_statistics_info)//统计信息布局
    private val tvStatisticsInfo: TextView = itemView.findViewById(R.id.tv_statistics_info)//统计信息
    private val tvTotalExhibition: TextView = itemView.findViewById(R.id.tv_total_exhibition)//全屏展示
    private val rootContentLayout: FrameLayout = itemView.findViewById(R.id.root_content_layout)

    private val handWritingViewGroup: QTHandWritingBgFrameLayout =
        itemView.findViewById(R.id.handWritingViewGroup)
    private val correctScoreView: SheetCorrectScoreView =
        itemView.findViewById(R.id.correctScoreView)
    private val lookCorrectScoreTv: TextCorrectScoreView =
        itemView.findViewById(R.id.lookCorrectScoreTv)

    private val tvSmartNum: TextView = itemView.findViewById(R.id.tv_smart_num)
    private val tvDetail: TextView = itemView.findViewById(R.id.tv_detail)//xxx小题    共x分
    private val llQuestion: FrameLayout = itemView.findViewById(R.id.ll_question)
    private val sheetPhotoLayout: SheetPhotoLayout = itemView.findViewById(R.id.sheetPhotoLayout)
    private val sheetEditLayout: SheetEditLayout = itemView.findViewById(R.id.sheetEditLayout)
    private val ivOpenPhoto: ImageView = itemView.findViewById(R.id.iv_open_photo)
    private val ivAuxiliary: ImageView = itemView.findViewById(R.id.iv_auxiliary)
    private val ivAuxiliaryDelete: ImageView = itemView.findViewById(R.id.iv_auxiliary_delete)
    private val llAuxiliary: LinearLayout = itemView.findViewById(R.id.ll_auxiliary)
    private val img: ImageView = itemView.findViewById(R.id.img)
    private val tvMove: TextView = itemView.findViewById(R.id.tv_move)
    private val tvExhibition: TextView = itemView.findViewById(R.id.tv_exhibition)
    private var isPublishAnswerAndUnCorrect = false
    private var isEmendOpen = false//修改老师批改板块是否开放作答
    private var isNeedEmend = false
    private var isShowPhoto = false
    private var canVisible = false
    private var moreThanOne = false
    internal var mBean: SheetQuestionBean? = null
    private var mCombinationBean: SheetCombinationBean? = null
    private var answerImg: ImageView? = null

    private val tvSonScore: TextView = itemView.findViewById(R.id.tv_son_score)
    private val tvSkip: TextView = itemView.findViewById(R.id.tv_skip)
    private val tvSkip1: TextView = itemView.findViewById(R.id.tv_skip1)
    private val scoreParent: LinearLayout = itemView.findViewById(R.id.score_parent)
    private val llSkip: View? = itemView.findViewById(R.id.ll_skip)
    private val tvSkip2: TextView = itemView.findViewById(R.id.tv_skip2)

    private val addToErrorBook = itemView.findViewById<ImageView>(R.id.iv_add_error_book)
    private var listenWrite: Boolean = false

    private var llOcr: LinearLayout = itemView.findViewById(R.id.ll_ocr)
    private var ivOcrLoad: ImageView = itemView.findViewById(R.id.iv_ocr_load)
    private var ivOcrEdit: ImageView = itemView.findViewById(R.id.iv_ocr_edit)
    private var tvOcr: TextView = itemView.findViewById(R.id.tv_ocr)
    private var etOcr: EditText = itemView.findViewById(R.id.et_ocr)


    /************************以下是文本类填空题参数 ****************************/

    private var mIgnoreCase = false//文本类的题是否忽略大小写

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    /**
     * This binds one question of a combination into the recycled views for the current sheetScene.
     * Every view whose state depends on the bean is set on each path, because a recycled holder
     * keeps the previous question's state.
     */
    fun setData(bean: SheetQuestionBean, combinationBean: SheetCombinationBean?,isEmendOpen: Boolean,
                isNeedEmend: Boolean,listenWrite:Boolean) {
        mBean = bean
        mCombinationBean = combinationBean
        this.isEmendOpen = isEmendOpen
        this.isNeedEmend = isNeedEmend
        this.listenWrite = listenWrite
        tvNum.text = bean.questionNum
        internalCallback.handleEditNum(bean, tvNum)
        tvSmartNum.isSelected = bean.isDoNot
        // A null combination counts as 0 questions, so the sub-number label shows only when the
        // combination holds more than one question.
        moreThanOne = (combinationBean?.totalNum ?: 0) > 1
        tvTotalExhibition.gone()

        // Only the first sub-question (sonIndex 0) shows the shared combination header.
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
        tvDetail.text = "${combinationBean?.listSize}小题  共${combinationBean?.totalScore}分"

        tvSonScore.text = "${bean.totalScore}分"
        tvSonScore.show(isSupportCorrectionSmallTopic())

        // The holder is recycled, so the answer image and any move view left by the previous
        // question must be removed first. Otherwise they would overlay this question. Clearing
        // answerImg also lets the overlay block below create a fresh one.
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
        // A skipped question shows only its header and skip labels. The early return at the end of
        // this branch means sizing, photos, OCR and the refresh event below never run for it.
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

            // Sub-questions and combinations whose total score is zero or below never show a score
            // or a judge icon.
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
                if (isPublishAnswerAndUnCorrect) {
                    handWritingView.closeHandWrite()//画图不可用
                } else {
                    handWritingView.setCanDraw(isNeedEmend)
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
                    // When the answer is published but not yet corrected and the result is not
                    // ERROR, the error slot stays visible but setImageResource(0) clears its
                    // image, so the space is kept blank.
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
                llJudgeResult.visible()
                initSingleCorrect(bean, combinationBean)
            } else {
                llJudgeResult.gone()
            }
            // A zero total score or any sub-question hides the correction score view.
            if ((combinationBean?.totalScoreLong ?: 0) == 0L || (bean?.sonIndex ?: 0) != 0) {
                correctScoreView.gone()
            }
            tvExhibition.gone()
            flStatisticsInfo.gone()
            return
        }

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
                if (listenWrite) {
                    tvAnswer.visible()
                    tvAnswer.text = bean.stuReply

                    // In listen-write mode the revision board appears only when the answer is not
                    // RIGHT and emending is open. Strokes are saved back only when emending is
                    // also needed.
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
                    // The LinkedHashSet keeps the student reply before the teacher correction and
                    // drops an exact duplicate. Blank strings are skipped, so an empty set merges
                    // to no background strokes.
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
                // This hides the score and icons for a sub-question that has no judgement yet,
                // unless small-topic correction is supported.
                if (!isSupportCorrectionSmallTopic() && bean.sonIndex != 0
                    && (bean.judgeResult == null || bean.judgeResult == JudgeResult.NONE)
                ) {
                    lookCorrectScoreTv?.visibility = View.GONE
                    llJudgeResult?.visibility = View.GONE
                }
            }
            SheetScene.allCorrect -> {
                SheetTools.onLoadHandWriting(
                        handWritingView, bean.answer, bean.tempItemLevel, Constants.getSheetArtLevelHeight()
                )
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
                SheetTools.onLoadBgHandWriting(
                    stuHandWriting,
                    bean.answer,
                    bean.tempItemLevel,
                    Constants.getSheetArtLevelHeight()
                )
            }
            SheetScene.singleCorrect -> {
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
                    // In single correction the reply and the student revision are merged as
                    // background strokes, and the teacher correction goes into the drawable view.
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
                if(listenWrite) {
                    etContent.visible()
                    etContent.setTextColor(Constants.SHEET_STUDENT_PAINT_COLOR)
                    etContent.addTextChangedListener(textWatcher)
                    // Returning true consumes the long press, so the EditText's default long-press
                    // action never starts.
                    etContent.setOnLongClickListener { true }
                    etContent.setEnableAssoaciate(false)
                    etContent.setText(bean.stuReply)
                    // Proofing runs after setText so that it sees the restored reply of this bean.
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
                    SheetTools.onLoadHandWriting(
                            handWritingView, bean.stuReply, bean.tempItemLevel,
                            Constants.getSheetArtLevelHeight()
                    )
                }
            }
            SheetScene.modifyScore -> {
                LogUtils.d(ArtsHolder::class.java, "$sheetScene = ${bean.questionNum}")
                SheetTools.onLoadBgHandWriting(
                    stuHandWriting, bean.answer, bean.tempItemLevel,
                    Constants.getSheetArtLevelHeight()
                )
            }
            SheetScene.edit -> {
                SheetTools.onLoadHandWriting(
                    handWritingView, bean.answer, bean.tempItemLevel,
                    Constants.getSheetArtLevelHeight()
                )
            }
            else -> {
            }
        }

        // The exhibition button needs lookWork, showAnswer and isShowBoard set to true; a null
        // isShowBoard counts as false.
        if (sheetScene == SheetScene.lookWork) {
            if (showAnswer && bean.isShowBoard == true) {
                tvExhibition.visible()
                tvExhibition.setOnClickListener {
                    dialogCallback?.showExhibition(bean, combinationBean)
                }
            } else {
                tvExhibition.gone()
            }
        } else {
            tvExhibition.gone()
        }

        // The width depends on the column count, and every handwriting and photo view gets the
        // same width so that they line up.
        val width = SheetItemDecoration.getWidthHeight(column, mBean).x
        SheetTools.updateViewWidthHeight(handWritingView, width)
        SheetTools.updateViewWidthHeight(stuHandWriting, width)
        SheetTools.updateViewWidthHeight(handWritingViewGroup, width)
        SheetTools.updateViewWidthHeight(sheetPhotoLayout, width)
        SheetTools.updateViewWidthHeight(splAnswerPhotoLayout, width)
        // Both photo layouts are cleared and their heights are reset to 0 before adding views. A
        // recycled holder would otherwise stack the previous question's photos and height.
        sheetPhotoLayout.removeAllViews()
        sheetEditLayout.removeAllViews()
        sheetPhotoLayout.setTotalHeight(0)
        sheetEditLayout.setTotalHeight(0)
        var sheetPhotoLayoutHeight = 0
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
            // sheetPhotoLayoutHeight stays 0 when there are no answer photos, and only then can
            // the auxiliary picture below be shown.
            sheetPhotoLayoutHeight = sheetPhotoLayout.getTotalHeight()
        } else {
            addToErrorBook.gone()
        }
        // The auxiliary picture is used only for handwritten questions that have no answer photos.
        if (!listenWrite && !bean.auxiliary.isNullOrBlank() && sheetPhotoLayoutHeight == 0) {
            if (SheetScene.doWork == sheetScene) {
                tvMove.visible()
            } else {
                tvMove.gone()
            }

            val auxiliaryImage = bean.auxiliaryImage
            if (sheetScene == SheetScene.edit) {
                llAuxiliary.visible()
                // In edit mode the auxiliary icon is drawn at 30% opacity. The else branch
                // restores it to 1f for recycled holders.
                ivAuxiliary.alpha = 0.3f
                // A failing image load is swallowed so that binding continues without the picture.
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
                llAuxiliary.gone()
                // answerImg is null here on every bind because of the reset above, so at most one
                // overlay is added per bind.
                if (answerImg == null) {
                    // The overlay needs the scaled picture height plus its top margin. For
                    // example, a 300-pixel picture at scale 1.5 with a 20 top margin needs 300 *
                    // 1.5 + 20 = 470. A missing scale counts as 1.0 and a missing height or margin
                    // counts as 0.
                    val maxHeight = ((auxiliaryImage?.pictureHeight ?: 0) * (auxiliaryImage?.answerImgScale ?: 1.0f)).toInt() + (auxiliaryImage?.answerImgTopMargin ?: 0)
                    if (handWritingView.height < maxHeight) {
                        // The height is rounded up to whole writing levels, so the level height
                        // must not be zero. With a level height of 100, 470 gives 4 levels and a
                        // remainder of 70, so it becomes 5 levels and the view is reset to 500.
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

        var teaAnswerPhotoLayoutHeight = 0
        // Teacher answer photos go into the same sheetPhotoLayout while editing, or in allCorrect
        // with listen-write. The height recorded earlier is then replaced by this layout's total.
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

        // When teacher answer photos are displayed, drawing is turned off. Details and
        // modify-score views never allow drawing, and edit mode allows it only when teacher photos
        // exist.
        if ((sheetScene == SheetScene.allCorrect && !listenWrite) || (sheetScene == SheetScene.details) || sheetScene == SheetScene.modifyScore) {//展示答案
            splAnswerPhotoLayout.removeAllViews()
            splAnswerPhotoLayout.setTotalHeight(0)
            val teaAnswerPhotos = bean.teaAnswerPhotos
            if (!teaAnswerPhotos.isNullOrEmpty()) {
                handWritingView.setCanDraw(false)
                // Details and modify-score load strokes into stuHandWriting, so the photo width
                // follows that view.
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
            if (isPublishAnswerAndUnCorrect && sheetScene == SheetScene.lookWork) {//作业教研发布答案未批改
                handWritingView?.closeHandWrite()
            } else {
                handWritingView.setCanDraw(if (sheetScene != SheetScene.edit) true else !bean.teaAnswerPhotos.isNullOrEmpty())
            }
            splAnswerPhotoLayout.visibility = View.GONE
        }
        // The taller of the two photo layouts decides the minimum content height.
        val photoLayoutHeight = max(sheetPhotoLayoutHeight, teaAnswerPhotoLayoutHeight)
        // OCR controls appear in allCorrect and edit. In details the recognised text shows only in
        // listen-write mode and only when it is non-empty.
        if (sheetScene == SheetScene.allCorrect || sheetScene == SheetScene.edit) {
            showOcr()
            if (listenWrite) {
                tvOcr.text = mBean?.text
                etOcr.setText(mBean?.text)
            }
        } else if (sheetScene == SheetScene.details) {
            if(listenWrite){
                if(!mBean?.text.isNullOrEmpty()){
                    llOcr.visible()
                    ivOcrLoad.gone()
                    ivOcrEdit.gone()
                    tvOcr.text = mBean?.text
                }
            }
        }
        // The final height is the tallest of the photo content and either handwriting view.
        var realHandHeight = max(handWritingView.layoutParams.height, stuHandWriting.layoutParams.height)
        val height = max(photoLayoutHeight, realHandHeight)
        var reallyHeightByHeight = SheetTools.getReallyHeightByHeight(height)
        if (!listenWrite && !bean.auxiliary.isNullOrBlank() && (sheetScene == SheetScene.singleCorrect || SheetScene.doWork == sheetScene || SheetScene.lookWork == sheetScene)) {
            val auxiliaryImage = bean.auxiliaryImage
            // This recomputes the overlay height in pixels as the scale factor times (top margin +
            // picture height * scale). For example, a factor of 2 with margin 20, height 300 and
            // scale 1.5 gives 2 * (20 + 450) = 940. Here a missing scale counts as 0f, so the
            // picture height then adds nothing.
            realHandHeight =
                    ((if(TextViewAdaptationUtil.isNoteCreatedNewVersion()) TextViewAdaptationUtil.getAdaptationRadio() else Resources.getSystem().displayMetrics.density) * ((auxiliaryImage?.answerImgTopMargin ?: 0) + (auxiliaryImage?.pictureHeight ?: 0) * (auxiliaryImage?.answerImgScale ?: 0f))).toInt()
            // The overlay height can only raise the final height, never lower it, and the result
            // is normalised again through getReallyHeightByHeight.
            reallyHeightByHeight = SheetTools.getReallyHeightByHeight(max(reallyHeightByHeight, realHandHeight))
        }
        // The same LayoutParams object is handed to both handwriting views, so from here on they
        // share one instance and a later height change on one also applies to the other.
        val layoutParams = handWritingView.layoutParams
        layoutParams.height = reallyHeightByHeight
        handWritingView.layoutParams = layoutParams
        stuHandWriting.layoutParams = layoutParams

        val anLayoutParams = handWritingViewGroup.layoutParams
        // Reassigning the unchanged params still makes the group request a new layout.
        handWritingViewGroup.layoutParams = anLayoutParams

        // Outside doWork and edit, only allCorrect changes the photo button, and the other scenes
        // leave it as it is.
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

        // The auxiliary add button appears only in edit mode for handwritten questions.
        if (!listenWrite && SheetScene.edit == sheetScene) {
            ivAuxiliary.visible()
        } else {
            ivAuxiliary.gone()
        }
        handleParsing(bean)

        // isNeedNotify is a one-shot flag and is cleared before notifying, so a later rebind does
        // not post again. Missing indices are sent as 0.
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


}

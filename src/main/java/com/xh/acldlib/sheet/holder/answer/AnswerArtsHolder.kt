/*
 * Shows one subjective answer-sheet item, either for a student viewing answers (lookWork) or for a
 * teacher marking (singleCorrect, singleFullRoll). The constructor checks the scene and decides
 * which of the two handwriting canvases is active: the teacher's editable one or the student's
 * background one. setData binds a SheetQuestionBean and then either shows its text or loads its
 * strokes, sizes the canvases and lays out teacher answer photos. Teacher strokes flow back
 * through saveHandwriting into the bean and on to internalCallback.onAnswerChange. addArea and
 * lessArea resize the canvas, store the new level on the bean and then save.
 */
package com.xh.acldlib.sheet.holder.answer

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.constants.Constants
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.SheetItemDecoration
import com.xh.acldlib.sheet.SheetTools
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.holder.SheetHolder
import com.xh.acldlib.widget.SheetPhotoLayout
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.xh.questiontype.widget.QTHandWritingBgFrameLayout
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.widget.FontAdjustTextView
import com.pribelio.component.base.wrapper.gone as wrapperGone
import com.pribelio.widget.question.api.view.onSaveStroke
import com.pelnotor.xh_handwriting.DrawType
import com.pelnotor.xh_handwriting.HandWritingView

/**
 * 主观题 ::
 * 学生端看答案
 * 老师批改（单题批改，全卷批改）
 *
 * 注意：此类只能在 [SheetScene.lookWork]、[SheetScene.singleCorrect]与[SheetScene.singleFullRoll]场景下使用
 */
class AnswerArtsHolder(
    vg: ViewGroup,
    private val showAnswer: Boolean,
    sheetScene: SheetScene,
    column: Int,
    internalCallback: IInternalCallback
) : SheetHolder(
    LayoutInflater.from(vg.context).inflate(R.layout.lib_item_sheet_arts, vg, false),
    sheetScene, column, internalCallback
) {
    private val tvNum: TextView = itemView.findViewById(R.id.tv_num)
    private val tvAnswerText: TextView = itemView.findViewById(R.id.tvAnswerText)
    private val splAnswerPhotoLayout: SheetPhotoLayout = itemView.findViewById(R.id.splAnswerPhotoLayout)
    /**
     * handWritingView is the teacher's drawable canvas and stuHandWriting shows the student's
     * strokes; init makes only one of them visible for each scene.
     */
    private val handWritingView: HandWritingView = itemView.findViewById(R.id.handWritingView)
    private val stuHandWriting: HandWritingView = itemView.findViewById(R.id.ivHandWriting)
    private val tvAnswer: FontAdjustTextView = itemView.findViewById(R.id.tv_answer)
    private val llJudgeResult: LinearLayout = itemView.findViewById(R.id.ll_judge_result)
    private val tvStatisticsInfo: TextView = itemView.findViewById(R.id.tv_statistics_info)
    private val rootContentLayout: FrameLayout = itemView.findViewById(R.id.rootContentLayout)
    private val handWritingViewGroup: QTHandWritingBgFrameLayout = itemView.findViewById(R.id.handWritingGroup)
    private val tvSmartNum: TextView = itemView.findViewById(R.id.tv_smart_num)
    private val llQuestion: FrameLayout = itemView.findViewById(R.id.ll_question)
    private val tvSkip1: TextView = itemView.findViewById(R.id.tvSkip1)

    /** 是否已公布答案且未批改 */
    override var isPublishAnswerAndUnCorrect = false
    /**
     * Set in setData and null until then, so saveHandwriting, addArea and lessArea change nothing
     * on the bean before the first bind.
     */
    private var mBean: SheetQuestionBean? = null

    init {
        SheetTools.updateGroupWidthMargin(rootContentLayout, 0f, 22f, 7f, 22f, 7f)
        // Any scene other than these three throws when the holder is constructed, so this holder
        // may be created only for those scenes.
        if (sheetScene != SheetScene.lookWork && sheetScene != SheetScene.singleCorrect
            && sheetScene != SheetScene.singleFullRoll)
            throw SecurityException("此类只能在${SheetScene.lookWork}和${SheetScene.singleCorrect}" +
                    "场景下使用")
        tvStatisticsInfo.visibility = View.GONE
        llJudgeResult.visibility = View.GONE
        tvNum.visibility = View.GONE
        splAnswerPhotoLayout.visibility = View.GONE
        tvAnswerText.visibility = View.VISIBLE
        // Marking scenes make the teacher canvas drawable in the teacher colour and route its
        // stroke saves to saveHandwriting; llAddOrLess is nullable, so the safe call skips it when
        // absent.
        if (sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
            handWritingView.visibility = View.VISIBLE
            handWritingView.setCanDraw(true)
            handWritingView.setPenColor(Constants.SHEET_TEACHER_PAINT_COLOR)
            handWritingView.onSaveStroke(saveHandwriting)
            handWritingView.setGeometryPaintColor(Constants.SHEET_TEACHER_PAINT_COLOR)
            stuHandWriting.visibility = View.GONE
            llAddOrLess?.visibility = View.VISIBLE
        } else {
            handWritingView.visibility = View.GONE
            stuHandWriting.visibility = View.VISIBLE
            stuHandWriting.setPenColor(Constants.SHEET_STUDENT_PAINT_COLOR)
            llAddOrLess?.visibility = View.GONE
        }
    }

    /**
     * 设置主观题的数据
     */
    fun setData(bean: SheetQuestionBean, combinationBean: SheetCombinationBean?) {
        this.mBean = bean
        // The sub-number's selected state mirrors isDoNot, so skipped questions are marked there.
        tvSmartNum.isSelected = bean.isDoNot

        tvAnswerText.visibility = View.VISIBLE

        // A combination with totalNum 3 shows the sub-number; a null combination counts as 0 and
        // hides it.
        val num = combinationBean?.totalNum ?: 0
        if (num > 1) {
            tvSmartNum.visibility = View.VISIBLE
        } else {
            tvSmartNum.visibility = View.GONE
        }
        tvSmartNum.text = bean.sonNum

        llQuestion.visibility = View.GONE
        // A bean with text is shown in red instead of any handwriting, and the early return skips
        // loading strokes, sizing, photos and the skip-state update below.
        if (!mBean?.text.isNullOrEmpty()) {
            tvAnswer.visible()
            tvAnswer.setTextColor(Color.RED)
            tvAnswer.text = mBean?.text
            handWritingView.gone()
            stuHandWriting.gone()
            llAddOrLess.wrapperGone()
            return
        }

        tvAnswer.gone()
        // Saved strokes go into the editable canvas when marking and into the background canvas in
        // lookWork; tempItemLevel and the per-level height set their height.
        if (sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
            handWritingView.visible()
            llAddOrLess?.visibility = View.VISIBLE
            SheetTools.onLoadHandWriting(handWritingView, bean.answer, bean.tempItemLevel, Constants.getSheetArtLevelHeight())
        } else {
            stuHandWriting.visible()
            SheetTools.onLoadBgHandWriting(stuHandWriting, bean.answer, bean.tempItemLevel, Constants.getSheetArtLevelHeight())
        }

        // Both canvases, their group and the photo layout all take the width given by the item
        // decoration for this column count.
        val width = SheetItemDecoration.getWidthHeight(column, mBean).x
        SheetTools.updateViewWidthHeight(handWritingView, width)
        SheetTools.updateViewWidthHeight(stuHandWriting, width)

        SheetTools.updateViewWidthHeight(handWritingViewGroup, width)
        SheetTools.updateViewWidthHeight(splAnswerPhotoLayout, width)
        // Clearing the photo views and resetting totalHeight keeps photos and height from an
        // earlier bind out of this one.
        splAnswerPhotoLayout.removeAllViews()
        splAnswerPhotoLayout.totalHeight = 0

        splAnswerPhotoLayout.setSendEvent(true)
        val photos = bean.teaAnswerPhotos
        var splAnswerPhotoHeight = 0
        // When teacher answer photos exist, drawing is turned off and the photos are laid out at
        // the wider of the two canvas widths; their total height feeds the height step below.
        if (!photos.isNullOrEmpty()) {
            handWritingView.setCanDraw(false)
            val w = Math.max(handWritingView.layoutParams.width, stuHandWriting.layoutParams.width)
            splAnswerPhotoLayout.visibility = View.VISIBLE
            splAnswerPhotoLayout.addViews(bean, workId, photos, sheetScene, w)
            splAnswerPhotoHeight = splAnswerPhotoLayout.totalHeight
        } else {
            // With no photos, the teacher canvas is closed in lookWork when answers are published
            // but not yet corrected; in every other case drawing is turned back on.
            if (sheetScene == SheetScene.lookWork && isPublishAnswerAndUnCorrect) {
                handWritingView.closeHandWrite()
            } else {
                handWritingView.setCanDraw(true)
            }
            splAnswerPhotoLayout.visibility = View.GONE
        }

        // If the canvases are 600 and 400 high and the photos 900, the height is
        // getReallyHeightByHeight(900); both canvases then share one LayoutParams object, so they
        // end up the same height.
        var handH = Math.max(handWritingView.layoutParams.height, stuHandWriting.layoutParams.height)
        handH = SheetTools.getReallyHeightByHeight(Math.max(splAnswerPhotoHeight, handH))
        val params = handWritingView.layoutParams
        params.height = handH
        handWritingView.layoutParams = params
        stuHandWriting.layoutParams = params

        val paramsGroup = handWritingViewGroup.layoutParams
        handWritingViewGroup.layoutParams = paramsGroup

        // Skipped questions show the skip label in place of the whole handwriting group.
        if (bean.isDoNot) {
            tvSkip1.visible()
            handWritingViewGroup.gone()
        } else {
            tvSkip1.gone()
            handWritingViewGroup.visible()
        }
    }

    /**
     * Only singleCorrect wires the geometry listener; singleFullRoll ignores it.
     */
    override fun setPaintsListener(listener: HandWritingView.IGeometryViewListener?) {
        if (sheetScene == SheetScene.singleCorrect) {
            handWritingView.setGeometryViewListener(listener)
        }
    }

    /**
     * Action and draw type are applied in both marking scenes, but colour and size change only for
     * an array of exactly two entries: floatArrayOf(c, 3f) sets the pen and geometry colour to
     * c.toInt() and the size threshold to 3f.
     */
    override fun setPaints(actionType: Int, drawType: DrawType, colorAndThickness: FloatArray?) {
        if (sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
            handWritingView.setActionType(actionType)
            handWritingView.setDrawType(drawType)
            if (colorAndThickness != null && 2 == colorAndThickness.size) {
                handWritingView.setPenColor(colorAndThickness[0].toInt())
                handWritingView.setGeometryPaintColor(colorAndThickness[0].toInt())
                handWritingView.setPaintSizeThreshold(colorAndThickness[1])
            }
        }
    }

    override fun isGeometryEditable(): Boolean = handWritingView.isGeometryEditable()

    override fun isStrokeChanged(): Boolean = handWritingView.isStrokeChange()

    /**
     * Only marking scenes save: the canvas strokes replace mBean.answer and are then reported with
     * the bean's id and span; lookWork does nothing here.
     */
    override fun saveHandwriting() {
        if (sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
            LogUtils.d(SheetHolder::class.java, "保存笔迹 ==>>> $adapterPosition")
            mBean?.answer = handWritingView.getStrokes()

            // The callback fires only once a bean is bound.
            if (mBean != null)
                internalCallback.onAnswerChange(mBean!!.id, mBean!!.answer, mBean!!.span)
        }
    }

    /**
     * After the base handling, the canvas grows by one level, measured against the photo height,
     * and the returned level is stored on the bean before saving; in lookWork the level is still
     * stored although saveHandwriting sends nothing.
     */
    override fun addArea(view: View) {
        super.addArea(view)
        mBean?.let {
            it.tempItemLevel =
                SheetTools.updateHandWritingViewHeight(handWritingView,
                    true, Constants.getSheetArtLevelHeight(), splAnswerPhotoLayout.totalHeight)
            saveHandwriting()
        }
    }

    /**
     * Mirrors addArea but passes false to shrink the canvas by one level, then stores the level
     * and saves the same way.
     */
    override fun lessArea(view: View) {
        super.lessArea(view)
        mBean?.let {
            it.tempItemLevel =
                SheetTools.updateHandWritingViewHeight(handWritingView,
                    false, Constants.getSheetArtLevelHeight(), splAnswerPhotoLayout.totalHeight)
            saveHandwriting()
        }
    }
}

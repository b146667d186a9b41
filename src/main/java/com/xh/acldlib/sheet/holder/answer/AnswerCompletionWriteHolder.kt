/*
 * Binds a fill-in-the-blank question's handwritten answer into a reusable list row for the
 * lookWork, singleCorrect and singleFullRoll sheet scenes. Construction rejects any other scene,
 * hides widgets this row never uses, and picks one of two handwriting views by scene. setData
 * stores the bean in mBean, loads its answer strokes into the chosen view, lays out the blank
 * numbers, sizes the writing area and switches between a skip marker and the answer area.
 * saveHandwriting later writes the teacher's strokes back into that same mBean and reports them
 * through internalCallback, so it only has an effect after setData. setPaints and
 * setPaintsListener change the teacher's pen, and isGeometryEditable and isStrokeChanged query
 * that view.
 */
package com.xh.acldlib.sheet.holder.answer

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.xh.acldlib.R
import com.xh.acldlib.constants.Constants
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.SheetItemDecoration
import com.xh.acldlib.sheet.SheetTools
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.holder.SheetHolder
import com.xh.acldlib.widget.SheetPhotoLayout
import com.xh.acldlib.widget.qtstem.HandWritingBgFrameLayoutExt
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.visible
import com.pribelio.widget.question.api.view.onSaveStroke
import com.pelnotor.xh_handwriting.DrawType
import com.pelnotor.xh_handwriting.HandWritingView

/***
 * <pre>
 * <b>描述:</b>老师看作业和单题批改场景下填空题手写作答
 * </pre>
 */
class AnswerCompletionWriteHolder(vg: ViewGroup, sheetScene: SheetScene, column: Int, internalCallback: IInternalCallback) :
    SheetHolder(LayoutInflater.from(vg.context).inflate(R.layout.lib_item_sheet_completion_write, vg, false), sheetScene, column, internalCallback) {

    private val tvNum: TextView = itemView.findViewById(R.id.tv_num)
    private val handWritingViewGroup: HandWritingBgFrameLayoutExt = itemView.findViewById(R.id.handWritingViewGroup)
    private val splAnswerPhotoLayout: SheetPhotoLayout = itemView.findViewById(R.id.splAnswerPhotoLayout)
    private val handWritingView: HandWritingView = itemView.findViewById(R.id.handWritingView)
    private val stuHandWritingView: HandWritingView = itemView.findViewById(R.id.ivHandWriting)
    private val ivJudgeResult: ImageView = itemView.findViewById(R.id.iv_judge_result)
    private val tvStatisticsInfo: TextView = itemView.findViewById(R.id.tv_statistics_info)
    private val rootContentLayout: FrameLayout = itemView.findViewById(R.id.rootContentLayout)

    private val llNumber: LinearLayout = itemView.findViewById(R.id.llNumber)
    private val spaceNum: TextView = itemView.findViewById(R.id.completionWrite_spaceNum)
    private val tvSmallSpaceNum: TextView = itemView.findViewById(R.id.completionWrite_smallSpaceNum)
    private val tvMoreSmallSpaceNum: TextView = itemView.findViewById(R.id.tvMoreSmallSpaceNum)
    private val tvSkip: TextView = itemView.findViewById(R.id.tvSkip)
    private val flParent: FrameLayout = itemView.findViewById(R.id.fl_parent)

    init {
        SheetTools.updateGroupWidthMargin(rootContentLayout, 0f, 7f, 7f, 7f, 7f)
        SheetTools.updateGroupWidthMargin(tvNum, 34f, 0f, 18f, 6f, 0f)
        // Any scene other than these three throws while the holder is being built, so the adapter
        // must only create this holder for them.
        if (sheetScene != SheetScene.lookWork && sheetScene != SheetScene.singleCorrect && sheetScene != SheetScene.singleFullRoll) {
            throw SecurityException("此类只能在${SheetScene.lookWork}和${SheetScene.singleCorrect}场景下使用")
        }
        // llAddOrLess comes from the base class and may be null, in which case the safe call
        // leaves nothing to hide.
        llAddOrLess?.isGone = true
        tvStatisticsInfo.isGone = true
        ivJudgeResult.isGone = true
        // The photo layout starts hidden; setData shows it again only when the bean has teacher
        // answer photos.
        splAnswerPhotoLayout.isGone = true
        // In singleCorrect and singleFullRoll the teacher draws on handWritingView in the teacher
        // colour, and strokes go through saveHandwriting. In lookWork only the student's
        // handwriting is shown, in the student colour.
        if (sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
            handWritingView.isVisible = true
            handWritingView.setCanDraw(true)
            handWritingView.setPenColor(Constants.SHEET_TEACHER_PAINT_COLOR)
            // Hands saveHandwriting to the view's onSaveStroke extension, tying stroke saving on
            // the teacher view to this holder's save path.
            handWritingView.onSaveStroke(saveHandwriting)
            handWritingView.setGeometryPaintColor(Constants.SHEET_TEACHER_PAINT_COLOR)
            stuHandWritingView.isGone = true
        } else {
            handWritingView.isGone = true
            stuHandWritingView.isVisible = true
            stuHandWritingView.setPenColor(Constants.SHEET_STUDENT_PAINT_COLOR)
        }
    }

    /**
     * Stays null until the first setData, and the null-safe calls in saveHandwriting then do
     * nothing.
     */
    private var mBean: SheetQuestionBean? = null
    fun setData(bean: SheetQuestionBean) {
        mBean = bean
        tvNum.text = bean.getQuestionNum()
        // The number is marked selected exactly when the question is skipped, so its look follows
        // the skip state.
        tvNum.isSelected = bean.isDoNot()

        // Same scene split as in init: strokes go to the teacher view in the two correcting scenes
        // and to the student view as background in lookWork, both scaled with the item height and
        // the completion level height.
        if (sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
            SheetTools.onLoadHandWriting(handWritingView, bean.getAnswer(), bean.getItemHeight(), Constants.sheetCompletionLevelHeight)
        } else {
            SheetTools.onLoadBgHandWriting(stuHandWritingView, bean.getAnswer(), bean.getItemHeight(), Constants.sheetCompletionLevelHeight)
        }

        // Rows are reused, so the blank numbers are cleared and rebuilt on every bind.
        initBlankNumShow(bean.getIsShowBlankNum(), bean.getSonNum(), bean.getThreeIndex(), bean.getFourIndex(), bean.getThreeNum(), bean.getFourNum())
        // The width comes from SheetItemDecoration for this column count and bean, and the height
        // comes from the bean's item height.
        SheetTools.updateViewWidthHeight(
            handWritingViewGroup,
            SheetItemDecoration.getWidthHeight(column, bean).x,
            bean.getItemHeight(),
            Constants.sheetCompletionLevelHeight
        )
        //如果是略过题 作答区域显示略过UI
        if (bean.isDoNot()) {
            // A skipped question hides the whole writing group, so the photo layout inside it is
            // left untouched.
            tvSkip.visible()
            handWritingViewGroup.gone()
            flParent.setBackgroundResource(R.color.TRANSPARENT)
        } else {
            tvSkip.gone()
            handWritingViewGroup.visible()
            flParent.setBackgroundResource(R.color.qt_color_f9f9f9)
            //解答题答案展示
            splAnswerPhotoLayout.removeAllViews()
            splAnswerPhotoLayout.setTotalHeight(0)
            splAnswerPhotoLayout.setSendEvent(true)
            val teaAnswerPhotos = bean.getTeaAnswerPhotos()
            if (!teaAnswerPhotos.isNullOrEmpty()) {
                splAnswerPhotoLayout.isVisible = true
                splAnswerPhotoLayout.addViews(bean, workId, teaAnswerPhotos, sheetScene, itemView.width)
            } else {
                splAnswerPhotoLayout.isGone = true
            }
        }
    }

    /**
     * 根据题号层级（二级、三级、四级）显示空格编号
     */
    private fun initBlankNumShow(
        isShowBlankNum: Boolean,
        sonNum: String?,
        threeIndex: Int,
        fourIndex: Int,
        threeNum: String?,
        fourNum: String?
    ) {
        // Everything is hidden and cleared first, then only the deepest non-blank level (four,
        // then three, then two) decides what is shown; if all are blank the row shows no number.
        llNumber.gone()
        spaceNum.text = ""
        spaceNum.gone()

        tvSmallSpaceNum.text = ""
        tvSmallSpaceNum.gone()

        tvMoreSmallSpaceNum.text = ""
        tvMoreSmallSpaceNum.gone()

        //四级
        if (!fourNum.isNullOrBlank()) {

            // Example: with fourNum "1", fourIndex 0 and isShowBlankNum true, all three labels
            // show sonNum, threeNum and fourNum. With fourIndex 2, only fourNum shows. With the
            // flag false and fourIndex 0, only sonNum shows.
            if (fourIndex == 0) {
                spaceNum.text = sonNum
                spaceNum.visible()
                llNumber.visible()
                if (isShowBlankNum) {
                    tvSmallSpaceNum.text = threeNum
                    tvSmallSpaceNum.visible()
                }
            }
            if (isShowBlankNum) {
                tvMoreSmallSpaceNum.text = fourNum
                tvMoreSmallSpaceNum.visible()
                llNumber.visible()
            }

        } else if (!threeNum.isNullOrBlank()) {//三级
            // For three levels, the first blank (threeIndex 0) always carries sonNum, while
            // threeNum appears on any blank only if isShowBlankNum is true.
            if (threeIndex == 0) {
                //如果二级题号存在 但是不需要空格 只在第一个空格出显示
                spaceNum.text = sonNum
                spaceNum.visible()
                llNumber.visible()
            }
            if (isShowBlankNum) {
                tvSmallSpaceNum.text = threeNum
                tvSmallSpaceNum.visible()
                llNumber.visible()
            }

        } else if (!sonNum.isNullOrBlank()) {//二级
            // For two levels, sonNum appears only when isShowBlankNum is true, on every blank.
            if (isShowBlankNum) {
                spaceNum.text = sonNum
                spaceNum.visible()
                llNumber.visible()
            }
        }
    }

    /**
     * 添加画笔监听
     */
    override fun setPaintsListener(listener: HandWritingView.IGeometryViewListener?) {
        // Only singleCorrect gets the geometry listener; in singleFullRoll and lookWork the call
        // is ignored.
        if (sheetScene == SheetScene.singleCorrect) {
            handWritingView.setGeometryViewListener(listener)
        }
    }

    /**
     * 修改画笔
     */
    override fun setPaints(actionType: Int, drawType: DrawType, colorAndThickness: FloatArray?) {
        // In lookWork the call does nothing, since the teacher view is hidden there.
        if (sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
            handWritingView.setActionType(actionType)
            handWritingView.setDrawType(drawType)

            colorAndThickness?.let {
                // The array must hold exactly two values: [0] is the colour, truncated to Int, and
                // [1] is the paint size threshold. For example, floatArrayOf(c, 4f) sets colour
                // c.toInt() and threshold 4. A null array or any other size keeps the current
                // colour and size, but the action and draw types still change.
                if (2 == it.size) {
                    handWritingView.setPenColor(it[0].toInt())
                    handWritingView.setGeometryPaintColor(it[0].toInt())
                    handWritingView.setPaintSizeThreshold(it[ 1])
                }
            }
        }
    }

    /** 判断当前图形是否还在编辑状态 */
    override fun isGeometryEditable(): Boolean {
        // Reads the teacher view in every scene, including lookWork where that view is hidden.
        return handWritingView.isGeometryEditable()
    }

    /**数据是否变化*/
    override fun isStrokeChanged(): Boolean {
        return handWritingView.isStrokeChange()
    }

    override fun saveHandwriting(){
        // In lookWork this does nothing. In the two correcting scenes it replaces the bean's
        // answer with all current strokes and then reports the bean's id, answer and span to
        // onAnswerChange.
        if (sheetScene == SheetScene.singleCorrect || sheetScene == SheetScene.singleFullRoll) {
            LogUtils.d(SheetHolder::class.java, "保存笔迹 ==>>> " + getAdapterPosition())
            mBean?.setAnswer(handWritingView.getStrokes())
            mBean?.let {
                internalCallback.onAnswerChange(it.getId(), it.getAnswer(), it.getSpan())
            }
        }
    }
}

package com.xh.acldlib.sheet.holder

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.acldlib.R
import com.xh.acldlib.constants.Constants
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.ISheetWriteCorrectCallback
import com.xh.acldlib.sheet.SheetTools
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.widget.AnswerImgMoveView
import com.xh.acldlib.widget.SheetCorrectScoreView
import com.xh.acldlib.widget.SheetPhotoLayout
import com.xh.questiontype.ext.ViewExt
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.wrapper.showToastShort
import com.pelnotor.xh_handwriting.DrawType
import com.pelnotor.xh_handwriting.HandWritingView

class ArtsHolder : SheetHolder(), View.OnClickListener, AnswerImgMoveView.IChange {
    private var mCombinationBean: SheetCombinationBean? = null
    private var isNeedEmend = false
    internal var mBean: SheetQuestionBean? = null
    private lateinit var handWritingView: HandWritingView
    private lateinit var llJudgeResult: LinearLayout
    private lateinit var ivError: ImageView
    private lateinit var ivHalf: ImageView
    private lateinit var ivRight: ImageView
    private lateinit var flStatisticsInfo: FrameLayout
    private lateinit var ivStatisticsInfo: ImageView
    private lateinit var tvStatisticsInfo: TextView
    private var correctScoreView: SheetCorrectScoreView? = null
    private lateinit var sheetPhotoLayout: SheetPhotoLayout
    private var ivOpenPhoto: ImageView? = null
    private var ivAuxiliary: ImageView? = null
    private lateinit var tvMove: TextView
    private lateinit var tvSkip1: TextView
    private lateinit var flMask1: View
    private var isShowPhoto = false
    private var needOcr = false
    private lateinit var llOcr: LinearLayout
    private var listener: HandWritingView.IGeometryViewListener? = null
    private var moreThanOne = false
    private var listenWrite = false
    private var answerImg: ImageView? = null
    private fun initSingleCorrectNew(bean: SheetQuestionBean) {
        val params = correctScoreView?.layoutParams as FrameLayout.LayoutParams
        val scoreParams = llJudgeResult.layoutParams as FrameLayout.LayoutParams
        // Score view and judge icons share the same corner: top-end when correctArea is 0,
        // bottom-end otherwise.
        if (correctArea == 0) {
            params.gravity = Gravity.END or Gravity.TOP
            scoreParams.gravity = Gravity.END or Gravity.TOP
        } else {
            params.gravity = Gravity.END or Gravity.BOTTOM
            scoreParams.gravity = Gravity.END or Gravity.BOTTOM
        }
        // Written scoring and the three judge icons are mutually exclusive.
        if (isEnableWriteScore) {
            llJudgeResult.visibility = View.GONE
            ivError.visibility = View.GONE
            ivHalf.visibility = View.GONE
            ivRight.visibility = View.GONE
            correctScoreView?.visibility = View.VISIBLE
            correctScoreView?.onBindData(bean, getInternalCallback() as ISheetWriteCorrectCallback)
        } else {
            llJudgeResult.visibility = View.VISIBLE
            ivError.visibility = View.VISIBLE
            ivHalf.visibility = View.VISIBLE
            ivRight.visibility = View.VISIBLE
            correctScoreView?.visibility = View.GONE
            ivError.visibility = View.VISIBLE
            ivHalf.visibility = View.VISIBLE
            ivRight.visibility = View.VISIBLE
            // At most one icon is red. NONE leaves all gray, and any unlisted result falls back to
            // red error.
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

    override fun onEditChange(isEdit: Boolean) {
        llAddOrLess?.visibility = if (isEdit) View.GONE else View.VISIBLE
        ivOpenPhoto?.visibility = if (isEdit) View.GONE else View.VISIBLE
        // In listen-write mode the auxiliary button stays hidden whatever the edit state.
        if (!listenWrite) {
            ivAuxiliary?.visibility = if (isEdit) View.GONE else View.VISIBLE
        } else {
            ivAuxiliary?.visibility = View.GONE
        }
        // Mask margins change only while the mask is shown. They are nonzero only when the skip
        // label is visible.
        if (flMask?.visibility == View.VISIBLE) {
            if (tvSkip1.visibility == View.VISIBLE) {
                flMask?.let { SheetTools.updateGroupWidthMargin(it, 0f, 0f, 5f, 0f, 10f) }
            } else {
                flMask?.let { SheetTools.updateGroupWidthMargin(it, 0f, 0f, 0f, 0f, 0f) }
            }
        }
    }

    override fun onSelectChange(isSelect: Boolean) {
        mBean?.isSelected = isSelect
        if (mBean != null) {
            getInternalCallback().onQuestionSelectChange(
                mBean!!.id,
                mBean!!,
                isSelect
            )
        }
    }

    /**
     * Returns null when no bean is bound.
     */
    override fun isSelected(): Boolean? {
        return mBean?.isSelected
    }

    override fun setPaintsListener(listener: HandWritingView.IGeometryViewListener?) {
        // The geometry listener is installed only in scenes where writing is possible. lookWork
        // counts only while emending.
        if (getSheetScene() == SheetScene.edit || getSheetScene() == SheetScene.allCorrect || getSheetScene() == SheetScene.doWork || getSheetScene() == SheetScene.singleCorrect || (getSheetScene() == SheetScene.lookWork && isNeedEmend)) {
            handWritingView.setGeometryViewListener(listener)
            this.listener = listener
        }
    }

    override fun setPaints(actionType: Int, drawType: DrawType, colorAndThickness: FloatArray?) {
        // Unlike setPaintsListener, singleFullRoll is accepted here too.
        if (getSheetScene() == SheetScene.edit || getSheetScene() == SheetScene.allCorrect || getSheetScene() == SheetScene.doWork || getSheetScene() == SheetScene.singleCorrect || getSheetScene() == SheetScene.singleFullRoll || (getSheetScene() == SheetScene.lookWork && isNeedEmend)) {
            handWritingView.actionType = actionType
            handWritingView.drawType = drawType
            // Pen settings apply only for exactly two values: [0] is the color as an int and [1]
            // the size threshold. Any other array leaves the pen unchanged.
            if (colorAndThickness != null && 2 == colorAndThickness.size) {
                handWritingView?.setPenColor(colorAndThickness[0].toInt())
                //添加下面的代码，使画图模式颜色变化
                handWritingView?.setGeometryPaintColor(colorAndThickness[0].toInt())
                handWritingView.paintSizeThreshold = colorAndThickness[1]
            }
        }
    }

    override fun isGeometryEditable() = handWritingView.isGeometryEditable()

    override fun isStrokeChanged() = handWritingView.isStrokeChange()

    /**
     * 保存笔迹
     */
    override fun saveHandwriting() {
        // The scene decides which bean field receives the strokes. edit and allCorrect write
        // answer, doWork writes stuReply, singleCorrect and singleFullRoll write tchCorrect, and
        // lookWork writes stuEmendAnswer only when emending. isAnswerChange only controls the log
        // line.
        getSheetCallback()?.ontouch()
        var isAnswerChange = false
        val strokes = handWritingView.getStrokes()
        if (getSheetScene() == SheetScene.edit) {
            mBean?.answer = strokes
            showOcr()
            isAnswerChange = true
        } else if (getSheetScene() == SheetScene.doWork) {
            mBean?.stuReply = strokes
            isAnswerChange = true
        } else if (getSheetScene() == SheetScene.allCorrect) {
            // allCorrect also reports the new answer and span to the callback.
            mBean?.answer = strokes
            if (mBean != null) {
                getInternalCallback().onAnswerChange(
                    mBean!!.id,
                    mBean!!.answer,
                    mBean!!.span
                )
            }
            showOcr()
            isAnswerChange = true
        } else if (getSheetScene() == SheetScene.singleCorrect || getSheetScene() == SheetScene.singleFullRoll) {
            mBean?.tchCorrect = strokes
            isAnswerChange = true
        } else if (getSheetScene() == SheetScene.lookWork) {
            if (isNeedEmend) {
                mBean?.stuEmendAnswer = strokes
                // With several items, checkRevise1 handles revision. Otherwise only child 0 runs
                // checkRevise, and other children report a revise change keyed by the first
                // combination entry, or "" when there is none.
                if (moreThanOne) {
                    checkRevise1()
                } else {
                    if (mBean != null && mBean?.sonIndex == 0) {
                        checkRevise()
                    } else {
                        getInternalCallback().onReviseChange(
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
        // The OCR panel exists only in listen-write mode.
        if (!listenWrite) {
            ViewExt.gone(llOcr)
            return
        }
        ViewExt.visible(llOcr)
        // Local flag: true when both teacher photos and answer are empty, with null counted as
        // empty.
        val needOcr = mBean?.teaAnswerPhotos?.isEmpty() ?: true && (mBean?.answer?.isEmpty()
            ?: true)
        // The field becomes true only when some content exists and the bean is marked changed, so
        // an empty question never needs OCR.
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
        // While doing work, scrolling commits any pending edit of the answer image move view
        // stored as a tag on tvMove.
        if (getSheetScene() == SheetScene.doWork) {
            (tvMove.getTag(R.id.qt_tag_answer_img_move_view) as AnswerImgMoveView?)?.saveEdit()
        }
    }

    override fun addArea(view: View) {
        super.addArea(view)
        mBean?.let {
            // The canvas grows by one art level, taking the photo layout height into account. The
            // resulting level is kept in tempItemLevel, then the current strokes are saved.
            val updateHeight =
                SheetTools.updateHandWritingViewHeight(handWritingView, true, Constants.getSheetArtLevelHeight(), sheetPhotoLayout.getTotalHeight())
            it.tempItemLevel = updateHeight
            saveHandwriting()
        }
    }

    override fun lessArea(view: View) {
        super.lessArea(view)
        if (answerImg != null) {
            val topMargin = (answerImg?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            // Shrinking is refused while the answer image's bottom plus one level would exceed the
            // current canvas height. For example, a 300 image with a 20 top margin and a level of
            // 100 gives 420, so a 400-high canvas cannot shrink.
            if ((answerImg?.height ?: 0) + topMargin + Constants.getSheetArtLevelHeight() > handWritingView.height) {
                showToastShort("已达最小高度")
                return
            }
        }
        mBean?.let {
            val updateHeight =
                SheetTools.updateHandWritingViewHeight(handWritingView, false, Constants.getSheetArtLevelHeight(), sheetPhotoLayout.getTotalHeight())
            it.tempItemLevel = updateHeight
            saveHandwriting()
        }
    }

    override fun setStatisticsSelectedStyle(questionId: String?, sonIndex: Int?) {
        super.setStatisticsSelectedStyle(questionId, sonIndex)
        // A null sonIndex is treated as 0. Both id and sonIndex must match.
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
        this.isShowPhoto = isOpenPhoto
    }

    override fun onChange(leftMargin: Int, topMargin: Int, scale: Float) {
        // In listen-write mode image moves are ignored. Otherwise the new scale and margins go
        // into the auxiliary image, which is re-serialized to JSON. A null auxiliary image leaves
        // auxiliary null.
        if (listenWrite) return
        if (mBean != null) {
            val auxiliary = mBean!!.auxiliaryImage
            auxiliary?.setAnswerImgScale(scale)
            auxiliary?.setAnswerImgLeftMargin(leftMargin)
            auxiliary?.setAnswerImgTopMargin(topMargin)
            mBean!!.auxiliary = auxiliary?.run { GsonHelper.toJsonExt(this) }
        }
    }
}

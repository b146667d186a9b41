/*
 * Binds the correction answer area of a sheet item: a handwriting view inside a background frame,
 * with add and subtract buttons that grow or shrink the area in steps of
 * ReviseFactor.sDefTwoLineHeight. setData stores the question bean, fills the numbering labels,
 * restores earlier strokes from stuRevise and sizes the area to fit them. It then allows editing
 * only in the lookWork scene. Strokes go back through saveHandwriting into stuEmendAnswer and
 * onReviseChange only when the scene is lookWork and setData passed isNeedEmend true. The geometry
 * and stroke-change queries use the same gate.
 */
package com.xh.acldlib.sheet.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.R
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.questiontype.QTHWHelper
import com.xh.questiontype.constants.QTConstants
import com.xh.questiontype.ext.ViewExt
import com.xh.questiontype.factor.QTHandWriteViewFactor
import com.xh.view.ToastUtil
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.api.view.onSaveStroke
import com.pribelio.widget.question.factory.HandWriteViewFactor
import com.pribelio.widget.question.factory.ReviseFactor
import com.pribelio.widget.question.utils.YzyHeightUtils
import com.pribelio.widget.question.view.qtstem.HandWritingBgFrameLayout
import com.pelnotor.xh_handwriting.DrawType
import com.pelnotor.xh_handwriting.HandWritingView
import com.pelnotor.xh_handwriting.HandWritingViewHelper
import com.pelnotor.xh_handwriting.inner.StrokeTools

/**
 * 描述：订正的作答区
 */
class ReviseHolder(vg: ViewGroup, sheetScene: SheetScene, column: Int, internalCallback: IInternalCallback) :
    SheetHolder(
        LayoutInflater.from(vg.context).inflate(
            R.layout.lib_item_sheet_revise, vg,
            false
        ), sheetScene, column, internalCallback
    ),
    View.OnClickListener {
    /**
     * This AppMethodBeat.i pairs with the AppMethodBeat.o at the end of the second init block, so
     * the trace spans the view lookups as well.
     */
    init {
        AppMethodBeat.i(104370)
    }

    private val rootFl: HandWritingBgFrameLayout = itemView.findViewById(R.id.qt_revise_hand_writing_root_fl)
    private val reviseHw: HandWritingView = itemView.findViewById(R.id.qt_stu_revise_hw)
    private val subtractLl: LinearLayout = itemView.findViewById(R.id.add_subtract_root_ll)
    private val subtractBtn: ImageView = itemView.findViewById(R.id.qt_subtract_btn)
    private val addBtn: ImageView = itemView.findViewById(R.id.qt_add_btn)

    private val tvNum = itemView.findViewById<TextView>(R.id.tv_num)
    private val tvSmartNum = itemView.findViewById<TextView>(R.id.tv_smart_num)
    private val tvSmallNum = itemView.findViewById<TextView>(R.id.tv_small_num)
    /**
     * Holds the question last passed to setData. It stays null until then, so saveHandwriting
     * writes nothing before the first bind.
     */
    private var bean: SheetQuestionBean? = null
    /**
     * Set only by setData. It gates geometry editing, stroke-change reports and saving.
     */
    private var isNeedEmend = false
    override var isPublishAnswerAndUnCorrect = false // 是否是查看作业并且是批改上传答案状态

    init {
        // Starts at one two-line step before any data or layout is known. setData resets to this
        // same height on every bind.
        QTHandWriteViewFactor.resetHandWritingHeight(reviseHw, ReviseFactor.sDefTwoLineHeight)
        rootFl.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                AppMethodBeat.i(102351)
                // Posted so the frame has been measured. Before layout, measuredHeight is 0 and
                // the guard below returns without resizing.
                reviseHw.post {
                    AppMethodBeat.i(102352)
                    val height = rootFl.measuredHeight
                    val handWritingHeight = reviseHw.hwHeight
                    if (height <= 0 || handWritingHeight <= 0) {
                        AppMethodBeat.o(102352)
                        return@post
                    }
                    // Takes the taller of the frame and the writing area, so this never sizes
                    // below the current hwHeight. Only a positive result from getReallyHeight is
                    // applied.
                    val realHeight = height.coerceAtLeast(handWritingHeight)
                    val reallyHeight = YzyHeightUtils.getReallyHeight(realHeight)
                    if (reallyHeight > 0)
                        QTHandWriteViewFactor.resetHandWritingHeight(reviseHw, reallyHeight)
                    AppMethodBeat.o(102352)
                }
                AppMethodBeat.o(102351)
            }

            override fun onViewDetachedFromWindow(v: View) {

            }
        })
        subtractBtn.setOnClickListener(this)
        addBtn.setOnClickListener(this)
        // Both colour arguments are violet, so correction strokes use a single pen colour.
        QTHWHelper.resetHW(
            reviseHw,
            QTConstants.PenColor.VIOLET,
            QTConstants.PenColor.VIOLET
        )
        reviseHw.onSaveStroke(saveHandwriting)
        // 批改后并且上传答案就不可编辑了
        if (isPublishAnswerAndUnCorrect) {
            reviseHw.closeHandWrite()
            subtractBtn.isEnabled = false
            addBtn.isEnabled = false
        } else {
            reviseHw.openHandWrite()
            subtractBtn.isEnabled = true
            addBtn.isEnabled = true
        }
        AppMethodBeat.o(104370)
    }

    fun setData(bean: SheetQuestionBean, isNeedEmend: Boolean) {
        AppMethodBeat.i(104371)
        this@ReviseHolder.bean = bean
        this@ReviseHolder.isNeedEmend = isNeedEmend
        if (bean.type == SheetQuestionType.COMPLETION_KEYBOARD || bean.type == SheetQuestionType.COMPLETION_WRITE)
            tvNum.text = bean.numString
        else
            tvNum.text = bean.questionNum
        if (bean.sonNum.isNotBlank()) {
            tvSmartNum.text = bean.sonNum
            ViewExt.visible(tvSmartNum)
        } else {
            ViewExt.gone(tvSmartNum)
        }

        if (bean.threeNum.isNotBlank()) {
            tvSmallNum.text = bean.threeNum
            ViewExt.visible(tvSmallNum)
        } else {
            ViewExt.gone(tvSmallNum)
        }

        // Clears the strokes and the height left from a previous bind before the new question's
        // strokes are restored.
        reviseHw.clear()
        QTHandWriteViewFactor.resetHandWritingHeight(reviseHw, ReviseFactor.sDefTwoLineHeight)
        if (!bean.stuRevise.isNullOrBlank()) { // 回显
            // A null parse result passes a null list to restoreToImage instead of throwing here.
            reviseHw.restoreToImage(StrokeTools.getStrokePathInfo(bean.stuRevise)?.pathInfoList)
            val strokeHeight = HandWritingViewHelper.getStrokeHeight(bean.stuRevise)
            // Rounds up to whole two-line steps. For example, with a step of 100 and a stroke
            // height of 250, this gives 2, the remainder of 50 makes it 3, and the area becomes
            // 300 tall.
            var lines = strokeHeight / ReviseFactor.sDefTwoLineHeight
            // 存在时可能存在多了半行的可能,需要加一
            if (strokeHeight % ReviseFactor.sDefTwoLineHeight != 0)
                lines += 1

            QTHandWriteViewFactor.resetHandWritingHeight(reviseHw, lines * ReviseFactor.sDefTwoLineHeight)
        }

        // Any scene other than lookWork is read-only. Within lookWork, isPublishAnswerAndUnCorrect
        // decides whether the view and buttons open.
        if (sheetScene != SheetScene.lookWork) {
            // 只有是查看作业 是能编辑的
            reviseHw.setCanDraw(false)
            reviseHw.isEnabled = false
            subtractBtn.isEnabled = false
            addBtn.isEnabled = false
        } else {
            // 发布答案并且是不能批改的话 也不能编辑
            if (isPublishAnswerAndUnCorrect) {
                reviseHw.closeHandWrite()
                subtractBtn.isEnabled = false
                addBtn.isEnabled = false
            } else {
                reviseHw.openHandWrite()
                subtractBtn.isEnabled = true
                addBtn.isEnabled = true
            }
        }
        AppMethodBeat.o(104371)
    }

    override fun onClick(v: View?) {
        AppMethodBeat.i(104372)
        when (v?.id) {
            R.id.qt_subtract_btn -> {
                /**
                 * 删除时判断总得高度是否大于默认高度：
                 * 否：就走默认删除
                 * 是：获取笔迹的高度 getStrokeHeight
                 * 如果此时笔迹高度 大于 总高度-默认高度 提示当前不能删除了 笔迹看不完整了
                 * 否：就走默认删除
                 */
                if (reviseHw.hwHeight <= ReviseFactor.sDefTwoLineHeight
                    || HandWritingViewHelper.getStrokeHeight(
                        reviseHw.strokes
                    ) <= reviseHw.hwHeight - ReviseFactor.sDefTwoLineHeight
                ) {
                    // For example, with a step of 100 and hwHeight 300: strokes 150 tall fit
                    // within 300 − 100, so the area shrinks, while strokes 250 tall take the toast
                    // path. The two-line height is passed for both height arguments.
                    HandWriteViewFactor.subtractWriteAreaByMinHeight(
                        reviseHw, ReviseFactor.sDefTwoLineHeight,
                        ReviseFactor.sDefTwoLineHeight
                    )
                } else {
                    ToastUtil.showShort(reviseHw.context, "再减,笔迹就看不完整了呦!")
                    // Closes the trace before the early return, because the AppMethodBeat.o at the
                    // end is skipped.
                    AppMethodBeat.o(104372)
                    return
                }
            }
            R.id.qt_add_btn -> {
                // Grows by one two-line step. No upper limit is checked here.
                HandWriteViewFactor.addWriteArea(reviseHw, ReviseFactor.sDefTwoLineHeight)
            }
        }
        AppMethodBeat.o(104372)
    }

    override fun setPaints(actionType: Int, drawType: DrawType, colorAndThickness: FloatArray?) {
        AppMethodBeat.i(104373)
        // super runs first, then the action and draw types are forwarded to the writing view.
        // colorAndThickness goes only to super.
        super.setPaints(actionType, drawType, colorAndThickness)
        reviseHw.setActionType(actionType)
        reviseHw.setDrawType(drawType)
        AppMethodBeat.o(104373)
    }

    override fun setPaintsListener(listener: HandWritingView.IGeometryViewListener?) {
        AppMethodBeat.i(104374)
        // 只有订正并且双击才需要使绘画能编辑
        if (sheetScene == SheetScene.lookWork)
            // Outside lookWork the listener is dropped, so geometry events from this view never
            // reach the caller.
            reviseHw.setGeometryViewListener(listener)
        AppMethodBeat.o(104374)
    }

    override fun isGeometryEditable(): Boolean {
        AppMethodBeat.i(104375)
        // Returns false outside lookWork, or when the last setData passed isNeedEmend false,
        // whatever the view itself reports.
        val geometryEditable = if (sheetScene == SheetScene.lookWork && isNeedEmend) reviseHw.isGeometryEditable else false
        AppMethodBeat.o(104375)
        return geometryEditable
    }

    override fun isStrokeChanged(): Boolean {
        AppMethodBeat.i(104376)
        // Uses the same gate as isGeometryEditable. The view's change flag counts only in lookWork
        // with isNeedEmend set.
        val strokeChanged = if (sheetScene == SheetScene.lookWork && isNeedEmend) reviseHw.isStrokeChange else false
        AppMethodBeat.o(104376)
        return strokeChanged
    }

    override fun saveHandwriting() {
        AppMethodBeat.i(104377)
        if (sheetScene == SheetScene.lookWork && isNeedEmend) {
            LogUtils.d(SheetHolder::class.java, "保存笔迹 ==>>> $adapterPosition")
            // Writes the current strokes as the emend answer and reports that stored value with
            // the question id. Nothing happens while bean is null.
            bean?.stuEmendAnswer = reviseHw.strokes
            bean?.let { internalCallback.onReviseChange(it.id, it.stuEmendAnswer) }
        }
        AppMethodBeat.o(104377)
    }
}

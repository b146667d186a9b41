/*
 * Provides the base RecyclerView holder for answer-sheet items. It looks up an optional mask, a
 * selection background and add/remove-area buttons by id, and every use of them is null-guarded.
 * In the edit scene, a tap on the mask flips the selection background and reports the new state
 * through onSelectChange. setEdit shows or hides the mask, calls onEditChange, then redraws the
 * selection from isSelected. Subclasses fill in the no-op hooks, and isGeometryEditable and
 * isStrokeChanged throw unless overridden.
 */
package com.xh.acldlib.sheet.holder

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.R
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.SheetCallback
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetStatisticsInfo
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.visible
import com.pelnotor.xh_handwriting.DrawType
import com.pelnotor.xh_handwriting.HandWritingView

abstract class SheetHolder(
    itemView: View,
    val sheetScene: SheetScene,
    val column: Int,
    val internalCallback: IInternalCallback
) : RecyclerView.ViewHolder(itemView) {
    /**
     * These lookups can be null when a subclass layout lacks the id, which is why each later use
     * goes through ?. or a null check.
     */
    protected val flMask = itemView.findViewById<View>(R.id.fl_mask)
    private val flSelectView = itemView.findViewById<View>(R.id.fl_select_view)
    // 增减题框View
    protected val llAddOrLess = itemView.findViewById<View>(R.id.llAddOrLess)
    protected val ivAdd = itemView.findViewById<View>(R.id.ivAdd)
    protected val ivLess = itemView.findViewById<View>(R.id.ivLess)
    // 校对试题切题区域步骤里的总切图面积
    var correctArea = 0

    val workId: String
        get() = internalCallback.workId.orEmpty()
    protected var sheetCallback: SheetCallback? = null
    var isEnableWriteScore = false
    open var isPublishAnswerAndUnCorrect = false

    init {
        if (sheetScene == SheetScene.edit) {
            // The click listener is only attached in the edit scene. Selection is read back from
            // the background's visibility instead of a stored flag, so a visible background means
            // the tap deselects.
            flMask?.setOnClickListener { view ->
                if (flSelectView == null) return@setOnClickListener
                // 切换选中状态
                val oldSelected = flSelectView.visibility == View.VISIBLE
                val newSelected = !oldSelected
                // 改变被点View选中状态
                setViewSelectedByEdit(newSelected)
                // 改变数据选中状态
                onSelectChange(newSelected)
            }

        }
        // addArea runs after the remove button is re-enabled, so any enable or disable that
        // addArea applies to either button takes effect over this reset.
        ivAdd?.setOnClickListener {
            setEnabledLessArea(true)
            addArea(it)
        }
        ivLess?.setOnClickListener {
            setEnabledAddArea(true)
            lessArea(it)
        }
    }

    /**
     * Both area hooks do nothing here; only subclasses give the buttons an effect beyond toggling
     * their enabled state.
     */
    protected open fun addArea(view: View){

    }
    protected open fun lessArea(view: View){

    }
    /**
     * 设置增加题框按钮是否可用
     */
    fun setEnabledAddArea(enabled: Boolean) {
        // A disabled button is dimmed to 0.4 alpha and ignores clicks. Nothing happens when the
        // layout has no such button.
        if (ivAdd != null) {
            if (enabled) {
                ivAdd.alpha = 1.0f
                ivAdd.isEnabled = true
            } else {
                ivAdd.alpha = 0.4f
                ivAdd.isEnabled = false
            }
        }
    }

    fun setEnabledLessArea(enabled: Boolean) {
        if (ivLess != null) {
            if (enabled) {
                ivLess.alpha = 1.0f
                ivLess.isEnabled = true
            } else {
                ivLess.alpha = 0.4f
                ivLess.isEnabled = false
            }
        }
    }
    fun setEdit(edit: Boolean) {
        // 设置遮罩层的可见
        flMask?.visibility = if (edit) View.VISIBLE else View.GONE
        // onEditChange runs before the selection view is redrawn. Because isSelected defaults to
        // null and is compared with true, null is treated as not selected.
        onEditChange(edit)
        // 编辑状态根据是否选中设置是否显示选中View
        setViewSelectedByEdit(isSelected() == true)
    }
    /**
     * 编辑状态时卡面选中后显示背景
     */
    open fun setViewSelectedByEdit(isSelected: Boolean) {
        flSelectView?.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    /**
     * 设置卡面统计信息
     */
    protected fun setStatisticsInfo(
        textView: TextView?,
        info: SheetStatisticsInfo?,
        flStatisticsInfo: View? = null
    ) {
        // 只在全部批改场景下显示错误人数
        if (sheetScene != SheetScene.allCorrect) {
            return
        }
        // A missing info or an unknown isUncorrected hides the whole container when one is given,
        // otherwise just the text, and skips setting the text.
        if (info == null || info.isUncorrected == null) {
            if (flStatisticsInfo != null) {
                flStatisticsInfo.gone()
            } else {
                textView?.gone()
            }
            return
        }
        if (flStatisticsInfo != null) {
            flStatisticsInfo.visible()
        } else {
            textView?.visible()
        }
        // For example, isUncorrected false with errorCount 3 shows "3" followed by a smaller "人错",
        // while isUncorrected true shows "未批".
        textView?.text = Html.fromHtml(if (info.isUncorrected == true) "未批" else "${info.errorCount}<small>人错</small>")
    }

    protected open fun onSelectChange(isSelected: Boolean) {}
    protected open fun onEditChange(edit: Boolean) {}

    protected open fun isSelected(): Boolean? = null

    open fun setCallback(callback: SheetCallback?) {
        this.sheetCallback = callback
    }

    /**
     * 判断画板是否可编辑
     */
    open fun isGeometryEditable(): Boolean {
        // Any subclass that does not override this gets a SecurityException when it is called.
        throw SecurityException("handWritingView设置MotionEventCallback回调后必须同时实现isGeometryEditable方法")
    }

    /**
     * 笔迹是否改变
     */
    open fun isStrokeChanged(): Boolean {
        throw SecurityException("handWritingView设置MotionEventCallback回调后必须同时实现isStrokeChanged方法")
    }

    /**
     * Does nothing by default; only subclasses react to partial item updates.
     */
    open fun onNotifyItemChanged(position: Int, payloads: MutableList<Any>) {
    }

    /**
     * 统计框选中显示
     */
    open fun setStatisticsSelectedStyle(questionId: String?, sonIndex: Int?) {
    }

    /**
     * 画笔改变
     */
    open fun setPaints(actionType: Int, drawType: DrawType, colorAndThickness: FloatArray?) {
    }

    /**
     * 工具栏Item点击主要是画笔和颜色点击事件处理
     */
    open fun setPaintsListener(listener: HandWritingView.IGeometryViewListener?) {
    }

    /**
     * 保存画板涂画的回调
     */
    protected val saveHandwriting: (String) -> Unit = {
        saveHandwriting()
    }

    /**
     * The saveHandwriting function property ignores its String argument and calls this method, so
     * overriding it changes what that callback does.
     */
    open fun saveHandwriting() {

    }

    open fun onScrollStateChanged() {

    }

    /**
     * The judge value is stored as proof only when the bean marks an empty student reply. A null
     * bean or a non-empty reply is left unchanged.
     */
    protected fun setEmptyJudge(sheetQuestionBean: SheetQuestionBean?, juedgeResult: JudgeResult) {
        if (sheetQuestionBean != null) {
            if (sheetQuestionBean.isEmptyStuReply) {
                sheetQuestionBean.emptyStuReplyProof = juedgeResult.value
            }
        }
    }
}

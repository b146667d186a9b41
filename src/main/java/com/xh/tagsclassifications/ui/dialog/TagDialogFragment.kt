/*
 * Builds the dialog's content in code: a mastery radio group, a checkbox for each wrong reason and
 * a review checkbox, wrapped in an AlertDialog. The submit callback and subjectId are set before
 * show. On the positive button the current selections are packed into a CacheTagBean and passed to
 * the callback. The negative button only closes the dialog.
 */
package com.xh.tagsclassifications.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Asks how a question going into the error book should be tagged: mastery, the reasons it went
 * wrong and whether to review it; "确定" hands the choice to the submit callback.
 */
class TagDialogFragment : DialogFragment() {

    private var subjectId = 0
    private var submitCallBack: ((CacheTagBean) -> Unit)? = null

    /**
     * Read only when 确定 is pressed, so this can be set at any time before then.
     */
    fun setSubjectId(subjectId: Int) {
        this.subjectId = subjectId
    }

    fun setSubmitCallBack(callBack: (CacheTagBean) -> Unit) {
        submitCallBack = callBack
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system (rotation, restore), the caller's callback is gone, and "确定"
        // would drop the chosen tags: close instead.
        if (submitCallBack == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        // 16 dp converted to pixels, e.g. 32 px at a density of 2.0.
        val padding = (16 * resources.displayMetrics.density).toInt()
        root.setPadding(padding, padding, padding, padding)

        root.addView(TextView(context).apply { text = "掌握程度" })
        val mastery = RadioGroup(context)
        mastery.orientation = RadioGroup.HORIZONTAL
        MASTERY.forEachIndexed { index, name ->
            mastery.addView(RadioButton(context).apply {
                // Ids start at 1, so checkedRadioButtonId, stored as mastery, is 1 for 未掌握, 2 for
                // 一般 and 3 for 已掌握.
                id = index + 1
                text = name
                // The first level is preselected, so checkedRadioButtonId starts at 1 rather than
                // -1, which means nothing is checked.
                isChecked = index == 0
            })
        }
        root.addView(mastery)

        root.addView(TextView(context).apply { text = "错误原因" })
        // reasons keeps the checkboxes in WRONG_REASONS order, so ticking 计算错误 and then 概念不清 still
        // yields [概念不清, 计算错误].
        val reasons = WRONG_REASONS.map { reason ->
            CheckBox(context).apply { text = reason }.also { root.addView(it) }
        }
        val review = CheckBox(context).apply {
            text = "加入复习"
            gravity = Gravity.CENTER_VERTICAL
        }
        root.addView(review)

        return AlertDialog.Builder(context)
            .setTitle("加入错题本")
            .setView(root)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val bean = CacheTagBean(
                    subjectId,
                    mastery.checkedRadioButtonId,
                    reasons.filter { it.isChecked }.map { it.text.toString() },
                    "",
                    review.isChecked
                )
                // A null callback makes the click submit nothing, and the dialog still closes.
                submitCallBack?.invoke(bean)
            }
            .create()
    }

    companion object {
        /**
         * Fragment tag used by show(manager).
         */
        private const val TAG = "TagDialogFragment"
        private val MASTERY = listOf("未掌握", "一般", "已掌握")
        private val WRONG_REASONS = listOf("概念不清", "审题错误", "计算错误", "粗心大意", "方法不会")
    }
}

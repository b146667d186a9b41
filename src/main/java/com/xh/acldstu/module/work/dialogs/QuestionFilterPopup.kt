/*
 * A popup lets the user filter wrong questions by question type and by error-rate range. Its views
 * are bound in initPopupView, so setFilterValues only has an effect after that; it fills a tag
 * flow layout with the given type ids and preselects the checked ones, then adds one checkable
 * grid item per ErrorRateRangeEnum value. On dismiss, the selected tag positions are mapped back
 * to type ids through the stored questionTypes set and passed, with the checked ranges, to
 * onFilterChangedListener.
 */
package com.xh.acldstu.module.work.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xh.acldlib.base.BasePopupWindow
import com.xh.acldlib.questionfilter.ErrorRateRangeEnum
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.R
import com.xh.acldstu.base.SubjectEnum
import com.xh.acldstu.bean.base.QuestionUserType
import com.xh.acldstu.common.db.DBUtil
import com.pribelio.component.base.widget.tagflowlayout.AbstractTagAdapter
import com.pribelio.component.base.widget.tagflowlayout.FlowLayout
import com.pribelio.component.base.widget.tagflowlayout.TagFlowLayout

/**
 * 错题筛选
 * */
class QuestionFilterPopup(context: Context) : BasePopupWindow(context) {
    // 题型
    private var questionTypes: Set<Int>? = null
    private var adapter: AbstractTagAdapter<*>? = null

    private var parents: LinearLayout? = null
    private var rlQuestionType: TagFlowLayout? = null
    private var rlErrorRate: RecyclerView? = null
    private var errorRateAdapter: QuestionFilterAdapter? = null

    override fun initPopupView(rootView: View) {
        rlQuestionType = rootView.findViewById(R.id.rlQuestionType)
        rlErrorRate = rootView.findViewById(R.id.rlErrorRate)
        parents = rootView.findViewById(R.id.parents)
        initRecyclerView()
    }

    fun setFilterValues(
        subjectId: Int, checkedQuestionTypes: Set<Int>?,
        questionTypes: Set<Int>?, checkedErrorRates: Set<Int>?
    ) {
        alphaBackground = true
        this.questionTypes = questionTypes
        // 题型
        if (Utils.isListEmpty(questionTypes)) {
            // The whole type section is hidden when Utils.isListEmpty reports the set empty, so no
            // tags are built.
            parents?.visibility = View.GONE
        } else {
            parents?.visibility = View.VISIBLE
            val itemList = questionTypes!!.toList()
            adapter = object : AbstractTagAdapter<Int>(itemList) {
                override fun getView(parent: FlowLayout?, position: Int, t: Int): View {
                    val tvItem = LayoutInflater.from(context)
                        .inflate(R.layout.item_error_filter, parent as ViewGroup?, false) as TextView
                    // Each tag's label comes from a database lookup by the id widened to Long;
                    // when no record matches, the tag shows no text.
                    val item: QuestionUserType? = DBUtil.getQuestionUserTypeService().query(t.toLong())
                    tvItem.text = item?.name

                    return tvItem
                }
            }
            rlQuestionType?.adapter = adapter
            // Selection works by position: indexOf walks the set in the same iteration order that
            // toList used for the tags, and any checked id not in the set gives -1 and is skipped.
            // For example, types {3, 5, 7} with checked {5} select position 1.
            checkedQuestionTypes?.toList()?.forEach { questionType ->
                val index: Int = questionTypes.indexOf(questionType)
                if (index > -1 && index < questionTypes.size) {
                    rlQuestionType?.setSelected(index)
                }
            }
        }

        // 错题率
        val errorRateDataItems: MutableList<QuestionFilterDataItem> = ArrayList()
        ErrorRateRangeEnum.values.forEach {
            var checked = false
            // A range is checked if any checked int maps to it through valueOfs, so duplicate or
            // unknown ints change nothing.
            checkedErrorRates?.forEach { errorRateEnum ->
                if (it == ErrorRateRangeEnum.valueOfs(errorRateEnum)) {
                    checked = true
                }
            }
            // Type 101 must match the filter in dismiss, or the checked ranges are not reported
            // back.
            errorRateDataItems.add(QuestionFilterDataItem(101).apply {
                errorRateRangeEnum = it
                isChecked = checked
            })
        }
        errorRateAdapter?.appendData(errorRateDataItems)
    }

    /**
     * 初始化错题率的RecyclerView
     */
    private fun initRecyclerView() {
        // Error-rate ranges are shown two per row.
        val manager = GridLayoutManager(context, 2)
        manager.isSmoothScrollbarEnabled = true
        manager.isAutoMeasureEnabled = true
        rlErrorRate?.setLayoutManager(manager)
        rlErrorRate?.setHasFixedSize(true)
        rlErrorRate?.setItemAnimator(null)
        errorRateAdapter = QuestionFilterAdapter(context)
        rlErrorRate?.setAdapter(errorRateAdapter)
    }

    override fun getLayoutResId(): Int {
        return R.layout.popup_question_filter
    }

    /**
     * The result is the base ids {1, 3, 4, 5} plus ids chosen by subject, sorted ascending;
     * ENGLISH, for example, gives [1, 3, 4, 5, 7, 9], and any subject other than CHINESE or
     * ENGLISH adds 6.
     */
    private fun getFilterQuestionType(subjectId: Int): List<Int> {
        val set = HashSet<Int>()
        set.add(1)
        set.add(3)
        set.add(4)
        set.add(5)
        when (subjectId) {
            SubjectEnum.CHINESE.value -> {
                set.add(7)
            }
            SubjectEnum.ENGLISH.value -> {
                set.add(7)
                set.add(9)
            }
            else -> {
                set.add(6)
            }
        }
        val list = set.toMutableList()
        list.sort()
        return list
    }

    override fun dismiss() {
        super.dismiss()
        val checkedQuestionTypeIndexes: Set<Int> = rlQuestionType!!.selectedList
        val checkedErrorRates = errorRateAdapter?.getCheckedData()
        val checkedQuestionTypes = mutableSetOf<Int>()
        // Positions are turned back into ids with elementAt, which follows the same set order used
        // when the tags were built; positions past the end are dropped.
        checkedQuestionTypeIndexes.forEach {
            if (it < questionTypes!!.size) {
                checkedQuestionTypes.add(questionTypes!!.elementAt(it))
            }
        }
        // A LinkedHashSet keeps the adapter's order and drops repeated ranges.
        val items = LinkedHashSet<ErrorRateRangeEnum>()
        checkedErrorRates?.filter { it.type == 101 }?.forEach {
            items.add(it.errorRateRangeEnum!!)
        }
        // The listener is called on every dismiss, even when the selection did not change.
        onFilterChangedListener?.onFilterChanged(checkedQuestionTypes, items)
    }

    interface OnFilterChangedListener {
        fun onFilterChanged(checkedQuestionTypes: Set<Int>, checkedErrorRates: Set<ErrorRateRangeEnum>)
    }

    var onFilterChangedListener: OnFilterChangedListener? = null
}

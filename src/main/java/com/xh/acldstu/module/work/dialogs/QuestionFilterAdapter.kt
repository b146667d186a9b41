/*
 * Lists filter options in a RecyclerView, either question types or error-rate ranges. appendData
 * replaces the whole list. Binding hands each item to FilterViewHolder, which lays out the row by
 * item type. A tap flips isChecked on the shared data item and updates the row's selected state at
 * once. getCheckedData reads those flags back, so selection lives in the items rather than the
 * holders. A rebound row therefore shows its item's current state, and loading new items starts
 * from their own flags.
 */
package com.xh.acldstu.module.work.dialogs

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.xh.acldlib.questionfilter.QuestionFilterUtil
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseQuestionRecyclerViewAdapter
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder

class QuestionFilterAdapter(val context: Context) : BaseQuestionRecyclerViewAdapter() {

    private val datas: MutableList<QuestionFilterDataItem> = ArrayList()

    /**
     * Despite the name, this replaces the list: it clears first, so passing null leaves the
     * adapter empty.
     */
    fun appendData(data: List<QuestionFilterDataItem>?) {
        datas.clear()
        data?.run {
            datas.addAll(this)
        }

        notifyDataSetChanged()
    }

    /**
     * 获取选中的数据
     */
    fun getCheckedData(): List<QuestionFilterDataItem> {
        // Returns a new list in adapter order. The items themselves are shared, so changing their
        // flags affects the adapter.
        val result = ArrayList<QuestionFilterDataItem>()
        val checkedItem = datas.filter {
            it.isChecked
        }
        checkedItem.forEach {
            result.add(it)
        }

        return result;
    }

    /**
     * Returns null for every id, because rows here are filter options, not questions.
     */
    override fun getPositionByQuestionId(questionId: String): Int? {
        return null

    }

    override fun getQuestionIdByPosition(position: Int): String? {
        return null
    }

    fun getItem(position: Int): QuestionFilterDataItem {
        // Throws for a position outside the current list.
        return datas[position]
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BaseQuestionRecyclerViewHolder {
        return FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question_filter, parent, false))
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindHolder(holder: BaseQuestionRecyclerViewHolder, position: Int) {
        // Only FilterViewHolder rows are filled; any other holder type is left as created.
        if (holder is FilterViewHolder) {
            holder.setValue(position, getItem(position))
        }
    }

    private inner class FilterViewHolder(itemView: View) : BaseQuestionRecyclerViewHolder(itemView),
        View.OnClickListener {
        private var mPosition = 0
        private var mDataItem: QuestionFilterDataItem? = null
        private val llItem: LinearLayout = itemView.findViewById(R.id.llItem)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvTitleValue: TextView = itemView.findViewById(R.id.tvTitleValue)

        fun setValue(position: Int, dataItem: QuestionFilterDataItem?) {
            mPosition = position
            mDataItem = dataItem

            // Set before the null check, and onClick does nothing while mDataItem is null.
            llItem.setOnClickListener(this)

            if (dataItem == null) {
                return
            }
            setChecked(dataItem.isChecked)

            // Cleared because holders are recycled, and a branch that hides a text would otherwise
            // keep old content.
            tvTitle.text = ""
            tvTitleValue.text = ""
            // Resets the default, since question rows switch gravity to CENTER.
            llItem.gravity = Gravity.CENTER_VERTICAL
            when (dataItem.type) {
                QuestionFilterDataItem.TYPE_QUESTION -> {
                    llItem.gravity = Gravity.CENTER
                    tvTitle.text = QuestionFilterUtil.getFilterQuestionTypeText(dataItem.questionType!!)
                    tvTitle.visibility = View.VISIBLE
                    tvTitleValue.visibility = View.GONE
                    llItem.setPadding(0, 0, 0, 0)
                }
                QuestionFilterDataItem.TYPE_ERROR_RATE -> {
                    tvTitle.text = dataItem.errorRateRangeEnum?.title
                    tvTitleValue.text = dataItem.errorRateRangeEnum?.range
                    tvTitle.visibility = View.VISIBLE
                    tvTitleValue.visibility = View.VISIBLE
                    // Error-rate rows get dp_22 horizontal padding, while question rows reset
                    // padding to zero.
                    val marginLeftRight = context.resources.getDimensionPixelOffset(R.dimen.dp_22)
                    llItem.setPadding(marginLeftRight, 0, marginLeftRight, 0)
                }
                else -> {
                    tvTitle.visibility = View.GONE
                    tvTitleValue.visibility = View.GONE
                }
            }
        }

        fun setChecked(checked: Boolean) {
            // Sets the row and both texts together so they all show the same selected state.
            llItem.isSelected = checked
            tvTitle.isSelected = checked
            tvTitleValue.isSelected = checked
        }

        override fun onClick(v: View?) {
            if (v?.id == R.id.llItem) {
                // Changes the flag directly instead of calling notifyItemChanged, so
                // getCheckedData sees it at once and the row is updated in place.
                mDataItem?.isChecked = !mDataItem!!.isChecked
                setChecked(mDataItem?.isChecked ?: false)
            }
        }
    }
}

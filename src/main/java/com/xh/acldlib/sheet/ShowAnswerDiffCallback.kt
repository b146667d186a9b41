package com.xh.acldlib.sheet

import androidx.recyclerview.widget.DiffUtil
import com.xh.acldlib.sheet.bean.ItemBean

/**
 * Diff of the sheet rows before and after the answer is shown or hidden: a row stays the same row
 * when its type and data are the same, and every kept row is bound again, since showing the
 * answer changes what it displays.
 */
class ShowAnswerDiffCallback(
    private val oldList: List<ItemBean>?,
    private val newList: List<ItemBean>?
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList?.size ?: 0

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList!![oldItemPosition]
        val newItem = newList!![newItemPosition]
        return oldItem.type == newItem.type && oldItem.data == newItem.data
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = false
}

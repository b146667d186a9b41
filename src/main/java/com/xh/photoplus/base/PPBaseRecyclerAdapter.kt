/*
 * Keeps its own copy of the items in dataList and sends RecyclerView notifications as that list
 * changes.
 */
package com.xh.photoplus.base

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

/**
 * 持有数据列表的 RecyclerView 适配器基类
 */
abstract class PPBaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(list: Collection<T>? = null) :
    RecyclerView.Adapter<VH>() {

    /**
     * Copies the given collection, so later changes to it do not reach the adapter, and null
     * starts the list empty.
     */
    val dataList: ArrayList<T> = ArrayList<T>().apply { list?.let { addAll(it) } }

    @SuppressLint("NotifyDataSetChanged")
    open fun setDataList(list: Collection<T>?) {
        dataList.clear()
        list?.let { dataList.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position gives null instead of throwing.
     */
    fun getItem(position: Int): T? = dataList.getOrNull(position)

    /** 在末尾追加一项 */
    fun loadMore(item: T) {
        dataList.add(item)
        // After adding to a list of 3, size - 1 is 3, which is the new item's index.
        notifyItemInserted(dataList.size - 1)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        dataList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size
}

package com.xh.photoplus.base

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

/**
 * 持有数据列表的 RecyclerView 适配器基类
 */
abstract class PPBaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(list: Collection<T>? = null) :
    RecyclerView.Adapter<VH>() {

    val dataList: MutableList<T> = ArrayList<T>().apply { list?.let { addAll(it) } }

    @SuppressLint("NotifyDataSetChanged")
    open fun setDataList(list: Collection<T>?) {
        dataList.clear()
        list?.let { dataList.addAll(it) }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? = dataList.getOrNull(position)

    override fun getItemCount(): Int = dataList.size
}

/*
 * LinearLayoutManager whose layout pass logs an index error and drops it instead of throwing.
 */
package com.xh.acldstu.module.work.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 作业列表的 LinearLayoutManager：数据在布局过程中被替换时，吞掉 RecyclerView 的越界异常，避免崩溃
 */
class WrapContentLinearLayoutManage(context: Context?) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Only IndexOutOfBoundsException is caught; that layout pass is abandoned, and any
            // other exception still propagates.
            e.printStackTrace()
        }
    }
}

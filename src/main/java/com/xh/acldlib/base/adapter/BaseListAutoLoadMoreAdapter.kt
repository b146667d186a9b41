/*
 * Wraps a single-layout quick adapter with the library's load-more module for paged lists. A
 * caller binds the RecyclerView, registers a load-more callback through initLoadMore, then reports
 * each page through bindData or loadError. These replace or append rows, stop the optional swipe
 * refresh and set the load-more footer to end, complete or fail. Scrolling and refresh handling
 * depend on the references stored by bindRecyclerView and initLoadMore.
 */
package com.xh.acldlib.base.adapter

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseListAutoLoadMoreAdapter<T,K: BaseViewHolder> constructor(layoutResId: Int) :
    BaseQuickAdapter<T, K>(layoutResId, null), LoadMoreModule {

    private var rcv:RecyclerView? = null

    private var swipeRefresh: SwipeRefreshLayout? = null


    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        // Uses the LoadMoreModule interface's default implementation to build the module behind
        // loadMoreModule.
        return super<LoadMoreModule>.addLoadMoreModule(adapter)
    }

    /**
     * 绑定recycleView
     *  @param rcv recycleView
     */
    fun bindRecyclerView(rcv:RecyclerView){
        this.rcv = rcv
    }


    /**
     * 初始化
     * @param context
     * @param swipeRefresh
     * @param loadMore
     */
     open fun initLoadMore(context: Context, swipeRefresh: SwipeRefreshLayout? = null, loadMore: () -> Unit) {
        this.swipeRefresh = swipeRefresh
        // loadMoreModule is nullable; when it is null, the callback is never registered and
        // loadMore is never called.
        loadMoreModule?.setOnLoadMoreListener {
            loadMore()
        }
    }


    /**
     * 绑定 数据
     * @param refresh 刷新
     * @param data 数据列表
     * @param isLast 是否最后一页
     */
    fun bindData(refresh: Boolean,data: List<T>?, isLast: Boolean = data.isNullOrEmpty()){
        // Example: a refresh with an empty list defaults isLast to true, so the rows are cleared
        // and the footer is set to end.
        if (refresh){
            this.setNewData(data?.toMutableList())
            this.scrollToPosition()
            swipeRefresh?.isRefreshing = false
        }else{
            if (!data.isNullOrEmpty()){
                this.addData(data)
            }
        }

        if (isLast){
            loadMoreModule?.loadMoreEnd()
        }else{
            loadMoreModule?.loadMoreComplete()
        }

    }

    /**
     * 错误处理
     * @param refresh 是否刷新
     */
    fun loadError(refresh: Boolean,refreshClearData:Boolean = true){
        if (refresh){
            swipeRefresh?.isRefreshing = false
            if (refreshClearData){
                bindData(true,null)
            }
        }
        // With refreshClearData, bindData has already called loadMoreEnd, and this line then sets
        // complete, so a failed refresh leaves load-more enabled.
        if (refresh) loadMoreModule?.loadMoreComplete() else loadMoreModule?.loadMoreFail()
    }

    /**
     * 滑动指定下标
     * @param position
     */
    fun scrollToPosition(position: Int = 0){
        // Does nothing until bindRecyclerView has run. GridLayoutManager extends
        // LinearLayoutManager, so grids also jump with the item at the top edge; other layout
        // managers scroll with animation.
        rcv?.let {
            when (val layoutManager = it.layoutManager) {
                is LinearLayoutManager -> {
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
                else -> {
                    it.smoothScrollToPosition(position)
                }
            }
        }
    }
}

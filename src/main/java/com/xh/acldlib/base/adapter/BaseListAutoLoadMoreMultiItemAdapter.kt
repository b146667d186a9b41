/*
 * Gives a multi-type list adapter, whose items each carry their own item type, the same paging
 * flow as the single-layout load-more adapter. bindRecyclerView and initLoadMore store the list
 * and refresh views and register the callback. After that, each page result goes to bindData or
 * loadError, which replace or append items, stop the swipe refresh and move the load-more footer
 * to end, complete or fail.
 */
package com.xh.acldlib.base.adapter

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseListAutoLoadMoreMultiItemAdapter<T: MultiItemEntity,K: BaseViewHolder> constructor() : BaseMultiItemQuickAdapter<T,K>(null),LoadMoreModule {

    private var rcv:RecyclerView? = null

    private var swipeRefresh: SwipeRefreshLayout? = null


    /**
     * Delegates to the LoadMoreModule default implementation to build the module exposed as
     * loadMoreModule.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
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
        // A refresh replaces all items, jumps to the top and stops the spinner; a later page is
        // appended only when it is non-empty.
        if (refresh){
            this.setNewData(data?.toMutableList())
            this.scrollToPosition()
            swipeRefresh?.isRefreshing = false
        }else{
            if (!data.isNullOrEmpty()){
                this.addData(data)
            }
        }

        // Example: a 20-item page with isLast left at its default is not empty, so the footer is
        // set to complete and can request the next page.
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
        // A failed later page marks the footer as failed; a failed refresh sets it to complete,
        // even after bindData has set the end state.
        if (refresh) loadMoreModule?.loadMoreComplete() else loadMoreModule?.loadMoreFail()
    }

    /**
     * 滑动指定下标
     * @param position
     */
    fun scrollToPosition(position: Int = 0){
        // rcv stays null until bindRecyclerView is called, so until then the scroll does nothing.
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

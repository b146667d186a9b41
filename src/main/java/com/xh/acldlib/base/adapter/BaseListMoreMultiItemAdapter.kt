/*
 * Manages a paged, multi-layout list whose single footer view shows the load state, either click
 * to load or no more. Callers call bindRecyclerView and initLoadMore first. initLoadMore stores
 * the pull-to-refresh widget, builds the footer and hooks up the load callback. After that, each
 * result goes to bindDate and each failure to loadError. Both of these set the footer state
 * through setProgress.
 */
package com.xh.acldlib.base.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.acldlib.constants.ListLoadProcessEnum
import com.xh.acldlib.listener.OnLoadMoreListener
import com.xh.acldlib.widget.loadmore.ListLoadProcessView

/**
 *@description 通用处理上下拉的多布局
 */
abstract class BaseListMoreMultiItemAdapter<T : MultiItemEntity, K : BaseViewHolder>
    : BaseMultiItemQuickAdapter<T, K>(null) {

    /**
     * Null until initLoadMore runs, so until then setProgress, bindLoadMoreListener and
     * bindLoadMoreView do nothing.
     */
    private var loadMoreView: BaseListClickLoadMoreAdapter.AdapterCustomLoadMoreView? = null
    private var rcv: RecyclerView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null

    fun bindRecyclerView(rcv: RecyclerView) {
        this.rcv = rcv
    }

    /**
     * loadMoreView must be assigned before bindLoadMoreListener, because that method reads the
     * field and drops the callback while it is null.
     */
    open fun initLoadMore(context: Context, swipeRefresh: SwipeRefreshLayout? = null, loadMore: () -> Unit) {
        this.swipeRefresh = swipeRefresh
        this.loadMoreView = createLoadMoreView(context)
        bindLoadMoreListener(loadMore)
    }

    open fun createLoadMoreView(context: Context): BaseListClickLoadMoreAdapter.AdapterCustomLoadMoreView =
            ListLoadProcessView(context).apply {
                setProgress(ListLoadProcessEnum.CLICK_LOAD)
            }


    fun bindLoadMoreListener(loadMore: () -> Unit) {
        loadMoreView?.bindLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadMore.invoke()
            }
        })
    }

    /**
     * Adds the footer only when the adapter has none, so the call from every bindDate never stacks
     * duplicate footers.
     */
    open fun bindLoadMoreView(loadMoreView: BaseListClickLoadMoreAdapter.AdapterCustomLoadMoreView? = this.loadMoreView) {
        loadMoreView?.view?.apply {
            if (footerLayoutCount == 0) {
                setFooterView(this)
            }
        }
    }

    /**
     * With refresh=true it replaces the list (null clears it), jumps to the top and stops the
     * spinner. With refresh=false, empty or null data sets NO_MORE, and anything else is appended.
     * Both paths end with the footer set to CLICK_LOAD.
     */
    fun bindDate(refresh: Boolean, data: List<T>?) {
        bindLoadMoreView()
        if (refresh) {
            setNewData(data?.toMutableList())
            scrollToPosition()
            swipeRefresh?.isRefreshing = false
            setProgress(ListLoadProcessEnum.CLICK_LOAD)
        } else {
            if (data.isNullOrEmpty()) {
                setProgress(ListLoadProcessEnum.NO_MORE)
            } else {
                addData(data)
                setProgress(ListLoadProcessEnum.CLICK_LOAD)
            }
        }
    }

    /**
     *@param  refreshClearData   //刷新时是否清除界面数据
     */
    fun loadError(refresh: Boolean, refreshClearData: Boolean = true) {
        // A failed refresh stops the spinner and, by default, empties the list through
        // bindDate(true, null). The footer always returns to CLICK_LOAD so the user can retry.
        if (refresh) {
            swipeRefresh?.isRefreshing = false
            if (refreshClearData) {
                bindDate(true, null)
            }
        }
        setProgress(ListLoadProcessEnum.CLICK_LOAD)
    }

    fun scrollToPosition(position: Int = 0) {
        rcv?.run {
            // Linear layout managers jump straight to the item with zero offset, and other
            // managers scroll smoothly.
            when (layoutManager) {
                is LinearLayoutManager -> {
                    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                }
                else -> {
                    smoothScrollToPosition(position)
                }
            }
        }
    }

    fun setProgress(process: ListLoadProcessEnum) {
        loadMoreView?.setProgress(process)
    }
}

package com.xh.acldlib.base.adapter

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.acldlib.constants.ListLoadProcessEnum
import com.xh.acldlib.listener.OnLoadMoreListener
import com.xh.acldlib.widget.loadmore.ListLoadProcessView

/**
 * @ClassName BaseListClickLoadMoreAdapter
 * @Description base adapter
 * 必须实现 T 默认转换方法  convert
 * 可选实现 AdapterCustomLoadMoreView  可选重写 initLoadMore createLoadMoreView bindLoadMoreView
 * PS： 使用勿修改 loadMoreView ,要使用你自己的LoadMoreView重写一个
 */
abstract class BaseListClickLoadMoreAdapter<T, K : BaseViewHolder> constructor(layoutResId: Int) :BaseQuickAdapter<T, K>(layoutResId, null){

    /**
     * Stays null until initLoadMore, so setProgress, bindLoadMoreListener and bindLoadMoreView do
     * nothing before then.
     */
    private var loadMoreView: AdapterCustomLoadMoreView? = null

    private var rcv:RecyclerView? = null

    private var swipeRefresh:SwipeRefreshLayout? = null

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
        // The view must exist before bindLoadMoreListener runs; otherwise the listener is attached
        // to null and dropped.
        loadMoreView = createLoadMoreView(context)
        bindLoadMoreListener(loadMore)
    }

    /**
     * 创建loadMoreView
     * @param context
     * @return AdapterCustomLoadMoreView
     */
    open fun createLoadMoreView(context: Context): AdapterCustomLoadMoreView{
        // The default footer starts in CLICK_LOAD, so loading waits for a tap rather than
        // scrolling.
        return ListLoadProcessView(context).apply {
            setProgress(ListLoadProcessEnum.CLICK_LOAD)
        }
    }

    /**
     * 绑定loadMore 回调
     * @param loadMore
     */
     fun bindLoadMoreListener(loadMore: () -> Unit){
        loadMoreView?.bindLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore() {
                loadMore()
            }
        })
    }

    /**
     * 绑定 loadMView
     * 默认不需要修改 不要手动  invok
     * @param loadMoreView loading显示View
     */
    open fun bindLoadMoreView(loadMoreView: AdapterCustomLoadMoreView? = this.loadMoreView){
        loadMoreView?.view?.let {
            // The view is added only when no footer exists. Repeated calls from bindDate add it
            // once, but any other footer already set keeps it out.
            if (footerLayoutCount == 0) {
                setFooterView(it)
            }
        }
    }

    /**
     * 绑定 数据
     * @param refresh 刷新
     * @param data 数据列表
     * @param isLast 是否最后一页
     */
    fun bindDate(refresh: Boolean,data: List<T>?, isLast: Boolean = data.isNullOrEmpty()){
        // The footer is attached on each data bind, not in initLoadMore, so it appears only once
        // data has been bound.
        bindLoadMoreView()
        if (refresh){
            this.setNewData(data?.toMutableList())
            this.scrollToPosition()
            swipeRefresh?.isRefreshing = false
        }else{
            if (!data.isNullOrEmpty()){
                this.addData(data)
            }
        }

        // NO_MORE marks the last page; CLICK_LOAD lets the user tap to fetch the next one.
        if (isLast){
            setProgress(ListLoadProcessEnum.NO_MORE)
        }else{
            setProgress(ListLoadProcessEnum.CLICK_LOAD)
        }
    }

    /**
     * 错误处理 如果需要loadView 文字提示可以修改你的 LoadingMoreView
     * @param refresh 刷新状态
     */
    fun loadError(refresh: Boolean,refreshClearData:Boolean = true){
        // With refreshClearData, bindDate(true, null) first sets NO_MORE, because isLast defaults
        // to true. The setProgress call below then overrides it with CLICK_LOAD so the user can
        // retry.
        if (refresh){
            swipeRefresh?.isRefreshing = false
            if (refreshClearData){
                bindDate(true,null)
            }
        }
        setProgress(ListLoadProcessEnum.CLICK_LOAD)
    }



    /**
     * 滑动指定下标
     * @param position
     */
    fun scrollToPosition(position: Int = 0){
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

    /**
     * 更新loadMore 状态
     * @param process
     */
    fun setProgress(process: ListLoadProcessEnum){
        loadMoreView?.setProgress(process)
    }

    /**
     * A custom footer contract. If view is null, bindLoadMoreView adds nothing.
     */
    interface AdapterCustomLoadMoreView {
        /**
         * get view
         * @return View
         */
        val view: View?

        /**
         * 绑定更多点击事件
         * @param listener OnLoadMoreListener
         */
        fun bindLoadMoreListener(listener: OnLoadMoreListener)

        /**
         * 更新进度
         * @param process 状态
         */
        fun setProgress(process: ListLoadProcessEnum)

    }

}

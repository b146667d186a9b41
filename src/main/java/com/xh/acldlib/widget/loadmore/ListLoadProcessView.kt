/*
 * A footer view for a list that shows load-more progress with a progress bar and a message, both
 * inflated from a layout. setProgress stores the state, shows its text and shows the bar only for
 * LOADING. It also installs a click handler through shakeClickNoMsg, which acts only while the
 * stored state is CLICK_LOAD. That handler needs bindLoadMoreListener to have been called first,
 * or the view switches to LOADING without asking for a load.
 */
package com.xh.acldlib.widget.loadmore

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.xh.acldlib.R
import com.xh.acldlib.base.adapter.BaseListClickLoadMoreAdapter
import com.xh.acldlib.constants.ListLoadProcessEnum
import com.xh.acldlib.listener.OnLoadMoreListener
import com.pribelio.component.base.wrapper.shakeClickNoMsg

/**
 * com.xh.acldlib.widget.loadmore.ListLoadProcessView
 */
class ListLoadProcessView(context: Context) : FrameLayout(context),
    BaseListClickLoadMoreAdapter.AdapterCustomLoadMoreView {
    /**
     * #进度条
     */
    private val pbLoading: ProgressBar
    /**
     * #文本控件
     */
    private val tvMessage: TextView
    /**
     * #加载状态
     */
    private var process: ListLoadProcessEnum? = null

    /**
     * 加载更多监听
     */
    private var onLoadMoreListener: OnLoadMoreListener? = null

    init {
        // The layout is attached into this FrameLayout, so it must be inflated before the two
        // lookups below can find its children.
        View.inflate(context, R.layout.lib_item_list_load_more, this)
        pbLoading = findViewById(R.id.pb_loading)
        tvMessage = findViewById(R.id.tv_message)
    }

    /**
     * The view hands itself out as the view the interface asks for.
     */
    override val view: View
        get() = this

    override fun setProgress(process: ListLoadProcessEnum) {
        this.process = process
        tvMessage.text = process.text
        pbLoading.visibility = if (process == ListLoadProcessEnum.LOADING) View.VISIBLE else View.GONE
        // The handler is replaced on every call and checks the current state in the field, not
        // the state passed to that call.
        shakeClickNoMsg {
            // Every state other than CLICK_LOAD ignores taps. The state is set to LOADING before
            // onLoadMore runs, so a second tap while loading does not request a second load.
            if (this.process == ListLoadProcessEnum.CLICK_LOAD) {
                this.process = ListLoadProcessEnum.LOADING
                tvMessage.text = ListLoadProcessEnum.LOADING.text
                pbLoading.visibility = View.VISIBLE
                // With no listener bound, the view still shows LOADING but no load starts.
                onLoadMoreListener?.onLoadMore()
            }
        }
    }

    override fun bindLoadMoreListener(listener: OnLoadMoreListener) {
        onLoadMoreListener = listener
    }
}

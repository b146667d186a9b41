/*
 * Footer row for list loading. setData shows a state's text and spinner, and a tap in the
 * CLICK_LOAD state starts loading through the listener.
 */
package com.xh.acldlib.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.R
import com.xh.acldlib.constants.ListLoadProcessEnum
import com.xh.acldlib.listener.OnLoadMoreListener

class ListLoadProcessViewHolder(
    val parent: ViewGroup?,
    val view: View = LayoutInflater.from(parent?.context)
        .inflate(R.layout.lib_item_list_load_more, parent, false)
) :
    RecyclerView.ViewHolder(view) {

    /**
     * The click handler reads this field, so it sees the latest state.
     */
    private var process: ListLoadProcessEnum? = null

    private val pbLoading: ProgressBar = view.findViewById(R.id.pb_loading)
    private val tvMessage: TextView = view.findViewById(R.id.tv_message)

    var onLoadMoreListener: OnLoadMoreListener? = null

    fun setData(process: ListLoadProcessEnum) {
        this.process = process
        tvMessage.text = process.text
        pbLoading.visibility = if (process == ListLoadProcessEnum.LOADING) {
            View.VISIBLE
        } else {
            View.GONE
        }
        view.setOnClickListener {
            if (this.process == ListLoadProcessEnum.CLICK_LOAD) {
                // The state switches to LOADING before the callback, so later taps do nothing
                // until setData passes CLICK_LOAD again. With no listener set, the row still shows
                // loading.
                this.process = ListLoadProcessEnum.LOADING
                tvMessage.text = this.process?.text
                pbLoading.visibility = View.VISIBLE
                onLoadMoreListener?.onLoadMore()
            }
        }
    }

}

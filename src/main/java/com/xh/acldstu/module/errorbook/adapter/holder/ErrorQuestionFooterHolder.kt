/*
 * Drives the list's load-more footer: it hides itself when it is the only row, and otherwise shows
 * either a final message or a tap target that calls the adapter's load-more listener.
 */
package com.xh.acldstu.module.errorbook.adapter.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.xh.acldlib.base.adapter.baseholder.BaseCustomHolder
import com.xh.acldstu.module.errorbook.adapter.ErrorBookListAdapter
import com.xh.widget.login.R

class ErrorQuestionFooterHolder(view: View) : BaseCustomHolder(view) {
    private val pbLoading = view.findViewById<ProgressBar>(R.id.pb_loading)
    private val tvMessage = view.findViewById<TextView>(R.id.tv_message)

    @SuppressLint("SetTextI18n")
    fun setData(isNoNext: Boolean, loadMoreListener: ErrorBookListAdapter.IOnErrorBookLoadMoreListener?) {
        // Position 0 means no items come before the footer, so an empty list shows no footer.
        if (adapterPosition == 0) {
            itemView.visibility = View.GONE
        } else {
            itemView.visibility = View.VISIBLE
        }
        if (isNoNext) {
            tvMessage?.isClickable=false
            pbLoading?.visibility = View.GONE
            tvMessage?.text = "没有更多了"
            // Holders are recycled, so the listener from an earlier load-more bind must be cleared
            // here or it would keep firing.
            tvMessage?.setOnClickListener(null)
        } else {
            tvMessage?.isClickable=true
            // The spinner stays hidden in both branches; only the text and click handling change.
            pbLoading?.visibility = View.GONE
            tvMessage?.text = "点击加载更多"
            tvMessage?.setOnClickListener {
                loadMoreListener?.loadMore()
            }
        }
    }
}

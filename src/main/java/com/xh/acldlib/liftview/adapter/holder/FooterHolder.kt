/*
 * Holds the footer row's click listener and routes taps on the whole row to it; LiftAdapter sets
 * the listener and then calls setData on each bind.
 */
package com.xh.acldlib.liftview.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.liftview.TakeLiftRecyclerView

class FooterHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    private var onFooterClickListener: TakeLiftRecyclerView.IOnLiftFooterClickListener? = null

    fun getOnFooterClickListener(): TakeLiftRecyclerView.IOnLiftFooterClickListener? {
        return onFooterClickListener
    }

    fun setOnFooterClickListener(onFooterClickListener: TakeLiftRecyclerView.IOnLiftFooterClickListener?) {
        this.onFooterClickListener = onFooterClickListener
    }

    fun setData() {
        // The lambda reads the field at tap time, so a later listener change applies without
        // calling setData again; a null listener makes taps do nothing.
        itemView?.setOnClickListener {
            onFooterClickListener?.onFooterClick()
        }
    }


}

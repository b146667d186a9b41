/*
 * Feeds a RecyclerView with a list of BaseLiftBean rows plus an optional trailing footer row.
 * getItemViewType picks the title, number or footer type from the position, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands each holder its bean along with the
 * current listeners and scene value.
 */
package com.xh.acldlib.liftview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.R
import com.xh.acldlib.liftview.TakeLiftRecyclerView
import com.xh.acldlib.liftview.adapter.holder.FooterHolder
import com.xh.acldlib.liftview.adapter.holder.NumHolder
import com.xh.acldlib.liftview.adapter.holder.TitleHolder
import com.xh.acldlib.liftview.bean.BaseLiftBean
import kotlin.TypeCastException

class LiftAdapter(
    var liftData: List<BaseLiftBean>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onClickItemListener: TakeLiftRecyclerView.IOnLiftItemClickListener? = null
    var onClickFooterListener: TakeLiftRecyclerView.IOnLiftFooterClickListener? = null
    /**
     * Null counts as false; when true, getItemCount adds one slot past the last bean, and
     * getItemViewType reports that slot as the footer.
     */
    var isHaveFooter: Boolean? = false
    var liftScene: Int = 0

    // View types: 0 = title, 1 = number item, 2 = footer
    override fun getItemViewType(position: Int): Int {
        return when {
            // Elvis binds tighter than ==, so the position is compared against the size or 0; with
            // 5 beans and the footer on, the count is 6 and position 5 lands here.
            position == liftData?.size ?: 0 -> 2
            liftData?.get(position)?.isTitle() == true -> 0
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when(viewType) {
            0 -> {
                TitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.lift_item_title, parent, false))
            }
            1 -> {
                NumHolder(LayoutInflater.from(parent.context).inflate(R.layout.lift_item_content, parent, false))
            }
            2 -> {
                FooterHolder(LayoutInflater.from(parent.context).inflate(R.layout.lift_item_footer, parent, false))
            }
            else -> {
                // Not reachable through getItemViewType, which only returns 0, 1 or 2.
                throw TypeCastException("异常的类型【${viewType}】")
            }


        }
        return holder
    }

    override fun getItemCount(): Int {
        return if (isHaveFooter == true) {
            // A null list yields 0 even with the footer on, so the footer row never shows without
            // data.
            liftData?.size?.plus(1) ?: 0
        } else {
            liftData?.size ?: 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is TitleHolder -> {
                holder.setData(liftData?.get(position))
            }
            is NumHolder -> {
                // Listeners are copied in on every bind because holders are recycled; a listener
                // changed afterwards reaches a row only when that row is rebound.
                holder.onLiftItemClick = onClickItemListener
                holder.setData(liftData?.get(position), liftScene)
            }
            is FooterHolder -> {
                holder.setOnFooterClickListener(onClickFooterListener)
                holder.setData()
            }
        }
    }


}

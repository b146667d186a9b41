/*
 * Binds a list of menu items to rows inflated from one item layout. Each row shows the item's text
 * and selected state, and a tap on the row hands that item to the optional callback.
 */
package com.xh.photoplus.pop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xh.photoplus.R
import com.xh.photoplus.base.PPBaseRecyclerAdapter
import com.xh.photoplus.ext.onClick

class MenuPopAdapter<V : MenuPopupWindow.MenuItem>(
    list: List<V>,
    private val onClickListener: ((V) -> Unit)? = null,
) : PPBaseRecyclerAdapter<V, MenuPopAdapter.PopViewHolder>(list) {
    class PopViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvItem: TextView = view.findViewById(R.id.tv_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pp_pop_item_menu_def, parent, false)
        return PopViewHolder(view)
    }

    override fun onBindViewHolder(holder: PopViewHolder, position: Int) {
        // If getItem yields null, the row is left as it was last bound, since nothing on it is
        // reset.
        val item = getItem(position) ?: return
        holder.tvItem.text = item.showText
        // The flag is set on every bind, not only when true, so a recycled row does not keep a
        // previous row's selection.
        holder.tvItem.isSelected = item.isSelect
        holder.itemView.onClick {
            onClickListener ?.invoke(item)
        }
    }
}

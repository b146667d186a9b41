/*
 * Shows a list of PPActionData items as TextViews with an icon and a label, and keeps one selected
 * flag per PPAction. The caller changes flags through notifyItemSelected or resetAllActionState.
 * Both store the flag and send it as a Boolean payload, so the payload bind repaints only the
 * label, colour and selected state.
 */
package com.xh.photoplus.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.xh.photoplus.PPAction
import com.xh.photoplus.R
import com.xh.photoplus.base.PPBaseRecyclerAdapter
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.ext.onClick

class PPActionAdapter(
    actions: List<PPActionData> = emptyList(),
    private val itemClickListener: ((Int, PPActionData, TextView) -> Unit)? = null
) : PPBaseRecyclerAdapter<PPActionData, PPActionAdapter.ActionHolder>(actions) {

    /**
     * Keys come only from the constructor list and all start false. Items with the same action
     * share one key and one flag. The full bind skips any item whose action is not a key.
     */
    private val actionSelectedMap: LinkedHashMap<PPAction, Boolean> by lazy {
        LinkedHashMap<PPAction, Boolean>(actions.size).apply {
            actions.forEach { put(it.action, false) }
        }
    }

    override fun onBindViewHolder(holder: ActionHolder, position: Int) {
        getItem(position)?.let { item ->
            val action = item.action
            actionSelectedMap[action]?.let { isTargetSelected ->
                holder.imgActionTv.apply {
                    setCompoundDrawablesWithIntrinsicBounds(0, action.icRes, 0, 0)
                    updateAction(this, action, isTargetSelected)
                    // The lambda captures the position from this bind, so a tap reports that index
                    // until the row is bound again.
                    onClick { itemClickListener?.invoke(position, item, this) }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ActionHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // A Boolean payload carries the new selected state of the action
            if (payloads[0] !is Boolean) return
            val action = (getItem(position) ?: return).action
            // Only payloads[0] is read. The icon and the click listener set by the full bind stay
            // as they were.
            updateAction(holder.imgActionTv, action, payloads[0] as Boolean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionHolder =
        ActionHolder(LayoutInflater.from(parent.context).inflate(R.layout.pp_item_img_action, parent, false))

    /**
     * One flag drives the label, the colour and the selected state: true picks the sel values and
     * false picks the nor values.
     */
    private fun updateAction(actionTv: TextView, action: PPAction, selected: Boolean) {
        actionTv.apply {
            text = if (selected) action.selStr else action.norStr
            setTextColor(if (selected) action.selTextColor else action.norTextColor)
            isSelected = selected
        }
    }

    fun notifyItemSelected(ppAction: PPAction, isSelected: Boolean) {
        // Takes the last matching index. With duplicate actions, only that row is refreshed, while
        // the shared flag changes for all of them. An action not in dataList changes nothing.
        dataList.indexOfLast { ppAction == it.action }.takeIf { it >= 0 }?.let {
            actionSelectedMap[ppAction] = isSelected
            notifyItemChanged(it, isSelected)
        }
    }

    fun resetAllActionState() {
        actionSelectedMap.forEach { (t, _) -> actionSelectedMap[t] = false }
        // The false payload sends each bound row through the payload bind, which shows it as
        // unselected without setting its icon again.
        notifyItemRangeChanged(0, dataList.size, false)
    }

    /**
     * Comparing with true makes an action missing from the map read as unselected.
     */
    fun isTargetActionSelected(action: PPAction): Boolean = actionSelectedMap[action] == true

    /**
     * Returns the first match, while notifyItemSelected uses the last.
     */
    fun getPPActionData(action: PPAction): PPActionData? = dataList.firstOrNull { action == it.action }

    class ActionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgActionTv: TextView = itemView.findViewById(R.id.imgActionTv)
    }
}

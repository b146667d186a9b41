/*
 * Feeds a RecyclerView with a flat list of ItemEntity rows that mixes topic-title text rows and
 * past-homework list rows. Each entity's type enum ordinal is used as the view type, and
 * onCreateViewHolder and onBindViewHolder both map that int back through ItemEntity.Type.values()
 * to choose a holder and check the data's class. The private list is the only state. setData,
 * appendData, removeItem and refreshItem change the list or the view and then notify RecyclerView.
 * Homework rows get the click listener, presenter and restore callback from the constructor, and
 * are bound with the archive flag set.
 */
package com.xh.acldstu.module.work.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.xh.acldlib.base.BasePresenter
import com.xh.acldstu.R
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.holder.WorkListViewHolder
import com.xh.acldstu.module.work.listener.OnWorkListClickListener

/**
 * 学生端——旧版往期作业列表适配器
 */
class OldWorkAdapter(private val onWorkClickListener: OnWorkListClickListener?,
                     private val presenter: BasePresenter<*>,
                     private val restore: WorkListViewHolder.IRestore) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * ================= START 适配器数据操作逻辑 =================
     */
    private val itemData = mutableListOf<ItemEntity>()

    /**
     * Empties the list without notifying. Its only caller is setData, which notifies afterwards.
     */
    private fun clear() = itemData.clear()

    fun setData(workDatas: MutableList<ItemEntity>?) {
        clear()
        // A null or empty argument leaves the list empty, so the adapter then shows no rows.
        if (!workDatas.isNullOrEmpty()) itemData.addAll(workDatas)
        notifyDataSetChanged()
    }

    /**
     * Adds after the existing rows. Null or empty input adds nothing but still triggers a full
     * refresh.
     */
    fun appendData(beans: MutableList<ItemEntity>?) {
        if (!beans.isNullOrEmpty()) itemData.addAll(beans)
        notifyDataSetChanged()
    }

    /**
     * position must be in 0 until itemCount, otherwise removeAt throws IndexOutOfBoundsException.
     * Only the removed row is animated.
     */
    fun removeItem(position: Int) {
        itemData.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Returns null instead of throwing for an out-of-range position. getItemViewType and
     * onBindViewHolder rely on this.
     */
    fun getItem(position: Int): ItemEntity? {
        return if (position in 0 until itemData.size) itemData[position] else null
    }

    /**
     * 根据contentUrl刷新作业列表Item的显示
     */
    fun refreshItem(url: String?) {
        if (TextUtils.isEmpty(url)) return
        // Only the first row whose WorkList contentUrl equals url is redrawn, because of the
        // break. Later matches are left as they are.
        for (i in itemData.indices) {
            val entity = itemData[i]
            val data = entity.data
            if (entity.type == ItemEntity.Type.TYPE_LIST//是作业列表
                    && data is WorkList) {//是列表项数据
                val contentUrl = data.contentUrl
                if (TextUtils.equals(contentUrl, url)) {//找到了有此contentUrl的作业项
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    override fun getItemCount(): Int = itemData.size

    /**
     * The enum ordinal is the view type. A row with a null type falls back to the base adapter's
     * default.
     */
    override fun getItemViewType(position: Int): Int = getItem(position)?.type?.ordinal
            ?: super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Converts the ordinal back to the enum. Any type other than TYPE_LIST or TYPE_TOPIC_TITLE
        // ends in the exception below.
        val type = ItemEntity.Type.values()[viewType]
        val holder: RecyclerView.ViewHolder
        when (type) {
            ItemEntity.Type.TYPE_LIST -> {//作业列表类型
                // No remove listener is given here, so homework rows built by this adapter get
                // null for it.
                holder = WorkListViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_work_list, parent, false),
                        onWorkClickListener,
                        null,
                        presenter)
            }
            ItemEntity.Type.TYPE_TOPIC_TITLE -> {//头
                holder = WorkTopTextViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_old_work_top_text, parent, false))
            }
            else -> throw NullPointerException("学生作业列表适配器创建ViewHolder的时候，发现未知的viewType = $viewType")
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the list, not taken from the holder. If the holder or the
        // data has the wrong class, the branch returns without binding, and a recycled view keeps
        // its old content.
        val viewType = getItemViewType(position)
        val data: Any? = getItem(position)?.data
        val type = ItemEntity.Type.values()[viewType]
        when (type) {
            ItemEntity.Type.TYPE_LIST -> {//作业列表类型
                if (holder !is WorkListViewHolder || data !is WorkList) return
                holder.apply {
                    // The archive flag is set on every bind, before bindData runs.
                    showOldWorkArchive = true
                    bindData(data, restore)
                }
            }
            ItemEntity.Type.TYPE_TOPIC_TITLE -> {//头
                if (holder !is WorkTopTextViewHolder || data !is String) return
                holder.bindData(data)
            }
            else -> {
            }
        }
    }

    /**
     * 顶部提示
     */
    private inner class WorkTopTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val tvOldWorkTextTips: TextView = itemView.findViewById(R.id.tvOldWorkTextTips)

        fun bindData(text: String) {
            tvOldWorkTextTips.text = text
        }
    }
}

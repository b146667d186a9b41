/*
 * Backs the work list with two kinds of rows: work entries wrapping a WorkList and an empty-state
 * row wrapping a WorkIndexItemBean. Each row's Type ordinal serves as its view type, so
 * getItemViewType and onCreateViewHolder must match ItemEntity.Type. setData rebuilds everything.
 * replaceData first drops work rows that vanished, then issues range notifications. Single rows
 * are found by studentWorkId, by an event's match rule or by content URL.
 */
package com.xh.acldstu.module.work.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.base.BasePresenter
import com.xh.acldstu.R
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.bean.WorkIndexItemBean
import com.xh.acldstu.module.work.helper.WorkListHelper
import com.xh.acldstu.module.work.holder.WorkListViewHolder
import com.xh.acldstu.module.work.listener.OnRemoveItemListener
import com.xh.acldstu.module.work.listener.OnWorkListClickListener

/**
 * Both listeners may be null. They and the presenter are passed unchanged into every
 * WorkListViewHolder.
 */
class WorkListAdapter(private val onWorkClickListener: OnWorkListClickListener?,
                      private val onRemoveItemListener: OnRemoveItemListener?,
                      private val presenter: BasePresenter<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setData copies elements into this list, so later changes to a caller's list do not alter the
     * rows.
     */
    private val itemData: MutableList<ItemEntity>

    init {
        itemData = ArrayList()
    }

    fun clear() {
        itemData.clear()
    }

    /**
     * Null and empty input both leave zero rows. The whole list is redrawn without per-item
     * animation.
     */
    fun setData(workDatas: List<ItemEntity>?) {
        clear()
        if (workDatas != null && !workDatas.isEmpty()) {
            itemData.addAll(workDatas)
        }
        notifyDataSetChanged()
    }

    /**
     * 替换WorkList列表内容
     * @param datas
     */
    @Synchronized
    fun replaceData(datas: List<ItemEntity>?) {
        // Falls back to a full setData when there is nothing to compare: the current list is
        // empty, the new list is null or empty, or the new list contains no work entries.
        if (itemData.isEmpty()) {//为空时直接替换
            setData(datas)
        } else {
            if (datas == null || datas.isEmpty()) {//如果传进来的数据是空
                setData(datas)
                return
            }
            //传入数据的作业id列表map
            val workMap = LinkedHashMap<String, ItemEntity>()
            //过滤作业数据
            datas.forEach { item ->
                val itemData = item.data
                // Keyed by studentWorkId. With duplicate ids the later item overwrites the earlier
                // one, which does no harm because only key membership is checked.
                if (item.type == ItemEntity.Type.TYPE_LIST && itemData is WorkList) {
                    val studentWorkId = itemData.studentWorkId
                    workMap[studentWorkId] = item
                }
            }
            if (workMap.isEmpty()) {//作业id列表为空直接重设数据
                setData(datas)
            } else {//删除多余的作业item
                // Removals run against the old contents first so vanished rows get removal
                // notifications. The list is then replaced: the positions both sizes share are
                // refreshed in place, and the rest are notified as inserted or removed.
                removeWorkItem(workMap)
                // Example: 5 old rows with one vanished leave 4, so oldSize is 4. Given 6 new
                // items, rows 0 to 3 are marked changed and 2 are inserted at 4. Given 3 new
                // items, rows 0 to 2 change and 1 is removed at 3.
                val oldSize = itemData.size
                itemData.clear()
                itemData.addAll(datas)
                notifyItemRangeChanged(0, minOf(oldSize, itemData.size))
                if (itemData.size > oldSize) {
                    notifyItemRangeInserted(oldSize, itemData.size - oldSize)
                } else if (itemData.size < oldSize) {
                    notifyItemRangeRemoved(itemData.size, oldSize - itemData.size)
                }
            }
        }
    }

    /**
     * 根据作业id的map删除item
     * @param workMap
     */
    private fun removeWorkItem(workMap: Map<String, ItemEntity>) {
        // Walks from the end so removeAt never shifts indices not yet visited, and each
        // notifyItemRemoved gets the row's position at that moment. Rows that are not work entries
        // are kept.
        itemData.lastIndex.downTo(0).forEach {
            val item = itemData[it]
            val data = item.data
            if (item.type == ItemEntity.Type.TYPE_LIST && data is WorkList) {
                val studentWorkId = data.studentWorkId
                if (!workMap.containsKey(studentWorkId)) {//列表页面存在但传进来的列表中不存的item
                    itemData.removeAt(it)
                    notifyItemRemoved(it)
                }
            }
        }
    }

    /**
     * 删除指定item
     *
     * @param workList
     */
    fun removeItemData(workList: WorkList) {
        val studentWorkId = workList.studentWorkId
        val count = itemCount
        // The loop stops at the first matching id, so at most one row is removed. That break is
        // what keeps forward indexing valid after the removal.
        for (i in 0 until count) {
            val item = itemData[i]
            val itemData = item.data
            if (item.type == ItemEntity.Type.TYPE_LIST && itemData is WorkList) {
                if (TextUtils.equals(itemData.studentWorkId, studentWorkId)) {
                    this.itemData.remove(item)
                    notifyItemRemoved(i)
                    break
                }
            }
        }
    }

    fun getItem(position: Int): ItemEntity? {
        // Out-of-range positions, including -1, return null instead of throwing.
        return if (position in itemData.indices) {
            itemData[position]
        } else null
    }

    /**
     * 刷新列表中作业的状态
     * @param event
     */
    fun refreshItem(event: WorkListHelper.WorkListReloadEvent) {
        val count = itemCount
        for (i in 0 until count) {
            val item = itemData[i]
            val itemData = item.data
            if (item.type == ItemEntity.Type.TYPE_LIST && itemData is WorkList) {
                val list = itemData as WorkList
                // The event decides the match and builds the replacement data. Only the first
                // matching row is updated and rebound.
                if (event.isSame(list)) {
                    item.data = event.handle(list)
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * 刷新列表中作业的状态
     * @param url
     */
    fun refreshItem(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val count = itemData.size
        for (i in 0 until count) {
            val item = itemData[i]
            val itemData = item.data
            if (item.type == ItemEntity.Type.TYPE_LIST && itemData is WorkList) {
                // isSelected is cleared on every work entry visited, up to and including the
                // match. Entries after the match keep their flag, and only the matching row is
                // rebound.
                val data = itemData as WorkList?
                data!!.isSelected = false
                if (TextUtils.equals(data.contentUrl, url)) {
                    notifyItemChanged(i)
                    break
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return itemData.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the Type ordinal, which onCreateViewHolder maps back to a Type. A missing item
        // falls back to the default view type.
        return getItem(position)?.type?.ordinal
                ?: super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only TYPE_LIST and TYPE_ITEM_EMPTY have layouts. Any other Type throws, so a new Type
        // needs a case here before it is shown.
        when (ItemEntity.Type.values()[viewType]) {
            ItemEntity.Type.TYPE_LIST -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_work_list, parent, false)
                return WorkListViewHolder(view, onWorkClickListener, onRemoveItemListener, presenter)
            }
            ItemEntity.Type.TYPE_ITEM_EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_work_empty, parent, false)
                return WorkEmptyViewHolder(view)
            }
            else -> {
                throw NullPointerException("学生作业列表适配器创建ViewHolder的时候，发现未知的viewType = $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val data = getItem(position)?.data
        // A holder or data of an unexpected class is skipped, and the row keeps whatever it last
        // displayed.
        when (ItemEntity.Type.values()[viewType]) {
            ItemEntity.Type.TYPE_LIST -> {
                if (holder is WorkListViewHolder) {
                    if (data is WorkList) {
                        holder.bindData(data)
                    }
                }
            }
            ItemEntity.Type.TYPE_ITEM_EMPTY -> {
                if (holder is WorkEmptyViewHolder) {
                    if (data is WorkIndexItemBean) {
                        holder.bindData(data)
                    }
                }
            }
            else -> {
            }
        }
    }

    private inner class WorkEmptyViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        private val ivErrorImg: ImageView = rootView.findViewById(R.id.ivErrorImg)
        private val tvErrorNotice: TextView = rootView.findViewById(R.id.tvErrorNotice)

        /**
         * Both the image and the notice text come from resource ids held in the bean.
         */
        fun bindData(bean: WorkIndexItemBean) {
            ivErrorImg.setImageResource(bean.emptyErrorImgResId)
            tvErrorNotice.text = tvErrorNotice.context.getString(bean.emptyErrorNoticeTextId)
        }
    }
}

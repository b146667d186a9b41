/*
 * Feeds a RecyclerView with ItemEntity rows. TYPE_LIST rows holding a WorkList bind to
 * WorkListViewHolder, and TYPE_SPACE rows bind to an empty spacer holder. All rows live in
 * itemData, and every mutating method edits it and then sends the matching notify call so
 * positions stay aligned. replaceData drops stale work rows one by one, then swaps in the new
 * list. Single rows are found by studentWorkId, contentUrl or a reload event, then refreshed or
 * removed in place.
 */
package com.xh.acldstu.module.work.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.xh.acldlib.base.BasePresenter
import com.xh.acldstu.R
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.helper.WorkListHelper
import com.xh.acldstu.module.work.holder.WorkListViewHolder
import com.xh.acldstu.module.work.listener.OnRemoveItemListener
import com.xh.acldstu.module.work.listener.OnWorkListClickListener

/**
 * 学生作业列表适配器
 *
 * @param onWorkClickListener 作业点击监听器
 * @param onRemoveItemListener 移除错误作业监听器
 * @param presenter 作业列表P层
 */
class WorkListMoreAdapter(private val onWorkClickListener: OnWorkListClickListener?,
                      private val onRemoveItemListener: OnRemoveItemListener?,
                      private val presenter: BasePresenter<*>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every position the adapter reports; callers' lists are copied in with
     * addAll, not kept.
     */
    private val itemData: MutableList<ItemEntity> = ArrayList()

    private fun clear() {
        itemData.clear()
    }

    /**
     * Full reset: a null or empty input leaves the adapter empty, and the whole data set is
     * reported as changed.
     */
    private fun setData(workDatas: List<ItemEntity>?) {
        clear()
        if (workDatas != null) {
            if (!workDatas.isNullOrEmpty()) {
                itemData.addAll(workDatas)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 刷新数据
     *
     * 先移除新数据中已不存在的作业项，再用新数据替换全部数据
     *
     * @param datas 数据
     */
    @Synchronized
    fun replaceData(datas: List<ItemEntity>?) {
        // With nothing shown there is nothing to diff against, and a null or empty new list below
        // takes the same full reset.
        if (itemData.isNullOrEmpty()) {
            // 原数据为空，则直接填充新数据
            setData(datas)
            return
        }

        if (datas.isNullOrEmpty()) {
            setData(datas)
            return
        }

        // 处理新数据
        val newData = datas ?: return
        // Keyed by studentWorkId; only key presence matters later, so a duplicate id just
        // overwrites and non-list rows are left out.
        val mergeNew = mutableMapOf<String, ItemEntity>()
        newData.forEach { eachNew ->
            // 验证类型
            val eachNewItem = eachNew.data
            if (eachNew.type == ItemEntity.Type.TYPE_LIST && eachNewItem is WorkList) {
                mergeNew[eachNewItem.studentWorkId] = eachNew
            }
        }

        // 移除已经不存在数据项
        removeWorkItem(mergeNew)
        // Stale items are removed and notified one by one first, then the whole list is swapped
        // for the new data: the rows both sizes share are reported as changed, and the rows past
        // the remaining old size as inserted (or, when the new list is shorter, removed).
        val oldSize = itemData.size
        itemData.apply {
            clear()
            addAll(newData)
        }
        // Example: 5 old rows with 2 stale leave oldSize 3; 4 new rows give a changed range of 3
        // from 0 and one insertion at 3.
        notifyItemRangeChanged(0, minOf(oldSize, itemData.size))
        if (itemData.size > oldSize) {
            notifyItemRangeInserted(oldSize, itemData.size - oldSize)
        } else if (itemData.size < oldSize) {
            notifyItemRangeRemoved(itemData.size, oldSize - itemData.size)
        }
    }

    /**
     * 移除新数据中已不存在的作业项
     *
     * @param workItemMap 新数据中的作业项，以studentWorkId为键
     */
    private fun removeWorkItem(workItemMap: Map<String, ItemEntity>) {
        // Walks backwards so a removal never shifts indices still to visit, and each
        // notifyItemRemoved gets the position valid at that moment; non-list rows are never
        // removed here.
        for (index in itemData.size - 1 downTo 0) {
            val eachItem = itemData[index]
            // 验证类型
            val eachOldItem = eachItem.data
            if (eachItem.type == ItemEntity.Type.TYPE_LIST && eachOldItem is WorkList) {
                if (!workItemMap.containsKey(eachOldItem.studentWorkId)) {
                    itemData.removeAt(index)
                    notifyItemRemoved(index)
                }
            }
        }
    }

    /**
     * Removes only the first work row whose studentWorkId matches, then returns; with no match
     * nothing changes.
     */
    fun removeItemData(workList: WorkList) {
        val removeWorkId = workList.studentWorkId
        for (index in 0 until itemData.size) {
            val eachItemData = itemData[index]
            val workItem = eachItemData.data
            if (eachItemData.type == ItemEntity.Type.TYPE_LIST && workItem is WorkList && TextUtils.equals(workItem.studentWorkId, removeWorkId)) {
                itemData.remove(eachItemData)
                notifyItemRemoved(index)
                return
            }
        }
    }

    /**
     * 根据位置获取项
     *
     * @param position 位置
     *
     * @return 项
     */
    fun getItem(position: Int): ItemEntity? {
        // Out-of-range positions give null instead of throwing.
        return if (position in 0 until itemData.size) {
            itemData[position]
        } else {
            null
        }
    }

    /**
     * 刷新相关项
     *
     * @param url 链接
     */
    fun refreshItem(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }

        for (index in 0 until itemData.size) {
            val eachItemData = itemData[index]
            val workItem = eachItemData.data
            if (eachItemData.type == ItemEntity.Type.TYPE_LIST && workItem is WorkList) {
                // 取消选中状态
                workItem.isSelected = false
                if (TextUtils.equals(workItem.contentUrl, url)) {
                    notifyItemChanged(index)
                    return
                }
            }
        }
    }

    /**
     * 刷新相关项
     *
     * @param event 相关数据
     */
    fun refreshItem(event: WorkListHelper.WorkListReloadEvent) {
        // Only the first row the event recognises gets its data replaced by event.handle and is
        // redrawn.
        for (index in 0 until itemData.size) {
            val eachItemData = itemData[index]
            val workItem = eachItemData.data
            if (eachItemData.type == ItemEntity.Type.TYPE_LIST && workItem is WorkList) {
                // 确定为当前项，则刷新
                if (event.isSame(workItem)) {
                    eachItemData.data = event.handle(workItem)
                    notifyItemChanged(index)
                    return
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return itemData.size
    }

    override fun getItemViewType(position: Int): Int {
        // The ordinal is mapped back through Type.values() when creating and binding, so both
        // sides depend on the same enum order.
        return getItem(position)?.type?.ordinal ?: super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemType = ItemEntity.Type.values()[viewType]
        return when (itemType) {
            ItemEntity.Type.TYPE_LIST -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_work_list, parent, false)
                WorkListViewHolder(view, onWorkClickListener, onRemoveItemListener, presenter)
            }
            ItemEntity.Type.TYPE_SPACE -> {

                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_work_space_index, parent, false)

                WorkIndexSpaceViewHolder(inflate)
            }
            else -> {
                throw NullPointerException("学生作业列表适配器创建ViewHolder的时候，发现未知的viewType = $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding happens only when holder and data classes both fit the type; otherwise the
        // holder stays unbound.
        val type = getItemViewType(position)
        val item = getItem(position)
        val data = item?.data

        when (ItemEntity.Type.values()[type]) {
            ItemEntity.Type.TYPE_LIST -> {
                if (data is WorkList && holder is WorkListViewHolder) {
                    holder.bindData(data)
                }
            }
            ItemEntity.Type.TYPE_SPACE -> {
                if (holder is WorkIndexSpaceViewHolder) {
                    holder.bindData()
                }

            }
            else -> {
            }
        }
    }

    /**
     * Shows the inflated spacer layout; bindData sets nothing.
     */
    private inner class WorkIndexSpaceViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        fun bindData(){
        }
    }
}

/*
 * Shows one day's homework list in a RecyclerView. Item lists are kept in a map keyed by the day
 * of `dateTime`, and every read and notification uses the current key, so reassigning `dateTime`
 * switches which list is shown. `setData` appends a batch to the day and redraws everything.
 * `replaceData` merges a fresh batch into the existing list by `studentWorkId` and sends
 * fine-grained change and insert notifications. View types are `ItemEntity.Type` ordinals, which
 * `onCreateViewHolder` and `onBindViewHolder` turn back into holders for work rows, "more" text
 * rows and spacer rows.
 */
package com.xh.acldstu.module.work.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.R
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.constants.WorkListShowCutoffTimeEnum
import com.xh.acldstu.module.work.holder.WorkListViewHolder
import com.xh.acldstu.module.work.listener.OnWorkListClickListener
import com.pribelio.component.base.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap
import org.joda.time.DateTime

/**
 * 作业列表适配器
 */
class WorkListAdapterExt(
    /**  日期 */
    var dateTime: DateTime) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**  截止时间的显示方式 */
    private var showCutoffTimeEnum: WorkListShowCutoffTimeEnum = WorkListShowCutoffTimeEnum.WORK_LIST_OTHER

    /**  作业的点击 */
    private var onWorkClickListener: WorkListViewHolder.OnWorkClickListener? = null

    /**  作业项的 presenter */
    private var presenter: BasePresenter<*>? = null

    /**
     * Use this constructor whenever work rows can appear; with only the primary constructor
     * `presenter` stays null, and `onCreateViewHolder` fails on `presenter!!` for a `TYPE_LIST`
     * row.
     */
    constructor(dateTime: DateTime, showCutoffTimeEnum: WorkListShowCutoffTimeEnum,
                onWorkClickListener: WorkListViewHolder.OnWorkClickListener?, presenter: BasePresenter<*>) : this(dateTime) {
        this.showCutoffTimeEnum = showCutoffTimeEnum
        this.onWorkClickListener = onWorkClickListener
        this.presenter = presenter
    }

    /**  作业数据，日期作为key */
    private val workDataMap = ConcurrentHashMap<String, MutableList<ItemEntity>>()

    /**
     * Formats only year, month and day, so any two `DateTime` values on the same calendar day
     * share one map entry.
     */
    private fun getKey(): String {
        return dateTime.toString("yyyyMMdd")
    }

    private fun getItemEntitiesOfDay(): MutableList<ItemEntity>? {
        return workDataMap[getKey()]
    }

    /**
     * Appends to the day's list rather than replacing it; null or empty input leaves the map
     * untouched, so an empty day never gets an entry.
     */
    private fun putItemEntitiesOfDay(data: MutableList<ItemEntity>?) {
        if (data != null && data.isNotEmpty()) {
            var newData = getItemEntitiesOfDay()
            if (newData == null) {
                newData = arrayListOf()
            }
            newData.addAll(data)
            // Writes the list back under the key, which is needed when the day had no list yet and
            // a new one was just created.
            workDataMap[getKey()] = newData
        }
    }

    /**
     * 获取[ItemEntity.Type.TYPE_LIST]的作业最大更新日期
     */
    val maxUpdateTime: Long
        get() {
            // Starts at 0, so 0 is returned when the day has no entry, no work items, or only
            // items whose `updateTime` is not above 0.
            var maxTime = 0L
            val itemEntities = getItemEntitiesOfDay()
            if (itemEntities.isNullOrEmpty()) {
                return maxTime
            }
            for (itemEntity in itemEntities) {
                val data = itemEntity!!.data
                if (itemEntity.type === ItemEntity.Type.TYPE_LIST && data is WorkList) {
                    if (maxTime < data.updateTime) {
                        maxTime = data.updateTime
                    }
                }
            }
            return maxTime
        }

    /**
     * Drops the lists for every day, not just the current one, and sends no notification.
     */
    fun clear() {
        workDataMap.clear()
    }

    /**
     * 设置新的数据，追加到当天已有数据后面
     */
    fun setData(workDatas: MutableList<ItemEntity>?) {
        // An empty batch is ignored and triggers no redraw.
        if (!Utils.isListEmpty(workDatas)) {
            putItemEntitiesOfDay(workDatas)
            notifyDataSetChanged()
        }
    }

    /**
     * 替换数据，如果列表variable的位置不变，则更新动画
     */
    @Synchronized
    fun replaceData(datas: MutableList<ItemEntity>?) {
        // An existing day list is mutated in place below, so row positions stay valid for the
        // partial notifications that follow.
        val itemEntities = getItemEntitiesOfDay()
        if (itemEntities != null && !Utils.isListEmpty(itemEntities)) {
            workDataMap[getKey()] = itemEntities
            removeCloseWorks(itemEntities)
            removeWorkTips(itemEntities)
            // With no incoming data, nothing is notified unless the day entry is dropped, which
            // happens only when no work item remains in it and makes getItemCount return 0.
            if (Utils.isListEmpty(datas)) {
                var hasWorkList = false
                for (itemEntity in itemEntities) {
                    val o = itemEntity!!.data
                    if (itemEntity.type === ItemEntity.Type.TYPE_LIST && o is WorkList) {
                        hasWorkList = true
                    }
                }
                if (hasWorkList) {
                    LogUtils.i(TAG, "没有更新数据，不通知界面重绘")
                } else {
                    LogUtils.i(TAG, "如果列表没有作业了，要全部清空掉")
                    workDataMap.remove(getKey())
                    notifyDataSetChanged()
                }
                //更新数据
            } else {
                // Holds incoming work rows keyed by `studentWorkId` in arrival order. A duplicate
                // id keeps its first position but takes the later entry. If several "more" text
                // items arrive, only the last is kept.
                val newWorkList = linkedMapOf<String, ItemEntity>()
                var newWorkMoreTextItem: ItemEntity? = null
                for (itemEntity in datas.orEmpty()) {
                    val o = itemEntity!!.data
                    if (itemEntity.type === ItemEntity.Type.TYPE_LIST && o is WorkList) {
                        newWorkList[o.studentWorkId] = itemEntity
                    } else if (itemEntity.type === ItemEntity.Type.TYPE_MORE_TEXT && o is String) {
                        newWorkMoreTextItem = itemEntity
                    }
                }

                // `beginIndex` becomes the index of the first work row. If the list has no work
                // row it stays 1, so new work is inserted after the first row; the list is known
                // to be non-empty here, so index 1 is always valid.
                var begin = false
                var beginIndex = 1
                var existMoreTextItem = false
                val changePositionList = arrayListOf<Int>()
                for (index in itemEntities.indices) {
                    val itemEntity = itemEntities[index]
                    val o = itemEntity!!.data
                    if (itemEntity.type === ItemEntity.Type.TYPE_LIST && o is WorkList) {
                        if (!begin) {
                            begin = true
                            beginIndex = index
                        }
                        // A matching id replaces the row in place and is removed from the map, so
                        // only work that is not already listed remains to be inserted afterwards.
                        val newItemEntity = newWorkList[o.studentWorkId]
                        if (newItemEntity != null) {
                            itemEntities[index] = newItemEntity
                            changePositionList.add(index)
                            newWorkList.remove(o.studentWorkId)
                        }
                    } else if (itemEntity.type === ItemEntity.Type.TYPE_MORE_TEXT && o is String) {
                        if (newWorkMoreTextItem != null) {
                            itemEntities[index] = newWorkMoreTextItem
                            changePositionList.add(index)
                            existMoreTextItem = true
                        }
                    }
                }
                //刷新变化了的位置
                for (change in changePositionList) {
                    notifyItemChanged(change)
                }
                // Example: the list is [space, A, B, more] and the incoming batch is [B', C,
                // more']. B and more are replaced at 2 and 3, then C is inserted at beginIndex 1,
                // giving [space, C, A, B', more'].
                val newItems = newWorkList.values
                for (index in newItems.indices) {
                    itemEntities.add(beginIndex + index, newItems.elementAt(index))
                }
                //插入新的进来位置
                if (newItems.isNotEmpty()) {
                    notifyItemRangeInserted(beginIndex, newItems.size)
                }
                //插入更多文本数据
                if (newWorkMoreTextItem != null && !existMoreTextItem) {
                    // An incoming "more" text with no existing "more" row in the list is appended
                    // as the last row.
                    itemEntities.add(newWorkMoreTextItem)
                    notifyItemInserted(itemEntities.size - 1)
                }
            }
            //没有数据
        } else {
            // With no existing rows for the day, the batch is simply appended through `setData`,
            // which does nothing if it is empty.
            LogUtils.i(TAG, "直接显示数据")
            //如果没有数据了，设置新数据
            setData(datas)
        }
    }

    // 当前不做处理
    private fun removeCloseWorks(itemEntities: MutableList<ItemEntity>?) {
    }


    // 当前不做处理
    private fun removeWorkTips(itemEntities: MutableList<ItemEntity>?) {
    }

    /**
     * 获取指定作业所在的位置，找不到时返回0
     */
    fun getScrollPosition(lastStudentWorkId: String?): Int {
        // Each work row passed before the match has its selected flag cleared; rows after the
        // match keep their flag. An empty id, a missing day or no match all return 0.
        if (!TextUtils.isEmpty(lastStudentWorkId)) {
            val itemEntities = getItemEntitiesOfDay()
            if (itemEntities != null) {
                for (index in itemEntities.indices) {
                    val itemEntity = itemEntities[index]
                    val o = itemEntity!!.data
                    if (itemEntity.type === ItemEntity.Type.TYPE_LIST && o is WorkList) {
                        o.setSelected(false)
                        if (TextUtils.equals(o.studentWorkId, lastStudentWorkId)) {
                            return index
                        }
                    }
                }
            }
        }
        return 0
    }

    /**
     * 获取数据
     */
    fun getItem(position: Int): ItemEntity? {
        val itemEntities = getItemEntitiesOfDay()
        if (itemEntities == null) {
            return null
        }
        if (position >= 0 && position < itemEntities.size) {
            return itemEntities[position]
        }
        return null
    }

    /**
     * 刷新内容地址对应的item
     */
    fun refreshItem(url: String?) {
        // Works like `getScrollPosition` but matches on `contentUrl`: it clears selection on the
        // rows scanned and redraws only the first matching row.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val itemEntities = getItemEntitiesOfDay() ?: return
        for (itemEntityIndex in itemEntities.indices) {
            val itemEntity = itemEntities[itemEntityIndex]
            val o = itemEntity!!.data
            if (itemEntity.type === ItemEntity.Type.TYPE_LIST && o is WorkList) {
                o.setSelected(false)
                if (TextUtils.equals(o.contentUrl, url)) {
                    //通知刷新
                    notifyItemChanged(itemEntityIndex)
                    break
                }
            }
        }
    }

    override fun getItemCount(): Int {
        val itemEntities = getItemEntitiesOfDay()
        return itemEntities?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Uses the enum ordinal so `onCreateViewHolder` can index `values()` with it; an
        // out-of-range position falls back to the default type 0.
        return item?.type?.ordinal ?: super.getItemViewType(position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = ItemEntity.Type.values()[viewType]
        when (type) {
            ItemEntity.Type.TYPE_LIST -> {
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_work_list, parent, false)
                // The click position is looked up by identity of the `WorkList` object in the
                // current day's list at click time, and is -1 if that object has since been
                // replaced.
                return WorkListViewHolder(view, object : OnWorkListClickListener {
                    override fun onClickWork(workList: WorkList?) {
                        val items = getItemEntitiesOfDay()
                        if (workList != null && items != null) onWorkClickListener?.onWorkClick(items.indexOfFirst { it.data === workList }, workList)
                    }

                    override fun onClickOverTimeExam(workList: WorkList?) {}
                }, null, presenter!!)
            }
            ItemEntity.Type.TYPE_MORE_TEXT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_work_more_text, parent, false)
                return WorkMoreTextViewHolder(view)
            }
            ItemEntity.Type.TYPE_SPACE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_work_space, parent, false)
                return WorkSpaceViewHolder(view)
            }
            else -> throw NullPointerException("学生作业列表适配器创建ViewHolder的时候，发现未知的viewType = $viewType")
        }
    }

    /**
     * A holder is bound only when both the holder class and the data class match the row type;
     * otherwise it keeps its old content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        val item = getItem(position)
        val o = item?.data
        val type = ItemEntity.Type.values()[itemViewType]
        when (type) {
            ItemEntity.Type.TYPE_LIST -> {
                if (holder is WorkListViewHolder && o is WorkList) {
                    holder.bindData(o)
                }
            }
            ItemEntity.Type.TYPE_MORE_TEXT -> {
                if (holder is WorkMoreTextViewHolder && o is String) {
                    holder.bindData(o)
                }
            }
            ItemEntity.Type.TYPE_SPACE -> {
                if (holder is WorkSpaceViewHolder) {
                    holder.bindData()
                }
            }
            else -> {}
        }
    }

    /**
     * Shows the `String` payload of a `TYPE_MORE_TEXT` row; the text view is looked up once when
     * the holder is created.
     */
    private inner class WorkMoreTextViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val tvMoreText: TextView = rootView.findViewById<View>(R.id.tvMoreText) as TextView

        fun bindData(text: String) {
            tvMoreText.text = text
        }
    }

    /**
     * Holds a spacer row whose layout needs no data, so binding does nothing.
     */
    private inner class WorkSpaceViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        fun bindData() {}
    }
}

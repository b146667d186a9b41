package com.xh.acldlib.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.xh.acldlib.base.adapter.baseholder.BaseCustomHolder

/**
 * Every item is inflated from this single layoutId. onCreateViewHolder ignores viewType, so all
 * rows share one layout.
 */
abstract class BaseCustomAdapter <T: Any,VH : BaseCustomHolder>(var layoutId: Int) : RecyclerView.Adapter<VH>() {
    val dataList:MutableList<T>? = ArrayList()   // 数据集合
    private var context:Context? = null

    constructor(layoutId: Int, context:Context?):this(layoutId){
        this.context = context
    }

    /**
     * A null or empty data list leaves the adapter empty. Items are copied into the adapter's own
     * list, so later adds or removes on the caller's list do not show here.
     */
    constructor(layoutId: Int,data:MutableList<T>?,context: Context?):this(layoutId){
        this.context = context
        data?.let {
            if (it.isNotEmpty()){
                this.dataList?.addAll(it)
            }
        }
    }
    override fun onBindViewHolder(holder: VH, position: Int) {
        // position must be below dataList's size, or get() throws.
        onBindBaseViewHolder(holder, position, dataList?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so the row's layout params resolve against it. Without a context given, the
        // parent's is used.
        val itemView = LayoutInflater.from(context ?: parent.context).inflate(layoutId, parent, false)
        return onCreateBaseViewHolder(itemView)
    }

    /**
     * Convert 绑定ViewHolder
     * @param holder ViewHolder
     * @param pos 下标数值
     * @param item 单项数据
     */
    abstract fun onBindBaseViewHolder(holder: VH, pos:Int, item: T?)

    /**
     * 创建ViewHolder
     * @param view
     * @return VH
     */
    abstract fun onCreateBaseViewHolder(view: View):VH

    /**
     * 设置数据
     * @param newDataList
     */
    fun setData(newDataList: MutableList<T>?) {
        dataList?.clear()
        notifyItemRangeChanged(0, dataList?.size ?: 0)
        if (newDataList != null) {
            dataList?.addAll(newDataList)
        }
        notifyDataSetChanged()
    }

    /**
     * 添加数据
     * @param newDataList
     */
    fun addData(newDataList: MutableList<T>?) {
        // start is read before appending, so it is the index of the first new item. For example,
        // 10 rows plus 5 new gives start 10 and count 5.
        val start: Int = getItemCount()
        if (newDataList != null) {
            dataList?.addAll(newDataList)
        }
        notifyItemRangeInserted(start, newDataList?.size ?: 0)
    }

    /**
     * 清除数据
     */
    fun clear() {
        dataList?.clear()
    }


    /**
     *获取数量
     * @return Int
     */
    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    // 注册长按事件
    interface OnItemLongClickListener<A> {
        fun onItemLongClick(view: View, item: A)
    }

    // 注册点击事件
    interface OnItemClickListener<A> {
        fun onItemClick(view: View, item: A, pos: Int)
    }
}

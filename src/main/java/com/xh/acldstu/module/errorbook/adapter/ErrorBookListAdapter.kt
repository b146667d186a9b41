/*
 * Shows error-book questions in a RecyclerView with one extra footer row after the data.
 * getItemCount and getItemViewType reserve the last position for the footer, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder passes the shared edit and
 * selection state to question holders, and gives the footer a flag computed from contentMode and
 * the paging fields.
 */
package com.xh.acldstu.module.errorbook.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.xh.acldlib.base.adapter.BaseCustomAdapter
import com.xh.acldlib.base.adapter.baseholder.BaseCustomHolder
import com.xh.acldstu.R
import com.xh.acldstu.module.errorbook.adapter.holder.ErrorQuestionFooterHolder
import com.xh.acldstu.module.errorbook.adapter.holder.ErrorQuestionHolder
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion

class ErrorBookListAdapter constructor(context: Context,layoutId: Int): BaseCustomAdapter<ErrorBookQuestion, BaseCustomHolder>(layoutId, context) {
    private val TYPE_ITEM_FOOTER = 1 //底部View
    private var TYPE_ITEM_NORMAL = 0

    var isModify: Boolean = false
    /**
     * Passed by reference to every question holder on bind, along with isModify and
     * wrongStateQuestionIds.
     */
    var selectQuestionIds: Set<String> = mutableSetOf()
    var wrongStateQuestionIds: ArrayList<String> = ArrayList()
    var isHaveNext: Boolean = false
    var allCount: Long? = 0
    /** 列表展示mode */
    var contentMode:Int = 1

    //选择事件
    var itemClickListener: IOnErrorBookItemClickListener? = null

    //长按事件
    var itemLongClickListener: OnItemLongClickListener<ErrorBookQuestion>? = null

    //加载更多按钮点击事件
    var loadMoreClickListener: IOnErrorBookLoadMoreListener? = null


    /**
     * 向集合追加数据的方法
     */
    fun replaceData(newData: List<ErrorBookQuestion>?) {
        // Appends rather than replacing: null or empty input is skipped, and the adapter is not
        // notified here.
        if (newData?.isNotEmpty() == true){
            dataList?.addAll(newData)
        }
    }

    override fun onCreateBaseViewHolder(view: View): ErrorQuestionHolder {
        return ErrorQuestionHolder(view) }

    override fun getItemCount(): Int {
        // One more than the data size for the footer, e.g. 3 questions give 4 rows; a null list
        // gives 0 rows.
        return dataList?.size?.plus(1) ?: 0
    }


    override fun getItemViewType(position: Int): Int {
        // Only the last position is the footer: with 4 rows, positions 0 to 2 are questions and 3
        // is the footer.
        return if (position+1 < itemCount) {
            TYPE_ITEM_NORMAL
        } else {
            TYPE_ITEM_FOOTER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCustomHolder {
        val view: View
        // Each branch assigns the view for its holder; any view type other than the two constants
        // throws.
        return if (viewType == TYPE_ITEM_NORMAL) {
            view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            ErrorQuestionHolder(view)
        } else if (viewType == TYPE_ITEM_FOOTER) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_footer_error_list, parent, false)
            ErrorQuestionFooterHolder(view)
        } else {
            throw TypeNotPresentException("未知类型异常", null)
        }
    }

    override fun onBindViewHolder(holder: BaseCustomHolder, position: Int) {
        if (holder is ErrorQuestionFooterHolder) {
            val isShowLoadMore = when (contentMode) {
                // In mode 1 the flag is true once the loaded count reaches allCount, e.g. 20
                // loaded of 50 gives false; other modes use the inverse of isHaveNext.
                1-> { (dataList?.size?:0) >= (allCount ?:0L)}
                else -> { !isHaveNext }
            }
            holder.setData(isShowLoadMore, loadMoreClickListener)
        } else if (holder is ErrorQuestionHolder) {
            // The position maps straight to the data index, since the footer is always last.
            holder.setData(dataList?.get(position), position,
                isModify, selectQuestionIds, wrongStateQuestionIds, itemClickListener, itemLongClickListener)
        }
    }

    /**
     * All binding happens in onBindViewHolder, so this stays empty.
     */
    override fun onBindBaseViewHolder(vh: BaseCustomHolder, pos: Int, t: ErrorBookQuestion?) {

    }

    override fun onViewAttachedToWindow(holder: BaseCustomHolder) {
        super.onViewAttachedToWindow(holder)
        //StaggeredGridLayoutManager兼容处理
        val layoutParams = holder.itemView.layoutParams
        // In a staggered grid, the footer is set to span every column.
        if (layoutParams != null && layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            //获取item类型
            if (getItemViewType(holder.layoutPosition) == TYPE_ITEM_FOOTER) {
                //如果是尾布局，则设置充满整行
                layoutParams.isFullSpan = true
            }
        }
    }


    /**
     * 全部内容点击事件监听
     */
    interface IOnErrorBookItemClickListener {
        fun onErrorBookItemClick(pos: Int, bean: ErrorBookQuestion?)
    }

    /**
     * 加载更多按钮回调
     */
    interface IOnErrorBookLoadMoreListener {
        fun loadMore()
    }
}

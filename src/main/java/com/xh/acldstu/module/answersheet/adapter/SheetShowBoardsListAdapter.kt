/*
 * Shows a list of SheetShowBoardsListBean rows in a RecyclerView, each drawn by a
 * ShowBoardsListViewHolder. replaceAll swaps in the whole list and the shared map, then redraws
 * every row. point, niming, isSupportSmallTopic and onCallBack are copied into a holder only when
 * it is bound, so changing them affects only rows bound later unless the adapter is refreshed.
 */
package com.xh.acldstu.module.answersheet.adapter

import android.content.Context
import android.graphics.Point
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldstu.R
import com.xh.acldstu.module.answersheet.adapter.viewholder.ShowBoardsListViewHolder
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsListBean
import com.pribelio.component.base.wrapper.inflate

class SheetShowBoardsListAdapter(
    val questionType: SheetQuestionType,
    val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var isSupportSmallTopic = false
    var point: Point? = null
    var niming = false

    private val datas: MutableList<SheetShowBoardsListBean> = ArrayList()

    private var map: MutableMap<String, Boolean>? = null


    var onCallBack: CallBack? = null

    interface CallBack {
        fun onPlay(item: SheetShowBoardsListBean?, item1SheetRecordingAudioBean:  SheetRecordingAudioBean)
    }


    /**
     * The list is cleared before the collection is checked, so a null or empty collection leaves
     * it empty; map is replaced even when null.
     */
    fun replaceAll(mutableMap: MutableMap<String, Boolean>?, collection: List<SheetShowBoardsListBean>?) {
        datas.clear()
        map=mutableMap
        if (collection != null && collection.isNotEmpty()) {
            datas.addAll(collection)
        }
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShowBoardsListViewHolder(parent.inflate(R.layout.item_sheet_show_broads_list),questionType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder builds only ShowBoardsListViewHolder, so this cast holds for every
        // row.
        holder as ShowBoardsListViewHolder
        // Holders are recycled, so the callback and point are set again on each bind.
        holder.onCallBack = onCallBack
        holder.point = point
        holder.setData(map,datas[position],isSupportSmallTopic,niming,context)
    }
}

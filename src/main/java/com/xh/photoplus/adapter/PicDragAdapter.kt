/*
 * Backs a list of image paths or URLs loaded with Glide, where each cell has a delete icon and can
 * be dragged to reorder. PicDragAdapter owns the data list and reports deletions through
 * IPicDragCallback. MyItemTouchHelperCallback, attached through an ItemTouchHelper, swaps entries
 * in that same list during a drag. It reports each swap and the end of the drag through
 * IOnItemMove, and lifts the dragged cell while it is held.
 */
package com.xh.photoplus.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R
import com.xh.xhcore.common.util.DensityUtil

import java.util.Collections

/**
 * Description:图片拖动排序
 */
class PicDragAdapter(var callback: IPicDragCallback) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_pic_drag, null) {
    init {
        AppMethodBeat.i(56567)
        AppMethodBeat.o(56567)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        AppMethodBeat.i(56570)
        val imgView = holder.getView<ImageView>(R.id.iv_pic)
        Glide.with(imgView.context).load(item).into(imgView)
        holder.getView<ImageView>(R.id.iv_delete).setOnClickListener { v: View? ->
            AppMethodBeat.i(56572)
            // remove(item) drops the first entry equal to the bound string rather than using a
            // position, so with duplicate paths the earliest copy goes. All cells are refreshed
            // before onChange fires.
            this@PicDragAdapter.data.remove(item)
            notifyDataSetChanged()
            callback.onChange()
            AppMethodBeat.o(56572)
        }
        AppMethodBeat.o(56570)
    }

    class MyItemTouchHelperCallback internal constructor(var moveCallback: IOnItemMove) : ItemTouchHelper.Callback() {
        /**
         * Becomes true after the first successful swap, and nothing in this class sets it back to
         * false.
         */
        var onMove = false

        init {
            AppMethodBeat.i(56545)
            AppMethodBeat.o(56545)
        }

        //回调中返回
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            AppMethodBeat.i(56555)
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT //只要是上下左右滑动，均为可拖动
            // Swiping is disabled, so onSwiped only logs.
            val swipeFlags = 0
            val returnFlags = makeMovementFlags(dragFlags, swipeFlags)
            AppMethodBeat.o(56555)
            return returnFlags
        }

        //拖动过程中不断回调(移动过程中列表顺序的改变)
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            AppMethodBeat.i(56556)
            try {
                val oldPosition = viewHolder.adapterPosition
                val newPosition = target.adapterPosition
                // A different adapter type throws ClassCastException here. The catch turns that,
                // or an out-of-range swap, into a false return, which refuses the move.
                val recyclerAdapter = recyclerView.adapter as PicDragAdapter
                if (recyclerAdapter.data != null) {
                    // Each onMove call swaps two neighbouring positions, moving the dragged item
                    // one step at a time. For example, dragging index 0 over index 1 turns [a, b]
                    // into [b, a].
                    Collections.swap(recyclerAdapter.data, oldPosition, newPosition)
                    if (moveCallback != null) {
                        // After the swap, data[oldPosition] holds the target's item and
                        // data[newPosition] holds the dragged one, so in that example onItemMove
                        // gets (b, a).
                        moveCallback!!.onItemMove(recyclerAdapter.data[oldPosition], recyclerAdapter.data[newPosition])
                    }
                    recyclerAdapter.notifyItemMoved(oldPosition, newPosition)
                    onMove = true
                    AppMethodBeat.o(56556)
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppMethodBeat.o(56556)
            return false
        }

        //滑动
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            AppMethodBeat.i(56557)
            Log.d("xhhyjtest", "onSwiped:direction:$direction")
            AppMethodBeat.o(56557)
        }

        //手指按下或者松开
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            AppMethodBeat.i(56559)
            super.onSelectedChanged(viewHolder, actionState)
            //拖动时抬高条目
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                if (viewHolder?.itemView != null) {
                    val layout: ConstraintLayout? = viewHolder.itemView.findViewById(R.id.cl_main)
                    if (layout != null) {
                        // Elevation and translationZ of 5dp in pixels lift the cl_main layout
                        // while the drag is active. Cells without cl_main are left unchanged.
                        layout.elevation = DensityUtil.dp2px(5f).toFloat()
                        layout.translationZ = DensityUtil.dp2px(5f).toFloat()
                    }
                }
            }
            AppMethodBeat.o(56559)
        }

        //动画执行结束
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            AppMethodBeat.i(56561)
            super.clearView(recyclerView, viewHolder)
            // Undoes the lift from onSelectedChanged and also clears the background, then notifies
            // moveCallback through onMoveEnd.
            if (viewHolder.itemView != null) {
                val layout: ConstraintLayout? = viewHolder.itemView.findViewById(R.id.cl_main)
                if (layout != null) {
                    layout.elevation = 0f
                    layout.setTranslationZ(0f)
                    layout.setBackground(null)
                }
            }
            if (moveCallback != null) moveCallback?.onMoveEnd()
            AppMethodBeat.o(56561)
        }

    }

    /**
     * recyclerView move回调
     */
    interface IOnItemMove {
        /**
         * Receives the two items in their new slots after each single step of a drag.
         */
        fun onItemMove(fromId: String, toId: String)
        fun onMoveEnd()
    }

    interface IPicDragCallback {
        /**
         * Called after a cell has been deleted and the list refreshed.
         */
        fun onChange()
    }

}

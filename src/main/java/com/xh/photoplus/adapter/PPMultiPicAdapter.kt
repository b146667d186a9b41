/*
 * Shows a list of image Uris in a RecyclerView, decoding each into a bitmap on bind. When
 * isShowSpace is true, each row gets 66dp side margins, a delete button, up/down swap arrows and a
 * click callback; otherwise margins are set to zero and those controls are hidden. Delete and swap
 * edit the base class's dataList in place and then notify the adapter. onNoDataListener fires once
 * a delete leaves the list empty.
 */
package com.xh.photoplus.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R
import com.xh.photoplus.base.PPBaseRecyclerAdapter
import com.xh.photoplus.ext.gone
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.showView
import com.xh.photoplus.ext.visible
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.xhcore.common.util.DensityUtil

/**
 * 说明：多张图片的适配器
 */
class PPMultiPicAdapter(
    list: List<Uri> = emptyList(),
    /**
     * 是否显示交换和删除区域
     */
    private val isShowSpace: Boolean = true,
    /**
     * Item点击回调
     */
    private val onItemClickListener: ((Uri, Int) -> Unit)? = null,
    /**
     * 无数据监听
     */
    private val onNoDataListener: (() -> Unit)? = null
) : PPBaseRecyclerAdapter<Uri, PPMultiPicAdapter.MultiPictureViewHolder>(list) {

    companion object {
        /**
         * Computed once, when the companion is first used, as a pixel value converted from 66dp.
         */
        val MARGIN66 = DensityUtil.dp2px(66f)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiPictureViewHolder {
        return MultiPictureViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pp_item_multi_picture, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MultiPictureViewHolder, position: Int) {
        val uri = getItem(position)
        uri?.let {
            // The bitmap is decoded on the calling thread every time a row is bound.
            holder.cameraImg.setImageBitmap(PPImageHelper.getBitmap(holder.cameraImg.context, it))
            if (isShowSpace) {
                handleCameraImgMargin(holder, MARGIN66)
                handleSwapArrowVisible(holder)
                // 删除按钮
                holder.deleteImg.visible()
                // The click lambdas capture the position at bind time. Delete therefore rebinds
                // every row, so that each row's handlers pick up its new index.
                holder.deleteImg.onClick {
                    handleImgDelete(position)
                }
                holder.itemView.onClick {
                    onItemClickListener?.invoke(uri, position)
                }
                // 交换
                holder.topSwap.onClick {
                    // On row 0 this asks for index -1, which swapImage rejects.
                    swapImage(position - 1, position)
                }
                holder.bottomSwap.onClick {
                    swapImage(position, position + 1)
                }
            } else {
                handleCameraImgMargin(holder, 0)
                holder.topSwap.gone()
                holder.bottomSwap.gone()
                holder.deleteImg.gone()
            }
        }
    }
    /**
     * 处理删除
     */
    private fun handleImgDelete(position: Int) {
        // Removing the item shifts every later row up by one, which is why notifyDataSetChanged is
        // used instead of a single-item notification.
        dataList.removeAt(position)
        notifyDataSetChanged()
        if (dataList.isEmpty()) {
            onNoDataListener?.let { it() }
        }
    }

    /**
     * 处理CameraImage左右边距
     */
    private fun handleCameraImgMargin(holder: MultiPictureViewHolder, margin: Int) {
        // 处理左右边距
        val params = holder.cameraImg.layoutParams as ConstraintLayout.LayoutParams
        // The params are rewritten only when at least one side differs from MARGIN66. For example,
        // a view whose margins are already 66dp on both sides is left as it is.
        if (params.leftMargin != MARGIN66 || params.rightMargin != MARGIN66) {
            params.leftMargin = margin
            params.rightMargin = margin
            holder.cameraImg.layoutParams = params
        }
    }

    /**
     * 处理交换箭头的可见性
     */
    private fun handleSwapArrowVisible(holder: MultiPictureViewHolder) {
        // For a single item, position 0 matches the first branch before itemCount - 1 (also 0) is
        // checked, so both arrows end up hidden.
        when (holder.adapterPosition) {
            0 -> {
                holder.topSwap.gone()
                holder.bottomSwap.showView(if (itemCount == 1) false else true)
            }
            itemCount - 1 -> {
                holder.topSwap.visible()
                holder.bottomSwap.gone()
            }
            else -> {
                holder.topSwap.visible()
                holder.bottomSwap.visible()
            }
        }
    }

    /**
     * 交换图片
     */
    private fun swapImage(index1: Int, index2: Int) {
        val itemCount = itemCount
        // This catches the bottom arrow on the last row, which would ask for index itemCount.
        if (index1 !in 0 until itemCount || index2 !in 0 until itemCount) {
            PPLog.w("[PP]::", "无效交换索引！$index1，$index2")
            return
        }
        val uri1 = getItem(index1)
        uri1?.let {
            val uri2 = getItem(index2)
            uri2?.let {
                // The swap happens only if both items are non-null.
                dataList[index1] = uri2
                dataList[index2] = uri1
                // Only the two swapped rows are rebound. Every other row keeps its index, so the
                // positions their handlers captured stay correct.
                notifyItemChanged(index1)
                notifyItemChanged(index2)
            }
        }
    }

    /**
     * ViewHolder
     */
    inner class MultiPictureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder and reused on every rebind.
         */
        val topSwap: ImageView = itemView.findViewById(R.id.topSwap)
        val bottomSwap: ImageView = itemView.findViewById(R.id.bottomSwap)
        val cameraImg: ImageView = itemView.findViewById(R.id.cameraImg)
        val deleteImg: ImageView = itemView.findViewById(R.id.deleteImg)
    }
}

/*
 * Shows image URIs as rows, decoding each bitmap through PPImageHelper. When isShowSpace is true,
 * each row also gets delete, edit and up/down swap controls that edit the base adapter's dataList
 * in place. Deleting refreshes every row and calls onNoDataListener once the list is empty, while
 * swapping exchanges two entries and rebinds only those two rows. With isShowSpace false the rows
 * only display images, with zero side margins.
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
 * The list goes to the base adapter, and every edit below changes its dataList.
 * onItemClickListener receives the URI and row index of the tapped edit icon.
 */
class PPMultiPicAdapter2(
        list: List<Uri> = emptyList(),
        private val isShowSpace: Boolean = true,
        private val onItemClickListener: ((uri: Uri, pos: Int) -> Unit)? = null,
        private val onNoDataListener: (() -> Unit)? = null
) : PPBaseRecyclerAdapter<Uri, PPMultiPicAdapter2.MultiPictureViewHolder2>(list) {

    companion object {
        init {
            AppMethodBeat.i(56536)
            AppMethodBeat.o(56536)
        }

        /**
         * Computed once, when the companion is first used, as 66dp converted to pixels for the
         * current display density.
         */
        private val margin66 = DensityUtil.dp2px(66f)
        val MARGIN66: Int
            get() {
                AppMethodBeat.i(56473)
                AppMethodBeat.o(56473)
                return margin66
            }

    }

    init {
        AppMethodBeat.i(56519)
        AppMethodBeat.o(56519)
    }

    inner class MultiPictureViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            AppMethodBeat.i(56481)
            AppMethodBeat.o(56481)
        }

        val topSwap: ImageView = itemView.findViewById(R.id.topSwap)
        val bottomSwap: ImageView = itemView.findViewById(R.id.bottomSwap)
        val cameraImg: ImageView = itemView.findViewById(R.id.cameraImg)
        val deleteImg: ImageView = itemView.findViewById(R.id.deleteImg)
        val editImg: ImageView = itemView.findViewById(R.id.editImg)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiPictureViewHolder2 {
        AppMethodBeat.i(56524)
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.pp_item_multi_picture2, parent, false)
        val multiPictureViewHolder = MultiPictureViewHolder2(itemView)
        AppMethodBeat.o(56524)
        return multiPictureViewHolder
    }

    override fun onBindViewHolder(holder: MultiPictureViewHolder2, position: Int) {
        AppMethodBeat.i(56525)
        // When getItem returns null nothing is set, so a recycled view keeps whatever it last
        // showed.
        getItem(position)?.let { uri ->
            val bitmap = PPImageHelper.getBitmap(holder.cameraImg.context, uri)
            holder.cameraImg.setImageBitmap(bitmap)
            if (isShowSpace) {
                handleCameraImgMargin(holder, margin66)
                handleSwapArrowVisible(holder)
                holder.deleteImg.visible()
                holder.editImg.visible()
                // The click lambdas capture position at bind time. The full refresh after a delete
                // and the notifyItemChanged calls after a swap rebind the affected rows, so they
                // pick up their new index.
                holder.deleteImg.onClick {
                    handleImgDelete(position)
                }
                holder.editImg.onClick {
                    onItemClickListener?.invoke(uri, position)
                }
                // On row 0 this asks for index -1, which swapImage rejects. handleSwapArrowVisible
                // hides this arrow there anyway.
                holder.topSwap.onClick {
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
                holder.editImg.gone()
            }
        }
        AppMethodBeat.o(56525)
    }

    private fun handleImgDelete(position: Int) {
        AppMethodBeat.i(56526)
        dataList.removeAt(position)
        notifyDataSetChanged()
        if (dataList.isEmpty()) {
            onNoDataListener?.invoke()
        }
        AppMethodBeat.o(56526)
    }

    private fun handleCameraImgMargin(holder: MultiPictureViewHolder2, margin: Int) {
        AppMethodBeat.i(56527)
        val cameraImg = holder.cameraImg
        val cameraImgParams = cameraImg.layoutParams as ConstraintLayout.LayoutParams
        // Assigning layoutParams back is what applies new margins. That step is skipped whenever
        // both margins already equal margin66, whatever margin is requested.
        if (!(cameraImgParams.leftMargin == margin66 && cameraImgParams.rightMargin == margin66)) {
            cameraImgParams.leftMargin = margin
            cameraImgParams.rightMargin = margin
            cameraImg.layoutParams = cameraImgParams
        }
        AppMethodBeat.o(56527)
    }

    private fun handleSwapArrowVisible(holder: MultiPictureViewHolder2) {
        AppMethodBeat.i(56528)
        // With 3 items, row 0 hides the up arrow and shows the down one, row 2 shows up and hides
        // down, and row 1 shows both. For a single item, showView receives itemCount != 1, which
        // is false.
        if (holder.adapterPosition == 0) {
            holder.topSwap.gone()
            holder.bottomSwap.showView(itemCount != 1)
        } else if (holder.adapterPosition == itemCount - 1) {
            holder.topSwap.visible()
            holder.bottomSwap.gone()
        } else {
            holder.topSwap.visible()
            holder.bottomSwap.visible()
        }
        AppMethodBeat.o(56528)
    }

    private fun swapImage(index1: Int, index2: Int) {
        AppMethodBeat.i(56529)
        val count = itemCount
        // Both indices must lie in 0 until itemCount. For example, with 4 items the last row's
        // down arrow calls swapImage(3, 4), which is logged and ignored.
        if ((index1 !in 0 until count)
                || (index2 !in 0 until count)) {
            PPLog.w("[PP]::", "无效交换索引！$index1，$index2")
            AppMethodBeat.o(56529)
            return
        }
        // The swap happens only when both entries are non-null. The early return inside keeps the
        // closing o call from running a second time.
        getItem(index1)?.let { uri1 ->
            getItem(index2)?.let { uri2 ->
                dataList[index1] = uri2
                dataList[index2] = uri1
                notifyItemChanged(index1)
                notifyItemChanged(index2)
                AppMethodBeat.o(56529)
                return
            }
        }
        AppMethodBeat.o(56529)
    }

}

/*
 * Shows a horizontal strip of preview thumbnails for a list of LocalMedia, with exactly one row
 * marked as selected through curSelectedIndex. The owner learns of each selection through
 * onImageClick: once at construction for index 0, on each click of a different row, and again
 * after a deletion. Selection changes reach the two affected rows as Boolean payloads, so only
 * their selection frame is toggled and the image is not reloaded. onDeleteSelected removes the
 * selected item and moves the selection back to the first row.
 */
package com.xh.photoplus.album.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.xh.photoplus.R
import com.xh.photoplus.album.entity.LocalMedia
import com.xh.photoplus.album.utils.SdkVersionUtils
import com.xh.photoplus.base.PPBaseRecyclerAdapter
import com.xh.photoplus.ext.onClick

import java.io.File

internal class PPAlbumPreviewImageAdapter(imageList: ArrayList<LocalMedia>, private val onImageClick: ((Int, LocalMedia) -> Unit)? = null) :
    PPBaseRecyclerAdapter<LocalMedia, RecyclerView.ViewHolder>(imageList) {

    /**
     * Index of the highlighted row; only this adapter changes it.
     */
    var curSelectedIndex = 0
        private set

    /**
     * Reports the initial selection right away, before any row is bound, so the owner can show the
     * first image without waiting for a click.
     */
    init {
        getItem(curSelectedIndex)?.let {
            onImageClick?.invoke(curSelectedIndex, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return onCreateAlbumPreviewImageHolder(parent, viewType)
    }

    fun onCreateAlbumPreviewImageHolder(parent: ViewGroup, viewType: Int): AlbumPreviewImageHolder {
        return AlbumPreviewImageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.pp_album_item_preview_image, parent, false)
        )
    }

    /**
     * The casts hold because onCreateViewHolder only ever creates AlbumPreviewImageHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder as AlbumPreviewImageHolder, position, payloads)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder as AlbumPreviewImageHolder, position)
    }

    fun onBindViewHolder(holder: AlbumPreviewImageHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Any payload that is not a Boolean is ignored and the row keeps its current state.
            if (payloads[0] !is Boolean) {
                return
            }
            val isSelected = payloads[0] as Boolean
            holder.albumPreviewImageSelectView.isSelected = isSelected
        }

    }

    fun onBindViewHolder(holder: AlbumPreviewImageHolder, position: Int) {
        val item = getItem(position) ?: return
        // A full bind recomputes the frame from curSelectedIndex, so rows rebound after a notify
        // without payload still show the right selection.
        holder.albumPreviewImageSelectView.isSelected = curSelectedIndex == position
        holder.albumPreviewImageIv.let {
            // When SdkVersionUtils.isQ() is true the media path is passed to Coil, otherwise a
            // File built from realPath.
            val path = if (SdkVersionUtils.isQ()) item.path else File(item.realPath)
            // 使用图片加载库加载图片
            val imageLoader = Coil.imageLoader(it.context)
            val request = ImageRequest.Builder(it.context)
                .data(path)
                .target(it)
                .size(152, 152)
                .placeholder(R.drawable.pp_shape_rec_dcdcdc)  // 占位图
                .error(R.drawable.pp_ic_xh)
                .build()
            imageLoader.enqueue(request)
        }

        holder.itemView.onClick {
            // Clicking the row that is already selected does nothing, so the callback is not fired
            // twice for the same image.
            if(curSelectedIndex == position)return@onClick
            val preSelectedIndex = curSelectedIndex
            curSelectedIndex = holder.bindingAdapterPosition
            onImageClick?.invoke(curSelectedIndex, item)
            // For example, moving from row 0 to row 3 sends true to row 3 and false to row 0, and
            // each then takes the payload branch.
            notifyItemChanged(curSelectedIndex, true) // 刷新新选中的item
            notifyItemChanged(preSelectedIndex, false)
        }
    }

    /**
     * The callback gets the removed index and whether the list is now empty. It runs after the
     * removal is notified but before the selection is reset.
     */
    fun onDeleteSelected(callback: ((Int, Boolean) -> Unit)? = null){
        val preSelectedIndex = curSelectedIndex
        dataList.removeAt(curSelectedIndex)
        notifyItemRemoved(preSelectedIndex)
        callback?.invoke(preSelectedIndex, dataList.isEmpty())
        // When the list is empty, curSelectedIndex keeps the old index and no further callback
        // runs.
        if(dataList.isEmpty()){
            return
        }
        curSelectedIndex = 0
        getItem(curSelectedIndex)?.let {
            onImageClick?.invoke(curSelectedIndex, it)
            // The range refresh has no payload, so every row is fully rebound and the frame moves
            // to row 0. For example, deleting row 2 of 3 gives callback(2, false) and then
            // selection 0.
            notifyItemRangeChanged(curSelectedIndex, dataList.size)
        }
    }

    /**
     * Looks up the thumbnail and the selection frame once per holder, so binding does not search
     * the view tree again.
     */
    internal class AlbumPreviewImageHolder(view: View) : RecyclerView.ViewHolder(view) {

        val albumPreviewImageIv = itemView.findViewById<ImageView>(R.id.albumPreviewImageIv)

        val albumPreviewImageSelectView = itemView.findViewById<View>(R.id.albumPreviewImageSelectView)

    }
}

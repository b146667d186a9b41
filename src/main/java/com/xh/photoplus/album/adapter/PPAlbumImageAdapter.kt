/*
 * Shows a grid of local media led by a camera tile, lets the user toggle images into a capped
 * selection, and reports that selection. The constructor and setDataList both pass the list
 * through ofCameraList, so position 0 is always the camera entry. getItemViewType picks the view
 * type from the item's mime type, and onBindViewHolder dispatches on the holder's class. Selected
 * items are kept in selectedList and also carry isChecked; image binding reads both, and the click
 * handler updates both together.
 */
package com.xh.photoplus.album.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.album.config.PictureMimeType
import com.xh.photoplus.album.entity.LocalMedia
import com.xh.photoplus.album.utils.SdkVersionUtils
import com.xh.photoplus.base.PPBaseRecyclerAdapter
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.PPToastUtils
import java.io.File

class PPAlbumImageAdapter(
    imageList: List<LocalMedia>,
    private val onCameraClick: ((position: Int) -> Unit)? = null,
    private val onImageSelectListener: ((selectedList: ArrayList<LocalMedia>) -> Unit)? = null
) : PPBaseRecyclerAdapter<LocalMedia, RecyclerView.ViewHolder>(ofCameraList(imageList)) {

    companion object {
        private const val ITEM_TYPE_CAMERA = 0
        private const val ITEM_TYPE_IMAGE = 1

        /**
         * A single lazily built entry shared by every adapter instance; getItemViewType recognizes
         * it only by its camera mime type.
         */
        private val cameraLocalMedia by lazy { LocalMedia.generateLocalMedia("", PictureMimeType.ofCamera()) }

        // The camera entry always comes first, followed by the images.
        private fun ofCameraList(imageList: Collection<LocalMedia>?): List<LocalMedia> {
            // For example, images [a, b] become [camera, a, b], and null or empty input yields
            // just [camera].
            val result = ArrayList<LocalMedia>()
            result.add(cameraLocalMedia)
            if (!imageList.isNullOrEmpty()) {
                result.addAll(imageList)
            }
            return result
        }
    }

    /**
     * The same list instance is returned by selectedImageList and passed to the listener, so
     * holders of it see later changes.
     */
    private val selectedList by lazy { ArrayList<LocalMedia>() }

    fun selectedImageList(): ArrayList<LocalMedia> {
        return selectedList
    }

    /**
     * Unchecks and drops the old selection before the data is replaced, then notifies the listener
     * with the now empty list, so no checked flag stays set on an item that is no longer shown.
     */
    override fun setDataList(list: Collection<LocalMedia>?) {
        selectedList.forEach {
            it.isChecked = false
        }
        selectedList.clear()
        onImageSelectListener?.invoke(selectedList)
        super.setDataList(ofCameraList(list))
    }

    /**
     * Any item with the camera mime type gets the camera layout, not just position 0; a null item
     * falls through to the image type.
     */
    override fun getItemViewType(position: Int): Int {
        val item: LocalMedia? = getItem(position)
        return if (item?.mimeType == PictureMimeType.ofCamera()) {
            ITEM_TYPE_CAMERA
        } else {
            ITEM_TYPE_IMAGE
        }
    }

    fun createAlbumViewHolder(parent: ViewGroup, viewType: Int): AlbumBaseHolder {
        return if (viewType == ITEM_TYPE_CAMERA) {
            AlbumCameraHolder(LayoutInflater.from(parent.context).inflate(R.layout.pp_album_item_camera, parent, false))
        } else {
            AlbumImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.pp_album_item_image, parent, false))
        }
    }

    open class AlbumBaseHolder : RecyclerView.ViewHolder {
        val albumImageIv: ImageView

        constructor(view: View) : super(view) {
            albumImageIv = itemView.findViewById(R.id.albumImageIv)
        }
    }

    class AlbumCameraHolder : AlbumBaseHolder {
        constructor(view: View) : super(view)
    }

    class AlbumImageHolder : AlbumBaseHolder {
        val albumSelectIv: ImageView
        val albumCoverView: View

        constructor(view: View) : super(view) {
            albumSelectIv = itemView.findViewById(R.id.albumSelectIv)
            albumCoverView = itemView.findViewById(R.id.albumCoverView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createAlbumViewHolder(parent, viewType)
    }

    /**
     * A camera holder gets the icon and a camera click, an image holder gets the picture and
     * selection state, and any other holder is only logged.
     */
    fun onBindViewHolder(holder: AlbumBaseHolder, position: Int) {
        when (holder) {
            is AlbumCameraHolder -> {
                onBindCameraViewHolder(holder, position)
            }
            is AlbumImageHolder -> {
                onBindImageViewHolder(holder, position)
            }
            else -> {
                PPLog.e("PPAlbumImageAdapter", "未知类型错误！")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates AlbumBaseHolder subclasses.
        onBindViewHolder(holder as AlbumBaseHolder, position)
    }

    private fun onBindCameraViewHolder(holder: AlbumCameraHolder, position: Int) {
        holder.albumImageIv.setImageResource(R.drawable.pp_ic_album_camera)
        // The callback receives the position captured when the holder was bound.
        holder.itemView.onClick {
            onCameraClick?.invoke(position)
        }
    }

    private fun onBindImageViewHolder(holder: AlbumImageHolder, position: Int) {
        // Leaves the holder unbound if there is no item at this position.
        val item: LocalMedia = getItem(position) ?: return
        // On Q and later the image is loaded from item.path, otherwise from a File built from
        // realPath, and it is decoded at 270 by 270.
        val imageRequest = ImageRequest.Builder(holder.albumImageIv.context)
            .data(if (SdkVersionUtils.isQ()) item.path else File(item.realPath))
            .size(270, 270)
            .placeholder(R.drawable.pp_shape_rec_dcdcdc)
            .error(R.drawable.pp_ic_xh)
            .target(holder.albumImageIv)
            .build()
        Coil.imageLoader(holder.albumImageIv.context).enqueue(imageRequest)

        // Sets the selected state on both views from isChecked, so a recycled holder shows the
        // current item's state.
        holder.albumSelectIv.isSelected = item.isChecked
        holder.albumCoverView.isSelected = item.isChecked
        holder.itemView.onClick {
            // Without a config, clicks do nothing.
            val ppConfig = PhotoPlus.ppConfig() ?: return@onClick
            val newIsChecked = !item.isChecked
            if (newIsChecked) {
                // For example, with a limit of 9 and 9 already selected, checking a tenth shows a
                // toast and leaves both the item and the list unchanged; unchecking is always
                // allowed.
                if (selectedList.size >= ppConfig.albumSelectNum()) {
                    PPToastUtils.showShort("最多可选择 ${ppConfig.albumSelectNum()} 张图片")
                    return@onClick
                }
                selectedList.add(item)
            } else {
                selectedList.remove(item)
            }
            // The flag is flipped only after the list has been updated, which keeps isChecked and
            // selectedList in step.
            item.isChecked = newIsChecked
            holder.albumSelectIv.isSelected = item.isChecked
            holder.albumCoverView.isSelected = item.isChecked

            onImageSelectListener?.invoke(selectedList)
        }
    }
}

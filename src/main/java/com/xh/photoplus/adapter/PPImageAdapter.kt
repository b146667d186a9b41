/*
 * Lists image Uris as thumbnails, each with a delete icon, and passes taps to two optional
 * caller-supplied lambdas. Each bind loads the bitmap through PPImageHelper.getBitmap with the
 * view's context. The adapter does not remove an item when delete is tapped; the listener receives
 * only its position.
 */
package com.xh.photoplus.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.xh.photoplus.R
import com.xh.photoplus.base.PPBaseRecyclerAdapter
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.helper.PPImageHelper

class PPImageAdapter(
    private val deleteListener: ((Int) -> Unit)? = null,
    private val clickListener: ((Int, Uri) -> Unit)? = null
) : PPBaseRecyclerAdapter<Uri, PPImageAdapter.ImageHolder>() {

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // A position with no item leaves the holder as it was.
        val uri = getItem(position)?:return
        holder.run {
            // Both listeners capture the position from this bind, so they report the index this
            // row had when it was last bound.
            ivDelete.onClick { deleteListener?.invoke(position) }
            ivImage.apply {
                onClick { clickListener?.invoke(position, uri)}
                setImageBitmap(
                    PPImageHelper.getBitmap(
                        context,
                        uri
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder =
        ImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.pp_item_camera_image, parent, false))

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivImage: ImageView = itemView.findViewById(R.id.iv_image)
        val ivDelete: ImageView = itemView.findViewById(R.id.iv_delete)
    }
}

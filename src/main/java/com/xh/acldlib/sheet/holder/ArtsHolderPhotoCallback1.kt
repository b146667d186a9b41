/*
 * Callback for a captured bitmap. It saves the bitmap through the holder into holder.localPath
 * and, when that path is non-empty, posts a SheetPhotoEvent on the default EventBus with the bean
 * id and a one-element path list.
 */
package com.xh.acldlib.sheet.holder

import android.graphics.Bitmap

import com.xh.acldlib.sheet.event.SheetPhotoEvent

import org.greenrobot.eventbus.EventBus

/**
 * 保存拍照图片并发送插入记录事件
 */
internal class ArtsHolderPhotoCallback1(
    private val holder: ArtsHolder,
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        // localPath is overwritten on every call, so an empty save result replaces any earlier
        // path on the holder.
        holder.localPath = holder.saveBitmapToLocal(bitmap)
        if (holder.localPath.isNotEmpty()) {
            // The event's id is holder.mBean?.id, which is null when the holder has no bean bound.
            EventBus.getDefault().post(
                SheetPhotoEvent(
                    7,
                    holder.mBean?.id,
                    mutableListOf(holder.localPath)
                )
            )
        }
    }
}

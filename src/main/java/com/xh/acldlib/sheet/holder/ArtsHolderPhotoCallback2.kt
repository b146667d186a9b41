/*
 * Receives a captured bitmap and stores the saved file path in holder.localPath. If the path is
 * non-empty, it posts a SheetPhotoEvent with the bean id and that single path on the default
 * EventBus.
 */
package com.xh.acldlib.sheet.holder

import android.graphics.Bitmap

import com.xh.acldlib.sheet.event.SheetPhotoEvent

import org.greenrobot.eventbus.EventBus

/**
 * 保存拍照图片并发送插入记录事件
 */
internal class ArtsHolderPhotoCallback2(
    private val holder: ArtsHolder,
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        // Every call replaces the holder's previous localPath, including with an empty result.
        holder.localPath = holder.saveBitmapToLocal(bitmap)
        if (holder.localPath.isNotEmpty()) {
            // No event is posted when saving yields an empty path.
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

/*
 * Bitmap callback for a CompletionWriteHolder: it saves the bitmap through the holder, stores the
 * returned path on it, and posts that path on the default EventBus.
 */
package com.xh.acldlib.sheet.holder

import android.graphics.Bitmap
import com.xh.acldlib.sheet.event.SheetPhotoEvent
import org.greenrobot.eventbus.EventBus

 internal class LocalPathSaver(private val holder: CompletionWriteHolder) : (Bitmap) -> Unit {
     override fun invoke(bitmap: Bitmap) {
         holder.localPath = holder.saveBitmapToLocal(bitmap)
         // An empty path means no event; otherwise the event carries the bean id, or null if the
         // holder has no bean.
         if (holder.localPath.isNotEmpty()) {
             val list = mutableListOf(holder.localPath)
             val sheetPhotoEvent: SheetPhotoEvent =
                 SheetPhotoEvent(
                     7, holder.mBean?.let {
                         it.id
                     }, list
                 );
             val eventBus: EventBus = EventBus.getDefault();
             eventBus.post(sheetPhotoEvent);
         };
     }
 }

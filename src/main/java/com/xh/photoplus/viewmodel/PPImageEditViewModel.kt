/*
 * Loads a bitmap from the activity on the IO dispatcher while a progress message shows, and
 * publishes it through a replaying flow, optionally followed by crop-enhanced versions.
 */
package com.xh.photoplus.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.xh.photoplus.base.PPAbsViewModel
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.helper.PPImageHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

open class PPImageEditViewModel : PPAbsViewModel() {
    /**
     * Replay of one keeps only the latest bitmap for late collectors and getSrcBitmap.
     */
    private val _editBitmap = MutableSharedFlow<Bitmap?>(replay = 1)
    val editBitmap: Flow<Bitmap?> = _editBitmap

    fun loadBitmap(activity: Activity) {
        showProgress("图片处理中...")
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val srcBitmap = PPImageHelper.getBitmap(activity)
            if (!ppConfig.isAutoCropEnhance) {
                hideProgress()
                _editBitmap.emit(srcBitmap)
                return@launch
            }
            // Show the source image first, then replace it with the enhanced result
            _editBitmap.emit(srcBitmap)
            // Progress hides on every collected value; null results are skipped, so the source
            // stays cached.
            PPImageHelper.reqCropEnhanceBitmapFlow(srcBitmap)
                .collect {
                    hideProgress()
                    it?.let { _editBitmap.emit(it) }
                }
        }
    }

    /**
     * Returns the last emitted bitmap, which after a non-null enhanced result is that result; null
     * before any emit.
     */
    fun getSrcBitmap() = _editBitmap.replayCache.let {
        if (it.isEmpty()) null else it[0]
    }

}

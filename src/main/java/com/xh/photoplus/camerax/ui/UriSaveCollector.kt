/*
 * Receives the URI of each saved capture. It always clears the taking-picture flag, then either
 * shows a retry toast on null or appends the URI to the thumbnails and refreshes the picture
 * button.
 */
package com.xh.photoplus.camerax.ui

import android.net.Uri
import com.xh.photoplus.util.PPToastUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * @Des    保存图片Uri完毕的收集者
 */
internal class UriSaveCollector(private val activity: PPCameraXCompositionActivity): FlowCollector<Uri?> {

    override suspend fun emit(value: Uri?) {
        activity.isTakingPicture = false
        if (value == null) {
            PPToastUtils.showShort("图片保存失败，请重新拍摄！")
        } else {
            activity.ppImageAdapter.loadMore(value)
            activity.setUserPictureButtonVisible()
        }
    }
}

/*
 * Handles the Uri of a saved shot. It clears the owner's isTakingPicture flag on every emission,
 * then either shows a failure toast or appends the Uri to the thumbnail adapter and refreshes the
 * picture button.
 */
package com.xh.photoplus.camerax.ui

import android.net.Uri

import com.xh.photoplus.util.PPToastUtils

import kotlinx.coroutines.flow.FlowCollector

/**
 * 保存拍照生成的Uri FlowCollector
 * */
class SaveUriCollector(private val owner: PPCameraXMultipleActivity) : FlowCollector<Uri?> {

    override suspend fun emit(value: Uri?) {
        owner.isTakingPicture = false
        if (value == null) {
            PPToastUtils.showShort("图片保存失败，请重新拍摄！")
        } else {
            owner.ppImageAdapter.loadMore(value)
            owner.setUserPictureButtonVisible()
        }

    }
}

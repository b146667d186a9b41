/*
 * Launches the image edit screen for a tapped thumbnail through the owner's multiImageEditRequest
 * launcher, passing the thumbnail's position and Uri to the intent builder.
 */
package com.xh.photoplus.camerax.ui

import android.net.Uri

import com.xh.photoplus.ui.PPImageProcessActivity

/**
 * 点击图片缩略图事件，启动图片编辑页面
 */
class ImageEditLaunchLambda(private val owner: PPCameraXMultipleActivity) : (Int, Uri) -> Unit{
    override fun invoke(position: Int, imgUri: Uri) {
        owner.multiImageEditRequest.launch(PPImageProcessActivity.imageProcessIntent(owner, position, imgUri))
    }
}

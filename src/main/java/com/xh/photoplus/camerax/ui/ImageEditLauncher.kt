/*
 * Opens the image edit screen for a tapped thumbnail through the activity's multiImageEditRequest
 * launcher, passing its position and URI.
 */
package com.xh.photoplus.camerax.ui

import android.net.Uri
import com.xh.photoplus.ui.PPImageProcessActivity

/**
 * @Des    点击图片时拉起图片编辑页的回调
 */
internal class ImageEditLauncher(private val activity: PPCameraXCompositionActivity) : (Int, Uri) -> Unit {
    override fun invoke(position: Int, imgUri: Uri) {
        activity.multiImageEditRequest.launch(
            PPImageProcessActivity.imageProcessIntent(activity, position, imgUri)
        )
    }
}

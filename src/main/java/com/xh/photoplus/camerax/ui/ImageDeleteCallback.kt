/*
 * Passes a tapped delete position from the image list to the activity's delete confirmation
 * dialog.
 */
package com.xh.photoplus.camerax.ui

/**
 * @Des    删除图片的回调
 */
internal class ImageDeleteCallback(private val activity: PPCameraXCompositionActivity) : (Int) -> Unit {

    override fun invoke(deletePosition: Int) {
        // 打开删除弹窗
        activity.showDeleteConfirmDialog(deletePosition)
    }
}

/*
 * Forwards a thumbnail's delete tap, by adapter position, to the owner's confirmation dialog.
 */
package com.xh.photoplus.camerax.ui

/**
 * 点击图片缩略图上的删除ICON事件
 */
class DeleteRequestLambda(private val owner: PPCameraXMultipleActivity) : (Int) -> Unit{
    override fun invoke(position: Int) {
        owner.showDeleteConfirmDialog(position)
    }
}

/*
 * Replaces the whole thumbnail list with the Uris returned by the multi-image preview screen, then
 * updates the owner's picture button visibility.
 */
package com.xh.photoplus.camerax.ui

import android.app.Activity
import android.net.Uri

import androidx.activity.result.ActivityResult

/**
 * 处理多图预览编辑页面返回结果
 */
class PicEditResultHandler(private val activityResult: ActivityResult, private val owner: PPCameraXMultipleActivity) {
    fun handleResult() {
        if (activityResult.resultCode == Activity.RESULT_OK && activityResult.data != null) {
            // If the extras or the list are missing, an empty list is still applied.
            val uris = activityResult.data!!.extras?.getParcelableArrayList<Uri>("pp_images") ?: emptyList()
            owner.ppImageAdapter.setDataList(uris)
            owner.setUserPictureButtonVisible()
        }
    }
}

/*
 * On RESULT_OK, replaces the whole thumbnail list with the URIs returned by the multi-image
 * screen, then refreshes the visibility of the picture button.
 */
package com.xh.photoplus.camerax.ui

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult

/**
 * @Des    多图编辑回调之多图
 */
internal class MultiPicEditResultHandler(
    private val activityResult: ActivityResult,
    private val activity: PPCameraXCompositionActivity
) {

    suspend fun handleResult() {
        val resultCode = activityResult.resultCode
        val data = activityResult.data
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Missing extras or a missing list yield an empty list, which clears the adapter.
            val images = data.extras?.getParcelableArrayList<Uri>("pp_images")?: emptyList()
            activity.ppImageAdapter.setDataList(images)
            activity.setUserPictureButtonVisible()
        }
    }
}

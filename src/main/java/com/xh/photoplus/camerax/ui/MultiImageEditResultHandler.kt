/*
 * Applies an edit result to a single thumbnail. On RESULT_OK with data, the returned URI replaces
 * the adapter entry at the returned position, and only that item is redrawn.
 */
package com.xh.photoplus.camerax.ui

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult

/**
 * @Des    多图编辑回调之替换拍照图
 */
internal class MultiImageEditResultHandler(
    private val activityResult: ActivityResult,
    private val activity: PPCameraXCompositionActivity
) {

    suspend fun handleResult() {
        val resultCode = activityResult.resultCode
        val data = activityResult.data
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A result without the position extra reads as -1 and is ignored.
            val replaceIndex = data.getIntExtra("pp_image_position", -1)
            if (replaceIndex == -1) {
                return
            }

            val newImage = data.getParcelableExtra<Uri>("pp_image_uri")
            if (newImage != null) {
                // replaceIndex must be a valid index into dataList, or this assignment throws.
                activity.ppImageAdapter.dataList[replaceIndex] = newImage
                activity.ppImageAdapter.notifyItemChanged(replaceIndex)
            }
        }
    }
}

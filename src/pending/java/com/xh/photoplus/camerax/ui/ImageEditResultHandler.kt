/*
 * Applies an edit screen result by replacing one adapter entry with the returned Uri and
 * refreshing only that item.
 */
package com.xh.photoplus.camerax.ui

import android.app.Activity
import android.net.Uri

import androidx.activity.result.ActivityResult

/**
 * 处理图片编辑页面返回结果
 */
class ImageEditResultHandler(private val activityResult: ActivityResult, private val owner: PPCameraXMultipleActivity) {
    fun handleResult() {
        if (activityResult.resultCode == Activity.RESULT_OK && activityResult.data != null) {
            val position = activityResult.data!!.getIntExtra("pp_image_position", -1)
            // A value of -1 is the default when the position extra is absent; any other value must
            // be a valid index into dataList.
            if (position == -1) return
            val newUri = activityResult.data!!.getParcelableExtra<Uri>("pp_image_uri")
            if (newUri != null) {
                owner.ppImageAdapter.dataList[position] = newUri
                owner.ppImageAdapter.notifyItemChanged(position)
            }
        }
    }
}

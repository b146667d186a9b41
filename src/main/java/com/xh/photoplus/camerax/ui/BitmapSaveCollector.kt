/*
 * Handles each bitmap emitted after a capture. A null bitmap clears the activity's taking-picture
 * flag and shows a retry toast. Otherwise the shot is reported, the bitmap is saved, and the crop
 * page opens with the tips view's rect mapped against the preview and the bitmap.
 */
package com.xh.photoplus.camerax.ui

import android.graphics.Bitmap
import com.xh.photoplus.R
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.helper.RectOverlapHelper
import com.xh.photoplus.ui.PPRecognizeCutActivity6
import com.xh.photoplus.util.PPToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * @Des    保存bitmap完毕的收集者
 */
internal class BitmapSaveCollector(
    private val activity: PPCameraXCompositionActivity,
    private val scope: CoroutineScope
): FlowCollector<Bitmap?> {

    override suspend fun emit(value: Bitmap?) {
        if (value == null) {
            // 重置拍照状态
            activity.isTakingPicture = false
            PPToastUtils.showShort("图片保存失败，请重新拍摄！")
            return
        }

        // 上报埋点
        val ppBuryData = activity.ppConfig.ppBuryData
        // Records one single shot and a submit, then sends the camera report. This runs before
        // saving, so a shot whose save later fails is still reported.
        ppBuryData.apply {
            addCameraSingleShot(1)
            addCameraSubmit(true)
        }.buryCamera()

        // When saving yields no URI, only the flag is reset and no toast is shown, so the user can
        // shoot again.
        val saveUri = PPImageHelper.saveBitmap(value)
        if (saveUri != null) {
            // 跳转到图片裁剪页
            PPRecognizeCutActivity6.open(
                activity,
                saveUri,
                RectOverlapHelper.getViewRectInParent(
                    activity.findViewById(R.id.singleQuestionTipsIv), activity.findViewById(R.id.cameraXPreview),
                    value
                )
            )
        } else {
            // 重置拍照状态
            activity.isTakingPicture = false
        }
    }
}

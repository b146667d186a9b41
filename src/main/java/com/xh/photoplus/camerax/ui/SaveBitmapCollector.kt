/*
 * Receives the bitmap from a single shot, records the shot in the owner's bury data, saves it
 * through PPImageHelper and opens PPRecognizeCutActivity6 with the saved path and the tips image's
 * rectangle, computed against the preview and the bitmap. The owner's isTakingPicture flag is
 * cleared here only when the bitmap is null or saving returns no path; after a successful save it
 * stays set.
 */
package com.xh.photoplus.camerax.ui

import android.graphics.Bitmap
import android.widget.ImageView

import androidx.camera.view.PreviewView

import com.xh.photoplus.R
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.helper.RectOverlapHelper
import com.xh.photoplus.ui.PPRecognizeCutActivity6
import com.xh.photoplus.util.PPToastUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 保存拍照生成的bitmap FlowCollector
 * */
internal class SaveBitmapCollector(private val owner: PPCameraXMultipleActivity, private val scope: CoroutineScope) :
    FlowCollector<Bitmap?> {

    override suspend fun emit(value: Bitmap?) {
        // A null bitmap means capture failed, so the flag is released to allow another shot.
        if (value == null) {
            owner.isTakingPicture = false
            PPToastUtils.showShort("图片保存失败，请重新拍摄！")
        } else {
            //用户拍照行为相关埋点
            owner.ppConfig.ppBuryData.apply {
                addCameraSingleShot(1)
                addCameraSubmit(true)
                buryCamera()
            }
            val path = PPImageHelper.saveBitmap(value)
            if (path != null) {
                PPRecognizeCutActivity6.open(
                    owner,
                    path, RectOverlapHelper.getViewRectInParent(
                        owner.findViewById<ImageView>(R.id.singleQuestionTipsIv), owner.findViewById<PreviewView>(
                            R.id.cameraXPreview
                        ),
                        value
                    )
                )
            } else {
                owner.isTakingPicture = false
            }
        }

    }
}

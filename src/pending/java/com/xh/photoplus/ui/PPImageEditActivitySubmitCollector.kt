/*
 * Handles the image path emitted when editing is submitted. For a result request, the path returns
 * to the caller as pp_image_path with RESULT_OK. Otherwise a submit event is recorded, the
 * listener receives the path and extra, and the config is released.
 */
package com.xh.photoplus.ui

import android.app.Activity.RESULT_OK
import android.content.Intent
import com.xh.photoplus.PhotoPlus
import kotlinx.coroutines.flow.FlowCollector

internal class PPImageEditActivitySubmitCollector(
    private val activity: PPImageEditActivity4
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        //是否是请求编辑后结果
        if (activity.isEditForResult) {
            //请求编辑后结果
            val intent = Intent()
            intent.putExtra("pp_image_path", value)
            activity.setResult(RESULT_OK, intent)
        } else {
            val ppConfig = activity.ppConfig
            ppConfig.ppBuryData.addActionSubmit(true)
            //提交数据-点击完成
            ppConfig.ppBuryData.buryAction()
            ppConfig.listener?.onComplete(value, ppConfig.extra)
            PhotoPlus.releaseConfig()
        }
        activity.finish()
    }
}

/*
 * Forwards a finished photo's local path and size to DoSheetWorkAct.handlePhoto, while album
 * selections are received and ignored.
 */
package com.xh.acldstu.module.answersheet.ui.impl

import com.xh.lib.camera.YzyPPListener

/**
 * 拍照回调
 */
class PhotoCaptureListener(private val activity: DoSheetWorkAct) : YzyPPListener() {

    override fun onCompleteWarp(imgLocalPath: String?, extra: Any?, width: Int, height: Int) {
        activity.handlePhoto(imgLocalPath, width, height)
    }

    override fun onAlbumComplete(paths: List<String>, extra: Any?) {

    }

}

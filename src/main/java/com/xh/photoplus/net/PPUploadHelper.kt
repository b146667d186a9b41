/*
 * Packages a bitmap and a small JSON description of AI results into a zip and uploads it for model
 * training, but only when the matching config flag is on. Each public upload method launches on an
 * IO scope and writes the image and the JSON to the file pair from PPImageHelper.getUploadAIFiles.
 * It then zips both into the upload directory, runs uploadSync on the request dispatcher and
 * awaits the result. uploadSync turns the callback-based upload proxy into a blocking call that
 * returns an LResponse. Each failure path, and the end of a finished upload, deletes the temporary
 * files created so far.
 */
package com.xh.photoplus.net

import android.graphics.Bitmap
import android.graphics.RectF
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.bean.PPTextInCropEnhanceData
import com.xh.photoplus.common.http.LRequest
import com.xh.photoplus.common.http.LResponse
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.http.XHRequestCallBack
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadProxy
import com.xh.xhcore.common.util.XHFileUtil
import com.xh.xhcore.common.util.ZipUtils
import java.io.File
import kotlinx.coroutines.async
import org.json.JSONArray
import org.json.JSONObject

object PPUploadHelper {

    fun uploadCropEnhance(
        bitmap: Bitmap,
        data: PPTextInCropEnhanceData?
    ) {
        // Without a config, nothing is launched or written.
        val config = PhotoPlus.ppConfig() ?: return
        if (!config.isUploadAutoCropEnhanceAIModelTraining) return
        // Only the first entry of image_list is uploaded. A null data or result, or an empty list,
        // makes the call do nothing.
        data?.result?.image_list?.firstOrNull()?.let { imageInfo ->
            PPThreadPlugins.myScope.launchInIO {
                val jsonInfo = JSONObject().apply {
                    put("position", imageInfo.position)
                    put("angle", imageInfo.angle)
                }.toString()
                val (imgFile, infoFile) = PPImageHelper.getUploadAIFiles()
                // The second element of the returned pair is used as the success flag.
                val isImgSuccess = PPImageHelper.saveBitmapToFile(bitmap, imgFile).second
                val isInfoSuccess = XHFileUtil.writeFileFromString(infoFile, jsonInfo, false)
                // Either file may already have been written when the other fails, so both are
                // deleted before giving up.
                if (!isImgSuccess || !isInfoSuccess) {
                    PPLog.w("[PP]::upload", "上传图片切边增强数据时，保存图片和结果失败！")
                    XHFileUtil.deleteFile(imgFile)
                    XHFileUtil.deleteFile(infoFile)
                    return@launchInIO
                }
                // The name joins the user id and the current millis, e.g. user 42 at millis 123
                // gives 42_123.zip. A leftover file with that name is deleted first so the archive
                // is built fresh.
                val zipFile = File(
                    config.uploadAIDir(),
                    "${XhBaseApplication.getXHUserId()}_${System.currentTimeMillis()}.zip"
                ).apply { if (exists()) delete() }
                val zipResult = ZipUtils.zipFiles(listOf(imgFile, infoFile), zipFile, null)
                if (!zipResult) {
                    PPLog.w("[PP]::upload", "上传图片切边增强数据时，本地压缩失败！")
                    XHFileUtil.deleteFile(imgFile)
                    XHFileUtil.deleteFile(infoFile)
                    XHFileUtil.deleteFile(zipFile)
                    return@launchInIO
                }
                // The blocking upload runs on the request dispatcher while this coroutine suspends
                // on await, so the cleanup below runs only after the upload has returned.
                val response = async(PPThreadPlugins.requestDispatcher) {
                    val request =
                        LRequest.Builder().url("https://upload.example/XHFileServer/file/upload/CB010014").build()
                    // Both upload kinds use the same URL. Only this extra path list, CropEnhance
                    // here and Recognize in uploadRecognize, tells the archives apart.
                    uploadSync(request, zipFile.absolutePath, listOf("CropEnhance"))
                }.await()
                // Success and failure are only logged, with no retry. The local files are removed
                // either way.
                PPLog.i("[PP]::upload", "上传图片切边增强数据${if (response.isSuccessful) "成功" else "失败"}！>> ${response.responseBody}")
                XHFileUtil.deleteFile(imgFile)
                XHFileUtil.deleteFile(infoFile)
                XHFileUtil.deleteFile(zipFile)
            }
        }
    }

    fun uploadRecognize(
        bitmap: Bitmap,
        list: List<Pair<RectF, Boolean>>
    ) {
        val config = PhotoPlus.ppConfig() ?: return
        // An empty list means there are no boxes to report, so nothing is saved or uploaded.
        if (!config.isUploadRecognizeAIModelTraining || list.isEmpty()) return
        PPThreadPlugins.myScope.launchInIO {
            val jsonInfo = JSONArray().apply {
                list.forEach {
                    val rect = it.first
                    put(
                        JSONObject().apply {
                            // Each box becomes "left,top,right,bottom". For example,
                            // RectF(10,20,110,220) gives "10.0,20.0,110.0,220.0", and selected
                            // holds the paired Boolean.
                            put("recognize", "${rect.left},${rect.top},${rect.right},${rect.bottom}")
                            put("selected", it.second)
                        }
                    )
                }
            }.toString()
            // From here on, the save, zip, upload and cleanup steps match uploadCropEnhance.
            val (imgFile, infoFile) = PPImageHelper.getUploadAIFiles()
            val isImgSuccess = PPImageHelper.saveBitmapToFile(bitmap, imgFile).second
            val isInfoSuccess = XHFileUtil.writeFileFromString(infoFile, jsonInfo, false)
            if (!isImgSuccess || !isInfoSuccess) {
                PPLog.w("[PP]::upload", "上传智能框选数据时，保存图片和结果失败！")
                XHFileUtil.deleteFile(imgFile)
                XHFileUtil.deleteFile(infoFile)
                return@launchInIO
            }
            val zipFile = File(
                config.uploadAIDir(),
                "${XhBaseApplication.getXHUserId()}_${System.currentTimeMillis()}.zip"
            ).apply { if (exists()) delete() }
            val zipResult = ZipUtils.zipFiles(listOf(imgFile, infoFile), zipFile, null)
            if (!zipResult) {
                PPLog.w("[PP]::upload", "上传智能框选数据时，本地压缩失败！")
                XHFileUtil.deleteFile(imgFile)
                XHFileUtil.deleteFile(infoFile)
                XHFileUtil.deleteFile(zipFile)
                return@launchInIO
            }
            val response = async(PPThreadPlugins.requestDispatcher) {
                val request =
                    LRequest.Builder().url("https://upload.example/XHFileServer/file/upload/CB010014").build()
                uploadSync(request, zipFile.absolutePath, listOf("Recognize"))
            }.await()
            PPLog.i("[PP]::upload", "上传智能框选数据${if (response.isSuccessful) "成功" else "失败"}！>> ${response.responseBody}")
            XHFileUtil.deleteFile(imgFile)
            XHFileUtil.deleteFile(infoFile)
            XHFileUtil.deleteFile(zipFile)
        }
    }

    /**
     * Blocks the calling thread. The proxy is set to synchronous mode, and the method then loops
     * until a callback fills in the response. Both callers run it on the request dispatcher.
     */
    fun uploadSync(request: LRequest, localFilePath: String, extraPathList: List<String>): LResponse {
        // The wait loop below treats code 0 as "no result yet", so every callback path must set a
        // non-zero code.
        val response = LResponse(request)
        XHUploadProxy.createOkHttp()
            .setUrl(request.url)
            .setLocalPath(localFilePath)
            .setTimeout_2(5000)
            .setIsAsync(false)
            .setAliyunExtraPath(extraPathList)
            .setCallback(object : XHRequestCallBack.XHUploadCallBack() {
                override fun success(reqId: Int, filePath: String) {
                    PPLog.i("[PP]::upload", "${Thread.currentThread().name} 文件上传成功！$filePath")
                    // Success records code 200 with the uploaded file path as the body, which the
                    // callers log as responseBody.
                    response.onSuccess(200, filePath)
                }

                override fun failed(code: Int, msg: String) {
                    PPLog.w("[PP]::upload", "${Thread.currentThread().name} 文件上传失败！$msg")
                    // Failure stores the proxy's own code and message. The wait loop ends only if
                    // that code is non-zero.
                    response.setError(code, msg)
                }

            }).request()
        // wait until the callback has set a result code
        while (response.code == 0) Thread.sleep(0)
        // This is logged only once a callback has set the code.
        PPLog.i("[PP]::upload", "${Thread.currentThread().name} 文件上传返回！")
        return response
    }
}

/*
 * Sends an image to a remote image service and returns the processed bitmap. The three public
 * calls only choose the endpoint, and the crop call adds query options. request reads the bytes
 * from a file or compresses the bitmap, then posts them with id and key headers on one shared
 * OkHttp client. It decodes the base64 image in the JSON reply, reporting progress at 10, 80 and
 * 100, and returns null on each failure path.
 */
package com.xh.photoplus.model.remote

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.net.HttpConst
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * TextIn 图像接口：拉平增强、手写擦除、切边增强。图片以二进制上传，结果为 base64 图片；
 * 失败时返回 null
 */
class PPTextInRemoteDataSource {

    /**
     * Built on first use and shared by every call, with a 15 s connect timeout and a 60 s read
     * timeout.
     */
    private val client by lazy {
        OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
    }

    fun reqEnhance(
        localPath: String? = null,
        bitmap: Bitmap? = null,
        appId: String,
        appKey: String,
        progressCallback: ((Int) -> Unit)? = null
    ): Bitmap? = request(HttpConst.PHOTO_ENHANCE_URL, localPath, bitmap, appId, appKey, progressCallback)

    fun reqWipeStroke(
        localPath: String? = null,
        bitmap: Bitmap? = null,
        appId: String,
        appKey: String,
        progressCallback: ((Int) -> Unit)? = null
    ): Bitmap? = request(HttpConst.PHOTO_ERASER_URL, localPath, bitmap, appId, appKey, progressCallback)

    fun reqTextInCropEnhance(
        localPath: String? = null,
        bitmap: Bitmap? = null,
        appId: String,
        appKey: String,
        enhanceMode: Int,
        cropImage: Int,
        cropScene: Int,
        onlyPosition: Int,
        roundImage: Int,
        jpegQuality: Int,
        outputSize: String,
        progressCallback: ((Int) -> Unit)? = null
    ): Bitmap? {
        // Options are inserted as given, and the size parameter is appended only for a non-empty
        // outputSize.
        val query = "?enhance_mode=$enhanceMode&crop_image=$cropImage&crop_scene=$cropScene" +
                "&only_position=$onlyPosition&round_image=$roundImage&jpeg_quality=$jpegQuality" +
                (if (outputSize.isNotEmpty()) "&size_and_positon=$outputSize" else "")
        return request(HttpConst.PHOTO_CROP_ENHANCE_URL + query, localPath, bitmap, appId, appKey, progressCallback)
    }

    private fun request(
        url: String,
        localPath: String?,
        bitmap: Bitmap?,
        appId: String,
        appKey: String,
        progressCallback: ((Int) -> Unit)?
    ): Bitmap? {
        // A non-empty localPath is used even when its file is missing, giving null with no
        // fallback to bitmap. A bitmap is sent as JPEG at quality 90.
        val bytes = when {
            !localPath.isNullOrEmpty() -> File(localPath).takeIf { it.exists() }?.readBytes()
            bitmap != null -> ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
            else -> null
        } ?: return null
        progressCallback?.invoke(10)
        val request = Request.Builder()
            .url(url)
            .header("x-ti-app-id", appId)
            .header("x-ti-secret-code", appKey)
            .post(RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
            .build()
        // execute blocks the calling thread, and any exception from the call, parsing or decoding
        // is logged and turned into null.
        return runCatching {
            client.newCall(request).execute().use { response ->
                progressCallback?.invoke(80)
                val json = JSONObject(response.body()?.string() ?: return@use null)
                // Only a JSON code of 200 counts as success, and a missing code reads as 0.
                if (json.optInt("code") != 200) {
                    PPLog.w(TAG, "TextIn 处理失败：${json.optString("message")}")
                    return@use null
                }
                val result = json.optJSONObject("result") ?: return@use null
                // Takes result.image, or else the image of the first image_list entry; if neither
                // has one, the result is null.
                val image = result.optString("image").ifEmpty {
                    result.optJSONArray("image_list")?.optJSONObject(0)?.optString("image").orEmpty()
                }
                if (image.isEmpty()) return@use null
                val data = Base64.decode(image, Base64.DEFAULT)
                BitmapFactory.decodeByteArray(data, 0, data.size).also { progressCallback?.invoke(100) }
            }
        }.onFailure { PPLog.w(TAG, "TextIn 请求失败：$it") }.getOrNull()
    }

    companion object {
        private const val TAG = "[PP]::TextIn"
    }
}

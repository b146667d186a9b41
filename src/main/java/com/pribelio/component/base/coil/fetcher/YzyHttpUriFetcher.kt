/*
 * Loads http and https image URIs for Coil through a disk cache. fetch maps the URL to a save file
 * and returns it from disk when it exists; otherwise it suspends on a Box download and then serves
 * the same file as a network result. The download writes to a timestamped temp path, checks its
 * size, renames it to the final name and only then resumes the coroutine, so fetch opens the file
 * after the callback finishes. Download failures resume the coroutine with an exception, which
 * propagates out of fetch.
 */
package com.pribelio.component.base.coil.fetcher

import android.net.Uri
import android.webkit.MimeTypeMap

import coil.bitmap.BitmapPool
import coil.decode.DataSource
import coil.decode.Options
import coil.fetch.FetchResult
import coil.fetch.SourceResult
import coil.size.Size

import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy
import com.xh.xhcore.common.util.XHFileUtil
import com.zalnerex.service.box.BoxServer
import com.zalnerex.service.file.FileServiceCallback
import com.zalnerex.service.file.FileServiceStatus
import com.pribelio.component.base.coil.YzyCoilManager
import com.pribelio.component.base.helper.RxNetHelper
import com.pribelio.http.exception.RequestFailBean
import com.pribelio.http.exception.XhNetException

import java.io.File

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import okio.buffer
import okio.source

/**
 * 加载 http/https 图片，本地缓存不存在时通过 Box 下载
 */
class YzyHttpUriFetcher(cacheDirectory: File, private val taskId: String?) : BaseModuleFetcher<Uri>(cacheDirectory) {

    /**
     * 可以拦截的图片url的规则
     */
    override fun handles(data: Uri): Boolean = data.scheme == "http" || data.scheme == "https"

    /**
     * The whole URI string, query included, is the key, so URLs that differ only in parameters are
     * cached separately.
     */
    override fun key(data: Uri): String = data.toString()

    override suspend fun fetch(
        pool: BitmapPool,
        data: Uri,
        size: Size,
        options: Options
    ): FetchResult {
        val loadUrl = data.toString()
        YzyCoilManager.log(taskId, "开始加载->$loadUrl")
        val saveFile = getSaveFile(loadUrl)
        val savePath = saveFile.path
        YzyCoilManager.log(taskId, "保存地址->$savePath")
        // An existing file is returned as is, with no freshness or size check.
        if (XHFileUtil.isFileExists(saveFile)) {
            YzyCoilManager.log(taskId, "本地存在，直接返回")
            return buildSourceResult(savePath, DataSource.DISK)
        }
        val saveName = saveFile.name
        YzyCoilManager.log(taskId, "本地不存在，启动下载 loadUrl($loadUrl) savePath($savePath) saveName($saveName)")
        // fetch stays suspended until the callback resumes it; any resumeWithException is thrown
        // here, so the next line runs only after success.
        downloadForBoxAsSuspend(loadUrl, savePath, saveName, "")
        return buildSourceResult(savePath, DataSource.NETWORK)
    }

    /**
     * The returned source reads the file through okio; the MIME type is null when the extension is
     * not recognised.
     */
    private fun buildSourceResult(filePath: String, dataSource: DataSource): SourceResult {
        val file = File(filePath)
        return SourceResult(
            source = file.source().buffer(),
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension),
            dataSource = dataSource
        )
    }

    /**
     * 使用 Box 进行下载文件
     * @param url 下载地址
     * @param savePath 保存文件路径
     * @param saveName 要保存的名字
     * @param jsonParam 请求需要带的参数
     */
    private suspend fun downloadForBoxAsSuspend(url: String, savePath: String, saveName: String, jsonParam: String) = suspendCancellableCoroutine<String> { cont ->
        val tempPath = savePath + ".temp" + System.currentTimeMillis()
        BoxServer.getInstance().download(
            FileServiceStatus.DownRequest(url, tempPath),
            object : FileServiceCallback.Download() {
                override fun beforeStart(isFromBox: Boolean, downloadProxy: XHDownloadOkHttpProxy?) {
                    downloadProxy?.setRequestJsonParams(jsonParam)
                }

                override fun success(path: String) {
                    YzyCoilManager.log(taskId, "下载成功：url-->$url localFilePath-->$tempPath")
                    val tempFileSize = XHFileUtil.getFileLength(tempPath)
                    // A missing or empty download (length 0 or less) counts as failure: the temp
                    // file is deleted and fetch throws.
                    if (tempFileSize <= 0) {
                        YzyCoilManager.log(taskId, "文件下载成功后，但是文件大小为0")
                        XHFileUtil.deleteFile(tempPath)
                        cont.resumeWithException(RxNetHelper.CustomException("文件下载成功后，但是文件大小为0"))
                        return
                    }
                    // Only the name is passed, and tempPath is savePath plus a suffix, so the
                    // renamed file lands in savePath's directory.
                    val oneResult = XHFileUtil.rename(tempPath, saveName)
                    YzyCoilManager.log(taskId, "修改名字结果：$oneResult")
                    if (oneResult) {
                        val oldSize = tempFileSize
                        val newSize = XHFileUtil.getFileLength(savePath)
                        // Compares the size before and after the rename; on a mismatch the final
                        // file is deleted and the load fails.
                        if (oldSize != newSize) {
                            XHFileUtil.deleteFile(savePath)
                            YzyCoilManager.log(taskId, "文件大小不同 直接删除文件：oldSize($oldSize) newSize($newSize)")
                            cont.resumeWithException(RxNetHelper.CustomException("文件大小不同"))
                            return
                        }
                    } else {
                        XHFileUtil.deleteFile(tempPath)
                    }
                    // The resumed path is not used by fetch, which opens savePath on its own.
                    cont.resume(savePath)
                }

                // Progress updates are ignored.
                override fun onProgress(id: Int, total: Double, now: Double, jsonParam: String?) {
                }

                // The error code and message are wrapped in XhNetException, which becomes the
                // exception thrown from fetch.
                override fun failed(code: Int, msg: String?) {
                    YzyCoilManager.logE(taskId, "下载失败：url-->$url,code-->$code，msg-->$msg")
                    cont.resumeWithException(
                        XhNetException(
                            RequestFailBean(code, msg, "")
                        )
                    )
                }
            }
        )
    }
}

/*
 * Serves a preloaded image to Coil by moving the file already on disk to the save path derived
 * from its URL, then returning a disk-backed source. If the move fails, the original file is read
 * where it is. The key is the same URL, so a later request for that URL resolves to the moved
 * file.
 */
package com.pribelio.component.base.coil.fetcher

import android.webkit.MimeTypeMap

import coil.bitmap.BitmapPool
import coil.decode.DataSource
import coil.decode.Options
import coil.fetch.FetchResult
import coil.fetch.SourceResult
import coil.size.Size

import com.xh.xhcore.common.util.XHFileUtil
import com.pribelio.component.base.bean.PhotoPreLoad
import com.pribelio.component.base.coil.YzyCoilManager

import java.io.File

import okio.buffer
import okio.source

/**
 * 用于图片预加载，将预加载的文件移动到缓存目录
 */
class PhotoPreLoadFetcher(val cacheDirectory: File) : BaseModuleFetcher<PhotoPreLoad>(cacheDirectory) {

    override suspend fun fetch(
        pool: BitmapPool,
        data: PhotoPreLoad,
        size: Size,
        options: Options
    ): FetchResult {
        val cacheFile = data.file
        YzyCoilManager.log("需要移动的文件地址->${cacheFile.path}")
        // The target path comes from the URL alone, the same value key returns, so preload and
        // normal loads share one cache location.
        val saveFilePath = getSaveFile(data.url).path
        YzyCoilManager.log("移动到的地址->${saveFilePath}")
        val oneResult = XHFileUtil.moveFile(cacheFile.path, saveFilePath)
        if (oneResult) {
            YzyCoilManager.log("预加载成功，移动文件成功")
        }
        // 从本地加载
        val sourceFile = if (oneResult) File(saveFilePath) else cacheFile
        return SourceResult(
            source = sourceFile.source().buffer(),
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(cacheFile.extension),
            dataSource = DataSource.DISK
        )
    }

    override fun key(data: PhotoPreLoad): String {
        return data.url
    }
}

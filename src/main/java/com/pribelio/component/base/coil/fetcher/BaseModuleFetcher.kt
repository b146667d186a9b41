package com.pribelio.component.base.coil.fetcher

import android.webkit.MimeTypeMap
import coil.fetch.Fetcher
import com.xh.xhcore.common.http.archi.MD5Util
import java.io.File

/**
 * A Coil fetcher that keeps the images it loads in one cache directory.
 */
abstract class BaseModuleFetcher<T : Any>(private val cacheDirectory: File) : Fetcher<T> {

    /**
     * The file of the cache directory that the image of this url is kept in: the MD5 of the url,
     * with the url's file extension (so its type can be told from the name).
     */
    fun getSaveFile(url: String): File {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        val name = MD5Util.encode(url) + if (extension.isNullOrEmpty()) "" else ".$extension"
        return File(cacheDirectory, name)
    }
}

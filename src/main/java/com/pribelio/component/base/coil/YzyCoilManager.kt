/*
 * Builds Coil image loaders whose fetchers save downloads to a disk cache folder on external
 * storage, either one shared folder or one folder per work id. getImageLoader is synchronized and
 * keeps one loader per module value; because WorkModule is a data class, modules with equal workId
 * share a loader. A per-work loader reuses the global Coil loader's memory cache but gets its own
 * disk folder, which clearCache deletes. Logging helpers write to LogManager per work id, and
 * getSavePath turns a download URL into a file path inside a cache folder.
 */
package com.pribelio.component.base.coil

import android.content.Context
import android.net.Uri
import android.os.Environment
import coil.Coil
import coil.ImageLoader
import coil.memory.MemoryCache
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.http.archi.MD5Util
import com.xh.xhcore.common.util.XHFileUtil
import com.pribelio.component.base.bean.PhotoPreLoad
import com.pribelio.component.base.coil.fetcher.PhotoPreLoadFetcher
import com.pribelio.component.base.coil.fetcher.YzyHttpUriFetcher
import com.pribelio.component.base.coil.mapper.FileMapper
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.LogUtils
import java.io.File
import okhttp3.Cache

object YzyCoilManager {
    const val logOpen = false

    /**
     * 磁盘缓存默认250MB
     */
    private const val Coil_MAX_DISK_CACHE_SIZE_BYTES = 250 * 1024 * 1024L

    sealed class CoilImageLoaderModule {
        data class WorkModule(val workId: String?) : CoilImageLoaderModule() {
            override fun createImageLoader(context: Context): ImageLoader {
                // A null or empty workId gets the global Coil loader, so no task folder and none
                // of the custom fetchers.
                if(workId.isNullOrEmpty()) return Coil.imageLoader(context)
                // Passing the global memory cache means decoded images are shared in memory across
                // tasks, while each task keeps its own disk folder.
                return crateImageLoaderCache(
                    context, getCacheFile(context), Coil.imageLoader(context).memoryCache, workId
                )
            }

            override fun deleteCache(context: Context) {
                XHFileUtil.deleteDir(getCacheFile(context))
            }

            fun getCacheFile(context: Context = XhBaseApplication.mContext): File = getTaskCacheFile(workId, context)
        }

        abstract fun createImageLoader(context: Context): ImageLoader

        abstract fun deleteCache(context: Context)
    }

    /**
     * Entries are only ever added; clearCache deletes the folder but leaves the loader in this
     * map.
     */
    private val imageLoaderList: MutableMap<CoilImageLoaderModule, ImageLoader> by lazy { mutableMapOf() }

    fun getDefImageLoader(context: Context = XhBaseApplication.mContext): ImageLoader {
        // Builds a new loader on each call, with no shared memory cache and no task id.
        return crateImageLoaderCache(context, getCacheFile(context))
    }

    fun getTaskImageLoader(taskId: String?, context: Context = XhBaseApplication.mContext): ImageLoader {
        return getImageLoader(CoilImageLoaderModule.WorkModule(taskId), context)
    }


    /**
     * A null module does nothing, so the default cache folder is not cleared here.
     */
    fun clearCache(module: CoilImageLoaderModule? = null, context: Context = XhBaseApplication.mContext) {
        module?.deleteCache(context)
    }

    @Synchronized
    fun getImageLoader(
        module: CoilImageLoaderModule? = null, context: Context = XhBaseApplication.mContext
    ): ImageLoader {
        if (module == null) return Coil.imageLoader(context)
        // The lookup and the insert run under the same lock, so two threads asking for one module
        // end up with one loader.
        return imageLoaderList[module] ?: module.createImageLoader(context).also {
            imageLoaderList[module] = it
        }
    }

    const val useCoil = true
    const val TAG = "YzyCoilManager"

    fun log(msg: String) {
        // Verbose logging is switched off (see logOpen).
    }

    fun logE(msg: String) {
        LogUtils.e(TAG, msg)
    }

    /**
     * Writes to LogManager even though log(msg) does nothing.
     */
    fun log(workId: String?, msg: String) {
        LogManager.getInstance().write(workId,msg)
        log(msg)
    }

    fun logE(workId: String?, msg: String) {
        LogManager.getInstance().write(workId,msg)
        logE(msg)
    }

    /**
     * The memory cache is only set when one is given, otherwise the builder's default applies; the
     * two fetchers write into cacheDirectory, and only the Uri fetcher gets taskId.
     */
    fun crateImageLoaderCache(
        context: Context,
        cacheDirectory: File,
        memoryCache: MemoryCache? = null,
        taskId: String? = null,
    ): ImageLoader = ImageLoader.Builder(context).launchInterceptorChainOnMainThread(false)
        .also { if (memoryCache != null) it.memoryCache(memoryCache) }.componentRegistry {
            add(FileMapper(), String::class.java)
            add(
                PhotoPreLoadFetcher(cacheDirectory),
                PhotoPreLoad::class.java
            )
            add(
                YzyHttpUriFetcher(cacheDirectory, taskId), Uri::class.java
            )
        }.build()


    /**
     * @return 返回指定文件夹的OkHttp磁盘缓存
     */
    fun getCache(
        cacheDirectory: File, maxSize: Long = Coil_MAX_DISK_CACHE_SIZE_BYTES
    ): Cache = Cache(cacheDirectory, maxSize)

    /**
     * @return 返回当前app缓存文件夹
     */
    fun getCacheFile(context: Context = XhBaseApplication.mContext): File {
        // Gives external storage root/sampleco/download/cache/<packageName>/coil.
        val path = Environment.getExternalStorageDirectory().absolutePath + File.separator +
            "sampleco" + File.separator + "download" + File.separator + "cache" + File.separator + context.packageName
        return File(path, "coil")
    }

    fun getTaskCacheFile(workId: String?, context: Context = XhBaseApplication.mContext): File {
        if (workId.isNullOrEmpty()) return getCacheFile(context)
        // For workId "42" this gives .../cache/<packageName>/task/42/coil, so each task's folder
        // sits below the shared app folder.
        val path = Environment.getExternalStorageDirectory().absolutePath + File.separator +
            "sampleco" + File.separator + "download" + File.separator + "cache" + File.separator + context.packageName + File.separator + "task" + File.separator + workId
        return File(path, "coil")
    }

    /**
     * 返回缓存的文件地址
     * @param downPath
     * @param md5FullPathToFileName http下载是否使用完整的http路径md5作为文件名，否则使用http路径path中的文件名，默认true
     * @param cacheDirectory 根据需要设置的缓存文件夹路径
     */
    fun getSavePath(
        downPath: String, cacheDirectory: File, md5FullPathToFileName: Boolean = true
    ): String {
        return StringBuilder().append(cacheDirectory.path).append(File.separator).append(
            if (md5FullPathToFileName) md5Path(downPath) + "." + XHFileUtil.getFileExtension(
                downPath
            ) else XHFileUtil.getFileName(downPath)
        ).toString()
    }

    private fun md5Path(path: String, def: String = "temp-" + System.currentTimeMillis()): String {
        // If the MD5 result is null or blank, the name falls back to "temp-" plus the current time
        // in milliseconds, which changes on every call.
        return MD5Util.encode(path).takeIf { !it.isNullOrBlank() } ?: def
    }
}

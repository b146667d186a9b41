/*
 * Splits collections into consecutive chunks and runs a callback on each chunk, so that queries or
 * deletes with large parameter lists go in batches no larger than a set size. Query results are
 * joined in chunk order. It also moves work onto the main thread when called from another thread.
 * It clears Glide's caches by clearing memory on the main thread, then disk on IO, and only then
 * calls the given callback.
 */
package com.pribelio.component.base.utils

import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide
import com.xh.xhcore.common.base.XhBaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 公用工具类
 */
object CommonUtils {

    /**
     * 集合分割处理
     */
    fun <T> spiltList(list: Collection<T>?, pageSize: Int): Collection<Collection<T>>? {
        // Null or empty input gives null, not an empty collection; the callback overload treats
        // both as nothing to do.
        if (list == null || list.isEmpty()) return null
        // A page size below 1 becomes 1, so k always grows and the loop ends.
        val size = if (pageSize < 1) 1 else pageSize
        val srcList: List<T> = if (list is List<T>) list else ArrayList(list)
        val srcLen = srcList.size
        val result = ArrayList<List<T>>()
        var i = 0
        while (true) {
            val k = i * size
            // Example: 5 items with size 2 give chunks [0,2), [2,4) and [4,5); then k is 6, so the
            // loop stops.
            if (k >= srcLen) break
            var le = k + size
            // The last chunk is cut at the list end, so it may be shorter than size.
            if (le > srcLen) le = srcLen
            result.add(srcList.subList(k, le))
            i++
        }
        return result
    }

    /**
     * 分段查询集合数据
     */
    fun <T, R> queryList(
        inParams: Collection<T>?,
        action: (params: Collection<T>) -> Collection<R>?
    ): List<R> = queryList(Constants.MAX_GREEN_DAO_IN_PARAMS, inParams, action)

    /**
     * 分段查询集合数据
     */
    fun <T, R> queryList(
        pageSize: Int,
        inParams: Collection<T>?,
        action: (params: Collection<T>) -> Collection<R>?
    ): List<R> {
        val result: MutableList<R> = ArrayList()
        // Chunks run in order; chunks whose result is null or empty add nothing.
        spiltList(pageSize, inParams) { splitParams ->
            val list = action(splitParams)
            if (list != null && list.isNotEmpty()) {
                result.addAll(list)
            }
        }
        return result
    }

    /**
     * 分段删除集合数据
     */
    fun <T, R> deleteList(
        inParams: Collection<T>?,
        action: (params: Collection<T>) -> Collection<R>?
    ) = spiltList(Constants.MAX_GREEN_DAO_IN_PARAMS, inParams) { splitParams -> action(splitParams) }

    /**
     * 集合切割
     */
    fun <T> spiltList(pageSize: Int, list: Collection<T>?, action: (params: Collection<T>) -> Unit) {
        val spiltList = spiltList(list, if (pageSize < 1) 1 else pageSize)
        if (spiltList == null || spiltList.isEmpty()) return
        spiltList.forEach { action(it) }
    }

    /**
     * 线程切换
     */
    fun switchThread(isRunMain: Boolean, action: () -> Unit) {
        if (isRunMain && Looper.myLooper() != Looper.getMainLooper()) {
            // The action is posted, so it runs later on the main thread, after this call returns.
            XhBaseApplication.mMainHandler.post { action() }
        } else {
            // Otherwise the action runs at once on the calling thread.
            action()
        }
    }


    /**
     * 清理glide缓存
     */
    fun clearGlideCache(context: Context, action: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            // Glide 清理缓存
            val glide = Glide.get(XhBaseApplication.mContext)
            glide.clearMemory() // 清理内存缓存，在主线程执行
            async {
                withContext(Dispatchers.IO) {
                    // Awaiting this means the action below runs on the main thread only after the
                    // disk cache is cleared.
                    glide.clearDiskCache() // 清理磁盘缓存，在 IO 线程执行
                }
            }.await()
            action()
        }
    }
}

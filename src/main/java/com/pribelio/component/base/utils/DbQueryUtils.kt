/*
 * Offers the same chunking, batched query and delete helpers, and main-thread switching as
 * CommonUtils. @JvmStatic lets Java code call them as static methods. Calls that give no page size
 * use this object's own batch size of 900.
 */
package com.pribelio.component.base.utils

import android.os.Looper
import com.xh.xhcore.common.base.XhBaseApplication
import kotlin.jvm.JvmStatic

/**
 * 数据库查询辅助类
 */
object DbQueryUtils {

    /**
     * This is kept apart from Constants.MAX_GREEN_DAO_IN_PARAMS, so changing one does not change
     * the other.
     */
    const val MAX_GREEN_DAO_IN_PARAMS = 900

    /**
     * 集合分割处理
     */
    @JvmStatic
    fun <T> spiltList(list: Collection<T>?, pageSize: Int): Collection<Collection<T>>? {
        // Null or empty input gives null, which the callback overload treats as no chunks.
        if (list == null || list.isEmpty()) return null
        val size = if (pageSize < 1) 1 else pageSize
        val srcList: List<T> = if (list is List<T>) list else ArrayList(list)
        val srcLen = srcList.size
        val result = ArrayList<List<T>>()
        var i = 0
        while (true) {
            val k = i * size
            // Example: 7 items with size 3 give [0,3), [3,6) and [6,7); k is then 9, so the loop
            // stops.
            if (k >= srcLen) break
            var le = k + size
            if (le > srcLen) le = srcLen
            result.add(srcList.subList(k, le))
            i++
        }
        return result
    }

    /**
     * 分段查询集合数据
     */
    @JvmStatic
    fun <T, R> queryList(
        inParams: Collection<T>?,
        action: (params: Collection<T>) -> Collection<R>?
    ): List<R> = queryList(MAX_GREEN_DAO_IN_PARAMS, inParams, action)

    /**
     * 分段查询集合数据
     */
    @JvmStatic
    fun <T, R> queryList(
        pageSize: Int,
        inParams: Collection<T>?,
        action: (params: Collection<T>) -> Collection<R>?
    ): List<R> {
        val result: MutableList<R> = ArrayList()
        // Results are appended chunk by chunk; null or empty results are skipped.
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
    @JvmStatic
    fun <T, R> deleteList(
        inParams: Collection<T>?,
        action: (params: Collection<T>) -> Collection<R>?
    ) = spiltList(MAX_GREEN_DAO_IN_PARAMS, inParams) { splitParams -> action(splitParams) }

    /**
     * 集合切割
     */
    @JvmStatic
    fun <T> spiltList(pageSize: Int, list: Collection<T>?, action: (params: Collection<T>) -> Unit) {
        val spiltList = spiltList(list, if (pageSize < 1) 1 else pageSize)
        if (spiltList == null || spiltList.isEmpty()) return
        spiltList.forEach { action(it) }
    }

    /**
     * 线程切换
     */
    @JvmStatic
    fun switchThread(isRunMain: Boolean, action: () -> Unit) {
        if (isRunMain && Looper.myLooper() != Looper.getMainLooper()) {
            // Posting defers the action, so on other threads it runs after this method returns.
            XhBaseApplication.mMainHandler.post { action() }
        } else {
            action()
        }
    }
}

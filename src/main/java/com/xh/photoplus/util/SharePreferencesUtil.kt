/*
 * Reads and writes key-value pairs in one preferences file, "photo_plus_data", through
 * SharedPrefUtil. It is created lazily from the application context on the first get or put.
 */
package com.xh.photoplus.util

import com.xh.photoplus.PhotoPlus
import com.zaze.utils.SharedPrefUtil

/**
 * 描述：快速操作 sp 的工具类
 */
object SharePreferencesUtil {

    private val sharedPrefUtil by lazy {
        SharedPrefUtil.newInstance(PhotoPlus.application(), buildFileName())
    }

    /**
     * 描述：自定义新的 sp 文件名
     */
    private fun buildFileName(): String {
        return "photo_plus_data"
    }

    /**
     * 描述：根据 key 获取值，支持范型
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultObject: T) : T{
        // Erasure makes the cast unchecked. A type mismatch surfaces as ClassCastException where
        // the caller uses the result.
        return sharedPrefUtil.get(key, defaultObject) as T
    }

    /**
     * 描述：设置 key-value
     */
    fun put(key: String, value: Any) {
        sharedPrefUtil.apply(key, value)
    }

}

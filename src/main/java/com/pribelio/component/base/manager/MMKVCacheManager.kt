/*
 * Wraps MMKVUtil for a separate key-value store, exposing static companion methods that Java can
 * also call. initMMKV prepares MMKVUtil with the directory from getXHCacheMMKVPath. Every later
 * read, write, remove, clear or load looks up the file path again through getMMKVFilePath and
 * hands it to MMKVUtil. putObj and getObj add a Gson JSON layer over put and get.
 */
package com.pribelio.component.base.manager

import android.content.Context

import com.google.gson.reflect.TypeToken
import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.MMKVUtil

class MMKVCacheManager {

    companion object {

        /**
         * 初始化 MMKV
         */
        @JvmStatic
        fun initMMKV(context: Context) {
            AppMethodBeat.i(26771)
            // Setup uses the directory getter, while every other method here addresses the store
            // through getXHCacheMMKVFilePath.
            MMKVUtil.initMMKV(context, FileUtils.getInstance().getXHCacheMMKVPath())
            AppMethodBeat.o(26771)
        }

        @JvmStatic
        fun put(key: String, value: Any) {
            AppMethodBeat.i(26772)
            val filePath = getMMKVFilePath()
            MMKVUtil.put(filePath, key, value)
            AppMethodBeat.o(26772)
        }

        /**
         * T is inferred from defaultObject, and MMKVUtil.get returns the result as that type.
         */
        @JvmStatic
        fun <T> get(key: String, defaultObject: T): T {
            AppMethodBeat.i(26773)
            val o = MMKVUtil.get(getMMKVFilePath(), key, defaultObject)
            AppMethodBeat.o(26773)
            return o
        }

        /**
         * 存储对象
         */
        @JvmStatic
        fun putObj(key: String, value: Any) {
            AppMethodBeat.i(26774)
            // Objects are stored as the JSON string from GsonHelper.toJsonExt, which getObj later
            // parses back.
            put(key, GsonHelper.toJsonExt(value))
            AppMethodBeat.o(26774)
        }

        /**
         * Inline with reified T so the type argument exists at runtime and Gson can parse generic
         * types such as List<Foo>. The body, tracing calls included, is copied into each caller.
         */
        @JvmStatic
        inline fun <reified T> getObj(key: String): T? {
            AppMethodBeat.i(26775)
            // Passing "" makes T String here, so o is either the stored JSON or the empty default.
            val o = get(key, "")
            if (o.isNullOrEmpty()) {
                // This early path closes the trace with the same id, keeping i and o paired.
                AppMethodBeat.o(26775)
                return null
            }
            // The anonymous TypeToken subclass captures the full generic type of T. Malformed JSON
            // or a type mismatch throws inside runCatching and becomes null, the same result as a
            // missing key.
            val o2 = runCatching {
                GsonHelper.gson.fromJson<T>(o, object : TypeToken<T>() {}.type)
            }.getOrNull()
            AppMethodBeat.o(26775)
            return o2
        }

        /**
         * MMKV 使用方式---读取数据
         */
        @JvmStatic
        fun getInt(key: String, defaultValue: Int): Int {
            AppMethodBeat.i(26776)
            val i = MMKVUtil.getInt(getMMKVFilePath(), key, defaultValue)
            AppMethodBeat.o(26776)
            return i
        }

        /**
         * MMKV 使用方式---读取数据
         */
        @JvmStatic
        fun getString(key: String, defaultValue: String): String {
            AppMethodBeat.i(26777)
            val string = MMKVUtil.getString(getMMKVFilePath(), key, defaultValue)
            AppMethodBeat.o(26777)
            return string
        }

        /**
         * MMKV 使用方式---读取数据
         */
        @JvmStatic
        fun getLong(key: String, defaultValue: Long): Long {
            AppMethodBeat.i(26778)
            val l = MMKVUtil.getLong(getMMKVFilePath(), key, defaultValue)
            AppMethodBeat.o(26778)
            return l
        }

        /**
         * MMKV 使用方式---读取数据
         */
        @JvmStatic
        fun getFloat(key: String, defaultValue: Float): Float {
            AppMethodBeat.i(26779)
            val f = MMKVUtil.getFloat(getMMKVFilePath(), key, defaultValue)
            AppMethodBeat.o(26779)
            return f
        }

        /**
         * MMKV 使用方式---读取数据
         */
        @JvmStatic
        fun getBoolean(key: String, defaultValue: Boolean): Boolean {
            AppMethodBeat.i(26780)
            val b = MMKVUtil.getBoolean(getMMKVFilePath(), key, defaultValue)
            AppMethodBeat.o(26780)
            return b
        }

        /**
         * MMKV 使用方式---删除对象
         */
        @JvmStatic
        fun remove(key: String) {
            AppMethodBeat.i(26781)
            MMKVUtil.remove(getMMKVFilePath(), key)
            AppMethodBeat.o(26781)
        }

        /**
         * MMKV 使用方式---清除对象
         */
        @JvmStatic
        fun clear() {
            AppMethodBeat.i(26782)
            MMKVUtil.clear(getMMKVFilePath())
            AppMethodBeat.o(26782)
        }

        /**
         * MMKV 使用方式---查询所有数据
         */
        @JvmStatic
        fun load(): Map<String, String> {
            AppMethodBeat.i(26783)
            val load = MMKVUtil.load(getMMKVFilePath())
            AppMethodBeat.o(26783)
            return load
        }

        /**
         * Looked up on every call rather than cached, so each operation uses the path FileUtils
         * reports at that moment.
         */
        @JvmStatic
        private fun getMMKVFilePath(): String {
            AppMethodBeat.i(26784)
            val xhCacheMMKVFilePath = FileUtils.getInstance().getXHCacheMMKVFilePath()
            AppMethodBeat.o(26784)
            return xhCacheMMKVFilePath
        }
    }
}

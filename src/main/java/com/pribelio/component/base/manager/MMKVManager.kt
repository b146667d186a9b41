/*
 * Offers static helpers over MMKVUtil for the store at FileUtils.getMMKVFilePath, with the same
 * read, write, remove, clear and load methods as MMKVCacheManager but without its JSON object
 * helpers. initMMKV prepares this store and then the cache and recording play position stores.
 * Each later call resolves the file path through getMMKVFilePath and delegates to MMKVUtil. Every
 * body is bracketed by AppMethodBeat.i and AppMethodBeat.o under its own id.
 */
package com.pribelio.component.base.manager

import android.content.Context

import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.MMKVUtil

class MMKVManager {

    companion object {

        /**
         *
         * 初始化 MMKV
         */
        @JvmStatic
        fun initMMKV(context: Context) {
            // This store is set up first, then MMKVCacheManager and
            // MMKVRecordingPlayPositionManager in that order, so one call here prepares all three.
            AppMethodBeat.i(33264)
            MMKVUtil.initMMKV(context, FileUtils.getInstance().getMMKVPath())
            MMKVCacheManager.initMMKV(context)
            MMKVRecordingPlayPositionManager.initMMKV(context)
            AppMethodBeat.o(33264)
        }

        /**
         * Writes go only to this store's path; MMKVCacheManager reads through
         * getXHCacheMMKVFilePath instead.
         */
        @JvmStatic
        fun put(key: String, value: Any) {
            AppMethodBeat.i(33265)
            val filePath = getMMKVFilePath()
            MMKVUtil.put(filePath, key, value)
            AppMethodBeat.o(33265)
        }

        /**
         * T is inferred from defaultObject, and MMKVUtil.get returns the result as that type.
         */
        @JvmStatic
        fun <T> get(key: String, defaultObject: T): T {
            AppMethodBeat.i(33267)
            val o = MMKVUtil.get(getMMKVFilePath(), key, defaultObject)
            AppMethodBeat.o(33267)
            return o
        }


        /**
         * MMKV 使用方式---读取数据
         */
        @JvmStatic
        fun getInt(key: String, defaultValue: Int): Int {
            AppMethodBeat.i(33269)
            val i = MMKVUtil.getInt(getMMKVFilePath(), key, defaultValue)
            AppMethodBeat.o(33269)
            return i
        }

        /**
         * MMKV 使用方式---读取数据
         */
        @JvmStatic
        fun getString(key: String, defaultValue: String): String {
            AppMethodBeat.i(33270)
            val string = MMKVUtil.getString(getMMKVFilePath(), key, defaultValue)
            AppMethodBeat.o(33270)
            return string
        }

        /**
         * MMKV 使用方式---读取数据
         */
        @JvmStatic
        fun getLong(key: String, defaultValue: Long): Long {
            AppMethodBeat.i(33271)
            val l = MMKVUtil.getLong(getMMKVFilePath(), key, defaultValue)
            AppMethodBeat.o(33271)
            return l
        }

        /**
         * MMKV 使用方式---读取数据
         */
        @JvmStatic
        fun getFloat(key: String, defaultValue: Float): Float {
            AppMethodBeat.i(33272)
            val f = MMKVUtil.getFloat(getMMKVFilePath(), key, defaultValue)
            AppMethodBeat.o(33272)
            return f
        }

        /**
         * MMKV 使用方式---读取数据
         */
        @JvmStatic
        fun getBoolean(key: String, defaultValue: Boolean): Boolean {
            AppMethodBeat.i(33273)
            val b = MMKVUtil.getBoolean(getMMKVFilePath(), key, defaultValue)
            AppMethodBeat.o(33273)
            return b
        }

        /**
         * MMKV 使用方式---删除对象
         */
        @JvmStatic
        fun remove(key: String) {
            AppMethodBeat.i(33274)
            MMKVUtil.remove(getMMKVFilePath(), key)
            AppMethodBeat.o(33274)
        }

        /**
         * MMKV 使用方式---清除对象
         */
        @JvmStatic
        fun clear() {
            // Only this store's path is passed, so the cache and recording stores are not cleared
            // by this call.
            AppMethodBeat.i(33275)
            MMKVUtil.clear(getMMKVFilePath())
            AppMethodBeat.o(33275)
        }

        /**
         * MMKV 使用方式---查询所有数据
         */
        @JvmStatic
        fun load(): Map<String, String> {
            AppMethodBeat.i(33277)
            val load = MMKVUtil.load(getMMKVFilePath())
            AppMethodBeat.o(33277)
            return load
        }

        /**
         * Queried on each call instead of cached, so operations follow the path FileUtils returns
         * at that moment.
         */
        @JvmStatic
        private fun getMMKVFilePath(): String {
            AppMethodBeat.i(33278)
            val mmkvFilePath = FileUtils.getInstance().getMMKVFilePath()
            AppMethodBeat.o(33278)
            return mmkvFilePath
        }
    }
}

/*
 * Keeps recording playback progress in its own MMKV file through static companion functions that
 * forward to MMKVUtil. initMMKV hands MMKVUtil the context and the general cache MMKV path, while
 * every other call targets the recording-play file path. getObj reads a stored string through get
 * and parses it with Gson.
 */
package com.pribelio.component.base.manager

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.MMKVUtil

/**
 * description : 录音播放进度缓存 MMKV
 *
 */
class MMKVRecordingPlayPositionManager {

    companion object {

        @JvmStatic
        fun initMMKV(context: Context) {
            MMKVUtil.initMMKV(
                context,
                FileUtils.getInstance().getXHCacheMMKVPath()
            )
        }

        @JvmStatic
        fun put(key: String, value: Any) {
            MMKVUtil.put(
                mMKVFilePath,
                key,
                value
            )
        }

        /**
         * Declared as an operator so Kotlin can write MMKVRecordingPlayPositionManager[key,
         * default]; the type of defaultObject fixes T.
         */
        @JvmStatic
        operator fun <T> get(
            key: String,
            defaultObject: T
        ): T {
            return MMKVUtil.get(
                mMKVFilePath,
                key,
                defaultObject
            )
        }

        @JvmStatic
        inline fun <reified T> getObj(key: String): T? {
            // Reading with an empty-string default means a missing key and an empty value both end
            // in null.
            val json = get(
                key, ""
            )
            // runCatching turns any Gson failure, such as text that is not valid JSON for T, into
            // null; reified T lets the TypeToken keep generic arguments like List<Long>.
            return if (json.isNullOrEmpty()) null else runCatching {
                GsonHelper.gson.fromJson<T>(
                    json, object : TypeToken<T>() {}.type
                )
            }.getOrNull()
        }

        @JvmStatic
        fun getInt(
            key: String,
            defaultValue: Int
        ): Int {
            return MMKVUtil.getInt(
                mMKVFilePath,
                key,
                defaultValue
            )
        }

        @JvmStatic
        fun remove(key: String) {
            MMKVUtil.remove(
                mMKVFilePath,
                key
            )
        }

        @JvmStatic
        fun clear() {
            MMKVUtil.clear(mMKVFilePath)
        }

        @JvmStatic
        fun load(): Map<String, String> {
            return MMKVUtil.load(mMKVFilePath)
        }

        /**
         * Computed on every access, so each call asks FileUtils for the path again.
         */
        private val mMKVFilePath: String
            @JvmStatic
            get() = FileUtils.getInstance().getXHRecordingPlayCacheMMKVFilePath()
    }
}

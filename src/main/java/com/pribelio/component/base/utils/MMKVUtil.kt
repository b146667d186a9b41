/*
 * Keeps string-keyed values per directory as one JSON object held in memory and mirrored to
 * mmkv.json in that directory. A Store is built once per directory string and cached; its first
 * use reads the file. Every put, remove or clear rewrites the whole file. All access to a store's
 * data is synchronized on that store, so calls for one directory run one at a time while different
 * directories do not block each other.
 */
package com.pribelio.component.base.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 键值存储：每个目录一个存储文件（目录下的 mmkv.json），写入即落盘
 */
object MMKVUtil {

    private const val FILE_NAME = "mmkv.json"
    private val gson = Gson()
    private val stores = ConcurrentHashMap<String, Store>()

    private class Store(val file: File) {
        // A missing file, unreadable text, or a top-level value that is not an object all start an
        // empty store. The old file is then replaced on the next save.
        val data: JsonObject = try {
            if (file.exists()) JsonParser().parse(file.readText()).asJsonObject else JsonObject()
        } catch (e: Exception) {
            JsonObject()
        }

        fun save() {
            file.parentFile?.mkdirs()
            // Writes a sibling .tmp file and renames it over the target, so an interrupted write
            // leaves the old file intact. If the rename fails, the file is written directly and
            // the temp file is deleted.
            val tmp = File(file.path + ".tmp")
            tmp.writeText(data.toString())
            if (!tmp.renameTo(file)) {
                file.writeText(data.toString())
                tmp.delete()
            }
        }
    }

    private fun store(filePath: String): Store =
        stores.getOrPut(filePath) { Store(File(filePath, FILE_NAME)) }

    /** 建立存储目录 */
    @JvmStatic
    fun initMMKV(context: Context, filePath: String) {
        File(filePath).mkdirs()
        store(filePath)
    }

    @JvmStatic
    fun put(filePath: String, key: String, value: Any) {
        val s = store(filePath)
        synchronized(s) {
            s.data.add(key, toJson(value))
            s.save()
        }
    }

    /** 按默认值的类型读取 */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> get(filePath: String, key: String, defaultObject: T): T {
        val e = element(filePath, key) ?: return defaultObject
        return try {
            // The branch follows the runtime class of the default. For example, getInt(path, "n",
            // 0) reads asInt: a stored "12" string also yields 12, while "abc" throws and the
            // default comes back.
            when (defaultObject) {
                is String -> e.asString
                is Int -> e.asInt
                is Long -> e.asLong
                is Float -> e.asFloat
                is Double -> e.asDouble
                is Boolean -> e.asBoolean
                // With a null default, the value comes back as text. Other objects are parsed by
                // Gson into the default's class from the stored JSON string written by toJson.
                null -> (if (e.isJsonPrimitive) e.asString else e.toString())
                else -> gson.fromJson(if (e.isJsonPrimitive) e.asString else e.toString(), (defaultObject as Any).javaClass)
            } as T
        } catch (ex: Exception) {
            defaultObject
        }
    }

    @JvmStatic
    fun getInt(filePath: String, key: String, defaultValue: Int): Int = get(filePath, key, defaultValue)

    @JvmStatic
    fun getString(filePath: String, key: String, defaultValue: String): String = get(filePath, key, defaultValue)

    @JvmStatic
    fun getLong(filePath: String, key: String, defaultValue: Long): Long = get(filePath, key, defaultValue)

    @JvmStatic
    fun getFloat(filePath: String, key: String, defaultValue: Float): Float = get(filePath, key, defaultValue)

    @JvmStatic
    fun getBoolean(filePath: String, key: String, defaultValue: Boolean): Boolean = get(filePath, key, defaultValue)

    @JvmStatic
    fun remove(filePath: String, key: String) {
        val s = store(filePath)
        synchronized(s) {
            // Saves only when the key was present, so removing an absent key leaves the file
            // untouched.
            if (s.data.remove(key) != null) s.save()
        }
    }

    @JvmStatic
    fun clear(filePath: String) {
        val s = store(filePath)
        synchronized(s) {
            // Copies the keys first so entries are not removed from the set being iterated.
            s.data.keySet().toList().forEach { s.data.remove(it) }
            s.save()
        }
    }

    /** 全部键值，值为文本 */
    @JvmStatic
    fun load(filePath: String): Map<String, String> {
        val s = store(filePath)
        synchronized(s) {
            return s.data.entrySet().associate { (k, v) ->
                k to (if (v.isJsonPrimitive) v.asString else v.toString())
            }
        }
    }

    private fun element(filePath: String, key: String): JsonElement? {
        val s = store(filePath)
        synchronized(s) {
            return s.data.get(key)?.takeIf { !it.isJsonNull }
        }
    }

    /**
     * Strings, numbers and booleans become JSON primitives. Any other object is serialized by Gson
     * and stored as a JSON string, which get parses back.
     */
    private fun toJson(value: Any): JsonElement = when (value) {
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        else -> JsonPrimitive(gson.toJson(value))
    }
}

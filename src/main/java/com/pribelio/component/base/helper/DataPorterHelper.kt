/*
 * Passes objects between screens by keeping them in an in-memory map and putting only a generated
 * string key into an Intent or Bundle. The save methods store the object and write that key under
 * the caller's key. The get methods read the key back and look the object up, removing it by
 * default so it can be fetched once. Everything lives in the single DATA_PORTER instance inside
 * this process.
 */
package com.pribelio.component.base.helper

import android.content.Intent
import android.os.Bundle

/**
 * 用于大数据量跨页面传输
 */
object DataPorterHelper {
    private val DATA_PORTER: DataPorter = DataPorterImpl()

    /**
     * 保存
     */
    fun save(v: Any): String {
        return DATA_PORTER.put(v)
    }

    /**
     * 用于Bundle存参数
     */
    fun saveToBundle(key: String, v: Any, bundle: Bundle) {
        val saveKey = save(v)
        bundle.putString(key, saveKey)
    }

    /**
     * 用于Intent存参数
     */
    fun saveToIntent(key: String, v: Any, intent: Intent) {
        val saveKey = save(v)
        intent.putExtra(key, saveKey)
    }

    /**
     * 用于取数据
     */
    fun <T> get(key: String, remove: Boolean = true): T? {
        return DATA_PORTER.get(key, remove)
    }

    /**
     * 用于取数据
     */
    fun <T> getFromIntent(key: String, intent: Intent, remove: Boolean = true): T? {
        val lastKey = intent.extras
        return if (lastKey != null) {
            getFromBundle(key, lastKey, remove)
        } else null
    }

    /**
     * 用于取数据
     */
    fun <T> getFromBundle(key: String, bundle: Bundle, remove: Boolean = true): T? {
        // A missing or blank stored key returns null without touching the store.
        val lastKey = bundle.getString(key)
        return if (!lastKey.isNullOrBlank()) {
            get(lastKey, remove)
        } else null
    }

    /**
     * 数据传递者
     */
    interface DataPorter {
        /**
         * 保存数据
         * @return saveKey
         */
        fun put(v: Any): String

        /**
         * 取数据
         */
        fun <T> get(key: String, remove: Boolean): T?
    }

    /**
     * 数据传递者实现
     */
    class DataPorterImpl : DataPorter {
        private val warehouse = mutableMapOf<String, Any>()

        override fun put(v: Any): String {
            // Keys are the current System.nanoTime() as a decimal string, and the value stays in
            // the map until a removing get.
            val key = System.nanoTime().toString()
            warehouse[key] = v
            return key
        }

        override fun <T> get(key: String, remove: Boolean): T? {
            // The cast to T is unchecked, so a wrong T fails only where the caller uses the value.
            return try {
                val v = warehouse[key]
                // With remove false the entry stays, so repeated reads return the same object but
                // it is never freed.
                if (v != null && remove) {
                    warehouse.remove(key)
                }
                v
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } as T?
        }
    }
}

package com.xh.common.helper

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray

/**
 * 模拟数据中转仓库（主要是模拟Android中Intent携带数据功能）<br/>
 */
object DataPorterHelper {

    interface DataPorter {
        fun put(v: Any): String
        fun <T> get(key: String, remove: Boolean = true): T?
    }

    /**
     * Keys are sequential integers returned as strings: the first put returns "-1", then "0", "1"
     * and so on. Values live only in this process's memory.
     */
    class DataPorterImpl : DataPorter {
        private val warehouse = SparseArray<Any>()

        private var modCount = -1

        @Synchronized
        override fun put(v: Any): String  {
            // Post-increment hands out the current count before bumping it, which is why the first
            // key is -1.
            val key = modCount++

            warehouse.put(key, v)

            return key.toString()
        }

        /**
         * A key that is not a decimal integer makes toInt throw, and runCatching turns that into
         * null.
         */
        @Synchronized
        override fun <T> get(key: String, remove: Boolean): T? = runCatching {
            val keyInt = key.toInt()
            var value: Any? = warehouse[keyInt]
            // The entry is removed only when it exists and remove is true, so a second get on the
            // same key returns null.
            if (value != null && remove) {
                value = warehouse.run {
                    remove(keyInt)
                    value
                }
            }

            value
        }.getOrNull() as? T
    }

    private val DATA_PORTER: DataPorter = DataPorterImpl()

    /**
     * 将数据保存到容器中，并返回外取key
     * @param v 待存数据
     *
     * @return 取值密钥
     */
    @JvmStatic
    fun save(v: Any): String {
        return DATA_PORTER.put(v)
    }

    /**
     * 通过key从容器中获取数据
     * @param key 取值密钥
     * @param remove 获取数据后是否同步清除容器中存在的值
     *
     * @return 返回取出实体
     */
    @JvmStatic
    fun <T> get(key: String, remove: Boolean = true): T? {
        return DATA_PORTER.get(key, remove)
    }

    /**
     * 将实体存入Intent之中
     * @param key 取值密钥
     * @param v 待存数据
     * @param intent 保存数据结构
     *
     * @see Intent.putExtra
     */
    fun saveToIntent(key: String, v: Any, intent: Intent) {
        // Only the key string goes into the Intent. The object stays in this process's store.
        intent.putExtra(key, DATA_PORTER.put(v))
    }

    /**
     * 从Intent中获取实体
     * @param key 取值密钥
     * @param intent 保存数据结构
     *
     * @see Intent.getExtras
     * @see getFromBundle
     *
     * @return 模型类型实例
     */
    fun <T> getFromIntent(key: String, intent: Intent): T? {
        return intent.extras?.let {
            getFromBundle<T>(key, it)
        }
    }

    /**
     * 将实体存入Bundle之中
     * @param v 待存数据
     * @param key 取值密钥
     * @param bundle 保存数据结构
     *
     * @see Bundle.putString
     */
    fun saveToBundle(v: Any, key: String, bundle: Bundle) {
        bundle.putString(key, DATA_PORTER.put(v))
    }

    /**
     * 从Bundle中获取实体
     * @param key 取值密钥
     * @param bundle 保存数据结构
     *
     * @see Bundle.getString
     *
     * @return 模型类型实例
     */
    fun <T> getFromBundle(key: String, bundle: Bundle): T? {
        val value = bundle.getString(key)

        // A missing or empty string returns null without touching the store. Otherwise get's
        // default remove=true applies, so reading from the Bundle consumes the entry.
        return if (value.isNullOrEmpty()) null else DATA_PORTER.get(value)
    }

    /**
     * 通过key从容器中获取数据
     * @param key 取值密钥
     *
     * @see get(key, true)
     *
     * @return 返回取出实体
     */
    @JvmStatic
    fun <T> get(key: String): T? {
        return get(key, true)
    }

}

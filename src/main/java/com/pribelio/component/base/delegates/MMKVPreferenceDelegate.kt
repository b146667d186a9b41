/*
 * Backs a property with MMKVCacheManager under a fixed key: reads fall back to defValue, and
 * writes store the assigned value.
 */
package com.pribelio.component.base.delegates

import com.pribelio.component.base.manager.MMKVCacheManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * MMKV存储委托类
 */
class MMKVPreferenceDelegate<T : Any> constructor(private val key: String, private val defValue: T) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The elvis operator also covers a null result from get, so a read never yields null.
        return MMKVCacheManager.get(key, defValue) ?: defValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        MMKVCacheManager.put(key, value)
    }
}

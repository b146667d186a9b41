/*
 * Adds Bundle and Intent extensions that store and read large objects through DataPorterHelper. A
 * null value is skipped, so no key is written and a later getBigData returns null.
 */
@file:JvmName("DataPorterHelperKt")

package com.pribelio.component.base.helper

import android.content.Intent
import android.os.Bundle

/**
 * 用于大数据存参数
 */
fun Bundle.putBigExtra(key: String, v: Any?) {
    v ?: return
    DataPorterHelper.saveToBundle(key, v, this)
}

/**
 * 用于大数据取参数
 */
fun <T> Bundle.getBigData(key: String, remove: Boolean = true): T? {
    return DataPorterHelper.getFromBundle(key, this, remove)
}

/**
 * 用于大数据存参数
 */
fun Intent.putBigExtra(key: String, v: Any?) {
    v ?: return
    DataPorterHelper.saveToIntent(key, v, this)
}

/**
 * 用于大数据取参数
 */
fun <T> Intent.getBigData(key: String, remove: Boolean = true): T? {
    return DataPorterHelper.getFromIntent(key, this, remove)
}

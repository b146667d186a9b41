package com.xh.xhcore.common.http.strategy.xh.security

import android.net.Uri
import com.google.gson.Gson
import com.xh.xhcore.common.http.archi.MD5Util

/**
 * Access control of the file server's files: private files sit under a "private" path segment
 * and are read through temporary urls; ACL requests carry the MD5 of type and conditions.
 */
object ConstSecurity {

    const val TYPE_PRIVATE = "private"

    @JvmStatic
    fun isPrivate(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return Uri.parse(url).pathSegments.any { it.equals(TYPE_PRIVATE, ignoreCase = true) }
    }

    @JvmStatic
    fun computeUploadSecuritySign(type: String, conditions: String): String = MD5Util.encode(type + conditions)

    @JvmStatic
    fun listToJsonStr(list: List<*>): String = Gson().toJson(list)
}

/*
 * String helpers written as Kotlin extensions on nullable receivers, so callers may pass null.
 * Most of them map null to an empty string, an empty list or false, while autoAppendHttps returns
 * null unchanged.
 */
package com.pribelio.component.base.utils

import com.tencent.matrix.trace.core.AppMethodBeat
import java.util.Locale

fun String?.trimBlankLeaveOneBlank(): String {
    AppMethodBeat.i(31208);
    val s = if (this.isNullOrBlank()) {
        ""
    } else {
        // Inner runs of whitespace collapse to one space, so "  a \t\n b " gives "a b".
        this.trim().replace("\\s+".toRegex(), " ")
    }
    AppMethodBeat.o(31208);
    return s
}

fun CharSequence?.isEmpty(): Boolean {
    AppMethodBeat.i(31211);
    // Blank counts as empty, so "  " gives true. On a non-null CharSequence the member isEmpty
    // wins, so this extension runs only for nullable receivers.
    val z = this == null || this.isBlank()
    AppMethodBeat.o(31211);
    return z
}

fun String?.string2ListWithEmptyCheck(): List<String> {
    AppMethodBeat.i(31219);
    val urlList: MutableList<String> = ArrayList()
    if (!this.isNullOrBlank()) {
        // Pieces are not trimmed and empty ones are kept: "a,,b" gives ["a", "", "b"].
        val split: Collection<String> = this.split(",")
        if (split.isNotEmpty()) {
            urlList.addAll(split)
        }
    }
    AppMethodBeat.o(31219);
    return urlList
}


// 判断一个字符串是否是 Http 的 url
fun String?.isHttpUrl(): Boolean {
    AppMethodBeat.i(31224);
    val result = FileUtils.isUrl(this)
    AppMethodBeat.o(31224);
    return result
}

// 如果地址没带协议头，加上https://
fun String?.autoAppendHttps(): String? {
    AppMethodBeat.i(31227);
    val result = if (this != null && !this.isStartWithHttp()) {
        "https://${this}"
    } else {
        this
    }
    AppMethodBeat.o(31227);
    return result
}

// 是否以http 或者 https开头
fun String?.isStartWithHttp():Boolean {
    AppMethodBeat.i(31234);
    val lowerCase = this?.trim()?.lowercase(Locale.getDefault())
    val z = lowerCase?.startsWith("http://") ?: false || lowerCase?.startsWith("https://") ?: false
    AppMethodBeat.o(31234);
    return z
}


// 字符串转boolean
fun String?.strToBoolean(): Boolean {
    AppMethodBeat.i(31241);
    val booleanValue = runCatching {
        // parseBoolean returns true only for "true" in any letter case; "yes", "1" and null all
        // give false.
        java.lang.Boolean.parseBoolean(this)
    }.getOrDefault(false)
    AppMethodBeat.o(31241);
    return booleanValue
}

/**
 * The same trim for callers that pass the text: trimBlankLeaveOneBlank(text).
 */
@JvmName("trimBlankLeaveOneBlankOf")
fun trimBlankLeaveOneBlank(text: String?): String = text.trimBlankLeaveOneBlank()

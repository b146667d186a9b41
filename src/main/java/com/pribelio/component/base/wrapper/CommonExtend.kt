/*
 * Helpers for text shown in Android views: they strip or convert line breaks and HTML break tags,
 * render HTML into Spanned, and compare text while ignoring every character that is not an ASCII
 * letter, digit or space. Each CharSequence overload calls toString and hands off to the String
 * function of the same name, so null input gives null. Break tags are matched by plain text, not
 * regex, both raw and in backslash-escaped form.
 */
package com.pribelio.component.base.wrapper

import android.os.Build
import android.text.Html
import android.text.Spanned
import java.lang.reflect.ParameterizedType

/**
 * 获取父类的第一个泛型参数类型
 */
fun <VM> getVmClazz(obj: Any): VM? {
    // The receiver's class must directly extend a parameterized type, because the superclass is
    // cast to ParameterizedType and its first type argument is cast unchecked to VM.
    return (obj.javaClass
        .getGenericSuperclass() as ParameterizedType)
        .actualTypeArguments[0] as VM
}

fun CharSequence?.fromHtml(): Spanned? {
    return this?.toString().fromHtml()
}

/**
 * 清掉Html标签
 */
fun String?.removeHtml(): String? {
    if (this == null) {
        return null
    }

    val pattern = "<[^>]*>"
    return this.replace(pattern.toRegex(), "")
}

fun String?.fromHtml(): Spanned? {
    // Text that is only whitespace also gives null, not an empty Spanned.
    if (this == null || this.isBlank()) {
        return null
    }

    // From API 24 on, an explicit mode must be passed; legacy mode is used there.
    val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }

    return spanned
}

fun CharSequence?.removeEnterRN(): CharSequence? {
    return this?.toString().removeEnterRN()
}

/**
 * 清掉\r,\n
 */
fun String?.removeEnterRN(): String? {
    // CRLF pairs are removed first, then the literal backslash-r backslash-n text, then any lone
    // CR or LF.
    return this?.replace("\r\n", "")?.replace("\\r\\n", "")?.replace("\r", "")?.replace("\n", "")
}

fun CharSequence?.removeHtmlBR(): CharSequence? {
    return this?.toString().removeHtmlBR()
}

fun String?.removeHtmlBR(): String? {
    return this?.replace("<br>", "")?.replace("<br/>", "")
        ?.replace("</br>", "")
        ?.replace("\\<br\\>", "")
        ?.replace("\\<br\\/\\>", "")
        ?.replace("\\<\\/br\\>", "")
}

fun CharSequence?.replaceHtmlBRToN(): CharSequence? {
    return this?.toString().replaceHtmlBRToN()
}

fun String?.replaceHtmlBRToN(): String? {
    return this?.replace("\r\n", "\n")
        ?.replace("\\r\\n", "\n")
        ?.replace("<br>", "\n")
        ?.replace("<br/>", "\n")
        ?.replace("</br>", "\n")
        ?.replace("\\<br\\>", "\n")
        ?.replace("\\<br\\/\\>", "\n")
        ?.replace("\\<\\/br\\>", "\n")
}

fun CharSequence?.replaceNToHtmlBR(): CharSequence? {
    return this?.toString().replaceNToHtmlBR()
}

fun String?.replaceNToHtmlBR(): String? {
    return this
        ?.replace("\r\n", "<br/>")
        ?.replace("\\r\\n", "<br/>")
        ?.replace("\n", "<br/>")
}

fun CharSequence?.replaceLastHtmlBR(): CharSequence? {
    return this?.toString().replaceLastHtmlBR()
}

fun String?.replaceLastHtmlBR(): String? {
    if (this == null) {
        return null
    }

    var str = this
    // Each form is checked only once, so at most one trailing pair per form is dropped:
    // "x<br><br><br><br>" becomes "x<br><br>".
    if (str.endsWith("<br><br>")) {
        str = str.removeSuffix("<br><br>")
    }
    if (str.endsWith("<br> <br>")) {
        str = str.removeSuffix("<br> <br>")
    }
    if (str.endsWith("<br/><br/>")) {
        str = str.removeSuffix("<br/><br/>")
    }
    if (str.endsWith("<br/> <br/>")) {
        str = str.removeSuffix("<br/> <br/>")
    }
    if (str.endsWith("</br></br>")) {
        str = str.removeSuffix("</br></br>")
    }
    if (str.endsWith("</br> </br>")) {
        str = str.removeSuffix("</br> </br>")
    }
    return str
}

fun String?.replaceStartHtmlBR(): String? {
    if (this == null) {
        return null
    }

    var str = this
    if (str.startsWith("<br><br>")) {
        str = str.removePrefix("<br><br>")
    }
    if (str.startsWith("<br> <br>")) {
        str = str.removePrefix("<br> <br>")
    }
    if (str.startsWith("<br/><br/>")) {
        str = str.removePrefix("<br/><br/>")
    }
    if (str.startsWith("<br/> <br/>")) {
        str = str.removePrefix("<br/> <br/>")
    }
    if (str.startsWith("</br></br>")) {
        str = str.removePrefix("</br></br>")
    }
    if (str.startsWith("</br> </br>")) {
        str = str.removePrefix("</br> </br>")
    }
    return str
}

/**
 * 忽略标点符号查询文本
 *
 * @param substring 子字符串
 */
fun String.indexOfIgnoringPunctuation(substring: String): Int {
    // Matching runs on the stripped text and is mapped back through keptIndices; for example, "a,b
    // c" searching "b" gives found 1 and keptIndices [0,2,3,4], so the result is 2.
    val withoutPunct = replace(Regex("[^a-zA-Z0-9 ]"), "")
    val startIndex = if (withoutPunct.isNotEmpty()) indexOf(withoutPunct[0]) else 0
    val found = withoutPunct.indexOf(
        substring.replace(Regex("[^a-zA-Z0-9 ]"), ""),
        ignoreCase = true
    )
    if (found < 0) return -1
    val keptIndices = indices.filter { this[it].toString().matches(Regex("[a-zA-Z0-9 ]")) }
    // The fallback runs only when no character was kept, and then it returns 0.
    return keptIndices.getOrElse(found) { startIndex + found }
}

/**
 * 忽略标点符号
 */
fun String.ignoringPunctuation(): String {
    return this.replace(Regex("[^a-zA-Z0-9 ]"), "")
}

fun Collection<String>.containsWithIgnoreCase(str: String): Boolean {
    return if (isEmpty()) {
        false
    } else {
        any { it.equals(str, ignoreCase = true) }
    }
}

fun String.endWithEnglishOrNumber(): Boolean {
    if (this.isEmpty()) {
        return false
    } else {
        val lastChar = this.substring(this.length - 1, this.length)
        // A trailing whitespace or control character gives false; any other last character passes
        // only if stripping leaves it unchanged, that is, if it is an ASCII letter or digit.
        if (lastChar.trim().isEmpty()) {
            return false
        }
        return lastChar.ignoringPunctuation() == lastChar
    }
}

/*
 * Converts between an index-keyed string map and pretty-printed JSON, using the same Gson settings
 * in both directions: nulls are written and HTML characters are not escaped.
 */
package com.pribelio.widget.question.utils

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

object StuHwUtils {

    /**
     * 转Json
     */
    fun toJsonBySubsection(map: LinkedHashMap<Int, String>?): String? {
        if (map == null || map.isEmpty()) return null
        // Int keys are written as JSON object names, in the LinkedHashMap's insertion order.
        return GsonBuilder()
            .serializeNulls()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create()
            .toJson(map, object : TypeToken<LinkedHashMap<Int, String>>() {}.type)
    }

    /**
     * 解析Json
     */
    fun fromJsonBySubsection(stuDoing: String?): LinkedHashMap<Int, String>? {
        // A null or blank input yields null, and malformed JSON makes Gson throw.
        return if (stuDoing.isNullOrBlank()) null
        else {
            GsonBuilder()
                .serializeNulls()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create()
                .fromJson(stuDoing, object : TypeToken<LinkedHashMap<Int, String>>() {}.type)
        }
    }

}

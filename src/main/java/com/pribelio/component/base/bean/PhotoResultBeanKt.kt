/*
 * Turns a possibly null collection of photo beans into a JSON array with one object per bean; null
 * yields an empty array.
 */
@file:JvmName("PhotoResultBeanKt")

package com.pribelio.component.base.bean

import org.json.JSONArray
import org.json.JSONObject

fun Collection<PhotoResultBean>?.toJSONArrayExt(): JSONArray {
    val result = JSONArray()
    this?.forEach {
        // Prefer the remote URL, falling back to photoUrl when it is missing
        var photoHttpUrl: String? = it.photoHttpUrl
        if (photoHttpUrl.isNullOrEmpty()) {
            photoHttpUrl = it.photoUrl
        }

        val jsonObject = JSONObject().apply {
            put("photoUrl", photoHttpUrl)
            put("photoWidthMdpi", it.photoWidthMdpi)
            put("photoHeightMdpi", it.photoHeightMdpi)
            // The three revise and correction keys are always written as empty strings, whatever
            // the bean holds.
            put("stuReviseData", "")
            put("tchCorrect", "")
            put("tchCorrectReviseData", "")
        }

        result.put(jsonObject)
    }
    return result
}

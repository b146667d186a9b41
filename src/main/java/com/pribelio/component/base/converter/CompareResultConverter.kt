/*
 * greenDAO converter that stores a CompareResult as a JSON string column. It reads the string back
 * with JsonUtil and writes it with Gson.
 */
package com.pribelio.component.base.converter

import com.google.gson.Gson
import com.xh.xhcore.common.util.JsonUtil
import com.pribelio.component.base.bean.CompareResult
import org.greenrobot.greendao.converter.PropertyConverter

/**
 * Title:     CompareResultConverter
 *
 */
class CompareResultConverter : PropertyConverter<CompareResult, String> {
    override fun convertToEntityProperty(databaseValue: String?): CompareResult {
        return try {
            JsonUtil.parseObject(databaseValue, CompareResult::class.java)
        } catch (e: Exception) {
            // Any parse failure yields CompareResult(true, empty list) instead of throwing, so a
            // bad row still loads.
            e.printStackTrace()
            CompareResult(true, arrayListOf())
        }

    }

    /**
     * Gson writes a null property as the text "null".
     */
    override fun convertToDatabaseValue(entityProperty: CompareResult?): String {
        val gson = Gson()
        return gson.toJson(entityProperty)
    }
}

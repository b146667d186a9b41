/*
 * Same scheme for List<String>: the greenDAO column holds a Gson JSON array and is read back
 * through a TypeToken.
 */
package com.pribelio.component.base.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.greendao.converter.PropertyConverter

/**
 * Title:     ListStringConverter
 * Description: 数据库数据 List<String>转换器
 *
 */
class ListStringConverter : PropertyConverter<List<String>, String> {
    override fun convertToEntityProperty(databaseValue: String?): List<String> {
        return try {
            val gson = Gson()
            // Null, empty or malformed input all end as an empty list, so callers never receive
            // null.
            gson.fromJson<List<String>>(databaseValue, object : TypeToken<List<String>>() {}.type) ?: arrayListOf()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }

    /**
     * An empty list becomes "[]" and null becomes "null"; both read back as an empty list.
     */
    override fun convertToDatabaseValue(entityProperty: List<String>?): String {
        val gson = Gson()
        return gson.toJson(entityProperty)
    }


}

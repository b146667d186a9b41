/*
 * greenDAO converter that stores a list of PhotoResultBean as a JSON array string through Gson and
 * turns that string back into a list on read.
 */
package com.pribelio.component.base.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pribelio.component.base.bean.PhotoResultBean
import org.greenrobot.greendao.converter.PropertyConverter

/**
 * Title:     ListPhotoResultBeanConverter
 * Description: 数据库数据 List<PhotoResultBean>转换器
 *
 */
class ListPhotoResultBeanConverter : PropertyConverter<List<PhotoResultBean>, String> {
    override fun convertToEntityProperty(databaseValue: String?): List<PhotoResultBean> {
        return try {
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the element type that erasure would drop, so
            // elements come back as PhotoResultBean. Gson returns null for a null or empty column,
            // and that null becomes an empty list.
            gson.fromJson<List<PhotoResultBean>>(
                databaseValue,
                object : TypeToken<List<PhotoResultBean>>() {}.type
            ) ?: arrayListOf()
        } catch (e: Exception) {
            // Malformed JSON also yields an empty list, so reading never throws from here.
            e.printStackTrace()
            arrayListOf()
        }
    }

    /**
     * A null list is written as "null", which Gson reads back as null and so as an empty list.
     */
    override fun convertToDatabaseValue(entityProperty: List<PhotoResultBean>?): String {
        val gson = Gson()
        return gson.toJson(entityProperty)
    }


}

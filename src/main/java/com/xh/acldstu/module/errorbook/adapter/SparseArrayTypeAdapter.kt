/*
 * Lets Gson write and read an Android SparseArray<T> in the platform class's own field layout:
 * parallel mKeys and mValues arrays plus an mSize count. Each value goes through a separate plain
 * Gson with the fixed valueClass, so read returns real T objects. The two arrays are then zipped
 * back into a new SparseArray.
 */
package com.xh.acldstu.module.errorbook.adapter

import android.util.SparseArray
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Gson 读写 SparseArray<T>。错题数据由普通 Gson 按字段写成 {"mKeys":[..],"mValues":[..],"mSize":n}，
 * 普通 Gson 读回时 mValues 里只有 Map，这里按 valueClass 读出真正的值。
 */
class SparseArrayTypeAdapter<T>(private val valueClass: Class<T>) : TypeAdapter<SparseArray<T>>() {

    /**
     * Has no adapters registered and is used one value at a time, so a SparseArray field nested
     * inside T is handled by Gson's default reflection, not by this adapter.
     */
    private val gson = Gson()

    override fun write(out: JsonWriter, value: SparseArray<T>?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        out.name("mKeys").beginArray()
        for (i in 0 until value.size()) out.value(value.keyAt(i).toLong())
        out.endArray()
        out.name("mValues").beginArray()
        for (i in 0 until value.size()) gson.toJson(value.valueAt(i), valueClass, out)
        out.endArray()
        out.name("mSize").value(value.size().toLong())
        out.endObject()
    }

    override fun read(reader: JsonReader): SparseArray<T>? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val keys = mutableListOf<Int>()
        val values = mutableListOf<T?>()
        var size = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "mKeys" -> {
                    reader.beginArray()
                    // Each key must fit in an Int, because nextInt throws for any other number or
                    // token.
                    while (reader.hasNext()) keys.add(reader.nextInt())
                    reader.endArray()
                }
                "mValues" -> {
                    reader.beginArray()
                    while (reader.hasNext()) values.add(gson.fromJson<T>(reader, valueClass))
                    reader.endArray()
                }
                "mSize" -> size = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // 数组可能比实际大小长，只取前 mSize 个
        val count = minOf(if (size < 0) keys.size else size, keys.size, values.size)
        val array = SparseArray<T>(count)
        // put keeps keys sorted, and a repeated key overwrites the earlier value, so the result
        // can hold fewer than count entries.
        for (i in 0 until count) array.put(keys[i], values[i])
        return array
    }
}

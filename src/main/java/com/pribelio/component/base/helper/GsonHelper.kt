/*
 * Wraps one shared, lazily created Gson for converting objects to and from JSON. The reified
 * inline readers build an anonymous TypeToken subclass so that generic targets such as List<Foo>
 * keep their type arguments. The readers differ in how they handle failure: fromJson and
 * fromJsonExt turn any exception into null, fromJsonWithError lets it propagate, and
 * parseJsonArray catches only JsonSyntaxException. toJson falls back to the object's toString()
 * when serialization throws.
 */
package com.pribelio.component.base.helper

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object GsonHelper {

    /**
     * The Gson is created on the first read of gson and reused after that; Kotlin's default lazy
     * initializer is synchronized, so concurrent first reads share one instance.
     */
    private val gsonDelegate: Lazy<Gson> = lazy { Gson() }

    val gson: Gson
        get() = gsonDelegate.value

    fun Any?.toJsonExt(): String {
        return toJson(this)
    }

    // Callers also write GsonHelper.toJsonExt(obj) and GsonHelper.getGson().
    @JvmName("toJsonExtOf")
    fun toJsonExt(src: Any?): String = toJson(src)

    @JvmName("gsonInstance")
    fun getGson(): Gson = gson

    inline fun <reified T> String?.fromJsonExt(): T? {
        return runCatching {
            // The anonymous subclass records the full type argument of T, which erasure would
            // otherwise drop.
            val javaTypeT = object : TypeToken<T>() {}.type as Type
            val result: T? = gson.fromJson(this, javaTypeT)
            result
        }.getOrNull()
    }

    inline fun <reified T> gsonTypeOf() = object : TypeToken<T>() {}.type

    @JvmStatic
    inline fun <reified T> fromJson(json: String?): T? {
        return runCatching {
            val javaTypeT = object : TypeToken<T>() {}.type as Type
            val result: T? = gson.fromJson(json, javaTypeT)
            result
        }.getOrNull()
    }

    /**
     * Gson exceptions reach the caller here instead of being turned into null.
     */
    @JvmStatic
    @Throws(JsonSyntaxException::class)
    inline fun <reified T> fromJsonWithError(json: String?): T? {
        val javaTypeT = object : TypeToken<T>() {}.type as Type
        return gson.fromJson(json, javaTypeT)
    }

    @JvmStatic
    fun <T> fromJsonJava(json: String?, type: Type): T? {
        return gson.fromJson(json, type)
    }


    @JvmStatic
    fun toJson(src: Any?): String {
        val result = runCatching {
            gson.toJson(src)
        }
        // If Gson throws, the caller gets src.toString() instead of an exception.
        return result.getOrDefault(src?.toString() ?: "")
    }

    /**
     * 解析 json 中的 array
     * @param clazz 被解析实体类
     */
    @JvmStatic
    fun <T> parseJsonArray(json: String, clazz: Class<T>): List<T>? {
        // T is not reified here, so List<clazz> is built at runtime; malformed JSON yields null,
        // and other exceptions still propagate.
        val type = TypeToken.getParameterized(MutableList::class.java, clazz).type
        var list: MutableList<T>? = null
        try {
            list = gson.fromJson(json, type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        return list
    }
}

/*
 * Callback base that turns the envelope's data element into T. dispatchSuccess renders the raw
 * text with dataText, parses it with parse against the type from dataType, and only after parsing
 * succeeds calls onSuccessData and then onSuccess. A parse exception becomes onFailure with code
 * -1 instead. dataType reads T from the subclass's generic superclass and can be overridden when
 * that is not enough.
 */
package com.pribelio.http.impl

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 请求回调：成功时先以原始 data 文本调用 [onSuccessData]，再以按泛型 T 解析的 data 调用 [onSuccess]
 * @param mainThread 是否在主线程回调
 */
abstract class HttpCallbackImpl<T> @JvmOverloads constructor(val mainThread: Boolean = true) {

    /** 原始 data 文本（data 为 JSON 字符串时为其内容） */
    open fun onSuccessData(data: String?) {
    }

    abstract fun onSuccess(t: T?)

    /**
     * @param code 业务码、HTTP 状态码或 -1（网络/解析失败）
     * @param httpMsg 原始返回内容或网络错误描述
     * @param msg 服务端 message 或错误说明
     */
    abstract fun onFailure(code: Int, httpMsg: String?, msg: String?)

    /** 子类声明的 T；未声明时为 null */
    internal open fun dataType(): Type? {
        // Walks up to the first parent declared as HttpCallbackImpl<X>. E.g. class A :
        // HttpCallbackImpl<List<Foo>> gives List<Foo>, while class B<T> : HttpCallbackImpl<T>
        // gives null.
        var clazz: Class<*>? = javaClass
        while (clazz != null && clazz != HttpCallbackImpl::class.java) {
            val superType = clazz.genericSuperclass
            if (superType is ParameterizedType && superType.rawType == HttpCallbackImpl::class.java) {
                val arg = superType.actualTypeArguments[0]
                return if (arg is Class<*> || arg is ParameterizedType) arg else null
            }
            clazz = clazz.superclass
        }
        return null
    }

    /**
     * 解析 data 并回调
     */
    @Suppress("UNCHECKED_CAST")
    internal fun dispatchSuccess(data: JsonElement?) {
        val raw = dataText(data)
        // Exceptions thrown by onSuccessData or onSuccess are outside this try and do not become
        // onFailure.
        val parsed: T? = try {
            parse(data, raw, dataType()) as T?
        } catch (e: Exception) {
            onFailure(-1, raw, "数据解析失败：${e.message}")
            return
        }
        onSuccessData(raw)
        onSuccess(parsed)
    }

    companion object {
        private val gson = Gson()

        fun dataText(data: JsonElement?): String? = when {
            // A string primitive gives its content without quotes; any other JSON gives its
            // serialized text, e.g. {"a":1}.
            data == null || data.isJsonNull -> null
            data.isJsonPrimitive && data.asJsonPrimitive.isString -> data.asString
            else -> data.toString()
        }

        fun parse(data: JsonElement?, raw: String?, type: Type?): Any? {
            if (data == null || data.isJsonNull) return null
            // A String target takes the raw text, so object data arrives as its JSON text.
            if (type == String::class.java) return raw
            if (type == null) return plain(data)
            // E.g. data given as the string "[1,2]" with type List<Int> is parsed from its
            // content; an empty string gives null.
            if (data.isJsonPrimitive && data.asJsonPrimitive.isString && type != String::class.java) {
                // data 以字符串形式返回 JSON 时按其内容解析
                val text = data.asString
                return if (text.isEmpty()) null else gson.fromJson<Any>(text, type)
            }
            return gson.fromJson<Any>(data, type)
        }

        private fun plain(data: JsonElement): Any? {
            // Objects and arrays go through Gson as Any, which yields maps and lists.
            if (!data.isJsonPrimitive) return gson.fromJson(data, Any::class.java)
            val p: JsonPrimitive = data.asJsonPrimitive
            return when {
                p.isBoolean -> p.asBoolean
                p.isString -> p.asString
                else -> {
                    val n = p.asBigDecimal
                    when {
                        // A real fraction gives Double, e.g. 1.50 gives 1.5. 2.0 strips to scale 0
                        // and becomes Int 2, and 3000000000 is outside Int range, so it stays
                        // Long.
                        n.scale() > 0 && n.stripTrailingZeros().scale() > 0 -> n.toDouble()
                        n.toLong() in Int.MIN_VALUE..Int.MAX_VALUE -> n.toInt()
                        else -> n.toLong()
                    }
                }
            }
        }
    }
}

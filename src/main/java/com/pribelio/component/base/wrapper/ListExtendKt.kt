package com.pribelio.component.base.wrapper

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 将map的value分隔出来
 * @receiver Map<K, V>? 被转换的map
 * @return List<V> value的列表
 */
fun <K, V> Map<K, V>?.covertValue(): List<V> =
    let {
        AppMethodBeat.i(33074)
        // A fresh list: a null map gives an empty one, duplicate values are kept, and later map
        // changes do not show in it.
        val list = ArrayList<V>()
        if (this != null)
            list.addAll(values)
        list.apply {
            AppMethodBeat.o(33074)
        }
    }

/**
 * 将map的key分隔出来
 * @receiver Map<K, V>? 被转换的map
 * @return List<K> key的列表
 */
fun <K, V> Map<K, V>?.covertKey(): List<K> =
    let {
        AppMethodBeat.i(33076)
        // Same as covertValue, but for keys.
        val list = ArrayList<K>()
        if (this != null)
            list.addAll(keys)
        list.apply {
            AppMethodBeat.o(33076)
        }
    }

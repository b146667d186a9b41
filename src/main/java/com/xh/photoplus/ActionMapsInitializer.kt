/*
 * Builds, on each invoke(), a map from every PPAction's flag to that action; AppMethodBeat i/o
 * calls bracket both methods.
 */
package com.xh.photoplus

import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.functions.Function0

/**
 * 按 flag 建立 PPAction 索引
 */
internal object ActionMapsInitializer : Function0<Map<Int, PPAction>> {

    private fun buildActionMaps(): Map<Int, PPAction> {
        AppMethodBeat.i(55496)
        val itemArray = PPAction.values()
        // Capacity keeps the entries under the 0.75 load factor, with a minimum of 16; e.g. 30
        // actions give 30/0.75+1 = 41.
        val initialCapacity = (itemArray.size / 0.75f + 1.0f).toInt().coerceAtLeast(16)
        val map = LinkedHashMap<Int, PPAction>(initialCapacity)
        for (item in itemArray)
            // A repeated flag keeps the later action.
            map[item.flag] = item
        AppMethodBeat.o(55496)
        return map
    }

    override fun invoke(): Map<Int, PPAction> {
        AppMethodBeat.i(55497)
        val res = buildActionMaps()
        AppMethodBeat.o(55497)
        return res
    }
}

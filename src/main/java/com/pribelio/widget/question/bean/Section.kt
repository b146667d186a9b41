/*
 * Groups items under a label; the three checks compare type exactly, so a null, unknown or
 * differently cased type makes all of them return false.
 */
package com.pribelio.widget.question.bean

import com.tencent.matrix.trace.core.AppMethodBeat

data class Section(
        val type: String?,
        val label: String?,
        val items: List<Item>?
) {
    fun isError(): Boolean {
        // The i and o calls bracket each check with one shared trace id.
        AppMethodBeat.i(89779)
        var b = type == "correction"
        AppMethodBeat.o(89779)
        return b
    }

    fun isWeak(): Boolean {
        AppMethodBeat.i(89780)
        var b = type == "weak_sentence"
        AppMethodBeat.o(89780)
        return b
    }

    fun isGood(): Boolean {
        AppMethodBeat.i(89781)
        var b = type == "good_sentence"
        AppMethodBeat.o(89781)
        return b
    }
}

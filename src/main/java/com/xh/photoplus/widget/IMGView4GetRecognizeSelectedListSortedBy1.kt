/*
 * Compares two PPRecognizeSelectBean4 items by their number field so that sorting puts them in
 * ascending numeric order, with ties reported as zero.
 */
package com.xh.photoplus.widget

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.bean.PPRecognizeSelectBean4
import java.util.Comparator
import kotlin.comparisons.compareValues

class IMGView4GetRecognizeSelectedListSortedBy1<T> : Comparator<PPRecognizeSelectBean4> {
    override fun compare(a: PPRecognizeSelectBean4, b: PPRecognizeSelectBean4): Int {
        AppMethodBeat.i(125462)
        // For example, numbers 4 and 4 give 0, so a stable sort keeps the two beans in their
        // existing relative order.
        val result = compareValues(a.number, b.number)
        AppMethodBeat.o(125462)
        return result
    }
}

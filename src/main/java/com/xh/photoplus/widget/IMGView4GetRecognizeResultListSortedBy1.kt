/*
 * Sorts PPRecognizeSelectBean4 items in ascending order of number through compareValues, so a bean
 * with a smaller number comes earlier and equal numbers compare as zero.
 */
package com.xh.photoplus.widget

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.bean.PPRecognizeSelectBean4
import java.util.Comparator
import kotlin.comparisons.compareValues

class IMGView4GetRecognizeResultListSortedBy1<T> : Comparator<PPRecognizeSelectBean4> {
    override fun compare(a: PPRecognizeSelectBean4, b: PPRecognizeSelectBean4): Int {
        AppMethodBeat.i(125412)
        // For example, numbers 7 and 3 give a positive result, which places b before a.
        val result = compareValues(a.number, b.number)
        AppMethodBeat.o(125412)
        return result
    }
}

/*
 * Orders PPRecognizeSelectBean4 items in ascending order of their number field, using
 * compareValues, which would rank a null number ahead of any non-null one.
 */
package com.xh.photoplus.widget

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.bean.PPRecognizeSelectBean4
import java.util.Comparator
import kotlin.comparisons.compareValues

class IMGView4GetRecognizeResultList2SortedBy1<T> : Comparator<PPRecognizeSelectBean4> {
    override fun compare(a: PPRecognizeSelectBean4, b: PPRecognizeSelectBean4): Int {
        AppMethodBeat.i(125430)
        // The result is negative, zero or positive; for example, numbers 2 and 5 give a negative
        // result, so a sorts first.
        val result = compareValues(a.number, b.number)
        AppMethodBeat.o(125430)
        return result
    }
}

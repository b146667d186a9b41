/*
 * Orders beans by number, smallest first, using compareValues, which ranks a null number before
 * any non-null one.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.bean.PPRecognizeSelectBean4
import kotlin.comparisons.compareValues

internal class RecognizeResultListComparator<T>:Comparator<PPRecognizeSelectBean4> {
    override fun compare(o1: PPRecognizeSelectBean4, o2: PPRecognizeSelectBean4): Int {
        return compareValues(o1.number,o2.number)
    }
}

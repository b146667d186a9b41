/*
 * Compares two beans only by number, ascending; compareValues treats a null number as less than
 * any value.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.bean.PPRecognizeSelectBean4
import kotlin.comparisons.compareValues

internal class RecognizeSelectedListComparator<T>:Comparator<PPRecognizeSelectBean4> {
    override fun compare(o1: PPRecognizeSelectBean4, o2: PPRecognizeSelectBean4): Int {
        return compareValues(o1.number,o2.number)
    }
}

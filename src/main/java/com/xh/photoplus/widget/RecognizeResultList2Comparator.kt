/*
 * Sorts beans by number in ascending order; if number is nullable, compareValues puts null before
 * non-null values.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.bean.PPRecognizeSelectBean4
import kotlin.comparisons.compareValues

internal class RecognizeResultList2Comparator<T>:Comparator<PPRecognizeSelectBean4> {
    override fun compare(o1: PPRecognizeSelectBean4, o2: PPRecognizeSelectBean4): Int {
        return compareValues(o1.number,o2.number)
    }
}

/*
 * Orders recognize beans by ascending number; a non-bean argument throws ClassCastException, and
 * compareValues puts null numbers first.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.bean.PPRecognizeSelectBean4

import java.util.Comparator

class IMGView5GetRecognizeResultList2SortedBy1<T> : Comparator<Any> {
    override fun compare(left: Any, right: Any): Int = compareValues(
            (left as PPRecognizeSelectBean4).number,
            (right as PPRecognizeSelectBean4).number
    )
}

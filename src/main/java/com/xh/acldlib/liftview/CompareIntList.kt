/*
 * Orders nullable Ints ascending, treating null as 0.
 */
package com.xh.acldlib.liftview

class CompareIntList : Comparator<Int?> {
    override fun compare(o1: Int?, o2: Int?): Int {
        return (o1 ?: 0).compareTo(o2 ?: 0)
    }
}

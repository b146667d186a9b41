/*
 * Orders items by number from smallest to largest; equal numbers compare as 0, so a stable sort
 * keeps their original order.
 */
package com.xh.photoplus.core

import com.xh.photoplus.bean.PPRecognizeSelectBean4

/**
 * 描述：更新已存在状态时按编号升序排序的比较器
 *
 */
class IMGImage4UpdateExistStateComparator : Comparator<PPRecognizeSelectBean4> {
    override fun compare(sItem: PPRecognizeSelectBean4, eItem: PPRecognizeSelectBean4): Int {
        //前面更小后面更大
        return compareValues(sItem.number, eItem.number)
    }
}

/*
 * Orders RecognizeCutBean items by ascending num, comparing them with compareValues.
 */
package com.xh.acldstu.module.answersheet.presenter.impl

import com.xh.photoplus.bean.RecognizeCutBean

class RecognizeCutNumComparator1<T> : Comparator<RecognizeCutBean> {
    override fun compare(a: RecognizeCutBean, b: RecognizeCutBean) = compareValues(a.num, b.num)
}

/*
 * A predicate that matches a title whose titleIndex is in the given set.
 */
package com.xh.acldlib.sheet

import com.xh.acldlib.sheet.bean.SheetTitleBean

internal class DelSheetElementFilter(private val titleIndexSet: Set<Int>) :
    (SheetTitleBean) -> Boolean {
    override fun invoke(bean: SheetTitleBean): Boolean {
        return titleIndexSet.contains(bean.titleIndex)
    }

}

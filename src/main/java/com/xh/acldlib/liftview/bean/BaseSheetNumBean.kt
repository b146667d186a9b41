/*
 * Never a title or selected, with an empty title name, but unlike BaseNumBean its
 * getSheetNoContinueNum passes through the inherited sheetNoContinueNum.
 */
package com.xh.acldlib.liftview.bean

abstract class BaseSheetNumBean : BaseLiftBean(){

    override fun getTitleName(): String {
        return ""
    }
    override fun isSelectCurrent(): Boolean {
        return false
    }
    override fun isTitle(): Boolean {
        return false
    }
    override fun getSheetNoContinueNum(): Int {
        return sheetNoContinueNum
    }

}

/*
 * Fixes BaseLiftBean answers for plain entries: never a title, never selected, an empty title
 * name, and getSheetNoContinueNum of 0.
 */
package com.xh.acldlib.liftview.bean

abstract class BaseNumBean : BaseLiftBean(){
    override fun getSheetNoContinueNum(): Int {
        return 0
    }

    override fun getTitleName(): String {
        return ""
    }
    override fun isSelectCurrent(): Boolean {
        return false
    }
    override fun isTitle(): Boolean {
        return false
    }

}

/*
 * Title entry whose name and number come from its mutable constructor fields.
 */
package com.xh.acldlib.liftview.bean

class TitleBean(var title: String?, var titleNum: Int) : BaseTitleBean() {

    override fun getTitleName(): String {
        // A null title reads as an empty name.
        return title ?: ""
    }

    override fun getNum(): Int {
        return titleNum
    }

    override fun getStringNum(): String {
        return getNum().toString()
    }
}

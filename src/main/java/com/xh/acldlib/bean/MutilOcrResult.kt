/*
 * Collects the results of several OCR requests as an ArrayList of MutilOcrResultItem; each
 * override only forwards to ArrayList, so it behaves like a plain list.
 */
package com.xh.acldlib.bean

import java.util.ArrayList

/**
 * 多个ocr返回数据项
 */
class MutilOcrResult : ArrayList<MutilOcrResultItem>(){
    /**
     * Items are data classes, so matching compares all four properties with equals, not identity.
     */
    override fun contains(element: MutilOcrResultItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
    get() {
        return super.size
    }

    override fun indexOf(element: MutilOcrResultItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: MutilOcrResultItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: MutilOcrResultItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): MutilOcrResultItem {
        return super.removeAt(index)
    }
}

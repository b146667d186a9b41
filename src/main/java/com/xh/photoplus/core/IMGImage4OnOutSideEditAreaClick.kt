/*
 * Copies number and text from the area passed in onto the item captured at construction; other
 * fields of the item stay as they were.
 */
package com.xh.photoplus.core

import com.xh.photoplus.bean.PPRecognizeSelectBean4

/**
 * 点击编辑区域外时，将编号和文字写回到 item
 */
internal class IMGImage4OnOutSideEditAreaClick(private val item: PPRecognizeSelectBean4) :
    ((PPRecognizeSelectBean4) -> Unit) {
    override fun invoke(area: PPRecognizeSelectBean4) {
        item.number = area.number
        item.text = area.text
    }

}

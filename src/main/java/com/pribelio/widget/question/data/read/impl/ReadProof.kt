/*
 * A ReadDoing variant whose student handwriting image path comes from
 * HwImageUtils.getYzyHwImagePath instead of null.
 */
package com.pribelio.widget.question.data.read.impl

import com.pribelio.widget.question.utils.HwImageUtils

class ReadProof() : ReadDoing() {
    override fun getStuHwImagePath(workKey: String, questionId: String, emptyIndex: Int) =
        HwImageUtils.getYzyHwImagePath(workKey, questionId, emptyIndex)
}

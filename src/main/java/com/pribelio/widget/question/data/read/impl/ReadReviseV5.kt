/*
 * Extends ReadRevise by merging initial and local empty data through
 * EmptyDataMergeUtils.mergeByStuRevise and passing every merge result to an optional callback. The
 * image path depends on isSubmit.
 */
package com.pribelio.widget.question.data.read.impl

import com.pribelio.component.base.utils.FileUtils
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.utils.EmptyDataMergeUtils
import com.pribelio.widget.question.utils.HwImageUtils

class ReadReviseV5(
    private val isSubmit: Boolean = false,
    private val callback: IMergeEmptyDataFinish?,
) : ReadRevise() {

    override fun getMergeState(
        init: List<IEmptyData>?,
        local: List<IEmptyData>?
    ) = EmptyDataMergeUtils.mergeByStuRevise(init, local).apply {
        // The callback receives both inputs and the merged result, and apply still returns the
        // merged result itself as the method's value.
        callback?.onMergeEmptyDataFinish(init, local, this)
    }

    override fun getStuHwImagePath(workKey: String, questionId: String, emptyIndex: Int): String? {
        // When isSubmit is true, the getYzyHwImagePath path is used only if that file exists.
        // Otherwise, and whenever isSubmit is false, the getXhHwImagePath path is returned.
        return if (isSubmit) {
            HwImageUtils.getYzyHwImagePath(workKey, questionId, emptyIndex).let {
                if (FileUtils.isExist(it)) {
                    it
                } else {
                    HwImageUtils.getXhHwImagePath(workKey, questionId, emptyIndex)
                }
            }
        } else {
            HwImageUtils.getXhHwImagePath(workKey, questionId, emptyIndex)
        }
    }
}

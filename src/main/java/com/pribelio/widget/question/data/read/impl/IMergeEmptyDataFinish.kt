package com.pribelio.widget.question.data.read.impl

import com.pribelio.widget.question.api.IEmptyData

/**
 * Told when a reader has merged the initial and the local blank data of a question.
 */
interface IMergeEmptyDataFinish {
    fun onMergeEmptyDataFinish(
        init: List<IEmptyData>?,
        local: List<IEmptyData>?,
        merged: Map<String, IEmptyData>?
    )
}

package com.pribelio.widget.question.api.view.listener

import com.pribelio.widget.question.api.IEmptyData

/**
 * Told the merged blank data of one student's question, keyed by blank index and area.
 */
interface ISinglePersonMergeDataListener {
    fun onSinglePersonMergeData(dataMap: Map<String, IEmptyData>)
}

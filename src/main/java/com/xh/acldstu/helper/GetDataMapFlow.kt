/*
 * Wraps a response flow as a flow of handwriting lists: collecting it collects the source through
 * GetDataMapCollector, which unwraps each response.
 */
package com.xh.acldstu.helper

import com.xh.acldstu.module.work.v4.bean.HandwritingBean

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetDataMapFlow(private val flow: Flow<HandWriteNewLoadStuHelper.Res>) :
	Flow<List<HandwritingBean>> {
	override suspend fun collect(collector: FlowCollector<List<HandwritingBean>>) {
		flow.collect(GetDataMapCollector(collector))
	}
}

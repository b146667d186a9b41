/*
 * Turns a flow of nullable text into a flow of the given handwriting bean; collecting it routes
 * each text through HandleDataMapCollector, which logs it and fills the bean's content.
 */
package com.xh.acldstu.helper

import com.xh.acldstu.module.work.v4.bean.HandwritingBean
import com.pribelio.component.base.helper.UseTimeLogHelper

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HandleDataMapFlow(
	private val flow: Flow<String?>,
	private val logHelper: UseTimeLogHelper,
	private val bean: HandwritingBean
) : Flow<HandwritingBean> {
	override suspend fun collect(collector: FlowCollector<HandwritingBean>) {
		flow.collect(
			HandleDataMapCollector(
				collector, logHelper, bean
			)
		)
	}
}

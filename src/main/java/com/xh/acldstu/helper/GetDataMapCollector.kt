/*
 * Forwards each response's content list to the wrapped collector, substituting an empty list when
 * that list is null.
 */
package com.xh.acldstu.helper

import com.xh.acldstu.module.work.v4.bean.HandwritingBean

import kotlinx.coroutines.flow.FlowCollector

class GetDataMapCollector<T>(private val collector: FlowCollector<List<HandwritingBean>>) :
	FlowCollector<T> {
	override suspend fun emit(value: T) {
		collector.emit((value as HandWriteNewLoadStuHelper.Res).dataPackContentList ?: arrayListOf())
	}
}

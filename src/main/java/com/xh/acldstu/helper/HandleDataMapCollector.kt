/*
 * Logs each received text as the end of a timed sub-step, stores it as the bean's content and
 * emits that same bean instance.
 */
package com.xh.acldstu.helper

import com.xh.acldstu.module.work.v4.bean.HandwritingBean
import com.pribelio.component.base.helper.UseTimeLogHelper

import kotlinx.coroutines.flow.FlowCollector

class HandleDataMapCollector<T>(
	private val collector: FlowCollector<HandwritingBean>,
	private val logHelper: UseTimeLogHelper,
	private val bean: HandwritingBean
) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		logHelper.logTimeSubEnd("读取远程笔记数据成功：${value as String} >>")
		collector.emit(bean.also { it.content = value })
	}
}

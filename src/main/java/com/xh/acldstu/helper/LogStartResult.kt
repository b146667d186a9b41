/*
 * Logs the end of a timed sub-step with the number of handwriting items received.
 */
package com.xh.acldstu.helper

import com.xh.acldstu.module.work.v4.bean.HandwritingBean
import com.pribelio.component.base.helper.UseTimeLogHelper

private suspend inline fun logStartResult(list: List<HandwritingBean>, logHelper: UseTimeLogHelper) {
	logHelper.logTimeSubEnd("数据请求成功 数量->${list.size} 结束")
}

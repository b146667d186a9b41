/*
 * Emits into this collector the result of ApiRequestHelper.sendAsSuspend for the request, passing
 * the response type token unless another type is given.
 */
package com.xh.acldstu.helper

import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.callback.IHttpApiRequest

import java.lang.reflect.Type

import kotlinx.coroutines.flow.FlowCollector

private suspend inline fun FlowCollector<HandWriteNewLoadStuHelper.Res?>.emitGetDataResponse(
	request: IHttpApiRequest, type: Type = GetDataType
) {
	emit(ApiRequestHelper.sendAsSuspend(request, type))
}

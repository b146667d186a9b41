/*
 * Emits into this collector the text result of sending the request, using the String type token by
 * default.
 */
package com.xh.acldstu.helper

import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.callback.IHttpApiRequest

import java.lang.reflect.Type

import kotlinx.coroutines.flow.FlowCollector

private suspend inline fun FlowCollector<String?>.emitTxtResponse(
	request: IHttpApiRequest, type: Type = GetTxtType
) {
	emit(ApiRequestHelper.sendAsSuspend(request, type))
}

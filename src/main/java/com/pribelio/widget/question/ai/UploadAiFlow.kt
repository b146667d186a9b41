/*
 * Wraps an already built request in a cold Flow that emits the String reply; unlike the classes
 * beside it, it applies no catchXhNetTip.
 */
package com.pribelio.widget.question.ai

import com.pribelio.http.ApiRequestHelper
import com.pribelio.http.callback.IHttpApiRequest
import java.lang.reflect.Type
import kotlinx.coroutines.flow.flow

fun uploadAiFlow(request: IHttpApiRequest, type: Type) =
    flow<String> { emit(ApiRequestHelper.sendAsSuspend(request, type)) }

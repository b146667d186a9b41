/*
 * Passes a successful work-list response straight to SchemaUriUtils.toNext with the given context,
 * and shows the failure message as a toast.
 */
package com.xh.acldstu.module.other.utils

import android.content.Context
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.utils.ToastHelper

/**
 * 作业列表查询回调
 */
class QueryWorkListCallback(private val context: Context) :HTTPRequest.ICallback {

    override fun onSuccess(str: String?) {
        SchemaUriUtils.toNext(context, str)
    }

    override fun onFailed(code: Int, msg: String?, httpMsg: String?) {
        ToastHelper.showShort(msg)
    }

}

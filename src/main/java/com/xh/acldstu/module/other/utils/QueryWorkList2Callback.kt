/*
 * Handles a work-list query bound to one workId. On success it logs, stores workId on the
 * application object, then passes the raw response to SchemaUriUtils.toNext. On failure it toasts
 * the message.
 */
package com.xh.acldstu.module.other.utils

import android.content.Context
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.utils.ToastHelper
import com.xh.acldstu.module.XhStuApplication
import com.xh.xhcore.common.http.strategy.LogUtils

/**
 * 按作业ID刷新的作业列表查询回调，成功后记录当前workId
 */
class QueryWorkList2Callback(private val workId: String, private val context: Context) : HTTPRequest.ICallback {

    override fun onSuccess(str: String?) {
        LogUtils.i("SchemaUriUtils", "刷新成功 workId=${workId}")
        // This is set before toNext, so the value is already in place when it runs.
        XhStuApplication.getXhApplication().workId = workId
        SchemaUriUtils.toNext(context, str)
    }

    override fun onFailed(code: Int, msg: String?, httpMsg: String?) {
        ToastHelper.showShort(msg)
    }

}

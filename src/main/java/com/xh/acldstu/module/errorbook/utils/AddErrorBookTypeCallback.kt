/*
 * Adapts the HTTP result of adding an error-book category to a RequestCallback: a success passes
 * the returned category, possibly null, straight through, and a failure is logged before being
 * forwarded.
 */
package com.xh.acldstu.module.errorbook.utils

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.work.bean.ErrorBookTypeBean
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.http.impl.HttpCallbackImpl

/**
 * description AddErrorBookTypeCallback
 * 添加错题分类回调
 */
class AddErrorBookTypeCallback(private val callback: RequestCallback<ErrorBookTypeBean?>) : HttpCallbackImpl<ErrorBookTypeBean>() {

    override fun onSuccess(t: ErrorBookTypeBean?) {
        callback.callbackSuccess(t)
    }

    /**
     * 重写请求失败
     *
     * @param code    错误码
     * @param httpMsg httpMsg
     * @param msg     错误信息
     */
    override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
        LogUtils.i(ErrorBookWrapper.tag, "code：【$code】，httpMsg：【$httpMsg】，msg：【$msg】")
        // msg goes before httpMsg here, the reverse of onFailure's own parameter order, followed
        // by a fixed failure text.
        callback.callbackFail(code, msg, httpMsg, "添加分类失败！")
    }
}

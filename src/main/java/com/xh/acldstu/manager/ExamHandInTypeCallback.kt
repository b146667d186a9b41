/*
 * Adapts an HTTPRequest.ICallback to a RequestCallback for the hand-in status request, passing
 * results straight through.
 */
package com.xh.acldstu.manager

import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback

/**
 * @description 考试提交的方式，正常/缺考
 */
internal class ExamHandInTypeCallback(private var callback: RequestCallback<String>):HTTPRequest.ICallback {

    override fun onSuccess(str: String) {
        callback.callbackSuccess(str)
    }

    override fun onFailed(code: Int, msg: String?, httpMsg: String?) {
        // ICallback supplies no tip, so a fixed failure tip is added.
        callback.callbackFail(code,msg,httpMsg,"批量修改考试上交状态失败！")
    }
}

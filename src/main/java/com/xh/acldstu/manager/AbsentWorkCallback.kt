/*
 * Wraps a caller's RequestCallback around the request that marks an exam absent; on success it may
 * log and open the absent screen before passing the result on, and failures pass straight through.
 */
package com.xh.acldstu.manager

import android.content.Context
import com.xh.acldlib.http.RequestCallback

/**
 * @description 作业弹窗中点击确认，标记缺考后的回调
 * @param callback
 */
internal class AbsentWorkCallback(var isNewWork: Boolean,
                                  var manager: DoExamWorkManager,
                                  var studentWorkId: String,
                                  var context: Context,
                                  var callback: RequestCallback<String>):
    RequestCallback<String>() {

    override fun onSuccess(t: String) {
        // The log and the absent-screen jump happen only when isNewWork is false; when it is true,
        // success goes straight to the caller.
        if (!isNewWork) {
            manager.writeLog(
                studentWorkId,
                "点击的考试上交时间已经结束：考试已结束，调用接口标记为缺考状态了，需要跳转到缺考缺省界面"
            )
            RouteManager.toSubmitExamAbsentAct(context, studentWorkId)
        }
        callback.callbackSuccess(t)
    }

    override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
        callback.callbackFail(code, msg, httpMsg,tip)
    }
}

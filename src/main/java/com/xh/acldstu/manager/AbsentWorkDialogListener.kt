/*
 * Handles confirm in the absent-exam prompt: an exam already flagged absent goes straight to the
 * absent screen, otherwise the manager changes the hand-in type and AbsentWorkCallback finishes
 * the flow.
 */
package com.xh.acldstu.manager

import android.content.Context
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.WorkList
import com.pribelio.component.base.dialogs.BaseCustomDialog

/**
 * @description 缺考提示弹窗中点击确认的监听
 */
internal class AbsentWorkDialogListener(
    var lclWorkList: WorkList,
    var manager: DoExamWorkManager,
    var studentWorkId: String,
    var context: Context,
    var isNewWork: Boolean,
    var callback: RequestCallback<String>):
    BaseCustomDialog.DialogCommonListener() {

    override fun onClickConfirm() {
        //已标记为缺考状态，直接跳转到缺考界面
        if (lclWorkList.isExamAbsent) {
            // No request is made in this branch, so callback is never invoked here.
            manager.writeLog(
                studentWorkId,
                "点击的考试上交时间已经结束：考试已结束，点了我知道了，试卷已经标记为缺考状态了，需要跳转到缺考缺省界面"
            )
            RouteManager.toSubmitExamAbsentAct(context, studentWorkId)
        } else {//未标记缺考，调用接口修改上交状态
            // AbsentWorkCallback gets the same context, id and isNewWork flag, so navigation after
            // the status change follows its rule.
            DoExamWorkManager.getInstance().changeExamHandInType(
                studentWorkId,
                AbsentWorkCallback(isNewWork,manager,studentWorkId,context, callback)
            )
        }

    }
}

/*
 * When the cancel-exam dialog is confirmed, the exam is passed to the manager's delete handling
 * along with the signed-item listener.
 */
package com.xh.acldstu.manager

import com.xh.acldstu.bean.WorkList
import com.pribelio.component.base.dialogs.BaseCustomDialog

/**
 * @description 取消考试时点击事件
 */
internal class ExamCancelListener(var workList: WorkList,
                                  var examSignedListener: DoExamWorkManager.OnClickExamSignedItemListener):
    BaseCustomDialog.DialogCommonListener(){

    override fun onClickConfirm() {
        // examSignedListener must also be an OnDeleteExamListener, as the cast requires.
        DoExamWorkManager.getInstance().onDeleteExamOfClick(workList, examSignedListener as DoExamWorkManager.OnDeleteExamListener)
    }
}

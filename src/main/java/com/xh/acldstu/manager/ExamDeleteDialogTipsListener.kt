/*
 * Closes the tip dialog on confirm and, if isToHome is set, pops the activity stack back to
 * MainAct.
 */
package com.xh.acldstu.manager

import com.xh.acldstu.module.other.ui.impl.MainAct
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.manager.ViewTaskManager

/**
 * @description 提示关闭考试dialog点击事件
 */
class ExamDeleteDialogTipsListener(private var dialog: BaseCustomDialog, private var isToHome: Boolean): BaseCustomDialog.DialogCommonListener() {

    override fun onClickConfirm() {
        // The dialog is dismissed in both cases, so isToHome only decides the navigation.
        dialog.dismiss()
        if (isToHome){
            ViewTaskManager.instance.popToActivity(MainAct::class.java.name)
        }
    }
}

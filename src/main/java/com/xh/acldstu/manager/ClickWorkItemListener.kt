/*
 * Dialog confirm forwards the stored work item to DoExamWorkManager's delete handling.
 */
package com.xh.acldstu.manager

import com.xh.acldstu.bean.WorkList
import com.pribelio.component.base.dialogs.BaseCustomDialog

/**
 * @description 作业列表中删除考试点击事件监听
 */
class ClickWorkItemListener(var workList: WorkList, var listener: DoExamWorkManager.OnClickExamSignedItemListener): BaseCustomDialog.DialogCommonListener() {

    override fun onClickConfirm() {
        // The cast requires listener to implement OnDeleteExamListener as well as
        // OnClickExamSignedItemListener.
        DoExamWorkManager.getInstance().onDeleteExamOfClick(workList, listener as DoExamWorkManager.OnDeleteExamListener)
    }
}

/*
 * Dialog listener whose confirm click override has an empty body.
 */
package com.xh.acldstu.module.answersheet.ui.impl

import com.pribelio.component.base.dialogs.BaseCustomDialog

class ShowErrorMsgListener : BaseCustomDialog.DialogCommonListener() {
    override fun onClickConfirm() {
    }
}

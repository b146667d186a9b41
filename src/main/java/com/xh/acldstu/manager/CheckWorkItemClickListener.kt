package com.xh.acldstu.manager

import com.pribelio.component.base.dialogs.BaseCustomDialog

/**
 * @description 查看作业点击监听
 */
class CheckWorkItemClickListener : BaseCustomDialog.DialogCommonListener()

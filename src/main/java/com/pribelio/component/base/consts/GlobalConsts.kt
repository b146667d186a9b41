package com.pribelio.component.base.consts

/**
 * Title:     GlobalConst
 * Description: 全局常量
 *
 */
object GlobalConsts {

    /**
     * 答题卡最大照片数
     */
    const val MAX_SHEET_PHOTO = 10

}

package com.xh.acldlib.sheet.bean

/**
 * @description 添加批注holder数据
 */
data class CorrectToolsHolderData(
        val questionBeen: List<SheetQuestionBean>
)

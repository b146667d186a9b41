package com.xh.acldlib.sheet.bean

/**
 * Where an answer sheet is shown; decides which views show and which edits are allowed.
 */
enum class SheetScene {
    /** 编辑答题卡 */
    edit,
    /** 学生作答 */
    doWork,
    /** 学生查看批改结果、订正 */
    lookWork,
    /** 单个学生批改 */
    singleCorrect,
    /** 单个学生全卷批阅 */
    singleFullRoll,
    /** 全班批改 */
    allCorrect,
    /** 修改分数 */
    modifyScore,
    /** 详情 */
    details
}

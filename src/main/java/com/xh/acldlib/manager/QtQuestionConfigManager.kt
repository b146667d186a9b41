/*
 * Sets the global QTConfiguration for one of two modes. Both setters write the same three
 * settings, so whichever runs last wins.
 */
package com.xh.acldlib.manager

import com.xh.questiontype.QTConfiguration

/**
 * 各角色之间的配置不一样,这里做集中配置
 */
object QtQuestionConfigManager {

    /**
     * 教师端配置
     */
    @JvmStatic
    fun setQTConfigByTch() {
        QTConfiguration.setOpenHyperTranslate(true)
        QTConfiguration.setMultiSubsectionAnswerType(true)
        QTConfiguration.setInputWriteAnswerMode(3)
    }

    /**
     * 自动批改的配置
     */
    @JvmStatic
    fun setQTConfigByAutoCorrect() {
        // Turns off both features that the teacher setup turns on.
        QTConfiguration.setOpenHyperTranslate(false)
        QTConfiguration.setMultiSubsectionAnswerType(false)
        QTConfiguration.setInputWriteAnswerMode(103)
    }

}

/*
 * Declares the keyboard settings an implementer supplies as int codes, with the lock and
 * answer-mode getters tagged by the InputLockType and SubsectionAnswerMode annotations.
 */
package com.xh.acldlib.keyboard

import com.xh.acldlib.constants.InputLockType
import com.xh.acldlib.constants.SubsectionAnswerMode

interface IBaseKeyboard {

    //键盘类型
    fun getKeyboardType(): Int

    //是否开启联想
    fun getInputAssociate(): Int

    //是否开启锁定
    @InputLockType
    fun getInputLock(): Int

    //分段作答模式
    @SubsectionAnswerMode
    fun getSubsectionAnswerMode(): Int
}

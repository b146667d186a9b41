/*
 * Converts stored keyboard settings: getQtKeyboardType picks one of four type codes from the lock
 * type and keyboard type, and getQtSuggestionEnable turns an int flag into a boolean.
 */
package com.xh.acldlib.keyboard

import com.xh.acldlib.constants.InputLockType

object KeyboardConfigManager {

    /**
     * 获取键盘类型
     */
    fun getQtKeyboardType(keyboardType: Int, @InputLockType lockType: Int): Int {
        val type: Int
        // Lock type 2 gives 6 for keyboard type 2 and 5 otherwise; any other lock type gives 1 or
        // 2 the same way.
        if (lockType == 2) {
            when (keyboardType) {
                2 -> type = 6
                else -> type = 5
            }
        } else {
            when (keyboardType) {
                2 -> type = 1
                else -> type = 2
            }
        }
        return type
    }

    /**
     * 是否开启联想词
     */
    fun getQtSuggestionEnable(associateType: Int): Boolean {
        var associate = false
        // Only 1 enables suggestions; 0, negatives and every other value give false.
        if (associateType == 1) {
            associate = true
        }
        return associate
    }
}

package com.xh.acldlib.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 答案键盘类型
 *
 * @see #KEYBOARD_OF_DEFAULT
 * @see #KEYBOARD_OF_HANDWRITTEN
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AnswerKeyboardType {
    /**
     * 默认键盘
     */
    int KEYBOARD_OF_DEFAULT = 1;
    /**
     * 手写键盘
     */
    int KEYBOARD_OF_HANDWRITTEN = 2;
}

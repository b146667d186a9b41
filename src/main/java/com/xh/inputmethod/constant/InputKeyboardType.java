/*
 * Integer constants naming the keyboard layouts, used as int values such as IMEConfigModel's
 * default keyboardType. CLASS retention keeps the annotation out of runtime reflection;
 * KEYBOARD_DEFAULT is -1, and the numbers are not contiguous.
 */
package com.xh.inputmethod.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 内部划分页签的规则
 */
@Retention(RetentionPolicy.CLASS)
public @interface InputKeyboardType {

    String KEY = "InputKeyboardType";
    /**
     * 中文
     */
    int KEYBOARD_PINYIN = 0;
    /**
     * 手写
     */
    int KEYBOARD_HANDWRITING = 1;
    /**
     * 英文
     */
    int KEYBOARD_ENGLISH = 2;
    /**
     * 数学识别
     */
    int KEYBOARD_MATH_RECOGNITION = 3;
    /**
     * 英文识别
     */
    int KEYBOARD_ENGLISH_RECOGNITION_ONLY = 4;
    /**
     * 仅拼音
     */
    int KEYBOARD_ONLY_PINYIN = 5;
    /**
     * 只是识别
     */
    int KEYBOARD_ONLY_RECOGNITION = 6;

    /**
     * 序号符号
     */
    int KEYBOARD_SYMBOL_SERIAL_NUMBER = 13;

    /**
     * 默认
     */
    int KEYBOARD_DEFAULT = -1;
}

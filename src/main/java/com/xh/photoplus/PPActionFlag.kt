/*
 * Defines the integer flags for photo editing and recognition actions, each a separate bit so they
 * can be combined into one mask.
 */
package com.xh.photoplus

/**
 * Bits run from 1 to 1024; e.g. ROTATE or CLIP gives 3, and 3 and CLIP gives 2, which shows that
 * CLIP is set.
 */
object PPActionFlag {


    /**
     * 旋转
     */
    const val FLAG_PP_ROTATE = 1

    /**
     * 裁剪
     */
    const val FLAG_PP_CLIP = 2

    /**
     * 涂鸦
     */
    const val FLAG_PP_DOODLE = 4

    /**
     * 增强
     */
    const val FLAG_PP_ENHANCE = 8

    /**
     * 去擦迹
     */
    const val FLAG_PP_WIPE_STROKE = 16

    /**
     * 识别题目
     */
    const val FLAG_PP_RECOGNIZE_EDU_CUT = 32

    /**
     * 识别题目自动圈选
     */
    const val FLAG_PP_RECOGNIZE_AUTO = 64

    /**
     * 识别题目手动圈选
     */
    const val FLAG_PP_RECOGNIZE_MANUAL = 128

    /**
     * 识别题目清除
     */
    const val FLAG_PP_RECOGNIZE_CLEAR = 256


    /**
     * 题目封面
     */
    const val FLAG_PP_COVER = 512

    /**
     * 还原
     */
    const val FLAG_PP_RESTORE = 1024

}

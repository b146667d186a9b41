/*
 * Each photo action pairs a flag with a tab icon, a normal and a selected label, and two text
 * colours that default to PPConst values. getPPAction looks an action up by flag through a map
 * built on first use.
 */
package com.xh.photoplus

import androidx.annotation.DrawableRes

/**
 * 图片操作：flag 见 [PPActionFlag]，底部 tab 的图标、文字和颜色
 */
enum class PPAction(
    val flag: Int,
    @DrawableRes val icRes: Int,
    val norStr: String,
    val selStr: String,
    val norTextColor: Int = PPConst.ACTION_NOR_TEXT_COLOR,
    val selTextColor: Int = PPConst.ACTION_SEL_TEXT_COLOR
) {
    /**
     * Entries with the same two labels keep their text when selected; only the colour changes.
     */
    PP_ROTATE_ACTION(PPActionFlag.FLAG_PP_ROTATE, R.drawable.pp_ic_action_rotate, "旋转", "旋转"),
    PP_CLIP_ACTION(PPActionFlag.FLAG_PP_CLIP, R.drawable.pp_ic_action_clip, "裁剪", "裁剪"),
    PP_DOODLE_ACTION(PPActionFlag.FLAG_PP_DOODLE, R.drawable.pp_ic_action_doodle, "涂鸦", "涂鸦中"),
    /**
     * Here the selected label differs, so the tab's text switches between the two strings with its
     * state.
     */
    PP_ENHANCE_ACTION(PPActionFlag.FLAG_PP_ENHANCE, R.drawable.pp_ic_action_enhance, "增强", "取消增强"),
    PP_WIPE_STROKE_ACTION(PPActionFlag.FLAG_PP_WIPE_STROKE, R.drawable.pp_ic_action_wipe, "去笔迹", "恢复笔迹"),
    PP_RECOGNIZE_EDU_CUT_ACTION(PPActionFlag.FLAG_PP_RECOGNIZE_EDU_CUT, R.drawable.pp_ic_action_cut, "框题", "框题"),
    PP_RECOGNIZE_AUTO_ACTION(PPActionFlag.FLAG_PP_RECOGNIZE_AUTO, R.drawable.pp_ic_action_cut, "自动框选", "自动框选"),
    PP_RECOGNIZE_MANUAL_ACTION(PPActionFlag.FLAG_PP_RECOGNIZE_MANUAL, R.drawable.pp_ic_action_cut, "手动框选", "手动框选"),
    PP_RECOGNIZE_CLEAR_ACTION(PPActionFlag.FLAG_PP_RECOGNIZE_CLEAR, R.drawable.pp_ic_action_clear, "清除", "清除"),
    PP_COVER_ACTION(PPActionFlag.FLAG_PP_COVER, R.drawable.pp_ic_action_cover, "封面", "封面"),
    PP_RESTORE_ACTION(PPActionFlag.FLAG_PP_RESTORE, R.drawable.pp_ic_action_restore, "还原", "还原");

    companion object {
        /**
         * Built by ActionMapsInitializer on the first lookup and reused after; Kotlin's default
         * lazy mode is synchronized, so concurrent first calls build it once.
         */
        private val actionMaps: Map<Int, PPAction> by lazy { ActionMapsInitializer.invoke() }

        /**
         * flag 对应的操作；没有该 flag 时抛出 IllegalArgumentException
         */
        @JvmStatic
        fun getPPAction(flag: Int): PPAction =
            actionMaps[flag] ?: throw IllegalArgumentException("不支持的图片操作：$flag")
    }
}

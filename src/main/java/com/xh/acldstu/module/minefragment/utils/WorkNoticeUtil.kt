/*
 * Keeps the homework red-dot state in the work_notice preferences: the removal mode the student
 * chose and the pushed counts of unseen and unhanded work. On a home visit with no mode chosen
 * yet, the chooser dialog is shown. After that, removeWorkNoticeForHome clears the counts once per
 * home visit under REMOVE_HOME. removeWorkNoticeForWork clears them after a hand-in under
 * REMOVE_SUBMIT. The once-per-visit flag lives only in memory, so resetRequestRemoveRedByHomeFlag
 * has to run before a later visit can clear again.
 */
package com.xh.acldstu.module.minefragment.utils

import android.content.Context
import com.xh.acldstu.bean.WorkRedNoticeBean
import com.xh.acldstu.module.minefragment.dialogs.WorkNoticeDialog
import com.xh.xhcore.common.base.XhBaseApplication

/**
 * 作业消息小红点：学生选择的去除方式（进入首页时去除 / 上交作业后去除）和推送来的未读数。
 * 选择与未读数都保存在 "work_notice" 偏好中。
 */
class WorkNoticeUtil {

    enum class RemoveRedEnum {
        /** 尚未选择 */
        NONE,
        /** 进入首页即去除 */
        REMOVE_HOME,
        /** 上交作业后去除 */
        REMOVE_SUBMIT
    }

    companion object {
        private const val SP_NAME = "work_notice"
        private const val KEY_TYPE = "remove_red_type"
        private const val KEY_NO_SEE = "no_see"
        private const val KEY_NO_HAND_IN = "no_hand_in"

        /** 本次回到首页后是否已去除过红点 */
        private var requestRemoveRedByHome = false

        /**
         * Opens the preferences through the application context on each call, so no activity is
         * needed.
         */
        private fun sp() = XhBaseApplication.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

        @JvmStatic
        fun getWorkNoticeType(): RemoveRedEnum {
            // A key that was never set gives NONE. A stored name that matches no constant makes
            // valueOf throw, and the catch also gives NONE.
            val name = sp().getString(KEY_TYPE, null) ?: return RemoveRedEnum.NONE
            return try {
                RemoveRedEnum.valueOf(name)
            } catch (e: IllegalArgumentException) {
                RemoveRedEnum.NONE
            }
        }

        @JvmStatic
        fun setWorkNoticeType(type: RemoveRedEnum) {
            sp().edit().putString(KEY_TYPE, type.name).apply()
        }

        /**
         * 首次进入首页、还没有选择去除方式时，弹出选择对话框
         */
        @JvmStatic
        fun showWorkNoticeForFirstHome(context: Context?, listener: WorkNoticeDialog.OnRemoveRedSelectedChangedListener?) {
            // The dialog is shown only while no mode is stored, so it appears until the student
            // picks one.
            if (context == null || getWorkNoticeType() != RemoveRedEnum.NONE) {
                return
            }
            WorkNoticeDialog.show(context, false, listener)
        }

        @JvmStatic
        fun resetRequestRemoveRedByHomeFlag() {
            requestRemoveRedByHome = false
        }

        /**
         * 选择了进入首页去除时，每次回到首页去除一次
         */
        @JvmStatic
        fun removeWorkNoticeForHome() {
            // Example: with mode REMOVE_HOME and the flag false, the counts are cleared and the
            // flag is set. A second call then returns at once until the flag is reset.
            if (getWorkNoticeType() != RemoveRedEnum.REMOVE_HOME || requestRemoveRedByHome) {
                return
            }
            requestRemoveRedByHome = true
            clearRedCount()
        }

        /**
         * 选择了上交后去除时，上交作业成功后去除
         */
        @JvmStatic
        fun removeWorkNoticeForWork() {
            if (getWorkNoticeType() != RemoveRedEnum.REMOVE_SUBMIT) {
                return
            }
            clearRedCount()
        }

        /**
         * 当前的红点数（未查看、未上交）
         */
        @JvmStatic
        fun getWorkNoticeRedCounts(): WorkRedNoticeBean {
            val bean = WorkRedNoticeBean()
            bean.noSee = sp().getInt(KEY_NO_SEE, 0)
            bean.noHindIn = sp().getInt(KEY_NO_HAND_IN, 0)
            return bean
        }

        /**
         * 推送来的红点数
         */
        @JvmStatic
        fun setWorkNoticeVisibleRedCount(bean: WorkRedNoticeBean?) {
            if (bean == null) {
                return
            }
            // A null push is ignored; otherwise both counts are replaced, not added to.
            sp().edit().putInt(KEY_NO_SEE, bean.noSee).putInt(KEY_NO_HAND_IN, bean.noHindIn).apply()
        }

        private fun clearRedCount() {
            // The counts are written as 0 rather than removed, so getWorkNoticeRedCounts reads 0
            // either way.
            sp().edit().putInt(KEY_NO_SEE, 0).putInt(KEY_NO_HAND_IN, 0).apply()
        }
    }
}

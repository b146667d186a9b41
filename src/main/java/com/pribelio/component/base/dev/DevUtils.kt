/*
 * Stores developer-option switches in XHSPUtil under fixed keys and reads them back. Setters write
 * without any check. Every getter that reads the store first calls isSupportDev and reports false
 * when it fails. So a stored true only takes effect while the current user qualifies.
 */
package com.pribelio.component.base.dev

import android.content.Context
import com.xh.xhcore.common.util.XHSPUtil
import com.zalnerex.provider.core.db.CPVDUserData
import com.pribelio.component.base.BaseApplication

object DevUtils {

    private const val KEY_DEV_BATCH_SUBMIT = "KEY_DEV_BATCH_SUBMIT"

    private const val KEY_DEV_ADD_DEFAULT_STU_HW = "KEY_DEV_ADD_DEFAULT_STU_HW"

    private const val KEY_DEV_WORK_BATCH_OPERATE = "KEY_DEV_WORK_BATCH_OPERATE"

    private const val KEY_IS_SHOW_PRE_DOWNLOAD_INFO = "KEY_IS_SHOW_PRE_DOWNLOAD_INFO"

    private const val KEY_DEV_PRESSURE_SUBMIT = "KEY_DEV_PRESSURE_SUBMIT"

    fun isDevBatchSubmit(): Boolean {
        return false
    }

    fun setDevBatchSubmit(isChecked: Boolean) {
        XHSPUtil.put(KEY_DEV_BATCH_SUBMIT, isChecked)
    }


    fun setDevAddDefaultStuHw(isChecked: Boolean) {
        XHSPUtil.put(KEY_DEV_ADD_DEFAULT_STU_HW, isChecked)
    }

    fun isDevAddDefaultStuHw(): Boolean {
        // The gate runs before the read, so a value saved earlier is ignored once the user no
        // longer qualifies.
        if (!isSupportDev()) return false
        return XHSPUtil.get(KEY_DEV_ADD_DEFAULT_STU_HW, false)
    }


    fun setDevWorkBatchOperate(isChecked: Boolean) {
        XHSPUtil.put(KEY_DEV_WORK_BATCH_OPERATE, isChecked)
    }

    fun isDevWorkBatchOperate(): Boolean {
        if (!isSupportDev()) return false
        return XHSPUtil.get(KEY_DEV_WORK_BATCH_OPERATE, false)
    }

    fun setShowPreDownloadInfo(isChecked: Boolean) {
        XHSPUtil.put(KEY_IS_SHOW_PRE_DOWNLOAD_INFO, isChecked)
    }

    fun isShowPreDownloadInfo(): Boolean {
        if (!isSupportDev()) return false
        return XHSPUtil.get(KEY_IS_SHOW_PRE_DOWNLOAD_INFO, false)
    }


    @JvmStatic
    fun setDevPressureSubmit(isChecked: Boolean) {
        XHSPUtil.put(KEY_DEV_PRESSURE_SUBMIT, isChecked)
    }

    @JvmStatic
    fun isDevPressureSubmit(): Boolean {
        if (!isSupportDev()) return false
        return XHSPUtil.get(KEY_DEV_PRESSURE_SUBMIT, false)
    }


    /**
     * 学校ID为3563或 environment 不为1 的用户开放开发选项
     */
    fun isSupportDev(): Boolean {
        // A missing context or a missing stored user both end in false rather than an exception.
        val context: Context? = BaseApplication.getApplication().applicationContext
        if (context == null) return false
        val user = CPVDUserData.getUser(context) ?: return false
        // Either condition is enough. For example, schoolId 3563 with environment 1 passes, and so
        // does any school whose environment is 2.
        if (user.schoolId == 3563 || user.environment != 1) {
            return true
        }
        return false
    }

}

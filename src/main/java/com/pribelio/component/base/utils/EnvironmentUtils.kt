/*
 * Reads the environment code of the stored user. Code 2 means test, while code 1 or a missing user
 * means production, so any other code makes both checks return false.
 */
package com.pribelio.component.base.utils

import android.content.Context
import com.zalnerex.provider.core.db.CPVDUserData

object EnvironmentUtils {
    /**
     * 判断是否正式环境
     */
    fun isProduction(context: Context): Boolean {
        val user = CPVDUserData.getUser(context)
        if (user == null) {
            LogUtils.e("EnvironmentUtils", "获取用户信息为null")
        }
        return (user?.environment ?: 1) == 1
    }

    fun isTest(context: Context): Boolean {
        val user = CPVDUserData.getUser(context)
        if (user == null) {
            LogUtils.e("EnvironmentUtils", "获取用户信息为null")
        }
        return user != null && user.environment == 2
    }
}

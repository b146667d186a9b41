/*
 * Decides whether the app may go on as logged in, and opens the login screen when it may not. One
 * shared instance, reached through get(), holds the app type, environment, required role and
 * callback. initLoginParams sets these and should run before checkLoginFromPlatform so the checks
 * see real values. The check passes at once for the platform app type or when loginState is true.
 * Otherwise it falls back to the stored user's token and user type.
 */
package com.xh.widget.login

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.widget.login.enums.AppEnvEnum
import com.xh.widget.login.enums.AppTypeEnum
import com.xh.widget.login.enums.LoginRoleEnum
import com.xh.widget.login.ui.LoginAct
import com.zalnerex.provider.core.db.CPVDUserData
import com.pribelio.component.base.wrapper.showToastCenter
import java.util.Locale

/**
 * 登录状态检测工具类
 */

class CheckLoginHelper {
    /**
     * Set from outside; when true, checkLoginFromPlatform succeeds without reading the stored
     * user.
     */
    var loginState: Boolean = false

    var appType = "" //当前应用类型
        private set
    var appEnv = "" //当前环境类型
        private set
    var loginRoleEnum: LoginRoleEnum = LoginRoleEnum.TEACHER
        private set
    var loginCallback: LoginCallback? = null
        private set

    fun initLoginParams(appType: String, appEnv: String, loginRoleEnum: LoginRoleEnum, loginCallback: LoginCallback?) {
        AppMethodBeat.i(96059)
        this.appType = appType
        this.appEnv = appEnv
        this.loginRoleEnum = loginRoleEnum
        this.loginCallback = loginCallback
        AppMethodBeat.o(96059)
    }


    /**
     * 检查登录状态，如果未登录跳转登录页
     *
     * @param context
     */
    fun checkLoginFromPlatform(context: Context): Boolean {
        AppMethodBeat.i(96060)
        if (TextUtils.equals(appType.toLowerCase(Locale.getDefault()), AppTypeEnum.PLATFORM.value)) {
            AppMethodBeat.o(96060)
            return true
        }

        //是否登录,以及用户类型验证
        if (loginState) {
            AppMethodBeat.o(96060)
            return true
        }

        // A null user or an empty access token skips the role check and goes straight to the login
        // screen.
        val user = CPVDUserData.getUser(context)
        if (user != null && !TextUtils.isEmpty(user.accessToken)) {
            // The role must match the numeric user type: STUDENT needs userType 1 and TEACHER
            // needs 4. For example, a type-4 user under STUDENT gets the toast and then the login
            // screen.
            if (loginRoleEnum == LoginRoleEnum.STUDENT && user.userType == 1 || loginRoleEnum == LoginRoleEnum.TEACHER && user.userType == 4) {
                AppMethodBeat.o(96060)
                return true
            } else {
                showToastCenter("当前登录用户类型不一致，请重新登录")
            }
        }

        // Reached after a role mismatch as well as when there is no logged-in user, so both cases
        // return false.
        startLoginView(context)
        AppMethodBeat.o(96060)
        return false
    }

    /**
     * True only when the lowercased appEnv equals the DEBUG value.
     */
    val isShowEnvironment: Boolean
        get() {
            AppMethodBeat.i(96061)
            val isShow =
                TextUtils.equals(appEnv.toLowerCase(Locale.getDefault()), AppEnvEnum.DEBUG.value)
            AppMethodBeat.o(96061)
            return isShow
        }


    companion object {
        private val INSTANCE: CheckLoginHelper
            get() {
                AppMethodBeat.i(95829)
                val value = instanceLazy.value
                AppMethodBeat.o(95829)
                return value
            }
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls to get() still build
         * one instance.
         */
        private val instanceLazy = lazy { CheckLoginHelper() }

        @JvmStatic
        fun get(): CheckLoginHelper {
            AppMethodBeat.i(95832)
            val instance = CheckLoginHelper.INSTANCE
            AppMethodBeat.o(95832)
            return instance
        }

        @JvmStatic
        fun startLoginView(context: Context) {
            AppMethodBeat.i(95834)
            context.startActivity(Intent(context, LoginAct::class.java))
            AppMethodBeat.o(95834)
        }
    }
}

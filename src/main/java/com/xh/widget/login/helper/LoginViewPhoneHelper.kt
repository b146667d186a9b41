/*
 * Wires up a login screen that the given activity has already laid out. It finds the input, toggle
 * and button views, fills in saved values and submits a login request. Construction runs init,
 * which restores the saved environment and credentials, makes the environment label clickable,
 * sets the login button's enabled state and attaches listeners. Pressing login validates the
 * fields and posts a request with an MD5-hashed password to the current environment's base URL. It
 * then parses the JSON reply into a CPVDUser, stores it through CPVDUserData, and saves or clears
 * the remembered credentials before reporting success. Loading, hiding and success are forwarded
 * to the optional callback, so a null callback silently skips them.
 */
package com.xh.widget.login.helper

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.widget.login.CheckLoginHelper
import com.xh.widget.login.R
import com.xh.widget.login.bean.LoginReqBean
import com.xh.widget.login.call.LoginHelperCallBack
import com.xh.widget.login.enums.LoginEnv
import com.xh.xhcore.common.http.XHRequestCallBack
import com.xh.xhcore.common.http.strategy.LogUtils
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy
import com.xh.xhcore.common.util.XHEncryptUtil
import com.xh.xhcore.common.util.XHSPUtil
import com.zalnerex.provider.core.db.CPVDUserData
import com.zalnerex.provider.core.dto.CPVDUser
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.showToastCenter
import org.json.JSONException
import org.json.JSONObject

/**
 * Every view is looked up in a property initializer, so the activity must already show a layout
 * containing these ids before construction; a missing id makes the non-null property assignment
 * fail at creation.
 */
@Suppress("MemberVisibilityCanBePrivate")
class LoginViewPhoneHelper(
    val activity: Activity,
    val mCallBack: LoginHelperCallBack? = null
) {
    private val TAG = "LoginViewHelper"

    /**
     * Root of the whole window, cast to ViewGroup.
     */
    val loginView: ViewGroup =
        activity.window.decorView as ViewGroup

    val etUserName: EditText =
        activity.findViewById(R.id.et_user_name)

    val etPassWord: EditText =
        activity.findViewById(R.id.et_pass_word)
    val ivShowPw: ImageView =
        activity.findViewById(R.id.iv_show_password)

    val vRememberPassword: View =
        activity.findViewById(R.id.v_remember_password)

    val ivRememberPassword: ImageView =
        activity.findViewById(R.id.iv_remember_password)

    val tvLogin: TextView =
        activity.findViewById(R.id.tv_login)

    val tvEnv: TextView =
        activity.findViewById(R.id.tv_env)

    /**
     * Each entry becomes one ServerTypes item with version 0 in doLogin; genCPVDUser matches the
     * same literal separately when reading the reply.
     */
    val serverType = arrayOf(
        "SA103001"
    )

    /**
     * Preference keys for XHSPUtil; REMEMBER_PASSWORD_KEY is checked by presence only, never by
     * its stored value.
     */
    companion object {
        const val USER_NAME_KEY = "login_user_name_key"
        const val PASSWORD_KEY = "login_password_key"
        const val REMEMBER_PASSWORD_KEY = "login_remember_password_key"
        const val ENV_KEY = "login_env"
    }

    /**
     * recoverInfo overwrites this default through changeEnv before any request can be sent; it
     * selects the base URL and is written into the stored user.
     */
    private var env: LoginEnv = LoginEnv.PRODUCTION

    //////////////////////////////////////////////////////////////
    // 初始化

    init {
        // Properties initialize in declaration order, and this block comes after them, so every
        // view and env exist when init runs.
        init()
    }

    private fun init() {
        // Restoring runs before listeners exist, so setText here triggers no watcher; checkLogin
        // is therefore called explicitly afterwards to enable the button for restored text.
        recoverInfo()
        handleEnv()
        checkLogin()

        initListener()
    }

    private fun handleEnv() {
        // The click listener is attached only when switching is allowed; each click moves to
        // env.next().
        if (canChangeEnv()) {
            tvEnv.setOnClickListener {
                changeEnv(env.next())
            }
        }
    }

    /**
     * Updates the field, then the label; the choice is persisted only when switching is allowed,
     * so a locked screen never writes ENV_KEY.
     */
    private fun changeEnv(env: LoginEnv) {
        this.env = env
        if (canChangeEnv()) {
            tvEnv.text = "当前环境(${env.getShowName()})，点我切换"
        } else {
            tvEnv.text = "登录云作业"
        }
        if (canChangeEnv()) {
            XHSPUtil.put(ENV_KEY, env.getEnv())
        }
    }

    private fun initListener() {
        ivShowPw.setOnClickListener {
            // A selected icon means the password is currently shown in plain text, so a click
            // masks it again and vice versa.
            if (ivShowPw.isSelected) {
                etPassWord.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                etPassWord.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            ivShowPw.isSelected = !ivShowPw.isSelected
            // Puts the cursor at the end of the text; runCatching swallows any exception from
            // setSelection.
            runCatching {
                etPassWord.setSelection(etPassWord.text?.toString()?.length ?: 0)
            }
        }

        vRememberPassword.setOnClickListener {
            // The selected state is the only record of the remember choice until a successful
            // login reads it through isRememberPw.
            ivRememberPassword.isSelected = !ivRememberPassword.isSelected
        }

        etUserName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Each edit to either field re-runs checkLogin so the button follows the current
                // text.
                checkLogin()
            }

        })

        etPassWord.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkLogin()
            }

        })

        tvLogin.shakeClickNoMsg {
            handleLogin()
        }

    }

    private fun checkLogin() {
        val userName = etUserName.text?.toString() ?: ""
        val pw = etPassWord.text?.toString() ?: ""
        // Enabled only when both fields contain non-whitespace; username "abc" with password "   "
        // leaves it disabled.
        tvLogin.isEnabled = userName.isNotBlank() && pw.isNotBlank()
    }

    ////////////////////////////////////////////////
    // 登录相关

    private fun canChangeEnv(): Boolean {
        return CheckLoginHelper.get().isShowEnvironment
    }

    private fun isRememberPw(): Boolean {
        return ivRememberPassword.isSelected
    }

    private fun handleLogin() {
        // Values are trimmed before use, so " pw " and "pw" hash the same, and the trimmed values
        // are what get remembered.
        val userName = etUserName.text?.toString()?.trim()
        if (userName.isNullOrEmpty()) {
            showError("账号不可为空")
            return
        }

        val pw = etPassWord.text?.toString()?.trim()
        if (pw.isNullOrEmpty()) {
            showError("密码不可为空")
            return
        }

        // Both request callbacks call hideLoading first; the validation returns above happen
        // before loading is shown.
        showLoading("登陆中")

        val loginReqBean = LoginReqBean().apply {
            setLoginType(1)
            setUserName(userName)
            setPassword(XHEncryptUtil.encryptMD5ToString(pw))
            setRole(CheckLoginHelper.get().loginRoleEnum.value)
        }
        // The block runs only after the reply is parsed and the user saved; the remember toggle is
        // read at that moment, so a change made while the request is pending still counts.
        doLogin(loginReqBean) {
            if (isRememberPw()) {
                saveLocalInfo(userName, pw)
            } else {
                clearLocalInfo()
            }
            showToastCenter("登录成功")
            loginSuccess()
        }
    }

    /**
     * Attaches one ServerTypes item per serverType entry to the request bean, then POSTs it and
     * routes the reply to the success or failed handler.
     */
    private fun doLogin(loginReqBean: LoginReqBean, successBlock: () -> Unit) {
        val param = LoginReqBean.MicroServerTypeParam()
        val temp = mutableListOf<LoginReqBean.ServerTypes>()
        for (type in serverType) {
            val item = LoginReqBean.ServerTypes()
            item.setServerType(type)
            item.setVersion(0)
            temp.add(item)
        }
        param.setServerTypes(temp)
        loginReqBean.setMicroServerTypeParam(param)

        LogUtils.d(TAG, "入参： $loginReqBean")

        // The path is appended directly, so a base B yields B/api/v1/user/platform/login.
        val url = "${env.getBaseUrl()}/api/v1/user/platform/login"

        XHRequestProxy.createOkHttp()
            .setUrl(url)
            .setMethod("POST")
            .setRequestBody_4(loginReqBean)
            .setCallback(object : XHRequestCallBack.HttpCallBack<String>() {
                override fun success(t: String?) {
                    hideLoading()
                    // 响应中含有 token，只记录长度
                    LogUtils.d(TAG, "success: userInfo length: ${t?.length ?: 0}")

                    // loginState is cleared first, so the empty-body and bad-JSON returns below
                    // leave it false; it becomes true only after the user is saved.
                    CheckLoginHelper.get().loginState = false
                    if (t.isNullOrEmpty()) {
                        showError("登录失败，数据为空")
                        return
                    }

                    // genCPVDUser rethrows JSONException, which is turned into an error toast
                    // here; other exception types are not caught.
                    val cpvdUser = try {
                        genCPVDUser(t)
                    } catch (e: JSONException) {
                        showError("登录失败，数据异常")
                        return
                    }
                    // 保存账号
                    CPVDUserData.saveUser(activity, cpvdUser)
                    // 获取账号
                    val user = CPVDUserData.getUser(activity)
                    LogUtils.d(TAG, "success: user: $user")

                    CheckLoginHelper.get().loginState = true

                    successBlock()
                }

                override fun failed(code: Int, msg: String?) {
                    hideLoading()
                    // Any failure code resets loginState and shows the same wrong-credentials
                    // message; the code and msg are only logged.
                    CheckLoginHelper.get().loginState = false

                    LogUtils.d(TAG, "返回code： $code msg: $msg")

                    showError("账号或密码错误，请重新输入")
                }
            })
            .request()
    }

    /**
     * Reads the required "userInfo" object, and getJSONObject throws JSONException when it is
     * missing. Role is stored as the text of its integer, and environment comes from the current
     * env. When "microServerResponse" is absent, both address arrays are left unset.
     */
    private fun genCPVDUser(userInfo: String): CPVDUser {
        val cpvdUser = CPVDUser()
        try {
            val jsonObject = JSONObject(userInfo)
            val userInfoObject = jsonObject.getJSONObject("userInfo")
            cpvdUser.setUserId(GlJsonUtil.getLong(userInfoObject, "userId"))
            cpvdUser.setUsername(GlJsonUtil.getString(userInfoObject, "userName"))
            cpvdUser.setUserType(GlJsonUtil.getInt(userInfoObject, "userType"))
            cpvdUser.setSchoolId(GlJsonUtil.getInt(userInfoObject, "schoolId"))
            cpvdUser.setGroupId(GlJsonUtil.getInt(userInfoObject, "groupId"))
            cpvdUser.setSchoolName(GlJsonUtil.getString(userInfoObject, "schoolName"))
            cpvdUser.setAccessToken(GlJsonUtil.getString(userInfoObject, "token"))
            cpvdUser.setPhone(GlJsonUtil.getString(userInfoObject, "phone"))
            cpvdUser.setEnvironment(env.getEnv())
            cpvdUser.setLoginStatus(1)
            cpvdUser.setRoles(GlJsonUtil.getInt(userInfoObject, "role").toString())

            val microJsonArray = GlJsonUtil.getJSONArray(jsonObject, "microServerResponse")
            if (microJsonArray != null) {
                val len = microJsonArray.length()
                val addrList = mutableListOf<String>()
                for (i in 0 until len) {
                    val itemJsonObject = microJsonArray.getJSONObject(i)
                    // Only entries whose "severType" equals the same literal used in serverType
                    // contribute addresses.
                    val serverType = GlJsonUtil.getString(itemJsonObject, "severType")
                    if (TextUtils.equals(serverType, "SA103001")) {
                        val childArray =
                            GlJsonUtil.getJSONArray(itemJsonObject, "microServerList")
                        if (childArray != null) {
                            val childIndex = childArray.length()
                            for (j in 0 until childIndex) {
                                val addrJsonItem = childArray.getJSONObject(j)
                                val protocol =
                                    GlJsonUtil.getString(addrJsonItem, "protocol").lowercase()
                                val domainOrIp =
                                    GlJsonUtil.getString(addrJsonItem, "domainOrIp")
                                val dirLocation =
                                    GlJsonUtil.getString(addrJsonItem, "dirLocation")
                                // 没有 dirLocation
                                if (TextUtils.isEmpty(dirLocation)) {
                                    addrList.add("$protocol://$domainOrIp")
                                } else {
                                    addrList.add("$protocol://$domainOrIp/$dirLocation")
                                }
                            }
                        }
                    }
                }

                // Both lists are filled in the same order as addrList, so index i of each refers
                // to the same server.
                val queryMicro = mutableListOf<String>()
                val formData = mutableListOf<String>()
                for (addr in addrList) {
                    val tempAddrFix = if (addr.endsWith("/")) {
                        addr
                    } else {
                        "$addr/"
                    }
                    queryMicro.add("${tempAddrFix}api/v1/pub/microServer/")
                    formData.add("${tempAddrFix}XhServerMg/GetXsList")
                }

                LogUtils.d(TAG, "微服务地址：$queryMicro")

                cpvdUser.setMicroRestfulArray(queryMicro.toTypedArray())
                cpvdUser.setMicroServerArray(formData.toTypedArray())
            }
        } catch (e: JSONException) {
            // The trace is printed, then the exception is rethrown so doLogin's catch decides what
            // the user sees.
            e.printStackTrace()
            throw e
        }

        LogUtils.d(TAG, "genCPVDUser: cpdUser: $cpvdUser")
        return cpvdUser
    }


    private fun showError(errorMsg: String) {
        showToastCenter(errorMsg)
    }

    //////////////////////////////////////////////////
    // 账号记住和切换
    private fun saveLocalInfo(userName: String, pw: String) {
        // Writes the trimmed name and password as entered, plus a true flag that recoverInfo
        // checks only for presence.
        XHSPUtil.put(USER_NAME_KEY, userName)
        XHSPUtil.put(PASSWORD_KEY, pw)
        XHSPUtil.put(REMEMBER_PASSWORD_KEY, true)
    }

    private fun clearLocalInfo() {
        // Removing all three keys makes the next recoverInfo leave both fields empty and the
        // remember toggle unselected.
        XHSPUtil.remove(USER_NAME_KEY)
        XHSPUtil.remove(PASSWORD_KEY)
        XHSPUtil.remove(REMEMBER_PASSWORD_KEY)
    }

    private fun recoverInfo() {
        if (canChangeEnv()) {
            // The stored environment is honoured only when switching is allowed; otherwise
            // production is forced whatever was saved.
            changeEnv(LoginEnv.of(XHSPUtil.getInt(ENV_KEY)))
        } else {
            changeEnv(LoginEnv.PRODUCTION)
        }

        val userName = XHSPUtil.getString(USER_NAME_KEY)
        val pw = XHSPUtil.getString(PASSWORD_KEY)

        // Fields are filled only for non-empty stored strings; the username cursor is moved to the
        // end, and runCatching swallows any setSelection exception.
        if (userName.isNotEmpty()) {
            etUserName.setText(userName.trim())
            runCatching {
                etUserName.setSelection(etUserName.text?.toString()?.length ?: 0)
            }
        }
        if (pw.isNotEmpty()) {
            etPassWord.setText(pw.trim())
        }

        val isRemember = XHSPUtil.contains(REMEMBER_PASSWORD_KEY)
        ivRememberPassword.isSelected = isRemember
    }

    private fun showLoading(msg: String) {
        // These three forwards do nothing when no callback was supplied.
        mCallBack?.showLoading(msg)
    }

    private fun hideLoading() {
        mCallBack?.hideLoading()
    }

    private fun loginSuccess() {
        mCallBack?.loginSuccess()
    }
}

/*
 * Drives a login screen with phone-code and account-password tabs, switching environments and
 * persisting the user once login succeeds. At construction it resolves three views from the
 * activity, restores the saved environment, lets the environment label cycle environments, and
 * builds the two tabs, reselecting the last-used one. The tab views call back into login() and
 * sendSmsCode(), which send requests to the current environment's baseUrl. On a successful login
 * the response JSON becomes a CPVDUser, which is saved before loginState turns true; loading,
 * hiding and success go to the optional host callback.
 */
package com.xh.widget.login.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.ViewPagerItem
import com.ogaclejapan.smarttablayout.utils.ViewPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.ViewPagerItems
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.widget.login.CheckLoginHelper
import com.xh.widget.login.R
import com.xh.widget.login.bean.LoginReqBean
import com.xh.widget.login.call.LoginHelperCallBack
import com.xh.widget.login.call.LoginViewCallBack
import com.xh.widget.login.enums.LoginEnv
import com.xh.widget.login.widget.LoginPassWordView
import com.xh.widget.login.widget.LoginPhoneCodeView
import com.xh.xhcore.common.http.XHRequestCallBack
import com.xh.xhcore.common.http.strategy.LogUtils
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy
import com.xh.xhcore.common.util.XHSPUtil
import com.zalnerex.provider.core.db.CPVDUserData
import com.zalnerex.provider.core.dto.CPVDUser
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.show
import com.pribelio.component.base.wrapper.showToastCenter
import org.json.JSONException
import org.json.JSONObject

class LoginViewHelper(val activity: Activity, val mCallBack: LoginHelperCallBack? = null) :
    LoginViewCallBack {

    private val TAG = "LoginViewHelper"

    /**
     * Each entry becomes a ServerTypes with version 0 in doLogin, while genCPVDUser matches
     * "SA103001" as a literal, so both places must change together.
     */
    val serverType = arrayOf("SA103001")
    val tvEnv: TextView = activity.findViewById(R.id.tv_env)
    val loginTab: SmartTabLayout = activity.findViewById(R.id.viewpagertab)
    val loginVp: ViewPager = activity.findViewById(R.id.viewpager)
    /**
     * Overwritten during init by recoverInfo, so PRODUCTION only holds until then.
     */
    private var env: LoginEnv = LoginEnv.PRODUCTION


    /**
     * This block sits after the property initializers, so the views and env are already assigned
     * when init() reads them; placed earlier, they would still be null.
     */
    init {
        init()
    }

    /**
     * Order matters: recoverInfo sets env and the label before handleEnv wires the click, and tabs
     * are built last so the saved tab can be restored.
     */
    private fun init() {
        recoverInfo()
        handleEnv()
        initLoginTab()
    }

    private fun initLoginTab() {
        val context = loginTab.context
        // Both views receive this helper as their LoginViewCallBack, so their actions reach
        // login() and sendSmsCode(); the type string is what gets persisted per tab.
        val list = listOf(
            ViewPagerViewItem(LOGIN_TYPE_PHONE, "手机登录", LoginPhoneCodeView(context).apply { initView(this@LoginViewHelper) }),
            ViewPagerViewItem(LOGIN_TYPE_ACCOUNT, "账号登录", LoginPassWordView(context).apply { initView(this@LoginViewHelper) }),
        )
        val adapter = ViewPagerItemAdapter(ViewPagerItems.with(context).apply {
            list.forEach {
                this.add(it)
            }
        }.create())
        loginVp.adapter = adapter
        loginTab.setViewPager(loginVp)

        loginVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // getOrNull guards against a position outside the two-item list.
            override fun onPageSelected(position: Int) {
                list.getOrNull(position)?.let { saveLoginType(it.type) }
            }

        })

        // A stored "account" gives index 1 and opens the second tab; a value matching neither type
        // gives -1 and leaves the first tab. Setting currentItem after the listener is attached
        // may fire onPageSelected, which saves the same type again.
        val loginType = getLoginType()
        val index = list.indexOfFirst {
            it.type == loginType
        }
        if (index != -1) {
            loginVp.currentItem = index
        }

    }

    /**
     * Each click reads the env field at that moment, so repeated clicks step through env.next()
     * one at a time.
     */
    private fun handleEnv() {
        if (canChangeEnv()) {
            tvEnv.setOnClickListener {
                changeEnv(env.next())
            }
        }
    }

    /**
     * Both the label's visibility and persistence depend on canChangeEnv; when it is false, the
     * label is hidden and ENV_KEY is left as it was.
     */
    @SuppressLint("SetTextI18n")
    private fun changeEnv(env: LoginEnv) {
        this.env = env
        if (canChangeEnv()) {
            tvEnv.show(true)
            tvEnv.text = "当前环境(${env.showName})"
        } else {
            tvEnv.gone()
        }
        if (canChangeEnv()) {
            XHSPUtil.put(ENV_KEY, env.env)
        }
    }

    /**
     * Reads the flag on every call, so a change in CheckLoginHelper takes effect on the next
     * check.
     */
    private fun canChangeEnv(): Boolean {
        return CheckLoginHelper.get()
            .isShowEnvironment
    }

    /**
     * On success the view's block runs first, then the toast, then the host's loginSuccess; on
     * failure doLogin hides loading and shows an error without calling successBlock.
     */
    override fun login(loginReqBean: LoginReqBean, successBlock: () -> Unit) {
        showLoading("登录中")
        doLogin(loginReqBean) {
            successBlock()
            showToastCenter("登录成功")
            loginSuccess()
        }
    }

    /**
     * successBlock receives the code parsed from the response, which may be empty.
     */
    override fun sendSmsCode(phone: String, successBlock: (code: String) -> Unit) {
        showLoading("发送中")
        doSendSmsCode(phone) {
            showToastCenter("发送成功")
            successBlock(it)
        }
    }

    private fun saveLoginType(type: String) {
        XHSPUtil.put(LOGIN_TYPE_KEY, type)
    }

    private fun getLoginType(): String {
        return XHSPUtil.getString(LOGIN_TYPE_KEY)
    }

    /**
     * usage "4" is sent as given; the URL is built from env at call time, so an environment switch
     * redirects later requests.
     */
    private fun doSendSmsCode(phone: String, successBlock: (code: String) -> (Unit)) {
        val postUrl = env.baseUrl + "/api/v1/user/messages/mobile/code"
        XHRequestProxy.createOkHttp()
            .setUrl(postUrl)
            .setMethod("GET")
            .addQueryParam("mobile", phone)
            .addQueryParam("usage", "4")
            .setCallback(object : XHRequestCallBack.HttpCallBack<String>() {
                override fun success(t: String?) {
                    hideLoading()
                    // A null body becomes JSONObject(""), which throws, and runCatching turns that
                    // into ""; a missing or JSON-null verifyCode also yields "", so every HTTP
                    // success calls successBlock.
                    val code = kotlin.runCatching {
                        val jsonObject = JSONObject(t ?: "")
                        if (jsonObject.isNull("verifyCode")) {
                            ""
                        } else {
                            jsonObject.getString("verifyCode")
                        }
                    }.getOrDefault("")
                    successBlock(code)
                }

                override fun failed(code: Int, msg: String?) {
                    hideLoading()
                    LogUtils.d(TAG, "返回code： $code msg: $msg")
                    showError("获取验证码失败，请重试")
                }
            }).request()
    }


    /**
     * Mutates the caller's loginReqBean by replacing its microServerTypeParam before sending it.
     */
    private fun doLogin(loginReqBean: LoginReqBean, successBlock: () -> (Unit)) {
        val param = LoginReqBean.MicroServerTypeParam()
        val serverTypes = mutableListOf<LoginReqBean.ServerTypes>()
        serverType.forEach {
            val serverType = LoginReqBean.ServerTypes()
            serverType.serverType = it
            serverType.version = 0
            serverTypes.add(serverType)
        }
        param.serverTypes = serverTypes
        loginReqBean.microServerTypeParam = param

        LogUtils.d(TAG, "入参： $loginReqBean")

        val postUrl = env.baseUrl + "/api/v1/user/platform/login"
        XHRequestProxy.createOkHttp()
            .setUrl(postUrl)
            .setMethod("POST")
            .setRequestBody(loginReqBean)
            .setCallback(object : XHRequestCallBack.HttpCallBack<String>() {
                override fun success(userInfo: String?) {
                    hideLoading()
                    LogUtils.d(TAG, "success: userInfo length: ${userInfo?.length ?: 0}")
                    // Reset before validation, so an empty or malformed body leaves the state
                    // false; it becomes true only after the user is saved.
                    CheckLoginHelper.get().loginState = false
                    if (userInfo.isNullOrEmpty()) {
                        showError("登录失败，数据为空")
                        return
                    }
                    // genCPVDUser rethrows JSONException, so a malformed body saves no user, leaves
                    // login state false and reports an error.
                    val cpvdUser = try {
                        genCPVDUser(userInfo)
                    } catch (e: JSONException) {
                        showError("登录失败，数据异常")
                        return
                    }
                    CPVDUserData.saveUser(activity, cpvdUser)

                    // Read back from storage only for the log line.
                    val user = CPVDUserData.getUser(activity)
                    LogUtils.d(TAG, "success: user: $user")
                    CheckLoginHelper.get().loginState = true
                    successBlock()
                }

                override fun failed(code: Int, msg: String?) {
                    hideLoading()
                    CheckLoginHelper.get().loginState = false
                    LogUtils.d(TAG, "返回code： $code msg: $msg")
                    // loginType 2 selects the phone-code message; any other value gets the account
                    // message.
                    showError(if (loginReqBean.loginType == 2) "手机号或验证码错误，请重新输入" else "账号或密码错误，请重新输入")
                }
            }).request()
    }

    /**
     * A missing "userInfo" object makes getJSONObject throw, and the catch below rethrows it, so
     * callers get either a populated user or an exception. Environment and login status 1 are
     * stamped from local state, not from the response.
     */
    private fun genCPVDUser(userInfo: String): CPVDUser {
        val cpvdUser = CPVDUser()
        try {
            val jsonObject = JSONObject(userInfo)
            val jeUserInfo = jsonObject.getJSONObject("userInfo")
            cpvdUser.setUserId(GlJsonUtil.getLong(jeUserInfo, "userId"))
            cpvdUser.username = GlJsonUtil.getString(jeUserInfo, "userName")
            cpvdUser.userType = GlJsonUtil.getInt(jeUserInfo, "userType")
            cpvdUser.schoolId = GlJsonUtil.getInt(jeUserInfo, "schoolId")
            cpvdUser.groupId = GlJsonUtil.getInt(jeUserInfo, "groupId")
            cpvdUser.schoolName = GlJsonUtil.getString(jeUserInfo, "schoolName")
            cpvdUser.accessToken = GlJsonUtil.getString(jeUserInfo, "token")
            cpvdUser.setPhone(GlJsonUtil.getString(jeUserInfo, "phone"))
            cpvdUser.setEnvironment(env.env)
            cpvdUser.setLoginStatus(1)
            cpvdUser.roles = GlJsonUtil.getInt(jeUserInfo, "role").toString()

            // Without "microServerResponse" neither micro array is set on the user.
            val microServerResponse = GlJsonUtil.getJSONArray(jsonObject, "microServerResponse")
            if (microServerResponse != null) {
                val microLen = microServerResponse.length()
                var domainAndHost = mutableListOf<String>()

                // Collect the base addresses of the SA103001 micro services
                for (i in 0 until microLen) {
                    val data = microServerResponse.getJSONObject(i)
                    val severType: String = GlJsonUtil.getString(data, "severType")
                    if (TextUtils.equals(severType, "SA103001")) {
                        val microServerList =
                            GlJsonUtil.getJSONArray(data, "microServerList")
                        if (microServerList != null) {
                            val microServerLen = microServerList.length()
                            for (j in 0 until microServerLen) {
                                val microServerInfo = microServerList.getJSONObject(j)
                                val protocol: String = GlJsonUtil.getString(
                                    microServerInfo, "protocol"
                                ).lowercase()
                                val domainOrIp: String =
                                    GlJsonUtil.getString(microServerInfo, "domainOrIp")
                                val dirLocation: String =
                                    GlJsonUtil.getString(microServerInfo, "dirLocation")
                                if (!TextUtils.isEmpty(dirLocation)) {
                                    domainAndHost.add("$protocol://$domainOrIp/$dirLocation")
                                } else {
                                    domainAndHost.add("$protocol://$domainOrIp")
                                }
                            }
                        }
                    }
                }
                val restApiArray = mutableListOf<String>()
                val microServerArray = mutableListOf<String>()
                domainAndHost = domainAndHost.map { if (it.endsWith("/")) it else "$it/" }.toMutableList()
                for (i in domainAndHost) {
                    restApiArray.add("${i}api/v1/pub/microServer/")
                    microServerArray.add("${i}XhServerMg/GetXsList")
                }
                LogUtils.d(TAG, "微服务地址：" + restApiArray)
                cpvdUser.setMicroRestfulArray(restApiArray.toTypedArray())
                cpvdUser.setMicroServerArray(microServerArray.toTypedArray())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // Rethrown so doLogin's catch reports "数据异常" and skips saving.
            throw e
        }
        LogUtils.d(TAG, "genCPVDUser: cpdUser: $cpvdUser")
        return cpvdUser
    }

    private fun showError(msg: String) {
        showToastCenter(msg)
    }


    /**
     * A stored int is mapped through LoginEnv.of only when switching is allowed; otherwise
     * production is forced regardless of what was saved.
     */
    private fun recoverInfo() {
        if (canChangeEnv()) {
            changeEnv(LoginEnv.of(XHSPUtil.getInt(ENV_KEY)))
        } else {
            changeEnv(LoginEnv.PRODUCTION)
        }
    }

    /**
     * With no host callback, this and the two helpers below do nothing.
     */
    private fun showLoading(text: String) {
        mCallBack?.showLoading(text)
    }

    private fun hideLoading() {
        mCallBack?.hideLoading()
    }

    private fun loginSuccess() {
        mCallBack?.loginSuccess()
    }


    /**
     * Returns the prebuilt view instead of inflating one, so the adapter always shows the same
     * instance per tab; width factor 1f and a white background are fixed.
     */
    class ViewPagerViewItem(val type: String, title: CharSequence, val view: View) :
        ViewPagerItem(title, 1f, Color.WHITE) {
        override fun initiate(inflater: LayoutInflater, container: ViewGroup): View {
            return view
        }

    }

    companion object {
        /**
         * Preference keys shared with XHSPUtil; changing them drops previously saved environment
         * and tab choices.
         */
        const val ENV_KEY = "login_env"
        const val LOGIN_TYPE_KEY = "login_type_env"

        private const val LOGIN_TYPE_PHONE = "phone"
        private const val LOGIN_TYPE_ACCOUNT = "account"
    }
}

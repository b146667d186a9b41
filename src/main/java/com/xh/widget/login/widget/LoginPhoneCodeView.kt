/*
 * Phone-number and SMS-code login form that fills in the last saved number, keeps the login button
 * enabled only while both fields hold non-blank text, and hands SMS sending and login to the
 * caller's LoginViewCallBack. The constructor inflates the layout and finds the views, but nothing
 * is wired until initView supplies the callback. After an SMS request succeeds, a countdown timer
 * locks the send button. That timer lives in mCountDownTimer and is cancelled on restart or when
 * the view leaves the window.
 */
package com.xh.widget.login.widget

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.xh.widget.login.CheckLoginHelper
import com.xh.widget.login.R
import com.xh.widget.login.bean.LoginReqBean
import com.xh.widget.login.call.LoginViewCallBack
import com.xh.xhcore.common.util.XHSPUtil
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.showToastCenter

/**
 * 验证码登录
 * 1.记录缓存填充手机号;
 * 2.未输入手机号或验证码时,登录按钮置灰;倒计时禁用;
 * 3.输入手机号 发送验证码开启倒计时,结束后重新获取;
 */
class LoginPhoneCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Until initView runs this is null, and every mCallBack?. call does nothing.
     */
    var mCallBack: LoginViewCallBack? = null
    val etUserPhone: EditText
    val etSmsCode: EditText
    val tvSendSmsCode: TextView
    val tvLogin: TextView
    /**
     * Holds the countdown that is running, or null when none is.
     */
    var mCountDownTimer: CountDownTimer? = null

    init {
        inflate(context, R.layout.login_view_login_phone_code, this)
        etUserPhone = findViewById(R.id.et_user_phone)
        etSmsCode = findViewById(R.id.et_sms_code)
        tvSendSmsCode = findViewById(R.id.tv_send_sms_code)
        tvLogin = findViewById(R.id.tv_login)
    }

    fun initView(pCallBack: LoginViewCallBack) {
        mCallBack = pCallBack
        init()
    }

    /**
     * recoverInfo runs before checkLogin so the button state matches a restored number. Listeners
     * are attached last.
     */
    private fun init() {
        recoverInfo()
        checkLogin()
        initListener()
    }

    private fun initListener() {
        tvSendSmsCode.shakeClickNoMsg {
            handleSendSmsCode()
        }
        etUserPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkLogin()
            }

        })
        etSmsCode.addTextChangedListener(object : TextWatcher {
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

    /**
     * Values are trimmed before the check, so a field holding only spaces still disables the
     * button.
     */
    private fun checkLogin() {
        val userPhone = etUserPhone.text?.toString()?.trim() ?: ""
        val smsCode = etSmsCode.text?.toString()?.trim() ?: ""
        tvLogin.isEnabled = userPhone.isNotBlank() && smsCode.isNotBlank()
    }

    /**
     * 处理短信验证码
     */
    private fun handleSendSmsCode() {
        val tempPhone: String? = etUserPhone.text?.toString()?.trim()
        if (tempPhone.isNullOrEmpty()) {
            showError("请输入手机号")
            return
        }

        // The countdown and the saved number happen only when the callback calls this lambda. A
        // non-blank string it passes is written into the code field, which also re-runs checkLogin
        // through the watcher.
        mCallBack?.sendSmsCode(tempPhone) {
            if (it.isNotBlank()) {
                etSmsCode.setText(it)
            }
            startCountDownTimer(tempPhone)
            saveLocalInfo(tempPhone)
        }
    }

    /**
     * 处理验证码登录操作
     */
    private fun handleLogin() {
        val tempPhone: String? = etUserPhone.text?.toString()?.trim()
        if (tempPhone.isNullOrEmpty()) {
            showError("请输入手机号")
            return
        }
        val tempSmsCode: String? = etSmsCode.text?.toString()?.trim()
        if (tempSmsCode.isNullOrEmpty()) {
            showError("请输入验证码")
            return
        }
        // The role comes from the shared CheckLoginHelper, not from this view.
        val loginBean = LoginReqBean()
        loginBean.loginType = 2
        loginBean.userName = tempPhone
        loginBean.smsCode = tempSmsCode
        loginBean.role = CheckLoginHelper.get().loginRoleEnum.value

        mCallBack?.login(loginBean) {

        }
    }

    private fun showError(message: String) {
        showToastCenter(message)
    }

    private fun saveLocalInfo(phone: String?) {
        //保存信息到本地
        XHSPUtil.put(LOGIN_USER_PHONE_KEY, phone)
    }

    private fun recoverInfo() {
        //从本地获取信息
        val localPhone = XHSPUtil.getString(LOGIN_USER_PHONE_KEY)
        // XHSPUtil.getString is used as returning a non-null String, so an absent key must come
        // back empty.
        if (localPhone.isNotEmpty()) {
            etUserPhone.setText(localPhone.trim())
            // Puts the cursor after the restored number. Any exception from setSelection is
            // swallowed.
            kotlin.runCatching {
                etUserPhone.setSelection(etUserPhone.text?.toString()?.length ?: 0)
            }
        }
    }

    private fun startCountDownTimer(
        phoneNumber: String?,
        millisInFuture: Long = 60000,
        countDownInterval: Long = 1000
    ) {
        // Cancelling first keeps only one timer updating the send button at a time.
        cancel()
        mCountDownTimer = object : CountDownTimer(millisInFuture, countDownInterval) {

            override fun onTick(millisUntilFinished: Long) {
                tvSendSmsCode.isEnabled = false
                // Integer division floors the remaining time, so 59999 ms shows "59s".
                tvSendSmsCode.text = (millisUntilFinished / 1000).toString() + "s"
            }

            // If the field still holds the number the code went to, the label offers a resend. If
            // the user typed another number during the countdown, it goes back to the first-time
            // label.
            override fun onFinish() {
                tvSendSmsCode.isEnabled = true
                tvSendSmsCode.text =
                    if (phoneNumber == etUserPhone.text?.toString()?.trim()) "重新获取" else "获取验证码"
            }
        }
        mCountDownTimer?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer so it no longer updates the button after the view is detached.
        cancel()
    }

    private fun cancel() {
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }

    companion object {
        const val LOGIN_USER_PHONE_KEY = "login_user_phone_key"
    }
}

/*
 * A login form that restores saved credentials, keeps the login button enabled only while both
 * fields hold non-blank text, and builds a login request for a LoginViewCallBack. Views are bound
 * once in init, but nothing is filled in or wired up until initView is called with a callback.
 * That call restores stored values, sets the button state, and then attaches listeners. After a
 * login, the callback runs a block that either saves or clears the stored values, depending on the
 * remember toggle.
 */
package com.xh.widget.login.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.widget.login.CheckLoginHelper
import com.xh.widget.login.R
import com.xh.widget.login.bean.LoginReqBean
import com.xh.widget.login.call.LoginViewCallBack
import com.xh.xhcore.common.util.XHEncryptUtil
import com.xh.xhcore.common.util.XHSPUtil
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.showToastCenter

class LoginPassWordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Preference keys shared by saveLocalInfo, clearLocalInfo and recoverInfo, so all three must
     * use the same names.
     */
    companion object {
        const val USER_NAME_KEY = "login_user_name_key"
        const val PASSWORD_KEY = "login_password_key"
        const val REMEMBER_PASSWORD_KEY = "login_remember_password_key"
    }

    val etUserName: EditText
    val etPassWord: EditText
    val ivShowPw: ImageView
    val vRememberPassword: View
    val ivRememberPassword: ImageView
    val tvLogin: TextView

    /**
     * Stays null until initView runs, so a login tap before then builds a request that goes
     * nowhere.
     */
    var mCallBack: LoginViewCallBack? = null

    init {
        View.inflate(context, R.layout.login_view_login_pass_word, this)
        etUserName = findViewById(R.id.et_user_name)
        etPassWord = findViewById(R.id.et_pass_word)
        ivShowPw = findViewById(R.id.iv_show_password)
        vRememberPassword = findViewById(R.id.v_remember_password)
        ivRememberPassword = findViewById(R.id.iv_remember_password)
        tvLogin = findViewById(R.id.tv_login)
    }

    /**
     * Must be called for the form to work. Each call registers another set of listeners.
     */
    fun initView(CallBack: LoginViewCallBack) {
        mCallBack = CallBack
        init()
    }



    /**
     * recoverInfo runs before checkLogin so restored text enables the button. Listeners are
     * attached last, so the restoring setText calls do not reach the watchers.
     */
    private fun init() {
        recoverInfo()
        checkLogin()
        initListener()
    }

    private fun initListener() {
        // The selected state means the password is currently shown in plain text. A tap while
        // selected masks it again, then the flag flips.
        ivShowPw.setOnClickListener {
            if (ivShowPw.isSelected) {
                etPassWord.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                etPassWord.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            ivShowPw.isSelected = !ivShowPw.isSelected
            // Puts the cursor back at the end of the text after the transformation change. Any
            // failure here is swallowed.
            runCatching {
                etPassWord.setSelection(etPassWord.text?.toString()?.length ?: 0)
            }
        }

        vRememberPassword.setOnClickListener {
            ivRememberPassword.isSelected = !ivRememberPassword.isSelected
        }

        // Both watchers re-run checkLogin after each edit, so the button follows the field
        // contents live.
        etUserName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkLogin()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        etPassWord.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkLogin()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        tvLogin.shakeClickNoMsg {
            handleLogin()
        }
    }


    /**
     * Uses isNotBlank, so whitespace-only input keeps the button disabled, matching the
     * trim-and-empty checks in handleLogin.
     */
    private fun checkLogin() {
        val userName = etUserName.text?.toString() ?: ""
        val password = etPassWord.text?.toString() ?: ""
        tvLogin.isEnabled = (userName.isNotBlank() && password.isNotBlank())
    }

    private fun isRememberPw(): Boolean = ivRememberPassword.isSelected
    /**
     * 执行登陆操作
     */
    private fun handleLogin() {
        // Values are trimmed before use, so "  bob " is sent as "bob".
        val userName = etUserName.text?.toString()?.trim()
        if (userName.isNullOrEmpty()) {
            showError("账号不可为空")
            return
        }
        val password = etPassWord.text?.toString()?.trim()
        if (password.isNullOrEmpty()) {
            showError("密码不可为空")
            return
        }
        // The password goes into the request only through XHEncryptUtil.encryptMD5ToString. The
        // role comes from CheckLoginHelper's current login role.
        val loginReq = LoginReqBean().apply {
            loginType = 1
            this.userName = userName
            this.password=XHEncryptUtil.encryptMD5ToString(password)
            this.role = CheckLoginHelper.get().loginRoleEnum.value//当前的角色
        }
        // Saving or clearing happens only inside the block handed to login, not right after this
        // call.
        mCallBack?.login(loginReq) {
            if (isRememberPw()) {
                saveLocalInfo(userName, password)
            } else {
                clearLocalInfo()
            }
        }
    }


    private fun showError(msg: String) {
        showToastCenter(msg)
    }

    /**
     * 保存登陆信息
     */
    private fun saveLocalInfo(name: String, pw: String) {
        XHSPUtil.put<String>(USER_NAME_KEY, name)
        XHSPUtil.put<String>(PASSWORD_KEY, pw)
        XHSPUtil.put<Boolean>(REMEMBER_PASSWORD_KEY, true)
    }

    /**
     * 清空登陆信息
     */
    private fun clearLocalInfo() {
        XHSPUtil.remove(USER_NAME_KEY)
        XHSPUtil.remove(PASSWORD_KEY)
        XHSPUtil.remove(REMEMBER_PASSWORD_KEY)
    }

    /**
     * The stored password is put back into the field trimmed, and it is hashed again on the next
     * login.
     */
    private fun recoverInfo() {
        var userName = XHSPUtil.getString(USER_NAME_KEY)
        var pw = XHSPUtil.getString(PASSWORD_KEY)
        if (userName.isNotEmpty()) {
            etUserName.setText(userName.trim())
            runCatching {
                // Moves the cursor to the end of the restored name. Any failure here is swallowed.
                etUserName.setSelection(etUserName.text?.toString()?.length ?: 0)
            }

        }
        if (pw.isNotEmpty()) {
            etPassWord.setText(pw.trim())

        }
        // The remember state follows whether the key exists, not its stored value. saveLocalInfo
        // always writes true, and clearLocalInfo removes the key.
        ivRememberPassword.isSelected = XHSPUtil.contains(REMEMBER_PASSWORD_KEY)
    }
}

/*
 * Operations to send an SMS code and log in, each taking a block to run on success.
 */
package com.xh.widget.login.call

import com.xh.widget.login.bean.LoginReqBean

/**
 * <pre>
 * Description:  LoginViewCallBack接口
 */
interface LoginViewCallBack {
    fun sendSmsCode(phone: String, successBlock: (String) -> Unit)
    fun login(loginReqBean: LoginReqBean, successBlock: () -> Unit)
}

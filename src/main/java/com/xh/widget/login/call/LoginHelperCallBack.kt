/*
 * Lets a login view helper drive the host's loading overlay and report a completed login.
 */
package com.xh.widget.login.call

/**
 * <pre>
 * Description:  LoginHelperCallBack接口
 */
interface LoginHelperCallBack {
    fun showLoading(text: String)
    fun hideLoading()
    fun loginSuccess()
}

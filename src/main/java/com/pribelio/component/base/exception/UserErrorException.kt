/*
 * showMsg returns msg, or the fixed default text when msg is null.
 */
package com.pribelio.component.base.exception

/**
 * 用户信息异常
 */
class UserErrorException(val code: Int = -1, val msg: String? = null) : CustomException() {

    override fun showMsg(): String {
        return msg?:"用户信息异常"
    }
}

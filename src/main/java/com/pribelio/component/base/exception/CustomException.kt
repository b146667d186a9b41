/*
 * Base business exception whose showMsg returns customMsg; subclasses may override it.
 */
package com.pribelio.component.base.exception

/**
 * 可通过 [showMsg] 获取提示信息的业务异常
 */
open class CustomException(val customMsg: String? = null) : Exception() {

    open fun showMsg(): String? {
        return customMsg
    }

}

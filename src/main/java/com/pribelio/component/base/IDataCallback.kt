/*
 * Delivers an async result: a possibly null value or an error message.
 */
package com.pribelio.component.base

/**
 * 异步取数结果
 */
interface IDataCallback<T> {
    fun onDataSuccess(t: T?)

    fun onDataFailure(errMsg: String)
}

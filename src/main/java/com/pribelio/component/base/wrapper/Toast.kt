package com.pribelio.component.base.wrapper

/**
 * 短 toast 提示
 */
fun toast(msg: String) = msg.showToastShort()

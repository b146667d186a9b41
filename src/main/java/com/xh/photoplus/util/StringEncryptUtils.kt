/*
 * Callers never get a string back: each call ends in UnsupportedOperationException, whatever the
 * input.
 */
package com.xh.photoplus.util

/**
 * 服务端下发的加密字符串。解密所需的密钥不在本仓库中：decrypt 不做解密，总是失败。
 */
object StringEncryptUtils {

    @JvmStatic
    fun decrypt(encrypted: String?): String =
        throw UnsupportedOperationException("拍照增强组件 >>> 无法解密：缺少密钥")
}

package com.xh.photoplus.bean

import com.xh.photoplus.util.StringEncryptUtils

/**
 * 证书
 * appId String: 对应接口token和AppId
 * secretKey String: 对应的接口调用秘钥
 * appId 和 secretKey 以加密形式保存，读取时解密
 */
data class PPSecretData (    private val appId: String = "",    private val secretKey: String = "",    val version: Long? = null) {
    /**
     * Decrypts on every call. The stored field itself stays encrypted.
     */
    fun getAppId(): String = StringEncryptUtils.decrypt(appId)

    fun getSecretKey(): String = StringEncryptUtils.decrypt(secretKey)
}

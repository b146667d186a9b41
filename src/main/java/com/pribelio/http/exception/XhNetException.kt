package com.pribelio.http.exception

/**
 * 请求失败（网络错误、HTTP 错误或业务码错误）
 */
class XhNetException(val failBean: RequestFailBean) :
    Exception("code:${failBean.code}, msg:${failBean.msg}, httpMsg:${failBean.httpMsg}")

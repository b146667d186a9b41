package com.pribelio.http.exception

/**
 * 业务失败时返回的 data 的基类，子类按接口声明字段
 */
open class BusinessBean

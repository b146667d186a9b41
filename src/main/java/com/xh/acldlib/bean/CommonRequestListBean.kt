package com.xh.acldlib.bean

/**
 * 通用请求返回结果类
 * @property success Boolean 是否请求成功
 * @property code Int 编码
 * @property data List<T> 数据
 * @property message String 信息或原因
 */
data class CommonRequestListBean<T>(
    val success : Boolean,
    val code : Int,
    val data : List<T>,
    val message :String
){
}

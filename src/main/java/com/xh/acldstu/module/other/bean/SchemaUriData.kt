/*
 * Pairs a type string with an optional, replaceable Bundle of data.
 */
package com.xh.acldstu.module.other.bean

import android.os.Bundle

data class SchemaUriData(
    val type:String,      //类型
    var bundle: Bundle?   //数据
)

package com.xh.acldlib.bean

/**
 * 字典类型的bean 记录了数据类型的最后更新时间
 * @property type String 数据类型
 * @property updateTime Long 上次更新时间
 */
data class DictionaryTypesBean(
    var type: String,
    var updateTime: Long = 0L
)

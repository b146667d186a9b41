package com.xh.acldstu.module.work.bean

/**
 * 错题本分类
 *
 * @property categoryId 分类id
 * @property categoryName 分类名称
 * @property questionCount 分类下的题目数
 * @property checked 是否选中（本地）
 */
class ErrorBookTypeBean {
    var categoryId: String? = null
    var categoryName: String? = null
    var questionCount: Int = 0
    var checked: Boolean = false
}

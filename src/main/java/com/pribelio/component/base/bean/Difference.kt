package com.pribelio.component.base.bean

/**
 * 差异项
 */
data class Difference(
    var actualText: String,//与标准答案不一致的详细内容
    var expectedText: String,//标准答案中对应的内容
    var standardEndIndex: Int,//标准答案的终止索引
    var standardStartIndex: Int,//标准答案中开始索引
    var studentEndIndex: Int,//与标准答案不一致的终止索引
    var studentStartIndex: Int//与标准答案不一致的开始索引
)

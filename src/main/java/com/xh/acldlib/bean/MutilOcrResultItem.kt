package com.xh.acldlib.bean

/**
 * 单个ocr请求的结果
 * @property answers List<Answer> ocr识别结果
 * @property originalImg String 原图
 * @property rect_img String
 * @property success Boolean 是否成功
 */
data class MutilOcrResultItem(
    val answers: List<Answer>,
    val originalImg: String,
    val rect_img: String,
    val success: Boolean
) {
}

/*
 * Converts photo beans into question-type photo entities, using the HTTP URL when it is non-empty
 * and the local URL otherwise, and turns null or non-positive floats into 1.0.
 */
package com.pribelio.widget.question.ext

import com.xh.questiontype.bean.QTPhotoResultEntity
import com.pribelio.component.base.bean.PhotoResultBean

/**
 * description: 图片bean 转换
 */
fun Collection<PhotoResultBean>?.toListQtPhotoEntity(): List<QTPhotoResultEntity>? {
	if (this == null) return null
	val result = arrayListOf<QTPhotoResultEntity>()
	forEach {
		val url = if (it.photoHttpUrl.isNullOrEmpty()) it.photoUrl else it.photoHttpUrl
		result.add(
			QTPhotoResultEntity(
				url,
				it.photoWidthMdpi,
				it.photoHeightMdpi,
				it.stuReviseData,
				it.tchCorrect,
				it.tchCorrectReviseData
			)
		)
	}
	return result
}

fun Float?.toNotLessThan0(): Float {
	// For example, null, 0f or -2f give 1.0f, while 0.5f is returned unchanged.
	if (this != null && !(this <= 0f)) return this
	return 1.0f
}

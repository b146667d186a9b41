/*
 * Maps a list of nullable strings to handwriting items, returning an empty list for any input.
 */
package com.xh.acldstu.helper

import com.pribelio.widget.question.api.IHandwriting

private object StartLambda : (List<String?>) -> List<IHandwriting> {
	override fun invoke(p1: List<String?>): List<IHandwriting> {
		return listOf()
	}
}

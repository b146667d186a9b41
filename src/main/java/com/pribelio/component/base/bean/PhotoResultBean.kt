/*
 * Serializable holder for one photo: URL, mdpi width and height, optional revise and correction
 * strings, and an optional remote URL.
 */
package com.pribelio.component.base.bean

import java.io.Serializable

data class PhotoResultBean constructor(
    var photoUrl: String,
    var photoWidthMdpi: Int,
    var photoHeightMdpi: Int,
    var stuReviseData: String? = null,
    var tchCorrect: String? = null,
    var tchCorrectReviseData: String? = null,
    var photoHttpUrl: String? = null,
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = -90138269868
    }
}

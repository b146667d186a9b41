/*
 * Shared map keys, plus the batch size of 900 that CommonUtils uses for chunked queries and
 * deletes.
 */
package com.pribelio.component.base.utils

object Constants{
    const val MAX_GREEN_DAO_IN_PARAMS = 900
    const val ID = "id"
    const val NUMBER = "number"
    const val PATH = "path"
    const val HEIGHT = "height"
    const val WIDTH = "width"
    const val TEXT1 = "text1"
    const val TEXT2 = "text2"
}

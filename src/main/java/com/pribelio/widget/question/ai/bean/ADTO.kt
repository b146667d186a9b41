/*
 * Serializable holder for explanations plus optimized and original content strings.
 */
package com.pribelio.widget.question.ai.bean

import java.io.Serializable

data class ADTO(val explain: List<String>?, val opt_content: String?, val original_content: String?) :
    Serializable {

}

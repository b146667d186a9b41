/*
 * Chooses one proof result from a teacher value and a student value.
 */
package com.pribelio.widget.question.utils

object ProofUtils {
    /**
     * 批阅结果
     * 两者都为null的情况下返回默认值 2
     */
    fun getProofResult(tch: Int?, stu: Int?): Int {
        return when {
            tch == null && stu == null -> {
                2
            }
            // A teacher value of 0 counts as unset: tch=0, stu=1 gives 1, and tch=0, stu=null
            // gives 0.
            tch != null && tch != 0 -> {
                tch
            }
            stu == null -> {
                0
            }
            else -> {
                stu
            }
        }
    }
}

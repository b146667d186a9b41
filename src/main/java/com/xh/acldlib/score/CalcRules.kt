/*
 * Holds the scoring rules for one answer: a base score, several optional scores and two optional
 * rule codes. Every score setter passes its value through Convert.format. The nullable setters
 * ignore null, so a score cannot be cleared through its setter once set.
 */
package com.xh.acldlib.score

import com.tencent.matrix.trace.core.AppMethodBeat

import java.io.Serializable

/**
 * The Gson instance in BaseQuestionAnswer fills fields by reflection and bypasses these setters.
 * Values read from JSON are therefore unformatted unless reassigned, as score is there.
 */
class CalcRules private constructor() : Serializable {
    var score: Long = 0
        set(value) {
            AppMethodBeat.i(100935)
            field = Convert.format(value)
            AppMethodBeat.o(100935)
        }

    // null keeps the current value
    var checkScore: Long? = null
        set(value) {
            AppMethodBeat.i(100932)
            if (value != null) {
                field = Convert.format(value)
            }
            AppMethodBeat.o(100932)
        }

    //半对规则
    var halfRules: Int? = null
    var halfScore: Long? = null
        set(value) {
            AppMethodBeat.i(100944)
            if (value != null) {
                field = Convert.format(value)
            }
            AppMethodBeat.o(100944)
        }

    //全错规则
    var errorRules: Int? = null
    var errorScore: Long? = null
        set(value) {
            AppMethodBeat.i(100943)
            if (value != null) {
                field = Convert.format(value)
            }
            AppMethodBeat.o(100943)
        }

    //未答允许分
    var noneScore: Long? = null
        set(value) {
            AppMethodBeat.i(100940)
            if (value != null) {
                field = Convert.format(value)
            }
            AppMethodBeat.o(100940)
        }

    //正确加分
    var rightScore: Long? = null
        set(value) {
            AppMethodBeat.i(100942)
            if (value != null) {
                field = Convert.format(value)
            }
            AppMethodBeat.o(100942)
        }

    constructor(score: Long) : this() {
        AppMethodBeat.i(100928)
        // Assigns through the setter, so the base score is formatted too.
        this.score = score
        AppMethodBeat.o(100928)

    }

    fun hasNewHalfRule(): Boolean {
        AppMethodBeat.i(100945)
        // Copied to a local so the nullable var property can be smart-cast. Example: with
        // halfRules set and checkScore 0 the result is true; with checkScore null or -1 it is
        // false.
        val checkScore = this.checkScore
        val result = halfRules != null && checkScore != null && checkScore >= 0L
        AppMethodBeat.o(100945)
        return result
    }

    override fun toString(): String {
        AppMethodBeat.i(100946)
        val s = "[score=" + score + ", noneScore=" + noneScore + "], rightScore=" + rightScore + ",  errorScore=" +
                errorScore + ", halfScore=" + halfScore + "，halfRules=" + halfRules + "， checkScore=" +
                checkScore + "]"
        AppMethodBeat.o(100946)
        return s
    }

}

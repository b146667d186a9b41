/*
 * Gives each answer lazily built scoring rules. getCalcRules parses calcRulesJson with Gson on
 * first use and caches the result. If the text is null or empty, or parses to null, it builds
 * CalcRules(getAnswerScore()) instead; otherwise it overwrites the parsed score with
 * getAnswerScore().
 */
package com.xh.acldlib.score

import com.google.gson.Gson

import java.io.Serializable

abstract class BaseQuestionAnswer : ICalcRules, Serializable {
    var calcRulesJson: String? = null
    var orgCalcRulesJson: String? = null

    abstract override val questionId: String

    abstract override val answerIndex: Int

    abstract fun getAnswerScore(): Long

    private var calcRules: CalcRules? = null

    //计分规则
    override fun getCalcRules(): CalcRules {
        // Once the rules are cached, later changes to calcRulesJson have no effect until
        // setCalcRules(null) clears the cache. A non-null object passed to setCalcRules is
        // returned as-is, without the score overwrite.
        if (calcRules == null) {
            val rulesJson = calcRulesJson
            if (rulesJson?.isNotEmpty() == true) {
                calcRules = Gson().fromJson(rulesJson, CalcRules::class.java)
            }
            if (calcRules == null) {
                calcRules = CalcRules(getAnswerScore())
            } else {
                calcRules!!.score = getAnswerScore()
            }
        }
        return calcRules!!
    }

    fun setCalcRules(calcRules: CalcRules?) {
        this.calcRules = calcRules
    }

}

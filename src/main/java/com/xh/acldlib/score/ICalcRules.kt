/*
 * Supplies the CalcRules scoring rules that apply to an answered question.
 */
package com.xh.acldlib.score

/**
 * 计算规则入参
 */
interface ICalcRules : IBaseCalcScore {
    fun getCalcRules(): CalcRules
}

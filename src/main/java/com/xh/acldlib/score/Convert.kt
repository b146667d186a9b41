/*
 * Converts scores between points and an internal scale of 10000 per point, and turns custom scores
 * for right, half-right, blank and wrong answers into ordered values rounded to 0.5-point steps.
 * customRules clamps each score against the one before it and reports the first broken rule via
 * onShowTip. It then rounds with round5, sends null (default rules) or a CalcRules JSON to onJson,
 * and finally calls onScore. modifyQuestionScore rescales a stored CalcRules JSON to a new full
 * mark.
 */
package com.xh.acldlib.score

import com.google.gson.Gson
import com.xh.acldlib.utils.NumberUtil
import kotlin.math.abs

/**
 * 分数转换:
 * 前台   ：：： 0.5的分数        |后台   ：：：  5000
 * 前台   ：：： 50%的作对的得分   |后台                  ：：：  未知
 * 另外多做修正的分数区间:百分制    |后台扩展分数区间 ：   万分制
 */
object Convert {
    /**
     * Only magnitudes under 1000 are scaled: 50 becomes 500000, while 1000 or more is treated as
     * already scaled and returned unchanged.
     */
    fun format(score: Long): Long {
        return if (abs(score) < 1000) {
            /**
             * 0.5分表示为 5000
             * 50分表示为  500000
             * */
            score * 10000
        } else score
    }

    /**
     * Java-callable Int variant; multiplying by 10000L widens the result, so 7 gives 70000L.
     */
    @JvmStatic
    fun format(score: Int): Long {
        return if (abs(score) < 1000) score * 10000L else score.toLong()
    }

    /**
     * Same threshold for fractions: 0.5 gives 5000.0.
     */
    fun format(score: Double): Double {
        return if (abs(score) < 1000) {
            /**
             * 0.5分表示为 5000.0
             * 50分表示为  500000.0
             * */
            score * 10000L
        } else score
    }

    fun format(score: Float): Float {
        return (if (abs(score) < 1000) {
            /**
             * 0.5分表示为 5000.0
             * 50分表示为  500000.0
             * */
            score * 10000L
        } else score)
    }


    /**
     * @param score 得到某个分数占满分百分比的成绩 例如 对错得分的0.55 与得分点的 0.11 那么这个值就是 0.11/0.55 = 0.2 * 10000 = 2000 ,没有做修正的时候的百分比
     */
    fun makeScore(score: Double): Long {
        // Scales a fraction of full marks without format's threshold, e.g. 0.11 / 0.55 = 0.2 gives
        // 2000.0, before NumberUtil produces the Long.
        return NumberUtil.toLong(NumberUtil.getDoubleValue(NumberUtil.get3PointDouble(score * 1.0 * 10000L)))
    }

    fun customRules(questionScore: Long, rightScore: Long?, halfScore: Long?, noneScore: Long?, errorScore: Long?, convertCallback: IConvertCallback?) {
        // With the three rule fields null, only the four scores decide whether the default rules
        // apply.
        customRules(questionScore, rightScore, halfScore, noneScore, errorScore, null, null, null, convertCallback)
    }

    /**
     * 该方法确保返回的json是由host端可信任，已检验过的
     * @param questionScore  题目满分
     * @param rightScore    对错得分
     * @param halfScore     半对得分
     * @param noneScore     没做得分
     * @param errorScore    错误得分
     * @param halfRules     半对规则
     * @param errorRules    错误规则
     * @param convertCallback 回调
     */
    fun customRules(
        questionScore: Long, rightScore: Long?, halfScore: Long?, noneScore: Long?, errorScore: Long?,
        halfRules: Int?, errorRules: Int?, checkScore: Long?, convertCallback: IConvertCallback?
    ) {
        val questionScore = format(questionScore)
        // Keeps only the first broken rule's message; later checks assign it only while it is
        // still null.
        var tips: String? = null
        var correctScore = if (rightScore != null) {
            val rig = format(rightScore)
            when {
                rig < 5000L -> {
                    tips = "做对的分数必须大于0.5"
                    5000L
                }
                rig > questionScore -> {
                    tips = "做对的分数不能大于题目分数"
                    questionScore
                }
                else -> rig
            }
        } else
            questionScore
        //根据题目满分可以计算出半对，没做，做对的边界分数
        //题目满分 >= 做对分 >= 半对分 >= 没做 >= 做错分
        val partialCorrect = if (halfScore != null) {
            val half = format(halfScore)
            when {
                // Half-right is held in [-1000000, right score], i.e. down to minus 100 points; it
                // defaults to half the full mark, e.g. 100000 / 2 = 50000.
                half < -1000000L -> {
                    if (tips == null) tips = "半对的分数不能小于-100"
                    -1000000L
                }
                half > correctScore -> {
                    if (tips == null) tips = "半对的分数不能大于做对的分数"
                    correctScore
                }
                else -> half
            }
        } else
            questionScore / 2

        val leave = if (noneScore != null) {
            val leave = format(noneScore)
            when {
                leave > partialCorrect -> {
                    if (tips == null) tips = "没做的分数不能大于半对的分数"
                    partialCorrect
                }
                leave < -1000000L -> {
                    if (tips == null) tips = "没做的分数不能小于-100"
                    -1000000L
                }
                else -> leave
            }
        } else
            0L

        val wrongScore = if (errorScore != null) {
            val err = format(errorScore)
            when {
                // Positive wrong scores become 0 before the blank-score cap is checked; a null
                // wrong score gives 0.
                err > 0 -> {
                    if (tips == null) tips = "做错的分数必须小于0"
                    0L
                }
                err > leave -> {
                    if (tips == null) tips = "做错的分数不能大于没做的分数"
                    leave
                }
                err < -1000000L -> {
                    if (tips == null) tips = "做错的分数不能小于-100"
                    -1000000L
                }
                else -> err
            }
        } else
            0L

        tips?.let { convertCallback?.onShowTip(it) } ?: Unit

        // Each value is rounded with the rounded one before it as its maximum, so right >= half >=
        // blank >= wrong holds afterwards; right is capped at 100 points, and wrong at 0 when
        // blank is positive.
        val finalCorrect = round5(correctScore, 1000000L, 5000L)
        val finalPartial = round5(partialCorrect, finalCorrect, -1000000L)
        val finalLeave = round5(leave, finalPartial, -1000000L)
        val finalError = round5(wrongScore, if (finalLeave > 0) 0L else finalLeave, -1000000L)
        // E.g. a full mark of 3 gives 30000, 15000, 0, 0 and counts as default, so onJson gets
        // null.
        val isDefaultRules = questionScore == finalCorrect && finalCorrect == finalPartial * 2 &&
                finalLeave == 0L && finalError == 0L && halfRules == null && errorRules == null && checkScore == null


        if (isDefaultRules) {
            convertCallback?.onJson(null)
        } else {
            val rules = CalcRules(questionScore)
            rules.rightScore = finalCorrect
            rules.halfScore = finalPartial
            rules.noneScore = finalLeave
            rules.errorScore = finalError
            rules.halfRules = halfRules
            rules.errorRules = errorRules
            rules.checkScore = checkScore
            convertCallback?.onJson(Gson().toJson(rules))
        }
        convertCallback?.onScore(finalCorrect, finalPartial, finalLeave, finalError)
    }

    //限制在[min, max]内，并按0.5分(5000)为单位四舍五入
    fun round5(num: Long, max: Long, min: Long): Long {
        // Checked on the raw arguments, before format scales them; inverted bounds throw
        // IllegalStateException.
        if (max < min) error("最大值不能小于最小值")
        val numS = format(num)
        val maxS = format(max)
        val minS = format(min)
        val numE = when {
            numS > maxS -> {
                maxS
            }
            numS < minS -> {
                minS
            }
            else -> {
                numS
            }
        }
        // Rounding can pass a bound, so one 5000 step moves back inside: num and max 18000 round
        // to 20000, then drop to 15000.
        var value = round5(numE)
        if (value > maxS) {
            value -= 5000L
        } else if (value < minS) {
            value += 5000L
        }
        return value
    }

    //按千位数字取整到0.5分(5000)：1-2舍去，3-7取半，8-9进一
    private fun round5(num: Long): Long {
        // Kotlin's % keeps a negative dividend's sign, so flag turns -23000's thousands digit -3
        // into 3, and the division works on the magnitude.
        val flag = if (num >= 0) 1L else -1L
        val rest = when {
            // Digit 3 to 7 returns the half step directly: 23000 gives (2 + 0.5) * 10000 = 25000.
            3 <= ((num / 1000) % 10) * flag && ((num / 1000) % 10) * flag < 8 -> {
                return ((((num * flag) / 10000 + 0.5) * 10000L) * flag).toLong()
            }
            // Digit 8 or 9 rounds up: 28000 gives 30000.
            8 <= ((num / 1000) % 10) * flag && ((num / 1000) % 10) * flag < 10 -> {
                (num * flag) / 10000 + 1
            }
            else -> {
                // A thousands digit of 0, 1 or 2 rounds down, lower digits included: 10500 and
                // 12999 become 10000.
                (num * flag) / 10000
            }
        }
        return ((rest * 10000L) * flag)
    }

    /**
     *重置分数规则,传入分数为了方便修正
     * @param questionScore 题目总分
     */
    fun resetRules(questionScore: Long, convertCallback: IConvertCallback?) {
        // All scores are null, so the defaults apply; a full mark of 150 still yields JSON,
        // because right is capped at 1000000.
        customRules(questionScore, null, null, null, null, convertCallback)
    }


    /**
     * 修改题目总分时根据规则获取最新的规则规则快照
     * @param questionScore  新总分
     * @param calcRulesJson  旧规则快照
     */
    fun modifyQuestionScore(questionScore: Long, calcRulesJson: String?, convertCallback: IConvertCallback?) {
        // Returns with no callback on a non-positive mark, a missing callback, empty JSON or a
        // null parse.
        if (questionScore <= 0) return
        if (convertCallback == null) return
        if (calcRulesJson.isNullOrEmpty()) return
        val rules = Gson().fromJson(calcRulesJson, CalcRules::class.java) ?: return
        val globalNewQuestionScore = format(questionScore)
        if (globalNewQuestionScore != rules.score && rules.score > 0) {
            //不相同且老的题目总分满足大于0的情况下才支持修改
            //计算缩放点
            val ratio = globalNewQuestionScore * 1.0 / rules.score
            rules.score = globalNewQuestionScore
            //重新生成各个分数点分数
            if (rules.rightScore != null) {
                // Scores are multiplied by the new/old mark ratio, truncated by toLong, then
                // rounded without clamping: old 100000, new 150000, half 50000 gives 75000.
                rules.rightScore = (round5((rules.rightScore!! * ratio).toLong()))
            }
            if (rules.halfScore != null) {
                rules.halfScore = (round5((rules.halfScore!! * ratio).toLong()))
            }
            if (rules.noneScore != null) {
                rules.noneScore = (round5((rules.noneScore!! * ratio).toLong()))
            }
            if (rules.errorScore != null) {
                rules.errorScore = (round5((rules.errorScore!! * ratio).toLong()))
            }
            // Only onJson is called here; onScore and onShowTip are not.
            convertCallback.onJson(Gson().toJson(rules))
        }
    }

    /**
     * Undoes the 10000 scale only: 5000.0 gives 0.5, and 500.0 gives 0.05.
     */
    fun makeScoreToOrginDouble(score: Double): Double {
        return score * 1.0 / 10000
    }

    fun makeScoreToOrginDouble(score: Long): Double {
        return score * 1.0 / 10000
    }

    /**
     * Every method has an empty body, so receivers override only what they need.
     */
    abstract class IConvertCallback {
        /**
         * @param jsonStr 空字符串或者null视为默认规则，否则解析该json串得到CalcRules
         */
        open fun onJson(jsonStr: String?) {

        }

        /**
         * 处理后的分数(万分制)
         * @param rightScore 对错分
         * @param halfScore  半对分
         * @param noneScore  没做
         * @param errorScore  错误
         */
        open fun onScore(rightScore: Long, halfScore: Long, noneScore: Long, errorScore: Long) {

        }

        /**
         * 显示提示
         */
        open fun onShowTip(tip: String) {

        }
    }

}

/*
 * Converts scores between a display value and a stored integer scaled by 10000. A value's
 * magnitude against SCORE_CRITICAL decides whether it still needs scaling. The format overloads
 * and makeScore scale up, while makeShowScore and the makeScoreToOriginDouble overloads scale
 * down. The format overloads treat magnitudes of 1000 or more as already scaled and pass them
 * through.
 */
package com.pribelio.component.base.utils

import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.math.abs

/***
 * 描述　: 成绩数据统一转换。
 * 格式：1=10000, 0.1=1000, 0.01=100, 0.001=10
 */
object ScoreConvertUtil {

    const val SCORE_CRITICAL = 1000L
    const val MIN_SCORE = 0.1
    const val BASE_SCORE = 10000L

    /**
     * 成绩（Long -> Long）
     * @param scoreValue scoreValue
     */
    @JvmStatic
    fun format(scoreValue: Long): Long {
        AppMethodBeat.i(28030);
        // Values under 1000 in magnitude are scaled, so 5 becomes 50000 while 1500 stays 1500. The
        // largest product is 999 × 10000 = 9,990,000, so it cannot overflow.
        val result = if (abs(scoreValue) < SCORE_CRITICAL) {
            scoreValue * BASE_SCORE
        } else {
            scoreValue
        }
        AppMethodBeat.o(28030);
        return result
    }

    /**
     * 成绩（Double -> Long）
     * @param scoreValue scoreValue
     */
    @JvmStatic
    fun format(scoreValue: Double): Long {
        AppMethodBeat.i(28031);
        // The branches yield a Long and a Double, so the if is typed as Number and the trailing
        // toLong converts either. 0.25 becomes 2500, and 1234.7 truncates to 1234.
        val result =
                if (abs(scoreValue) < SCORE_CRITICAL) { //>= SCORE_CRITICAL的值保持不变。

                    (scoreValue * BASE_SCORE).toLong()
                } else {
                    scoreValue
                }.toLong()
        AppMethodBeat.o(28031);
        return result
    }

    @JvmStatic
    fun formatToInt(scoreValue: Double): Int {
        AppMethodBeat.i(28032);
        // toInt truncates toward zero: 0.12345 scales to 1234.5 and returns 1234.
        val result = if (abs(scoreValue) < SCORE_CRITICAL) { //>= SCORE_CRITICAL的值保持不变。
            scoreValue * BASE_SCORE
        } else {
            scoreValue
        }.toInt()
        AppMethodBeat.o(28032);
        return result
    }


    /**
     * 成绩（Float -> Long）
     * @param scoreValue scoreValue
     */
    @JvmStatic
    fun format(scoreValue: Float): Long {
        AppMethodBeat.i(28035);
        // The product is computed in Float precision before toLong truncates it.
        val result = if (abs(scoreValue) < SCORE_CRITICAL) {
            scoreValue * BASE_SCORE
        } else {
            scoreValue
        }.toLong()
        AppMethodBeat.o(28035);
        return result
    }

    /**
     * 将成绩放大10000倍，保留3位小数后转为Long。
     * @param scoreValue scoreValue
     */
    @JvmStatic
    fun makeScore(scoreValue: Double): Long {
        AppMethodBeat.i(28037);
        val score = scoreValue * 1.0
        // NumberUtil receives the already scaled value; for example, 0.25 arrives as 2500.0.
        val dou = BASE_SCORE * score
        val result = NumberUtil.toLong(
                NumberUtil.getDoubleValue(NumberUtil.get3PointDouble(dou))
        )
        AppMethodBeat.o(28037);
        return result
    }


    /**
     * 绝对值大于SCORE_CRITICAL时除以10000，用于展示；否则保持不变。
     * @param scoreValue scoreValue
     */
    @JvmStatic
    fun makeShowScore(scoreValue: Double): Double {
        AppMethodBeat.i(28039);
        // This uses <= where the format methods use <, so exactly 1000 stays 1000. 25000 shows as
        // 2.5, and 800 stays 800.
        val result = if (abs(scoreValue) <= SCORE_CRITICAL) {
            scoreValue
        } else {
            scoreValue / BASE_SCORE
        }
        AppMethodBeat.o(28039);
        return result
    }

    /**
     * 将Double成绩除以10000，还原为原始数值
     * @param scoreValue scoreValue
     */
    @JvmStatic
    fun makeScoreToOriginDouble(scoreValue: Double): Double {
        return (scoreValue * 1.0 / BASE_SCORE)
    }

    /**
     * 将Long成绩除以10000，还原为原始数值
     * @param scoreValue scoreValue
     */
    @JvmStatic
    fun makeScoreToOriginDouble(scoreValue: Long): Double {
        // Multiplying by 1.0 first makes the division floating point, so 2500L gives 0.25 rather
        // than 0.
        return (scoreValue * 1.0 / BASE_SCORE)
    }
}

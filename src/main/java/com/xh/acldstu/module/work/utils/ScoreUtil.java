/*
 * Converts scores between the raw values people see, a stored form scaled by BASE_SCORE, and a
 * 100-point scale, and formats them as text or rounded numbers. Most readers decide which form
 * they have by the 1000 threshold in isModified and divide stored values back through the
 * makeScoreToOrgin helpers. scoreAddAndSubtract combines these steps to move a score by one whole
 * point inside the stored range of 1 to 100. All members are static and share no mutable state.
 */
package com.xh.acldstu.module.work.utils;

import androidx.annotation.IntDef;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.NumberUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分数工具类
 */
public final class ScoreUtil {

    /**
     * Source-retained IntDef, so the allowed ADD and SUBTRACT values of scoreAddAndSubtract are
     * checked only by lint; at run time any int passes, and an unknown one leaves the score
     * unchanged.
     */
    @IntDef({AddAndSubtract.ADD, AddAndSubtract.SUBTRACT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AddAndSubtract {
        int ADD = 1;
        int SUBTRACT = 2;
    }

    /**
     * Stored scores are raw scores times this factor, e.g. raw 85.5 is stored as 855000 and read
     * back as 855000 / 10000 = 85.5.
     */
    public static final long BASE_SCORE = 10000L;

    private static final double MIN_SCORE = 0.1;

    /**
     * 转换真实得分到标准分(100分制)
     *
     * @param realScore  真实得分
     * @param totalScore 真实总分
     * @return 标准分
     */
    public static double convertScoreTo100Score(double realScore, double totalScore) {
        // A non-positive total falls back to 100, which also avoids dividing by zero; the
        // realScore is passed through NumberUtil.get1PointDouble before scaling.
        if (totalScore <= 0) {
            totalScore = 100;
        }
        return NumberUtil.get1PointDouble(realScore) * 100 / totalScore;
    }

    /**
     * 转换真实得分到标准分(100分制)
     *
     * @param realScore  真实得分
     * @param totalScore 真实总分
     * @return 标准分
     */
    public static float convertScoreTo100Score(float realScore, float totalScore) {
        if (totalScore <= 0) {
            totalScore = 100;
        }
        return NumberUtil.get1PointFloat(realScore) * 100 / totalScore;
    }

    /**
     * 转换标准分(100分制)到实际得分(实际总分及手动分段决定)
     *
     * @param dbScore100   标准分
     * @param realScoreSum 实际总分
     * @return 实际得分
     */
    public static double convert100ScoreToTotalScore(double dbScore100, double realScoreSum) {
        // A non-positive total falls back to 100. Example: 90 on the 100 scale with a real total
        // of 50 gives 90 / 100 * 50 = 45 before the NumberUtil call.
        if (realScoreSum <= 0) {
            realScoreSum = 100;
        }
        return NumberUtil.get1PointDouble(dbScore100 / 100 * realScoreSum);
    }

    /**
     * 转换标准分(100分制)到实际得分(实际总分及手动分段决定)
     *
     * @param dbScore100   标准分
     * @param realScoreSum 实际总分
     * @return 实际得分
     */
    public static float convert100ScoreToTotalScore(float dbScore100, float realScoreSum) {
        if (realScoreSum <= 0) {
            realScoreSum = 100;
        }
        return NumberUtil.get1PointFloat(dbScore100 / 100 * realScoreSum);
    }

    /**
     * 原始数字转系统保存的得分
     *
     * @param orginScore 原始数字
     * @return 系统如何存储的得分
     */
    public static long makeScore(int orginScore) {
        // Widens to double and reuses the double overload, so the int, long and double inputs all
        // share one conversion path.
        return makeScore(orginScore * 1.0);
    }

    /**
     * 原始数字转系统保存的得分
     *
     * @param orginScore 原始数字
     * @return 系统如何存储的得分
     */
    public static long makeScore(long orginScore) {
        return makeScore(orginScore * 1.0);
    }

    /**
     * 原始数字转系统保存的得分
     *
     * @param orginScore 原始数字
     * @return 系统如何存储的得分
     */
    public static long makeScore(double orginScore) {
        // Scales by BASE_SCORE first, e.g. 85.5 becomes 855000.0, then passes through NumberUtil
        // text and number helpers to reach the long that is stored.
        return NumberUtil.toLong(NumberUtil.getDoubleValue(NumberUtil.get3PointDouble(orginScore * 1.0 * BASE_SCORE)));
    }

    /**
     * 将分数转换为文本进行显示
     *
     * @param score 分数
     * @return 文本信息
     */
    public static String makeScoreText(int score) {
        // The argument is always treated as stored and divided by BASE_SCORE, so 855000 yields the
        // text for 85.5 while a raw 85 would yield the text for 0.0085.
        return NumberUtil.getDoubleValue(NumberUtil.get1PointDouble(makeScoreToOrginDouble(score)));
    }

    /**
     * 将分数转换为文本进行显示
     *
     * @param score 分数
     * @return 文本信息
     */
    public static String makeScoreText(long score) {
        return NumberUtil.getDoubleValue(NumberUtil.get1PointDouble(makeScoreToOrginDouble(score)));
    }

    /**
     * 将分数转换为文本进行显示
     *
     * @param score 分数
     * @return 文本信息
     */
    public static String makeScoreText(float score) {
        return NumberUtil.getDoubleValue(NumberUtil.get1PointDouble(makeScoreToOrginDouble(score)));
    }

    /**
     * 获取整数分数,分数不是整数时舍去小数部分
     *
     * @param score 分数
     * @return 分数
     */
    private static long getLongScore(long score) {
        // An integral score is returned unchanged. Otherwise it is converted back to raw, cut to a
        // whole number by the long cast and stored again, so stored 85.5 becomes stored 85.
        boolean isInteger = NumberUtil.isInteger(makeScoreText(score));
        if (isInteger) {
            return score;
        }
        return makeScore((long) NumberUtil.get1PointDouble(makeScoreToOrginDouble(score)));
    }

    /**
     * 对分数进行加减操作
     *
     * @param score          原始分数
     * @param addAndSubtract 加减
     */
    public static long scoreAddAndSubtract(long score, @AddAndSubtract int addAndSubtract) {
        // Values below 1000 count as raw, so a raw 5 is first scaled into stored form before any
        // bound is compared.
        if (!ScoreUtil.isModified(score)) {
            score = ScoreUtil.makeScore(score);
        }

        // The bounds are the stored forms of 1 and 100, and the step size is also the stored form
        // of one point.
        long minScore = ScoreUtil.makeScore(1);
        long maxScore = ScoreUtil.makeScore(100);
        switch (addAndSubtract) {
            case AddAndSubtract.ADD:
                if (score == maxScore) {
                    return score;
                }
                // Any fraction is dropped before the step, so stored 85.5 plus one point gives
                // stored 86; results above the upper bound are clamped to it.
                score = getLongScore(score) + minScore;
                score = (score >= maxScore) ? maxScore : score;
                break;
            case AddAndSubtract.SUBTRACT:
                if (score == minScore) {
                    return score;
                }
                // Stored 85.5 minus one point gives stored 84; results below the stored form of 1
                // are clamped up to it.
                score = getLongScore(score) - minScore;
                score = (score < minScore) ? minScore : score;
                break;
        }
        return score;
    }

    /**
     * 统一展示小数点后一位,并且保证整数不显示小数,小数不管多少位全部近只显示一位
     *
     * @param totalScore 总分
     */
    public static float formatWorkTotalScore(float totalScore) {
        // Only totals above 300 are normalised; those of at least 1000 are read as stored and
        // divided back, and any exception from the NumberUtil calls falls through to return the
        // input unchanged.
        if (totalScore > 300) {
            try {
                return getScoreFloat(totalScore);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return totalScore;
    }

    /**
     * 获取分数,智能处理分数为整数时不显示小数点,位数只保留一位
     *
     * @param score 数字
     * @return 处理后的文本
     */
    public static String getScoreText(long score) {
        // Unlike the int and float overloads, only the positive threshold is checked here, so a
        // value at or below -1000 is formatted as a raw number.
        if (score >= 1000) {
            return makeScoreText(score);
        }

        return NumberUtil.getDoubleValue(NumberUtil.get1PointDouble(score));
    }

    /**
     * The 1000 threshold is the same one the getScore and getNotScore helpers use; a raw score of
     * 1000 or more would therefore be read as stored, e.g. 1000 as 0.1.
     */
    public static boolean isModified(long score) {
        return score >= 1000;
    }

    /**
     * 获取分数,智能处理分数为整数时不显示小数点,位数只保留一位
     *
     * @param score 数字
     * @return 处理后的文本
     */
    public static String getScoreText(float score) {
        if (score >= 1000 || score <= -1000) {
            return makeScoreText(score);
        }

        return NumberUtil.getDoubleValue(NumberUtil.get1PointDouble(score));
    }

    /**
     * 获取分数,智能处理分数为整数时不显示小数点,位数只保留一位
     *
     * @param score 数字
     * @return 处理后的文本
     */
    public static String getScoreText(int score) {
        if (score >= 1000 || score <= -1000) {
            return makeScoreText(score);
        }

        return NumberUtil.getDoubleValue(NumberUtil.get1PointDouble(score));
    }

    /**
     * 获取分数,位数只保留一位
     *
     * @param score 数字
     * @return 处理后的分数
     */
    public static double getScoreDouble(long score) {
        if (score >= 1000) {
            return NumberUtil.get1PointDouble(makeScoreToOrginDouble(score));
        }

        return NumberUtil.get1PointDouble(score);
    }

    /**
     * 获取分数,位数只保留一位
     *
     * @param score 数字
     * @return 处理后的分数
     */
    public static long getScoreLong(long score) {
        if (score >= 1000) {
            // The long cast drops the fraction left by the NumberUtil call, so stored 855000 gives
            // 85, not 85.5.
            return (long) NumberUtil.get1PointDouble(makeScoreToOrginDouble(score));
        }

        return (long) NumberUtil.get1PointDouble(score);
    }

    /**
     * 获取分数,位数只保留一位
     *
     * @param score 数字
     * @return 处理后的分数
     */
    public static double getScoreDouble(double score) {
        if (score >= 1000) {
            return NumberUtil.get1PointDouble(makeScoreToOrginDouble(score));
        }

        return NumberUtil.get1PointDouble(score);
    }

    /**
     * 获取分数,位数只保留一位
     *
     * @param score 数字
     * @return 处理后的分数
     */
    public static float getScoreFloat(long score) {
        if (score >= 1000) {
            return NumberUtil.get1PointFloat(makeScoreToOrginFloat(score));
        }

        return NumberUtil.get1PointFloat(score);
    }

    /**
     * 获取分数,位数只保留一位
     *
     * @param score 数字
     * @return 处理后的分数
     */
    public static float getScoreFloat(int score) {
        if (score >= 1000) {
            return NumberUtil.get1PointFloat(makeScoreToOrginFloat(score));
        }

        return NumberUtil.get1PointFloat(score);
    }

    /**
     * 获取分数,位数只保留一位
     *
     * @param score 数字
     * @return 处理后的分数
     */
    public static float getScoreFloat(float score) {
        if (score >= 1000) {
            return NumberUtil.get1PointFloat(makeScoreToOrginFloat(score));
        }

        return NumberUtil.get1PointFloat(score);
    }

    /**
     * 获取正常分数显示,未经过万倍处理
     *
     * @param score 数字
     * @return 获取正常分数显示,未经过万倍处理
     */
    public static float getNotScoreFloat(float score) {
        // Stored values are divided back without the one-decimal NumberUtil step, so stored 855550
        // gives about 85.555; smaller values are returned as given.
        if (score >= 1000) {
            return makeScoreToOrginFloat(score);
        }

        return score;
    }

    /**
     * 获取正常分数显示,未经过万倍处理
     *
     * @param score 数字
     * @return 获取正常分数显示,未经过万倍处理
     */
    public static float getNotScoreFloat(long score) {
        if (score >= 1000) {
            return makeScoreToOrginFloat(score);
        }

        return score;
    }

    /**
     * 获取正常分数显示,未经过万倍处理
     *
     * @param score 数字
     * @return 获取正常分数显示,未经过万倍处理
     */
    public static double getNotScoreDouble(double score) {
        if (score >= 1000) {
            return makeScoreToOrginDouble(score);
        }

        return score;
    }

    /**
     * 获取正常分数显示,未经过万倍处理
     *
     * @param score 数字
     * @return 获取正常分数显示,未经过万倍处理
     */
    public static double getNotScoreDouble(long score) {
        if (score >= 1000) {
            return makeScoreToOrginDouble(score);
        }

        return score;
    }

    public static double makeScoreToOrginDouble(long score) {
        // Plain division by BASE_SCORE with no rounding, e.g. 855000 gives 85.5.
        return score * 1.0 / BASE_SCORE;
    }

    public static float makeScoreToOrginFloat(long score) {
        // The float result keeps fewer exact digits than the double overloads for large stored
        // values.
        return score * 1.0f / BASE_SCORE;
    }

    public static float makeScoreToOrginFloat(float score) {
        return score * 1.0f / BASE_SCORE;
    }

    public static double makeScoreToOrginDouble(double score) {
        return score * 1.0 / BASE_SCORE;
    }

    public static double makeScoreToOrginDouble(int score) {
        return score * 1.0 / BASE_SCORE;
    }

    /**
     * 转换真实得分到标准分(100分制)
     *
     * @param realScore  真实得分
     * @param totalScore 真实总分
     * @return 标准分
     */
    public static float convertScoreTo100Score(long realScore, long totalScore) {
        if (totalScore <= 0) {
            totalScore = 100;
        }
        // Works on the raw longs without NumberUtil, e.g. 45 with a total of 0 uses 100 and gives
        // 45.0.
        return realScore * 1f * 100 / totalScore;
    }
}

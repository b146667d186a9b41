package com.xh.questiontype.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * String conversions of scores, judge answers and dimensions.
 */
public class QTStringUtils {

    private QTStringUtils() {
    }

    public static String replaceNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * A score without fraction loses its ".0" (3.0 gives "3", 2.5 stays "2.5").
     */
    public static String formatToIntStr(double value) {
        return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
    }

    /**
     * Like {@link #formatToIntStr(double)}; text that is no number comes back unchanged.
     */
    public static String formatToIntStr(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return formatToIntStr(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Shows a judge (true/false) answer: "T"/"F" when only letters are wanted, else "√"/"×".
     * Other text comes back unchanged.
     */
    public static String replaceJudgeAnswer(String answer, boolean onlyLetter) {
        if (answer == null) {
            return null;
        }
        switch (answer.trim()) {
            case "T":
            case "t":
            case "A":
            case "√":
            case "对":
            case "1":
                return onlyLetter ? "T" : "√";
            case "F":
            case "f":
            case "B":
            case "×":
            case "错":
            case "2":
            case "0":
                return onlyLetter ? "F" : "×";
            default:
                return answer;
        }
    }

    /**
     * The number of an HTML size ("120px", "120" or "120.5px"); unreadable text gives 0.
     */
    public static float getPxDimens(String dimens) {
        if (TextUtils.isEmpty(dimens)) {
            return 0;
        }
        String s = dimens.trim().toLowerCase();
        if (s.endsWith("px")) {
            s = s.substring(0, s.length() - 2).trim();
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

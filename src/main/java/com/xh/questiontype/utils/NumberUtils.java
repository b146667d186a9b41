package com.xh.questiontype.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding of scores.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Rounds half up to the given number of decimals (2.25 with 1 gives 2.3).
     */
    public static double keepDecimalPoint(double value, int decimals) {
        return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}

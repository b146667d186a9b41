/*
 * Static helpers for numeric values and text. The string parsers return a caller default on empty
 * input or on any exception. Other helpers round a float or double to one, two or three decimals,
 * print a value without a zero fraction, count pages by ceiling division, find array extremes and
 * give signs.
 */
package com.xh.acldlib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 数字处理工具类
 */
public class NumberUtil {

    /**
     * 数字正则
     */
    private static final Pattern PATTERN_NUMBER = Pattern.compile("^[-\\+]?[\\d]+$");

    /**
     * 字符串转int，为空或转换失败返回0
     */
    public static int toInt(String s) {
        return toInt(s, 0);
    }

    /**
     * 字符串转int，为空或转换失败返回默认值
     */
    public static int toInt(String s, int defValue) {
        // TextUtils.isEmpty covers null as well as "". parseInt does not trim, so " 12", "12.5"
        // and 3000000000 all throw and return defValue after the stack trace is printed.
        if (TextUtils.isEmpty(s))
            return defValue;
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public static long toLong(String s) {
        return toLong(s, 0);
    }

    /**
     * 字符串转long，为空或转换失败返回默认值
     */
    public static long toLong(String s, long defValue) {
        if (TextUtils.isEmpty(s))
            return defValue;
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * 字符串转float，为空或转换失败返回默认值
     */
    public static float toFloat(final String s, final float defaultValue) {
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        // Unlike parseInt, parseFloat trims surrounding whitespace, so " 1.5 " parses.
        try {
            return Float.parseFloat(s);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 字符串转double，为空或转换失败返回默认值
     */
    public static double toDouble(final String s, final double defaultValue) {
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(s);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Float 类型数据,如果小数点为0，则不显示
     */
    public static String getFloatValue(float data) {

        // data % 1 is 0 only for whole values, so 3.0f prints 3 and 3.5f prints 3.5. NaN and
        // infinities give NaN here and take the else branch.
        if (data % 1 == 0) {
            return String.valueOf((long) data);
        } else {
            return String.valueOf(data);
        }
    }

    /**
     * Double 类型数据,如果小数点为0，则不显示
     */
    public static String getDoubleValue(double data) {
        // The long cast also avoids exponent form, so 1e15 prints 1000000000000000 rather than
        // 1.0E15.
        if (data % 1 == 0) {
            return String.valueOf((long) data);
        } else {
            return String.valueOf(data);
        }
    }

    /**
     * 是0.5的整数倍时保留一位小数显示，其它四舍五入取整
     */
    public static String getHalfDoubleVar(double data) {
        // Multiples of 0.5 keep one decimal, so 2.5 prints 2.5, and 3.0 prints 3 because #0.#
        // drops a zero fraction. Other values are rounded first, so 2.7 prints 3 and 2.25 prints
        // 2.
        if (data % 0.5 == 0) {
            return String.valueOf(get1PointDoubleOfHalfDown(data));
        } else {
            return String.valueOf(get1PointDoubleOfHalfDown(Math.round(data)));
        }
    }

    /**
     * 保留1位小数
     */
    public static double get1PointDouble(double data) {
        // BigDecimal.valueOf uses the double's shortest decimal form, so 0.15 rounds to 0.2.
        BigDecimal bg = BigDecimal.valueOf(data);
        // HALF_UP rounds ties away from zero, so -0.15 gives -0.2.
        return bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 保留1位小数(向下取)
     */
    public static String get1PointDoubleOfHalfDown(double data) {
        // FLOOR rounds toward negative infinity, so 2.99 gives 2.9 and -2.91 gives -3. The
        // separator comes from the default locale.
        DecimalFormat df = new DecimalFormat("#0.#");
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(data);
    }


    /**
     * 保留2位小数
     */
    public static double get2PointDouble(double data) {
        // new BigDecimal(double) takes the exact binary value, so 1.005, stored just below 1.005,
        // gives 1.0.
        BigDecimal bg = new BigDecimal(data);
        return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 保留2位小数(五舍六入)
     */
    public static double get2PointDoubleDown(double data) {
        final BigDecimal bg = new BigDecimal(data);
        // HALF_DOWN differs only on exact ties, such as 0.125, which is exact in binary and gives
        // 0.12.
        return bg.setScale(2,BigDecimal.ROUND_HALF_DOWN).doubleValue();
    }
    /**
     * 保留3位小数
     */
    public static double get3PointDouble(double data) {
        // 小于0时按绝对值四舍五入后再取负
        if (data < 0) {
            BigDecimal bg = new BigDecimal(-data);
            return -bg.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        BigDecimal bg = new BigDecimal(data);
        return bg.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 保留1位小数
     */
    public static float get1PointFloat(float data) {
        if (0f == data) {
            return 0f;
        }
        // The float widens to its exact value, so 0.15f, slightly above 0.15, rounds to 0.2.
        BigDecimal bg = new BigDecimal(data);
        return bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 保留2位小数
     */
    public static float get2PointFloat(float data) {
        BigDecimal bg = new BigDecimal(data);
        return bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 保留3位小数
     */
    public static float get3PointFloat(float data) {
        BigDecimal bg = new BigDecimal(data);
        return bg.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 正则查询字符
     *
     * @return true int类型
     */
    public static boolean isInteger(String string) {
        // At least one digit is required, so "", "+" and "-" do not match. The pattern has no
        // length limit, so a match does not mean Integer.parseInt will succeed.
        return PATTERN_NUMBER.matcher(string).matches();
    }

    /**
     * 获取分页
     */
    public static int getTotalPageCount(int pageSize, int itemCount) {

        // Without this check, a zero page size would divide by zero.
        if (pageSize <= 0) {
            return 0;
        }
        int pageCount = itemCount / pageSize;
        //余数
        if (itemCount % pageSize != 0) {
            pageCount++;
        }
        return pageCount > 0 ? pageCount : 0;
    }

    /**
     * 取数组最大值
     */
    public static int findMax(int[] numbers) {
        // An empty array returns Integer.MIN_VALUE.
        int max = Integer.MIN_VALUE;
        for (int num : numbers) {
            if (num > max) max = num;
        }
        return max;
    }

    /**
     * 取数组最小值(忽略-1)
     */
    public static int findMin(int[] numbers) {
        int min = Integer.MAX_VALUE;
        for (int num : numbers) {
            // -1 is skipped, so an empty array or one holding only -1 returns Integer.MAX_VALUE.
            if ((num != -1) && (num < min)) min = num;
        }
        return min;
    }


    /**
     * get file size
     */
    private String getFileSize(int size) {

        // Each step truncates, so 1536 gives "1 KB" and 5000000 gives 4882 KB, then "4 M".
        if (size < 1024) {
            return size + " B";
        } else {
            size = size / 1024;
        }
        if (size < 1024) {
            return size + " KB";
        } else {
            size = size / 1024;
        }
        if (size < 1024) {
            return size + " M";
        } else {
            size = size / 1024;
        }
        if (size < 1024) {
            return size + " G";
        } else {
            return size / 1024 + " TG";
        }
    }

    /**
     * 大于0 返回1,等于0 返回0,小于0返回-1
     */
    public static int compare(double num) {
        // NaN and -0.0 are neither above nor below 0, so both return 0.
        if (num > 0) {
            return 1;
        }
        if (num < 0) {
            return -1;
        }
        return 0;
    }

    public static int compare(float num) {
        if (num > 0) {
            return 1;
        }
        if (num < 0) {
            return -1;
        }
        return 0;
    }

    public static int compare(int num) {
        if (num > 0) {
            return 1;
        }
        if (num < 0) {
            return -1;
        }
        return 0;
    }

    public static int compare(long num) {
        if (num > 0) {
            return 1;
        }
        if (num < 0) {
            return -1;
        }
        return 0;
    }

    private static final int ONE_KB = 1024;

}

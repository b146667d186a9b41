/*
 * Static number helpers. They parse strings with a fallback, round doubles and floats to fixed
 * decimal places with BigDecimal or DecimalFormat, and print whole values without a trailing ".0".
 * They also count pages, find array extrema and compare values with zero. The parsers never throw:
 * null, empty and malformed text all give the default. Rounding results depend on the exact binary
 * value of the input, because BigDecimal is built straight from the double or float.
 */
package com.pribelio.component.base.utils;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 数值转换类
 */
public class NumberUtil {

	/**
	 * getFileSize divides by this value once per unit step.
	 */
	private static final int ONE_KB = 1024;

	public static int toInt(String str) {
		AppMethodBeat.i(30637);
		int result = toInt(str, 0);
		AppMethodBeat.o(30637);
		return result;
	}

	public static int toInt(String str, int def) {
		AppMethodBeat.i(30638);
		// TextUtils.isEmpty treats null and "" the same way, so both return def without parsing.
		if (TextUtils.isEmpty(str)) {
			AppMethodBeat.o(30638);
			return def;
		}
		int result = def;
		try {
			// Text that is not a number or is out of range, such as "12a", " 5" or "3000000000",
			// throws NumberFormatException; the exception is caught and result keeps def.
			result = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(30638);
		return result;
	}

	public static long toLong(String str) {
		AppMethodBeat.i(30639);
		long result = toLong(str, 0);
		AppMethodBeat.o(30639);
		return result;
	}

	public static long toLong(String str, long def) {
		AppMethodBeat.i(30640);
		if (TextUtils.isEmpty(str)) {
			AppMethodBeat.o(30640);
			return def;
		}
		long result = def;
		try {
			result = Long.parseLong(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(30640);
		return result;
	}

	public static float toFloat(String str, float def) {
		AppMethodBeat.i(30641);
		if (TextUtils.isEmpty(str)) {
			AppMethodBeat.o(30641);
			return def;
		}
		float result = def;
		try {
			// Float.parseFloat also accepts forms such as "1e3" and "NaN"; anything it rejects
			// leaves def in place.
			result = Float.parseFloat(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(30641);
		return result;
	}

	public static double toDouble(String str, double def) {
		AppMethodBeat.i(30642);
		if (TextUtils.isEmpty(str)) {
			AppMethodBeat.o(30642);
			return def;
		}
		double result = def;
		try {
			result = Double.parseDouble(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(30642);
		return result;
	}

	private static final Pattern PATTERN_NUMBER;

	static {
		AppMethodBeat.i(30658);
		// An optional sign followed by digits only. At least one digit is required, so an empty
		// string or a lone "-" or "+" does not match.
		PATTERN_NUMBER = Pattern.compile("^[-\\+]?[\\d]+$");
		AppMethodBeat.o(30658);
	}

	/**
	 * 获得浮点数
	 * 
	 * @param f
	 * @return
	 */
	public static String getFloatValue(float f) {
        AppMethodBeat.i(30643);
		// f % 1 == 0 finds whole values: 3.0f gives "3" through the long cast, and 3.5f gives
		// "3.5". NaN fails the test and prints as "NaN".
		if (f % 1 == 0) {
            String valueOf = String.valueOf((long) f);
            AppMethodBeat.o(30643);
            return valueOf;
		}
        String valueOf = String.valueOf(f);
        AppMethodBeat.o(30643);
        return valueOf;
	}

	/**
	 * 获得浮点数
	 * 
	 * @param f
	 * @return
	 */
	public static String getDoubleValue(double f) {
        AppMethodBeat.i(30644);
		// Same rule for double: 7.0 gives "7", and 7.25 gives "7.25".
		if (f % 1 == 0) {
            String valueOf = String.valueOf((long) f);
            AppMethodBeat.o(30644);
            return valueOf;
		}
        String valueOf = String.valueOf(f);
        AppMethodBeat.o(30644);
        return valueOf;
	}

    /**
     * 0.5的倍数原样返回，否则四舍五入取整
     *
     * @param f
     * @return
     */
	public static String getHalfDoubleVar(double f) {
        AppMethodBeat.i(30646);
		// Multiples of 0.5 are kept, so 2.5 gives "2.5" and 2.0 gives "2". Other values are
		// rounded with Math.round, so 2.3 gives "2" and 2.7 gives "3". -2.3 rounds to -2.
		if (f % 0.5 == 0) {
            String valueOf = String.valueOf(get1PointDoubleOfHalfDown(f));
            AppMethodBeat.o(30646);
            return valueOf;
		}
        String valueOf = String.valueOf(get1PointDoubleOfHalfDown(Math.round(f)));
        AppMethodBeat.o(30646);
        return valueOf;
	}

	/**
	 * 获得double的一个小数位
	 * 
	 * @param value
	 * @return
	 */
	public static double get1PointDouble(double value) {
        AppMethodBeat.i(30648);
        // HALF_UP on the exact binary value: 2.25 is exact in binary, so it becomes 2.3.
        double doubleValue = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        AppMethodBeat.o(30648);
        return doubleValue;

    }
	/**
	 * 获得double的一个小数位
	 *
	 * @param value
	 * @return
	 */
	public static String get1PointDoubleOfHalfDown(double value) {
        AppMethodBeat.i(30649);
        // The pattern "#0.#" keeps at least one integer digit and at most one decimal, and drops a
        // trailing zero. FLOOR rounds toward negative infinity, so 2.39 gives "2.3", -2.31 gives
        // "-2.4" and 3.0 gives "3". The decimal separator comes from the default locale.
        DecimalFormat decimalFormat=new DecimalFormat("#0.#");
        //未保留小数的舍弃规则，RoundingMode.FLOOR表示直接舍弃。
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
		String s = decimalFormat.format(value);      //s为按照我们的规则格式化后的字符串
        AppMethodBeat.o(30649);
        return s;

    }
	/**
	 * 获得double的2个小数位
	 * 
	 * @param value
	 * @return
	 */
	public static double get2PointDouble(double value) {
        AppMethodBeat.i(30650);
        // The rounding starts from the exact binary value, so 1.005, which is stored just below
        // 1.005, gives 1.0 rather than 1.01.
        double doubleValue = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        AppMethodBeat.o(30650);
        return doubleValue;
	}

	/**
	 * 获取double的2个小数位,五舍六入
	 * 
	 * @param value
	 * @return
	 */
	public static double get2PointDoubleDown(double value) {
        AppMethodBeat.i(30651);
        // HALF_DOWN rounds an exact tie down, so 2.125, which is exact in binary, gives 2.12; any
        // value past the tie rounds up.
        double doubleValue = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        AppMethodBeat.o(30651);
        return doubleValue;
	}

	/**
	 * 获得double的3个小数位
	 * 
	 * @param value
	 * @return
	 */
	public static double get3PointDouble(double value) {
        AppMethodBeat.i(30652);
        // Three decimal places with HALF_UP, for example 1.2345 gives 1.235 if the stored value is
        // at or above the tie.
        double doubleValue = new BigDecimal(value).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        AppMethodBeat.o(30652);
        return doubleValue;
	}

	/**
	 * 获得float的一个小数位
	 * 
	 * @param value
	 * @return
	 */
	public static float get1PointFloat(float value) {
        AppMethodBeat.i(30653);
		// Zero returns at once; -0f also compares equal to 0 and comes back as 0f.
		if (0 == value) {
            AppMethodBeat.o(30653);
            return 0f;
		}
        // The float is widened exactly, so 0.25f, which is exact in binary, rounds half up to 0.3.
        float floatValue = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        AppMethodBeat.o(30653);
        return floatValue;
	}

	/**
	 * 获取float的2个小数位
	 * 
	 * @param value
	 * @return
	 */
	public static float get2PointFloat(float value) {
        AppMethodBeat.i(30654);
        float floatValue = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        AppMethodBeat.o(30654);
        return floatValue;
    }

	/**
	 * 获取float的3个小数位
	 * 
	 * @param value
	 * @return
	 */
	public static float get3PointFloat(float value) {
        AppMethodBeat.i(30655);
        float floatValue = new BigDecimal(value).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        AppMethodBeat.o(30655);
        return floatValue;
	}

	/**
	 * 判断字符串是否为数字
	 * 
	 * @param numeric
	 * @return
	 */
	public static boolean isInteger(String numeric) {
        AppMethodBeat.i(30656);
        // The whole string must match: "+12" and "-007" match, but "1.0" and " 12" do not. There
        // is no length limit, so "99999999999" matches even though toInt gives its default for it.
        // A null argument makes matcher throw NullPointerException.
        boolean matches = PATTERN_NUMBER.matcher(numeric).matches();
        AppMethodBeat.o(30656);
        return matches;
	}

	/***
	 * 根据总数和每页显示个数获得总页数
	 * 
	 * @param perPageCount
	 *            每页显示个数
	 * @param totalCount
	 *            总数
	 * @return totalPageCount 总页数
	 * */
	public static int getTotalPageCount(int perPageCount, int totalCount) {
		// Ceiling division: 10 items at 3 per page give 3 pages plus 1 for the remainder, so 4
		// pages, and 9 items give 3 pages. A page size of zero or less returns 0 before any
		// division by zero can happen.
		int totalPageCount = 0;
		if (perPageCount <= 0) {
			return 0;
		}
		totalPageCount = totalCount / perPageCount;
		totalPageCount += totalCount % perPageCount == 0 ? 0 : 1;
		// Negative totals end at 0 or below here: -5 gives -1 + 1 = 0, and -7 gives -2 + 1 = -1,
		// which is clamped to 0.
		totalPageCount = totalPageCount > 0 ? totalPageCount : 0;
		return totalPageCount;
	}

	public static int findMax(int[] source) {
		// An empty array returns Integer.MIN_VALUE.
		int ret = Integer.MIN_VALUE;
		for (int i : source) {
			if (i > ret) {
				ret = i;
			}
		}
		return ret;
	}

	public static int findMin(int[] source) {
		int ret = Integer.MAX_VALUE;
		for (int i : source) {
			// Entries of -1 are skipped as absent; if the array is empty or holds only -1 values,
			// the result is Integer.MAX_VALUE.
			if (i == -1) {
				continue;
			}
			if (i < ret) {
				ret = i;
			}
		}
		return ret;
	}

	/**
	 * 根据字节数返回格式化文件大小字符串
	 *
	 * @param size
	 * @return
	 */
	private String getFileSize(int size) {
        AppMethodBeat.i(30657);
		// Each step divides with int truncation: 1536 gives "1 KB", and 5,000,000 gives 4882 KB,
		// then 4, so "4 M".
		if (size < ONE_KB) {
            String s = size + " B";
            AppMethodBeat.o(30657);
            return s;
		} else {
			size = size / ONE_KB;
			if (size < ONE_KB) {
                String s = size + " KB";
                AppMethodBeat.o(30657);
                return s;
			} else {
			    size = size / ONE_KB;
			    if (size < ONE_KB) {
			        String s = size +" M";
			        AppMethodBeat.o(30657);
			        return s;
			    } else {
			        size = size / ONE_KB;
			        if (size < ONE_KB) {
			            String s = size +" G";
			            AppMethodBeat.o(30657);
			            return s;
			        } else {
			            size = size / ONE_KB;
			            String s = size + " TG";
                        AppMethodBeat.o(30657);
                        return s;
			        }
			    }
			}
		}
	}

	/**
	 * double和0进行比较,大于0返回1,小于0返回-1,等于0返回0
	 *
	 * @return
	 */
	public static int compare(double value) {
		// NaN is neither greater nor less than zero, so it returns 0, as does -0.0.
		if (value > 0) {
			return 1;
		} else if (value < 0) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * float和0进行比较,大于0返回1,小于0返回-1,等于0返回0
	 *
	 * @return
	 */
	public static int compare(float value) {
		if (value > 0) {
			return 1;
		} else if (value < 0) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * int和0进行比较,大于0返回1,小于0返回-1,等于0返回0
	 *
	 * @return
	 */
	public static int compare(int value) {
		if (value > 0) {
			return 1;
		} else if (value < 0) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * long和0进行比较,大于0返回1,小于0返回-1,等于0返回0
	 *
	 * @return
	 */
	public static int compare(long value) {
		if (value > 0) {
			return 1;
		} else if (value < 0) {
			return -1;
		} else {
			return 0;
		}
	}
}

/*
 * Converts arbitrary objects to String, double, long, float, int or boolean by parsing their
 * trimmed toString text, falling back to a default when the value is null or parsing throws. Each
 * one-argument overload delegates to its two-argument form with a default of 0 or false. The
 * traced methods pair every AppMethodBeat.i with an AppMethodBeat.o using the same id, so each
 * early return repeats the o call before leaving.
 */
package com.xh.photoplus.album.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Object对象强制类型转换
 *
 */
public class ValueOf {

	public static String toString(Object value) {
		AppMethodBeat.i(49935);
		String str = "";
		try {
			// A null value throws a NullPointerException here that is caught, so the initial empty
			// string is returned.
			str = value.toString();
		} catch (Exception e) {

		}
		AppMethodBeat.o(49935);
		return str;
	}

	public static double toDouble(Object value) {
		AppMethodBeat.i(49938);
		double toDouble = toDouble(value, 0);
		AppMethodBeat.o(49938);
		return toDouble;
	}

	public static double toDouble(Object value, int defaultVal) {
		AppMethodBeat.i(49941);
		if (value == null) {
			AppMethodBeat.o(49941);
			return defaultVal;
		}
		double num = defaultVal;
		try {
			// Any text Double.parseDouble accepts works, such as "1e3" or " 2.5 " after trimming;
			// anything else keeps the default.
			num = Double.parseDouble(value.toString().trim());
		} catch (Exception e) {
		}
		AppMethodBeat.o(49941);
		return num;
	}

	public static long toLong(Object value, long defaultVal) {
		AppMethodBeat.i(49945);
		if (value == null) {
			AppMethodBeat.o(49945);
			return defaultVal;
		}
		long num = defaultVal;
		try {
			String val = value.toString().trim();
			if (val.contains(".")) {
				// Cuts at the last dot, so the fraction is truncated rather than rounded: "12.9"
				// parses "12", "-3.7" gives -3, while "1.2.3" leaves "1.2" and ".5" leaves an
				// empty string, both of which fail and keep the default.
				String tmp = val.substring(0, val.lastIndexOf("."));
				num = Long.parseLong(tmp);
			} else {
				num = Long.parseLong(val);
			}
		} catch (Exception e) {
		}
		AppMethodBeat.o(49945);
		return num;
	}

	public static long toLong(Object value) {
		AppMethodBeat.i(49947);
		long toLong = toLong(value, 0);
		AppMethodBeat.o(49947);
		return toLong;
	}

	public static float toFloat(Object value, long defaultVal) {
		AppMethodBeat.i(49950);
		if (value == null) {
			AppMethodBeat.o(49950);
			return defaultVal;
		}
		// The long default is widened to float, so very large defaults can lose precision.
		float num = defaultVal;
		try {
			float tmp = Float.parseFloat(value.toString().trim());
			num = tmp;
		} catch (Exception e) {
		}
		AppMethodBeat.o(49950);
		return num;
	}

	public static float toFloat(Object value) {
		AppMethodBeat.i(49952);
		float toFloat = toFloat(value, 0);
		AppMethodBeat.o(49952);
		return toFloat;
	}

	public static int toInt(Object value, int defaultVal) {
		AppMethodBeat.i(49956);
		if (value == null) {
			AppMethodBeat.o(49956);
			return defaultVal;
		}
		int num = defaultVal;
		try {
			String val = value.toString().trim();
			if (val.contains(".")) {
				// Same last-dot truncation as toLong; values outside the int range fail to parse
				// and return the default.
				String tmp = val.substring(0, val.lastIndexOf("."));
				num = Integer.parseInt(tmp);
			} else {
				num = Integer.parseInt(val);
			}
		} catch (Exception e) {
		}
		AppMethodBeat.o(49956);
		return num;
	}

	public static int toInt(Object value) {
		AppMethodBeat.i(49959);
		int toInt = toInt(value, 0);
		AppMethodBeat.o(49959);
		return toInt;
	}

	public static boolean toBoolean(Object value) {
		AppMethodBeat.i(49961);
		boolean toBoolean = toBoolean(value, false);
		AppMethodBeat.o(49961);
		return toBoolean;
	}

	public static boolean toBoolean(Object value, boolean defaultVal) {
		AppMethodBeat.i(49965);
		if (value == null) {
			AppMethodBeat.o(49965);
			return defaultVal;
		}
		boolean flag = defaultVal;
		try {
			String r = value.toString().trim().trim();
			// Only the exact, case-sensitive text "false" gives false; any other non-null value,
			// including "FALSE", "0" or an empty string, gives true.
			flag = ("false".equals(r)) ? false : true;
		} catch (Exception e) {
		}
		AppMethodBeat.o(49965);
		return flag;
	}

	public static <T> T to(Object obj, T defaultVal) {
		// The cast is unchecked under erasure, so a value of the wrong type is not caught here and
		// surfaces as a ClassCastException where the caller uses the result.
		return obj == null ? defaultVal : (T) obj;
	}

}

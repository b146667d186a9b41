/*
 * Static helpers for null-tolerant collection and dialog checks, resource lookups through
 * ContextCompat, text appearance chosen by API level, array index validation, numeric parse tests
 * and a character containment test.
 */
package com.xh.acldlib.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Collection;

import org.jsoup.helper.Validate;

public class Utils {


    //List集合是否为空
    public static <E> boolean isListEmpty(Collection<E> list) {
        return list == null || list.size() <= 0;
    }

    //判断两个集合是否存在交集
    public static <E> boolean containsIn(final Collection<E> a, final Collection<E> b) {
        // Neither collection may be null; returns at the first element of a that b contains, so
        // the cost depends on how b implements contains.
        for (E essBean : a) {
            if (b.contains(essBean)) {
                return true;
            }
        }
        return false;
    }

    //判断Dialog是否正在显示
    public static boolean isDialogShow(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    //dismiss dialog
    public static void dismissDialog(Dialog dialog) {
        if (isDialogShow(dialog)) {
            dialog.dismiss();
        }
    }

    public static String getString(Context context, int resourceId) {
        return context.getString(resourceId);
    }

    public static int getColor(Context context, int resourceId) {
        if (context == null) {
            // A null context yields -1 instead of a resource lookup.
            return -1;
        } else {
            return ContextCompat.getColor(context, resourceId);
        }
    }

    public static Drawable getDrawable(Context context, int resourceId) {
        return ContextCompat.getDrawable(context, resourceId);
    }

    public static void setTextAppearance(Context context, TextView textView, int resourceId) {
        // The single-argument setTextAppearance exists from API 23 (M); older versions need the
        // Context overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(resourceId);
        } else {
            textView.setTextAppearance(context, resourceId);
        }
    }

    //校验index是否有效
    public static <T> T[] validIndex(T[] a, int index, String msg, Object... msgParams) {
        // The message is formatted only on failure, e.g. index 3 on a length-3 array throws with
        // msg filled from msgParams; the same array is returned so calls can be chained.
        Validate.notNull(a);

        if (index < 0 || index >= a.length) {
            throw new IndexOutOfBoundsException(String.format(msg, msgParams));
        }

        return a;
    }

    //解析Double
    public static boolean isParseDouble(String value) {
        try {
            // Accepts forms such as 1e3 and NaN, and surrounding whitespace, which the integer
            // checks reject.
            Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    //解析Long
    public static boolean isParseLong(String value) {
        try {
            // Long.parseLong reports a null or empty value as NumberFormatException, so such input
            // gives false.
            Long.parseLong(value);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    //解析Int
    public static boolean isParseInteger(String value) {
        try {
            // Values outside int range, such as 3000000000, give false here though isParseLong
            // accepts them.
            Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    //b中的字符是否都包含在a中：相等返回1，都包含返回3，否则返回2
    public static int isContainsIn(String a, String b) {
        //若等于空直接不相关
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return 2;
        }

        //若相等
        if (TextUtils.equals(a,b)) {
            return 1;
        }

        //是否存在
        boolean isContains = true;
        // Checks membership one character at a time, not as a substring: a = abc with b = cb gives
        // 3, while b = cd gives 2 because d is missing.
        for (int i = 0; i < b.length(); i++) {
            if (! TextUtils.isEmpty(a) && a.indexOf(b.charAt(i)) == -1) {
                isContains = false;
                break;
            }
        }
        return isContains ? 3 : 2;
    }
}

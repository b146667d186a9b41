package com.xh.questiontype.utils;

import android.util.SparseArray;
import android.view.View;

import java.util.List;

/**
 * Small checks shared by the question views.
 */
public class QTUtils {

    /** Debug switch of the question library; set by QTConfiguration.init. */
    public static boolean IS_DEBUG = false;

    private QTUtils() {
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListNotEmpty(List<?> list) {
        return !isListEmpty(list);
    }

    public static boolean isSparseEmpty(SparseArray<?> sparse) {
        return sparse == null || sparse.size() == 0;
    }

    public static boolean isSparseNotEmpty(SparseArray<?> sparse) {
        return !isSparseEmpty(sparse);
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the visibility only when it differs, so an unchanged view is not laid out again.
     */
    public static void resetViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}

/*
 * Subclasses the SmartRefreshLayout pull-to-refresh frame and adds only the two constructors, one
 * for code and one for XML inflation.
 */
package com.xh.questiontype.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The pull-to-refresh / load-more frame of the correcting lists.
 */
public class QTSmartRefreshLayout extends SmartRefreshLayout {

    public QTSmartRefreshLayout(Context context) {
        super(context);
    }

    public QTSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

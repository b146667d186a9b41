/*
 * A source-only annotation that holds two int codes, 1 for add and 2 for subtract.
 */
package com.xh.acldlib.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于加减
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AddAndSubtract {
    int ADD = 1;
    int SUBTRACT = 2;
}

/*
 * Source-only annotation whose int constants mark graded homework as not applicable, on or off.
 */
package com.xh.acldlib.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分级作业开关
 */

@Retention(RetentionPolicy.SOURCE)
public @interface DisorderSwitch {
    int NONE = 0;   //非乱序作业
    int OPEN = 1;   //分级作业开启
    int CLOSE = 2;  //分级作业关闭
}

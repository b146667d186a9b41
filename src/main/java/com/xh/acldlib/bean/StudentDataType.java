package com.xh.acldlib.bean;

/**
 * Which scores the student statistics show: standard (converted) or original scores.
 */
public enum StudentDataType {
    TYPE_STANDARD,
    TYPE_ORIGINAL
}

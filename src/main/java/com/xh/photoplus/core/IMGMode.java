/*
 * Editing modes: none, doodle, and three clip variants.
 */
package com.xh.photoplus.core;

/**
 * 图片编辑模式
 */
public enum IMGMode {
    NONE,
    DOODLE,
    CLIP,
    CLIP_ANY,
    CLIP_MANUAL
}

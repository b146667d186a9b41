/*
 * Reports image processing progress as a percentage from 0 to 100.
 */
package com.xh.photoplus.camera;

/**
 * 图片处理进度（0..100）
 */
public interface IProgress {
    void schedule(int percent);
}

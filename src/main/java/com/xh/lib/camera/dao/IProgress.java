/*
 * Receives one int progress value; nothing here holds it within a range.
 */
package com.xh.lib.camera.dao;

/**
 * 图片处理进度（0..100）
 */
public interface IProgress {
    void schedule(int percent);
}

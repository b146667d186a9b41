/*
 * Receives the start, progress and end of one enhancement or stroke removal run.
 */
package com.xh.photoplus.core

/**
 * 图片处理（增强/擦除笔迹）进度
 */
interface IMGProgressListener {
    fun onStart(max: Int)
    fun onProgress(progress: Int, max: Int)
    fun onEnd(success: Boolean, isEnhance: Boolean, isWipeStroke: Boolean)
}

/*
 * Receives the start, progress and outcome of an enhancement or stroke removal run.
 */
package com.xh.photoplus.core

/**
 * 增强/去笔迹处理进度
 */
interface IMGViewEnhanceListener {
    fun onStart(max: Int)
    fun onProgress(current: Int, max: Int)
    fun onEnd(success: Boolean, isEnhance: Boolean, isNowrite: Boolean)
}

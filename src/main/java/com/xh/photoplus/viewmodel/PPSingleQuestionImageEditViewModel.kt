/*
 * Loads a bitmap for single-question editing on the IO dispatcher, runs it through an enhancement
 * flow, then publishes the edited bitmap and one chosen selection rectangle. Each shared flow
 * replays its latest value, so late collectors and getSrcBitmap still see the most recent
 * emission. saveBitmap stores the final bitmap and publishes the saved path only when saving
 * returns one.
 */
package com.xh.photoplus.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.RectF

import androidx.lifecycle.viewModelScope

import com.xh.photoplus.base.PPAbsViewModel
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.xhcore.common.util.DensityUtil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 *
 * Describe : 单拍题目编辑页
 *
 */
open class PPSingleQuestionImageEditViewModel : PPAbsViewModel() {

    // 编辑的图片
    private val _editBitmap = MutableSharedFlow<Bitmap>(replay = 1)
    val editBitmap: Flow<Bitmap> = _editBitmap

    // 本地智能框选结果
    private val _recognizeLocalResult = MutableSharedFlow<RectF>(replay = 1)
    val recognizeLocalResult: Flow<RectF> = _recognizeLocalResult

    // 裁剪页面，编辑后图片
    private val _bmpClipResult = MutableSharedFlow<String>(replay = 1)
    val bmpClipResult: Flow<String> = _bmpClipResult


    fun loadBitmap(activity: Activity) {
        showProgress("智能框选中...")
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            // A null source bitmap hides the progress and ends the coroutine without emitting
            // anything.
            val bitmap = PPImageHelper.getBitmap(activity) ?: run {
                hideProgress()
                return@launch
            }
            val flow2 = PPImageHelper.reqEnhanceBitmapByDecompileFlow(bitmap)
            flow2.map {
                // Falls back to the original bitmap when enhancement yields null, so each flow
                // item still emits a bitmap.
                val bmp = it ?: bitmap
                _editBitmap.emit(bmp)
                // 本地框选
                val localRecognizeResult = PPImageHelper.doLocalRecognize(bmp)
                localRecognizeResult
            }.collect {
                hideProgress()
                // Null means no recognition result; with several candidates the middle index is
                // used, for example size 4 picks index 2.
                val rect = when {
                    it == null -> {
                        PPLog.w("[PP]::single_question", "框选结果为空，生成默认框选区域！")
                        // 默认框选区域：左右各缩进 40dp，上下各留出三分之一
                        val len = DensityUtil.dp2px(40f)
                        // For a bitmap 1200 px high, top is 400, so the box spans 400 to 800
                        // vertically; the size comes from the original bitmap, not the enhanced
                        // one.
                        val top = bitmap.height / 3
                        RectF(len.toFloat(), top.toFloat(), (bitmap.width - len).toFloat(), (bitmap.height - top).toFloat())
                    }
                    it.size == 1 -> {
                        it[0]
                    }
                    else -> {
                        // 取中间位置的框选区域
                        it[it.size / 2]
                    }
                }
                PPLog.i("[PP]::single_question", "框选结果：$rect")
                _recognizeLocalResult.emit(rect)
            }
        }

    }

    fun getSrcBitmap(): Bitmap? {
        // The replay cache holds at most one item, so this returns the last emitted edit bitmap,
        // or null before any emission.
        val bmp = if (_editBitmap.replayCache.isEmpty()) {
            null
        } else {
            _editBitmap.replayCache[0]
        }
        return bmp
    }

    fun saveBitmap(bitmap: Bitmap) {
        showProgress("处理中...")
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val resultPath = PPImageHelper.saveBitmap(bitmap)
            hideProgress()
            // A null path emits nothing, so collectors only see saves that returned a path.
            resultPath?.let { _bmpClipResult.emit(it) }
        }
    }

}

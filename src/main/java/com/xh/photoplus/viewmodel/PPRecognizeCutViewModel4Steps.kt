/*
 * Each function forwards to one view-model call or wraps the view model in a collector or
 * callback. They add only small null handling: missing answers become an empty list, a null box
 * list becomes empty, and a null bitmap skips enhancement.
 */
package com.xh.photoplus.viewmodel

import android.graphics.Bitmap
import android.graphics.RectF
import com.xh.photoplus.bean.AnswerBean
import com.xh.photoplus.bean.RecognizeEduPaperDataBean2
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.model.PPRecognizeCutModel4
import com.xh.photoplus.model.PPTextInModel
import com.xh.photoplus.viewmodel.setBmp as setBmpOf
import kotlinx.coroutines.flow.FlowCollector

// The steps that PPRecognizeCutViewModel4's body calls by these names; the work is done by the
// view model's split-out files (SetBitmap, AutoRecognizeWithPath/WithBitmap, EnhanceBmpBlackWhite,
// WipeStrokeProgressCallback, AutoRecognizeLocalCollector, RecognizeResultCollector,
// RecognizeErrorHandler).

internal fun PPRecognizeCutViewModel4.initPpTextInModel() = PPTextInModel()

internal fun PPRecognizeCutViewModel4.initPpRecognizeCutModel() = PPRecognizeCutModel4()

/**
 * Calls getBitmap directly with no thread switch here, so the caller decides which thread does the
 * decoding.
 */
internal fun PPImageHelper.getLocalBmpAsync(localPath: String): Bitmap? = getBitmap(localPath)

/**
 * setBmpOf is setBmp under an import alias, and null answers are passed as an empty list.
 */
internal suspend fun PPImageHelper.loadBmp(
    isOnlineUrl: Boolean, viewModel: PPRecognizeCutViewModel4, bitmapPath: String, answers: List<AnswerBean>?
) = viewModel.setBmpOf(isOnlineUrl, bitmapPath, answers.orEmpty())

internal suspend fun PPImageHelper.autoRecognizeByPath(localPath: String?, viewModel: PPRecognizeCutViewModel4) =
    viewModel.autoRecognizeWithPath(localPath)

internal suspend fun PPImageHelper.autoRecognizeByBitmap(
    localPath: String?, viewModel: PPRecognizeCutViewModel4, bitmap: Bitmap
) = viewModel.autoRecognizeWithBitmap(localPath, bitmap)

/** A failed local recognition counts as no boxes found. */
internal fun autoRecognizeLocalCollector(viewModel: PPRecognizeCutViewModel4) =
    FlowCollector<List<RectF>?> { AutoRecognizeLocalCollector(viewModel).emit(it.orEmpty()) }

/**
 * A null bitmap returns null without calling the view model.
 */
internal suspend fun enhanceBmpOnIo(rawBmp: Bitmap?, viewModel: PPRecognizeCutViewModel4): Bitmap? =
    rawBmp?.let { viewModel.enhanceBmpBlackWhite(it) }

internal fun handleWipeStrokeResult(viewModel: PPRecognizeCutViewModel4) = WipeStrokeProgressCallback(viewModel)

/**
 * The return type matches the handler that Flow.catch takes, so the lambda can be passed straight
 * to catch; it hands each throwable to handleRecognizeError.
 */
internal fun recognizeEduPaperWithPathError(
    viewModel: PPRecognizeCutViewModel4
): suspend FlowCollector<RecognizeEduPaperDataBean2>.(Throwable) -> Unit = { viewModel.handleRecognizeError(it) }

internal fun recognizeEduPaperWithPathCollector(viewModel: PPRecognizeCutViewModel4) = RecognizeResultCollector(viewModel)

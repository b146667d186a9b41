/*
 * Each function wraps the activity into the collector for one of its view-model flows. The error
 * collector shows its message through PPToastUtils, which skips empty text.
 */
package com.xh.photoplus.ui

import com.xh.photoplus.util.PPToastUtils
import kotlinx.coroutines.flow.FlowCollector

// The collectors of PPImageEditActivity2's view-model flows.

internal fun PPImageEditActivity2.editBitmapCollector() = ClipBitmapCollector(this)

internal fun PPImageEditActivity2.bmpEditResultCollector() = SubmitCollector(this)

internal fun PPImageEditActivity2.recognizeSuccessCollector() = RecognizeCollector(this)

internal fun PPImageEditActivity2.recognizeLocalResultCollector() = RecognizeListCollector(this)

/** A failed recognition is only shown. */
internal fun PPImageEditActivity2.recognizeErrorCollector() = FlowCollector<String> { PPToastUtils.showShort(it) }

internal fun PPImageEditActivity2.bmpRecognizeResultsCollector() = RecognizeCutCollector(this)

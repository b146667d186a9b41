/*
 * Adapts the DownloadMultiBatch success callback to ReviewSheetPresenter.onDownloadSuccess by
 * passing along the Ref holders and beans given when the listener is built.
 */
package com.xh.acldstu.module.answersheet.presenter.impl

import com.xh.acldlib.sheet.SheetWorkData
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldstu.common.file.download.DownloadMultiBatch
import com.xh.acldstu.module.answersheet.bean.ReviewSheetBean
import kotlin.jvm.internal.Ref

/**
 * Forwards the batch download result together with the captured state to the presenter.
 */
class ReviewSheetSuccessListener(
    private val countRef: Ref.IntRef,
    private val resultRef: Ref.ObjectRef<Unit>,
    private val presenter: ReviewSheetPresenter,
    private val bean: ReviewSheetBean,
    private val sheetBean: SheetBean,
    private val listRef: Ref.ObjectRef<MutableList<SheetWorkData>>
) : DownloadMultiBatch.OnSuccessListener<Unit> {
    /**
     * The presenter receives the same Ref objects, so its changes to count, result or list are
     * shared; a null map is passed on as is.
     */
    override fun onSuccess(t: Map<Unit, SheetWorkData>?) {
        presenter.onDownloadSuccess(countRef, resultRef,
            bean, sheetBean, listRef, t)
    }

}

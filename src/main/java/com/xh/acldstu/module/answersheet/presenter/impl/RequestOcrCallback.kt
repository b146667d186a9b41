/*
 * Relays an OCR request: success passes the text to block, failure shows a toast, and both hide
 * progress.
 */
package com.xh.acldstu.module.answersheet.presenter.impl

import com.xh.acldlib.http.RequestCallback
import com.pribelio.component.base.wrapper.toast

class RequestOcrCallback(
    private val block:(String)->Unit,
    private val presenter: DoSheetWorkPresenter):RequestCallback<String>() {
    override fun onSuccess(t: String) {
        super.onSuccess(t)
        block(t?:"")
        // Progress hides only after block returns.
        presenter.mView?.hideProgress()
    }

    override fun onFail(messages: Array<String>) {
        super.onFail(messages)
        toast("ocr识别失败")
        presenter.mView?.hideProgress()
    }
}

package com.xh.acldstu.module.answersheet.presenter.impl

import com.xh.acldstu.module.answersheet.bean.SubmitSheetWorkBean

/**
 * 上传成功后需要提交的
 */
class SubmitAfterUploadAction(private val submitBean: SubmitSheetWorkBean?, private val presenter: DoSheetWorkPresenter):()->Unit {
    override fun invoke() {
        // Takes the uploaded imgUrl, then submits the bean.
        submitBean?.submitUrl = presenter.imgUrl
        presenter.submit(submitBean!!)
    }
}

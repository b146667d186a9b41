/*
 * Submits one student's work through DoWorkModel and reports the outcome to the attached view; it
 * can also return the locally held work bean. The model is built from the same constructor workId
 * that the presenter keeps as studentWorkId. tryUploadWork uses isRequest so that only one
 * submission runs at a time, and it clears that flag on the blank-id path and in both callbacks.
 * On failure, the raw HTTP body is parsed as HttpMsgBean. Some server codes are mapped to fixed
 * ErrorCode texts and to dedicated view prompts, and every other failure goes to the generic
 * requestFailed path.
 */
package com.xh.acldstu.module.work.presenter.impl

import com.google.gson.reflect.TypeToken
import com.xh.acldlib.bean.HttpMsgBean
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldlib.utils.ToastHelper
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.model.impl.DoWorkModel
import com.xh.acldstu.module.work.presenter.INoProofreadWaitPresenter
import com.xh.acldstu.module.work.ui.INoProofreadWaitView
import com.xh.xhcore.common.base.XhBasePresenter
import com.pribelio.component.base.consts.ErrorCode
import com.pribelio.component.base.log.LogManager

class NoProofreadWaitPresenter(workId: String?) : XhBasePresenter<INoProofreadWaitView>(),
    INoProofreadWaitPresenter {

    /**
     * Created in init from the constructor's workId, so the model and studentWorkId always refer
     * to the same work.
     */
    private val doWorkModel: DoWorkModel
    val studentWorkId: String? = workId
    /**
     * True while a submission is in flight; further tryUploadWork calls return early until a
     * callback resets it.
     */
    private var isRequest = false

    init {
        doWorkModel = DoWorkModel(workId)
    }

    /**
     * Returns null without calling the model when studentWorkId is null; otherwise it returns
     * whatever the model holds for that id.
     */
    override fun getWorkInfo(): WorkList? {
        return studentWorkId?.let {
            doWorkModel.getWorkBean(it)
        }
    }

    override fun tryUploadWork() {
        // A null or blank id stops before any request; the view gets state 14 with the same text
        // that the toast shows.
        if (studentWorkId.isNullOrBlank()) {
            ToastHelper.showShort("上交失败，没有学生作业ID")
            mView?.updateUploadState(14, "上交失败，没有学生作业ID")
            isRequest = false
            return
        }
        // Repeated taps during an upload are dropped silently, with no toast and no state update.
        if (isRequest) {
            return
        }
        isRequest = true
        LogManager.getInstance().write(studentWorkId, "tryUploadWork 开始上传作业")
        mView?.showProgress("上传中", false)
        doWorkModel.submitWork(object : RequestCallback<String?>() {
            override fun onSuccess(t: String?) {
                mView?.hideProgress()
                mView?.showToast("上传成功")
                mView?.updateUploadState(15, null)
                isRequest = false
            }

            override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                LogManager.getInstance().write(studentWorkId, "上交作业失败,code--->${code},msg---->${msg},httpMsg--->${httpMsg}")
                mView?.hideProgress()
                // true when the error is not handled by a specific server code below
                var noIntercept = true
                // Only a non-empty body is parsed; a null or empty body, or a parse that yields
                // null, leaves noIntercept true.
                if (!httpMsg.isNullOrEmpty()) {
                    val respBean = GlJsonUtil.getJsonToModel(
                        httpMsg,
                        object : TypeToken<HttpMsgBean>() {})
                    if (respBean != null) {
                        noIntercept = false
                        // Codes 400 and 1203 both show ErrorCode's text for 400. Codes 1200, 1206,
                        // 1209 and 1917 all show the text for 1209 with the delete-work tips; for
                        // example, code 1206 sends ErrorCode.getValue(1209) to both view calls.
                        when (respBean.code) {
                            400, 1203 -> {
                                val value = ErrorCode.getValue(400)
                                mView?.updateUploadState(14, value)
                                mView?.toShowErrorMsg(true, value)
                            }
                            1200, 1206, 1209, 1917 -> {
                                val value = ErrorCode.getValue(1209)
                                mView?.updateUploadState(14, value)
                                mView?.showDelWorkTips(value, true)
                            }
                            else -> {
                                // Any other parsed code, for example 500, switches back to the
                                // generic path below.
                                noIntercept = true
                            }
                        }
                    }
                }
                if (noIntercept) {
                    mView?.requestFailed(*getFailedContent(code, msg, httpMsg, tip))
                    // The generic path reports the callback's msg, not an ErrorCode text.
                    mView?.updateUploadState(14, msg)
                }
                isRequest = false
            }
        })
    }

}

/*
 * Handles the reply to a sheet submission. On success it logs the result and deletes the stored
 * use time and the recordings. It then either opens review with a count of imperfect scores or
 * shows the wait view. On failure it turns known server replies into specific prompts and
 * otherwise shows a general failure.
 */
package com.xh.acldstu.module.answersheet.presenter.impl

import com.google.gson.reflect.TypeToken
import com.xh.acldlib.bean.HttpMsgBean
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldstu.common.constants.ConstConfigHelper
import com.xh.acldstu.manager.RecordingManager
import com.xh.acldstu.manager.WorkListItemClickManager
import com.xh.acldstu.module.answersheet.bean.SubmitSheetWorkBean
import com.pribelio.component.base.consts.ErrorCode
import com.pribelio.component.base.log.LogManager

/**
 * 作业提交回调
 */
class SubmitWorkCallback(private val submitBean: SubmitSheetWorkBean, private val presenter: DoSheetWorkPresenter):RequestCallback<String?>(){
    override fun onSuccess(data: String?) {
        LogManager.getInstance().write(submitBean.studentWorkId,"答题卡数据学生上交成功")
        ConstConfigHelper.asyncDeleteConstConfig("answer_sheet_use_time_"+submitBean.workId)// 删除计时信息
        RecordingManager.onDeleteRecordingFileSync(submitBean.studentWorkId)
        //提交成功 校正结果
        if (1 == presenter.correctionAuto && presenter.workList.canSeeWorkDetail()) {
            var emendNum = 0
            submitBean.stuScanTopics.forEach {
                // A topic counts when its score differs from its total. For example, scores 5/5,
                // 2/5 and 0/5 give emendNum 2.
                if (it.singleScore != it.singleTotalScore) {
                    emendNum++
                }
            }
            WorkListItemClickManager.setCurHomeWork(presenter.workList)
            // The view is updated inside this callback, so progress hides only when it runs.
            WorkListItemClickManager.handleCurHomeWork {
                it.emendNum = emendNum
                presenter.mView?.hideProgress()
                presenter.mView?.toReview(it)
            }
        } else {
            presenter.mView?.hideProgress()
            presenter.mView?.showWaitView()
        }
    }

    override fun onFail(errorCode: Int, msg: String?, httpRealMsg: String?, tip: String?) {
        LogManager.getInstance().write(submitBean.studentWorkId,"答题卡数据学生上交失败")
        presenter.mView?.hideProgress()
        var handled = false
        if (presenter.mView != null && httpRealMsg != null && httpRealMsg.isNotEmpty()) {
            // 解析提交返回的信息
            val info: HttpMsgBean? = GlJsonUtil.getJsonToModel(httpRealMsg, object : TypeToken<HttpMsgBean?>() {})
            if (info != null) {
                // This message ends the method early, so neither the code mapping nor the general
                // failure runs.
                if (msg == "上交失败，老师已关闭逾期上交") {
                    presenter.mView?.showDialog()
                    return
                }
                when (info.code) {
                    // These four codes all show the tip text for 1209.
                    1200,1209,1206,1917 -> {
                        presenter.mView?.showDelWorkTips(ErrorCode.getValue(1209), true)
                        handled = true
                    }
                    400,1203 -> {
                        presenter.mView?.toShowErrorMsg(true, ErrorCode.getValue(400))
                        handled = true
                    }
                    else ->{
                        handled = false
                    }
                }
            }
        }
        // This is reached when there is no view, the body is empty, the body fails to parse, or
        // the code is not listed.
        if(!handled){
            val failedContent = getFailedContent(errorCode, msg, httpRealMsg, tip)
            presenter.mView?.requestFailed(*failedContent)
        }
    }
}

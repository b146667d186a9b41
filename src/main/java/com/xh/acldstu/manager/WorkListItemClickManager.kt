package com.xh.acldstu.manager

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.ToastHelper
import com.xh.acldlib.utils.text.TextUtils
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.other.utils.SchemaUriUtils
import com.xh.acldstu.module.work.model.impl.BaseWorkListModel
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.JsonUtil
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.impl.HttpCallbackImpl

import org.json.JSONException
import org.json.JSONObject

/**
 * 作业列表Item被点击
 */
object WorkListItemClickManager : LibBaseRequestModel() {
    private const val TAG = "WorkListItemClickManager"
    /**
     * Work item stored by setCurHomeWork and consumed by the next handleCurHomeWork call; null
     * means there is nothing to refresh.
     */
    private var curUseHomeWork: WorkList? = null


    @JvmStatic
    fun setCurHomeWork(bean: WorkList?) {
        curUseHomeWork = bean
    }

    @JvmStatic
    fun handleCurHomeWork(success: (WorkList) -> Unit) {
        // Does nothing when no item is stored, so success is not invoked in that case.
        if (curUseHomeWork != null) {
            // The stored item is passed in before the field is cleared below, so clearing it does
            // not affect the request already issued.
            refreshHomeWorkByWork(curUseHomeWork!!, object : RequestCallback<WorkList>() {
                override fun onSuccess(t: WorkList) {
                    if (t != null) {
                        // success runs asynchronously, only after the server response parses into
                        // a work; failures and empty responses never reach it.
                        success(t)
                    }
                }
            })
        }
        // Clears the stored item right after the request is issued, whatever its outcome, so each
        // stored item is refreshed at most once.
        curUseHomeWork = null
    }

    /**
     * 通过作业刷新作业信息
     */
    private fun refreshHomeWorkByWork(bean: WorkList, callback: RequestCallback<WorkList>) {
        // Asks the server for the latest state of one student work, identified by the current user
        // id, the stored studentWorkId and the workMode.
        getRequest(HttpRequestMethod.GET, "/api/v1/pub/s/work/info")
                .addParams("studentId", XhStuApplication.getXhApplication().userId_2)
                .addParams("studentWorkId", bean.studentWorkId)// 学生-作业ID
                .addParams("workMode", bean.workMode)
                .call(object : HttpCallbackImpl<String>(false) {
                    override fun onSuccessData(str: String?) {
                        if (TextUtils.isEmpty(str)) {
                            ToastHelper.showShort("获取作业为空")
                            return
                        }
                        // The response body is parsed as SchemaUriUtils.Data, which may carry
                        // either an exam form or a regular work form of the item.
                        val data: SchemaUriUtils.Data? = JsonUtil.parseObject(str, SchemaUriUtils.Data::class.java)
                        //解析作业数据
                        if (data != null && (data.studentExamVO != null || data.studentWorkRespDto != null)) {
                            // When both forms are present the exam form wins; the guard above
                            // ensures at least one is non-null, which keeps the non-null assertion
                            // below from failing.
                            val homeWorkBean = if (data.studentExamVO == null) {
                                data.studentWorkRespDto
                            } else {
                                data.studentExamVO
                            }
                            homeWorkBean!!.let {
                                val editor = XhBaseApplication.mContext.getSharedPreferences("share_data", 0).edit()
                                // Saves the refreshed item's state to the private "share_data"
                                // preferences before the caller's callback runs.
                                BaseWorkListModel().saveState(it, it.studentWorkId, (it.answerOpen()), editor)
                                editor?.apply()
                                callback.callbackSuccess(it)
                                LogUtils.i(TAG, "刷新成功 workId=${it.workId}")
                            }

                        } else {
                            ToastHelper.showShort("获取作业为空")
                        }
                    }

                    override fun onSuccess(t: String?) {

                    }

                    // Failures are only logged; the callback is not called and no toast is shown.
                    override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                        LogUtils.e(TAG, "onFailure() called with: code = $code, httpMsg = $httpMsg, msg = $msg")
                    }
                })
    }

    /**
     * Returns null for empty text, malformed JSON, or JSON without a "studentWork" string, since
     * getString throws JSONException when the key is missing.
     */
    private fun parse(parse: String?): WorkList? {
        if (TextUtils.isEmpty(parse)) return null
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(parse)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return if (jsonObject == null) {
            null
        } else try {
            JsonUtil.parseObject(jsonObject.getString("studentWork"), WorkList::class.java)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 通过作业刷新的返回实体
     */
    data class RefreshHomeWorkByWorkDto(val workDto: WorkList? = null,
                                        val teacherExamRespDto: WorkList? = null) {
        /**
         * Returns only workDto; teacherExamRespDto is not considered here.
         */
        fun getHomeWorkListBean(): WorkList? {
            return workDto
        }
    }
}

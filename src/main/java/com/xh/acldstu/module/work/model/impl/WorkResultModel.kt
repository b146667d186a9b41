/*
 * Fetches a student work's result report and keeps a local copy in the work-result table.
 * getWorkResultData runs on a Task executor. When offline or disconnected it reports a failure,
 * then a success with the stored copy. When online it sends a GET request whose success text goes
 * to parseWorkResultToSave, which parses on another task, stores the result through saveWorkResult
 * and hands the bean to the callback.
 */
package com.xh.acldstu.module.work.model.impl

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.base.Task
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.work.bean.WorkResultBean
import com.xh.acldstu.module.work.model.IWorkResultModel
import com.pribelio.component.base.log.LogManager
import java.util.Locale

class WorkResultModel : IWorkResultModel {

    override fun getLocalWorkResult(studentWorkId: String): WorkResultBean? {
        AppMethodBeat.i(9479)
        val resultBean = DBUtil.getWorkResultService().query(studentWorkId)
        AppMethodBeat.o(9479)
        return resultBean
    }

    override fun saveWorkResult(workResultBean: WorkResultBean?) {
        AppMethodBeat.i(9482)
        // Beans without a studentWorkId are dropped, since that id is what getLocalWorkResult
        // queries by.
        if (workResultBean == null || TextUtils.isEmpty(workResultBean.studentWorkId)) {
            AppMethodBeat.o(9482)
            return
        }
        val workResultService = DBUtil.getWorkResultService()
        workResultService.insertOrUpdate(workResultBean)
        AppMethodBeat.o(9482)
    }

    override fun parseWorkResultToSave(json: String?, callback: RequestCallback<WorkResultBean?>?) {
        AppMethodBeat.i(9485)
        Task.getInstance().executor(Runnable {
            AppMethodBeat.i(9489)
            val bean = GlJsonUtil.getJsonToModel(json, object : TypeToken<WorkResultBean>() {

            })
            saveWorkResult(bean)
            // The callback receives the parsed bean even when parsing produced null, in which case
            // nothing was saved.
            if (callback != null) {
                callback.callbackSuccess(bean)
            }
            AppMethodBeat.o(9489)
        })
        AppMethodBeat.o(9485)
    }

    override fun getWorkResultData(studentWorkId: String, callback: RequestCallback<WorkResultBean?>) {
        AppMethodBeat.i(9487)
        Task.getInstance().executor(Runnable {
            AppMethodBeat.i(9493)

            // Both callbackFail and callbackSuccess fire here, in that order; the success value is
            // the stored copy and may be null.
            if (XhStuApplication.isOffline() || XhStuApplication.networkNotConnected()) {
                callback.callbackFail("网络未连接,加载离线数据")
                callback.callbackSuccess(getLocalWorkResult(studentWorkId))
                AppMethodBeat.o(9493)
                return@Runnable
            }

            // Locale.CHINA only fixes the formatting locale; the id goes into the path and is also
            // sent as a parameter.
            val url = String.format(Locale.CHINA, "/v3/s/studentWork/%s/result/report", studentWorkId)

            val request = HTTPRequest.of(url, HTTPRequest.RequestMethod.GET).putParams("studentWorkId", studentWorkId)
            request.sendRequest(object : HTTPRequest.ICallback {
                override fun onSuccess(str: String?) {
                    AppMethodBeat.i(9491)
                    LogManager.getInstance().write(studentWorkId, "获取作业成绩单成功，返回值：\t$str")
                    // Parsing and saving move to another executor task, so the callback fires
                    // after this method returns.
                    parseWorkResultToSave(str, callback)
                    AppMethodBeat.o(9491)
                }

                override fun onFailed(code: Int, msg: String?, httpMsg: String?) {
                    AppMethodBeat.i(9492)
                    LogManager.getInstance().write(studentWorkId, "获取作业成绩单失败，返回值\tcode[$code]\tmsg[$msg]\thttpMsg[$httpMsg]")
                    callback.callbackFail(code, msg, httpMsg, "获取成绩单数据失败")
                    AppMethodBeat.o(9492)
                }
            })
            AppMethodBeat.o(9493)
        })
        AppMethodBeat.o(9487)
    }

}

/*
 * Takes the raw JSON for one archived work and parses it into a WorkList. Before reporting it, it
 * stores the work's schedule, answer state and list entry through the OldWorkModel that issued the
 * request.
 */
package com.xh.acldstu.module.work.model.impl

import android.content.Context
import com.google.gson.Gson
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.WorkList
import com.xh.xhcore.common.base.XhBaseApplication
import com.pribelio.http.impl.HttpCallbackImpl

class GetOldWorkInfoCallback(
        private val callback: RequestCallback<WorkList?>,
        private val model: OldWorkModel ) : HttpCallbackImpl<String>(false) {
    override fun onSuccessData(result: String?) {
        val parse = Gson().fromJson(result, WorkList::class.java)
        if (parse != null) {
            parse.json = result
            val sp = XhBaseApplication.mContext.getSharedPreferences("share_data", Context.MODE_PRIVATE)
            val editor = sp.edit()

            // Both setters write into the same editor, which is applied once below, so the two
            // preference changes land together.
            model.setWorkSchedule(parse, editor)
            model.setWorkAnswerState(parse.studentWorkId, parse.answerOpen(), editor)
            model.saveWorkList(parse)
            editor.apply()
        }
        // Runs even when parsing yields null, so the caller must handle a null WorkList.
        callback.callbackSuccess(parse)
    }

    override fun onSuccess(t: String?) {
    }

    override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
        callback.callbackFail(code, msg, httpMsg, "获取单份作业接口失败")
    }
}

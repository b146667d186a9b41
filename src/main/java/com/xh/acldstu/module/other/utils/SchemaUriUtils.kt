/*
 * Catches an app link at launch and later opens the work it names. catchSchemaUri stores the
 * link's host as its type and its query parameters in a Bundle, in a static field.
 * openActBySchemaUriData takes that field once, clears it, reads workId and queries the work info
 * API. toNext parses the answer and hands the exam or work to DownloadWorkPresenter to download or
 * open. The caught link is shared by the whole process until the next open call.
 */
package com.xh.acldstu.module.other.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.utils.ToastHelper
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.other.bean.SchemaUriData
import com.xh.acldstu.module.work.presenter.impl.DownloadWorkPresenter
import com.xh.xhcore.common.util.JsonUtil

/**
 * 通过Schema链接启动：记下链接（类型为链接的host，参数为其query），进入主页后打开对应的作业
 */
class SchemaUriUtils {

    /**
     * 作业信息接口的data：考试或作业
     */
    class Data {
        /**
         * The exam wins: toNext falls back to studentWorkRespDto only when studentExamVO is null.
         */
        var studentExamVO: WorkList? = null
        var studentWorkRespDto: WorkList? = null
    }

    companion object {
        const val KEY_WORK_ID = "workId"

        /**
         * The link caught at start; it is opened once and then dropped.
         */
        private var schemaUriData: SchemaUriData? = null

        /**
         * @return whether the intent carries a link
         */
        fun catchSchemaUri(intent: Intent): Boolean {
            // An intent with no data, or a URI with no host, is not taken as a link. Nothing is
            // stored, and an earlier link stays in place.
            val uri = intent.data ?: return false
            val type = uri.host ?: return false
            val bundle = Bundle()
            // getQueryParameter keeps the first value of a repeated name; for example,
            // ?workId=7&workId=8 stores 7.
            for (name in uri.queryParameterNames) {
                bundle.putString(name, uri.getQueryParameter(name))
            }
            schemaUriData = SchemaUriData(type, bundle)
            return true
        }

        /**
         * Queries the linked work and opens it. fromMain: the link is opened from the main page, and
         * the work becomes the app's current work.
         */
        fun openActBySchemaUriData(context: Context, fromMain: Boolean) {
            val data = schemaUriData ?: return
            // The link is cleared before the request, so it is opened at most once even if the
            // request fails.
            schemaUriData = null
            val workId = data.bundle?.getString(KEY_WORK_ID)
            // A link with no workId, or an empty one, is dropped without a request.
            if (TextUtils.isEmpty(workId)) return
            HTTPRequest.of("/api/v2/pub/s/work/info", HTTPRequest.RequestMethod.GET)
                    .putParams("studentId", XhStuApplication.getXhApplication().userIdStr)
                    .putParams("workId", workId)
                    .putParams("workMode", 2)
                    .sendRequest(if (fromMain) QueryWorkList2Callback(workId!!, context) else QueryWorkListCallback(context))
        }

        /**
         * 打开作业信息接口返回的考试或作业
         */
        fun toNext(context: Context, str: String?) {
            // An empty body, or data with neither field, ends in the 获取作业为空 toast instead of
            // opening anything.
            val data: Data? = if (TextUtils.isEmpty(str)) null else JsonUtil.parseObject(str, Data::class.java)
            val work = data?.studentExamVO ?: data?.studentWorkRespDto
            if (work == null) {
                ToastHelper.showShort("获取作业为空")
                return
            }
            DownloadWorkPresenter().downloadContentOrJump(context, work)
        }
    }
}

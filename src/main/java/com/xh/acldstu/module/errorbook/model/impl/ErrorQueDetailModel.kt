/*
 * Saves a student's edits to a wrong-answer question and loads the data its detail view needs.
 * uploadInfo checks connectivity, uploads any new local picture and annotation files as one batch,
 * then passes the returned URLs to saveData, which PATCHes the tags, URLs and picture size to the
 * server. The other methods read a stored question through ErrorBookDbUtils on a background task,
 * fetch question beans through CommonModel, batch-download a set of URLs, and re-run
 * ErrorBookDataUtils.initDownloadUrl for one question. Every result goes to the caller's
 * RequestCallback, which may be null, in which case the outcome is dropped.
 */
package com.xh.acldstu.module.errorbook.model.impl

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.base.Task
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.common.CommonModel
import com.xh.acldstu.common.file.FileManager
import com.xh.acldstu.common.file.download.DownloadMultiBatch
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.xh.acldstu.module.errorbook.bean.SaveNewInfo
import com.xh.acldstu.module.errorbook.model.IErrorQueDetailModel
import com.xh.acldstu.module.errorbook.utils.ErrorBookDataUtils
import com.xh.acldstu.module.errorbook.utils.ErrorBookDbUtils
import com.pribelio.component.base.utils.LogUtils

class ErrorQueDetailModel : IErrorQueDetailModel {

    override fun uploadInfo(
        wrongQuestionId: String?,
        newPicPath: String?,
        newAnnotationPath: String?,
        tagSet: Set<Int>?,
        width: Int?,
        height: Int?,
        callback: RequestCallback<String?>?
    ) {
        // Fails before any upload starts, so no files are sent while offline; saveData repeats the
        // same check because it can also be called directly.
        if (XhStuApplication.isOffline() || XhStuApplication.networkNotConnected()) {
            callback?.callbackFail("网络未连接")
            return
        }
        // The picture path is added before the annotation path; nulls are skipped, so the batch
        // holds zero, one or two paths.
        val strings = ArrayList<String>()
        if (newPicPath != null) {
            strings.add(newPicPath)
        }
        if (newAnnotationPath != null) {
            strings.add(newAnnotationPath)
        }
        // With neither file present, nothing is uploaded and saveData still PATCHes the tags and
        // size, with null picture and annotation URLs.
        if (Utils.isListEmpty(strings)) {
            saveData(wrongQuestionId, null, null, tagSet, width, height, callback)
        } else {
            // upload the local files first, then save with the returned urls
            FileManager.uploadMultiBatch(strings)
                .setSaveOfSuccess(false)
                .setOnSuccessListener { map ->
                    saveData(
                        wrongQuestionId,
                        map[newPicPath],
                        map[newAnnotationPath],
                        tagSet,
                        width,
                        height,
                        callback
                    )
                }
                .setOnFailedListener { code, message ->
                    callback?.callbackFail(
                        code,
                        message,
                        "",
                        "上传文件失败"
                    )
                }
                .startAsync()
        }
    }


    override fun saveData(
        wrongQuestionId: String?,
        picUrl: String?,
        annotationPath: String?,
        tagSet: Set<Int>?,
        width: Int?,
        height: Int?,
        callback: RequestCallback<String?>?
    ) {
        if (XhStuApplication.isOffline() || XhStuApplication.networkNotConnected()) {
            callback?.callbackFail("网络未连接")
            return
        }
        val userId = XhStuApplication.getXhApplication().userId_2
        // Copies the set into a list for the request body; a null tagSet gives an empty list, so
        // tags are sent as empty rather than left out.
        val tagList = ArrayList<Int>()
        if (tagSet != null) {
            for (int in tagSet) {
                tagList.add(int)
            }
        }
        // A null wrongQuestionId is formatted by %s as the text "null" in the path.
        val saveUrl = String.format("/api/v4/pub/s/wrongQuestion/%s", wrongQuestionId)
        val body = SaveNewInfo(userId, tagList, annotationPath, picUrl)
        // Height and width are set after construction, and either may be null.
        body.pictureHeight = height
        body.pictureWidth = width
        HTTPRequest.of(saveUrl, HTTPRequest.RequestMethod.PATCH)
            .setParams(body)
            .sendRequest(object : HTTPRequest.ICallback {

                override fun onSuccess(result: String) {
                    callback?.callbackSuccess(result)
                }

                override fun onFailed(
                    code: Int,
                    message: String,
                    httpMsg: String
                ) {
                    // Forwards the server's code and messages and adds a fixed tip for the UI.
                    callback?.callbackFail(code, message, httpMsg, "保存题目更改信息失败")
                }

            })
    }

    override fun getWrongQuestionId(
        wrongQuestionId: String?,
        requestCallback: RequestCallback<ErrorBookQuestion?>?
    ) {
        // The lookup runs on the Task executor, and the callback is invoked from inside that
        // block; a missing record is still reported as success, with null.
        Task.getInstance().executor {
            val bookQuestion = ErrorBookDbUtils.getErrorBookDataById(wrongQuestionId)
            requestCallback?.callbackSuccess(bookQuestion)
        }
    }

    override fun getQuestionId(
        questionIds: List<String?>?,
        callBack: RequestCallback<List<QuestionBean?>?>?
    ) {
        CommonModel.getQuestionById(0L, questionIds, callBack)
    }

    override fun downLoadErrorBookUrl(
        urls: Set<String>?,
        callback: RequestCallback<Map<String, String>?>?
    ) {
        DownloadMultiBatch.download(urls)
            .setOnSuccessListener(DownloadMultiBatch.OnSuccessListener {
                // The listener's result is cast unchecked to a string map before being passed on.
                callback?.callbackSuccess(it as Map<String, String>?)
            })
            .setOnFailedListener(DownloadMultiBatch.OnFailedListener { code, message ->
                callback?.callbackFail(code, message)
            })
            .startAsync()
    }

    override fun dealOldData(
        errorBookQuestion: ErrorBookQuestion?,
        requestCallback: RequestCallback<ErrorBookQuestion?>?
    ) {
        val correctContent = errorBookQuestion?.run { correctContent }
        val list = ArrayList<ErrorBookQuestion>()
        // A null question leaves the list empty, so initDownloadUrl receives nothing to process.
        errorBookQuestion?.let { list.add(it) }
        var newErrorBookQuestion: ErrorBookQuestion? = null
        ErrorBookDataUtils.initDownloadUrl(true, list, object :RequestCallback<List<ErrorBookQuestion>>(){
            override fun onSuccess(t: List<ErrorBookQuestion>) {
                // Only the first returned question is used; an empty result leaves
                // newErrorBookQuestion null, which is still reported as success.
                if (t?.isNotEmpty() == true) {
                    newErrorBookQuestion = t.get(0)
                }
                requestCallback?.callbackSuccess(newErrorBookQuestion)
            }
            // A failed download reaches the caller as a failure, with the download's message.
            override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                LogUtils.d(ErrorQuestionDetailModel::class.java, "download fail")
                requestCallback?.callbackFail(code, msg, httpMsg, tip)
            }
        })
    }

}

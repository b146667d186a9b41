/*
 * Reads wrong-question records from the local error-book store and submits a student's edits to
 * them back to the server. The read path runs the store query inside a Task executor block and
 * passes the result straight to the callback. The submit path builds one NewWrongQuestionUpdateReq
 * from the subject's pending label changes and each question's topic label changes, collecting
 * local image paths as it goes. If there are paths, it uploads them as a batch and swaps them for
 * the returned URLs before sending a PATCH. The PATCH outcome decides which local records are
 * marked uploaded or failed and which pending label rows are deleted.
 */
package com.xh.acldstu.module.errorbook.model.impl

import android.text.TextUtils
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.base.Task
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.common.file.FileManager
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.xh.acldstu.module.errorbook.bean.NewWrongQuestionUpdateReq
import com.xh.acldstu.module.errorbook.bean.UploadChangeLabels
import com.xh.acldstu.module.errorbook.bean.UploadLabelBean
import com.xh.acldstu.module.errorbook.bean.WrongQuestionData
import com.xh.acldstu.module.errorbook.model.IErrorQuestionDeatilModel
import com.xh.acldstu.module.errorbook.utils.ErrorBookDbUtils
import com.pribelio.widget.question.api.ApiWidgetQuestion
import com.pribelio.widget.question.db.LabelChangeImpl
import com.pribelio.widget.question.db.TopicLabelChangeImpl

class ErrorQuestionDetailModel : IErrorQuestionDeatilModel {
    override fun getQuestionData(subjectId: Int?, showCount: Int, isSearchData: Boolean, requestCallback: RequestCallback<List<ErrorBookQuestion>?>?) {
        // Every method brackets its body with AppMethodBeat.i/o using matching ids for Matrix
        // tracing; keep each pair matched, including on any new early return.
        AppMethodBeat.i(8033)
        Task.getInstance().executor {
            AppMethodBeat.i(8051)
            requestCallback?.callbackSuccess(if (isSearchData) {
                // A null subject becomes 0 and a showCount of 0 becomes 10, so showCount 0 queries
                // 10 rows while 25 queries 25; other values, negatives included, pass through
                // unchanged.
                ErrorBookDbUtils.getDetailsSearchData(subjectId ?: 0, if (showCount == 0) 10 else showCount)
            } else {
                ErrorBookDbUtils.getLocalErrorBookData(
                    0L,
                    subjectId ?: 0,
                    if (showCount == 0) 10 else showCount
                )
            })
            AppMethodBeat.o(8051)
        }
        AppMethodBeat.o(8033)
    }

    /**
     * Fills the caller's batchUploadBeans and imagePaths as side effects; uploadStuNewAnnotation
     * needs both afterwards to upload images and patch the beans.
     */
    private fun initSubmitParams(subject: Int?, userId: Long, imagePaths: MutableList<String>, list: List<ErrorBookQuestion>?, batchUploadBeans: MutableList<WrongQuestionData>): NewWrongQuestionUpdateReq {
        AppMethodBeat.i(8042)
        val req = NewWrongQuestionUpdateReq(userId, subject ?: 0)
        val questionDataDto = ApiWidgetQuestion.getInstance().stuDataService
        val labelList = questionDataDto.getLabelData(subject ?: 0)
        // label state 1: added, 2: removed
        var addLabels: MutableList<UploadLabelBean> = mutableListOf()
        var removeLabels: MutableList<UploadLabelBean> = mutableListOf()
        labelList?.forEach { item ->
            if (item.labelState == 2) {
                removeLabels.add(UploadLabelBean(item.labelName, item.updateTime))
            } else if (item.labelState == 1) {
                addLabels.add(UploadLabelBean(item.labelName, item.updateTime))
            }
        }
        // Subject labels are attached only when at least one label has state 1 or 2; other states
        // are ignored.
        if (addLabels.isNotEmpty() || removeLabels.isNotEmpty()) {
            req.subjectLabels = UploadChangeLabels(addLabels, removeLabels)
        }
        val wrongIds: MutableList<String> = mutableListOf()
        list?.forEach {
            wrongIds.add(it.wrongQuestionId)
        }
        // Topic labels for all questions are fetched in one call and looked up by wrongQuestionId
        // below.
        val labelMap = questionDataDto.getTopicLabelData(wrongIds)
        list?.forEach { item ->
            addLabels = mutableListOf()
            removeLabels = mutableListOf()
            labelMap?.get(item.wrongQuestionId)?.forEach { label ->
                if (label.labelState == 2) {
                    removeLabels.add(UploadLabelBean(label.labelName, label.updateTime))
                } else if (label.labelState == 1) {
                    addLabels.add(UploadLabelBean(label.labelName, label.updateTime))
                }
            }
            val changeLabel = if (addLabels.isEmpty() && removeLabels.isEmpty()) {
                null
            } else {
                UploadChangeLabels(addLabels, removeLabels)
            }
            // Only full modifications carry pictures and dimensions, and only their non-null paths
            // are queued for upload.
            val batchUploadBean = if (item.isModifyAll) {
                item.stuAnnotateUrl?.let {
                    imagePaths.add(it)
                }
                item.tempPicPath?.let {
                    imagePaths.add(it)
                }
                WrongQuestionData(
                    item.stuAnnotateUrl,
                    item.wrongQuestionId,
                    item.tempPicPath,
                    item.tagSet,
                    item.pictureHeight.toFloat(),
                    item.pictureWidth.toFloat()
                )
            } else {
                // Partial modifications send just the id and tags, so the upload listeners have
                // nothing to replace on these beans.
                WrongQuestionData(null, item.wrongQuestionId, null, item.tagSet, null, null)
            }
            changeLabel?.apply {
                batchUploadBean.changeDto = this
            }
            batchUploadBean.userId = userId
            batchUploadBeans.add(batchUploadBean)
        }
        // The beans in req are the same objects as in batchUploadBeans, so the upload listeners'
        // field changes reach the request sent later.
        req.list = batchUploadBeans
        AppMethodBeat.o(8042)
        return req
    }

    override fun uploadStuNewAnnotation(subject: Int?, questionList: List<ErrorBookQuestion>?, callback: RequestCallback<String?>?) {
        AppMethodBeat.i(8044)
        val imagePaths: MutableList<String> = mutableListOf()
        val batchUploadBeans: MutableList<WrongQuestionData> = mutableListOf()
        val req = initSubmitParams(
            subject,
            XhStuApplication.getXhApplication().userId_2,
            imagePaths,
            questionList,
            batchUploadBeans
        )
        val failQuestionIds: MutableList<String> = mutableListOf()
        // With no images, the PATCH goes out at once with an empty failure list.
        if (Utils.isListEmpty(imagePaths)) {
            batchUploadStuModify(subject, failQuestionIds, req, callback)
        } else {
            val batch = FileManager.uploadMultiBatch(imagePaths)
            batch.setOnSuccessListener {
                AppMethodBeat.i(8058)
                // replace local paths with uploaded urls
                batchUploadBeans.forEach { bean ->
                    val annotationUrl = bean.annotationUrl
                    val pictureUrl = bean.pictureUrl
                    val annUrl = it[annotationUrl]
                    val picUrl = it[pictureUrl]
                    // The upload result is keyed by local path. Each path that resolves is
                    // replaced on its own; an unresolved one keeps its value.
                    if (!TextUtils.isEmpty(annUrl)) {
                        bean.annotationUrl = annUrl
                    }
                    if (!TextUtils.isEmpty(picUrl)) {
                        bean.pictureUrl = picUrl
                    }
                }
                // The PATCH is sent only after every bean has been patched, so the request carries
                // server URLs where uploads resolved.
                batchUploadStuModify(subject, failQuestionIds, req, callback)
                AppMethodBeat.o(8058)
            }.setOnFailedListener { i, s ->
                AppMethodBeat.i(8062)
                // image upload failed: submit without pictures and remember the ids as failed
                batchUploadBeans.forEach { bean ->
                    bean.wrongQuestionId?.let { id ->
                        failQuestionIds.add(id)
                    }
                    bean.annotationUrl = null
                    bean.pictureUrl = null
                    // Dimensions are cleared together with the URLs, so every bean is sent with no
                    // picture data at all.
                    bean.pictureHeight = null
                    bean.pictureWidth = null
                }
                batchUploadStuModify(subject, failQuestionIds, req, callback)
                AppMethodBeat.o(8062)
            }.startAsync()
        }
        AppMethodBeat.o(8044)
    }

    /**
     * The third parameter is the whole request, not a list; failQuestionIds arrives holding ids
     * whose image upload failed, or empty.
     */
    private fun batchUploadStuModify(subject: Int?, failQuestionIds: MutableList<String>, batchUploadBeans: NewWrongQuestionUpdateReq, callback: RequestCallback<String?>?) {
        AppMethodBeat.i(8048)
        HTTPRequest.of("/api/v4/pub/s/wrongQuestion/notes", HTTPRequest.RequestMethod.PATCH)
            .setParams(batchUploadBeans)
            .sendRequest(object : HTTPRequest.ICallback {
                override fun onSuccess(data: String?) {
                    AppMethodBeat.i(8097)
                    val sucIds: MutableList<String> = mutableListOf()
                    // When no image failed, every submitted id is added to failQuestionIds, so
                    // deleteTopicData clears pending topic labels for all of them; if images for
                    // questions A and B failed, only A and B are cleared.
                    val isFail = failQuestionIds.isEmpty()
                    batchUploadBeans.list?.forEach {
                        it.wrongQuestionId?.let { sucId ->
                            if (isFail) {
                                failQuestionIds.add(sucId)
                            }
                            sucIds.add(sucId)
                        }
                    }
                    // Labels are written to the local store and the subject's pending label rows
                    // are deleted before the upload status is updated.
                    ErrorBookDbUtils.updateLocalLabelData(batchUploadBeans)
                    val labelDto = LabelChangeImpl()
                    labelDto.deleteLabelData(subject ?: 0)
                    val labelTopicDto = TopicLabelChangeImpl()
                    labelTopicDto.deleteTopicData(failQuestionIds)
                    // Every submitted id is marked uploaded here, including those whose images
                    // failed.
                    updateLocalUploadSuccessState(sucIds)
                    AppMethodBeat.o(8097)
                }

                override fun onFailed(code: Int, msg: String?, httpMsg: String?) {
                    AppMethodBeat.i(8109)
                    batchUploadBeans.list?.forEach {
                        // The contains check keeps ids already recorded from a failed image upload
                        // from being added twice.
                        if (!failQuestionIds.contains(it.wrongQuestionId)) {
                            it.wrongQuestionId?.let { id ->
                                failQuestionIds.add(id)
                            }
                        }
                    }
                    // On HTTP failure every submitted question is marked not uploaded, and pending
                    // label rows are kept.
                    updateLocalUploadFailState(failQuestionIds)
                    AppMethodBeat.o(8109)
                }

            })
        AppMethodBeat.o(8048)
    }

    /**
     * Marks the given ids as not uploaded in the local store.
     */
    fun updateLocalUploadFailState(wrongQuestionIds: MutableList<String>) {
        AppMethodBeat.i(8049)
        ErrorBookDbUtils.updateLocalUploadStatus(wrongQuestionIds, false)
        AppMethodBeat.o(8049)
    }

    /**
     * Marks the given ids as uploaded in the local store.
     */
    fun updateLocalUploadSuccessState(successQuestionIds: MutableList<String>) {
        AppMethodBeat.i(8050)
        ErrorBookDbUtils.updateLocalUploadStatus(successQuestionIds, true)
        AppMethodBeat.o(8050)

    }

}

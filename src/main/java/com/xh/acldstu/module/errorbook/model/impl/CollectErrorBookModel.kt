/*
 * Builds the request body for adding questions to the wrong-question book, and sends the collect,
 * label-upload and delete requests. Both init methods walk questionIds. The entry whose value is
 * "0" becomes the top-level CollectQuestionBean. Other entries that have proof JSON in qtJsonMap
 * become child beans, serialized as a JSON list into the top bean's children. Picture size, the id
 * string, play speed and the labels from initWrongLabels are then attached to the top bean, which
 * has the type collectToErrorBookModel takes. Each network method sends through HTTPRequest and
 * wraps the caller's RequestCallback in a small callback class from this package.
 */
package com.xh.acldstu.module.errorbook.model.impl

import android.text.TextUtils

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.errorbook.bean.CollectQuestionBean
import com.xh.acldstu.module.errorbook.bean.UploadLabelBean
import com.xh.acldstu.module.errorbook.model.ICollectErrorBookQuestionModel
import com.xh.acldstu.module.work.bean.TopicV1
import com.xh.acldstu.module.work.bean.UploadRequest
import com.xh.acldstu.module.work.utils.DataUtils
import com.pribelio.widget.question.api.view.ILabel

import org.json.JSONObject

class CollectErrorBookModel : ICollectErrorBookQuestionModel {
    /**
     * 错题收集构建request
     */
    override fun initCollectRequestBeanV5(questionIds: Map<String, String>?,
                                          qtJsonMap: Map<String, String>,
                                          pictureUrl: String?,
                                          workId: String?,
                                          studentWorkId: String?,
                                          subject: Int?,
                                          teacherId: Long?,
                                          workName: String?,
                                          width: Int,
                                          height: Int,
                                          questionIdsString: String?,
                                          userTypeMap: Map<String, Int?>,
                                          playSpeed: Float?,
                                          topicMap: LinkedHashMap<String, MutableList<ILabel>>?): CollectQuestionBean? {
        // AppMethodBeat.i and AppMethodBeat.o bracket the method for trace timing and take the
        // same id, so any new early return needs its own o call.
        AppMethodBeat.i(8030)
        // The school id and user id come from the application singleton and are shared by the top
        // bean and every child bean.
        val schoolIdOfApp = XhStuApplication.getXhApplication().schoolIdOfApp
        val userId = XhStuApplication.getXhApplication().userId_2
        // Stays null unless some entry of questionIds has the value "0"; in that case the method
        // returns null and the children and labels built below are discarded.
        var collectQuestionBean: CollectQuestionBean? = null
        var questionBean: CollectQuestionBean
        val collectQuestionBeans: MutableList<CollectQuestionBean> = ArrayList()
        // When several entries have the value "0", each one overwrites collectQuestionBean, so the
        // entry visited last becomes the top-level bean.
        questionIds?.forEach { (key, value) ->
            if (TextUtils.equals("0", value)) {
                questionBean = CollectQuestionBean(key,
                                                   workId,
                                                   studentWorkId,
                                                   subject,
                                                   userId,
                                                   teacherId,
                                                   schoolIdOfApp,
                                                   workName)
                // The top bean's proof JSON goes through DataUtils.saveString, while child beans
                // get the raw qtJsonMap value.
                questionBean.proofs = DataUtils.saveString(qtJsonMap[key], null)
                // An empty or null pictureUrl leaves the bean's own pictureUrl untouched.
                if (!TextUtils.isEmpty(pictureUrl)) {
                    questionBean.pictureUrl = pictureUrl
                }
                // This variant has no TopicV1 list, so correctedUrl for both top and child beans
                // is built from an empty JSON object.
                val questionV1 = "{}"
                questionBean.correctedUrl = DataUtils.saveString(questionV1, null)
                // Null when the key is missing from userTypeMap.
                questionBean.questionUserType = userTypeMap[key]
                collectQuestionBean = questionBean
            } else if (!TextUtils.isEmpty(qtJsonMap[key])) {
                // A non-"0" entry becomes a child only when qtJsonMap holds non-empty text for it.
                // For example, questionIds {a:"0", b:"1", c:"1"} with proofs only for a and b
                // yields top bean a with one child b, and c is dropped.
                val cb =
                    CollectQuestionBean(key, workId, studentWorkId, subject, userId, teacherId, schoolIdOfApp, workName)
                val questionV1 = "{}"
                cb.correctedUrl = DataUtils.saveString(questionV1, null)
                cb.proofs = qtJsonMap[key]
                cb.questionUserType = userTypeMap[key]
                collectQuestionBeans.add(cb)
            }
        }
        // Serialized even when no children were added; the string is stored only if a top bean
        // exists.
        val children = DataUtils.saveString(GlJsonUtil.getModelToJson(collectQuestionBeans), null)
        collectQuestionBean?.children = children
        collectQuestionBean?.pictureHeight = height
        collectQuestionBean?.pictureWidth = width
        collectQuestionBean?.questionIdsString = questionIdsString
        collectQuestionBean?.playSpeed = playSpeed
        // topicLabels is set only when at least one label survives; otherwise it keeps the bean's
        // default.
        val labelBeanList = initWrongLabels(topicMap)
        if (labelBeanList.isNotEmpty()) {
            collectQuestionBean?.topicLabels = labelBeanList
        }
        AppMethodBeat.o(8030)
        return collectQuestionBean
    }

    /**
     * 错题收集构建request
     */
    override fun initCollectRequestBean(questionIds: Map<String, String>?,
                                        topicV1s: List<TopicV1>?,
                                        qtJsonMap: Map<String, String>,
                                        pictureUrl: String?,
                                        workId: String?,
                                        studentWorkId: String?,
                                        subject: Int?,
                                        teacherId: Long?,
                                        workName: String?,
                                        width: Int,
                                        height: Int,
                                        questionIdsString: String?,
                                        userTypeMap: Map<String, Int?>,
                                        playSpeed: Float?,
                                        topicMap: LinkedHashMap<String, MutableList<ILabel>>?): CollectQuestionBean? {
        // Same flow as initCollectRequestBeanV5, except that correctedUrl comes from the TopicV1
        // whose topicId equals the question key instead of an empty object.
        AppMethodBeat.i(8041)
        val schoolIdOfApp = XhStuApplication.getXhApplication().schoolIdOfApp
        val userId = XhStuApplication.getXhApplication().userId_2
        var collectQuestionBean: CollectQuestionBean? = null
        var questionBean: CollectQuestionBean
        val collectQuestionBeans: MutableList<CollectQuestionBean> = ArrayList()
        questionIds?.forEach { (key, value) ->
            if (TextUtils.equals("0", value)) {
                questionBean = CollectQuestionBean(key,
                                                   workId,
                                                   studentWorkId,
                                                   subject,
                                                   userId,
                                                   teacherId,
                                                   schoolIdOfApp,
                                                   workName)
                questionBean.proofs = DataUtils.saveString(qtJsonMap[key], null)
                if (!TextUtils.isEmpty(pictureUrl)) {
                    questionBean.pictureUrl = pictureUrl
                }
                // The loop does not stop at a match, so if several TopicV1 share the key the last
                // one wins; with no match, correctedUrl stays unset.
                topicV1s?.forEach { topicV1 ->
                    if (TextUtils.equals(topicV1.topicId, key)) {
                        questionBean.correctedUrl = DataUtils.saveString(GlJsonUtil.getModelToJson(topicV1), null)
                    }
                }
                questionBean.questionUserType = userTypeMap[key]
                collectQuestionBean = questionBean
            } else if (!TextUtils.isEmpty(qtJsonMap[key])) {
                val cb =
                    CollectQuestionBean(key, workId, studentWorkId, subject, userId, teacherId, schoolIdOfApp, workName)

                // Here proofs is assigned only inside a match, so a child whose key has no TopicV1
                // is still added but carries neither correctedUrl nor proofs. Its correctedUrl is
                // raw JSON and is not passed through saveString.
                topicV1s?.forEach { topicV1 ->
                    if (TextUtils.equals(topicV1.topicId, key)) {
                        cb.correctedUrl = GlJsonUtil.getModelToJson(topicV1)
                        cb.proofs = qtJsonMap[key]
                    }
                }
                cb.questionUserType = userTypeMap[key]
                collectQuestionBeans.add(cb)
            }
        }
        // Children are serialized only after the loop has filled in every child, so the stored
        // JSON reflects each bean's final fields.
        val children = DataUtils.saveString(GlJsonUtil.getModelToJson(collectQuestionBeans), null)
        collectQuestionBean?.children = children
        collectQuestionBean?.pictureHeight = height
        collectQuestionBean?.pictureWidth = width
        collectQuestionBean?.questionIdsString = questionIdsString
        collectQuestionBean?.playSpeed = playSpeed
        val labelBeanList = initWrongLabels(topicMap)
        if (labelBeanList.isNotEmpty()) {
            collectQuestionBean?.topicLabels = labelBeanList
        }
        AppMethodBeat.o(8041)
        return collectQuestionBean
    }

    /**
     * Flattens the label lists of topicMap, in the map's insertion order, into UploadLabelBeans
     * that hold each label's name and update time, keeping only the first 15 labels of any topic.
     * For example, topics with 20 and 3 labels give 15 + 3 = 18 beans. A null map, or topics whose
     * list Utils.isListEmpty reports empty, add nothing, so the result can be empty but is never
     * null.
     */
    fun initWrongLabels(topicMap: LinkedHashMap<String, MutableList<ILabel>>?): List<UploadLabelBean> {
        AppMethodBeat.i(8047)
        val labelBeanList = ArrayList<UploadLabelBean>()
        topicMap?.entries?.forEach {
            if (!Utils.isListEmpty(it.value)) {
                val size = it.value.size
                if (size + 0 <= 15) {
                    it.value.forEach { label ->
                        labelBeanList.add(UploadLabelBean(label.labelName, label.updateTime))
                    }
                } else {
                    // at most 15 labels per topic
                    val labels = it.value.subList(0, 15)
                    // subList is a view over the topic's own list and is only read here, to copy
                    // its first 15 labels.
                    labels.forEach { label ->
                        labelBeanList.add(UploadLabelBean(label.labelName, label.updateTime))
                    }
                }
            }
        }
        AppMethodBeat.o(8047)
        return labelBeanList
    }

    override fun collectToErrorBookModel(collectQuestionBean: CollectQuestionBean?,
                                         callback: RequestCallback<String>) {
        // Posts the bean to the wrong-collection question endpoint, handing it to setParams as it
        // is, even when null. CollectToErrorBookCallback maps one server error code to a message.
        AppMethodBeat.i(8071)
        val url = "/api/v4/pub/s/wrongCollection/question"
        HTTPRequest.of(url, HTTPRequest.RequestMethod.POST).setParams(collectQuestionBean)
            .sendRequest(CollectToErrorBookCallback(callback))
        AppMethodBeat.o(8071)
    }

    /**
     * 上传标签等信息
     */
    override fun upload(request: UploadRequest, callback: RequestCallback<String>) {
        AppMethodBeat.i(8091)
        // Posts the UploadRequest to the question extData endpoint; UploadCallback forwards the
        // outcome unchanged.
        val url = "/api/v1/inner-api/questions/extData"
        HTTPRequest.of(url, HTTPRequest.RequestMethod.POST).setParams(request)
            .sendRequest(UploadCallback(callback))
        AppMethodBeat.o(8091)
    }

    override fun deleteQuestion(questionIds: MutableList<String>, callback: RequestCallback<String>) {
        AppMethodBeat.i(8092)
        // Uses the same path as collectToErrorBookModel but with the DELETE method, so the HTTP
        // method alone selects removal.
        val userId = XhStuApplication.getXhApplication().userId_2
        var joinStr = ""
        questionIds.indices.forEach {
            joinStr = TextUtils.join(",", questionIds)
        }
        // The body is the JSON text of userId and the ids joined by commas; for example, ids [q1,
        // q2] become "q1,q2".
        val params = JSONObject()
        params.put("userId", userId)
        params.put("wrongQuestionIds", joinStr)
        val url = "/api/v4/pub/s/wrongCollection/question"
        HTTPRequest.of(url, HTTPRequest.RequestMethod.DELETE).setParams(params.toString())
            .sendRequest(DeleteQuestionCallback(callback))
        AppMethodBeat.o(8092)
    }
}

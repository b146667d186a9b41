/*
 * Provides the data model for the wrong-question book. It fetches question lists, search results
 * and subject labels from the server, and it deletes questions remotely and then locally. It also
 * reads paged and searched lists and counts from the local store through ErrorBookDbUtils. Network
 * results are handed to ErrorBookDataUtils for processing, and outcomes are reported through
 * RequestCallback. The POST list request builds its body from per-subject filters saved in
 * XHSPUtil.
 */
package com.xh.acldstu.module.errorbook.model.impl

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldstu.bean.ErrorRequestBean
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.errorbook.bean.ErrorBookDataBean
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.xh.acldstu.module.errorbook.model.IErrorQuestionListModel
import com.xh.acldstu.module.errorbook.utils.ErrorBookDataUtils
import com.xh.acldstu.module.errorbook.utils.ErrorBookDbUtils
import com.xh.acldstu.module.work.utils.ParseUtils
import com.xh.acldstu.utils.GetTimeUtil
import com.xh.xhcore.common.util.XHSPUtil
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.component.base.log.LogManager
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.impl.HttpCallbackImpl

class ErrorQuestionListModel : LibBaseRequestModel(), IErrorQuestionListModel {

    /**
     * Holds the latest list from loadNewData, loadNewSearchData or loadMoreSearchData, each of
     * which replaces it rather than appending; loadMoreData leaves it untouched. It starts empty
     * and is never set to null.
     */
    var errorBookList: List<ErrorBookQuestion> = ArrayList<ErrorBookQuestion>()

    /**
     * 利用lastUpdateTime,增量更新数据
     */
    override fun getListData(
        subject: Int?,
        isLoadToView: Boolean,
        callabck: RequestCallback<ErrorBookDataBean?>?
    ) {
        // A null subject is read as 0 here, but it is still sent as null in the subject parameter
        // below.
        val lastUpdateTime = ErrorBookDbUtils.getErrorBookLastUpdateTime(subject ?: 0)
        // The path is formatted with the constant 0, so the URL is always
        // "/api/v4/pub/s/wrongCollection/0/question".
        val url = String.format("/api/v4/pub/s/wrongCollection/%s/question", 0)

        // Only an exact 0 skips the request and goes to the log line; a null subject passes this
        // check and is requested.
        if (subject != 0) {
            getRequest(HttpRequestMethod.GET, url)
                .addParams("userId", XhStuApplication.getXhApplication().userId_2)
                .addParams("updateTime", lastUpdateTime)
                .addParams("subject", subject)
                .call(object : HttpCallbackImpl<String?>(false) {
                    override fun onSuccessData(result: String?) {
                        // An empty or null body is reported as a success carrying null, so callers
                        // must accept a null bean.
                        if (!TextUtils.isEmpty(result)) {
                            val dataBean = GlJsonUtil.getJsonToModel(
                                result,
                                object : TypeToken<ErrorBookDataBean>() {}
                            )
                            // On this path the callback is passed on to dealErrorBookListData
                            // together with isLoadToView, so that call decides when and how the
                            // caller is notified; this method does not call it directly here.
                            ErrorBookDataUtils.dealErrorBookListData(
                                isLoadToView,
                                dataBean,
                                callabck
                            )
                        } else {
                            callabck?.callbackSuccess(null)
                        }
                    }

                    override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                        // The callback receives msg before httpMsg, the reverse of this method's
                        // parameter order; every failure handler in this class does the same.
                        callabck?.callbackFail(code, msg, httpMsg)
                    }

                    override fun onSuccess(t: String?) {

                    }
                })
            return
        }

        LogManager.getInstance().writeException("错题本获取列表数据时获取subjectId为0")

    }

    override fun deleteQuestion(
        questionIds: List<String>,
        callback: RequestCallback<String?>?
    ) {

        val userId = XhStuApplication.getXhApplication().userId_2
        var ids = ""
        for (string in questionIds) {
            // Each pass rejoins the whole list, so ids ends up as one comma-joined string, for
            // example ["12","34"] gives "12,34". An empty list leaves ids as "".
            ids = TextUtils.join(",", questionIds)
        }
        getRequest(
            HttpRequestMethod.DELETE,
            "/api/v4/pub/s/wrongCollection/question"
        )
            .addParams("userId", userId)
            .addParams("wrongQuestionIds", ids)
            .call(object : HttpCallbackImpl<String?>(false) {
                override fun onSuccessData(result: String?) {
                    // Local rows are removed only after the server reports success, so a failed
                    // request leaves the local store unchanged.
                    ErrorBookDbUtils.deleteLocalErrorQuestions(questionIds)
                    callback?.callbackSuccess(result)
                }

                override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                    callback?.callbackFail(code, msg, httpMsg)
                }

                override fun onSuccess(t: String?) {

                }
            })
    }

    override fun loadMoreData(
        minCreateTime: Long,
        subject: Int?,
        callback: RequestCallback<List<ErrorBookQuestion>?>?
    ) {
        // Reads the next page from the local store only, starting from minCreateTime. The result
        // may be null and is passed to the caller as is.
        callback?.callbackSuccess(queryNewErrorBookData(minCreateTime, subject))
    }

    override fun loadNewData(
        subject: Int?,
        callback: RequestCallback<List<ErrorBookQuestion>?>?
    ) {
        // minCreateTime 0 requests the first local page. A null query result becomes an empty
        // list, so the caller always gets a non-null list.
        val newerrorBookList: List<ErrorBookQuestion> =
            queryNewErrorBookData(0, subject) ?: ArrayList()
        errorBookList = newerrorBookList
        callback?.callbackSuccess(errorBookList)
    }

    override fun loadNewSearchData(
        subject: Int?,
        callback: RequestCallback<List<ErrorBookQuestion>?>?
    ) {
        // Order 0 fetches the first page of local search data, and a null subject is read as 0.
        val newerrorBookList: List<ErrorBookQuestion> =
            querySearchData(subject ?: 0, 0) ?: ArrayList()
        errorBookList = newerrorBookList
        callback?.callbackSuccess(errorBookList)
    }

    override fun loadMoreSearchData(
        subject: Int?,
        order: Int,
        callback: RequestCallback<List<ErrorBookQuestion>?>?
    ) {
        // The list for the given order replaces errorBookList instead of being appended to it.
        val newerrorBookList: List<ErrorBookQuestion> =
            querySearchData(subject ?: 0, order) ?: ArrayList()
        errorBookList = newerrorBookList
        callback?.callbackSuccess(errorBookList)
    }


    private fun querySearchData(
        subjectId: Int,
        order: Int
    ): MutableList<ErrorBookQuestion>? {

        return ErrorBookDbUtils.getLocalSearchData(subjectId, order)
    }

    private fun queryNewErrorBookData(
        minCreateTime: Long,
        subject: Int?
    ): MutableList<ErrorBookQuestion>? {
        return ErrorBookDbUtils.getLocalErrorBookData(minCreateTime, subject ?: 0)
    }

    override fun queryAllCount(subject: Int?): Long {
        // Counts only locally stored questions for the subject, with null read as 0, and widens
        // the result to Long.
        return ErrorBookDbUtils.getLocalErrorBookAllCount(subject ?: 0).toLong()
    }

    /**
     * 获取错题本题目
     *
     * @param subject
     * @param minCreateTime
     * @param callback
     */
    override fun getListData(
        subject: Int?,
        minCreateTime: Long,
        callback: RequestCallback<ErrorBookDataBean?>?
    ) {
        // A missing or zero subject is only logged; the request still goes out, with 0 used in the
        // body.
        if (subject == null || subject == 0) {
            LogManager.getInstance().writeException("错题本获取列表数据时获取subjectId为0")
        }
        getRequest(
            HttpRequestMethod.POST,
            "/api/v4/pub/s/wrongCollection/questions"
        )
            .setParams(GlJsonUtil.getModelToJson(createBean(subject?:0, minCreateTime)))
            .call(object : HttpCallbackImpl<ErrorBookDataBean?>() {
                override fun onSuccess(t: ErrorBookDataBean?) {
                    if (t != null) {
                        // The same parsed bean is first processed with false and order 0, then
                        // handed unchanged to the caller.
                        ErrorBookDataUtils.dealErrorBookListData(
                            t, false, 0
                        )
                        callback?.callbackSuccess(t)
                    } else {
                        callback?.callbackSuccess(null)
                    }

                }

                override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                    callback?.callbackFail(code, msg, httpMsg)

                }
            })
    }


    /**
     * 获取错题本题目
     *
     * @param subject
     * @param keyword
     * @param page
     * @param size
     * @param curOrder
     * @param callback
     */
    override fun getSearchData(
        subject: Int, keyword: String?, page: Int, size: Int, curOrder: Int,
        callback: RequestCallback<ErrorBookDataBean?>?
    ) {
        val userId = XhStuApplication.getXhApplication().userId_2
        val schoolId: Int = XhStuApplication.getXhApplication().schoolIdOfApp
        // The user id appears both in the path and as the userId parameter.
        val url = String.format("/api/v4/pub/s/%s/wrongCollection/questions", userId)
        getRequest(
            HttpRequestMethod.POST, url
        )
            .addParams("userId", userId)
            .addParams("schoolId", schoolId)
            .addParams("keyword", keyword)
            .addParams("subject", subject)
            .addParams("page", page)
            .addParams("size", size)
            .call(object : HttpCallbackImpl<ErrorBookDataBean?>() {
                override fun onSuccess(t: ErrorBookDataBean?) {
                    // Unlike getListData, t is processed even when null, with true and the
                    // caller's curOrder, and is then passed on as is.
                    ErrorBookDataUtils.dealErrorBookListData(
                        t, true, curOrder
                    )
                    callback?.callbackSuccess(t)
                }

                override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                    callback?.callbackFail(code, msg, httpMsg)

                }
            })
    }


    // Builds the request body from the filters saved per subject (time range, user types, labels)
    private fun createBean(subject: Int, minCreateTime: Long): ErrorRequestBean {

        val requestBean = ErrorRequestBean()
        requestBean.createTime = minCreateTime
        requestBean.subject = subject
        requestBean.userId = XhStuApplication.getXhApplication().userId_2
        // Page size is fixed at 10 questions per request.
        requestBean.size = 10
        // The default window runs from 0 to now. It stays in place when no time choice is saved or
        // when the saved value is not "0" to "3".
        requestBean.startTime = 0
        requestBean.endTime = System.currentTimeMillis()

        // Preference keys are the subject number followed by a suffix; for example, subject 3
        // reads "3SELECT_TIME".
        val stringTime = XHSPUtil.get(subject.toString() + "SELECT_TIME", "")
        if (stringTime != null) {
            // Choices "0", "1" and "2" set only startTime from GetTimeUtil presets and keep
            // endTime at now. "3" loads a custom range saved under the LAST_START_TIME and
            // LAST_END_TIME keys.
            when (stringTime) {
                "0" -> requestBean.startTime = GetTimeUtil.getLimitMs("本周的作业")
                "1" -> requestBean.startTime = GetTimeUtil.getLimitMs("最近两周的作业")
                "2" -> requestBean.startTime = GetTimeUtil.getLimitMs("最近30天作业")
                "3" -> {
                    // The defaults are the current startTime (0) and endTime (now), so a missing
                    // saved value keeps the default window. Casting through Number accepts either
                    // an Int or a Long stored value.
                    var startTime: Any = XHSPUtil.get(
                        subject.toString() + "LAST_START_TIME",
                        requestBean.startTime
                    )
                    requestBean.startTime = (startTime as Number).toLong()
                    var endTime: Any =
                        XHSPUtil.get(subject.toString() + "LAST_END_TIME", requestBean.endTime)
                    requestBean.endTime = (endTime as Number).toLong()
                }
            }
        }

        // The saved value is a JSON array of ints; for example, "[1,2]" sets questionUserTypes to
        // [1,2]. When it is empty, the bean's own default is kept.
        val stringUserType = XHSPUtil.get(subject.toString() + "SELECT_USER_TYPE", "")
        val typeList: MutableSet<Int> = LinkedHashSet()
        if (!TextUtils.isEmpty(stringUserType)) {
            val userTypes: MutableSet<Int> = GlJsonUtil.getJsonToModel(
                stringUserType,
                object : TypeToken<MutableSet<Int>>() {}
            )
            requestBean.questionUserTypes = userTypes.toList()
        }


        val stringLable = XHSPUtil.get(subject.toString() + "LABLE_STATUS", "")
        if (!TextUtils.isEmpty(stringLable)) {
            // Parsing into a LinkedHashSet keeps JSON order and drops repeats, so "[5,5,7]" sends
            // tags [5,7].
            val labels: LinkedHashSet<Int> = GlJsonUtil.getJsonToModel(
                stringLable,
                object : TypeToken<LinkedHashSet<Int>>() {}
            )
            requestBean.tags = labels.toList()
        }
        return requestBean

    }

    override fun getSubjectLabels(
        subject: Int?,
        callback: RequestCallback<String?>?
    ) {
        val userId = XhStuApplication.getXhApplication().userId_2
        val url =
            String.format("/api/v4/pub/s/%s/subject/wrongLabel", userId)
        getRequest(
            HttpRequestMethod.GET, url
        )
            .addParams("subject", subject)
            .call(object : HttpCallbackImpl<String?>(false) {
                override fun onSuccessData(result: String?) {
                    // The raw label response is parsed by ParseUtils first and then passed
                    // unchanged to the caller.
                    ParseUtils.parseErrorBookLabel(result)
                    callback?.callbackSuccess(result)
                }

                override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                    callback?.callbackFail(code, msg, httpMsg)
                }

                override fun onSuccess(t: String?) {

                }
            })

    }
}

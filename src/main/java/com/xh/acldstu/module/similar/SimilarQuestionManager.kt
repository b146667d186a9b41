/*
 * Stores a per-work "do similar questions" state in MMKV and uses it to decide whether leaving the
 * similar-question screen needs a confirmation dialog. It also fetches recommended similar
 * questions. getSimilarQuestionIds sends the recommendation request through the caller's presenter
 * and stores the result on the params. From there, checkSimilarQuestion routes to the answering
 * screen, while getSimilarQuestion loads the full question content, filters it against the
 * recommendations and returns a flat ResourceBean list. The state written by setDoSimilarWorkType
 * is read by onExitSimilarAct and removed by onClearSimilarRecords, all under the same composite
 * work key.
 */
package com.xh.acldstu.module.similar

import android.content.Context
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.exception.request
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.R
import com.xh.acldstu.bean.QuestionAnswerBean
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.common.CommonModel
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.homework.solve.QuestionAnswer
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.xh.acldstu.module.similar.bean.DoSimilarQuestionParamsBean
import com.xh.acldstu.module.similar.bean.SimilarTopicBean
import com.xh.acldstu.module.similar.model.SimilarQuestionModel
import com.xh.acldstu.module.work.utils.TopicUtils
import com.xh.acldstu.utils.CommonUtil
import com.pribelio.component.base.baseview.IBaseActView
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.manager.MMKVCacheManager
import com.pribelio.component.base.utils.Task
import com.pribelio.component.base.wrapper.toast
import com.pribelio.widget.question.api.ApiWidgetQuestion
import kotlin.jvm.JvmStatic

object SimilarQuestionManager {

    /**
     * Created on first use and then shared by every recommendation request made through this
     * object.
     */
    private val model by lazy { SimilarQuestionModel() }

    private const val KEY_DO_SIMILAR_QUESTION_STATE = "KeyDoSimilarQuestionState"

    /**
     * Builds one cache entry per work, e.g. key "KeyDoSimilarQuestionState" and workKey "e1_w2_q3"
     * give "KeyDoSimilarQuestionState_e1_w2_q3".
     */
    private fun getKey(key: String, workKey: String): String {
        return "${key}_${workKey}"
    }

    fun setDoSimilarWorkType(workKey: String?, doType: Int) {
        // A null work key stores nothing, so a later read returns the default 0.
        workKey ?: return
        MMKVCacheManager.put(getKey(KEY_DO_SIMILAR_QUESTION_STATE, workKey), doType)
    }

    private fun clearDoSimilarWorkTypeOfLocal(workKey: String?) {
        workKey ?: return
        MMKVCacheManager.remove(getKey(KEY_DO_SIMILAR_QUESTION_STATE, workKey))
    }

    /**
     * 获取 是否退出之前再做相似题
     */
    private fun getDoSimilarWorkType(workKey: String?): Int {
        // Both a null key and a missing entry yield 0, which isDoSimilarWorkFinish treats as
        // unfinished.
        workKey ?: return 0
        return MMKVCacheManager.getInt(getKey(KEY_DO_SIMILAR_QUESTION_STATE, workKey), 0)
    }

    /**
     * 是否完成相似题
     */
    private fun isDoSimilarWorkFinish(workKey: String?): Boolean {
        val doWorkType = getDoSimilarWorkType(workKey)
        // Only the stored values 15 and 19 count as finished; every other value, including the
        // default 0, makes onExitSimilarAct show the dialog.
        return doWorkType == 15 || doWorkType == 19
    }

    /**
     * Finishing currently means removing the local state entry and nothing more.
     */
    private fun submitSimilarQuestionFinish(workKey: String?) {
        clearDoSimilarWorkTypeOfLocal(workKey)
    }

    fun onClearSimilarRecords(workKey: String?) {
        // runCatching swallows any exception thrown while clearing the local state or scheduling
        // the remote deletion, so this call never throws to the caller.
        runCatching {
            submitSimilarQuestionFinish(workKey)
            if (workKey != null) {
                // deleteData takes a set of ids, so the single work key is wrapped in a
                // one-element set.
                val workIds: MutableSet<String> = LinkedHashSet()
                workIds.add(workKey)
                // The deletion is handed to Task's executor instead of being called directly on
                // the caller's path.
                Task.getInstance().executor {
                    ApiWidgetQuestion.getInstance().stuDataService.deleteData(
                        workIds, null, true
                    )
                }
            }
        }
    }

    /**
     * 退出之前，清除相似题记录
     */
    fun onExitSimilarAct(context: Context, workKey: String?, closeBlock: () -> Unit) {
        // Finished work closes at once; otherwise closeBlock runs only from the dialog's confirm
        // button, so cancelling leaves the screen open.
        if (isDoSimilarWorkFinish(workKey)) {
            closeBlock.invoke()
            return
        }
        CommonUtil.showNoTitleTipDialog(
            context,
            R.string.clear_do_similar_question_status,
            R.string.ok, R.color.green_light,
            R.string.cancel, R.color.gray_999,
            object : BaseCustomDialog.DialogCommonListener() {
                override fun onClickConfirm() {
                    closeBlock.invoke()
                }
            })
    }

    /**
     * Every id is required, e.g. "e1", "w2", "q3" give "e1_w2_q3"; any null returns null, which
     * turns the state set, clear and read into no-ops or 0.
     */
    fun getWorkKey(
        studentExamId: String?,
        studentWorkId: String?,
        questionId: String?
    ): String? {
        studentExamId ?: return null
        studentWorkId ?: return null
        questionId ?: return null
        return "${studentExamId}_${studentWorkId}_${questionId}"
    }

    /**
     * 开启相似题作答
     */
    fun <T : IBaseActView> checkSimilarQuestion(
        presenter: BasePresenter<T>,
        context: Context?,
        params: DoSimilarQuestionParamsBean,
        successBlock: (() -> Unit)? = null,
        nothingTopicBlock: (() -> Unit)? = null) {
        // On success the filled params, now carrying the recommendation result, are routed on
        // before successBlock runs; no error block is passed, so request errors trigger nothing
        // here.
        getSimilarQuestionIds(presenter, params, {
            RouteManager.toDoSimilarQuestionWork(context, it)
            successBlock?.invoke()
        }, nothingTopicBlock)
    }

    private fun <T : IBaseActView> getSimilarQuestionIds(
        presenter: BasePresenter<T>,
        params: DoSimilarQuestionParamsBean,
        block: (DoSimilarQuestionParamsBean) -> Unit,
        nothingTopicBlock: (() -> Unit)? = null,
        errorBlock: (() -> Unit)? = null) {
        // The recommendation request falls back to the topic id when recommendQuestionId is null
        // or blank.
        val topicId = params.topicId
        // 没有推荐题目id时，使用题目id
        val recommendQuestionId =
            if (params.recommendQuestionId.isNullOrBlank()) topicId else params.recommendQuestionId
        presenter.request(
            model.getSimilarQuestionRecommend(topicId, recommendQuestionId, params.right)
        ) {
            success {
                // A null or empty list shows a toast and calls nothingTopicBlock, and block is
                // skipped; otherwise the result is written onto the caller's params object before
                // block reads it.
                if (it.questions.isNullOrEmpty()) {
                    "没有相似题推荐".toast()
                    nothingTopicBlock?.invoke()
                } else {
                    params.similarQuestionResult = it
                    block.invoke(params)
                }
            }
            // Request failures only reach the optional errorBlock; no toast is shown here.
            error {
                errorBlock?.invoke()
            }
        }
    }

    fun <T : IBaseActView> getSimilarQuestion(
        presenter: BasePresenter<T>,
        params: DoSimilarQuestionParamsBean,
        callback: RequestCallback<List<ResourceBean>>,
        nothingTopicBlock: (() -> Unit)? = null,
        errorBlock: (() -> Unit)? = null) {
        getSimilarQuestionIds(
            presenter,
            params,
            {
                // The list is non-empty here because getSimilarQuestionIds calls this block only
                // after checking it.
                val questions = it.similarQuestionResult?.questions
                val topicIds = getSimilarTopicIdsList(questions)
                getQuestionInfo(topicIds, questions, callback)
            },
            nothingTopicBlock,
            errorBlock
        )
    }

    /**
     * 获取相似题题目id,每道大题的父题目id，若没有大题，获取小题
     */
    @JvmStatic
    fun getSimilarTopicIdsList(questions: List<SimilarTopicBean>?): List<String> {
        // LinkedHashSet drops duplicates but keeps first-seen order, e.g. two sub-questions of
        // parent P followed by standalone Q give [P, Q], so each big question is fetched once.
        val questionIds: MutableSet<String> = LinkedHashSet()
        questions?.forEach { question ->
            if (TopicUtils.haveParentId(question.parentQuestionId)) {
                question.parentQuestionId?.let {
                    questionIds.add(it)
                }
            } else {
                question.questionId?.let {
                    questionIds.add(it)
                }
            }
        }
        return questionIds.toMutableList()
    }

    /**
     * 相似题推荐中包括小题的主题目id，和独立小题id,故过滤掉非推荐的小题
     *
     * @param beans 原始题目信息，包括冗余的题目
     * @param questions 推荐的题目信息，包括大题和小题
     */
    fun filterQuestions(beans: List<QuestionBean>?, questions: List<SimilarTopicBean>?): List<QuestionBean>? {
        // With no recommendations the fetched beans are returned unfiltered.
        if (questions.isNullOrEmpty()) return beans
        val recommendParentIds: MutableSet<String> = LinkedHashSet()
        val recommendQuestionIds: MutableSet<String> = LinkedHashSet()
        // Parent ids are collected only when haveParentId accepts them, while every non-null
        // questionId is recorded.
        questions.forEach { recommend ->
            recommend.parentQuestionId?.let {
                if (TopicUtils.haveParentId(it)) {
                    recommendParentIds.add(it)
                }
            }
            recommend.questionId?.let {
                recommendQuestionIds.add(it)
            }
        }
        // 相似题 原始出题
        val filterBeans = mutableListOf<QuestionBean>()
        beans?.forEach { question ->
            val questionId = question.questionId
            val children = question.child
            // 如果有小题
            if (!children.isNullOrEmpty()) {
                // 如果大题包含小题，避免小题过滤
                if (recommendQuestionIds.contains(questionId)) {
                    filterBeans.add(question)
                } else {
                    // 二级分类题目 组装小题
                    val filterChildren = mutableListOf<QuestionBean?>()
                    children.forEach { child ->
                        // 是否为推荐题
                        if (recommendQuestionIds.contains(child.questionId)) {
                            filterChildren.add(child)
                        }
                    }
                    // question.child is replaced in place even when empty; the parent is then kept
                    // only if at least one recommended child survived, e.g. P with children c1 and
                    // c2 and only c1 recommended keeps P with [c1].
                    question.child = filterChildren
                    if (filterChildren.isNotEmpty()) {
                        filterBeans.add(question)
                    }
                }
            } else if (recommendParentIds.contains(questionId) ||
                recommendQuestionIds.contains(questionId)) {
                filterBeans.add(question)
            }
        }
        return filterBeans
    }

    fun getQuestionInfo(topicIds: List<String>?,
                                questions: List<SimilarTopicBean>?,
                                callback: RequestCallback<List<ResourceBean>>) {
        // The ids built by getSimilarTopicIdsList, i.e. parent ids where present, are fetched in
        // one call, and the recommendations are then used to trim the result.
        CommonModel.getQuestionById(
            0,
            topicIds,
            object : RequestCallback<List<QuestionBean>?>() {
                override fun onSuccess(beans: List<QuestionBean>?) {
                    // Flattens the result so that each kept question is followed directly by its
                    // kept children, e.g. P, c1, then the next question.
                    val resourceBeans: MutableList<ResourceBean> = ArrayList()
                    val filterBeans = filterQuestions(beans, questions)
                    filterBeans?.forEach { bean ->
                        val resourceBean = ResourceBean()
                        resourceBean.setmQuestionInfo(copyQuestionInfo(bean))
                        val questionAnswers = mutableListOf<QuestionAnswer>()
                        copyQuestionAnswers(bean.answers, questionAnswers)
                        resourceBean.setmQuestionAnswers(questionAnswers)
                        resourceBeans.add(resourceBean)
                        val childList = bean.child
                        if (null != childList) {
                            for (childQuestionBean in childList) {
                                val childBean = ResourceBean()
                                childBean.setmQuestionInfo(copyQuestionInfo(childQuestionBean))
                                val childAnswers = mutableListOf<QuestionAnswer>()
                                copyQuestionAnswers(childQuestionBean.answers, childAnswers)
                                childBean.setmQuestionAnswers(childAnswers)
                                resourceBeans.add(childBean)
                            }
                        }
                    }
                    // Success is reported even when filtering leaves an empty list.
                    callback.callbackSuccess(resourceBeans)
                }

                // Failures are passed to the caller's callback unchanged.
                override fun onFail(code: Int, msg: String?, httpMsg: String?, tip: String?) {
                    callback.callbackFail(code, msg, httpMsg, tip)
                }
            })
    }

    /**
     * 拷贝题目相关的信息
     */
    private fun copyQuestionInfo(question: QuestionBean): QuestionPoolContentInfo {
        // isOptional and the title flag are always reset, and the stem and explanation content
        // types become 1 when the content is an image URL, otherwise 0.
        val contentInfo = QuestionPoolContentInfo()
        contentInfo.isOptional = false
        contentInfo.setIsEncrypt(question.encrypt)
        contentInfo.setIsTitle(0)
        contentInfo.subject = question.subjectId // 学科Id
        contentInfo.questionId = question.questionId
        contentInfo.parentQuestionId = question.parentId // parentId
        contentInfo.drawingUrl = question.answerUrl
        contentInfo.explainContent = question.explainContent
        contentInfo.listeningUrl = question.listeningUrl //听力文件
        contentInfo.stemContent = question.stemContent
        contentInfo.difficulty = question.difficulty // 难度
        contentInfo.errorRate = question.errorRate // 错误率
        contentInfo.explainContentType = if (question.isImageUrlByExplain()) 1 else 0
        contentInfo.questionLayoutType = question.layoutType
        contentInfo.questionSystemType = question.systemType // 试题来源
        contentInfo.questionUserType = question.userType // 用户类型
        contentInfo.stemContentType = if (question.isImageUrlByStem()) 1 else 0
        contentInfo.setTotalScores(question.score)
        return contentInfo
    }

    /**
     * 拷贝一些重要的答案信息
     */
    private fun copyQuestionAnswers(answerBean: List<QuestionAnswerBean>?, answers: MutableList<QuestionAnswer>) {
        // Null answers leave the target list as it is, so the question ends up with no answers.
        answerBean ?: return
        for (bean in answerBean) {
            val questionAnswers = QuestionAnswer()
            questionAnswers.score = bean.score
            questionAnswers.calcRulesJson = bean.calcRulesJson
            questionAnswers.answerContent = bean.content
            questionAnswers.setQuestionId(bean.questionId)
            questionAnswers.answerContentType = bean.answerContentReallyType
            questionAnswers.setIndex(bean.position)
            questionAnswers.inputType = bean.inputType
            questionAnswers.optionNum = bean.optionNum
            questionAnswers.keyboardType = bean.keyboardType
            answers.add(questionAnswers)
        }
    }


}

/*
 * Loads questions by topic id and flattens parents and their sub-questions into one list. It then
 * assigns display numbers and works out per-question flags for showing answers and lectures before
 * passing the list to the view. The flags live in two maps that the view reads through showAnswers
 * and showLecture; both return true for any id never written. Entries are only added or
 * overwritten, never cleared, so repeated loads keep entries from earlier ones.
 */
package com.xh.acldstu.module.homework.presenter.impl

import com.xh.acldlib.constants.MicroLessonSwitchEnum
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.AnswerStatusBean
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.common.CommonModel
import com.xh.acldstu.module.homework.presenter.IReviewOldQuestionPresenter
import com.xh.acldstu.module.homework.ui.IReviewOldQuestionVIew
import com.xh.acldstu.module.work.utils.TopicUtils
import com.xh.acldstu.module.work.utils.WorkMicroLessonUtil
import com.xh.xhcore.common.base.XhBasePresenter

class ReviewOldQuestionPresenter : XhBasePresenter<IReviewOldQuestionVIew>(),
    IReviewOldQuestionPresenter {
    var showAnswerStateMap: MutableMap<String, Boolean> = mutableMapOf()
        private set
    var showLectureMap: MutableMap<String, Boolean> = mutableMapOf()
        private set

    fun showAnswers(topicId: String): Boolean = showAnswerStateMap[topicId] ?: true

    fun showLecture(topicId: String): Boolean = showLectureMap[topicId] ?: true

    /**
     * @param topicIds 题目id集合，按集合的顺序转为列表
     */
    override fun getQTQuestion(topicIds: MutableSet<String>?) {
        // Copying keeps the set's iteration order; a null set still sends a request with an empty
        // list.
        val ids = mutableListOf<String>()
        topicIds?.apply {
            ids.addAll(this)
        }
        CommonModel.getQuestionById(0, ids, object : RequestCallback<List<QuestionBean>?>() {
            override fun onSuccess(e: List<QuestionBean>?) {
                super.onSuccess(e)
                if (e.isNullOrEmpty()) {
                    mView?.showToast("获取题目失败")
                } else {
                    val list = mutableListOf<QuestionBean>()
                    // Each parent is added before its descendants, and the numbering in
                    // handleLayoutType depends on that order.
                    getAllQuestionBean(list, e)
                    handleLayoutType(list, ids)
                    //答案状态
                    val answersState = AnswerStatusBean.getMoreQuestionAnswerState(ids)
                    //讲义状态
                    val lectureState = AnswerStatusBean.getMoreLectureState(ids)
                    list.forEach {
                        val questionId = it.questionId
                        if (!answersState.isNullOrEmpty()) {
                            // Only a state of exactly 1 shows answers, and an id absent from a
                            // non-empty result is stored as false. If the result is empty, the map
                            // is untouched and showAnswers falls back to true.
                            showAnswerStateMap[questionId] = answersState[questionId]?.let {
                                it == 1
                            } ?: false
                        }
                        // The lecture decision uses the answer flag just stored, or true if none
                        // was stored; a missing lecture state becomes
                        // MicroLessonSwitchEnum.DEFAULT.
                        if (!lectureState.isNullOrEmpty()) {
                            //答案状态
                            val answerState = showAnswerStateMap[questionId] ?: true
                            //讲义状态
                            val state = lectureState[questionId]
                                ?: MicroLessonSwitchEnum.DEFAULT.value
                            //是否显示讲义
                            val showLecture = WorkMicroLessonUtil.showMicroLesson(
                                null, state, answerState
                            )
                            showLectureMap[questionId] = showLecture
                        }
                    }
                    mView?.renderQTQuestion(list)
                }
            }

            override fun onFail(messages: Array<String>) {
                super.onFail(messages)
                mView?.requestFailed(*messages)
            }
        })
    }

    /**
     * 处理题目布局，子题顺序类型，解析是否显示选择小题
     * @param questionBeans 如果存在子题，包含的子题
     * @param ids 题号集合的顺序
     */
    private fun handleLayoutType(
        questionBeans: MutableList<QuestionBean>,
        ids: MutableList<String>
    ) {
        // Only top-level questions are keyed here, so a child finds its parent only if that parent
        // came in the same batch.
        val map = mutableMapOf<String, QuestionBean>()//父题
        questionBeans.filter {
            !it.haveParentId()
        }.forEach {
            map[it.questionId] = it
        }
        //处理小题布局类型和父题设置是否显示选择小题是否显示
        questionBeans.filter {
            it.haveParentId()
        }.forEach {
            // A child whose parent is absent gets layoutType 1 and no select flag.
            it.layoutType = map[it.parentId]?.layoutType ?: 1
            it.isParentIsShowSelectSonQuestion =
                map[it.parentId]?.isShowSelectSonQuestion ?: false
        }
        // One counter runs over the whole flattened list. Example: a parent without the select
        // flag gets 1, and its two children, whose parent flag is false, get 2 and 3.
        var index = 0
        questionBeans.forEach {
            if (it.haveParentId()) {    //子题
                if (it.isParentIsShowSelectSonQuestion) {   //可以显示选择小题，序号是子题题号，序号不绘制不加1（子题的小题）
                    if (!TopicUtils.isChildQuestionLayout(it.layoutType)) {
                        //排序（子题，小题）
                        index++
                        it.num = index.toString()
                    }
                } else {   //不可以显示选择小题，序号是题号,序号加1（子题的小题）
                    index++
                    it.num = index.toString()
                }
            } else {    //父题
                if (it.isShowSelectSonQuestion) { //可以显示选择小题
                    if (TopicUtils.isChildQuestionLayout(it.layoutType)) {  //序号是题号，序号加1（自己的小题）
                        index++
                        it.num = index.toString()
                    }
                } else {   //不可以显示选择小题，序号是题号,序号加1（父题）
                    index++
                    it.num = index.toString()
                }
            }
        }
        //对子题的小题进行特殊处理（每次都自增1）
        val lStringListMap = HashMap<String, MutableList<QuestionBean>>()
        // Children with a child-question layout are grouped by parent and renumbered from 1,
        // overwriting any number set above; three such children become 1, 2, 3.
        questionBeans.forEach {
            if (TopicUtils.haveParentId(it.parentId) && TopicUtils.isChildQuestionLayout(
                    it.layoutType
                )
            ) {
                // The let handles the nullable parentId when creating a parent's bucket on first
                // sight.
                if (lStringListMap[it.parentId] == null) {
                    it.parentId?.let { parentId ->
                        lStringListMap[parentId] = mutableListOf()
                    }
                }
                lStringListMap[it.parentId]?.add(it)
            }
        }
        lStringListMap.values.forEach {
            var sonSonNumIndex = 0
            it.forEach { sonSon ->
                sonSonNumIndex++
                sonSon.num = sonSonNumIndex.toString()
            }
        }
    }

    /**
     * 获取全部题目
     * @param questionBeans 源题目集合，如果存在子题，包含的子题
     * @param t 题目集合
     */
    private fun getAllQuestionBean(
        questionBeans: MutableList<QuestionBean>,
        t: List<QuestionBean>
    ) {
        // Recursion is depth-first and descends only into beans not marked isChildQuestion that
        // have a child list.
        t.forEach {
            questionBeans.add(it)
            if (!it.isChildQuestion && it.child != null) {
                getAllQuestionBean(questionBeans, it.child!!)
            }
        }
    }
}

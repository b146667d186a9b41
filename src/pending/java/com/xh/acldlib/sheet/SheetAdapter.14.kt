package com.xh.acldlib.sheet

import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.dialog.InputRightAnswerDialog
import com.xh.acldlib.sheet.helper.SheetQuestionNumHelper
import com.xh.acldlib.sheet.holder.CompletionKeyboardHolder
import com.pribelio.component.base.BaseApplication
import com.pribelio.component.base.consts.ClientTypeEnum
import com.pribelio.component.base.utils.LogUtils

class SheetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        IInternalCallback {

    companion object

    /*答题卡ui变化响应监听者*/
    private var mSheetCallback: SheetCallback? = null

    /*是否有改变*/
    var mSheetChanged = false

    /*解析内容*/
    private val sheetParsing = mutableMapOf<String, SheetParsingBean>()

    /*日志标签*/
    val tag: String = "SheetAdapter"

    /*艺术题，按题下标*/
    private val mArtsQuestionMap = mutableMapOf<Int, SheetCombinationBean>()

    /*艺术录音题，按题下标*/
    private val mRecordingQuestionMap = mutableMapOf<Int, SheetCombinationBean>()

    private var mSourceTitleList: List<SheetTitleBean>? = null

    /*获取指定大小题*/
    private fun getQuestionIndexes(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?): Set<Int>? {
        // Null means there is no source data. When nothing matches, the result is an empty set,
        // not null.
        if (mSourceTitleList.isNullOrEmpty()) return null
        // A linked set keeps key-derived indexes ahead of title-derived ones and drops repeats.
        val questionIndexes = linkedSetOf<Int>() //所有指定大小题，下标
        questionIdSet?.forEach {
            val questionIndex = SheetQuestionBean.getQuestionIndexByKey(it)
            // A key whose question index cannot be read comes back as -1 and is skipped.
            if (questionIndex > -1) {
                questionIndexes.add(questionIndex)
            }
        }
        if (!titleIndexSet.isNullOrEmpty()) {
            //指定区域题
            mSourceTitleList?.forEach { titleBean: SheetTitleBean ->
                //指定大小区域
                if (titleIndexSet.contains(titleBean.titleIndex)) {
                    val questionIndexSet = titleBean.questionIndexSet
                    if (!questionIndexSet.isNullOrEmpty()) {
                        questionIndexes.addAll(questionIndexSet) //区域题下标
                    }
                }
            }
        }
        return questionIndexes
    }

    /**
     * 移动题所在大题
     */
    fun moveQuestionToTitle(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, toTitleId: Int) {
        // Questions are removed from every title, the target included, before being appended, so
        // the target is never left missing them. A question already in the target moves to its
        // end.
        val dataList = mSourceTitleList ?: return //无数据-不操作
        val toTitle = dataList.firstOrNull {
            it.titleIndex == toTitleId
        } ?: return  //目标大题
        val questionList = ArrayList<SheetQuestionBean>() //移动的题目列表
        //区域内所有大题
        titleIndexSet?.forEach {
            val curTitle = dataList.firstOrNull { curTitle -> curTitle.titleIndex == it }
            val data = curTitle?.questionBeen
            if (!data.isNullOrEmpty()) {
                questionList.addAll(data)
            }
        }
        //指定题
        if (!questionIdSet.isNullOrEmpty()) {
            dataList.forEach { curTitle: SheetTitleBean ->
                val curQuestionList = curTitle.questionBeen ?: return@forEach
                curQuestionList.forEach { curQuestion: SheetQuestionBean ->
                    val curQuestionId = curQuestion.oneKeyWith
                    val needMove = questionIdSet.any {
                        // A requested key selects a question when the key starts with that
                        // question's oneKeyWith, so several keys can pick the same question.
                        it.startsWith(curQuestionId)
                    }
                    if (needMove) {
                        questionList.add(curQuestion)
                    }
                }
            }
        }
        //从原大题中移除
        dataList.forEach { curTitle: SheetTitleBean ->
            val curQuestionList = curTitle.questionBeen
            // removeAll uses the beans' equality, so one matching bean removes every equal entry
            // from each title.
            curQuestionList?.removeAll(questionList)
        }

        //移动到目标大题内
        toTitle.appendQuestionBeen(questionList)
        //重新计算大题类型
        toTitle.autoCheckSystemType()
        //重新排序
        SheetTools.resetIndex(mSourceTitleList)
        refreshWithChanged()
    }

    /*获取指定大小题*/
    fun getQuestion(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?):
            List<SheetQuestionBean>? {
        val questionKey = getQuestionKey(titleIndexSet, questionIdSet)
                ?: return null
        val questions = arrayListOf<SheetQuestionBean>()
        // Results follow the source title order, not the order of the requested keys.
        mSourceTitleList?.forEach { curTitle: SheetTitleBean ->
            val questionBeen = curTitle.questionBeen ?: return@forEach
            questionBeen.forEach { question: SheetQuestionBean ->
                if (questionKey.contains(question.id)) {
                    questions.add(question)
                }
            }
        }
        return questions
    }

    /*获取指定大小题对应key*/
    private fun getQuestionKey(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?): Set<String>? {
        if (mSourceTitleList.isNullOrEmpty()) return null
        val questionIds = linkedSetOf<String>() //视为界面上一题
        questionIdSet?.let {
            questionIds.addAll(it)
        }
        if (!titleIndexSet.isNullOrEmpty()) {
            //指定大题，内的所有小题
            mSourceTitleList?.forEach { titleBean: SheetTitleBean ->
                //指定大小大题
                if (titleIndexSet.contains(titleBean.titleIndex)) {
                    titleBean.questionBeen?.forEach { curQuestionBean ->
                        val id = curQuestionBean.id
                        questionIds.add(id)
                    }
                }
            }
        }
        return questionIds
    }

    /*获取指定大小题里小题*/
    private fun getQuestionIndexesKeys(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?)
            : Map<Int, MutableList<String>>? {
        if (mSourceTitleList.isNullOrEmpty()) return null
        //小题下标，视为界面上一题
        val questionMap = mutableMapOf<Int, MutableList<String>>()
        questionIdSet?.forEach {
            val questionIndex = SheetQuestionBean.getQuestionIndexByKey(it)
            if (questionIndex > -1) {
                val indexMap = questionMap[questionIndex]
                        ?: ArrayList<String>()
                indexMap.add(it)
                questionMap[questionIndex] = indexMap
            }
        }
        if (!titleIndexSet.isNullOrEmpty()) {
            //指定大题，内的所有小题
            mSourceTitleList?.forEach { titleBean: SheetTitleBean ->
                //指定大小区域
                if (titleIndexSet.contains(titleBean.titleIndex)) {
                    titleBean.questionBeen?.forEach { curQuestionBean ->
                        val questionIndex = curQuestionBean.questionIndex
                        val indexMap = questionMap[questionIndex]
                                ?: ArrayList<String>()
                        val id = curQuestionBean.id
                        indexMap.add(id)
                        questionMap[questionIndex] = indexMap
                    }
                }
            }
        }
        return questionMap
    }

    /*获取指定大小题里小题*/
    private fun getQuestionIdsIndexes(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?): Set<String>? {
        if (mSourceTitleList.isNullOrEmpty()) return null
        val questionIds = linkedSetOf<String>() //视为界面上一题
        questionIdSet?.let {
            questionIds.addAll(it)
        }
        if (!titleIndexSet.isNullOrEmpty()) {
            //指定大题，内的所有小题
            mSourceTitleList?.forEach { titleBean: SheetTitleBean ->
                //指定大小区域
                if (titleIndexSet.contains(titleBean.titleIndex)) {
                    titleBean.questionBeen?.forEach { curQuestionBean ->
                        val id = curQuestionBean.id
                        questionIds.add(id)
                    }
                }
            }
        }
        return questionIds
    }

    /**
     * 设置艺术题总分
     */
    fun setArtsTotalScore(map: Map<Int, Long>) {
        // An empty map leaves the sheet untouched and triggers no refresh.
        if (map.isEmpty()) return
        map.forEach { (index, curScore) ->
            //当前题
            val question = mArtsQuestionMap[index] ?: return@forEach
            question.totalScore = curScore
        }
        refreshWithChanged()
    }

    fun setRecordingTotalScore(map: Map<Int, Long>) {
        if (map.isEmpty()) return
        map.forEach { (index, curScore) ->
            //当前题
            val question = mRecordingQuestionMap[index] ?: return@forEach
            question.totalScore = curScore
        }
        refreshWithChanged()
    }

    override val sheetCallback: SheetCallback?
        get() = mSheetCallback

    /**
     * 改变答案：老师端跳转输入页，其余弹窗输入
     */
    override fun showChangeAnswerDialog(mBean: SheetQuestionBean, position: Int, holder: CompletionKeyboardHolder) {
        // Without a view context no input is shown and nothing changes.
        val context = sheetCallback?.viewContext ?: return
        val answerList = mBean.answerList
        val questionFullNum = SheetQuestionNumHelper.getQuestionFullNumByShowDialog(mBean)
        // Teachers edit on a separate input page; every other client uses a dialog.
        if (BaseApplication.application.clientType == ClientTypeEnum.TEACHER) {
            InputRightAnswerAct.toInputRightAnswerAct(context, questionFullNum, answerList, true,
                    object : InputRightAnswerAct.OnRightAnswerChangedListener {
                        override fun onRightAnswerChanged(answer: String, isChanged: Boolean) {
                            mBean.answer = answer
                            val newAnswer = mBean.answerListText
                            LogUtils.d(tag, "老师答案：$newAnswer")
                            //有变化
                            if (isChanged && holder.needReload(newAnswer)) {
                                notifyDataSetChanged()
                            } else {
                                notifyItemChanged(position, AnswerUpdate(newAnswer))
                            }
                            // The sheet is marked changed even when the listener reports no
                            // change.
                            mSheetChanged = true
                        }
                    })
        } else {
            InputRightAnswerDialog.newInstance(context, questionFullNum, answerList) { answer, isChanged ->
                mBean.answer = answer
                val newAnswer = mBean.answerListText
                LogUtils.d(tag, "老师答案：$newAnswer")
                //有变化
                if (isChanged && holder.needReload(newAnswer)) {
                    notifyDataSetChanged()
                } else {
                    notifyItemChanged(position, AnswerUpdate(newAnswer))
                }
                mSheetChanged = true
            }
        }
    }

    /*移除解析*/
    fun notifySheetParsingByRemove(bean: SheetParsingBean) {
        // Removing a missing entry does nothing to the map, yet the row is still refreshed and the
        // sheet marked changed.
        sheetParsing.remove(bean.safeQuestionId)
        notifySheetParsingByQuestionId(bean.safeQuestionId)
        mSheetChanged = true
    }

    /*更新解析*/
    fun notifySheetParsing(bean: SheetParsingBean) {
        // One parsing entry is kept per question id; a newer bean replaces the older one.
        sheetParsing[bean.safeQuestionId] = bean
        notifySheetParsingByQuestionId(bean.safeQuestionId)
        mSheetChanged = true
    }

    private fun notifySheetParsingByQuestionId(questionId: String?) {
        // A null id has no row to refresh, so the call returns before marking anything.
        if (questionId == null) return
        notifyItemChangedByQuestionId(questionId, "PAYLOAD_PARSING")
        mSheetChanged = true
    }

    /**
     * Partial-bind payload carrying only the new answer text, so the holder can update without a
     * full rebind.
     */
    data class AnswerUpdate(val answer: String)
}

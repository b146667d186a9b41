package com.xh.acldlib.sheet

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.ItemBean
import com.xh.acldlib.sheet.bean.SheetCombinationBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene

class SheetAdapter : IInternalCallback, RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mColumn: Int
    private val mSheetScene: SheetScene
    private var mShowAnswer: Boolean = false
    val isEmendOpen: Boolean//订正是否开放
    val isNeedEmend: Boolean//订正是否必填
    private var mDataList: MutableList<ItemBean>? = null
    private val mArtsQuestionMap = mutableMapOf<Int, SheetCombinationBean>()
    private val mRecordingQuestionMap = mutableMapOf<Int, SheetCombinationBean>()
    private val emendMap = HashMap<Int, List<String>>()//用于存放订正内容的集合，这里利用header为Key
    private val reviseMap = HashMap<String, Int>()//题目key对应的订正header位置

    /**
     * Returns how many grid columns the row at position takes. Title, revise, tools and
     * arts-completion rows take the full mColumn; grouped choice and judge rows take the widest
     * child span but at least mColumn / 3; single-question rows use their own span. An
     * out-of-range position or empty data gives 0.
     */
    fun getSpan(position: Int): Int {
        AppMethodBeat.i(103232)
        if (position >= 0 && mDataList != null && mDataList!!.size > 0 && position < mDataList!!.size) {
            val itemBean = mDataList!![position]
            if (itemBean.type == ItemBean.Type.SHEET_TITLE || itemBean.type == ItemBean.Type.SHEET_TEXT_REVISE ||
                    itemBean.type == ItemBean.Type.SHEET_CORRECT_TOOLS || itemBean.type == ItemBean.Type.COMPLETION_ARTS ||
                    itemBean.type == ItemBean.Type.SHEET_REVISE
            ) {
                val result = mColumn
                AppMethodBeat.o(103232)
                return result
            } else if (itemBean.type == ItemBean.Type.SHEET_CHOICE || itemBean.type == ItemBean.Type.SHEET_JUDGE_QUESTION || itemBean.type == ItemBean.Type.CHOICE_JUDGE) {
                if (itemBean.data is MutableList<*>) {
                    // Integer division sets the floor. For example, mColumn 10 gives 3, and a
                    // child with span 5 raises the result to 5.
                    var result = mColumn / 3
                    val itemBeans = (itemBean.data as MutableList<*>)
                    for (o in itemBeans) {
                        if (o is SheetQuestionBean) {
                            if (o.span > result)
                                result = o.span
                        }
                    }
                    AppMethodBeat.o(103232)
                    return result
                }
            } else if (itemBean.data is SheetQuestionBean) {
                val result = (itemBean.data as SheetQuestionBean).span
                AppMethodBeat.o(103232)
                return result
            }
            val result = mColumn
            AppMethodBeat.o(103232)
            return result
        }
        AppMethodBeat.o(103232)
        return 0
    }

    /**
     * The first pass collects ARTS and RECORDING items by questionIndex, so the second pass can
     * emit every member of a group at the spot where the group first appears.
     */
    private fun questionPackage(sonQuestionBeen: List<SheetQuestionBean>) {//组装题目
        AppMethodBeat.i(103228)
        for (item in sonQuestionBeen) {
            if (item.questionType == SheetQuestionType.ARTS) {
                var mBean = mArtsQuestionMap[item.questionIndex]
                if (mBean == null || mBean.lists == null) {
                    mBean = SheetCombinationBean()
                    mBean.lists = ArrayList()
                }
                mBean.lists!!.add(item)
                mArtsQuestionMap[item.questionIndex] = mBean
            } else if (item.questionType == SheetQuestionType.RECORDING) {
                var mBean = mRecordingQuestionMap[item.questionIndex]
                if (mBean == null || mBean.lists == null) {
                    mBean = SheetCombinationBean()
                    mBean.lists = ArrayList()
                }
                mBean.lists!!.add(item)
                mRecordingQuestionMap[item.questionIndex] = mBean
            }
        }
        var mChoiceList: MutableList<SheetQuestionBean>? = null   //选择题集合
        var mJudgeList: MutableList<SheetQuestionBean>? = null     //选择判断集合
        var mJudgeResultList: MutableList<SheetQuestionBean>? = null     //判断题集合
        for (item in sonQuestionBeen) {
            val questionIndex = item.questionIndex
            val sonIndex = item.sonIndex
            val threeIndex = item.threeIndex
            val fourIndex = item.fourIndex
            var floorMap = mSpaceCountMap[questionIndex] ?: mutableMapOf()
            mSpaceCountMap[questionIndex] = floorMap
            var sonFloorMap = floorMap[sonIndex] ?: mutableMapOf()
            floorMap[sonIndex] = sonFloorMap
            var threeFloorMap = sonFloorMap[sonIndex] ?: mutableMapOf()
            sonFloorMap[sonIndex] = threeFloorMap
            var fourFloorMap = threeFloorMap[fourIndex] ?: 0
            fourFloorMap += 1
            threeFloorMap[fourIndex] = fourFloorMap
            if (item.type == SheetQuestionType.CHOICE_SINGLE || item.type == SheetQuestionType.CHOICE_MULTI) {//选择题
                if (mChoiceList == null)
                    mChoiceList = ArrayList()
                else if (mChoiceList.size >= 5) {
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_CHOICE, mChoiceList))
                    mChoiceList = ArrayList()
                }
                mChoiceList.add(item)
            } else if (item.type == SheetQuestionType.JUDGE_RESULT) {//判断题
                if (mJudgeResultList == null)
                    mJudgeResultList = ArrayList()
                else if (mJudgeResultList.size >= 5) {
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_JUDGE_QUESTION, mJudgeResultList))
                    mJudgeResultList = ArrayList()
                }
                mJudgeResultList.add(item)
            } else if (item.type == SheetQuestionType.CHOICE_JUDGE) {//选择判断
                if (mJudgeList == null)
                    mJudgeList = ArrayList()
                else if (mJudgeList.size >= 5) {
                    mDataList!!.add(ItemBean(ItemBean.Type.CHOICE_JUDGE, mJudgeList))
                    mJudgeList = ArrayList()
                }
                mJudgeList.add(item)
            } else {
                // Any ungrouped item first flushes the pending choice and judge-result rows, so
                // those rows come before it in the list. mJudgeList is not flushed here; it is
                // only emitted after the loop.
                if (mChoiceList != null && mChoiceList.size > 0) {
                    //选择题不足五个，吧最后的选择题装入集合
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_CHOICE, mChoiceList))
                    mChoiceList = ArrayList()
                }
                if (mJudgeResultList != null && mJudgeResultList.size > 0) {
                    //判断题不足五个，吧最后的判断题装入集合
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_JUDGE_QUESTION, mJudgeResultList))
                    mJudgeResultList = ArrayList()
                }
                if (item.type == SheetQuestionType.COMPLETION_KEYBOARD) {
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_COMPLETION_KEYBOARD, item))
                } else if (item.type == SheetQuestionType.COMPLETION_ARTS) {
                    mDataList!!.add(ItemBean(ItemBean.Type.COMPLETION_ARTS, item))
                } else if (item.type == SheetQuestionType.COMPLETION_WRITE) {
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_COMPLETION_WRITE, item))
                } else if (item.type == SheetQuestionType.ARTS) {
                    val mBean = mArtsQuestionMap[item.questionIndex]
                    // isAdd makes each ARTS group emit once, although every member of the group
                    // reaches this branch.
                    if (mBean != null && !mBean.isAdd) {
                        //写作题纠错下移开关
                        if (!isSupportCorrectionSmallTopic())
                            mBean.handData()
                        mBean.lists?.forEach {
                            if (it.sonIndex == 0) {
                                // The first sub-question gets no spacer. Its key maps to the index
                                // where its own row is about to be added.
                                reviseMap[it.key] = if (mDataList == null) 0 else mDataList!!.size
                            } else {
                                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_SPACE, it))//间隔view
                            }
                            mDataList!!.add(ItemBean(ItemBean.Type.SHEET_ARTS, it))
                            // An answer row is added only when there is an answer, the item is not
                            // isDoNot, answers are shown, and the scene is one of the three
                            // listed.
                            if ((it.teaAnswerPhotos != null || !TextUtils.isEmpty(it.answer)) && !it.isDoNot && mShowAnswer && (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll || mSheetScene == SheetScene.lookWork))
                                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_ARTS_ANSWER, it))//答案
                        }
                        mBean.isAdd = true
                    }
                } else if (item.type == SheetQuestionType.RECORDING) {
                    val mBean = mRecordingQuestionMap[item.questionIndex]
                    if (mBean != null && !mBean.isAdd) {
                        mBean.lists?.forEach {
                            if (it.sonIndex == 0) {
                                reviseMap[it.key] = if (mDataList == null) 0 else mDataList!!.size
                            } else {
                                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_SPACE, it))//间隔view
                            }
                            mDataList!!.add(ItemBean(ItemBean.Type.SHEET_RECORDING, it))
                            if (it.recordingAudioAnswerBean != null && !it.isDoNot && mShowAnswer && (mSheetScene == SheetScene.singleCorrect || mSheetScene == SheetScene.singleFullRoll || mSheetScene == SheetScene.lookWork))
                                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_RECORDING_ANSWER, it))//答案
                        }
                        mBean.isAdd = true
                    }
                }
            }
        }
        // Rows still pending after the loop are emitted in the order choice, choice-judge,
        // judge-result.
        if (mChoiceList != null && mChoiceList.size > 0)
            mDataList!!.add(ItemBean(ItemBean.Type.SHEET_CHOICE, mChoiceList))
        if (mJudgeList != null && mJudgeList.size > 0)
            mDataList!!.add(ItemBean(ItemBean.Type.CHOICE_JUDGE, mJudgeList))
        if (mJudgeResultList != null && mJudgeResultList.size > 0)
            mDataList!!.add(ItemBean(ItemBean.Type.SHEET_JUDGE_QUESTION, mJudgeResultList))
        AppMethodBeat.o(103228)
    }

    /**
     * ARTS and RECORDING map to their answer row types, not their question rows. Any type not
     * listed falls back to SHEET_CHOICE.
     */
    private fun convertItemTypeByQuestion(question: SheetQuestionBean): ItemBean.Type {//问题型转换成item类型
        AppMethodBeat.i(103229)
        val result = when (question.type) {
            SheetQuestionType.CHOICE_SINGLE -> ItemBean.Type.SHEET_CHOICE
            SheetQuestionType.CHOICE_MULTI -> ItemBean.Type.SHEET_CHOICE
            SheetQuestionType.JUDGE_RESULT -> ItemBean.Type.SHEET_JUDGE_QUESTION
            SheetQuestionType.CHOICE_JUDGE -> ItemBean.Type.CHOICE_JUDGE
            SheetQuestionType.COMPLETION_KEYBOARD -> ItemBean.Type.SHEET_COMPLETION_KEYBOARD
            SheetQuestionType.COMPLETION_ARTS -> ItemBean.Type.COMPLETION_ARTS
            SheetQuestionType.COMPLETION_WRITE -> ItemBean.Type.SHEET_COMPLETION_WRITE
            SheetQuestionType.ARTS -> ItemBean.Type.SHEET_ARTS_ANSWER
            SheetQuestionType.RECORDING -> ItemBean.Type.SHEET_RECORDING_ANSWER
            else -> ItemBean.Type.SHEET_CHOICE
        }
        AppMethodBeat.o(103229)
        return result
    }

    /**
     * One SHEET_TEXT_ANSWER header is added before the first keyboard or write item. Only items
     * with a non-empty answer get an answer row.
     */
    private fun answerItemPackage(sonQuestionBeen: List<SheetQuestionBean>) {//组装填空题答案
        AppMethodBeat.i(103230)
        val positionStart = mDataList!!.size
        var hasBooleanAnswer = false
        for (item in sonQuestionBeen) {
            if (item.type == SheetQuestionType.COMPLETION_KEYBOARD || item.type == SheetQuestionType.COMPLETION_WRITE) {
                if (!hasBooleanAnswer) {
                    hasBooleanAnswer = true
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_TEXT_ANSWER, ""))
                }
                if (!TextUtils.isEmpty(item.answer)) {
                    if (item.type == SheetQuestionType.COMPLETION_KEYBOARD)
                        mDataList!!.add(ItemBean(ItemBean.Type.SHEET_COMPLETION_KEYBOARD_ANSWER, item))
                    else if (item.type == SheetQuestionType.COMPLETION_WRITE)
                        mDataList!!.add(ItemBean(ItemBean.Type.SHEET_COMPLETION_WRITE_ANSWER, item))
                }
            }
        }
        // If only the header was added, it is removed. For example, positionStart 10 with a size
        // of 11 means no answers, so index 10 is dropped.
        if (mDataList!!.size == positionStart + 1) {//此时没有答案
            mDataList!!.removeAt(positionStart)
        }
        AppMethodBeat.o(103230)
    }

    /**
     * positionStart is the index the SHEET_TEXT_REVISE header takes. It also serves as the
     * emendMap key and as the reviseMap target for every listed question.
     */
    private fun reviseItemPackage(sonQuestionBeen: List<SheetQuestionBean>) {//组装纠错内容
        AppMethodBeat.i(103231)
        var flag = false
        val positionStart = if (mDataList == null) 0 else mDataList!!.size
        val mList: MutableList<String> = ArrayList()
        for (item in sonQuestionBeen) {//遍历每一次问答
            if (item.isDoNot)
                continue
            // Right answers and isDoNot items get no revise row.
            if (item.judgeResult != JudgeResult.RIGHT) {//错题才会有订正框
                if (mSheetScene == SheetScene.singleCorrect && item.stuRevise.isNullOrBlank()) {
                    continue//批改场景下未订正的题目不显示
                }
                if (!flag) {
                    flag = true
                    mDataList!!.add(ItemBean(ItemBean.Type.SHEET_TEXT_REVISE, positionStart))
                }
                mDataList!!.add(ItemBean(ItemBean.Type.SHEET_REVISE, item))
                if (isEmendOpen) {
                    reviseMap[item.key] = positionStart
                    // When revision is required, questions already revised are left out of mList,
                    // so the list holds only keys that still need writing.
                    if (isNeedEmend && !item.stuRevise.isNullOrBlank()) {
                        continue
                    }
                    mList.add(item.key)//快速定位书写情况
                } else {
                    mList.add(item.key)//快速定位书写情况
                }
            }
        }
        // emendMap gets an entry only when at least one revise row was added.
        if (flag)
            emendMap[positionStart] = mList
        AppMethodBeat.o(103231)
    }

    /**
     * A position at or past the end of the data gives type 0.
     */
    override fun getItemViewType(position: Int): Int {
        AppMethodBeat.i(103233)
        val result = if ((mDataList?.size ?: 0) > position) mDataList!![position].type.value else 0
        AppMethodBeat.o(103233)
        return result
    }

}

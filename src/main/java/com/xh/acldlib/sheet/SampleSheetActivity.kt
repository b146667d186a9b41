/*
 * Demo screen for the answer-sheet RecyclerView. It loads a SheetBean stored as JSON in
 * preferences and passes it to SheetHelper.setData with a scene, and its buttons switch among the
 * edit, doWork, allCorrect, singleCorrect and lookWork scenes. The fields sheetBean and
 * workDataSet are shared state: read and fast-create replace sheetBean, write pulls both back from
 * the view, and every scene switch passes whatever they hold at that moment. Events from the
 * view's callback are only logged.
 */
package com.xh.acldlib.sheet

import android.app.Activity
import android.graphics.Point
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.xh.acldlib.R
import com.xh.acldlib.sheet.bean.SheetAnswerBean
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetParsingCwpBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.xhcore.common.util.XHSPUtil
import com.pribelio.component.base.utils.LogUtils
import kotlinx.android.synthetic.main.activity_sample_sheet.*

class SampleSheetActivity : Activity(), View.OnClickListener {

    // Set as the sheetId of every generated sheet, and written onto the current sheet again before
    // the all-correct scene is shown.
    private val testSheetId = "testSheetId"
    private var sheetBean: SheetBean? = null
    // Starts null and is set only by printData, so every setData call before the write button is
    // pressed receives null here.
    private var workDataSet: Set<SheetWorkData>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sample_sheet)
        btnWrite.setOnClickListener(this)
        btnRead.setOnClickListener(this)
        btnFastCreate.setOnClickListener(this)
        btnEdit.setOnClickListener(this)
        btnDoWork.setOnClickListener(this)
        btnAllCorrect.setOnClickListener(this)
        btnSingleCorrect.setOnClickListener(this)
        btnLookWork.setOnClickListener(this)
        btnLookDiff.setOnClickListener(this)
        // The paints view is attached before the first setData call at the end of onCreate.
        sheetRecyclerView.paintsView = paintsView
        sheetRecyclerView.callback = object : SheetCallback() {
            override fun onTitleMoreClick(view: View, title: SheetTitleBean) {
                LogUtils.i(SampleSheetActivity::class.java,
                        "【onTitleMoreClick】titleIndex:${title.titleIndex} systemType:${title.systemType}  titleName:${title.titleName}")
            }

            override fun onQuestionLongClick(view: View, questionId: String, systemType: SheetQuestionType, score: Long, optionNum: Int,
                                             checkScore: Long, halfRules: Int?, errorRules: Int?,
                                             deductScore: Long?, unansweredScore: Long?,
                                             parsingBean: SheetParsingBean?, cwp: SheetParsingCwpBean?) {
                LogUtils.i(SampleSheetActivity::class.java,
                        "【onQuestionLongClick】questionId:$questionId systemType:$systemType  score:$score  optionNum:$optionNum")
                // Coordinates are logged only when the view's tag is a Point; any other tag, or
                // none, skips the log.
                if (view.tag is Point) {
                    (view.tag as Point).let {
                        LogUtils.i(SampleSheetActivity::class.java, "长按的坐标 x:${it.x} y:${it.y}")
                    }
                }
            }

            override fun onEditSelectChange(titleIndexSet: Set<Int>?, questionIdSet: Set<String>?, levelSet: Set<Int>?, type: SheetQuestionType, count: Int, isHaveMultiChoice: Boolean) {
                LogUtils.i(SampleSheetActivity::class.java,
                        "【onEditSelectChange】titleIndexSet:${titleIndexSet} questionIdSet:${questionIdSet}  type:$type  count:$count")
            }

            override fun onAllCorrectItemClickListener(view: View, width: Int, height: Int, questionIndex: Int, sonIndex: Int, threeIndex: Int, fourIndex: Int) {
                LogUtils.i(SampleSheetActivity::class.java,
                        "【onAllCorrectItemClickListener】 width${width} height${height} questionIndex:${questionIndex} sonIndex:${sonIndex} threeIndex:${threeIndex}")
            }

            // A null score is ignored. The value is divided with integer division, so 25000 is
            // logged as 2.
            override fun onTotalScoreChangeListener(newScore: Long?) {
                newScore?.let {
                    LogUtils.i(SampleSheetActivity::class.java,
                            "【onTotalScoreChangeListener】newScore:${it / 10000L}")
                }
            }

            override fun onChoiceMoreClickListener(view: View, stuReply: String) {
                LogUtils.i(SampleSheetActivity::class.java,
                        "【onChoiceMoreClickListener】stuReply:${stuReply}")
            }

        }

        // sheetBean may be null here if nothing usable is stored under the key, and setData
        // receives it unchanged.
        sheetBean = Gson().fromJson<SheetBean>(XHSPUtil.getString("SampleSheetActivityData1"), SheetBean::class.java)
        SheetHelper.setData(sheetRecyclerView, SheetScene.edit, sheetBean, workDataSet)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnWrite -> {
                printData()
            }
            //点击获取作业变更后的答案
            R.id.btnLookDiff -> {
                // The changed answers arrive through the callback, and answerList is serialized
                // only when it is non-null.
                SheetHelper.getSheetAnswerByDiff(sheetRecyclerView, object : IDiffAnswerCallback {
                    override fun callback(answerPath: String?, answerList: List<SheetAnswerBean>?) {
                        LogUtils.d(SampleSheetActivity::class.java, "答题卡答案有变化的数据 answerPath = $answerPath   answerList = ${answerList?.let { Gson().toJson(it) }}")
                    }
                })
            }
            R.id.btnRead -> {
                // Only fast create writes this key, so this reloads the last generated sheet, not
                // the data the write button pulled from the view.
                sheetBean = Gson().fromJson<SheetBean>(XHSPUtil.getString("SampleSheetActivityData1"), SheetBean::class.java)
                SheetHelper.setData(sheetRecyclerView, SheetScene.edit, sheetBean, workDataSet)
            }
            R.id.btnFastCreate -> {
                // The sheet is generated first, then shown, then persisted, so a later read or
                // restart loads the same sheet.
                createTestData(choiceCount = 80, completionCount = 30, artsCount = 3)
                SheetHelper.setData(sheetRecyclerView, SheetScene.edit, sheetBean, workDataSet)
                XHSPUtil.put("SampleSheetActivityData1", Gson().toJson(sheetBean))
            }
            R.id.btnEdit -> {
                // The new mode is the inverse of the button's selected flag. Here v is btnEdit, so
                // the next line flips that same flag.
                val isEdit = !btnEdit.isSelected
                v?.isSelected = isEdit
                btnEdit.text = if (isEdit) "切换至普通模式" else "切换至编辑模式"
                sheetRecyclerView.setEdit(isEdit)
            }
            R.id.btnDoWork -> {
                SheetHelper.setData(sheetRecyclerView, SheetScene.doWork, sheetBean, workDataSet)
            }
            R.id.btnAllCorrect -> {
                // If sheetBean is null, the safe call skips the assignment and setData still runs.
                sheetBean?.sheetId = testSheetId
                SheetHelper.setData(sheetRecyclerView, SheetScene.allCorrect, sheetBean, workDataSet)
            }
            R.id.btnSingleCorrect -> {
                SheetHelper.setData(sheetRecyclerView, SheetScene.singleCorrect, sheetBean, workDataSet)
                // The answer display is switched on after setData.
                sheetRecyclerView.setShowAnswer(true)
            }
            R.id.btnLookWork -> {
                SheetHelper.setData(sheetRecyclerView, SheetScene.lookWork, sheetBean, workDataSet)
                sheetRecyclerView.setShowAnswer(true)
            }
        }
    }

    // Builds a sheet with up to three titled sections, each added only when its count is positive.
    // globalIndex runs on across sections, and titleIndex goes up once per section added. With 80,
    // 30 and 3, choice questions get indexes 0..79, completion 80..109 and short answer 110..112,
    // the titles get 0, 1 and 2, and the scores add to 80·2 + 30·2 + 3·10 = 250.
    private fun createTestData(choiceCount: Int, completionCount: Int, artsCount: Int) {
        val titleBeanList = mutableListOf<SheetTitleBean>()
        val questionBeanList = mutableListOf<SheetQuestionBean>()
        var globalIndex = 0
        var titleIndex = 0
        if (choiceCount > 0) {//选择题
            val choiceTitle = SheetTitleBean().apply {
                // Inside apply, the local titleIndex takes precedence over the bean's property, so
                // the local counter is the one incremented.
                this.titleIndex = titleIndex++
                this.titleName = "选择题"
            }
            val choiceIndexSet = LinkedHashSet<Int>()
            // The defaults set below equal the single-choice branch. Indexes 21..25, 41..45 and
            // 51..55 become multi-choice with 8 options and span 4. Any index above 55 keeps the
            // defaults, so with 80 questions, 56..80 are single-choice.
            for (i in 1..choiceCount) {
                var span = 2
                var systemType = SheetQuestionType.CHOICE_SINGLE.value
                var optionNum = 4
                SheetQuestionBean().apply {
                    // Post-increment, so the first question gets index 0 and the next index is
                    // ready for the following question.
                    this.questionIndex = globalIndex++
                    this.score = 2
                    this.sonIndex = 0
                    this.systemType = systemType
                    this.optionNum = optionNum
                    this.span = span
                    // 按题号区间交替生成单选和多选
                    if (i in 1..20) {
                        this.systemType = SheetQuestionType.CHOICE_SINGLE.value
                        this.optionNum = 4
                        this.span = 2
                    } else if (i in 21..25) {
                        this.systemType = SheetQuestionType.CHOICE_MULTI.value
                        this.optionNum = 8
                        this.span = 4
                    } else if (i in 26..40) {
                        this.systemType = SheetQuestionType.CHOICE_SINGLE.value
                        this.optionNum = 4
                        this.span = 2
                    } else if (i in 41..45) {
                        this.systemType = SheetQuestionType.CHOICE_MULTI.value
                        this.optionNum = 8
                        this.span = 4
                    } else if (i in 46..50) {
                        this.systemType = SheetQuestionType.CHOICE_SINGLE.value
                        this.optionNum = 4
                        this.span = 2
                    } else if (i in 51..55) {
                        this.systemType = SheetQuestionType.CHOICE_MULTI.value
                        this.optionNum = 8
                        this.span = 4
                    }
                    questionBeanList.add(this)
                    // LinkedHashSet keeps the question indexes in insertion order for the title.
                    choiceIndexSet.add(this.questionIndex)
                }
            }
            choiceTitle.questionIndexSet = choiceIndexSet
            titleBeanList.add(choiceTitle)
        }

        if (completionCount > 0) {//填空题
            val completionTitle = SheetTitleBean().apply {
                this.titleIndex = titleIndex++
                this.titleName = "填空题"
            }
            val completionIndexSet = LinkedHashSet<Int>()
            for (i in 1..completionCount) {
                var systemType = SheetQuestionType.COMPLETION_KEYBOARD.value

                SheetQuestionBean().apply {
                    this.questionIndex = globalIndex++
                    this.score = 2
                    this.sonIndex = 0
                    this.systemType = systemType
                    // Span 3 is the fallback. Indexes 27..28 get 6, and any index above 28 keeps
                    // 3, so with 30 questions, 29 and 30 have span 3.
                    this.span = 3
                    if (i == 1) {
                        this.span = 2
                    } else if (i == 2) {
                        this.span = 4
                    } else if (i == 3) {
                        this.span = 2
                    } else if (i == 4) {
                        this.span = 4
                    } else if (i in 5..8) {
                        this.span = 3
                    } else if (i == 9) {
                        this.span = 4
                    } else if (i == 10) {
                        this.span = 2
                    } else if (i == 11) {
                        this.span = 4
                    } else if (i == 12) {
                        this.span = 2
                    } else if (i == 13) {
                        this.span = 2
                    } else if (i == 14) {
                        this.span = 3
                    } else if (i == 15) {
                        this.span = 2
                    } else if (i == 16) {
                        this.span = 3
                    } else if (i == 17) {
                        this.span = 3
                    } else if (i == 18) {
                        this.span = 2
                    } else if (i == 19) {
                        this.span = 3
                    } else if (i == 20) {
                        this.span = 2
                    } else if (i in 21..26) {
                        this.span = 2
                    } else if (i in 27..28) {
                        this.span = 6
                    }
                    questionBeanList.add(this)
                    completionIndexSet.add(this.questionIndex)
                }
            }
            completionTitle.questionIndexSet = completionIndexSet
            titleBeanList.add(completionTitle)
        }

        // Each short-answer question scores 10 and has span 6, which equals the column value of 6
        // set on the sheet below.
        if (artsCount > 0) {//简答题
            val artsTitle = SheetTitleBean().apply {
                this.titleIndex = titleIndex++
                this.titleName = "简答题"
            }
            val artsIndexSet = LinkedHashSet<Int>()
            for (i in 1..artsCount) {
                var span = 6
                var systemType = SheetQuestionType.ARTS.value

                SheetQuestionBean().apply {
                    this.questionIndex = globalIndex++
                    this.score = 10
                    this.sonIndex = 0
                    this.span = span
                    this.systemType = systemType
                    questionBeanList.add(this)
                    artsIndexSet.add(this.questionIndex)
                }

            }
            artsTitle.questionIndexSet = artsIndexSet
            titleBeanList.add(artsTitle)
        }


        // The sheet is assembled only after all sections exist and replaces sheetBean completely;
        // the previous sheet is not merged.
        sheetBean = SheetBean().apply {
            this.sheetId = testSheetId
            this.column = 6
            this.titleBeen = titleBeanList
            this.questionBeen = questionBeanList
        }
    }

    private fun printData() {
        // Overwrites both fields from the view's current state, so later scene switches use the
        // edited data. This data is logged but never persisted.
        sheetBean = SheetHelper.getSheetData(sheetRecyclerView)
        workDataSet = SheetHelper.getWorkDataSet(sheetRecyclerView)
        LogUtils.d(SampleSheetActivity::class.java, "答题卡数据${Gson().toJson(sheetBean)}")
        LogUtils.d(SampleSheetActivity::class.java, "作业相关数据${Gson().toJson(workDataSet)}")
    }
}

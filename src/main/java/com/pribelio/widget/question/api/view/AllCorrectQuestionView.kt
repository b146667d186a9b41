/*
 * Shows a question in the whole-correction scene and serves correction results held in memory.
 * bindData stores a map of results, then runs the base bind. initializedView makes this view the
 * question view's async correction loader, so each data request lands in the get methods below,
 * and only getInitData returns anything.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.util.AttributeSet

import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.QTQuestionView
import com.xh.questiontype.correct.QTCorrectStuResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.xh.questiontype.worker.cs.CorrectConfig
import com.pribelio.widget.question.api.IQuestionData
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.data.read.impl.ReadAllCorrect
import com.pribelio.widget.question.data.write.impl.WriteAllCorrect
import com.pribelio.widget.question.view.AbstractQuestionView

/**
 * @Desc 全部批改View，批改结果按小题下标提供
 *
 */
class AllCorrectQuestionView: AbstractQuestionView, QTQuestionView.ICorrectAsyncLoadListener {
    /**
     * Set only by bindData; it stays null until then, or when the caller passes null.
     */
    private var stuResultMap: Map<Int, List<QTCorrectStuResultEntity>>? = null

    override fun getReadData(): ReadAllCorrect = ReadAllCorrect()

    override fun getWriteData(): WriteAllCorrect = WriteAllCorrect()

    override fun getClientType(): Int = 1

    override fun getSceneType(): Int = AbsSceneFactory.SCENE_CORRECT_ALL


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initializedView() {
        questionView.setCorrectAsyncLoadListener(this)
    }

    fun bindData(
        workKey: String?,
        info: IQuestionInfo?,
        initData: IQuestionData?,
        stuResultMap: Map<Int, List<QTCorrectStuResultEntity>>?,
        callback: IExceptionCallback?,
    ) {
        // Stored before the base bind so that a getInitData call made during binding reads this
        // map, not the previous one.
        this.stuResultMap = stuResultMap
        super.onSuperBindData(workKey, info, initData, callback)
    }

    override fun getStuInfoList(config: CorrectConfig, position: Int): List<QTStuInfo>? = null

    /**
     * Keyed by config.index, not by position. With {0 to [a, b]}, index 0 gets [a, b]; index 1 or
     * a null map gives null.
     */
    override fun getInitData(config: CorrectConfig, position: Int): List<QTCorrectStuResultEntity>? = stuResultMap?.get(config.index)

    override fun getRefreshData(config: CorrectConfig, position: Int): List<QTCorrectStuResultEntity>? = null

    override fun getLoadMoreData(config: CorrectConfig, position: Int): List<QTCorrectStuResultEntity>? = null
}

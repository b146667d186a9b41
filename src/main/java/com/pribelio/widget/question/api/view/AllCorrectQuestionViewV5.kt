/*
 * Handles the same whole-correction scene as the plain variant and also serves results from
 * memory, but inflates the v5 layout and binds with an explicit scene factory. bindData keeps the
 * result map, stamps workKey onto the factory as workId and passes that factory to the base bind.
 * The question view then pulls results through the listener methods, and only getInitData returns
 * data.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.util.AttributeSet

import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.QTQuestionView
import com.xh.questiontype.correct.QTCorrectStuResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.xh.questiontype.worker.cs.CorrectConfig
import com.pribelio.widget.question.R
import com.pribelio.widget.question.api.IQuestionData
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.data.read.impl.ReadAllCorrect
import com.pribelio.widget.question.data.write.impl.WriteAllCorrect
import com.pribelio.widget.question.view.AbstractQuestionView

/**
 * @Desc 全部批改View，使用 v5 布局
 *
 */
class AllCorrectQuestionViewV5: AbstractQuestionView, QTQuestionView.ICorrectAsyncLoadListener {
    private var stuResultMap: Map<Int, List<QTCorrectStuResultEntity>>? = null

    /**
     * Replaces the base class layout with the v5 one for this view only.
     */
    override fun getLayoutId(): Int = R.layout.layout_abstract_question_view_v5

    override fun getReadData(): ReadAllCorrect = ReadAllCorrect()

    override fun getWriteData(): WriteAllCorrect = WriteAllCorrect()

    override fun getClientType(): Int = 1

    override fun getSceneType(): Int = AbsSceneFactory.SCENE_CORRECT_ALL


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initializedView() {
        // This registration lets the question view call getInitData and the other loaders below.
        questionView.setCorrectAsyncLoadListener(this)
    }

    fun bindData(
        workKey: String?,
        info: IQuestionInfo?,
        initData: IQuestionData?,
        stuResultMap: Map<Int, List<QTCorrectStuResultEntity>>?,
        callback: IExceptionCallback?,
    ) {
        this.stuResultMap = stuResultMap
        // apply sets workId on the factory and returns that same factory, so the base bind
        // receives it with workId equal to workKey, which may be null. The map is assigned one
        // line earlier so getInitData already sees it once binding starts.
        super.onSuperBindData(workKey, info, initData, getSceneFactory().apply { workId = workKey }, callback)
    }

    override fun getStuInfoList(config: CorrectConfig, position: Int): List<QTStuInfo>? = null

    /**
     * With a map {2 to [x]}, a config whose index is 2 gets [x], and any other index gets null.
     */
    override fun getInitData(config: CorrectConfig, position: Int): List<QTCorrectStuResultEntity>? = stuResultMap?.get(config.index)

    override fun getRefreshData(config: CorrectConfig, position: Int): List<QTCorrectStuResultEntity>? = null

    override fun getLoadMoreData(config: CorrectConfig, position: Int): List<QTCorrectStuResultEntity>? = null
}

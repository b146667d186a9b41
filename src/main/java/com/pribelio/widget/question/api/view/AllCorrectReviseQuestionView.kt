/*
 * Shows a question in the whole-correction revise scene, serves per-index correction results from
 * memory and forwards view clicks to a listener supplied by the caller. bindData stores the map,
 * installs the listener on the scene factory, then passes that same factory to the base bind. The
 * question view later requests data through the listener methods registered in initializedView.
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
import com.pribelio.widget.question.scene.OnViewClickListener
import com.pribelio.widget.question.view.AbstractQuestionView

/**
 * @Desc 全部批改订正View
 *
 */
class AllCorrectReviseQuestionView: AbstractQuestionView, QTQuestionView.ICorrectAsyncLoadListener {
    /**
     * Null until bindData runs, and while it is null getInitData yields null for every config.
     */
    private var stuResultMap: Map<Int, List<QTCorrectStuResultEntity>>? = null

    override fun getReadData(): ReadAllCorrect = ReadAllCorrect()

    override fun getWriteData(): WriteAllCorrect = WriteAllCorrect()

    override fun getClientType(): Int = 1

    override fun getSceneType(): Int = AbsSceneFactory.SCENE_CORRECT_REVISE_ALL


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
        onViewClickListener: OnViewClickListener
    ) {
        this.stuResultMap = stuResultMap
        // Installed before the factory is handed to the base bind, so the factory already carries
        // the listener when binding uses it. The parameter is non-null, so every bind supplies
        // one.
        getSceneFactory().setOnViewClickListener(onViewClickListener)
        super.onSuperBindData(workKey, info, initData, getSceneFactory(), callback)
    }

    override fun getStuInfoList(config: CorrectConfig, position: Int): List<QTStuInfo>? = null

    /**
     * Results come from the map alone. Refresh and load-more below return null, so a list not
     * supplied in bindData is not served by these loaders.
     */
    override fun getInitData(config: CorrectConfig, position: Int): List<QTCorrectStuResultEntity>? = stuResultMap?.get(config.index)

    override fun getRefreshData(config: CorrectConfig, position: Int): List<QTCorrectStuResultEntity>? = null

    override fun getLoadMoreData(config: CorrectConfig, position: Int): List<QTCorrectStuResultEntity>? = null
}

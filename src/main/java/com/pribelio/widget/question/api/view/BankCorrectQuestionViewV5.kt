/*
 * Sets up the shared question view for the question-bank correction scene. It reads with
 * ReadAllCorrect and writes with BankWriteAllCorrect, and hands student results to the question
 * widget when the widget asks for them asynchronously. initializedView registers this view as the
 * widget's async listener. getInitData reads the map that bindData stores, so bindData must run
 * before the widget requests data. Of the four listener callbacks, only getInitData returns data.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.util.AttributeSet

import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.QTQuestionView.ICorrectAsyncLoadListener
import com.xh.questiontype.correct.QTCorrectStuResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.xh.questiontype.worker.cs.CorrectConfig
import com.pribelio.widget.question.R
import com.pribelio.widget.question.api.IQuestionData
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.data.read.impl.ReadAllCorrect
import com.pribelio.widget.question.data.write.impl.BankWriteAllCorrect
import com.pribelio.widget.question.view.AbstractQuestionView

class BankCorrectQuestionViewV5 : AbstractQuestionView, ICorrectAsyncLoadListener {

    /**
     * Student results keyed by CorrectConfig.index; it stays null until bindData sets it, and
     * while null getInitData yields null.
     */
    private var stuResultMap: Map<Int,List<QTCorrectStuResultEntity>>? = null

    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet):super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int):super(context, attrs, defStyle)

    /**
     * A new reader is built on each call, so no read state carries over between calls.
     */
    override fun getReadData(): ReadAllCorrect {
        return ReadAllCorrect()
    }

    override fun getWriteData(): BankWriteAllCorrect {
        return BankWriteAllCorrect()
    }

    override fun getClientType(): Int {
        return 1
    }

    override fun getSceneType(): Int {
        return AbsSceneFactory.SCENE_QUESTION_BANK
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_abstract_question_view_v5
    }

    override fun initializedView() {
        // Without this registration the widget's async correction callbacks below would never
        // reach this view.
        questionView.setCorrectAsyncLoadListener(this as ICorrectAsyncLoadListener)
    }

    fun bindData(
        workKey: String?,
        info: IQuestionInfo?,
        initData: IQuestionData?,
        stuResultMap: Map<Int, List<QTCorrectStuResultEntity>>?,
        callback: IExceptionCallback?
    ) {
        // The map is set before onlySetValue, so any data request made during that call finds it.
        this.stuResultMap = stuResultMap
        super.onlySetValue(workKey, info)
    }

    override fun getStuInfoList(
        config: CorrectConfig,
        index: Int
    ): List<QTStuInfo>? {
        return null
    }

    override fun getInitData(
        config: CorrectConfig,
        index: Int
    ): List<QTCorrectStuResultEntity>? {
        // The lookup uses config.index rather than the index parameter; a config with index 2
        // returns the list stored under key 2, and null if that key is absent or no map was bound.
        return stuResultMap?.run {
            get(config.index)
        }
    }

    override fun getRefreshData(
        config: CorrectConfig,
        index: Int
    ): List<QTCorrectStuResultEntity>? {
        return null
    }

    override fun getLoadMoreData(
        config: CorrectConfig,
        index: Int
    ): List<QTCorrectStuResultEntity>? {
        return null
    }

}

/*
 * Sets up an open question view for the revise step of single-question batch correction, reporting
 * client type 1 and the correct-revise scene constant. Whenever the base asks, it hands over a new
 * ReadAllCorrect and a new WriteSingleQuestionCorrectRevise. bindData registers the work key and
 * the revise async-load listener, then passes the same work key to the base bind. Copied first
 * strokes are relayed to the event's copy listener, and a helper finds the layout around the
 * student list so animation can be added to it.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.QTQuestionView
import com.xh.questiontype.R
import com.xh.questiontype.bean.QTQuestion
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.api.IQuestionData
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.data.read.IReadData
import com.pribelio.widget.question.data.read.impl.ReadAllCorrect
import com.pribelio.widget.question.data.write.IWriteData
import com.pribelio.widget.question.data.write.impl.WriteSingleQuestionCorrectRevise
import com.pribelio.widget.question.view.AbstractQuestionView

/**
 * 单题整批-订正
 */

open class SingleTopicCorrectReviseQuestionView : AbstractQuestionView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getClientType(): Int = 1

    override fun getSceneType(): Int = AbsSceneFactory.SCENE_CORRECT_REVISE_QUESTION_SINGLE

    /**
     * Read and write data objects are created anew on every call rather than kept.
     */
    override fun getReadData(): IReadData? = ReadAllCorrect()

    override fun getWriteData(): IWriteData? = WriteSingleQuestionCorrectRevise()

    override fun initializedView() {

    }

    /**
     * 绑定数据
     */
    open fun bindData(
        workKey: String?,
        info: IQuestionInfo?,
        initData: IQuestionData?,
        asyncLoadListener: QTQuestionView.ICorrectReviseAsyncLoadListener?,
        callback: IExceptionCallback?
    ) {
        // The listener is registered before the base bind starts loading, and the work key serves
        // both as the bound work id and as the first argument to the base.
        bindWorkId(workKey)
        questionView.setCorrectReviseAsyncLoadListener(asyncLoadListener)
        super.onSuperBindData(workKey, info, initData, callback)
    }

    override fun onCopyAndPasteFirstStroke(
        qtQuestion: QTQuestion?,
        flags:Int,
        firstStroke: String?
    ) {
        // qtQuestion and flags are ignored, and nothing happens when no copy listener is set.
        this.event.getOnCopyHwListener()?.onCopyHw(firstStroke)
    }

    fun getStuDataProgressRootView(): ViewGroup?{
        // qt_rv is resolved through com.xh.questiontype.R, and the walk goes only two parents up:
        // it returns qt_rv's grandparent if that is a ViewGroup, otherwise it logs and returns
        // null.
        val qtRV: View? = questionView.findViewById(R.id.qt_rv)
        val viewRV = qtRV?.parent
        val itemView = if(viewRV == null || qtRV==null) null else viewRV.parent
        val root2 = if(itemView is ViewGroup) itemView else null
        if(root2 == null){
            LogUtils.e(this.javaClass, "给单题整批学生数据列表上添加动画失败！！！，未找到其父类布局的ViewGroup")
        }
        return root2
    }

}

/*
 * Sets up an offline, read-only form of the V5 details question view. Before binding, it marks the
 * scene factory as offline and turns off drawing on the question view, then hands off to the
 * parent. It reports the finish scene, hides the label, gives no write data and builds all read
 * data through one ReadReviseV5 factory.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.util.AttributeSet
import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.bean.QTQuestion
import com.pribelio.widget.question.api.IQuestionData
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.data.read.IReadData
import com.pribelio.widget.question.data.read.impl.ReadRevise
import com.pribelio.widget.question.data.read.impl.ReadReviseV5
import com.pribelio.widget.question.data.write.IWriteData
import com.pribelio.widget.question.view.qtstem.QuestionView

class DetailsQuestionViewOffline :DetailsQuestionViewV5{
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Each call makes a new ReadReviseV5 bound to this view with false as its first argument.
     */
    fun getReadData_3(): ReadReviseV5 {
        return ReadReviseV5(false,this)
    }

    override fun isShowLabel(): Boolean {
       return false
    }

    override fun bindData(
        workId: String?,
        studentWorkId: String?,
        info: IQuestionInfo?,
        initData: IQuestionData?,
        callback: IExceptionCallback?
    ) {
        // Both flags are set before super.bindData, so they are already in place while the parent
        // binds.
        sceneFactory.isWorkBookOffline = true
        (questionView as? QuestionView)?.setCannotDraw(true)
        super.bindData(workId, studentWorkId, info, initData, callback)
    }

    override fun getWriteData(): IWriteData? {
        return null
    }
    override fun getSceneType(): Int {
        return AbsSceneFactory.SCENE_FINISH
    }

    //设置题干高度
    override fun setReviseStemViewHeight(question: QTQuestion) {

    }

    override fun getReadData(): ReadReviseV5 {
        return getReadData_3()
    }
    /**
     * This compiles because ReadReviseV5 is a subtype of ReadRevise, so callers typed against
     * ReadRevise get the same kind of object.
     */
    fun getReadData_2(): ReadRevise {
        return getReadData_3()
    }
}

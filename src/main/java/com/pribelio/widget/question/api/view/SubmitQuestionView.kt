/*
 * Shows a question in the finish scene for answers already submitted, loading through ReadSubmit
 * and offering no write-back data. The five-argument bindData stores workId and, only when it is
 * non-blank, the handwriting list from initData. It stores both before handing studentWorkId,
 * info, initData and callback to onSuperBindData. beforeSetQuestion later reads these two fields
 * to fill the stem's tchCorrectTempAll, so that content only appears after a bindData call that
 * set them.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.util.AttributeSet

import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.bean.QTQuestion
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.api.IQuestionData
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.data.read.IReadData
import com.pribelio.widget.question.data.read.impl.ReadSubmit
import com.pribelio.widget.question.data.write.IWriteData
import com.pribelio.widget.question.view.AbstractQuestionView

/**
 * @Description 题目组件 提交答案
 */
open class SubmitQuestionView : AbstractQuestionView {
    /**
     * Set only by the five-argument bindData, and only when its workId is non-blank; the
     * two-argument bindData leaves both fields untouched.
     */
    private var handwritingList: List<IHandwriting>? = null
    private var workId: String? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getClientType(): Int {
        return 0
    }

    override fun getSceneType(): Int {
        return AbsSceneFactory.SCENE_FINISH
    }

    override fun initializedView() {

    }

    override fun getReadData(): IReadData {
        return ReadSubmit()
    }

    override fun getWriteData(): IWriteData? {
        return null
    }

    /**
     * Binds with no init data and no callback, so no handwriting is picked up here.
     */
    fun bindData(
        workKey: String?,
        info: IQuestionInfo?,
    ) {
        super.onSuperBindData(workKey, info, null, null)
    }

    open fun bindData(
        workId: String?,
        studentWorkId: String?,
        info: IQuestionInfo?,
        initData: IQuestionData?,
        callback: IExceptionCallback?
    ) {
        this.workId = workId
        // A null or blank workId skips the copy, and any list kept from an earlier bind stays in
        // place.
        if (!workId.isNullOrBlank()) {
            this.handwritingList = initData?.handwriting
        }
        // studentWorkId, not workId, is the key handed to the base view.
        super.onSuperBindData(studentWorkId, info, initData, callback)
    }


    /**
     * 请在 此方法重填充学生老师修改笔迹的数据
     */
    override fun beforeSetQuestion(question: QTQuestion) {
        // Takes the first handwriting entry whose workKey equals workId and whose questionId
        // matches, with emptyIndex 0, area 1 and handwritingType 3. If none matches or the list is
        // null, tchCorrectTempAll becomes null. Nothing happens when the entity or stemData is
        // null.
        question.qTQuestionEntity?.stemData?.apply {
            tchCorrectTempAll = handwritingList?.find {
                it.workKey == workId &&
                        it.questionId == questionId &&
                        it.emptyIndex == 0 &&
                        it.area == 1 &&
                        it.handwritingType == 3
            }?.content
        }
    }
}

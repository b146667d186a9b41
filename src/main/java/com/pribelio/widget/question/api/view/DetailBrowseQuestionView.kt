/*
 * Shows a single-person correction in the finish scene without a writer. It places the teacher's
 * whole-question annotation into the question stem before the question is set. bindData records
 * the work id and the handwriting from initData, then gives the student work id to the base
 * binding. beforeSetQuestion later reads those fields. The annotation comes from the handwriting
 * store first and falls back to the bound handwriting list.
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
import com.pribelio.widget.question.data.read.impl.ReadSinglePersonCorrect
import com.pribelio.widget.question.data.write.IWriteData
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.view.AbstractQuestionView

class DetailBrowseQuestionView : AbstractQuestionView {

    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet):super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int):super(context, attrs, defStyle)

    override fun getReadData(): ReadSinglePersonCorrect {
        return ReadSinglePersonCorrect()
    }

    override fun getWriteData(): IWriteData? {
        return null
    }

    override fun getSceneType(): Int {
        return AbsSceneFactory.SCENE_FINISH
    }

    override fun getClientType(): Int {
        return 1
    }

    override fun initializedView() {}

    /**
     * Used both for the store lookup and as the workKey a handwriting entry must match; it may
     * differ from the student work id given to the base class.
     */
    private var workId: String? = null
    private var handwritingList: List<IHandwriting>? = null

    fun bindData(
        workId: String?,
        studentWorkId: String?,
        info: IQuestionInfo?,
        initData: IQuestionData?,
        callback: IExceptionCallback?
    ) {
        this.workId = workId
        // Handwriting is taken only for a non-blank workId; a blank one leaves the field as it
        // was.
        if (!workId.isNullOrBlank()) {
            this.handwritingList = initData?.handwriting
        }
        super.onSuperBindData(studentWorkId, info, initData, callback)
    }

    override fun beforeSetQuestion(question: QTQuestion) {
        //这里把教师批注显示在题干，套用了题干的字段
        var tempAll: String? = null
        // A stored record for this work and question takes priority over the bound handwriting
        // list.
        val bean = HandwritingDaoImpl.readAllCorrect(workId, questionId)
        if (bean != null) {
            tempAll = bean.content
        } else {
            if (!handwritingList.isNullOrEmpty()) {
                // Takes the first entry that matches this work and question with emptyIndex 0,
                // area 1 and handwritingType 3.
                val handwriting = handwritingList?.firstOrNull { it.workKey == workId && it.questionId == questionId && it.emptyIndex == 0 && it.area == 1 && it.handwritingType == 3 }
                if (handwriting != null) {
                    tempAll = handwriting.content
                }
            }
        }
        question?.run {
            qtQuestionEntity_2?.stemData?.run {
                // Assigned even when null, which overwrites any earlier value on the stem.
                tchCorrectTempAll = tempAll
            }
        }
    }
}

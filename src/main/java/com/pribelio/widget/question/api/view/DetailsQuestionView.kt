/*
 * Shows a finished question in the finish scene, using ReadRevise and no writer. It copies the
 * teacher's whole-question annotation from the bound handwriting into the question stem. bindData
 * stores the work and student work ids and the handwriting, then calls the base binding with the
 * student work id. beforeSetQuestion depends on those fields, so it relies on bindData having run
 * first. bindCommonData separately passes label text, the subject and label data into the view;
 * the class is open and keeps this state in protected fields.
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
import com.pribelio.widget.question.data.read.impl.ReadRevise
import com.pribelio.widget.question.data.write.IWriteData
import com.pribelio.widget.question.view.AbstractQuestionView
import com.pribelio.widget.question.view.ReflectLabelView.IOnLabelChangeListener

open class DetailsQuestionView : AbstractQuestionView {

    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet):super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int):super(context, attrs, defStyle)

    override fun getReadData(): ReadRevise {
        return ReadRevise()
    }

    override fun getWriteData(): IWriteData? {
        return null
    }

    override fun getSceneType(): Int {
        return AbsSceneFactory.SCENE_FINISH
    }

    override fun getClientType(): Int {
        return 0
    }

    override fun initializedView() {}

    protected var workId: String? = null
    protected var studentWorkId: String? = null
    protected var handwritingList: List<IHandwriting>? = null
    protected var commonDatas: MutableList<ILabel>? = null
    protected var checkLabels: MutableList<ILabel>? = null
    protected var onLabelChange: IOnLabelChangeListener? = null

    open fun bindData(
        workId: String?,
        studentWorkId: String?,
        info: IQuestionInfo?,
        initData: IQuestionData?,
        callback: IExceptionCallback?
    ) {
        this.workId = workId
        this.studentWorkId = studentWorkId
        // Handwriting is taken only for a non-blank workId; a blank one leaves the earlier list in
        // place.
        if (!workId.isNullOrBlank()) {
            this.handwritingList = initData?.handwriting
        }
        super.onSuperBindData(studentWorkId, info, initData, callback)
    }

    /**
     * textMap is copied into a mutable map before reaching labelView. If labelView is null the
     * text is skipped, but the subject, label data and listener are still stored.
     */
    fun bindCommonData(textMap: Map<String, String>, subjectId: Int, commonData: MutableList<ILabel>?, onLabelChangeListener: IOnLabelChangeListener?) {
        labelView?.run {
            setTextMap(textMap.toMutableMap())
        }
        this.setSubjectId(subjectId)
        this.commonDatas = commonData
        this.onLabelChange = onLabelChangeListener
    }

    override fun beforeSetQuestion(question: QTQuestion) {
        //这里把教师批注显示在题干，套用了题干的字段
        var tempAll: String? = null
        question?.run {
            qtQuestionEntity_2?.stemData?.run {
                if (!handwritingList.isNullOrEmpty()) {
                    // The labels make workId and questionId come from this view rather than from
                    // the stem receiver of the enclosing run. The match needs emptyIndex 0, area 1
                    // and handwritingType 3.
                    val handwriting = handwritingList?.firstOrNull { it.workKey == this@DetailsQuestionView.workId && it.questionId == this@DetailsQuestionView.questionId && it.emptyIndex == 0 && it.area == 1 && it.handwritingType == 3 }
                    if (handwriting != null) {
                        tempAll = handwriting.content
                    }
                }
                // Written only when the stem exists. There is no store lookup first, so when
                // nothing matches the value set is null.
                tchCorrectTempAll = tempAll
            }
        }
    }

}

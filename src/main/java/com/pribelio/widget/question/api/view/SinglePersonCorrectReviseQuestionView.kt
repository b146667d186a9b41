/*
 * Sets up a question view for the single-person correct-revise scene, reporting client type 1 and
 * the scene constant, and handing the base a new read or write data object on each request.
 * Callers use bindData, which records the work id and student work id and keeps the initial
 * handwriting list only when the work id is not blank, then calls the base bind. When the base
 * later calls beforeSetQuestion, the teacher's correction handwriting comes from the database
 * record if one exists, otherwise from the kept initial handwriting, and is placed on the
 * question's stem data.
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
import com.pribelio.widget.question.data.read.impl.ReadSinglePersonCorrectRevise
import com.pribelio.widget.question.data.write.IWriteData
import com.pribelio.widget.question.data.write.impl.WriteSinglePersonCorrectRevise
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.view.AbstractQuestionView

/**
 * 单人订正（重做）
 */

class SinglePersonCorrectReviseQuestionView : AbstractQuestionView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var workId: String? = null
    private var studentWorkId:String? = null

    private var handwritingList: List<IHandwriting>? = null

    override fun getClientType(): Int = 1

    override fun getSceneType(): Int = AbsSceneFactory.SCENE_CORRECT_SINGLE_REVISE

    /**
     * Each call builds a new ReadSinglePersonCorrectRevise rather than returning a cached one.
     */
    override fun getReadData(): IReadData? = createReadData()

    override fun getWriteData(): IWriteData? = createWriteData()

    override fun initializedView() {

    }

    fun createReadData(): ReadSinglePersonCorrectRevise = ReadSinglePersonCorrectRevise()

    fun createWriteData(): WriteSinglePersonCorrectRevise = WriteSinglePersonCorrectRevise()

    /**
     * The work id goes to bindWorkId and setWorkIdInfo and is also kept locally, because
     * beforeSetQuestion reads this.workId; bindData must therefore run before the question is set.
     */
    fun bindData(workId: String?, studentWorkId: String?, info: IQuestionInfo?, initData: IQuestionData?, callback: IExceptionCallback?){
        bindWorkId(workId)
        this.workId = workId
        setWorkIdInfo(workId)
        this.studentWorkId = studentWorkId
        // A null or blank work id leaves handwritingList untouched, so a list kept by an earlier
        // bind stays in place.
        if(!workId.isNullOrBlank()){
            this.handwritingList = initData?.handwriting
        }
        // The student work id, not the work id, is the first argument passed to the base bind.
        super.onSuperBindData(studentWorkId, info, initData, callback)
    }

    override fun beforeSetQuestion(question: QTQuestion) {
        // The fallback takes only the first handwriting entry whose work key and questionId match
        // and whose emptyIndex is 0, area is 1 and handwritingType is 3; with no match or no kept
        // list, content is null.
        val bean = HandwritingDaoImpl.readAllCorrect(this.workId, this.questionId)
        // 数据库无记录时，从初始数据的笔迹中查找
        val content = if (bean != null) bean.content else this.handwritingList?.filter { it.workKey == this.workId
                && it.questionId == this.questionId && it.emptyIndex == 0
                && it.area == 1 && it.handwritingType == 3 }?.firstOrNull()?.content
        // A null content is still assigned and clears tchCorrectTempAll; nothing is assigned when
        // qtQuestionEntity or stemData is null.
        question.qtQuestionEntity?.stemData?.tchCorrectTempAll = content
    }
}

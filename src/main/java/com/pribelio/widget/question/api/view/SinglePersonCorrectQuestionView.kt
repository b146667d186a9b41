/*
 * Question view for the single-student correction scene, open for subclassing. bindData stores
 * both ids and, only when workId is non-blank, the handwriting list from the initial data. It then
 * hands studentWorkId, the info, the initial data, sceneFactory and the callback to the base
 * class. beforeSetQuestion fills the question's reference-answer field, preferring a locally saved
 * whole-correction record for workId and this question over the stored list. The fields are
 * protected so that subclasses overriding bindData can reuse them.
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
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.data.read.IReadData
import com.pribelio.widget.question.data.read.impl.ReadSinglePersonCorrect
import com.pribelio.widget.question.data.write.IWriteData
import com.pribelio.widget.question.data.write.impl.WriteSinglePersonCorrect
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.view.AbstractQuestionView

//题目视图（单人批改）：场景：7
open class SinglePersonCorrectQuestionView : AbstractQuestionView {
    protected var workId: String? = null
    protected var studentWorkId: String? = null
    /**
     * Only assigned when workId is non-blank; otherwise it keeps whatever an earlier bind set.
     */
    protected var handwritingList: List<IHandwriting>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The proofread and revise views use 0.
     */
    override fun getClientType(): Int = 1

    override fun getSceneType(): Int = AbsSceneFactory.SCENE_CORRECT_SINGLE

    override fun getReadData(): IReadData = ReadSinglePersonCorrect()

    override fun getWriteData(): IWriteData = WriteSinglePersonCorrect()

    override fun initializedView() {
        //no-ops
    }

    /**
     * 绑定数据
     * @param workId 作业ID或活动ID
     * @param studentWorkId 学生作业ID
     * @param info 题目数据信息
     * @param initData 初始化数据
     */
    open fun bindData(
        workId: String?,
        studentWorkId: String?,
        info: IQuestionInfo?,
        initData: IQuestionData?,
        callback: IExceptionCallback?
    ) {
        bindWorkId(workId)
        setWorkIdInfo(workId) //活动Id或作业ID
        this.workId = workId
        this.studentWorkId = studentWorkId
        if (!workId.isNullOrBlank()) {
            this.handwritingList = initData?.handwriting //此题手写数据
        }
        // The fields above are set before this call so that beforeSetQuestion can read them.
        super.onSuperBindData(studentWorkId, info, initData, sceneFactory, callback)
    }

    override fun beforeSetQuestion(question: QTQuestion) {
        //获取本地参考答案（本地无记录时使用初始化数据）
        val record: HandwritingBean? = HandwritingDaoImpl.readAllCorrect(workId, questionId)
        // A record that exists is used even if its content is null or blank, unlike
        // MpHandwritingView, which falls back on blank content.
        val reference: String? = if (record == null) {
            /**
             * The first entry with this workId, this question, emptyIndex 0, area 1 and
             * handwritingType 3 wins; with no match, or no list, the reference is null.
             */
            handwritingList?.find {
                it.workKey == workId &&
                        it.questionId == this.questionId &&
                        it.emptyIndex == 0 &&
                        it.area == 1 &&
                        it.handwritingType == 3
            }?.content
        } else {
            record.content
        }
        // This is skipped silently when the entity or its stemData is null.
        question.qtQuestionEntity?.stemData?.tchCorrectTempAll = reference //老师批改对错信息（参考答案）
    }
}

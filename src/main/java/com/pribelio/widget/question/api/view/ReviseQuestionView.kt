package com.pribelio.widget.question.api.view

import android.content.Context
import android.util.AttributeSet
import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.bean.QTQuestion
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.api.IQuestionData
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.bean.YzyQtQuestion
import com.pribelio.widget.question.data.read.impl.ReadRevise
import com.pribelio.widget.question.data.write.IWriteData
import com.pribelio.widget.question.data.write.impl.WriteRevise
import com.pribelio.widget.question.data.write.impl.WriteReviseV5
import com.pribelio.widget.question.view.AbstractQuestionView

//题目视图（重做）：场景：3
class ReviseQuestionView : AbstractQuestionView {

    private var workId: String? = null
    private var handwritingList: List<IHandwriting>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun initializedView() {
        //no-ops
    }

    override fun getClientType(): Int = 0

    override fun getSceneType(): Int = AbsSceneFactory.SCENE_REVISE

    override fun getReadData(): ReadRevise = ReadRevise()

    /**
     * Set when the work's details are the V5 ones: the revision is saved as their in-place revise
     * saves it (area 3 as 2), which they read and hand in.
     */
    var isWorkV5 = false

    override fun getWriteData(): IWriteData = if (isWorkV5) WriteReviseV5(null) else WriteRevise()

    /**
     * 绑定数据
     * @param studentWorkId 学生作业Id
     * @param info 题目数据信息
     * @param initData 初始化数据
     */
    fun bindData(
        workId: String?,
        studentWorkId: String?,
        info: IQuestionInfo?,
        initData: IQuestionData?,
        callback: IExceptionCallback?
    ) {
        // Set before onSuperBindData because beforeSetQuestion filters the handwriting list by
        // this value.
        this.workId = workId
        setWorkIdInfo(workId) //活动Id或作业ID
        // With a blank workId the list is left as it was.
        if (!workId.isNullOrBlank()) {
            this.handwritingList = initData?.handwriting //此题手写数据
        }
        super.onSuperBindData(studentWorkId, info, initData, callback)
    }

    override fun beforeSetQuestion(question: QTQuestion) {
        // Matches only type 3 handwriting in area 1 at empty index 0 for this workId and question.
        // With no match this is set to null, which clears any earlier value.
        question.qtQuestionEntity?.stemData?.tchCorrectTempAll =
            handwritingList?.find {
                it.workKey == workId &&
                        it.questionId == this.questionId &&
                        it.emptyIndex == 0 &&
                        it.area == 1 &&
                        it.handwritingType == 3
            }?.content //参考答案
        // Every question bound through this view is marked as a repeat revision.
        question.qtQuestionEntity?.reviseData?.repeatRevise = true
        // The revise page shows its one question's revise area open (the scene collapses it otherwise).
        (question as? YzyQtQuestion)?.expand = true
    }
}

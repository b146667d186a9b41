/*
 * Question view for the proofread scene, with client type 0 and no view setup of its own. It
 * returns new proof read and write data objects on each call. bindData passes the student work
 * key, the question info and the callback to the base class, with no initial data.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.util.AttributeSet
import com.xh.questiontype.AbsSceneFactory
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.data.read.impl.ReadProof
import com.pribelio.widget.question.data.write.impl.WriteProof
import com.pribelio.widget.question.view.AbstractQuestionView

//题目视图（校验）：场景：2
class ProofreadQuestionView : AbstractQuestionView {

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

    /**
     * The revise view also uses 0; the single-person correction view uses 1.
     */
    override fun getClientType(): Int = 0

    override fun getSceneType(): Int = AbsSceneFactory.SCENE_PROOFREAD

    override fun getReadData(): ReadProof = ReadProof()

    override fun getWriteData(): WriteProof = WriteProof()

    /**
     * 绑定数据
     * @param workKey 学生作业Id
     * @param info 题目数据信息
     */
    fun bindData(
        workKey: String?,
        info: IQuestionInfo?,
        callback: IExceptionCallback?
    ) {
        // Unlike the revise and single-correct views, no initial data is passed here.
        super.onSuperBindData(workKey, info, null, callback)
    }
}

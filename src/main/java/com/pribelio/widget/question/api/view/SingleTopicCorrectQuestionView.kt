/*
 * Sets up a question view for correcting one question across a whole batch, using the v5 layout,
 * ReadAllCorrect, WriteSingleQuestionCorrect and the single-question correction scene. bindData
 * pushes the score style, drawing flags, subject and load listener into the inner question view
 * and the scene factory before calling the base bind with that factory, so canDraw, cannotDraw and
 * subject must be set first. beforeSetQuestion then applies the default selection index. Student
 * switching and reloading reach the inner view only when it is a QuestionView, and copied strokes
 * and correction-tool clicks are relayed to listeners held by the event object.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.xh.questiontype.AbsSceneFactory
import com.xh.questiontype.QTQuestionView
import com.xh.questiontype.QTStemView
import com.xh.questiontype.bean.QTQuestion
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.R
import com.pribelio.widget.question.api.IQuestionData
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.api.view.listener.IExceptionCallback
import com.pribelio.widget.question.data.read.IReadData
import com.pribelio.widget.question.data.read.impl.ReadAllCorrect
import com.pribelio.widget.question.data.write.IWriteData
import com.pribelio.widget.question.data.write.impl.WriteSingleQuestionCorrect
import com.pribelio.widget.question.factory.SceneFactory
import com.pribelio.widget.question.scene.CorrectSingleQuestionScene
import com.pribelio.widget.question.view.AbstractQuestionView
import com.pribelio.widget.question.view.qtstem.QuestionView

/**
 * 单题整批
 */

class SingleTopicCorrectQuestionView : AbstractQuestionView {


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**默认选中索引 */
    private var defaultSelectIndex:Int? = null

    /**
     * Copied into sceneFactory.subjectId during bindData, so a change made after binding only
     * takes effect on the next bindData.
     */
    var subject = 3
    /**
     * canDraw and cannotDraw are separate flags that both go to QuestionView, and only cannotDraw
     * also goes to the scene factory; nothing here keeps the two consistent.
     */
    var canDraw = true
    var cannotDraw = false

    override fun getClientType(): Int = 1

    override fun getSceneType(): Int = AbsSceneFactory.SCENE_CORRECT_QUESTION_SINGLE

    override fun getReadData(): IReadData? = createReadData()

    override fun getWriteData(): IWriteData? = createWriteData()

    override fun initializedView() {

    }


    override fun getLayoutId(): Int {
        return R.layout.layout_abstract_question_view_v5
    }

    fun createReadData(): ReadAllCorrect = ReadAllCorrect()

    fun createWriteData(): WriteSingleQuestionCorrect = WriteSingleQuestionCorrect()

    //切换学生
    fun onSingleQuestionUpdateData(studentId: Long, isExhibition: Boolean, showBoardName: String) {
        // When questionView is not a QuestionView, the student switch is dropped without any log.
        if (questionView is QuestionView) {
            (questionView as QuestionView).onSingleQuestionUpdateData(studentId, isExhibition, showBoardName)
        }
    }

    fun reloadData() {
        if (questionView is QuestionView) {
            (questionView as QuestionView).reloadData()
        }
    }


    /**
     * 绑定数据
     * @param defaultSelectIndex 默认选中索引
     */
    fun bindData(workKey: String?, info: IQuestionInfo?, initData: IQuestionData?, isScoreStyle: Boolean, defaultSelectIndex:Int?, asyncLoadListener: QTQuestionView.ICorrectAsyncLoadListener?, callback: IExceptionCallback?) {
        // The score style, drawing flags and async load listener are applied before
        // onSuperBindData runs, so they are in place when the base sets up the question.
        bindWorkId(workKey)
        this.defaultSelectIndex = defaultSelectIndex
        questionView.switchScoreStyle(isScoreStyle)
        if (questionView is QuestionView) {
            (questionView as QuestionView).setCanDraw(canDraw)
            (questionView as QuestionView).setCannotDraw(cannotDraw)
        }
        // This changes the factory instance held by the base, and the same instance is then passed
        // explicitly to onSuperBindData.
        val sceneFactory: SceneFactory = this.sceneFactory
        sceneFactory.cannotDraw = cannotDraw
        sceneFactory.subjectId = subject
        questionView.setCorrectAsyncLoadListener(asyncLoadListener)
        super.onSuperBindData(workKey, info, initData, this.sceneFactory, callback)
    }

    override fun beforeSetQuestion(question: QTQuestion) {
        // Only an index above zero is applied; for example 2 calls setSelectedIndex(2), while
        // null, 0 or a negative value leaves the question's own selection.
        defaultSelectIndex?.let {
            if(it>0){
                question.qtQuestionEntity.setSelectedIndex(it)
            }
        }
    }

    fun getStuDataProgressRootView(): ViewGroup?{
        // Walks three parents up from qt_rv (its parent, that parent's parent, then one more) and
        // returns the third one if it is a ViewGroup; if any level is missing, it logs an error
        // and returns null.
        val qtRV: View? = questionView.findViewById(R.id.qt_rv)
        val viewRV = qtRV?.parent
        val relativeLayoutRV = if(viewRV == null || qtRV==null) null else viewRV.parent
        val root = if(qtRV==null || viewRV==null || relativeLayoutRV==null) null else relativeLayoutRV.parent
        val root2 = if(root is ViewGroup) root else null
        if(root2 == null){
            LogUtils.e(this.javaClass, "给单题整批学生数据列表上添加动画失败！！！未找到其父类布局的ViewGroup")
        }
        return root2
    }

    /**
     * qtQuestion and flags are ignored; only the first stroke reaches the copy listener, and
     * nothing happens when no listener is set.
     */
    override fun onCopyAndPasteFirstStroke(qtQuestion: QTQuestion?, flags:Int, firstStroke: String?) {
        this.event.getOnCopyHwListener()?.onCopyHw(firstStroke)
    }

    /**
     * Passes the changed proofread result, the score string and the numeric score to the
     * correction-tools listener, if one is set.
     */
    override fun onUnCorrectToolsClick(qtQuestion: QTQuestion?, flags:Int, changedProofreadResult: Byte, correctScore: String?, score: Double) {
        this.event.getOnCorrectToolsClickListener()?.onCorrectToolsClick(changedProofreadResult, correctScore, score)
    }

    fun getQTStemView(): QTStemView?{
        return questionView.qtStemView
    }

    fun getQTScene(): CorrectSingleQuestionScene?{
        // A null scene gives null, but a scene of another type makes this cast throw
        // ClassCastException.
        return questionView.qtScene as CorrectSingleQuestionScene?
    }

    fun setCorrectHeaderVisibility(questionScene: CorrectSingleQuestionScene?, flag:Boolean){
        // true maps to VISIBLE and false to GONE, so a hidden header frees its layout space; a
        // null scene does nothing.
        questionScene?.setCorrectHeaderVisibility(if(flag) View.VISIBLE else View.GONE)
    }

    fun getSceneRoot(questionScene: CorrectSingleQuestionScene?): ViewGroup?{
        return questionScene?.getSceneRoot()
    }

}

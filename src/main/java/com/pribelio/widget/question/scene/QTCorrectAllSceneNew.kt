/*
 * Unified correction scene on the base layout that also serves as its own async correction
 * callback. initView picks the work by system type: type 1 queues a load with data type 91 when
 * answers are shown, and type 9 runs the listening setup. The load hands the worker a CSQReq that
 * references this scene. The choice and judge callbacks lay out the matching correction views from
 * the result lists.
 */
package com.pribelio.widget.question.scene

import android.os.Message
import android.view.View
import com.xh.questiontype.QTHelper
import com.xh.questiontype.correct.QTCorrectStuResultEntity
import com.xh.questiontype.correct.QTStuInfo
import com.xh.questiontype.factor.QTCorrectFactor
import com.xh.questiontype.listener.ICSQAsyncCallback
import com.xh.questiontype.worker.QTWorker
import com.xh.questiontype.worker.cs.CSQChoiceRes
import com.xh.questiontype.worker.cs.CSQJudgeRes
import com.xh.questiontype.worker.cs.CSQReq
import com.pribelio.widget.question.R
import com.pribelio.widget.question.scene.factor.QTCorrectFactorNew

/**
 * 统一批改界面
 */
class QTCorrectAllSceneNew : BaseScene(), ICSQAsyncCallback {


    override fun layoutId(): Int = R.layout.qt_layout_base_scene

    override fun initView() {
        // Throws IllegalArgumentException when questionContent_2 is null, so later code can read
        // mQuestionContent directly.
        mQuestionContent = mCurrentQuestionEntity.questionContent_2 ?: throw IllegalArgumentException("题干信息有误!请检查题目类型!".toString())

        when (mQuestionContent.getQuestionSystemType()) {
            1 -> {
                if (mQTQuestion.isShowAnswer) {
                    //显示答案时异步加载批改数据
                    loadAsyncInitData(91)
                }
            }

            //Listening
            9 -> {
                listeningOperation(mSceneRoot)
            }
            else -> {}
        }
    }


    private fun loadAsyncInitData(dataType: Int) {
        val msg = Message.obtain()
        // what 90 and arg1 -1 are fixed; arg2 carries the data type passed in, 91 from initView or
        // 92 from change.
        msg.what = 90
        msg.arg1 = -1
        msg.arg2 = dataType
        val asyncInit = CSQReq(mQTQuestion, this)
        // Casts mSceneRootParent to View, so the cast throws unless the parent is a View.
        asyncInit.listener = QTHelper.getCorrectAsyncLoadListener(mSceneRootParent as View)
        msg.obj = asyncInit
        QTWorker.getHandler().sendMessage(msg)
    }


    /**
     * The list-based callbacks are empty; this scene only reacts to choice and judge results.
     */
    override fun onInitData(correctType: Int, data: MutableList<out QTCorrectStuResultEntity>?) {

    }

    override fun onLoadStuInfoList(correctType: Int, stuInfoLists: MutableList<QTStuInfo>?) {

    }

    override fun onLoadMoreData(correctType: Int, data: MutableList<out QTCorrectStuResultEntity>?) {

    }

    override fun onRefreshData(correctType: Int, data: MutableList<out QTCorrectStuResultEntity>?) {

    }

    override fun onInitChoiceData(csqChoiceRes: CSQChoiceRes) {
        QTCorrectFactorNew.initChoiceCorrectLayout(
            mSceneRoot,
            mCurrentQuestionEntity,
            csqChoiceRes.wrongMap,
            csqChoiceRes.halfRightMap,
            csqChoiceRes.rightList,
            csqChoiceRes.blankList
        )
    }

    override fun onInitJudgeData(csqJudgeRes: CSQJudgeRes) {
        // The judge layout is skipped when the scene root is null.
        if (mSceneRoot != null) {
            QTCorrectFactor.initJudgeCorrectLayout(
                mSceneRoot,
                mCurrentQuestionEntity,
                csqJudgeRes.rightList,
                csqJudgeRes.wrongList,
                csqJudgeRes.blankList
            )
        }
    }

    override fun change(qIndex: Int, index: Int) {
        // The base switch runs before any reload; only system type 2 reloads here, using data type
        // 92.
        super.change(qIndex, index)
        if (mQuestionContent != null) {
            when (mQuestionContent.getQuestionSystemType()) {
                2 -> loadAsyncInitData(92)
            }
        }
    }
}

/*
 * Builds the concrete scene object for each question display mode that the question-type framework
 * asks for, by overriding the base factory's init methods. Callers set flags and listeners on the
 * instance first. Each init call then reads their current values and passes them into the scene's
 * constructor, so a setter called after a scene is built does not reach that scene. No init method
 * reads the passed question. Each result is cast unchecked to the caller's requested type S.
 */
package com.pribelio.widget.question.factory

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.questiontype.bean.QTQuestion
import com.xh.questiontype.scene.QTBaseScene
import com.xh.questiontype.scene.QTSceneFactory
import com.pribelio.widget.question.api.view.listener.OnExcellentListener
import com.pribelio.widget.question.scene.BaseScene
import com.pribelio.widget.question.scene.CorrectReviseAllScene
import com.pribelio.widget.question.scene.CorrectSingleAndReviseScene
import com.pribelio.widget.question.scene.CorrectSingleQuestionScene
import com.pribelio.widget.question.scene.DoingAutoCorrectScene
import com.pribelio.widget.question.scene.FinishAndReviseScene
import com.pribelio.widget.question.scene.FinishAndReviseWorkBookOfflineScene
import com.pribelio.widget.question.scene.FinishSimilarScene
import com.pribelio.widget.question.scene.OnSceneListener
import com.pribelio.widget.question.scene.OnStatisticChangeListener
import com.pribelio.widget.question.scene.OnViewClickListener
import com.pribelio.widget.question.scene.QTCorrectAllSceneNew
import com.pribelio.widget.question.scene.QTDoingSceneV5
import com.pribelio.widget.question.scene.ReviseSceneV5
import com.pribelio.widget.question.scene.ReviseWorkBookOfflineScene
import com.pribelio.widget.question.scene.WrongBookScene
import com.pribelio.widget.question.scene.YzyCorrectReviseSingleQuestionScene
import com.pribelio.widget.question.view.IReflectLabelListener

/**
 *  Description :工厂
 */
class SceneFactory() : QTSceneFactory() {

    /**
     * Passed only to CorrectReviseAllScene; stays null until setOnViewClickListener is called.
     */
    private var onViewClickListener: OnViewClickListener? = null
    /**
     * Passed only to YzyCorrectReviseSingleQuestionScene.
     */
    private var onStatisticChangeListener: OnStatisticChangeListener? = null
    /**
     * Passed to FinishAndReviseScene and CorrectSingleAndReviseScene only.
     */
    private var mOnReflectLabelListener: IReflectLabelListener? = null

    /**
     * Shared by most scenes: the revise, finish, single-correct, wrong-book and auto-correct doing
     * scenes all receive it, possibly as null.
     */
    private var onSceneListener: OnSceneListener? = null
        private set
    /**
     * Used only by CorrectSingleQuestionScene.
     */
    private var onExcellentListener: OnExcellentListener? = null
        private set
    /**
     * Selects the offline workbook variants in initFinishScene, but only when isSimilarResult is
     * false.
     */
    var isWorkBookOffline = false
    var isSimilarResult = false
    /**
     * In initFinishScene, true selects a revise scene and false selects a finish-and-revise scene.
     */
    var suspension = false
    /**
     * Read only when isAutoCorrect builds a DoingAutoCorrectScene.
     */
    var showTestHwBg = false
    var cannotDraw = false
    /**
     * Given to both doing scenes, whichever isAutoCorrect selects.
     */
    var errorProof = false
    var isPublishAnswerAndUnCorrect = false
    /**
     * Bound through bindWorkId to the two single-question correct scenes; it may be null.
     */
    var workId:String? = null

    /** 智能智批  */
    var isAutoCorrect = false

    /**
     * Default 3; passed to ReviseSceneV5, FinishAndReviseScene and both single-correct scenes.
     */
    var subjectId = 3

    fun setOnSceneListener(onSceneListener: OnSceneListener?) {
        this.onSceneListener = onSceneListener
    }

    fun setOnExcellentListener(onExcellentListener: OnExcellentListener?) {
        this.onExcellentListener = onExcellentListener
    }

    fun setReflectLabelListener(onReflectLabelListener: IReflectLabelListener?) {
        mOnReflectLabelListener = onReflectLabelListener
    }

    fun setOnViewClickListener(listener: OnViewClickListener) {
        AppMethodBeat.i(90633)
        this.onViewClickListener = listener
        AppMethodBeat.o(90633)
    }

    fun setOnStatisticChangeListener(listener: OnStatisticChangeListener) {
        AppMethodBeat.i(90634)
        this.onStatisticChangeListener = listener
        AppMethodBeat.o(90634)
    }

    /**
     * Picks one of five scenes by checking the flags in this order: isSimilarResult first, then
     * suspension, then isWorkBookOffline. For example, with isSimilarResult false, suspension true
     * and isWorkBookOffline false, the result is ReviseSceneV5. With isSimilarResult true, the
     * other flags are ignored and the result is FinishSimilarScene.
     */
    override fun <S : QTBaseScene> initFinishScene(qtQuestion: QTQuestion): S {
        AppMethodBeat.i(90635)
        val finish: QTBaseScene
        finish = if (isSimilarResult) {
            FinishSimilarScene()
        } else {
            if (suspension) {
                if (isWorkBookOffline) {
                    ReviseWorkBookOfflineScene(onSceneListener)
                } else {
                    ReviseSceneV5(cannotDraw, isPublishAnswerAndUnCorrect, subjectId, onSceneListener)
                }

            } else {
                if (isWorkBookOffline) {
                    FinishAndReviseWorkBookOfflineScene(onSceneListener)
                } else {
                    FinishAndReviseScene(cannotDraw, isPublishAnswerAndUnCorrect,  subjectId, onSceneListener, mOnReflectLabelListener)
                }
            }
        }
        AppMethodBeat.o(90635)
        // The cast is unchecked, so a type mismatch only fails where the caller uses the result.
        return finish as S
    }

    override fun <S : QTBaseScene> initCorrectReviseAllScene(qtQuestion: QTQuestion): S {
        AppMethodBeat.i(90636)
        val finish: QTBaseScene = CorrectReviseAllScene(onViewClickListener)
        AppMethodBeat.o(90636)
        return finish as S
    }

    override fun <S : QTBaseScene> initCorrectReviseQuestionSingleScene(qtQuestion: QTQuestion): S {
        AppMethodBeat.i(90684)
        val finish: QTBaseScene = YzyCorrectReviseSingleQuestionScene(onSceneListener, onStatisticChangeListener)
        AppMethodBeat.o(90684)
        return finish as S
    }

    override fun <S : QTBaseScene> initCorrectSingleScene(qtQuestion: QTQuestion): S {
        AppMethodBeat.i(90714)
        // bindWorkId returns a nullable BaseScene, so the returned scene comes from that call
        // rather than from the constructor.
        val finish: BaseScene? = CorrectSingleAndReviseScene(cannotDraw, subjectId, onSceneListener, mOnReflectLabelListener).bindWorkId(workId)
        if (finish == null) {
            AppMethodBeat.o(90714)
        }
        val scene = finish as S
        AppMethodBeat.o(90714)
        return scene
    }

    override fun <S : QTBaseScene> initWrongBookScene(qtQuestion: QTQuestion): S {
        AppMethodBeat.i(90715)
        val finish: QTBaseScene = WrongBookScene(onSceneListener)
        AppMethodBeat.o(90715)
        return finish as S
    }

    override fun <S : QTBaseScene> initCorrectQuestionSingleScene(qtQuestion: QTQuestion): S {
        AppMethodBeat.i(90716)
        val finish: BaseScene? = CorrectSingleQuestionScene(cannotDraw, subjectId, onSceneListener, onExcellentListener).bindWorkId(workId)
        if (finish == null) {
            AppMethodBeat.o(90716)
        }
        val scene = finish as S
        AppMethodBeat.o(90716)
        return scene
    }

    override fun <S : QTBaseScene> initDoingScene(qtQuestion: QTQuestion): S {
        AppMethodBeat.i(90717)
        // isAutoCorrect decides between the auto-correct scene, which also receives the listener
        // and background flag, and the plain V5 doing scene.
        val finish: QTBaseScene = if (isAutoCorrect) {
                DoingAutoCorrectScene(errorProof, onSceneListener, showTestHwBg)
        } else {
            QTDoingSceneV5(errorProof)
        }
        AppMethodBeat.o(90717)
        return finish as S
    }

    override fun <S : QTBaseScene> initCorrectAllScene(qtQuestion: QTQuestion): S {
        AppMethodBeat.i(90718)
        val finish: QTBaseScene = QTCorrectAllSceneNew()
        AppMethodBeat.o(90718)
        return finish as S
    }
}

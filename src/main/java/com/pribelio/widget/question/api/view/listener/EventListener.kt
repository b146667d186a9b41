/*
 * Bridges the raw callbacks of one QTQuestionView to a set of optional, typed listeners that
 * callers attach through chainable setters. The constructor registers a handler on the view for
 * each kind of event. Each handler reads its listener field when the event fires, so a listener
 * set after construction still receives events. Most handlers first look up the question content
 * bound to the view and drop the event when there is no listener, no content, or a blank question
 * id. Several listeners are only stored and handed back through getters, for other code to invoke.
 */
package com.pribelio.widget.question.api.view.listener

import android.view.View
import com.xh.questiontype.QTHelper
import com.xh.questiontype.QTQuestionView
import com.xh.questiontype.bean.QTQuestionContent

class EventListener(questionView: QTQuestionView) {
    /**
     * A null field means the matching event is silently ignored; each setter replaces the previous
     * value rather than adding to it.
     */
    private var onListeningClickListener: OnListeningClickListener? = null
    private var onImageClickListener: OnImageClickListener? = null
    private var onViewClickListener: OnViewClickListener? = null
    private var onDisplayBoardClickListener: OnDisplayBoardClickListener? = null
    private var onListeningTimeClickListener: OnListeningTimeClickListener? = null
    private var onNameClickListener: OnNameClickListener? = null
    private var onExcellentListener: OnExcellentListener? = null
    private var onProofChangeListener: OnProofChangeListener? = null
    private var mOnTchCorrectChangeListener: OnTchCorrectChangeListener? = null
    private var mOnCopyHwListener: OnCopyHwListener? = null
    private var mOnCorrectToolsClickListener: OnCorrectToolsClickListener? = null
    private var inputWriteAnswerModeListener: QTQuestionView.InputWriteAnswerModeListener? = null

    init {
        questionView.also { questionView ->
            questionView.setQTListeningClickListener(object :QTQuestionView.IQTListeningClickListener{
                override fun play() {
                    onListeningClickListener?.also {
                        // The event is dropped when the view has no question content or the id is
                        // null, empty or whitespace, such as "" or "  ".
                        getStemByView(questionView)?.also { stem ->
                            stem.getQuestionId().takeUnless { it.isNullOrBlank() }?.also { questionId ->
                                it.onListeningClick(questionId, stem.getFileListeningUrl(), true)
                            }
                        }
                    }
                }

                override fun pause() {
                    onListeningClickListener?.also {
                        getStemByView(questionView)?.also { stem ->
                            stem.getQuestionId().takeUnless { it.isNullOrBlank() }?.also { questionId ->
                                it.onListeningClick(questionId, stem.getFileListeningUrl(), false)
                            }
                        }
                    }
                }
            })
            // No question lookup happens here, so the image index reaches the listener even when
            // the view holds no content.
            questionView.setStemImgListener { index ->
                onImageClickListener?.onImageClick(index)
            }
            // The view width is received but not passed on; the listener gets the view itself, the
            // question id, its system type and the layout type.
            questionView.setQtOnClickListener { viewWidth, layoutType ->
                onViewClickListener?.also {
                    getStemByView(questionView)?.also { stem ->
                        stem.getQuestionId().takeUnless { it.isNullOrBlank() }?.also { questionId ->
                            it.onViewClick(questionView, questionId, stem.getQuestionSystemType(), layoutType)
                        }
                    }
                }
            }
            // The payload from the view is forwarded unchanged, without any question lookup.
            questionView.setQTDisplayBoardListener {
                onDisplayBoardClickListener?.onDisplayBoardClick(it)
            }
            // Only the question id is forwarded; the callback's own argument is not used.
            questionView.setQTTimeClickListener {
                onListeningTimeClickListener?.also {
                    getStemByView(questionView)?.also { stem ->
                        stem.getQuestionId().takeUnless { it.isNullOrBlank() }?.also { questionId ->
                            it.onListeningTimeClick(questionId)
                        }
                    }
                }
            }
            // The view supplies the type before the index, but the listener receives the question
            // id, then the index, then the type.
            questionView.setQTNameClickListener { qType, index ->
                onNameClickListener?.also {
                    getStemByView(questionView)?.also { stem ->
                        stem.getQuestionId().takeUnless { it.isNullOrBlank() }?.also { questionId ->
                            it.onNameClick(questionId, index, qType)
                        }
                    }
                }
            }
            // Attaching does nothing, so this class does not restore the geometry listener when
            // the view is attached to a window again.
            questionView.addOnAttachStateChangeListener(object:View.OnAttachStateChangeListener{
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    (v as? QTQuestionView)?.apply {
                        setGeometryViewListener(null)
                    }
                }
            })
        }
    }

    /**
     * Resolved again on every event, so it reflects whichever question is bound to the view at
     * that moment; it is null if any link in the chain is missing.
     */
    private fun getStemByView(qtView: QTQuestionView): QTQuestionContent? {
        return QTHelper.getQtQuestion(qtView)?.qtQuestionEntity?.questionContent
    }

    /**
     * Returns this so setters can be chained after construction; passing null stops delivery of
     * this event.
     */
    fun setOnListeningClickListener(onListeningClickListener: OnListeningClickListener?): EventListener {
        this.onListeningClickListener = onListeningClickListener
        return this
    }

    fun setOnImageClickListener(onImageClickListener: OnImageClickListener?): EventListener {
        this.onImageClickListener = onImageClickListener
        return this
    }

    fun setOnViewClickListener(onViewClickListener: OnViewClickListener?): EventListener {
        this.onViewClickListener = onViewClickListener
        return this
    }

    fun setOnDisplayBoardClickListener(onDisplayBoardClickListener: OnDisplayBoardClickListener?): EventListener {
        this.onDisplayBoardClickListener = onDisplayBoardClickListener
        return this
    }

    fun setOnListeningTimeClickListener(onListeningTimeClickListener: OnListeningTimeClickListener?): EventListener {
        this.onListeningTimeClickListener = onListeningTimeClickListener
        return this
    }

    fun setOnNameClickListener(onNameClickListener: OnNameClickListener?): EventListener {
        this.onNameClickListener = onNameClickListener
        return this
    }

    fun setOnExcellentListener(onExcellentListener: OnExcellentListener?): EventListener {
        this.onExcellentListener = onExcellentListener
        return this
    }

    /**
     * Nothing in the constructor dispatches to this listener, so code elsewhere reads it through
     * this getter to invoke it.
     */
    fun getOnProofChangeListener(): OnProofChangeListener? {
        return onProofChangeListener
    }

    fun setOnProofChangeListener(onProofChangeListener: OnProofChangeListener?): EventListener {
        this.onProofChangeListener = onProofChangeListener
        return this
    }

    fun getOnTchCorrectChangeListener(): OnTchCorrectChangeListener? {
        return mOnTchCorrectChangeListener
    }

    fun setOnTchCorrectChangeListener(onTchCorrectChangeListener: OnTchCorrectChangeListener?): EventListener {
        mOnTchCorrectChangeListener = onTchCorrectChangeListener
        return this
    }

    fun getOnCopyHwListener(): OnCopyHwListener? {
        return mOnCopyHwListener
    }

    fun setOnCopyHwListener(onCopyHwListener: OnCopyHwListener?): EventListener {
        mOnCopyHwListener = onCopyHwListener
        return this
    }

    fun getOnCorrectToolsClickListener(): OnCorrectToolsClickListener? {
        return mOnCorrectToolsClickListener
    }

    fun setOnCorrectToolsClickListener(onCorrectToolsClickListener: OnCorrectToolsClickListener?): EventListener {
        mOnCorrectToolsClickListener = onCorrectToolsClickListener
        return this
    }

    fun getInputWriteAnswerModeListener(): QTQuestionView.InputWriteAnswerModeListener? {
        return inputWriteAnswerModeListener
    }

    fun setInputWriteAnswerModeListener(listener: QTQuestionView.InputWriteAnswerModeListener?): EventListener {
        inputWriteAnswerModeListener = listener
        return this
    }

}

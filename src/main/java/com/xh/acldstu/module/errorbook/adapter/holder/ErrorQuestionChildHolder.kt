/*
 * Shows one question in a QTQuestionView, picking between a question with answers and one without
 * according to isShowAnswer.
 */
package com.xh.acldstu.module.errorbook.adapter.holder

import android.view.View

import androidx.appcompat.widget.AppCompatButton

import com.xh.acldlib.base.adapter.baseholder.BaseCustomHolder
import com.xh.acldstu.R
import com.xh.questiontype.QTQuestionView
import com.xh.questiontype.bean.QTQuestion

class ErrorQuestionChildHolder(view: View) : BaseCustomHolder(view) {
    var qtQuestionView: QTQuestionView? = view.findViewById<QTQuestionView>(R.id.errorQTView)
    fun setData(errorQuestion: QTQuestion?, noAnswerQuestion: QTQuestion?, isShowAnswer: Boolean?) {
        // The flag is written onto the chosen question before setQuestion reads it; a null
        // isShowAnswer counts as false.
        if (isShowAnswer == true) {
            errorQuestion?.isShowAnswer = true
            qtQuestionView?.setQuestion(errorQuestion)
        } else {
            noAnswerQuestion?.isShowAnswer = isShowAnswer ?: false
            qtQuestionView?.setQuestion(noAnswerQuestion)
        }
        // Runs after setQuestion, so the rewrite button is hidden on every bind whichever question
        // was shown.
        qtQuestionView?.findViewById<AppCompatButton>(R.id.qt_item_rewrite_btn)?.visibility = View.GONE
    }
}

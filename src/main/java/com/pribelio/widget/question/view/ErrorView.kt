/*
 * Holds the question error container and its text view, looked up once from the given root view.
 */
package com.pribelio.widget.question.view

import android.view.View
import android.widget.TextView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.widget.question.R

class ErrorView(rootView: View) {

    val flQuestionError: View
    val tvQuestionError: TextView

    init {
        AppMethodBeat.i(85723)
        // rootView must contain both ids, because a missing view fails construction when it is
        // assigned to these non-null fields.
        flQuestionError = rootView.findViewById(R.id.fl_question_error)
        tvQuestionError = rootView.findViewById(R.id.tv_question_error)
        AppMethodBeat.o(85723)
    }
}

/*
 * Click handler that grows the given handwriting view's writing area by the factor's default
 * sub-height; the clicked view is ignored.
 */
package com.pribelio.widget.question.scene

import android.view.View
import com.xh.questiontype.factor.QTHandWriteViewFactor
import com.pelnotor.xh_handwriting.HandWritingView

class AddWriteAreaListener(private val handWritingView: HandWritingView) : (View) -> Unit {

    override fun invoke(v: View) {
        QTHandWriteViewFactor.addWriteArea(handWritingView, QTHandWriteViewFactor.sDefSubHeight)
    }
}

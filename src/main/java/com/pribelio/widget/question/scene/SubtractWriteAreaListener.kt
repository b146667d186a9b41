/*
 * Click handler that shrinks the given handwriting view's writing area by the factor's default
 * sub-height, the reverse of AddWriteAreaListener; the clicked view is ignored.
 */
package com.pribelio.widget.question.scene

import android.view.View
import com.xh.questiontype.factor.QTHandWriteViewFactor
import com.pelnotor.xh_handwriting.HandWritingView

class SubtractWriteAreaListener(private val handWritingView: HandWritingView) : (View) -> Unit {

    override fun invoke(v: View) {
        QTHandWriteViewFactor.subtractWriteArea(handWritingView, QTHandWriteViewFactor.sDefSubHeight)
    }

}

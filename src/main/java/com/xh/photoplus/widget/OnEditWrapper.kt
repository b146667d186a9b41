/*
 * Forwards the bean and index list to the edit listener, wrapping originalCallback in
 * EditResultCallback so the view redraws after it runs.
 */
package com.xh.photoplus.widget

import com.xh.photoplus.bean.PPRecognizeSelectBean4

internal class OnEditWrapper(private val onEditListener: ((PPRecognizeSelectBean4,ArrayList<Int>, (PPRecognizeSelectBean4) -> Unit) -> Unit)?,private val view:IMGView6) :  (PPRecognizeSelectBean4, ArrayList<Int>, (PPRecognizeSelectBean4) -> Unit) -> Unit{
    override fun invoke(bean: PPRecognizeSelectBean4, indexIndexArr: ArrayList<Int>, originalCallback: (PPRecognizeSelectBean4) -> Unit) {
        // With a null listener the call is dropped, so originalCallback never runs.
        onEditListener?.invoke(bean,indexIndexArr, EditResultCallback(originalCallback,view))
    }
}

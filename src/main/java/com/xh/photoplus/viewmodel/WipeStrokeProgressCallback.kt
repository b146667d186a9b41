/*
 * Progress callback that posts each integer it receives to the view model's showHandleProgress.
 */
package com.xh.photoplus.viewmodel

internal class WipeStrokeProgressCallback(
    private val viewModel: PPRecognizeCutViewModel4
) : (Int) -> Unit {

    override fun invoke(progress: Int) {
        viewModel.showHandleProgress.postValue(progress)
    }
}

/*
 * Connects a view model's state stream to a base view. It observes baseViewState for the owner's
 * lifecycle and calls the matching view method for each state it receives. Progress and failure
 * lists become varargs.
 */
package com.pribelio.component.base.baseview.core

import androidx.lifecycle.LifecycleOwner
import com.xh.xhcore.common.base.IBaseView
import com.pribelio.component.base.baseview.LibBaseViewModel

object MVVMCommonHelper {

    fun handleBaseView(
        owner: LifecycleOwner,
        viewModel: LibBaseViewModel,
        view: IBaseView
    ) {
        viewModel.baseViewState.observe(owner) {
            when (it) {
                BaseViewState.HideProgress -> {
                    view.hideProgress()
                }
                is BaseViewState.RequestFailed -> {
                    // The list is spread into varargs, so an empty list passes no arguments.
                    view.requestFailed(*it.content.toTypedArray())
                }
                is BaseViewState.ShowProgress -> {
                    view.showProgress(*it.args.toTypedArray())
                }
                is BaseViewState.Toast -> {
                    view.showToast(it.msg)
                }
            }
        }
    }
}

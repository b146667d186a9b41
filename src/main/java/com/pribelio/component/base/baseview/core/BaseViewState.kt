/*
 * Sealed set of commands a view model sends to its view; each subtype maps to one view action.
 */
package com.pribelio.component.base.baseview.core

sealed class BaseViewState {

    object HideProgress : BaseViewState()
    data class ShowProgress(val args: List<String> = listOf()) : BaseViewState()
    data class Toast(val msg: String) : BaseViewState()
    data class RequestFailed(val content: List<String>) : BaseViewState()

}

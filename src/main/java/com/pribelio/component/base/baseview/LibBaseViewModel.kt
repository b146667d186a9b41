/*
 * Holds one MutableLiveData of BaseViewState; LibBaseActivity passes the whole view model to
 * MVVMCommonHelper.handleBaseView.
 */
package com.pribelio.component.base.baseview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pribelio.component.base.baseview.core.BaseViewState

/**
 * ViewModel 基类：通过 [baseViewState] 让界面显示加载、吐司与失败提示
 */
open class LibBaseViewModel : ViewModel() {

    val baseViewState = MutableLiveData<BaseViewState>()
}

/*
 * Base ViewModel that posts close, result, message and progress events through LiveData fields for
 * the hosting screen to observe.
 */
package com.xh.photoplus.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.xh.photoplus.PPConfig
import com.xh.photoplus.PhotoPlus

/**
 * 组件 ViewModel 基类：关闭、提示、加载框事件由宿主 Activity 观察（见 initAbsViewModel）
 */
abstract class PPAbsViewModel : ViewModel() {

    val _finish = MutableLiveData<Unit>()

    val _finishForResult = MutableLiveData<Int>()

    val _showMessage = MutableLiveData<String>()

    /** 非空为显示加载框及其文字，null 为隐藏 */
    val _progress = MutableLiveData<String?>()

    val ppConfig: PPConfig
        get() = PhotoPlus.ppConfig() ?: throw IllegalArgumentException("拍照增强组件 >>> PPConfig == null！")

    /**
     * postValue may be called from any thread, and an empty string still shows the dialog because
     * only null hides it.
     */
    fun showProgress(text: String = "") {
        _progress.postValue(text)
    }

    fun hideProgress() {
        _progress.postValue(null)
    }
}

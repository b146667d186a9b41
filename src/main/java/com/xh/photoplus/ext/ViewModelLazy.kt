/*
 * Creates ViewModels lazily for activities. myViewModels gives each activity its own instance.
 * shareViewModels hands the same instance to every activity using one scope name, through a
 * VMStore kept in the global vMStores map.
 */
package com.xh.photoplus.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 按作用域名共享的 ViewModel 存储；最后一个宿主销毁时清除并移除（见 [VMStore]）
 */
val vMStores = HashMap<String, VMStore>()

/** 本界面的 ViewModel */
inline fun <reified T : ViewModel> AppCompatActivity.myViewModels(): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { obtainViewModel(T::class.java) }

/** 同 [myViewModels]（PPRecognizeCutActivity6 的叫法） */
inline fun <reified T : ViewModel> AppCompatActivity.customViewModels(): Lazy<T> = myViewModels()

/**
 * 同一 scopeName 下的界面共用一个 ViewModel 实例
 */
inline fun <reified T : ViewModel> AppCompatActivity.shareViewModels(
    scopeName: String,
    factory: ViewModelProvider.Factory = obtainViewModelFactory()
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // This runs on the first read of the lazy value, not when the delegate is declared, and NONE
    // means no locking.
    val store = vMStores.getOrPut(scopeName) { VMStore() }
    store.register(this)
    ViewModelProvider(store, factory).get(T::class.java).apply {
        initAbsViewModel(this@shareViewModels, this)
    }
}

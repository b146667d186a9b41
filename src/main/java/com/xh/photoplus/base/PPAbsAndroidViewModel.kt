package com.xh.photoplus.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * 需要 Application 的组件 ViewModel 基类，由 ViewModelFactory 以 (Application) 构造
 */
abstract class PPAbsAndroidViewModel(application: Application) : AndroidViewModel(application)

package com.xh.photoplus.bean

import android.graphics.Bitmap
import android.os.Binder

/*
* 功能：传递Bitmap使用的Binder封装
*/
internal data class PPBitmapBinder(val bitmap: Bitmap? = null): Binder()

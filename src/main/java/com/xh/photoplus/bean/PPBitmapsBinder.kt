package com.xh.photoplus.bean

import android.graphics.Bitmap
import android.os.Binder

/*
* 功能：传递Bitmaps使用的Binder封装
*/

internal data class PPBitmapsBinder(val bitmaps: List<Bitmap>? = null) : Binder()

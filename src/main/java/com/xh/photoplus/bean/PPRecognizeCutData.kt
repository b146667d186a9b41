package com.xh.photoplus.bean

/*
* 功能：手势识别裁剪返回时传递的数据
*/
data class PPRecognizeCutData(val data: String? = null, val requestId: String? = null)

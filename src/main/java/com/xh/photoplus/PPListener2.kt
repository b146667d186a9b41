package com.xh.photoplus

import com.xh.photoplus.bean.RecognizeCutBean

abstract class PPListener2 : PPListener {


    /**
     * @param imgPath 原图片路径 (本地/网络)，如果是编辑后的图片，路径为本地
     * @param imgUrl 原图片网络路径时 imgUrl = imgPath， imgPath 为本地时 需要 通过自己业务判断imgUrl的值
     */
    abstract fun onRecognizeCutComplete2(
        imgPath: String,
        imgUrl: String,
        maskResultData: List<RecognizeCutBean>,
        extra: Any? = null
    )


    /**
     * Left empty so subclasses only implement onRecognizeCutComplete2. Path-list results delivered
     * here are ignored.
     */
    override fun onRecognizeCutComplete(cutList: List<String>, extra: Any?) {

    }

}

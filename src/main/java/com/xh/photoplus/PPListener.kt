package com.xh.photoplus

/**
 * extra defaults to null, so callers may omit it. Overrides inherit that default and cannot
 * declare their own.
 */
interface PPListener {

    /**
     * 提供给编辑Action使用，编辑结果的路径
     *
     * @param imgLocalPath String ： 编辑处理后的图片路径，包括裁剪/旋转的图片
     * @param extra Any
     */
    fun onComplete(imgLocalPath: String, extra: Any? = null)

    /**
     * 提供给 识别题目使用 ：裁剪的结果列表,可能是多张图片
     * @param cutList List<String> 裁剪的结果列表
     * @param extra Any
     */
    fun onRecognizeCutComplete(cutList: List<String>, extra: Any? = null)


    /**
     * 选择图片结果
     *
     * @param paths List<String>
     * @param extra Any
     */
    fun onAlbumComplete(paths: List<String>, extra: Any? = null)

}

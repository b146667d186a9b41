/*
 * Holds the endpoint addresses for network calls: three image-processing service endpoints, plus
 * an upload address built by appending a fixed bucket segment to the upload base.
 */
package com.xh.photoplus.net

object HttpConst {

    const val PHOTO_ENHANCE_URL = "https://api.textin.com/ai/service/v1/dewarp"  //图片拉平纠偏接口
    const val PHOTO_CROP_ENHANCE_URL = "https://api.textin.com/ai/service/v1/crop_enhance_image"  //图片裁剪增强接口

    const val PHOTO_ERASER_URL = "https://api.textin.com/ai/service/v1/handwritten_erase"  //图片橡皮擦接口
    const val UPLOAD_BASE_URL = "http://fileserver.example/XHFileServer/file/upload/"   //上传图片的地址

    //上传照片的bucketID为CB010014
    const val UPLOAD_PHOTO_BASE_URL = UPLOAD_BASE_URL + "CB010014"
}

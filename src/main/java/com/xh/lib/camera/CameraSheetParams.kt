/*
 * Bundles an image path, image URL and recognized mask-cut results.
 */
package com.xh.lib.camera

import com.xh.photoplus.bean.RecognizeCutBean

data class CameraSheetParams(var imgPath:String, var imgUrl:String, var maskResultData:List<RecognizeCutBean>)

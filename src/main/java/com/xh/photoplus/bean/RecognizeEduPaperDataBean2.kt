/*
 * Holds an answer list, a rect_img string defaulting to empty and a nullable success flag.
 */
package com.xh.photoplus.bean

data class RecognizeEduPaperDataBean2(var answers:List<AnswerBean>?=null,
                                        var rect_img:String?="",
                                        var success:Boolean?=null){

}

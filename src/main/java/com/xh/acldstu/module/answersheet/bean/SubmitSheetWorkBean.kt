/*
 * Carries one answer-sheet submission; the constructor values fix the work ids, and the body
 * properties are filled in later.
 */
package com.xh.acldstu.module.answersheet.bean

data class SubmitSheetWorkBean(var costTime: Long, //考试用时
                               var stuScanTopics: List<SheetWorkBean>,
                               val studentWorkId: String, //学生作业id
                               val workId: String) { //作业id
    /**
     * Body properties stay out of the generated equals, hashCode and copy.
     */
    var correctionScore:Float ?=null
    var submitRequest:String?=null
    var submitUrl:String?=null //上传文件url
    var userId:Long ?=null
    var userName:String ?=null
    var correctionAuto = 2
}

/*
 * Upload payload whose studentId defaults to the application's userId_2, read whenever an instance
 * is built.
 */
package com.xh.acldstu.module.work.bean

import com.xh.acldstu.module.XhStuApplication

data class UploadRequest (
        var dataList: List<Data>,
        var studentId: Long = XhStuApplication.getXhApplication().userId_2
)

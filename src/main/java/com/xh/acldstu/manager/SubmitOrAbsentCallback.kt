/*
 * Receives the answer sheet for a clicked exam and hands it, with the studentWorkId, to the
 * manager's submit-wait step; a failure only shows a toast.
 */
package com.xh.acldstu.manager

import android.content.Context
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldlib.utils.ToastHelper

/**
 * @description 点击考试，判断考试状态后的回调
 * @param context
 */
class SubmitOrAbsentCallback(private var context: Context,var studentWorkId: String):
    RequestCallback<SheetBean>(){

    override fun onSuccess(sheetBean: SheetBean) {
        super.onSuccess(sheetBean)
        DoExamWorkManager.getInstance().toSubmitExamWait(context,studentWorkId,sheetBean)
    }

    override fun onFail(messages: Array<String>) {
        super.onFail(messages)
        // Failure brings no retry and no navigation.
        ToastHelper.showShort("获取答题卡失败")
    }
}

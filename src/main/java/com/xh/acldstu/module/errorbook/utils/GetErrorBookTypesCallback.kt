/*
 * Turns the server's category list for one subject into a selection dialog: a null or empty list
 * fails the callback, and otherwise the wrapper shows the dialog while an anonymous listener
 * relays its events. Duplicate-name checks, opening the add dialog and dismissal go back to the
 * wrapper or the outer listener, and a confirmed selection is saved per subject before its ids
 * reach the callback.
 */
package com.xh.acldstu.module.errorbook.utils

import android.content.Context
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.work.bean.ErrorBookTypeBean
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.http.impl.HttpCallbackImpl

/**
 * description GetErrorBookTypesCallback
 * 获取错题本类型回调
 */
class GetErrorBookTypesCallback(private val listener: ErrorBookWrapper.OnErrorBookDialogListener,
                                private val wrapper: ErrorBookWrapper,
                                private val context: Context,
                                private val subjectId: Int,
                                private val callback: RequestCallback<List<String>>)
    : HttpCallbackImpl<List<ErrorBookTypeBean>>() {

    override fun onSuccess(t: List<ErrorBookTypeBean>?) {
        // An empty list is reported through the single-message failure, with no error code.
        if (t == null || t.isEmpty()) {
            //当请求到错题分类成功，没有数据或数据为空的时候，回调错误
            callback.callbackFail("请求分类成功，但返回的分类是空的！")
        } else {
            //设置监听的对话框不取消
            listener.onDismissChanged(false)
            //请求成功有返回分组列表之后显示出来
            wrapper.showErrorBookTypeDialog(context, subjectId, t, object : ErrorBookWrapper.OnCheckedErrorBookTypeListener {
                override fun onInitDialogComplete(dialog: BaseCustomDialog) {
                    listener.onInitDialogComplete(dialog)
                }

                // Exact, case-sensitive match of strTitle against each categoryName from this
                // response; e.g. "Math" doesn't match "math".
                override fun checkTitleIsExist(strTitle: String): Boolean {
                    if (t != null && t.isNotEmpty()) {
                        for (i in t.indices) {
                            val name = t[i].categoryName
                            if (strTitle == name) {
                                return true
                            }
                        }
                    }
                    return false
                }

                override fun showAddTypeDialog() {
                    // Passing this lets the add dialog report back to the same listener object.
                    wrapper.showAddDialog(context, subjectId, this)
                }

                override fun onDismissChanged(isClickSure: Boolean) {
                    // A confirmed close sends nothing to the outer listener here; the result goes
                    // out through onCheckedErrorBookType.
                    if (!isClickSure) {
                        //当点击了取消对话框的时候，才会回调设置对话框销毁
                        listener.onDismissChanged(true)
                    }
                }

                override fun onCheckedErrorBookType(categoryIds: List<String>) {
                    //选择分类完成回调，保存已经选择的分类
                    ErrorBookWrapper.saveCheckedCategory(subjectId, categoryIds)
                    // The ids are saved under subjectId before the caller receives the same list.
                    callback.callbackSuccess(categoryIds)
                }
            })
        }
    }

    /**
     * 重写请求失败
     *
     * @param code    错误码
     * @param httpMsg httpMsg
     * @param msg     错误信息
     */
    override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
        LogUtils.i(ErrorBookWrapper.tag, "code：【$code】，httpMsg：【$httpMsg】，msg：【$msg】")
        // Forwards msg before httpMsg, followed by a fixed failure text.
        callback.callbackFail(code, msg, httpMsg, "请求分类失败！")
    }
}

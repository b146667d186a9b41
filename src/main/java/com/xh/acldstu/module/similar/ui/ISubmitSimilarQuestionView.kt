/*
 * Defines the callbacks the similar-question presenter uses: it passes loaded items to
 * setListData, sets the change-topic button, and passes its parsed params to onChangeTopic.
 */
package com.xh.acldstu.module.similar.ui

import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.module.similar.bean.DoSimilarQuestionParamsBean
import com.pribelio.component.base.baseview.IBaseActView

interface ISubmitSimilarQuestionView : IBaseActView {

    fun setListData(list: List<ItemEntity>)

    fun showChangeTopicButton(show: Boolean)

    fun onChangeTopic(paramsInfo: DoSimilarQuestionParamsBean)

    //发生错误，显示错误信息
    fun toShowErrorMsg(isNeedRetry: Boolean, message: String?)

    //关闭页面
    fun onCloseActivity()

}

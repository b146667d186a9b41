/*
 * Declares the callbacks the presenter uses to drive the similar-question activity. They supply
 * its per-question resources, the big-topic question data with its change permission, the
 * visibility of the change-topic, change-big-topic and submit buttons, submission parameters, and
 * the request to close.
 */
package com.xh.acldstu.module.similar.ui;

import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.similar.bean.DoSimilarQuestionParamsBean;
import com.pribelio.component.base.baseview.IBaseActView;
import com.pribelio.widget.question.api.IQuestionInfo;

import java.util.List;

public interface IDoSimilarQuestionView extends IBaseActView {
    /**
     * Receives the resource list for the pages, together with the work id and the matching-case
     * flag that each page fragment takes through newInstance.
     */
    void setData(String workId, String uri, List<ResourceBean> list, boolean autoProofreadMatchCase);
    void onCloseActivity();
    void setBigTopicData(String workId,String uri,boolean isCanChange,IQuestionInfo data);
    void showChangeTopicButton(boolean isShow);
    void showChangeBigTopicButton(boolean isShow);
    void showSubmitBtn(boolean isShow);

    void toSubmitSimilarQuestion(DoSimilarQuestionParamsBean paramsBean);

}

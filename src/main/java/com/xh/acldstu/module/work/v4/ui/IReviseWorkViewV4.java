/*
 * Contract for the revise screen: setData supplies the work ids, the page list and a topic id, and
 * setBigTopicData delivers one big topic's question info and answer data with its take-photo and
 * current-topic flags.
 */
package com.xh.acldstu.module.work.v4.ui;

import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.pribelio.component.base.baseview.IBaseActView;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionInfo;

import java.util.List;

public interface IReviseWorkViewV4 extends IBaseActView {

    void setData(String workId, String studentWorkId, List<ResourceBean> list, String topicId);

    /**
     * 设置大题数据
     *
     * @param examinationId 当前作业 workId
     */
    void setBigTopicData(String examinationId,
                         String topicId, String relateQuestionId, boolean isCurrentBigTopic,
                         boolean showTakePhoto, IQuestionInfo info,
                         IQuestionData questionData);

    /**
     * Lets the presenter read the work id back from the view.
     */
    String getWorkId();

    void onCloseActivity();

}

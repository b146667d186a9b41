/*
 * Activity contract for revising a work: it receives the student work id, work id, resources and
 * work name. It can save and set big topic data for a question, and it can close.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

public interface IReviseWorkView extends IBaseActView {

    String getWorkId();

    void setData(String studentWorkId, String workId, List<ResourceBean> data, String workName);

    void onCloseActivity();

    void saveBigTopicData();

    void setBigTopicData(String questionName, boolean isImg, boolean isStem, QTQuestion question);
}

/*
 * Contract for a screen that revises one question: the presenter sets its title and binds the
 * question info and answer data under a student work id and topic id.
 */
package com.xh.acldstu.module.work.v4.ui;

import com.pribelio.component.base.baseview.IBaseActView;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionInfo;

public interface IActiveReviseViewV4 extends IBaseActView {

    void setTitle(String name);

    void onBindData(String studentWorkId, String topicId, IQuestionInfo questionInfo,
                    IQuestionData questionData);
}

/*
 * Contract for the paper answering screen. The presenter reads the work id from it and pushes the
 * number, tip, title, rank image URL and submit button state.
 */
package com.xh.acldstu.module.homework.ui;

import com.pribelio.component.base.baseview.IBaseActView;

/**
 * Description: 卷面作答
 */
public interface IPaperDoWorkView extends IBaseActView{

    String getWorkId();

    void setNum(String number);

    void setTip(String tip);

    void setTitle(String title);

    void setRank(String rankOneUrl);

    void setSubmit(boolean enabled,String text);
}

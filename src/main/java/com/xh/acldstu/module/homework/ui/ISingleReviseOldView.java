/*
 * Contract for the single-question marking screen, which receives a title and the question object
 * to render.
 */
package com.xh.acldstu.module.homework.ui;

import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.baseview.IBaseActView;

/**
 * Description: 单题批阅
 */
public interface ISingleReviseOldView extends IBaseActView{

    void setTitle(String title);

    void setQuestion(QTQuestion question);
}

/*
 * Screen contract for revising a single question: it adds a title setter and a call that hands
 * over one question to display.
 */
package com.xh.acldstu.module.work.ui;

import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.baseview.IBaseActView;

public interface IActiveReviseView extends IBaseActView {

    void setTitle(String title);

    void setData(QTQuestion question);

}

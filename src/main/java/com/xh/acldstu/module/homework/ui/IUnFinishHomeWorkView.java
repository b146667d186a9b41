/*
 * Contract for the homework tab screen. The presenter supplies the counts for the four main tabs
 * and, in a separate call, the counts for three revision tabs.
 */
package com.xh.acldstu.module.homework.ui;

import com.pribelio.component.base.baseview.IBaseActView;

/**
 * Description: 作业
 */
public interface IUnFinishHomeWorkView extends IBaseActView {

    void initTab(long workCount, long resiveCount, long topicBankCount, long diyWorkCount);

    void initResiveTab(long homeworkCount, long resourceCount, long mistakeCount);
}

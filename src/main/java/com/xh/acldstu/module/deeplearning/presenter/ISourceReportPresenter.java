/*
 * Contract for the source-report screen: work id, work flag, the brush bean and three data loads.
 */
package com.xh.acldstu.module.deeplearning.presenter;

import com.xh.acldstu.module.deeplearning.bean.BrushTopicBean;

/**
 *   微打印，源报告界面
 */
public interface ISourceReportPresenter {
    String getStudentWorkId();

    int getWorkFlag();

    BrushTopicBean getBrushBean();

    public void getWeakPointData();

    void getSourceData();

    void getData();
}

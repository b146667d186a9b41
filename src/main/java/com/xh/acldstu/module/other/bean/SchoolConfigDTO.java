package com.xh.acldstu.module.other.bean;

/**
 * Carries one school setting, whether teacher homework feedback is switched on; it stays false
 * until it is set.
 */
public class SchoolConfigDTO {


    /**
     *workFeedbackStatus true表示 教师作业反馈开启,false表示 教师作业反馈关闭
     */
    private boolean workFeedbackStatus;

    public boolean isWorkFeedbackStatus() {
        return workFeedbackStatus;
    }

    public void setWorkFeedbackStatus(boolean workFeedbackStatus) {
        this.workFeedbackStatus = workFeedbackStatus;
    }
}

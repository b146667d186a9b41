package com.xh.acldstu.module.work.bean;

/**
 * 考试作业签到接口（/api/v4/pub/s/studentExams/sign）返回的签到状态
 */
public class ExamInfoStateBean {
}

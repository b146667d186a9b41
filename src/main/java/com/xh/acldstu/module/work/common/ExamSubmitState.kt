package com.xh.acldstu.module.work.common

/**
 * 考试交卷的状态
 */
enum class ExamSubmitState {
    /** 正在排队 */
    EXAM_WAIT,
    /** 正在上传 */
    EXAM_SUBMIT,
    /** 交卷成功 */
    EXAM_SUBMIT_SUCCESS,
    /** 提交失败 */
    EXAM_SUBMIT_FAILURE,
    /** 重试按钮不可用 */
    EXM_SUBMIT_DISABLE
}

/*
 * Mutable record of timings and counts for one submit process. The start times for the process and
 * for the queue keep only their first non-null value, and the queue end time is overwritten on
 * every call. The update methods with no arguments each add one to their counter.
 * updateUploadFileUseTime replaces the stored time rather than adding to it. Nothing here reads
 * the clock, so callers supply every timestamp.
 */
package com.xh.acldstu.module.work.bean;

@kotlin.Deprecated(message = "不使用统计考试")
public class ExamSubmitStatisticsBean {

    /**
     * Boxed so that null can mean not yet recorded. The setter relies on this.
     */
    private Long processFirstStartTime = null; //第一次启动提交流程
    private Long queueFirstStartTime = null; //第一次进入队列
    private Long queueLastEndTime = null; //最后一次离开队列

    private int queueLoopCount; //队列里面的次数
    private int queueLoopFailCount; //队列里面的失败次数
    private int queueGtIntervalCount; //超过间隔还没处理的次数

    private long uploadFileUseTime; //上传文件花费时间
    private int uploadFileFailCount; //上传文件失败次数

    private Long uploadStudentWorkStartTime; //上传作品开始时间
    private int uploadStudentWorkCount; //上传作品次数
    private int uploadStudentWorkFailCount; //上传作品失败次数


    public Long getProcessFirstStartTime() {
        return processFirstStartTime;
    }

    /**
     * Only the first non-null value is kept, and later calls are ignored. A null passed while the
     * field is still null leaves it unset, so a later real value can still be stored.
     */
    public void setProcessFirstStartTime(Long processFirstStartTime) {
        if (this.processFirstStartTime == null) {
            this.processFirstStartTime = processFirstStartTime;
        }
    }

    public Long getQueueFirstStartTime() {
        return queueFirstStartTime;
    }

    /**
     * Keeps the first non-null value, the same way as setProcessFirstStartTime.
     */
    public void setQueueFirstStartTime(Long queueFirstStartTime) {
        if (this.queueFirstStartTime == null) {
            this.queueFirstStartTime = queueFirstStartTime;
        }
    }

    public Long getQueueLastEndTime() {
        return queueLastEndTime;
    }

    /**
     * Overwritten every time, so the field holds the most recent end time.
     */
    public void setQueueLastEndTime(Long queueLastEndTime) {
        this.queueLastEndTime = queueLastEndTime;
    }

    public int getQueueLoopCount() {
        return queueLoopCount;
    }

    /**
     * Adds one with plain int arithmetic.
     */
    public void updateQueueLoopCount() {
        this.queueLoopCount = queueLoopCount + 1;
    }


    public int getQueueLoopFailCount() {
        return queueLoopFailCount;
    }

    public void updateQueueLoopFailCount() {
        this.queueLoopFailCount = queueLoopFailCount + 1;
    }


    public int getQueueGtIntervalCount() {
        return queueGtIntervalCount;
    }

    public void updateQueueGtIntervalCount() {
        this.queueGtIntervalCount = queueGtIntervalCount + 1;
    }


    /**
     * Returns the primitive field autoboxed, so the result is never null, and it is 0 until a time
     * is set.
     */
    public Long getUploadFileUseTime() {
        return uploadFileUseTime;
    }

    /**
     * Stores the given value as a replacement. It does not add it to earlier values.
     */
    public void updateUploadFileUseTime(long uploadFileUseTime) {
        this.uploadFileUseTime = uploadFileUseTime;
    }

    public int getUploadFileFailCount() {
        return uploadFileFailCount;
    }

    public void updateUploadFileFailCount() {
        this.uploadFileFailCount = uploadFileFailCount + 1;
    }


    public Long getUploadStudentWorkStartTime() {
        return uploadStudentWorkStartTime;
    }

    /**
     * Unlike the other start times, this one is overwritten on every call.
     */
    public void setUploadStudentWorkStartTime(Long uploadStudentWorkStartTime) {
        this.uploadStudentWorkStartTime = uploadStudentWorkStartTime;
    }

    public int getUploadStudentWorkCount() {
        return uploadStudentWorkCount;
    }

    public void updateUploadStudentWorkCount() {
        this.uploadStudentWorkCount = uploadStudentWorkCount + 1;
    }


    public int getUploadStudentWorkFailCount() {
        return uploadStudentWorkFailCount;
    }

    public void updateUploadStudentWorkFailCount() {
        this.uploadStudentWorkFailCount = uploadStudentWorkFailCount + 1;
    }



}

package com.xh.acldstu.module.work.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 做作业类型
 */
@IntDef(value = {
        DoWorkType.NOT_DOWNLOADED,
        DoWorkType.NOT_DONE,
        DoWorkType.CONTINUE_TO_DO,
        DoWorkType.PROOFREADING,
        DoWorkType.UPLOADING,
        DoWorkType.UPLOAD,
        DoWorkType.SEE_RESULTS,
        DoWorkType.REDO,
        DoWorkType.LOOK_AT_HOMEWORK,
        DoWorkType.CORRECTION,
        DoWorkType.COMPLETE
})
@Retention(RetentionPolicy.SOURCE)
public @interface DoWorkType {

    /**
     * 未下载
     */
    int NOT_DOWNLOADED = 0;

    /**
     * 未做
     */
    int NOT_DONE = 10;

    /**
     * 继续做
     */
    int CONTINUE_TO_DO = 11;

    /**
     * 校对
     */
    int PROOFREADING = 12;

    /**
     * 上传中
     */
    int UPLOADING = 13;

    /**
     * 上传
     */
    int UPLOAD = 14;

    /**
     * 查看批阅内容
     */
    int SEE_RESULTS = 15;

    /**
     * 重做
     */
    int REDO = 16;

    /**
     * 查看作业
     */
    int LOOK_AT_HOMEWORK = 17;

    /**
     * 改错
     */
    int CORRECTION = 18;

    /**
     * 查看完成
     */
    int COMPLETE = 19;
}

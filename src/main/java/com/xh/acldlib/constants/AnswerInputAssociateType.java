package com.xh.acldlib.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 答案输入联想类型
 *
 * @see #DISABLE
 * @see #ENABLE
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AnswerInputAssociateType {
    /**
     * 关闭
     */
    int DISABLE = 2;
    /**
     * 打开
     */
    int ENABLE = 1;
}

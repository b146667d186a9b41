/*
 * Int codes for how questions are laid out: 1 is the plain layout and 2 the layered child-question
 * layout.
 */
package com.xh.acldlib.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface QuestionLayoutType {
    /**
     * 普通布局
     */
    int LAYOUT_NORMAL = 1;
    /**
     * 分层布局显示
     */
    int LAYOUT_CHILD_QUESTION = 2;
}

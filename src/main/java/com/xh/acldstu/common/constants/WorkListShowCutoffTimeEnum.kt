/*
 * Distinguishes the week-view work list from any other work list display.
 */
package com.xh.acldstu.common.constants

enum class WorkListShowCutoffTimeEnum {
    /**
     * 周视图显示
     */
    WORK_LIST_OF_WEEK,

    WORK_LIST_OTHER
}

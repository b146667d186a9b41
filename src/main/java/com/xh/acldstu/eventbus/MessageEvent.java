package com.xh.acldstu.eventbus;

/**
 * EventBus message between the work screens: what happened ({@link Type}) and its payload
 * (a question or student-work id, a draw type, a state code, a flag).
 */
public class MessageEvent {

    public enum Type {
        ACTIVE_REVISE_DATA_CHANGE,
        CLICK_DRAW_TYPE,
        CLICK_ERASER,
        CLICK_PEN,
        GEOMETRY,
        REFRESH_REVISE_CORRECT,
        REVISE_WORK_DATA_CHANGE,
        SINGLE_REVISE_DATA_CHANGE,
        STUDENT_WORK_PAGE_SELECT,
        UPDATE_BAD_QUESTION_BY_SUBMIT_WORK,
        UPDATE_BAD_QUESTION_BY_WORK_DETAILS,
        UPDATE_ERROR_ANSWER_STATUS,
        UPDATE_ERROR_BOOK_LIST_LOCAL,
        UPDATE_QUESTION,
        WORK_STATE_CHANGE,
        WORK_VIEW_CALENDAR_DAY_CLICK,
        WORK_VIEW_CALENDAR_REFRESH
    }

    public final Type type;
    public final Object data;

    public MessageEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }
}

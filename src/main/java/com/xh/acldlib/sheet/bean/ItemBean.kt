package com.xh.acldlib.sheet.bean

/**
 * One row of the answer-sheet list: its kind (the view type) and the data the row shows.
 */
class ItemBean(val type: Type, val data: Any?) {

    enum class Type(val value: Int) {
        SHEET_TITLE(0),
        SHEET_CORRECT_TOOLS(1),
        SHEET_CHOICE(2),
        CHOICE_JUDGE(3),
        COMPLETION_ARTS(4),
        SHEET_COMPLETION_KEYBOARD(5),
        SHEET_COMPLETION_KEYBOARD_ANSWER(6),
        SHEET_COMPLETION_WRITE(7),
        SHEET_COMPLETION_WRITE_ANSWER(8),
        SHEET_JUDGE_QUESTION(9),
        SHEET_ARTS(10),
        SHEET_ARTS_ANSWER(11),
        SHEET_RECORDING(12),
        SHEET_RECORDING_ANSWER(13),
        SHEET_SPACE(14),
        SHEET_COMPOUND_SPACE(15),
        SHEET_REVISE(16),
        SHEET_TEXT_ANSWER(17),
        SHEET_TEXT_REVISE(18)
    }
}

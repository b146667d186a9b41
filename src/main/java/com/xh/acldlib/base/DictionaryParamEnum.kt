package com.xh.acldlib.base

/**
 * Types of the base-data dictionary; text is the paramType the server sends and stores.
 */
enum class DictionaryParamEnum(val text: String) {
    SUBJECT("subject"),
    SUBJECT_BOOK_RELATION("subjectBookRelation"),
    QUESTION_USER_TYPE("questionUserType"),
    WRONG_REASON_TYPE("wrongReasonType");

    companion object {
        /** The types the student app requests. */
        fun getDicTypesOfStudent(): List<DictionaryParamEnum> = values().toList()
    }
}

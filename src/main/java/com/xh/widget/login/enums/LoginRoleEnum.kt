package com.xh.widget.login.enums

/**
 * Role the app logs in as; value is the platform user's userType (1 student, 4 teacher).
 */
enum class LoginRoleEnum(val value: Int) {
    STUDENT(1),
    TEACHER(4)
}

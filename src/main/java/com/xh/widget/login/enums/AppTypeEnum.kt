package com.xh.widget.login.enums

/**
 * How the app gets its user: "platform" apps take the tablet platform's logged-in user.
 */
enum class AppTypeEnum(val value: String) {
    PLATFORM("platform")
}

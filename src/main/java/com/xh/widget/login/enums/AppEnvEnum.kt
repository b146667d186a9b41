package com.xh.widget.login.enums

/**
 * Build environment of the app; "debug" shows the environment choice on the login page.
 */
enum class AppEnvEnum(val value: String) {
    DEBUG("debug")
}

package com.xh.widget.login.enums

/**
 * Base URL of the development environment, served over plain HTTP.
 */
private const val DEV = "http://dev.example" // 开发
private const val TEST_HOST = "http://test.example" // 测试
private const val PRODUCTION_HOST = "http://production.example" // 正式

/**
 * The environment the login page signs in to: its number (as the platform user's environment
 * keeps it: 1 production, 2 test, 3 development), its name on the page and its server.
 */
enum class LoginEnv(
    @get:JvmName("envValue") val env: Int,
    @get:JvmName("showNameValue") val showName: String,
    @get:JvmName("baseUrlValue") val baseUrl: String
) {
    PRODUCTION(1, "正式", PRODUCTION_HOST),
    TEST(2, "测试", TEST_HOST),
    DEVELOP(3, "开发", DEV);

    // Callers read these both as properties and through getters.
    fun getEnv(): Int = env

    fun getShowName(): String = showName

    fun getBaseUrl(): String = baseUrl

    /** The environment after this one, round again to the first. */
    fun next(): LoginEnv = values()[(ordinal + 1) % values().size]

    companion object {
        /** The environment of this number; an unknown number is production. */
        @JvmStatic
        fun of(env: Int): LoginEnv = values().firstOrNull { it.env == env } ?: PRODUCTION
    }
}

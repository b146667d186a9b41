package com.xh.widget.login.enums

/**
 * Base URL of the development environment, served over plain HTTP.
 */
private const val DEV = "http://dev.example" // 开发

/*
 * Names the two kinds of client, student and teacher.
 */
package com.pribelio.component.base.consts

/**
 * 客户端类型
 */
enum class ClientTypeEnum {
    STUDENT,
    TEACHER
}

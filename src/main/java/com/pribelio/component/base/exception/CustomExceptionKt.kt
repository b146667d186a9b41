/*
 * Throws a CustomException holding message.toString(), so callers never get a return value.
 */
@file:JvmName("CustomExceptionKt")

package com.pribelio.component.base.exception

fun customError(message: Any): Nothing = throw CustomException(message.toString())

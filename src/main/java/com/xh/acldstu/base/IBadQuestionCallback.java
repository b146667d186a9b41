/*
 * Callback that reports an error type, its parameters, a stack trace and the exception.
 */
package com.xh.acldstu.base;

public interface IBadQuestionCallback {
    void reportError(String errorType, String errorParams, String stackTrace, Exception e);
}

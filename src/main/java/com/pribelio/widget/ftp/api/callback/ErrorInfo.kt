/*
 * Failure code and message for callbacks; Download's own checks use code -1.
 */
package com.pribelio.widget.ftp.api.callback

data class ErrorInfo(
    var code: Int,
    var msg: String
)

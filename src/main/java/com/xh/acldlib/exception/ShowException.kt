package com.xh.acldlib.exception

/**
 * A failure whose message is shown to the user as it is.
 */
class ShowException(message: String?) : RuntimeException(message)

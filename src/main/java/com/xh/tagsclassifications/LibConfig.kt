package com.xh.tagsclassifications

/**
 * Settings of the tags library.
 */
class LibConfig {
    companion object {
        /** Micro-service code of the user service the tags are kept by. */
        val APP_SERVICE_ID: String = "SA101001"
    }
}

package com.xh.xhcore.common.constant

import com.xh.xhcore.common.http.XHMicroServer

/** Base address of the file server (micro-service code XHFileServer), "" while unknown. */
val BASE_URL_FILE_SERVER: String
    get() = XHMicroServer.getInstance().getActualIp("XHFileServer") ?: ""

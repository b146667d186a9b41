/*
 * Marker annotation kept only in source; its companion holds the integer codes for URL remote
 * types.
 */
package com.xh.xhcore.common.http.strategy.xh.security

@Retention(AnnotationRetention.SOURCE)
annotation class DownloadUrlRemoteType
{
    companion object
    {
        //外网
        const val URL_REMOTE_TYPE_INTERNET = 1

        //xh盒内STSServer
        const val URL_REMOTE_TYPE_BOX = 2
    }
}

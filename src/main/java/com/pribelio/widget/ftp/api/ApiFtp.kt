/*
 * Process-wide single access point holding swappable download and upload implementations, plus one
 * database service that is created together with the instance.
 */
package com.pribelio.widget.ftp.api

import com.pribelio.component.base.db.IDbService
import com.pribelio.widget.ftp.api.impl.Download
import com.pribelio.widget.ftp.api.impl.Upload
import com.pribelio.widget.ftp.data.db.core.FtpDbServiceImpl

class ApiFtp {

    companion object {
        fun getInstance(): ApiFtp = Holder.INSTANCE
    }

    /**
     * The holder is initialised on the first getInstance call, so ApiFtp is built lazily and only
     * once.
     */
    private object Holder {
        internal val INSTANCE = ApiFtp()
    }

    var download: IDownload = Download()
        set(value) {
            field = value
        }

    var upload: IUpload = Upload()
        set(value) {
            field = value
        }

    val dbService: IDbService = FtpDbServiceImpl.newInstance()
}

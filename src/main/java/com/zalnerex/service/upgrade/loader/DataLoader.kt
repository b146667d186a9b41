/*
 * Single entry point for release-note requests. Each call goes straight to one ReleaseNoteService
 * built from the platform service config, and results come back through the caller's HttpCallBack.
 */
package com.zalnerex.service.upgrade.loader

import android.app.Activity

import com.xh.xhcore.common.http.XHRequestCallBack
import com.zalnerex.service.ServerConfig
import com.zalnerex.service.upgrade.ReleaseNote
import com.zalnerex.service.upgrade.service.ReleaseNoteService

object DataLoader {

    /**
     * Built when DataLoader is first accessed, so ServerConfig has to be ready by then.
     */
    private val controlService = ReleaseNoteService(ServerConfig.getConfig().platformServiceConfig())

    fun getLastReminderVersionCode(context: Activity): Int {
        return controlService.getLastReminderVersionCode(context)
    }

    fun syncRemoteData(
        userId: Long, packageName: String, versionCode: Int,
        callback: XHRequestCallBack.HttpCallBack<ReleaseNote>
    ) {
        controlService.reqReleaseNote(userId, packageName, versionCode, callback)
    }

    fun updateReminded(userId: Long, packageName: String, note: ReleaseNote, callback: XHRequestCallBack.HttpCallBack<Boolean>) {
        controlService.setNoteReminded(userId, packageName, note, callback)
    }


}

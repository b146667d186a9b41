/*
 * Looks up other installed apps through the package manager, starts their launcher activity, and
 * reads the battery level from the sticky battery broadcast. Package lookups treat any exception
 * as not installed.
 */
package com.pribelio.component.base.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle

/**
 * 其它应用的安装信息与本机电量
 */
object PackageInfoUtil {

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = getPackageInfo(context, packageName) != null

    /** 未安装时为 -1 */
    @JvmStatic
    fun getVersionCode(packageName: String, context: Context): Long {
        val info = getPackageInfo(context, packageName) ?: return -1
        // longVersionCode exists from API 28; older systems use the int versionCode widened to
        // Long.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    }

    /**
     * 启动其它应用的启动页，未安装时返回 false
     */
    @JvmStatic
    fun launchIntentForPackage(context: Context, packageName: String, extras: Bundle?): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        extras?.let { intent.putExtras(it) }
        // NEW_TASK is needed when the context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** 当前电量百分比，读不到时为 -1 */
    @JvmStatic
    fun getCurrentElectricity(context: Context): Int {
        // Registering a null receiver returns the last sticky battery intent without subscribing,
        // so nothing needs unregistering.
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return -1
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        if (level < 0 || scale <= 0) return -1
        // Example: level 45 with scale 50 gives 45 * 100 / 50 = 90. Integer division rounds down.
        return level * 100 / scale
    }

    private fun getPackageInfo(context: Context, packageName: String): PackageInfo? = try {
        context.packageManager.getPackageInfo(packageName, 0)
    } catch (e: Exception) {
        null
    }
}

/*
 * Sets up the process-wide application object and the services it needs before any screen opens.
 * attachBaseContext stores a static self-reference and installs MultiDex, and the base class
 * receives the Coil image loader, the app config and the crash callback from this class. onCreate
 * runs its steps in a fixed order: CPVD broadcast registration and cache clearing, then MMKV,
 * Bugly, hidden-API dialog suppression and Sensors analytics. Both CPVD callbacks, for cleared app
 * data and for launcher logout, log the event and then call exitApp, which unregisters the
 * receiver.
 */
package com.pribelio.component.base

import android.content.Context
import android.os.Build
import android.text.TextUtils

import androidx.multidex.MultiDex

import coil.ImageLoader
import coil.ImageLoaderFactory

import com.sensorsdata.analytics.android.sdk.PlatformType
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.UserProperty
import com.tencent.bugly.crashreport.CrashReport
import com.xh.logutils.UncaughtExceptionCallback
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.config.BaseXHAppConfig
import com.xh.xhcore.common.http.strategy.LogUtils
import com.xh.xhcore.common.util.XHDeviceUtil
import com.zalnerex.provider.core.CPVDManager
import com.zalnerex.provider.core.CPVDReceiver
import com.zalnerex.provider.core.db.CPVDUserData
import com.pribelio.component.base.coil.YzyCoilManager
import com.pribelio.component.base.config.AppConfigUtil
import com.pribelio.component.base.crash.CrashHandler
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.manager.MMKVManager

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

abstract class BaseApplication : XhBaseApplication(), OnApplicationListener, ImageLoaderFactory {

    companion object {
        private const val TAG = "BaseApplication"
        /**
         * Set in attachBaseContext, before onCreate; reading it through either accessor earlier
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var appContext: BaseApplication

        @JvmStatic
        fun getApplication(): BaseApplication {
            return appContext
        }

        // Kotlin callers also read it as BaseApplication.application.
        val application: BaseApplication
            /**
             * JvmName gives this getter a different JVM name, so it does not clash with the
             * getApplication() function, which has the getter's default name.
             */
            @JvmName("applicationOf") get() = appContext
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Assigned before MultiDex and before the base class's onCreate, so the static accessors
        // already work during those steps.
        appContext = this
        // MultiDex.install has to run before classes from secondary dex files are loaded, which is
        // why it sits here and not in onCreate.
        MultiDex.install(base)
    }

    override fun newImageLoader(): ImageLoader {
        return YzyCoilManager.getDefImageLoader(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Runs before initSensorsDataAPI, so the CPVDUserData cache has already been cleared when
        // the analytics setup reads the user.
        registerCPVD()
        //初始化 MMKV
        MMKVManager.initMMKV(this)
        initBugly()
        disableAPIDialog()
        initSensorsDataAPI()
    }

    private fun initSensorsDataAPI() {
        val user = CPVDUserData.getUser(mContext)
        // An environment of 2 maps to PlatformType.TEST; any other value, a null user or a null
        // environment falls back to ZTY_PAD.
        val platformType = user?.environment?.let {
            if (it == 2) PlatformType.TEST else PlatformType.ZTY_PAD
        } ?: run { PlatformType.ZTY_PAD }
        // The config is built, given the device UUID as anonymous id and passed to
        // startWithConfigOptions; the sharedInstance calls below come after that start.
        SAConfigOptions(platformType, "").setAutoTrackEventType(15).enableJavaScriptBridge(true).also {
            it.setAnonymousId(XHDeviceUtil.getUUID(this))
            SensorsDataAPI.startWithConfigOptions(this, it)

            SensorsDataAPI.sharedInstance(this)?.trackFragmentAppViewScreen()
            if (isDebugMode()) {
                SensorsDataAPI.sharedInstance(this)?.setDebugMode(SensorsDataAPI.DebugMode.DEBUG_ONLY)
            }
            // Passes getXHUserId() as the login id, with the school id wrapped in UserProperty
            // JSON as the second argument.
            SensorsDataAPI.sharedInstance()?.login(
                getXHUserId(), UserProperty(getSchoolId()).toJson())
        }
    }

    private fun registerCPVD() {
        CPVDManager.init(this, applicationId)
        CPVDManager.setCallback(object : CPVDReceiver.BroadcastCallback() {
            override fun onAppDataCleared() {
                super.onAppDataCleared()
                LogManager.getInstance().writeException("CPVDManager onAppDataCleared 应用数据被清理退出应用")
                LogUtils.i("CPVDManager onAppDataCleared 应用数据被清理退出应用")
                exitApp()
            }

            override fun onLauncherLogout() {
                super.onLauncherLogout()
                LogManager.getInstance().writeException("CPVDManager onLauncherLogout 退出应用")
                LogUtils.i("CPVDManager onLauncherLogout 退出应用")
                exitApp()
            }
        })
        // Clears the cached CPVD data and the cached user entry under getKey() on every process
        // start.
        CPVDManager.clearAllCache()
        CPVDUserData.clearCache(CPVDUserData.getKey())
    }

    private fun unRegisterCPVD() {
        // The null check makes a repeated exitApp call a no-op, because the field is set to null
        // after both the success path and the failure path.
        if (CPVDManager.cpvdReceiver != null) {
            try {
                CPVDManager.unRegisterCPVD(this)
            } catch (e: Exception) {
                // If unregistering throws, only the callback is removed, and the receiver field is
                // still cleared below.
                CPVDReceiver.removeCallback()
            }
            CPVDManager.cpvdReceiver = null
        }
    }

    private fun initBugly() {
        val packageName = applicationId
        val curProcess = getProcessName(android.os.Process.myPid())
        var strategy = CrashReport.UserStrategy(mContext)
        // Only the main process uploads. A process counts as main if its name equals the package
        // name or could not be read. Example: a process named "com.app:push" does not equal
        // "com.app", so it does not upload.
        strategy.isUploadProcess = (curProcess == null || curProcess == packageName)
        CrashReport.setIsDevelopmentDevice(mContext, false)
        CrashReport.initCrashReport(mContext, getBuglyAppkey(), false, strategy)
    }

    private fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            // /proc/<pid>/cmdline holds NUL-separated arguments with no newline, so readLine
            // returns the padded name; the trim strips NUL and whitespace, all of which are <= '
            // '.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            // Null when the file is empty; any read failure is printed and also ends in null
            // below.
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return null
    }

    private fun disableAPIDialog() {
        // Only API 28 and later show the hidden-API warning dialog, so older versions return here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        try {
            val clazz = Class.forName("android.app.ActivityThread")
            val currentActivityThread = clazz.getDeclaredMethod("currentActivityThread")
            currentActivityThread.isAccessible = true
            val activityThread = currentActivityThread.invoke(null)
            val mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            // Marks the warning as already shown on the current ActivityThread, so the dialog is
            // skipped; any reflection failure is printed and ignored.
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getAppConfig(): BaseXHAppConfig {
        return AppConfigUtil.getXhConfig(this)
    }

    override fun getUncaughtExceptionCallBack(): UncaughtExceptionCallback {
        return CrashHandler.getInstance()
    }

    @Deprecated("该方式已过期了，在[BaseXHAppConfig]中统一配置")
    override fun initRootUrlMap() {
    }

    /**
     * Both CPVD broadcast callbacks end here after logging why. This base version writes a log
     * line and unregisters the CPVD receiver.
     */
    override fun exitApp() {
        LogUtils.i(TAG, "退出应用，调用取消平台广播注册")
        unRegisterCPVD()
    }
}

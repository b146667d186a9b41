/*
 * Looks up an installed package's version name or version code through the package manager. Both
 * public getters go through the private lookup, which logs the versions it finds. When the lookup
 * fails, they return an empty name or -1, because the lookup catches any exception and returns
 * null.
 */
package com.xh.acldlib.utils

import android.content.Context
import android.content.pm.PackageInfo

import com.xh.xhcore.common.util.XHLog

class PackageInfoUtil {
    companion object {
        private val TAG = "PackageInfoUtil"

        fun getVersionName(packageName: String, context: Context): String {
            val info = getPackageInfo(packageName, context)
            if (info != null) {
                return info?.versionName?:""
            }
            return  ""
        }

        fun getVersionCode(packageName: String, context: Context): Int {
            val info = getPackageInfo(packageName, context)
            if (info != null) {
                return info?.versionCode?:-1
            }
            return -1
        }

        /**
         * 获取App安装包信息
         */
        private fun getPackageInfo( packageName: String, context: Context):PackageInfo? {
            var info:PackageInfo? = null
            try {
                // A package name that is not installed makes this throw. The catch below turns
                // that into a null result.
                info = context.getPackageManager().getPackageInfo(packageName,
                        16384)
                XHLog.i(TAG, "获取包名：" + packageName + "的信息，versionCode：" + info?.versionCode
                        + "，versionName：" + info?.versionName)
            } catch (e : Exception) {
                info = null
                e.printStackTrace()
            }
            return info
        }
    }
}

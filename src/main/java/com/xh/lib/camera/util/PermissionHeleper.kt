/*
 * Requests storage or camera runtime permissions through XXPermissions and reacts to the result.
 * When a permission is refused, it shows a custom two-button dialog built by showPermission. Each
 * check passes a DialogCallback whose onConfirm and onCancel decide what happens next: ask again,
 * open the system permission settings, clear the app's data, or exit the app. Results arrive
 * asynchronously in OnPermissionCallback, so callers learn of success only through
 * IPermissionCallBack.onGranted.
 */
package com.xh.lib.camera.util

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.widget.TextView

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.xh.lib.camera.R
import com.zalnerex.provider.core.db.CPVDUserData
import com.pribelio.component.base.BaseApplication

import kotlin.jvm.JvmStatic

object PermissionHeleper {
    /**
     * 权限检测
     */
    @JvmStatic
    fun checkFilePermission(
        activity: Activity,
        callBack: IPermissionCallBack? = null
    ) {
        // Both storage permissions are requested in one call, and the method returns at once.
        // Everything after this point happens inside the callback object when the user answers.
        XXPermissions.with(activity)
            .permission(Permission.WRITE_EXTERNAL_STORAGE)
            .permission(Permission.READ_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                // callBack runs only when every requested permission has been granted.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        callBack?.onGranted()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // A false never means the permissions were refused but can still be asked for.
                    // Confirm calls checkFilePermission again with the same callBack, so the user
                    // can be asked repeatedly until they grant or cancel. Cancel exits the app,
                    // and the return keeps the permanent-denial branches below from also running.
                    if (!never) {
                        showPermission(activity, "您拒绝了该权限", "请授予权限，否则应用无法正常工作",
                            "取消", "确定", object : DialogCallback {
                                override fun onConfirm() {
                                    checkFilePermission(activity, callBack)
                                }

                                override fun onCancel() {
                                    BaseApplication.getApplication().exitApp()
                                }
                            })
                        return
                    }
                    // On permanent denial, the dialog depends on the stored user. A non-null user
                    // whose userType equals 4 is offered the system settings page. Every other
                    // case, including when getUser returns null, gets the clear-data dialog.
                    val data = CPVDUserData.getUser(activity)
                    if (data != null && 4 == data.userType) {
                        showPermission(activity, "所需权限", "如果没有存储权限，此应用无法正常工作。打开应用程序设置屏幕以修改应用程序权限", "取消",
                            "确定", object : DialogCallback {
                                override fun onConfirm() {
                                    // This only opens the settings screen for the two storage
                                    // permissions. callBack is not invoked here, even if the user
                                    // grants them there.
                                    XXPermissions.startPermissionActivity(
                                        activity,
                                        arrayOf(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                                    )
                                }

                                override fun onCancel() {
                                    BaseApplication.getApplication().exitApp()
                                }
                            })
                    } else {
                        showPermission(activity, "所需权限", "存储功能无使用权限，需清除应用数据。", "暂时退出应用", "清除应用数据", object :
                            DialogCallback {
                            override fun onConfirm() {
                                // clearApplicationUserData exists from API level 19 (KITKAT), so
                                // older devices skip it. Any exception is printed and swallowed,
                                // so if the call fails, the dialog is simply gone with no further
                                // action.
                                val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    try {
                                        am.clearApplicationUserData()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }

                            override fun onCancel() {
                                BaseApplication.getApplication().exitApp()
                            }
                        })
                    }
                }
            })
    }

    /**
     * 权限检测
     */
    @JvmStatic
    fun checkCameraPermission(
        activity: Activity,
        callBack: IPermissionCallBack? = null
    ) {
        // This follows the same flow as checkFilePermission, but for CAMERA alone. onGranted calls
        // callBack without looking at all, and the Cancel buttons leave the app running instead of
        // exiting it.
        XXPermissions.with(activity)
            .permission(Permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    callBack?.onGranted()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // A refusal that can still be asked for shows no dialog and does not call
                    // callBack, so the caller just sees nothing happen.
                    if (!never) {
                        return
                    }
                    val data = CPVDUserData.getUser(activity)
                    if (data != null && 4 == data.userType) {
                        showPermission(activity, "所需权限", "如果没有拍照权限，无法使用拍照功能。打开应用程序设置屏幕以修改应用程序权限", "取消",
                            "确定", object : DialogCallback {
                                override fun onConfirm() {
                                    XXPermissions.startPermissionActivity(
                                        activity,
                                        arrayOf(Permission.CAMERA)
                                    )
                                }

                                override fun onCancel() {
                                }
                            })
                    } else {
                        showPermission(activity, "所需权限", "拍照功能无使用权限，需清除应用数据。", "暂时退出应用", "清除应用数据", object :
                            DialogCallback {
                            override fun onConfirm() {
                                val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    try {
                                        am.clearApplicationUserData()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }

                            override fun onCancel() {
                            }
                        })
                    }
                }
            })
    }

    fun showPermission(
        context: Context?,
        titleText: String?,
        contentText: String?,
        negativeText: String?,
        positiveText: String?,
        callback: DialogCallback
    ) {
        // show() runs before setContentView so the dialog's window already exists when the custom
        // layout replaces its content. The later findViewById calls then look inside
        // dialog_permission.
        val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.TransparentDialog)
        // Because the dialog is not cancelable, back presses and outside taps cannot close it.
        // Only the two buttons dismiss it, and each one then calls exactly one DialogCallback
        // method.
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.show()
        dialog.setContentView(R.layout.dialog_permission)
        // Each cast expects the layout to contain these ids as TextViews. If an id is absent,
        // findViewById returns null and the non-null cast throws.
        val title = dialog.findViewById(R.id.title) as TextView
        val content = dialog.findViewById(R.id.content) as TextView
        val negativeButton = dialog.findViewById(R.id.cancel) as TextView
        val positiveButton = dialog.findViewById(R.id.submit) as TextView
        title.text = titleText
        content.text = contentText
        negativeButton.text = negativeText
        positiveButton.text = positiveText
        // The dialog is dismissed before the callback runs. This matters because onConfirm in
        // checkFilePermission may open a new dialog at once by asking again.
        negativeButton.setOnClickListener {
            dialog.dismiss()
            callback.onCancel()
        }
        positiveButton.setOnClickListener {
            dialog.dismiss()
            callback.onConfirm()
        }
    }
}

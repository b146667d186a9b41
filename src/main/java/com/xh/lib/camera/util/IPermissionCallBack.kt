/*
 * Declares a single no-argument hook, onGranted, with no failure counterpart.
 */
package com.xh.lib.camera.util

interface IPermissionCallBack {

    fun onGranted()

}

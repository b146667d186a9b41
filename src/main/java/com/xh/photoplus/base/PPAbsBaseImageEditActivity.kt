/*
 * Starts the image editing screen and picks its class from the configured version. Version 2, 3 or
 * 4 selects the screen with that suffix, and any other value, including a missing configuration,
 * selects the plain one. The image arrives as a Uri extra, as a file path turned into a file Uri,
 * or as a Bitmap wrapped in a binder in the extras. editForResultIntent only builds the intent
 * with the for-result flag, and the caller starts it.
 */
package com.xh.photoplus.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import com.xh.photoplus.PPConst
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.bean.PPBitmapBinder
import java.io.File

/**
 * 图片编辑界面基类；open() 按配置的版本（[PPConst.PP_USED_VERSION_1]..4）选择编辑界面
 */
abstract class PPAbsBaseImageEditActivity : PPAbsBaseActivity() {

    override fun initView() {
    }

    companion object {

        private fun editScreen(context: Context): Intent {
            val screen = when (PhotoPlus.ppConfig()?.usedVersion) {
                PPConst.PP_USED_VERSION_2 -> "PPImageEditActivity2"
                PPConst.PP_USED_VERSION_3 -> "PPImageEditActivity3"
                PPConst.PP_USED_VERSION_4 -> "PPImageEditActivity4"
                else -> "PPImageEditActivity"
            }
            // Classes are named by string, so each chosen screen must exist under
            // com.xh.photoplus.ui with exactly this name.
            val intent = Intent().setClassName(context, "com.xh.photoplus.ui.$screen")
            // Starting an activity from a context that is not an Activity, such as the
            // application, needs a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /** 编辑本地图片 */
        @JvmStatic
        fun open(context: Context, path: String) {
            open(context, Uri.fromFile(File(path)))
        }

        @JvmStatic
        fun open(context: Context, uri: Uri) {
            context.startActivity(editScreen(context).putExtra(PPConst.IMAGE_URI, uri))
        }

        /** 编辑内存中的图片 */
        @JvmStatic
        fun open(context: Context, bitmap: Bitmap) {
            context.startActivity(editScreen(context).putExtras(bitmapExtras(bitmap)))
        }

        /** 编辑后以 Activity 结果返回图片路径（[PPConst.IMAGE_PATH]） */
        @JvmStatic
        fun editForResultIntent(context: Context, bitmap: Bitmap?): Intent =
            editScreen(context).putExtras(bitmapExtras(bitmap))
                .putExtra(PPConst.PP_IMAGE_EDIT_FOR_RESULT, true)

        private fun bitmapExtras(bitmap: Bitmap?) = Bundle().apply {
            putBinder(PPConst.PP_BITMAP_BINDER, PPBitmapBinder(bitmap))
        }
    }
}

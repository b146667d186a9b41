/*
 * Routes callers into the PhotoPlus camera, album, image-edit and recognize-cut screens. Each
 * public entry builds a PPConfig with a fixed list of PPAction codes and a save directory (or
 * calls PhotoPlus.initPPConfig), then opens the matching screen. The first five entries wrap the
 * launch in checkCamera, which runs it at once if CAMERA is already granted and otherwise only
 * from the permission helper's onGranted callback. Results reach callers through the supplied
 * PPListener, or as a JSON string passed to a block in the last three entries, which open their
 * screen without checkCamera.
 */
package com.xh.lib.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.xh.lib.camera.util.IPermissionCallBack
import com.xh.lib.camera.util.PermissionHeleper
import com.xh.photoplus.PPAction
import com.xh.photoplus.PPBuryData
import com.xh.photoplus.PPConfig
import com.xh.photoplus.PPConst
import com.xh.photoplus.PPListener
import com.xh.photoplus.PPListener2
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.base.PPAbsBaseImageEditActivity
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.bean.RecognizeCutBean
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.XHSPUtil
import com.xh.xhcore.common.util.XhPermissionUtil
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.LogUtils
import java.io.File
import kotlin.jvm.JvmStatic

object CameraRouteManager {

    /**
     * 拍照回传预览界面图片
     *
     * @param context
     */
    @JvmStatic
    @JvmOverloads
    fun openPhotoAnswer(context: Activity?, l: PPListener?, sceneDes:String="做题拍照", firstTag: String="isfirst") {
        // A null activity or listener makes the call return silently: no screen opens and the
        // listener is never called.
        if (context == null) return
        if (l == null) return
        // The launch sits inside checkCamera, so it runs only once camera permission is present;
        // this callback overrides only onGranted, so a refusal opens nothing.
        checkCamera(context) {
            // This must run before the branch below, because the later openCamera(context) call is
            // given no config of its own.
            PhotoPlus.initPPConfig(
                arrayListOf(1, 2, 8),
                FileUtils.getInstance().xhCameraDir, true, true, null, null, l,sceneDes
            )
            // The flag defaults to true when the key is absent, so the first call shows
            // GuideActivity, and it is written false before the launch, so every later call with
            // the same firstTag goes straight to the camera; each distinct firstTag tracks its own
            // first run.
            val isFirst = XHSPUtil.get(firstTag, true) as Boolean
            if (isFirst) {
                XHSPUtil.put(firstTag, false)
                // On the first run only the guide screen starts; the camera is not opened from
                // here.
                val intent = Intent(context, GuideActivity::class.java)
                context.startActivity(intent)
            } else {
                PhotoPlus.openCamera(context)
            }
        }
    }

    /**
     * 答案拍照
     * @param context
     * @param imgParentCacheDir 设置第一次拍照后，图片自定义目录
     */
    @JvmStatic
    @JvmOverloads
    fun toPhoto(context: Activity?,sceneDes:String="答案拍照", imgParentCacheDir: String? = null, l: PPListener?) {
        // Same null rule as above: nothing happens and l is never called.
        if (context == null) return
        if (l == null) return
        checkCamera(context) {
            // A user type of 4 (hasTeacher) opens the album instead of the camera; both branches
            // pass an identical config.
            val hasTeacher = XhBaseApplication.getUserType() == 4
            if (hasTeacher) {
                // A null or empty imgParentCacheDir falls back to xhCameraDir; for example ""
                // resolves to xhCameraDir, while "/x/y" is used as given.
                PhotoPlus.openAlbum(
                    context, PPConfig(
                        arrayListOf(
                            PPActionData(PPAction.getPPAction(1)),
                            PPActionData(PPAction.getPPAction(2)),
                            PPActionData(PPAction.getPPAction(8))
                        ),
                        if (imgParentCacheDir.isNullOrEmpty()) FileUtils.getInstance().xhCameraDir else imgParentCacheDir,
                        false,
                        true,
                        true,
                        false, null, null, 1, l,sceneDes
                    )
                )
            } else {
                PhotoPlus.openCamera(
                    context, PPConfig(
                        arrayListOf(
                            PPActionData(PPAction.getPPAction(1)),
                            PPActionData(PPAction.getPPAction(2)),
                            PPActionData(PPAction.getPPAction(8))
                        ),
                        if (imgParentCacheDir.isNullOrEmpty()) FileUtils.getInstance().xhCameraDir else imgParentCacheDir,
                        false,
                        true,
                        true,
                        false, null, null, 1, l,sceneDes
                    )
                )
            }
        }
    }

    /**
     * 答题卡拍照
     * @param context
     * @param imgParentCacheDir 设置第一次拍照后，图片自定义目录
     */
    @JvmStatic
    @JvmOverloads
    fun toMulitiPhoto(context: Activity?,sceneDes:String="答题卡拍照", imgParentCacheDir: String? = null, l: PPListener?) {
        if (context == null) return
        if (l == null) return
        checkCamera(context) {
            // As in toPhoto, user type 4 picks the album and any other value the camera.
            val hasTeacher = XhBaseApplication.getUserType() == 4
            // The path is the XH directory string joined directly with "cache"; this directory is
            // created here but is not passed into the config, which still uses imgParentCacheDir
            // or xhCameraDir.
            val file = File(FileUtils.getInstance().getXHDir() + "cache")
            if (!file.exists()) {
                file.mkdirs()
            }
            // Compared with toPhoto, this config adds action 32, passes false instead of true as
            // the fourth positional argument and sets multipleModel = true.
            if (hasTeacher) {
                PhotoPlus.openAlbum(
                    context, PPConfig(
                        arrayListOf(
                            PPActionData(PPAction.getPPAction(1)),
                            PPActionData(PPAction.getPPAction(2)),
                            PPActionData(PPAction.getPPAction(32)),
                            PPActionData(PPAction.getPPAction(8))
                        ),
                        if (imgParentCacheDir.isNullOrEmpty()) FileUtils.getInstance().xhCameraDir else imgParentCacheDir,
                        false,
                        false,
                        true,
                        false, null, null, 1, l,sceneDes,
                        multipleModel = true
                    )
                )
            } else {
                PhotoPlus.openCamera(
                    context, PPConfig(
                        arrayListOf(
                            PPActionData(PPAction.getPPAction(1)),
                            PPActionData(PPAction.getPPAction(2)),
                            PPActionData(PPAction.getPPAction(32)),
                            PPActionData(PPAction.getPPAction(8))
                        ),
                        if (imgParentCacheDir.isNullOrEmpty()) FileUtils.getInstance().xhCameraDir else imgParentCacheDir,
                        false,
                        false,
                        true,
                        false, null, null, 1, l,sceneDes,
                        multipleModel = true
                    )
                )
            }
        }
    }

    /**
     *
     * @param context
     * @param imgParentCacheDir 设置第一次拍照后，图片自定义目录
     */
    @JvmStatic
    @JvmOverloads
    fun openAlbum(context: Activity?,sceneDes:String="答案拍照", imgParentCacheDir: String? = null, l: PPListener?) {
        if (context == null) return
        if (l == null) return
        // Although only the album is opened, the launch is still gated on camera permission.
        checkCamera(context) {
            // Passes 0 where toPhoto and toMulitiPhoto pass 1 in the same position; the other
            // arguments match toPhoto.
            PhotoPlus.openAlbum(
                context, PPConfig(
                    arrayListOf(
                        PPActionData(PPAction.getPPAction(1)),
                        PPActionData(PPAction.getPPAction(2)),
                        PPActionData(PPAction.getPPAction(8))
                    ),
                    if (imgParentCacheDir.isNullOrEmpty()) FileUtils.getInstance().xhCameraDir else imgParentCacheDir,
                    false,
                    true,
                    true,
                    false,
                    null,
                    null,
                    0,
                    l,sceneDes
                )
            )
        }
    }

    @JvmStatic
    @JvmOverloads
    fun toPhotoEdit(context: Activity?, path: String?, l: PPListener?,sceneDes:String="二次编辑") {
        if (context == null) return
        // A null path also ends the call before any permission check.
        if (path == null) return
        if (l == null) return
        checkCamera(context) {
            PhotoPlus.initPPConfig(
                arrayListOf(1, 2, 8),
                FileUtils.getInstance().xhCameraDir, true, true, null, null, l,sceneDes
            )
            // Opens the edit screen directly on the given image, using the PhotoPlus configuration
            // set just above.
            PPAbsBaseImageEditActivity.open(context, path)
        }
    }

    /**
     * The count parameter number goes into the seventh PPConfig slot; the block receives a value
     * only from onRecognizeCutComplete2, since the album and plain-complete callbacks are left
     * empty.
     */
    @JvmStatic
    fun toPhotoDoWork(context: Activity, number: Int, block:(value: String?)->Unit){
        var config = PPConfig(arrayListOf(
                PPActionData(PPAction.getPPAction(1)),
                PPActionData(PPAction.getPPAction(2)),
                PPActionData(PPAction.getPPAction(32))
        ), null, true, true,false,false, number, null, 0, object :
                PPListener2() {
            override fun onAlbumComplete(paths: List<String>, extra: Any?) {

            }

            override fun onRecognizeCutComplete2(imgPath: String, imgUrl: String, maskResultData: List<RecognizeCutBean>, extra: Any?) {
                LogUtils.d("CameraRouteManager","onRecognizeCutComplete2: imgPath=$imgPath maskResultData=$maskResultData")
                // Bundles the local path, the URL and the mask list into CameraSheetParams and
                // passes its JSON form from GsonHelper to the caller.
                block.invoke(GsonHelper.toJsonExt(CameraSheetParams(imgPath, imgUrl, maskResultData)))
            }

            override fun onComplete(localPath: String, extra: Any?) {

            }
        }, PPConst.SCENE_DES, 0, 0, false, null, null, false, false, false, false, 4)
        // Starts the camera at once with this config; there is no permission step in this entry.
        PhotoPlus.openCamera(context,config)

    }
    /**
     * Reopens the recognize-cut screen on an existing image together with earlier mask results,
     * using the same actions and listener shape as toPhotoDoWork.
     */
    @JvmStatic
    fun toPhotoEditWork(context: Activity, imgPath:String, number: Int
                        ,maskResultData:MutableList<RecognizeCutBean>, block:(value: String?)->Unit){
        var config = PPConfig(arrayListOf(
                PPActionData(PPAction.getPPAction(1)),
                PPActionData(PPAction.getPPAction(2)),
                PPActionData(PPAction.getPPAction(32))
        ), null, true, true,false,false, number, null, 0, object :
                PPListener2() {
            override fun onAlbumComplete(paths: List<String>, extra: Any?) {

            }

            override fun onRecognizeCutComplete2(imgPath: String, imgUrl: String, maskResultData: List<RecognizeCutBean>, extra: Any?) {
                LogUtils.d("CameraRouteManager","onRecognizeCutComplete2: imgPath=$imgPath maskResultData=$maskResultData")
                // Unlike toPhotoDoWork, the URL slot is filled with an empty string, so the JSON
                // always carries "" there.
                block.invoke(GsonHelper.toJsonExt(CameraSheetParams(imgPath, "", maskResultData)))
            }

            override fun onComplete(localPath: String, extra: Any?) {

            }
        }, PPConst.SCENE_DES, 0, 0, false, null, null, false, false, false, false, 4)
        // The screen is given imgPath and the caller's maskResultData directly, with no camera
        // step first.
        PhotoPlus.openRecognizeCutActivity(context,config,imgPath,maskResultData)

    }
    @JvmStatic
    fun toDoAIWork(context: Activity, block:(value: String)->Unit){
        // Uses 100 in the count slot and a different set of booleans from toPhotoDoWork, plus
        // extra trailing arguments that include PPBuryData built from the same scene constant.
        var config = PPConfig(arrayListOf(
                PPActionData(PPAction.getPPAction(1)),
                PPActionData(PPAction.getPPAction(2)),
                PPActionData(PPAction.getPPAction(32))
        ), null, true, false,false,true, 100, null, 0, object :
                PPListener2() {
            override fun onAlbumComplete(paths: List<String>, extra: Any?) {

            }

            // This is the only callback that reaches the block: it sends the extra object as JSON,
            // or "" when extra is null, so the block's String is never null; cutList itself is not
            // forwarded.
            override fun onRecognizeCutComplete(cutList: List<String>, extra: Any?) {
                super.onRecognizeCutComplete(cutList, extra)
                block.invoke(extra?.let { GsonHelper.toJsonExt(it) } ?: "")
            }

            // Left empty, so results delivered through this callback never reach the block in this
            // entry.
            override fun onRecognizeCutComplete2(imgPath: String, imgUrl: String, maskResultData: List<RecognizeCutBean>, extra: Any?) {
            }

            override fun onComplete(localPath: String, extra: Any?) {

            }
        }, PPConst.SCENE_DES, 0, 0, false, null, null, false, false, false, false, 0, false, PPBuryData(PPConst.SCENE_DES), false, true)
        PhotoPlus.openCamera(context,config)
    }

    /**
     * 检查摄像头权限
     */
    private fun checkCamera(context: Activity, block: () -> Unit) {
        // Fast path: with the permission already held, the launch block runs synchronously inside
        // this call.
        if (XhPermissionUtil.hasPermissions(context, Manifest.permission.CAMERA)) {
            block.invoke()
        } else {
            // Otherwise the launch happens only when onGranted is called, so a caller cannot
            // assume the screen is open when its call returns.
            PermissionHeleper.checkCameraPermission(context, object : IPermissionCallBack {
                override fun onGranted() {
                    block.invoke()
                }
            })
        }
    }

}

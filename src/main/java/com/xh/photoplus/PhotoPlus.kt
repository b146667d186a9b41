/*
 * Holds the Application and the current PPConfig, and starts the component's screens. Callers set
 * a config, through initPPConfig or an open method, then open the camera, album or cut screen,
 * which read it through ppConfig(); releaseConfig clears it. Screens are started by class name
 * inside the component's package, with a new-task flag when the context is not an Activity.
 */
package com.xh.photoplus

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.bean.RecognizeCutBean
import java.io.File

/**
 * 拍照增强组件入口：初始化、当前配置、打开相机/相册/框题界面
 */
object PhotoPlus {

    /**
     * Reading this before init throws UninitializedPropertyAccessException, so init must run
     * first, e.g. at application start.
     */
    @JvmStatic
    lateinit var sApplication: Application

    /** 当前流程的配置，打开相机/相册/编辑前设置，流程结束时释放 */
    @Volatile
    private var sPPConfig: PPConfig? = null

    @JvmStatic
    fun init(application: Application) {
        sApplication = application
    }

    @JvmStatic
    fun application(): Application = sApplication

    @JvmStatic
    fun ppConfig(): PPConfig? = sPPConfig

    @JvmStatic
    fun initPPConfig(config: PPConfig) {
        sPPConfig = config
    }

    /**
     * 以操作 flag 列表设置配置，其余取 [PPConfig] 的默认值
     */
    @JvmStatic
    @JvmOverloads
    fun initPPConfig(
        actions: List<Int>,
        imgParentCacheDir: String?,
        isHideCameraMulti: Boolean,
        isHideCameraExposure: Boolean,
        extra: Any?,
        completeTvText: String?,
        listener: PPListener?,
        sceneDes: String = PPConst.SCENE_DES
    ) {
        // Each flag goes through getPPAction, so one unknown flag throws before the current config
        // is replaced.
        initPPConfig(
            PPConfig(
                actions = actions.map { PPActionData(PPAction.getPPAction(it)) },
                imgParentCacheDir = imgParentCacheDir,
                isHideCameraMulti = isHideCameraMulti,
                isHideCameraExposure = isHideCameraExposure,
                extra = extra,
                completeTvText = completeTvText,
                listener = listener,
                sceneDes = sceneDes
            )
        )
    }

    @JvmStatic
    fun releaseConfig() {
        // After this, openCamera without a config argument throws until a new config is set.
        sPPConfig = null
    }

    /**
     * 打开相机：config 为空时沿用当前配置。非 CameraX 用经典相机；CameraX 下拼图、多功能模式各有界面，
     * 其余为 CameraX 拍照界面
     */
    @JvmStatic
    @JvmOverloads
    fun openCamera(context: Context, config: PPConfig? = null) {
        // A non-null argument replaces the current config for this and later screens.
        config?.let { initPPConfig(it) }
        val ppConfig = sPPConfig ?: throw IllegalArgumentException("拍照增强组件 >>> 请先设置PPConfig！")
        // Order matters: with CameraX on and both composition and multiple set, the composition
        // screen wins.
        val screen = when {
            !ppConfig.isUseCameraX -> "camera.ui.PPCameraActivity"
            ppConfig.compositionModel -> "camerax.ui.PPCameraXCompositionActivity"
            ppConfig.multipleModel -> "camerax.ui.PPCameraXMultipleActivity"
            else -> "camerax.ui.PPCameraXActivity"
        }
        context.startActivity(screenIntent(context, screen))
    }

    @JvmStatic
    fun openAlbum(context: Context, config: PPConfig) {
        initPPConfig(config)
        context.startActivity(screenIntent(context, "album.ui.PPAlbumSelectActivity"))
    }

    /**
     * 直接以已有图片和框题结果打开框题界面，结果经 [PPListener2.onRecognizeCutComplete2] 返回
     */
    @JvmStatic
    fun openRecognizeCutActivity(
        context: Context,
        config: PPConfig,
        imgPath: String,
        maskResultData: List<RecognizeCutBean>?
    ) {
        initPPConfig(config)
        val intent = screenIntent(context, "ui.PPRecognizeCutActivity4")
        // Passes the image as a file uri built from the given path.
        intent.putExtra(PPConst.IMAGE_URI, Uri.fromFile(File(imgPath)))
        // Copies the list into the ArrayList the extra needs; a null list puts a null extra.
        intent.putParcelableArrayListExtra(RECOGNIZE_CUT_BEAN_LIST, maskResultData?.toCollection(arrayListOf()))
        context.startActivity(intent)
    }

    /**
     * 组件微服务的默认地址
     */
    @JvmStatic
    fun getMicrosMap(): Map<String, String> = mapOf(MICRO_SERVER_CODE to "http://photoplus.prod-host.example")

    /** 组件微服务编号 */
    const val MICRO_SERVER_CODE = "CB010014"

    /** 与 PPRecognizeCutActivity4 读取的已有框题 key 相同 */
    private const val RECOGNIZE_CUT_BEAN_LIST = "recognize_cut_bean_list"

    private fun screenIntent(context: Context, screen: String): Intent {
        // Resolved by name at run time, so "camera.ui.PPCameraActivity" becomes
        // com.xh.photoplus.camera.ui.PPCameraActivity, and a missing class fails only at
        // startActivity.
        val intent = Intent().setClassName(context, "com.xh.photoplus.$screen")
        // Starting an activity from a non-Activity context needs the new-task flag.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}

/*
 * Holds the settings for the photo component: the user's action sequence, the cache folder,
 * CameraX switches, the album limit, the listener and tracking data. Callers build one instance
 * and read fields directly or through helper methods that derive values. cameraDir picks the
 * capture folder, uploadAIDir builds on it, and albumSelectNum() replaces a non-positive limit.
 * The companion object keeps default and full action lists that are created lazily.
 */
package com.xh.photoplus

import android.util.Size
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.util.PPFileUtils
import java.io.File

/**
 * Being a data class, equals, hashCode and copy cover every constructor parameter, including
 * listener and extra. The default ppBuryData is built from whatever sceneDes this call receives.
 * isShowReOpenCamera is the only var, so it can change after construction.
 */
data class PPConfig(

            /**
             * 操作集，即用户的操作序列
             */
            val actions: List<PPActionData>,

            /**
             * 缓存地址
             */
            val imgParentCacheDir: String? = null,

            /**
             * 是否使用CameraX，默认为true
             */
            val isUseCameraX: Boolean = true,

            /**
             * 是否隐藏CameraX模式(单题、多题)，默认不隐藏
             */
            val isHideCameraMulti: Boolean = false,

            /**
             * 是否隐藏相机/相册曝光拉升SeekBar，默认不隐藏
             */
            val isHideCameraExposure: Boolean = false,

            /**
             * 是否CameraX只能拍照单题，默认为false
             */
            val isCameraXOnlySingleQuestion: Boolean = false,

            /**
             * 附加数据
             */
            val extra: Any? = null,

            /**
             * 相机页面右侧完成按钮文字描述
             */
            val completeTvText: String? = null,

            /**
             * 相册页面可允许选择的最大个数
             */
            val albumSelectNum: Int = 5,

            /**
             * 相机相册等其他页面的监听接口
             */
            val listener: PPListener? = null,

            /**
             * 场景描述，每个拍照组件都有的一个特定的业务场景
             */
            val sceneDes: String = "拍照增强组件",

            val screenOrientation: Int = 1,

            /**
             * CameraX的屏幕的方向，默认为1，具体值参考ActivityInfo#*
             */
            val cameraXScreenOrientation: Int = 1,

            /**
             * 是否CameraX屏幕方向跟随传感器方向自动旋转，默认为true
             */
            val cameraXIsAutoRotation: Boolean = true,

            /**
             * CameraX设置期望的拍照分辨率，默认为null(未设置）
             */
            val cameraXTargetResolution: Size? = null,

            /**
             * CameraX设置期望的宽高比，默认为0(未设置）
             * 参考不同平台可能的值为androidx.camera.core.AspectRatio#RATIO_4_3、androidx.camera.core.AspectRatio#RATIO_16_9
             */
            val cameraXTargetAspectRatio: Int? = 0,

            /**
             * 是否自动裁边增强
             */
            val isAutoCropEnhance: Boolean = false,

            /**
             * 是否上传自动裁边增强AI模型训练，默认为true
             */
            val isUploadAutoCropEnhanceAIModelTraining: Boolean = true,

            /**
             * 是否上传识别AI模型训练，默认为true
             */
            val isUploadRecognizeAIModelTraining: Boolean = true,

            /**
             * 是否开启自动识别，默认不开启
             */
            val isRecognizeAutoSelected: Boolean = false,

            val usedVersion: Int = 1,

            var isShowReOpenCamera: Boolean = true,

            val ppBuryData: PPBuryData = PPBuryData(sceneDes),

            /**
             * 是否是拼图数据，默认为false
             */
            val compositionModel: Boolean = false,

            /**
             * 是否是多功能模式，默认为false
             */
            val multipleModel: Boolean = false,

            /**
             * 清空缓存的上次时间
             */
            val clearCacheTimestamp: Long = 0L
) {
    /**
     * Older argument names (NotesImageListActivity): action is actions, file the cache folder,
     * multi the album limit, iconLogo the scene and enableCorrectSize the automatic crop;
     * enableCompress has no switch in this config and is not kept.
     */
    constructor(action: List<PPActionData>, file: String?, enableCorrectSize: Boolean, enableCompress: Boolean, multi: Int,
                listener: PPListener?, iconLogo: String) : this(actions = action, imgParentCacheDir = file,
        albumSelectNum = multi, listener = listener, sceneDes = iconLogo, isAutoCropEnhance = enableCorrectSize)

    /**
     * Looks through actions in list order and returns the first entry whose action matches, so an
     * earlier duplicate hides later ones. It returns null when no entry matches or the list is
     * empty.
     */
    fun getActionData(action: PPAction): PPActionData? {
        return actions.firstOrNull { it.action == action }
    }

    /**
     * 拍照缓存文件夹
     */
    fun cameraDir(): String {
        // An empty string counts as unset, just like null. For example, imgParentCacheDir "" with
        // isUseCameraX true gives the CameraX picture folder from PPFileUtils. Any non-empty path
        // is returned as it is.
        return if (imgParentCacheDir.isNullOrEmpty()) {
            if (isUseCameraX) PPFileUtils.getCameraXPictureDir() else PPFileUtils.getCameraPictureDir()
        } else imgParentCacheDir
    }

    /**
     * 上传AI的临时文件夹
     */
    fun uploadAIDir(): String {
        // Only builds the path string and does not create the folder. For example, a cameraDir of
        // "/a/cache" gives "/a/cache/temp_ai_upload".
        return cameraDir() + File.separator + "temp_ai_upload"
    }

    /**
     * A zero or negative value falls back to 5, and a positive value such as 3 is returned
     * unchanged. The albumSelectNum property keeps its raw value.
     */
    fun albumSelectNum() = if (albumSelectNum <= 0) 5 else albumSelectNum

    companion object {

        /**
         * The list is built on first access, and every later read returns that same ArrayList
         * instance. Because ArrayList is mutable, a change made through one caller is seen by all
         * callers.
         */
        val DEF_ACTIONS: ArrayList<Int> by lazy {
            arrayListOf(1, 2)
        }

        /**
         * 默认操作集 - 旋转、裁边
         */
        val DEF_ACTIONS_DATA: ArrayList<PPActionData> by lazy {
            arrayListOf(
                    PPActionData(PPAction.PP_ROTATE_ACTION),
                    PPActionData(PPAction.PP_CLIP_ACTION)
            )
        }

        /**
         * Holds six codes, each a power of two. Like DEF_ACTIONS, it is one shared mutable list
         * that is created on first access.
         */
        val ALL_ACTIONS: ArrayList<Int> by lazy {
            arrayListOf(1, 2, 4, 8, 16, 32)
        }
    }
}

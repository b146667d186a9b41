package com.xh.photoplus

import android.graphics.Color

/**
 * The string constants are keys for passing options and results between screens. Renaming a value
 * breaks any sender or reader still using the old string. MAX_PICTURE_COUNT and
 * PP_ALBUM_DEF_SELECT_NUM are both 5 but are separate settings. PP_USED_VERSION_1 to 4 are the
 * allowed edit-version values. The two colours are parsed once, when the object is first loaded; a
 * #RRGGBB string gets full alpha.
 */
object PPConst {

    /**
     * 存储图片本地路径key
     */
    const val IMAGE_PATH = "pp_image_path"


    /**
     * 存储图片Uri ，大小属性key
     */
    const val IMAGE_URI = "pp_image_uri"



    /**
     * 存储bitmaps key
     *
     */
    const val IMAGES = "pp_images"

    /**
     * 相册界面，圈选框相关参数 key
     */
    const val PP_RECTF = "pp_rectf"



    /**
     * 支持识别的最大图片数量
     */
    const val MAX_PICTURE_COUNT = 5





    /**
     * bitmap binder key
     */
    const val PP_BITMAP_BINDER = "pp_bitmap_binder"

    /**
     * bitmaps binder key
     */
    const val PP_BITMAPS_BINDER = "pp_bitmaps_binder"


    /**
     * 列表点击项的位置
     */
    const val IMAGE_POSITION = "pp_image_position"

    /**
     * 相册选择图片界面，用于自定义显示 取消还是完成
     */
    const val PP_IMAGE_COMPLETE_TEXT = "pp_image_complete_text"


    /**
     * 相册能选择的最大数量
     */
    const val PP_ALBUM_SELECT_NUM = "pp_album_select_num"


    /**
     * 编辑版本
     */
    const val PP_IMAGE_EDIT_VERSION = "pp_image_edit_version"

    /**
     * 相机hide 多题拍摄
     */
    const val PP_CAMERA_HIDE_MULTI = "pp_camera_hide_multi"

    /**
     * 相机hide 曝光按钮
     */
    const val PP_CAMERA_HIDE_EXPOSURE = "pp_camera_hide_exposure"

    /**
     * 相机允许旋转
     */
    const val PP_CAMERAX_AUTO_ROTATION = "pp_camerax_auto_rotation"


    /**
     * 相机拍摄的屏幕方向
     */
    const val PP_CAMERAX_SCREEN_ORIENTATION = "pp_camerax_screen_orientation"

    /**
     * 相机只允许拍一道得题目
     */
    const val PP_CAMERAX_ONLY_SINGLE_QUESTION = "pp_camerax_only_single_question"

    /**
     * 识别题目编辑图片的类型
     */
    const val PP_RECOGNIZE_EDIT_AREA = "pp_recognize_edit_area"

    /**
     * 识别题目的已有区域
     */
    const val PP_RECOGNIZE_EXIST_AREAS = "pp_recognize_exist_areas"

    /**
     * 选择的版本，支持编辑功能版本
     */
    const val PP_USED_VERSION_1 = 1

    /**
     * 选择的版本，提供所有功能
     */
    const val PP_USED_VERSION_2 = 2

    /**
     * 选择的版本，不提供拍摄功能
     */
    const val PP_USED_VERSION_3 = 3

    /**
     * 选择的版本，不提供拍摄功能，且图片编辑结果返回
     */
    const val PP_USED_VERSION_4 = 4

    /**
     * 拍照场景描叙 目前用于埋点
     */
    const val SCENE_DES = "拍照增强组件"

    /**
     * Action编辑过的图片index key
     */
    const val PP_IMAGE_ACTIONS = "pp_image_actions"

    /**
     * Action编辑过的图片数据 key
     */
    const val PP_IMAGE_ACTIONS_DATA = "pp_image_actions_data"

    /**
     * 识别题目图片路径 key
     */
    const val PP_RECOGNIZE_IMG_PATH = "pp_recognize_img_path"

    /**
     * 相册默认选择张数
     */
    const val PP_ALBUM_DEF_SELECT_NUM = 5

    /**
     * 横竖屏 key
     */
    const val PP_SCREEN_ORIENTATION = "pp_screen_orientation"

    /**
     * 选择图片成功后自动裁剪增强
     */
    const val PP_IMAGE_AUTO_CROP_ENHANCE = "pp_image_auto_crop_enhance"

    /**
     * Action 底部tab 选中色
     */
    internal val ACTION_SEL_TEXT_COLOR = Color.parseColor("#3684F7")

    /**
     * Action 底部tab 正常色
     */
    internal val ACTION_NOR_TEXT_COLOR = Color.parseColor("#333333")

    /**
     * Action 底部tab 正常模式 的index
     */
    internal const val TOOL_MODE_NORMAL_INDEX = 0

    /**
     * Action 底部tab 裁剪 的index
     */
    internal const val TOOL_MODE_CLIP_INDEX = 1


    /**
     * Action 埋点名字
     */
    internal const val PP_ACTION_BURY_NAME = "10406"

    /**
     * 相机 埋点名字
     */
    internal const val PP_CAMERA_BURY_NAME = "10405"

    /**
     * 图片编辑界面以Activity方式返回（增强与识别题目）
     */
    const val PP_IMAGE_EDIT_FOR_RESULT = "pp_image_edit_for_result"


    /**
     * 图片缓存到指定目录
     */
    const val PP_PARENT_CACHE_DIR = "pp_parent_cache_dir"

}

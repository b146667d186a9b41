/*
 * Runs a full-screen back-camera capture page with CameraX and two flows. The first is a
 * single/multi shot flow: each capture is handed to PPCameraXViewModel, and its emitted Uris fill
 * ppImageAdapter, capped at five images in multi mode. The second is a composition flow: image
 * paths returned by another screen are sorted into titleList or contentList according to
 * curCompositionType and curActionType, shown in a draggable strip, and handed to the config
 * listener. isTakingPicture is the shared busy flag. It is set when a capture starts and is
 * cleared by the ViewModel flows, by capture errors, or by onStop. Screen orientation drives
 * target resolution, preview aspect ratio and capture rotation.
 */
package com.xh.photoplus.camerax.ui

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.ExifInterface
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.xh.photoplus.PPUserManager
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.adapter.PPImageAdapter
import com.xh.photoplus.adapter.PicDragAdapter
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.camera.DragImageView
import com.xh.photoplus.camerax.viewmodel.PPCameraXViewModel
import com.xh.photoplus.ext.gone
import com.xh.photoplus.ext.myViewModels
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.showView
import com.xh.photoplus.ext.visible
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.ui.PPMultiPicActivity
import com.xh.photoplus.ui.PPMultiPicActivity2
import com.xh.photoplus.util.PPToastUtils
import com.xh.photoplus.util.VirtualKeyUtil
import com.xh.photoplus.widget.PressEffectTextView
import com.xh.view.TipDialogHelper
import com.xh.view.XHAlertDialog
import com.xh.xhcore.common.util.DensityUtil
import com.xh.xhcore.common.util.XHScreenUtil
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch

/**
 * CameraX 版本拍照
 */
internal class PPCameraXCompositionActivity : PPAbsBaseActivity() {
    /**
     * Receives each captured ImageProxy in takePhotoBitmap and reports results back through the
     * cameraBitmap and cameraUri flows collected in initView.
     */
    private val mViewModel: PPCameraXViewModel by myViewModels()

    /**
     * 拍照对象
     */
    private var mImageCapture: ImageCapture? = null
    /**
     * Set only when bindToLifecycle succeeds in startCamera; tap-to-focus reads its cameraControl
     * and does nothing while it is null.
     */
    private var mCamera: Camera? = null

    /**
     * Screen width and height in px, refreshed by resetWidthAndHeight; updateFocus uses them as
     * the bounds that keep the focus frame on screen.
     */
    private var width = 0
    private var height = 0

    /**
     * 是否处于正在拍照中状态
     */
    @Volatile
    internal var isTakingPicture = false

    /** 焦点动效 */
    private val focusScaleAnimation: ScaleAnimation by lazy {
        // Grows the focus frame from 1x to 1.3x around its centre over 300 ms, then plays once in
        // reverse, so a full pulse takes 600 ms before FocusScaleAnimationListener hides the
        // frame.
        ScaleAnimation(1f, 1.3f, 1f, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 300
            repeatCount = 1
            repeatMode = Animation.REVERSE
            interpolator = LinearInterpolator()
            setAnimationListener(FocusScaleAnimationListener())
        }
    }

    override fun getLayoutResId(): Int = R.layout.pp_act_camerax_composition

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun isLayoutFullScreen(): Boolean = true

    /**
     * After a rotation, recomputes the screen size used for focus clamping, lets the drag guide
     * re-measure, and reapplies the preview ratio so it matches the new landscape or portrait
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        resetWidthAndHeight()
        findViewById<DragImageView>(R.id.dragIv)?.resetDimension()
        setPreviewDimensionRatio(findViewById(R.id.cameraXPreview), ppConfig.cameraXTargetAspectRatio)
    }

    /**
     * Sets the orientation before starting the camera, because startCamera's resolution choice and
     * capture rotation read requestedOrientation. It then wires the buttons, the mode radio group,
     * the thumbnail list, the ViewModel result flows and, in composition mode, the two composition
     * tabs.
     */
    override fun initView() {
        // Outside production, a missing global config is built from this activity through
        // PPImageHelper, so the later ppConfig reads have something to use.
        if (PPUserManager.isNotProduction() && PhotoPlus.ppConfig() == null) {
            PhotoPlus.initPPConfig(PPImageHelper.getPPConfigByAct(this, true))
        }

        changeActivityOrientation(ppConfig.cameraXScreenOrientation)
        startCamera()
        resetWidthAndHeight()
        initCameraTouchFocus()
        // 显示模式切换 rg
        findViewById<RadioGroup>(R.id.modeSwitchRg).run {
            if (!ppConfig.isHideCameraMulti && !ppConfig.isCameraXOnlySingleQuestion) {
                visible()
            } else {
                gone()
            }
        }

        // Back records one single-shot or multi-shot use, depending on the checked mode, plus a
        // submit of false. It then releases the global config before finishing.
        findViewById<ImageView>(R.id.backIv)?.onClick {
            // 如果当前拍单题，提交 相机单拍 1 次
            // 如果当前拍多题，提交 相机连拍 1 次
            ppConfig.ppBuryData.run {
                if (isSingleShotMode()) {
                    addCameraSingleShot(1)
                } else {
                    addCameraMultiShot(1)
                }
                addCameraSubmit(false)
                buryCamera()
            }
            PhotoPlus.releaseConfig()
            finish()

        }
        findViewById<ImageView>(R.id.takePicIv)?.onClick {
            takePicture()
        }
        findViewById<TextView>(R.id.tv_next)?.onClick {
            clickNext()
        }
        findViewById<RoundedImageView>(R.id.iv_pic)?.onClick {

            showPictures()
        }
        findViewById<PressEffectTextView>(R.id.usePicsTv)?.onClick {
            startConcatPictureActivity()
        }

        // Picks the initial mode: single question when the config limits the camera to it,
        // otherwise single page.
        if (ppConfig.isCameraXOnlySingleQuestion) {
            findViewById<RadioGroup>(R.id.modeSwitchRg)?.check(R.id.singleQuestionRb)
        } else {
            findViewById<RadioGroup>(R.id.modeSwitchRg)?.check(R.id.singlePageRb)
        }

        // Applies the initial mode's UI once by hand, because the change listener is attached only
        // afterwards and would not fire for the initial check.
        onCameraModeSwitch()
        findViewById<RadioGroup>(R.id.modeSwitchRg)?.setOnCheckedChangeListener { rg, checkedId -> onCameraModeSwitch(rg, checkedId) }


        findViewById<RecyclerView>(R.id.imgRv)?.adapter = ppImageAdapter
        findViewById<RecyclerView>(R.id.imgRv)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Both collectors run only while resumed. Any emission ends the busy state started in
        // takePhotoBitmap, so the next shutter press is accepted.
        lifecycleScope.launchWhenResumed {
            mViewModel.cameraBitmap.collect {
                isTakingPicture = false
            }
        }

        lifecycleScope.launchWhenResumed {
            mViewModel.cameraUri.collect { uri ->
                isTakingPicture = false
                // A null Uri leaves the list unchanged but still clears the busy flag. Otherwise
                // the Uri is appended and only the new last row is announced; for example, with a
                // list size of 3 it notifies insertion at 2.
                ppImageAdapter.dataList.add(uri ?: return@collect)
                ppImageAdapter.notifyItemInserted(ppImageAdapter.dataList.size - 1)
                setUserPictureButtonVisible()
            }
        }

        // The tab ids double as both the composition type and the starting action, since
        // TYPE_COMPOSITION_* and TYPE_ACTION_* share the values 0 and 1. The titled tab starts at
        // the title step, and the untitled tab goes straight to the content step.
        if (ppConfig?.compositionModel == true) {
            findViewById<TabLayout>(R.id.tab_composition).addTab(
                findViewById<TabLayout>(R.id.tab_composition)
                    .newTab().apply {
                        id = TYPE_COMPOSITION_TITLE
                        text = "有题作文"
                    })
            findViewById<TabLayout>(R.id.tab_composition).addTab(
                findViewById<TabLayout>(R.id.tab_composition)
                    .newTab().apply {
                        id = TYPE_COMPOSITION_TITLE_N
                        text = "无题作文"
                    })
            findViewById<TabLayout>(R.id.tab_composition)
                .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // A null tab falls back to the titled composition at its title step; the
                        // tips image is then refreshed for that step.
                        curCompositionType = tab?.id ?: TYPE_COMPOSITION_TITLE
                        curActionType = tab?.id ?: TYPE_COMPOSITION_TITLE
                        setHintBg()

                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                })
        }

    }

    /**
     * Attached to the composition strip in setPicData. Individual moves are ignored; only the end
     * of a drag matters.
     */
    var itemTouchCallback = PicDragAdapter.MyItemTouchHelperCallback(object : PicDragAdapter.IOnItemMove {
        override fun onItemMove(fromId: String, toId: String) {
        }

        // After a drag ends, the adapter's reordered list becomes the current step's list through
        // setCurData, which also re-renders the counter, the thumbnail and the strip.
        override fun onMoveEnd() {
            var list = picDragAdapter?.data ?: ArrayList()
            setCurData(list)
        }

    })

    /** 删除图片确认弹窗 */
    internal fun showDeleteConfirmDialog(position: Int) {
        // Only the positive button deletes. Cancel and the report action just close the dialog,
        // leaving the list as it was.
        TipDialogHelper.showNoTitleDialog(this, "是否要删除图片？", "取消", "确定", object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onPositiveAction(dialog: Dialog) {
                dialog.dismiss()
                onImageDeleted(position)
            }

            override fun onReportAction(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    /**
     * The position must index into dataList, or removeAt throws. The range change rebinds the rows
     * that shifted down; for example, deleting position 1 of 4 leaves 3 items and refreshes rows 1
     * to 2. The use-pictures button then updates for the new count.
     */
    private fun onImageDeleted(position: Int) {
        val dataList = ppImageAdapter.dataList
        dataList.removeAt(position)
        ppImageAdapter.notifyItemRemoved(position)
        ppImageAdapter.notifyItemRangeChanged(position, dataList.size - position)
        setUserPictureButtonVisible()
    }

    /** 当前是否为单拍模式（单页或单题） */
    private fun isSingleShotMode(checkedId: Int = findViewById<RadioGroup>(R.id.modeSwitchRg).checkedRadioButtonId): Boolean {
        // The default argument reads the radio group's current checked id. Single page and single
        // question count as single-shot modes; any other id, including no selection, counts as
        // multi-shot.
        return checkedId == R.id.singlePageRb || checkedId == R.id.singleQuestionRb
    }

    private fun setHintBg() {
        // The title step shows the single-question tips drawable; every other action type shows
        // the alternate version.
        findViewById<ImageView>(R.id.singleQuestionTipsIv)?.setImageDrawable(ContextCompat.getDrawable(applicationContext, if (curActionType == TYPE_ACTION_TITLE) R.drawable.pp_shape_composition_tips_single_question else R.drawable.pp_shape_composition_tips_single_question_v));
    }


    /**
     * 启动相机
     */
    private fun startCamera() {
        // The provider listener runs later on the main executor. It configures the preview and
        // capture use cases, unbinds any previous use cases, and binds both to this activity's
        // lifecycle. Binding failures are only logged, leaving mCamera null.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            {
                val cameraProvider = cameraProviderFuture.get()
                val previewBuilder = Preview.Builder()
                val captureBuilder = ImageCapture.Builder()
                val resolution = adaptiveResolution()
                val targetAspectRatio = ppConfig.cameraXTargetAspectRatio
                // An explicit resolution is used only when no aspect ratio is configured. An
                // aspect ratio alone switches to low-latency capture and reshapes the preview
                // view. Both set, or neither, falls back to mDefResolution, for example 1080x1920
                // in portrait.
                if (resolution != null && targetAspectRatio == null) {
                    previewBuilder.setTargetResolution(resolution)
                    captureBuilder.setTargetResolution(resolution)
                } else if (resolution == null && targetAspectRatio != null) {
                    previewBuilder.setTargetAspectRatio(targetAspectRatio)
                    captureBuilder.setTargetAspectRatio(targetAspectRatio)
                    captureBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    setPreviewDimensionRatio(findViewById(R.id.cameraXPreview), targetAspectRatio)
                } else {
                    // 使用默认分辨率
                    previewBuilder.setTargetResolution(mDefResolution)
                    captureBuilder.setTargetResolution(mDefResolution)
                }
                // 获取预览对象
                val preview = previewBuilder.build().also {
                    // The preview streams into the cameraXPreview view. The capture use case gets
                    // its initial rotation from cameraXTargetRotation; the orientation listener
                    // can change it later.
                    it.setSurfaceProvider(findViewById<PreviewView>(R.id.cameraXPreview).surfaceProvider)
                }
                // 创建拍照对象
                mImageCapture = captureBuilder.setTargetRotation(cameraXTargetRotation).build()
                // 选择后置摄像头
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                // unbindAll clears anything bound by an earlier call, because only one set of use
                // cases can be bound to this lifecycle here.
                try {
                    // 解绑
                    cameraProvider.unbindAll()
                    // 绑定
                    mCamera = cameraProvider.bindToLifecycle(
                        this, cameraSelector, preview, mImageCapture
                    )
                } catch (e: Exception) {
                    PPLog.e(TAG, "Use case binding failed", e)
                }
            }, cameraXMainExecutor
        )
    }

    /**
     * 设置相机预览控件长宽比。
     *
     * @param previewView 相机预览背景。
     * @param aspectRatioConst 目标预览尺寸比例类型，可为
     * @see androidx.camera.core.AspectRatio.RATIO_4_3
     * @see androidx.camera.core.AspectRatio.RATIO_16_9
     */
    fun setPreviewDimensionRatio(previewView: PreviewView, aspectRatioConst: Int?) {
        // Writes a ConstraintLayout dimensionRatio, and returns silently when the view's params
        // are not ConstraintLayout params. Null or unknown constants are treated as 4:3.
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        PPLog.i(TAG, "系统UI屏幕方向：${resources.configuration.orientation}")
        (previewView.layoutParams as? ConstraintLayout.LayoutParams ?: return).run {
            // The ratio is written long side first in landscape and flipped in portrait.
            // RATIO_16_9 therefore becomes "16:9" in landscape and "9:16" in portrait.
            val ratio = when (aspectRatioConst) {
                AspectRatio.RATIO_4_3 -> Pair(4, 3)
                AspectRatio.RATIO_16_9 -> Pair(16, 9)
                else -> Pair(4, 3)
            }
            // The flip follows the current configuration, not requestedOrientation;
            // onConfigurationChanged calls this again after each rotation.
            var strTarget = ""
            if (isLandscape) strTarget = "${ratio.first}:${ratio.second}"
            else strTarget = "${ratio.second}:${ratio.first}"

            PPLog.i(TAG, "配置屏幕方向：$isLandscape,设置比例 $strTarget")

            // Reassigning layoutParams is what makes the view pick up the new ratio and lay out
            // again.
            dimensionRatio = strTarget
            previewView.layoutParams = this
        }
    }

    /** 适配 分辨率 */
    private fun adaptiveResolution(): Size? {
        // Returns null when no target resolution is configured, which makes startCamera fall back
        // to the aspect ratio or the default. The configured size is passed on as its short and
        // long sides, so its own orientation does not matter.
        val res = ppConfig?.cameraXTargetResolution ?: return null
        return adaptiveResolution(min(res.width, res.height), max(res.width, res.height))
    }

    /** 适配 分辨率 通用 */
    private fun adaptiveResolution(min: Int, max: Int): Size {
        // Portrait orientations give short-by-long and everything else gives long-by-short. For
        // example, 1080 and 1920 give 1080x1920 in portrait and 1920x1080 in landscape or an
        // unspecified orientation.
        val requestOri = requestedOrientation
        val size = when (requestOri) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> Size(min, max)
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> Size(max, min)
            else -> Size(max, min) // 默认横屏
        }
        PPLog.i(TAG, "配置屏幕方向：${getOrientationDesc(ppConfig.screenOrientation)}，当前屏幕方向：${getOrientationDesc(requestOri)}，size：${size}")
        return size
    }

    /**
     * 将 Activity 的屏幕适配方向转换为 CameraX 相机用到的方向。
     */
    private val cameraXTargetRotation: Int
        get() {
            // Maps each fixed orientation to its Surface rotation value: 0 is ROTATION_0, 1 is
            // ROTATION_90, 2 is ROTATION_180 and 3 is ROTATION_270. Sensor-driven or unspecified
            // orientations fall through to ROTATION_270, which matches the landscape-by-default
            // size choice.
            return when (requestedOrientation) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> 0
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> 1
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> 3
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> 2
                else -> {
                    Surface.ROTATION_270
                }
            }
        }

    /**
     * Every CameraX callback on this page runs on the main thread, so the handlers can touch views
     * and isTakingPicture directly.
     */
    private val cameraXMainExecutor: Executor by lazy {
        ContextCompat.getMainExecutor(this)
    }

    /** 拍照时点击屏幕触发对焦操作  */
    private fun initCameraTouchFocus() {
        // Each touch moves the focus frame and asks the camera to focus and meter at that point.
        // The metering point factory turns the view coordinates into a point the camera
        // understands.
        findViewById<PreviewView>(R.id.cameraXPreview)?.run {
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    // 对焦
                    (v as PreviewView).run {
                        // Draws the indicator first, so feedback appears even when mCamera is null
                        // or focusing fails.
                        updateFocus(event.x.toInt(), event.y.toInt())
                        // 获取转换后的控件坐标
                        val meteringPoint = meteringPointFactory.createPoint(event.x, event.y)
                        val action = FocusMeteringAction.Builder(meteringPoint).build()
                        // The focus result is read only to consume it; runCatching swallows a
                        // cancelled or failed focus attempt.
                        val listenableFuture = mCamera?.cameraControl?.startFocusAndMetering(action)
                        listenableFuture?.addListener(
                            { listenableFuture.runCatching { get() } },
                            cameraXMainExecutor
                        )
                    }
                    // Returning false leaves the touch unconsumed by this listener.
                    return false
                }
            })
        }
    }

    companion object {
        const val COMPOSITION_CONTENT = "COMPOSITION_CONTENT"
        const val COMPOSITION_TITLE = "COMPOSITION_TITLE"
        /**
         * The default capture size is 1080 by 1920; mDefResolution orders these sides to match the
         * orientation.
         */
        const val DEFAULT_RESOLUTION_HEIGHT = 1920
        const val DEFAULT_RESOLUTION_WIDTH = 1080
        private const val TAG = "PPCameraXCompositionActivity"
        const val TYPE_ACTION_TITLE = 0
        const val TYPE_ACTION_TITLE_N = 1
        const val TYPE_COMPOSITION_TITLE = 0
        const val TYPE_COMPOSITION_TITLE_N = 1

        /**
         * 亮点聚焦区域大小，注意px和dp的换算
         */
        private val FOCUS_COMPENSATE = DensityUtil.dp2px(26f)

        /**
         * Fixed portrait 1080x1920 size; unlike mDefResolution, it does not follow the screen
         * orientation.
         */
        internal val DEFAULT_RESOLUTION = Size(DEFAULT_RESOLUTION_WIDTH, DEFAULT_RESOLUTION_HEIGHT)

        /** 启动页面 */
        internal fun open(context: Context) {
            val intent = Intent(context, PPCameraXCompositionActivity::class.java)
            // A non-Activity context has no task to launch into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK there.
            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /** 默认分辨率 */
    private val mDefResolution: Size by lazy {
        // The value is computed once, on first use, with the requestedOrientation in effect at
        // that moment; later rotations do not change it.
        adaptiveResolution(DEFAULT_RESOLUTION_WIDTH, DEFAULT_RESOLUTION_HEIGHT)
    }

    /**
     * 更新聚焦框位置
     */
    private fun updateFocus(x: Int, y: Int) {
        // Centres the frame on the tap, offset by FOCUS_COMPENSATE, but pins it to the top or left
        // edge, or to the right or bottom edge, near the screen borders. For example, with a 78 px
        // offset and a width of 1080, x=30 gives 0, x=500 gives 422, and x=1050 gives 924.
        val ivFocus = findViewById<ImageView>(R.id.focusIv) ?: return

        var drawX = x
        drawX = if (drawX < FOCUS_COMPENSATE) {
            0
        } else if (drawX + FOCUS_COMPENSATE > width) {
            (width - FOCUS_COMPENSATE * 2).toInt()
        } else {
            (drawX - FOCUS_COMPENSATE).toInt()
        }
        var drawY = y
        drawY = if (drawY < FOCUS_COMPENSATE) {
            0
        } else if (drawY + FOCUS_COMPENSATE > height) {
            (height - FOCUS_COMPENSATE * 2).toInt()
        } else {
            (drawY - FOCUS_COMPENSATE).toInt()
        }

        // The focus image must sit in a RelativeLayout, because its margins are set through
        // RelativeLayout params.
        val layoutParams = ivFocus.layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = drawX
        layoutParams.topMargin = drawY
        ivFocus.layoutParams = layoutParams
        ivFocus.visible()
        // The same animation instance is restarted on every tap; its end listener hides the frame
        // again.
        ivFocus.startAnimation(focusScaleAnimation)
    }

    /**
     * 亮点聚焦动画监听
     */
    inner class FocusScaleAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation?) {
        }

        /**
         * Hides the focus frame once the grow-and-shrink pulse finishes.
         */
        override fun onAnimationEnd(p0: Animation?) {
            findViewById<ImageView>(R.id.focusIv)?.gone()
        }

        override fun onAnimationRepeat(p0: Animation?) {
        }

    }

    override fun onStart() {
        super.onStart()
        // The orientation listener runs only between onStart and onStop, and only when
        // auto-rotation is configured.
        if (ppConfig.cameraXIsAutoRotation) {
            mOrientationEventListener.enable()
        }
    }

    override fun onStop() {
        super.onStop()
        // Clears the busy flag, so a capture whose result never arrives cannot block the shutter
        // after returning to the page.
        isTakingPicture = false

        if (ppConfig.cameraXIsAutoRotation) {
            mOrientationEventListener.disable()
        }
    }

    /** 方向监听 */
    private val mOrientationEventListener by lazy {
        // Created lazily, on the first onStart with auto-rotation enabled.
        object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // Readings taken while the device lies flat are ignored, so the last rotation
                // stays in force.
                if (orientation == ORIENTATION_UNKNOWN) return
                // Each 90-degree sector centred on a device angle maps to the opposite Surface
                // rotation. For example, 100 degrees falls in 45 until 135 and gives ROTATION_270,
                // while 350 or 10 gives ROTATION_0.
                val rotation = when (orientation) {
                    in 45 until 135 -> Surface.ROTATION_270
                    in 135 until 225 -> Surface.ROTATION_180
                    in 225 until 315 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                changeCameraXRotation(orientation, rotation)
            }
        }
    }

    /**
     * Keeps the capture rotation and the activity orientation in step: ROTATION_0 is portrait, 90
     * is landscape, 180 is reverse portrait, and 270 is reverse landscape.
     */
    internal fun changeCameraXRotation(orientation: Int, cameraXRotation: Int) {
        // Preview, ImageAnalysis 在 cameraX 会自动旋转，ImageCapture 需要手动设置
        mImageCapture?.targetRotation = cameraXRotation

        // This local value shadows the activity property, so the activity orientation changes only
        // through changeActivityOrientation.
        val requestedOrientation = when (cameraXRotation) {
            Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }
        // The Surface constant times 90 gives degrees, so ROTATION_270 (value 3) is logged as 270.
        PPLog.i(TAG, "设备方向：$orientation，cameraX 需要旋转角度：${cameraXRotation * 90}")
        changeActivityOrientation(requestedOrientation)
    }

    /** 获取屏幕宽高px */
    private fun resetWidthAndHeight() {
        // The height includes the navigation bar, which matches the full-screen layout the focus
        // frame is drawn over.
        width = XHScreenUtil.getScreenWidth()
        height = XHScreenUtil.getScreenHeight() + VirtualKeyUtil.getNavigationBarHeight(this)
    }

    /** 监听拍照模式 切换 */
    private fun onCameraModeSwitch(rg: RadioGroup = findViewById(R.id.modeSwitchRg), checkedId: Int = rg.checkedRadioButtonId) {
        // 根据状态设置 使用图片按钮 view 状态
        setUserPictureButtonVisible()
        // The thumbnail list is shown only in multi-shot modes.
        findViewById<RecyclerView>(R.id.imgRv)?.showView(!isSingleShotMode())

        // Unchecked options are dimmed to 0.6 alpha. The checked option is fully opaque and
        // decides which guide overlay is shown.
        for (i in 0 until rg.childCount) {
            val childAt = rg.getChildAt(i)
            if (childAt.id != checkedId) {
                childAt.alpha = 0.6f
            } else {
                childAt.alpha = 1.0f
                // 是否显示左上角单拍 - 单题拍照辅助图
                if (checkedId == R.id.singlePageRb || checkedId == R.id.multiPageRb) {
                    // The page modes show the draggable guide, single question shows the tips
                    // image instead, and any other checked option hides both.
                    findViewById<DragImageView>(R.id.dragIv)?.visible()
                    findViewById<ImageView>(R.id.singleQuestionTipsIv)?.gone()
                } else if (checkedId == R.id.singleQuestionRb) {
                    findViewById<ImageView>(R.id.singleQuestionTipsIv)?.visible()
                    findViewById<DragImageView>(R.id.dragIv)?.gone()
                } else {
                    findViewById<ImageView>(R.id.singleQuestionTipsIv)?.gone()
                    findViewById<DragImageView>(R.id.dragIv)?.gone()
                }
            }

        }
    }

    /**
     * 判断当前拍照模式状态，设置 使用图片按钮 view 状态
     * 单拍模式下禁用
     */
    internal fun setUserPictureButtonVisible() {
        // The button appears only in multi-shot mode with at least one captured image.
        findViewById<PressEffectTextView>(R.id.usePicsTv)?.showView(!isSingleShotMode() && ppImageAdapter.dataList.isNotEmpty())
    }

    /** 是否可以拍照 */
    private fun takePictureEnable(): Boolean {
        // Multi-shot mode allows at most 5 images: with 4 a capture proceeds, and with 5 the toast
        // explains the limit. Single-shot mode is never blocked here.
        return if (isSingleShotMode()) true else ppImageAdapter.dataList.size < 5
    }

    /** 拍照按钮点击事件 */
    private fun takePicture() {
        // Rejects the press with a toast when the limit is reached. It also rejects a press while
        // an earlier capture is still in flight, so at most one capture runs at a time.
        if (!takePictureEnable()) {
            val tip = if (isSingleShotMode()) "最多拍一张照片" else String.format(Locale.getDefault(), "最多支持连拍%d张照片", 5)
            Toast.makeText(this, tip, Toast.LENGTH_SHORT).show()
            return
        }
        if (!isTakingPicture) {
            // In single-shot mode the previous image is dropped first, so that mode keeps at most
            // the newest capture.
            clearAnotherModeData()
            takePhotoBitmap()
        } else {
            Toast.makeText(this, "正在拍照请稍后", Toast.LENGTH_SHORT).show()
        }
    }

    /** 拍照 ImageCapture#takePicture 生成文件 */
    private fun takePhoto() {
        if (mImageCapture == null) {
            return
        }
        isTakingPicture = true
        val name = SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.getDefault()).format(System.currentTimeMillis())
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image")
            }
        }
        val outputOptions = ImageCapture.OutputFileOptions.Builder(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues).build()
        mImageCapture?.takePicture(
            outputOptions,
            cameraXMainExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    isTakingPicture = false
                    PPLog.e(TAG, "Photo capture failed: ${exc.message}", exc)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    isTakingPicture = false
                    val msg = "Photo capture succeeded: ${output.savedUri}"
                    output.savedUri?.run {
                        PPLog.i(TAG, msg)
                    }
                }

            }
            )
    }

    /** 拍照 ImageCapture#takePicture 生成文件 */
    private fun takePhoto2() {
        if (mImageCapture == null) {
            return
        }
        isTakingPicture = true
        val name = SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.getDefault()).format(System.currentTimeMillis())

        val photoFile = File(ppConfig.cameraDir(), "pp-${name}.jpg")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(FileOutputStream(photoFile)).build()
        mImageCapture?.takePicture(
            outputOptions,
            cameraXMainExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    isTakingPicture = false
                    PPLog.e(TAG, "Photo capture failed: ${exc.message}", exc)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    isTakingPicture = false

                    PPLog.i(TAG, "Photo capture succeeded: $this")
                    // 读取 Exif 中的旋转角度
                    val attribute = ExifInterface(photoFile.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
                    if (attribute != -1) {
                        val pictureRotation = when (attribute) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270
                            else -> 0
                        }

                        PPLog.i(TAG, "cameraX 旋转角度 ：$pictureRotation")
                    }
                }
            }
        )
    }

    /**
     * 拍照得到 [ImageProxy]，交由 ViewModel 处理
     */
    private fun takePhotoBitmap() {
        // Does nothing until startCamera has built the capture use case.
        if (mImageCapture == null) {
            return
        }
        // The flag stays set after a successful capture. It is cleared only when the ViewModel
        // emits on cameraBitmap or cameraUri, on error, or in onStop.
        isTakingPicture = true

        mImageCapture?.takePicture(cameraXMainExecutor, object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                // Passes the ImageProxy on with the current mode and the preview view; the
                // ViewModel's emission then adds the image to the list.
                mViewModel.onTakePicture(image, isSingleShotMode(), findViewById(R.id.cameraXPreview))
            }

            override fun onError(exception: ImageCaptureException) {
                // Only failures reset the busy flag here, so the user can try again at once.
                isTakingPicture = false
                PPLog.e(TAG, "Photo capture failed: ${exception.message}")
            }
        })
    }

    internal val ppImageAdapter: PPImageAdapter by lazy {
        // Built on first use. The delete callback and edit launcher receive this activity so they
        // can change the list and start editing screens.
        PPImageAdapter(ImageDeleteCallback(this), ImageEditLauncher(this))
    }

    /** 单拍模式下清除掉已拍的图片数据 */
    private fun clearAnotherModeData() {
        // Only single-shot mode wipes the list; multi-shot captures keep piling up to the limit.
        if (isSingleShotMode()) {
            ppImageAdapter.clear()
        }
    }

    /**
     * Registered while the activity is being constructed, because result launchers must be
     * registered before the activity is started. Results are handled in a coroutine tied to this
     * activity's lifecycle.
     */
    internal val multiImageEditRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        lifecycleScope.launch {
            MultiImageEditResultHandler(it, this@PPCameraXCompositionActivity).handleResult()
        }
    }

    /** 用于启动 PPMultiPicActivity 页面数据处理 */
    private val multiPicEditRequest2 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Receives results only for the version 2 multi-picture screen launched in
        // startConcatPictureActivity.
        lifecycleScope.launch {
            MultiPicEditResultHandler(it, this@PPCameraXCompositionActivity).handleResult()
        }
    }

    private fun startConcatPictureActivity() {

        // With no captured images, it toasts and skips both the metrics and the navigation.
        val mData = ppImageAdapter.dataList
        if (mData.isEmpty()) {
            PPToastUtils.showShort("当前未拍摄图片")
            return
        }

        // Each submit counts as one multi-shot use with submit set to true.
        ppConfig.ppBuryData.run {
            addCameraMultiShot(1)
            addCameraSubmit(true)
            buryCamera()
        }

        // When usedVersion is 2, the version 2 screen is started for a result handled by
        // multiPicEditRequest2; any other version opens PPMultiPicActivity without a result
        // launcher.
        if (ppConfig.usedVersion == 2) {
            multiPicEditRequest2.launch(PPMultiPicActivity2.multiIntent(this, mData))
        } else {
            PPMultiPicActivity.open(this, mData)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Composition images arrive only as a RESULT_PATH string extra on a successful result for
        // request code 1006; anything else is ignored.
        if (requestCode == 1006 && resultCode == Activity.RESULT_OK && data != null) {
            var localpath = data.getStringExtra("RESULT_PATH")
            if (localpath != null) {
                dealPaths(localpath)
            }
        }
    }

    private fun dealPaths(localpath: String) {

        // Only a titled composition at its title step collects title images; every other
        // combination adds the path to contentList.
        if (curCompositionType == TYPE_COMPOSITION_TITLE) {
            if (curActionType == TYPE_ACTION_TITLE) {
                titleList.add(localpath)
                titlePhoto()
            } else {
                contentList.add(localpath)
                contentPhoto()
            }
        } else {
            contentList.add(localpath)
            contentPhoto()
        }

    }

    private fun titlePhoto() {
        // Hides the composition tabs once a title image exists, which locks the composition type
        // for the rest of the page.
        findViewById<TabLayout>(R.id.tab_composition).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = "继续拍题目或点下一步"
        if (titleList.isNotEmpty()) {
            // The shutter is disabled at 3 title images, so 2 still allow a shot. The counter and
            // the thumbnail show the size of the list and its last image.
            findViewById<ImageView>(R.id.takePicIv).isEnabled = titleList.size < 3
            findViewById<TextView>(R.id.tv_next).text = "下一步"
            findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_count).text = titleList.size.toString()
            findViewById<RoundedImageView>(R.id.iv_pic).visibility = View.VISIBLE
            Glide.with(this).load(titleList[titleList.size - 1]).into(findViewById<RoundedImageView>(R.id.iv_pic))
        } else {
            findViewById<ImageView>(R.id.takePicIv).isEnabled = true
            findViewById<TextView>(R.id.tv_next).visibility = View.GONE
            findViewById<TextView>(R.id.tv_count).visibility = View.GONE
            findViewById<RoundedImageView>(R.id.iv_pic).visibility = View.GONE
        }
        // Refreshes the drag strip, but only while the strip is visible.
        setPicData()
    }

    private fun contentPhoto() {
        findViewById<TabLayout>(R.id.tab_composition).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = "拍作文"

        // Same pattern as titlePhoto for the content step: shutter disabled at 3 images, the next
        // button reads as the final action, and the last image becomes the thumbnail.
        if (contentList.isNotEmpty()) {
            findViewById<ImageView>(R.id.takePicIv).isEnabled = contentList.size < 3
            findViewById<TextView>(R.id.tv_next).text = "批改"
            findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_count).text = contentList.size.toString()
            findViewById<RoundedImageView>(R.id.iv_pic).visibility = View.VISIBLE
            Glide.with(this).load(contentList[contentList.size - 1]).into(findViewById<RoundedImageView>(R.id.iv_pic))
        } else {
            findViewById<ImageView>(R.id.takePicIv).isEnabled = true
            findViewById<TextView>(R.id.tv_next).visibility = View.GONE
            findViewById<TextView>(R.id.tv_count).visibility = View.GONE
            findViewById<RoundedImageView>(R.id.iv_pic).visibility = View.GONE
        }

        setPicData()
    }

    private fun clickNext() {
        // A titled composition needs two steps: from the title step, next moves to the content
        // step. It closes the strip, because the strip holds title images, and shows the content
        // state. From any other state, next delivers the result.
        if (curCompositionType == TYPE_COMPOSITION_TITLE) {
            if (curActionType == TYPE_ACTION_TITLE) {
                curActionType = TYPE_ACTION_TITLE_N
                setHintBg()
                if (findViewById<ConstraintLayout>(R.id.cl_pic)?.visibility == View.VISIBLE) {
                    findViewById<ConstraintLayout>(R.id.cl_pic)?.visibility = View.GONE;
                }
                contentPhoto()
            } else {
                dealResult()
            }
        } else {
            dealResult()
        }
    }

    private fun dealResult() {
        // Hands both lists to the config listener, under COMPOSITION_TITLE and
        // COMPOSITION_CONTENT, with an empty first list. It finishes whether or not a config is
        // present.
        var config = PhotoPlus.ppConfig();

        if (config != null) {
            var map = HashMap<String, List<String>>()
            map[COMPOSITION_TITLE] = titleList
            map[COMPOSITION_CONTENT] = contentList

            config.listener?.onRecognizeCutComplete(ArrayList(), map)
        }
        finish()
    }

    private fun showPictures() {
        // Toggles the drag strip, filling it from the current step's list when it opens.
        if (findViewById<ConstraintLayout>(R.id.cl_pic)?.visibility == View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.cl_pic)?.visibility = View.GONE;
        } else {
            findViewById<ConstraintLayout>(R.id.cl_pic)?.visibility = View.VISIBLE;
            setPicData()
        }
    }

    private fun setPicData() {
        // Does nothing while the strip is hidden; showPictures fills it when it opens.
        if (findViewById<ConstraintLayout>(R.id.cl_pic)?.visibility == View.VISIBLE) {

            // The adapter and its drag helper are created once, on the first visible refresh;
            // later calls only replace the data.
            if (picDragAdapter == null) {
                picDragAdapter = PicDragAdapter(
                    object : PicDragAdapter.IPicDragCallback {
                        override fun onChange() {
                            var list = picDragAdapter?.data ?: ArrayList()
                            // Deleting the last image closes the strip. Every change writes the
                            // adapter's list back to the current step and re-renders it.
                            if (list.isEmpty()) {
                                findViewById<ConstraintLayout>(R.id.cl_pic)?.visibility = View.GONE;
                            }
                            setCurData(list)
                        }
                    })
                // 给RecyclerView设置布局管理
                findViewById<RecyclerView>(R.id.rc_pic)?.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }
                findViewById<RecyclerView>(R.id.rc_pic)?.adapter = picDragAdapter
                var itemTouchHelper = ItemTouchHelper(itemTouchCallback)
                itemTouchHelper.attachToRecyclerView(findViewById(R.id.rc_pic))
            }

            // 数据加入集合
            var list = ArrayList<String>()
            // The adapter gets a fresh copy of the current step's list, so changes reach titleList
            // or contentList only through setCurData.
            list.addAll(if (curActionType == TYPE_ACTION_TITLE) titleList else contentList)
            picDragAdapter?.data = list

            // 通知数据源改变
            picDragAdapter?.notifyDataSetChanged()
        }
    }

    private fun setCurData(list: MutableList<String>) {
        // Replaces the current step's list and re-renders that step, which also refreshes the
        // strip.
        if (curActionType == TYPE_ACTION_TITLE) {
            titleList = list
            titlePhoto()
        } else {
            contentList = list
            contentPhoto()
        }
    }

    /**
     * Filled through dealPaths and reordered or trimmed through setCurData; both lists are
     * delivered together by dealResult.
     */
    private var titleList: MutableList<String> = ArrayList()
    private var contentList: MutableList<String> = ArrayList()
    /**
     * Created lazily by setPicData the first time the strip is visible; null until then.
     */
    private var picDragAdapter: PicDragAdapter? = null;
    /**
     * Selects which list receives new paths, which list the strip shows, and which tips drawable
     * is used; clickNext moves it from the title step to the content step.
     */
    private var curActionType = TYPE_ACTION_TITLE
    /**
     * Set from the selected composition tab. It decides whether a title step exists at all.
     */
    private var curCompositionType = TYPE_COMPOSITION_TITLE

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}

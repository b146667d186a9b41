/*
 * Runs a full-screen back-camera capture screen with single-shot modes (single page, single
 * question) and a multi-shot mode that collects up to five images. initView sets the orientation,
 * binds the camera asynchronously through startCamera, wires the buttons and the mode radio group,
 * and collects two view model flows: cameraBitmap opens an edit or cut screen and finishes, while
 * cameraUri appends to ppImageAdapter. takePicture checks the limit and the isTakingPicture flag,
 * then takePhotoBitmap hands the captured frame to the view model; the flag is cleared by a
 * capture error or when a flow emits. When auto rotation is configured, an orientation listener
 * runs between onStart and onStop and turns device tilt into capture rotation and activity
 * orientation. The multi-shot list is edited through a delete dialog and two activity result
 * launchers.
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
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xh.photoplus.PPUserManager
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.adapter.PPImageAdapter
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.base.PPAbsBaseImageEditActivity
import com.xh.photoplus.camera.DragImageView
import com.xh.photoplus.camerax.viewmodel.PPCameraXViewModel
import com.xh.photoplus.ext.gone
import com.xh.photoplus.ext.myViewModels
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.showView
import com.xh.photoplus.ext.visible
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.helper.RectOverlapHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.ui.PPImageProcessActivity
import com.xh.photoplus.ui.PPMultiPicActivity
import com.xh.photoplus.ui.PPMultiPicActivity2
import com.xh.photoplus.ui.PPRecognizeCutActivity5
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
 * Both isFullScreen and isLayoutFullScreen return true, so the base activity lays this screen out
 * full screen.
 */
class PPCameraXActivity : PPAbsBaseActivity() {

    /**
     * 宽（屏幕宽度）
     */
    private var width = 0

    /**
     * 高（屏幕高度加上底部虚拟键高度）
     */
    private var height = 0

    /**
     * Stays null until the provider listener in startCamera binds, and stays null if binding
     * throws; touch focus uses safe calls, so a tap before that only moves the focus frame.
     */
    private var mCamera: Camera? = null
    /**
     * Assigned in the provider listener; every capture method returns early while it is null, so a
     * shutter tap before binding does nothing and isTakingPicture stays false.
     */
    private var mImageCapture: ImageCapture? = null

    /**
     * Set to true when a capture starts and cleared by the capture error callbacks or at the start
     * of each flow emission in initView; takePicture refuses a second capture while it is true.
     */
    @Volatile
    var isTakingPicture: Boolean = false

    /**
     * Scales from 1.0 to 1.3 about the view centre over 300 ms, then plays once in reverse
     * (repeatCount 1 with REVERSE), so one pulse lasts about 600 ms before the listener hides the
     * focus frame; one lazy instance is restarted on every tap.
     */
    private val focusScaleAnimation: ScaleAnimation by lazy {
        ScaleAnimation(
            1.0f, 1.3f, 1.0f, 1.3f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 300
            repeatCount = 1
            repeatMode = Animation.REVERSE
            interpolator = LinearInterpolator()
            setAnimationListener(FocusScaleAnimationListener())
        }
    }

    private val mViewModel: PPCameraXViewModel by myViewModels()

    /**
     * Evaluated once, on first use in the provider listener, from requestedOrientation at that
     * moment: portrait gives Size(1080, 1920), any other orientation gives Size(1920, 1080); later
     * rotations do not change it.
     */
    private val mDefResolution: Size by lazy {
        adaptiveResolution(
            DEFAULT_RESOLUTION_WIDTH,
            DEFAULT_RESOLUTION_HEIGHT
        )
    }

    /**
     * Camera provider readiness, capture callbacks and focus results are all delivered on the main
     * thread, so they can touch views directly.
     */
    private val cameraXMainExecutor: Executor by lazy {
        ContextCompat.getMainExecutor(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.pp_act_camerax
    }

    /**
     * A rotation changes the screen size, so the focus clamp bounds and the drag view are
     * recomputed, and so is the preview ratio when an aspect ratio alone drives the camera.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        resetWidthAndHeight()
        val dragIv: DragImageView? = findViewById(R.id.dragIv)
        dragIv?.resetDimension()
        val aspectRatio = ppConfig.cameraXTargetAspectRatio
        // Matches the aspect-ratio-only branch of startCamera, because cameraXTargetResolution is
        // null exactly when adaptiveResolution returns null; when a resolution is configured, the
        // layout ratio is left alone.
        if (ppConfig.cameraXTargetResolution == null && aspectRatio != null) {
            val cameraXPreview: PreviewView = findViewById(R.id.cameraXPreview)
            setPreviewDimensionRatio(cameraXPreview, aspectRatio)
        }
    }

    override fun initView() {
        // Outside production, when no config is set yet, one is built from this activity so the
        // ppConfig reads below have something to work on.
        if (PPUserManager.isNotProduction() && PhotoPlus.ppConfig() == null) {
            PhotoPlus.initPPConfig(PPImageHelper.getPPConfigByAct(this, true))
        }
        val screenOrientation = ppConfig.cameraXScreenOrientation
        // Runs before startCamera, whose provider listener later reads requestedOrientation to
        // pick the resolution and target rotation.
        changeActivityOrientation(screenOrientation)
        startCamera()
        // width and height bound the focus frame in updateFocus, so they must be set before the
        // touch listener can fire.
        resetWidthAndHeight()
        initCameraTouchFocus()
        // The mode switch is hidden when multi-shot is disabled or only the single-question mode
        // is allowed.
        if (ppConfig.isHideCameraMulti || ppConfig.isCameraXOnlySingleQuestion) {
            findViewById<RadioGroup>(R.id.modeSwitchRg).gone()
        } else {
            findViewById<RadioGroup>(R.id.modeSwitchRg).visible()
        }
        findViewById<ImageView>(R.id.backIv)?.onClick {
            // Leaving the screen records one shot under the current mode and an unsubmitted
            // result, then releases the config before finishing.
            val ppBuryData = ppConfig.ppBuryData
            if (isSingleShotMode()) {
                ppBuryData.addCameraSingleShot(1)
            } else {
                ppBuryData.addCameraMultiShot(1)
            }
            ppBuryData.addCameraSubmit(false)
            ppBuryData.buryCamera()
            PhotoPlus.releaseConfig()
            finish()
        }
        findViewById<ImageView>(R.id.takePicIv)?.onClick {
            takePicture()
        }
        findViewById<PressEffectTextView>(R.id.usePicsTv)?.onClick {
            startConcatPictureActivity()
        }
        when {
            // check runs before the change listener is attached, so it does not trigger
            // onCameraModeSwitch; the explicit call below applies the initial mode's UI.
            ppConfig.isCameraXOnlySingleQuestion -> findViewById<RadioGroup>(R.id.modeSwitchRg)?.check(
                R.id.singleQuestionRb
            )
            else -> findViewById<RadioGroup>(R.id.modeSwitchRg)?.check(R.id.singlePageRb)
        }
        onCameraModeSwitch()
        findViewById<RadioGroup>(R.id.modeSwitchRg)?.setOnCheckedChangeListener { rg, checkedId ->
            onCameraModeSwitch(
                rg,
                checkedId
            )
        }
        findViewById<RecyclerView>(R.id.imgRv)?.adapter = ppImageAdapter
        findViewById<RecyclerView>(R.id.imgRv)?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // launchWhenResumed suspends collection while the activity is not resumed, so results are
        // handled only in the foreground.
        lifecycleScope.launchWhenResumed {
            mViewModel.cameraBitmap.collect {
                // The flag is cleared before any check, so a failed save still lets the user shoot
                // again.
                isTakingPicture = false
                if (null == it) {
                    PPToastUtils.showShort("图片保存失败，请重新拍摄！")
                    return@collect
                }
                // Only single-question mode saves the bitmap to a uri; a null uri there counts as
                // a save failure and shows the same retry toast.
                val uri = if (ppConfig.isCameraXOnlySingleQuestion) PPImageHelper.saveBitmap(it) else null
                if (ppConfig.isCameraXOnlySingleQuestion && null == uri) {
                    PPToastUtils.showShort("图片保存失败，请重新拍摄！")
                    return@collect
                }
                val ppBuryData = ppConfig.ppBuryData
                ppBuryData.addCameraSingleShot(1)
                ppBuryData.addCameraSubmit(true)
                ppBuryData.buryCamera()
                // Single-question mode opens the cut screen with the saved uri and a rect that
                // RectOverlapHelper computes from the tips overlay, the preview and the bitmap;
                // other modes pass the bitmap to the edit screen. Both paths finish this activity.
                if (ppConfig.isCameraXOnlySingleQuestion) {
                    uri?.let { u ->
                        PPRecognizeCutActivity5.open(
                            this@PPCameraXActivity,
                            u, RectOverlapHelper.getViewRectInParent(
                                findViewById(R.id.singleQuestionTipsIv),
                                findViewById(R.id.cameraXPreview),
                                it
                            )
                        )
                    }
                } else {
                    PPAbsBaseImageEditActivity.open(this@PPCameraXActivity, it)
                }
                finish()
            }
        }
        lifecycleScope.launchWhenResumed {
            // Each emitted uri is appended to the multi-shot strip, and the use-pictures button is
            // re-evaluated because the list may have just become non-empty.
            mViewModel.cameraUri.collect {
                isTakingPicture = false
                if (null == it) {
                    PPToastUtils.showShort("图片保存失败，请重新拍摄！")
                    return@collect
                }
                ppImageAdapter.loadMore(it)
                setUserPictureButtonVisible()
            }
        }
    }

    private fun startCamera() {
        val mContext = this
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor once the provider future completes, so get() does
        // not block there.
        cameraProviderFuture.addListener({
            // 将你的相机和生命周期绑定到生命周期的所有者（通常是一个Activity）。
            val cameraProvider = cameraProviderFuture.get()
            // 预览
            val previewBuilder = Preview.Builder()
            // 拍照
            val imageCaptureBuilder = ImageCapture.Builder()
            // 设置宽高
            val size = adaptiveResolution()
            val aspectRatio = ppConfig.cameraXTargetAspectRatio
            // Three cases. A resolution alone is used as given. An aspect ratio alone sets the
            // ratio, minimum-latency capture and the preview layout ratio. Both or neither fall
            // back to the default resolution. Example: a configured 1920x1080 in portrait becomes
            // Size(1080, 1920) for both preview and capture.
            if (size != null && null == aspectRatio) {
                previewBuilder.setTargetResolution(size)
                imageCaptureBuilder.setTargetResolution(size)
            } else if (null == size && null != aspectRatio) {
                previewBuilder.setTargetAspectRatio(aspectRatio)
                imageCaptureBuilder.setTargetAspectRatio(aspectRatio)
                imageCaptureBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                setPreviewDimensionRatio(findViewById(R.id.cameraXPreview), aspectRatio)
            } else {
                previewBuilder.setTargetResolution(mDefResolution)
                imageCaptureBuilder.setTargetResolution(mDefResolution)
            }
            //设置预览
            val preview = previewBuilder.build().apply {
                setSurfaceProvider(findViewById<PreviewView>(R.id.cameraXPreview).surfaceProvider)
            }
            // The target rotation comes from requestedOrientation at bind time; later changes go
            // through changeCameraXRotation.
            mImageCapture = imageCaptureBuilder.setTargetRotation(getCameraXTargetRotation()).build()
            //选择后置摄像头
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            // unbindAll clears earlier bindings before the preview and capture use cases are bound
            // to this activity's lifecycle; a binding failure is only logged, leaving mCamera
            // null.
            try {
                // 在重新绑定之前取消绑定用例
                cameraProvider.unbindAll()
                // 将摄像头绑定到你的应用程序的生命周期
                mCamera = cameraProvider.bindToLifecycle(
                    mContext,
                    cameraSelector,
                    preview,
                    mImageCapture
                )
            } catch (exc: Exception) {
                PPLog.e(TAG, "Use case binding failed", exc)
            }
        }, cameraXMainExecutor)
    }

    /**
     * 设置该预览窗口比例
     */
    fun setPreviewDimensionRatio(previewView: PreviewView, aspectRatioConst: Int?) {
        val isLandscape = this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        PPLog.i(TAG,"系统UI屏幕方向："+this.resources.configuration.orientation)
        val layoutParams = previewView.layoutParams
        // Only a ConstraintLayout child has a dimensionRatio; for any other parent the view is
        // left unchanged.
        if (layoutParams !is ConstraintLayout.LayoutParams) {
            return
        }
        // Unknown constants fall back to 4:3.
        val ratios = when (aspectRatioConst) {
            AspectRatio.RATIO_4_3 -> Pair(4, 3)
            AspectRatio.RATIO_16_9 -> Pair(16, 9)
            else -> Pair(4, 3)
        }
        val (horizontalRatio, verticalRatio) = ratios
        // Portrait swaps the pair: RATIO_16_9 gives "9:16" in portrait and "16:9" in landscape,
        // matching the on-screen shape of a 16:9 sensor image.
        val realRatio = if (isLandscape) {
            "$horizontalRatio:$verticalRatio"
        } else {
            "$verticalRatio:$horizontalRatio"
        }
        PPLog.i(TAG,"配置屏幕方向：${isLandscape},设置比例 $realRatio")
        layoutParams.dimensionRatio = realRatio
        // The params are assigned back so the view requests a new layout with the new ratio.
        previewView.layoutParams = layoutParams
    }

    /**
     * 获取自适应的拍摄分辨率
     */
    private fun adaptiveResolution(): Size? {
        // Returns null when no resolution is configured; min and max make the configured order
        // irrelevant, so 1920x1080 and 1080x1920 give the same result.
        val size = ppConfig.cameraXTargetResolution ?: return null
        return adaptiveResolution(
            min(size.width, size.height),
            max(size.width, size.height)
        )
    }

    /**
     * 获取自适应的拍摄分辨率
     */
    private fun adaptiveResolution(min: Int, max: Int): Size {
        // Portrait and reverse portrait give a tall size (min, max); every other value, including
        // unspecified, gives a wide size (max, min). Example: min 1080, max 1920 in landscape
        // gives Size(1920, 1080).
        val sizeResult: Size = when (requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> {
                Size(min, max)
            }
            else -> {
                Size(max, min)
            }
        }
        PPLog.i(
            TAG,
            "配置屏幕方向：${getOrientationDesc(ppConfig.screenOrientation)}，当前屏幕方向：${getOrientationDesc(
                requestedOrientation
            )}，size：$sizeResult"
        )
        return sizeResult
    }

    /**
     * 获取CameraX的目标旋转方向
     *
     * @return Surface.ROTATION_* 常量
     */
    private fun getCameraXTargetRotation(): Int {
        // Any value not listed, including reverse landscape and unspecified, maps to ROTATION_270.
        val degree = when (requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> Surface.ROTATION_0
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> Surface.ROTATION_90
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> Surface.ROTATION_180
            else -> Surface.ROTATION_270
        }
        return degree
    }
    /**
     * The first callback gets a position and asks before deleting it; the second opens the
     * single-image editor for that position and uri, and its result comes back through
     * multiImageEditRequest.
     */
    private val ppImageAdapter: PPImageAdapter by lazy { PPImageAdapter({
        showDeleteConfirmDialog(it)
    }, { position, uri ->
        multiImageEditRequest.launch(PPImageProcessActivity.imageProcessIntent(this, position, uri))
    }) }

    private fun initCameraTouchFocus() {
        // Every touch event moves the focus frame and starts a focus and metering action at that
        // point; returning false leaves the event to the view's own handling.
        findViewById<PreviewView>(R.id.cameraXPreview)?.setOnTouchListener { v, event ->
            val x = event.x
            val y = event.y
            updateFocus(x.toInt(), y.toInt())
            // The factory maps view coordinates to sensor metering coordinates, so x and y can be
            // used as raw touch positions.
            val factory = (v as PreviewView).meteringPointFactory
            val point = factory.createPoint(x, y)
            val action = FocusMeteringAction.Builder(point).build()
            val cameraControlResult = mCamera?.cameraControl?.startFocusAndMetering(action)
            cameraControlResult?.addListener(Runnable {
                try {
                    val result = cameraControlResult.get()
                } catch (e: Throwable) {
                }
            }, cameraXMainExecutor)
            false
        }
    }

    /**
     * Places the focus frame's top-left corner FOCUS_COMPENSATE before the touch point and clamps
     * it to the screen. Example with FOCUS_COMPENSATE at 78 px and width 1080: x 30 gives 0, x
     * 1050 gives 1080 - 156 = 924, x 500 gives 422.
     */
    private fun updateFocus(x: Int, y: Int) {
        val focusIv = findViewById<ImageView>(R.id.focusIv) ?: return

        val realX: Int = when {
            x < FOCUS_COMPENSATE -> 0
            x + FOCUS_COMPENSATE > width -> width - FOCUS_COMPENSATE * 2
            else -> x - FOCUS_COMPENSATE
        }
        val realY: Int = if (y < FOCUS_COMPENSATE) {
            0
        } else {
            if (y + FOCUS_COMPENSATE > height) height - FOCUS_COMPENSATE * 2 else y - FOCUS_COMPENSATE
        }
        // The cast requires the focus view to sit inside a RelativeLayout; any other parent throws
        // here.
        val layoutParams = focusIv.layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = realX
        layoutParams.topMargin = realY
        focusIv.layoutParams = layoutParams
        focusIv.visible()
        // Restarting the shared animation restarts the pulse, and its end callback hides the frame
        // again.
        focusIv.startAnimation(focusScaleAnimation)
    }

    /**
     * The capture rotation is updated first so the next photo matches the device; then the
     * rotation maps back to an activity orientation, ROTATION_90 to landscape and ROTATION_270 to
     * reverse landscape. The log multiplies by 90 because ROTATION_* values are 0 to 3.
     */
    private fun changeCameraXRotation(orientation: Int, surfaceRotation: Int) {
        mImageCapture?.targetRotation = surfaceRotation
        val screenOrientation = when (surfaceRotation) {
            Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }
        PPLog.i(TAG, "设备方向：$orientation，cameraX 需要旋转角度：${surfaceRotation * 90}")
        changeActivityOrientation(screenOrientation)
    }

    /**
     * Device degrees fall into four bands centred on 0, 90, 180 and 270; a reading of 100 gives
     * ROTATION_270 and then reverse landscape. Only a change of band calls changeCameraXRotation,
     * so jitter inside a band does nothing.
     */
    private val mOrientationEventListener by lazy {
        object : OrientationEventListener(this) {

            /**
             * Starts at ROTATION_0, so a first reading between 315 and 44 degrees triggers no
             * change.
             */
            private var curSurfaceRotation = Surface.ROTATION_0

            override fun onOrientationChanged(orientation: Int) {
                // The unknown value arrives when the device lies flat, and it leaves the current
                // rotation as it is.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                val surfaceRotation = when (orientation) {
                    in 45..134 -> Surface.ROTATION_270
                    in 135..224 -> Surface.ROTATION_180
                    in 225..314 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                if (curSurfaceRotation == surfaceRotation) {
                    return
                }
                curSurfaceRotation = surfaceRotation
                changeCameraXRotation(orientation, surfaceRotation)
            }
        }
    }


    /**
     * Called at start and after each configuration change so the focus clamps follow the rotated
     * screen size.
     */
    private fun resetWidthAndHeight() {
        // 屏幕的宽和高
        width = XHScreenUtil.getScreenWidth()
        // navigationBarHeight 底部虚拟键的高度
        height = XHScreenUtil.getScreenHeight() + VirtualKeyUtil.getNavigationBarHeight(this)
    }


    /**
     * The defaults read the group's current state, so initView can call this without arguments.
     * The checked child is fully opaque and the others are dimmed to 0.6, and the overlay follows
     * the mode: page modes show the drag view, single question shows the tips image, and any other
     * id hides both.
     */
    private fun onCameraModeSwitch(
        rg: RadioGroup = findViewById(R.id.modeSwitchRg),
        checkedId: Int = rg.checkedRadioButtonId,
    ) {
        setUserPictureButtonVisible()
        // The thumbnail strip is shown only in multi-shot mode.
        findViewById<RecyclerView>(R.id.imgRv)?.showView(!isSingleShotMode())
        val childCount = rg.childCount
        for (i in 0 until childCount) {
            val childAt = rg.getChildAt(i)
            if (childAt.id == checkedId) {
                childAt.alpha = 1f
                when {
                    (checkedId == R.id.singlePageRb || checkedId == R.id.multiPageRb) -> {
                        findViewById<DragImageView>(R.id.dragIv)?.visible()
                        findViewById<ImageView>(R.id.singleQuestionTipsIv)?.gone()
                    }
                    checkedId == R.id.singleQuestionRb -> {
                        findViewById<ImageView>(R.id.singleQuestionTipsIv)?.visible()
                        findViewById<DragImageView>(R.id.dragIv)?.gone()
                    }
                    else -> {
                        findViewById<ImageView>(R.id.singleQuestionTipsIv)?.gone()
                        findViewById<DragImageView>(R.id.dragIv)?.gone()
                    }
                }
            } else childAt.alpha = 0.6f
        }
    }

    /**
     * Visible only in multi-shot mode with at least one captured image.
     */
    private fun setUserPictureButtonVisible() {
        findViewById<PressEffectTextView>(R.id.usePicsTv)?.showView(
            !isSingleShotMode() && ppImageAdapter.dataList.isNotEmpty()
        )
    }


    /**
     * Only singlePage and singleQuestion count as single-shot; multiPage, or -1 when nothing is
     * checked, counts as multi-shot.
     */
    private fun isSingleShotMode(checkedId: Int = findViewById<RadioGroup>(R.id.modeSwitchRg).checkedRadioButtonId): Boolean =
        (checkedId == R.id.singlePageRb || checkedId == R.id.singleQuestionRb)

    /**
     * Multi-shot is capped at five images: with five in the list this returns false and
     * takePicture shows the limit toast.
     */
    private fun takePictureEnable(): Boolean {
        return isSingleShotMode() || ppImageAdapter.dataList.size < 5
    }

    /**
     * The orientation listener runs only while the activity is started, and only when auto
     * rotation is configured.
     */
    override fun onStart() {
        super.onStart()
        if (ppConfig.cameraXIsAutoRotation) {
            mOrientationEventListener.enable()
        }
    }

    override fun onStop() {
        super.onStop()
        if (ppConfig.cameraXIsAutoRotation) {
            mOrientationEventListener.disable()
        }
    }

    /**
     * Order matters: the limit check, then the busy check, then clearing the list and starting the
     * capture, so a refused tap never clears the multi-shot list.
     */
    private fun takePicture() {
        if (!takePictureEnable()) {
            val text = if (isSingleShotMode()) "最多拍一张照片"
            else String.format(Locale.getDefault(), "最多支持连拍%d张照片", 5)
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
            return
        }
        if (isTakingPicture) {
            Toast.makeText(this, "正在拍照请稍后", Toast.LENGTH_SHORT).show()
            return
        }
        // A single-shot capture empties the multi-shot list first, so images from the other mode
        // do not stay in the strip.
        clearAnotherModeData()
        takePhotoBitmap()
    }

    /**
     * Saves a JPEG into the shared image collection under a timestamp name; the callbacks only
     * clear the flag and log.
     */
    private fun takePhoto() {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = mImageCapture ?: return
        isTakingPicture = true
        // Create time stamped name and MediaStore entry.
        val name = SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.getDefault())
            .format(System.currentTimeMillis())
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH is set only above P, so older versions save to the collection's
            // default location.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image")
            }
        }

        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(
                contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            .build()

        // Set up image capture listener, which is triggered after photo has
        // been taken
        imageCapture.takePicture(
            outputOptions,
            cameraXMainExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    isTakingPicture = false
                    PPLog.e(TAG, "Photo capture failed: ${exc.message}", exc)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    isTakingPicture = false
                    val savedUri = output.savedUri
                    if (savedUri != null) {
                        val msg = "Photo capture succeeded: $savedUri"
                        PPLog.i(TAG, msg)
                    }
                }
            }
        )
    }

    /**
     * Writes a JPEG into ppConfig.cameraDir() through a stream opened before the capture, then
     * reads the EXIF orientation and logs it in degrees; -1 means the tag is absent and nothing is
     * logged.
     */
    private fun takePhoto2() {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = mImageCapture ?: return
        isTakingPicture = true
        // Create time stamped name and MediaStore entry.
        val name = SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.getDefault())
            .format(System.currentTimeMillis())
        val photoFile = File(
            ppConfig.cameraDir(),
            "pp-$name.jpg"
        )

        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(FileOutputStream(photoFile))
            .build()

        // Set up image capture listener, which is triggered after photo has
        // been taken
        imageCapture.takePicture(
            outputOptions,
            cameraXMainExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    isTakingPicture = false
                    PPLog.e(TAG, "Photo capture failed: ${exc.message}", exc)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    isTakingPicture = false
                    val msg = "Photo capture succeeded: $this"
                    PPLog.i(TAG, msg)
                    val exifInterface = ExifInterface(photoFile.absolutePath)
                    val attribute =
                        exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
                    if (attribute != -1) {
                        val degree: Int = when (attribute) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270
                            else -> 0
                        }
                        PPLog.i(TAG, "cameraX 旋转角度 ：$degree")
                    }
                }
            }
        )
    }

    /**
     * Captures in memory, not to a file. Success passes the frame, the current mode and the
     * preview view to the view model, and the flag is cleared later by the flow collectors in
     * initView; only an error clears it here.
     */
    private fun takePhotoBitmap() {
        // 可用于修改图像捕获用例的稳定参考
        val imageCapture = mImageCapture ?: return
        isTakingPicture = true
        // 设置图像捕获监听器，在拍照后触发
        imageCapture.takePicture(cameraXMainExecutor, object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                mViewModel.onTakePicture(image,isSingleShotMode(),findViewById(R.id.cameraXPreview))
            }

            override fun onError(exception: ImageCaptureException) {
                isTakingPicture = false
                PPLog.e(TAG, "Photo capture failed: ${exception.message}")
            }
        })
    }

    /**
     * Only single-shot mode clears anything; multi-shot keeps appending.
     */
    private fun clearAnotherModeData() {
        when {
            isSingleShotMode() -> ppImageAdapter.clear()
        }
    }

    /**
     * 弹窗确认删除
     */
    private fun showDeleteConfirmDialog(position: Int) {
        TipDialogHelper.showNoTitleDialog(this, "是否要删除图片？", "取消", "确定",
            object : XHAlertDialog.DialogActionListener {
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
     * Notifies the removal and then a range change from the position to the end, so later rows
     * rebind with their shifted positions. Example: with 4 items, deleting index 1 leaves 3 and
     * notifies the range (1, 2).
     */
    private fun onImageDeleted(position: Int) {
        val dataList = ppImageAdapter.dataList
        dataList.removeAt(position)
        ppImageAdapter.notifyItemRemoved(position)
        ppImageAdapter.notifyItemRangeChanged(position, dataList.size - position)
        setUserPictureButtonVisible()
    }

    /**
     * An empty list only shows a toast. Otherwise the submit is recorded, then version 2 opens
     * through a result launcher that returns the edited list, while any other version opens the
     * older screen without a result.
     */
    private fun startConcatPictureActivity() {
        val sourceList = ppImageAdapter.dataList
        if (sourceList.isEmpty()) {
            PPToastUtils.showShort("当前未拍摄图片")
            return
        }
        val ppBuryData = ppConfig.ppBuryData
        ppBuryData.addCameraMultiShot(1)
        ppBuryData.addCameraSubmit(true)
        ppBuryData.buryCamera()
        if (ppConfig.usedVersion == 2) {
            multiPicEditRequest2.launch(PPMultiPicActivity2.multiIntent(this, sourceList))
        } else {
            PPMultiPicActivity.open(this, sourceList)
        }
    }

    /**
     * Replaces one image only when the editor returns OK with a valid position and a non-null uri;
     * position -1 or a missing uri leaves the list as it was.
     */
    private val multiImageEditRequest =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            lifecycleScope.launch {
                val resultCode = result.resultCode
                val data = result.data
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val position = data.getIntExtra("pp_image_position", -1)
                    if (position == -1) {
                        return@launch
                    }
                    val imgUri =
                        data.getParcelableExtra<Uri?>("pp_image_uri")
                    if (imgUri != null) {
                        ppImageAdapter.dataList[position] = imgUri
                        ppImageAdapter.notifyItemChanged(position)
                    }
                }
            }
        }

    /**
     * The whole list is replaced by the returned one; a missing extra gives an empty list, which
     * also hides the use-pictures button.
     */
    private val multiPicEditRequest2 =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            lifecycleScope.launch {
                val resultCode = result.resultCode
                val data = result.data
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val imageUris =
                        data.extras?.getParcelableArrayList<Uri>("pp_images")
                            ?: listOf()
                    ppImageAdapter.setDataList(imageUris)
                    setUserPictureButtonVisible()
                }
            }
        }

    companion object {

        private const val TAG: String = "PPCameraXActivity"

        /**
         * 默认相机分辨率  宽：1080
         */
        const val DEFAULT_RESOLUTION_WIDTH: Int = 1080

        /**
         * 默认相机分辨率  高：1920
         */
        const val DEFAULT_RESOLUTION_HEIGHT: Int = 1920

        /**
         * 对焦框坐标的补偿值
         */
        private val FOCUS_COMPENSATE = DensityUtil.dp2px(26F)

        /**
         * 默认相机分辨率
         */
        internal val DEFAULT_RESOLUTION = Size(
            DEFAULT_RESOLUTION_WIDTH,
            DEFAULT_RESOLUTION_HEIGHT
        )


        /**
         * A non-activity context has no task to start into, so NEW_TASK is added in that case.
         */
        internal fun open(context: Context) {
            val intent = Intent(context, PPCameraXActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    // 对焦动画监听
    inner class FocusScaleAnimationListener : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) = Unit

        override fun onAnimationStart(animation: Animation?) = Unit

        /**
         * Hides the focus frame when the pulse ends, so it shows only briefly after each tap.
         */
        override fun onAnimationEnd(animation: Animation?) {
            findViewById<ImageView>(R.id.focusIv)?.gone()
        }

    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun isLayoutFullScreen(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }


}

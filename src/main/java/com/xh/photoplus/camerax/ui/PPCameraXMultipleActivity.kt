/*
 * Runs a CameraX capture screen: it binds a back-camera preview and an in-memory image capture to
 * the activity lifecycle, and lets the user shoot in single-shot or multiple-shot mode. Tapping
 * the preview places an animated focus ring and starts focus-metering. When the config allows it,
 * an orientation listener keeps the capture rotation and the activity orientation in step. Each
 * frame goes to the view model, and the activity collects the results: a uri is added to a
 * horizontal thumbnail strip (at most 5 in multiple mode), and a bitmap goes to a collector that
 * saves it. The shutter click, the capture callbacks, both collectors and onStop all share the
 * isTakingPicture flag. A separate path list, filled by request 1006 results, drives a
 * drag-sortable preview panel and the final onRecognizeCutComplete callback.
 */
package com.xh.photoplus.camerax.ui

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
import android.content.res.Configuration
import android.media.ExifInterface
import android.os.Build
import android.provider.MediaStore
import android.util.Size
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
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Keeps two image lists apart: ppImageAdapter.dataList holds shots taken in multiple mode and is
 * sent to the concat screen, while contentList holds paths returned through onActivityResult and
 * is reported by dealResult; neither list feeds the other.
 */
internal class PPCameraXMultipleActivity : PPAbsBaseActivity() {

    /**
     * This is the only guard against a second capture. It is set when capture starts and cleared
     * on capture error, on onStop, or when the view model emits a uri or a bitmap that cannot be
     * saved. A saved single shot keeps it set while the cut page opens.
     */
    @Volatile // 禁止重排序，防止重复拍摄
    internal var isTakingPicture = false

    /**
     * Set only when bindToLifecycle succeeds, so it stays null until the provider future completes
     * and also if binding threw; touch focus then shows the ring but meters nothing.
     */
    private var mCamera: Camera? = null

    /**
     * Built inside the provider listener in startCamera; until then every capture method and
     * changeCameraXRotation returns or does nothing, and takePhotoBitmap returns without setting
     * isTakingPicture.
     */
    private var mImageCapture: ImageCapture? = null

    /**
     * One shared instance is reused for every tap; starting it again on the focus ring restarts it
     * from the beginning.
     */
    private val focusScaleAnimation by lazy {
        //控件自身中心点为缩放起点，而非左上角
        ScaleAnimation(
            1f, 1.3f,
            1f, 1.3f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            // Grows from 1.0 to 1.3 over 300 ms, then the single reverse repeat shrinks it back,
            // so a full pulse takes 600 ms before the listener hides the ring.
            duration = 300
            repeatMode = Animation.REVERSE
            repeatCount = 1
            interpolator = LinearInterpolator()
            setAnimationListener(FocusScaleAnimationListener())
        }
    }
    /**
     * Screen size in pixels, used only to keep the focus ring on screen; it is refreshed in
     * initView and on every configuration change.
     */
    private var width = 0
    private var height = 0
    /**
     * onTakePicture turns a captured frame into output on two flows: cameraBitmap in single-shot
     * mode and cameraUri for listed shots; initView collects both.
     */
    private val mViewModel by myViewModels<PPCameraXViewModel>()

    /**
     * Evaluated once, on first read, using requestedOrientation at that moment: 1080x1920 when
     * portrait is requested, 1920x1080 otherwise; a later orientation change does not recompute
     * it.
     */
    private val mDefResolution by lazy {
        adaptiveResolution(
            DEFAULT_RESOLUTION_WIDTH,
            DEFAULT_RESOLUTION_HEIGHT
        )
    }

    /**
     * Every CameraX callback in this class runs on the main thread, so the callbacks may touch
     * views and adapters directly.
     */
    private val cameraXMainExecutor by lazy { ContextCompat.getMainExecutor(this) }

    // 根据设备方向调整 cameraX 的旋转角度
    private val mOrientationEventListener by lazy {
        object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // A device lying flat reports ORIENTATION_UNKNOWN; returning keeps the last
                // rotation instead of snapping to ROTATION_0.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                // Device degrees map to the opposite surface rotation: 90 (inside 45..134) gives
                // ROTATION_270, and 270 gives ROTATION_90; both 330 and 30 fall to the else
                // branch, so the band around 0 wraps to ROTATION_0.
                val surfaceRotation = when (orientation) {
                    in 45 until 135 -> Surface.ROTATION_270
                    in 135 until 225 -> Surface.ROTATION_180
                    in 225 until 315 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                changeCameraXRotation(orientation, surfaceRotation)
            }
        }
    }
    //选中的图片列表
    private var contentList: MutableList<String> = arrayListOf()
    /**
     * Created the first time setPicData runs while the cl_pic panel is visible; it stays null
     * until then, so onMoveEnd falls back to an empty list.
     */
    private var picDragAdapter: PicDragAdapter? = null

    /**
     * The first callback gets an item position and asks for delete confirmation; the second
     * ignores both of its arguments and only refreshes the use-pictures button.
     */
    private val ppImageAdapter by lazy {
        PPImageAdapter(
            { showDeleteConfirmDialog(it) },
            { _, _ -> setUserPictureButtonVisible() }
        )
    }

    /**
     * Registered as a field initializer, as the Activity Result API requires registration before
     * the activity starts; on RESULT_OK it redraws the whole strip and the button.
     */
    private val multiImageEditRequest =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            lifecycleScope.launch {
                if (it.resultCode == Activity.RESULT_OK) {
                    ppImageAdapter.notifyDataSetChanged()
                    setUserPictureButtonVisible()
                }
            }
        }

    /**
     * When a drag in rc_pic ends, the adapter's current order is copied into contentList through
     * setCurData, so the order on screen becomes the order that dealResult reports.
     */
    var itemTouchCallback = PicDragAdapter.MyItemTouchHelperCallback(object :
        PicDragAdapter.IOnItemMove {
        override fun onItemMove(fromId: String, toId: String) {
        }

        override fun onMoveEnd() {
            setCurData(picDragAdapter?.data ?: arrayListOf())
        }
    })

    /**
     * 删除图片确认弹窗
     */
    private fun showDeleteConfirmDialog(position: Int) {
        // Only the positive button deletes; the negative and report buttons just close the dialog.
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
     * position must be a current index in dataList, because removeAt throws otherwise. Example:
     * with 4 items, deleting position 1 leaves 3, and the range refresh covers positions 1..2, the
     * items that moved up, so their bound positions update.
     */
    private fun onImageDeleted(position: Int) {
        val dataList = ppImageAdapter.dataList
        dataList.removeAt(position)
        ppImageAdapter.notifyItemRemoved(position)
        ppImageAdapter.notifyItemRangeChanged(position, dataList.size - position)
        setUserPictureButtonVisible()
    }

    override fun getLayoutResId(): Int {
        return R.layout.pp_act_camerax_multiple
    }

    /**
     * The preview ratio string flips between landscape and portrait, so it is reapplied here along
     * with the fresh screen size and the drag frame's dimensions.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        resetWidthAndHeight()
        findViewById<DragImageView>(R.id.dragIv)?.run { resetDimension() }
        setPreviewDimensionRatio(
            findViewById(R.id.cameraXPreview),
            ppConfig.cameraXTargetAspectRatio
        )
    }

    /**
     * Order matters: changeActivityOrientation runs before startCamera so that adaptiveResolution
     * and getCameraXTargetRotation read the configured requestedOrientation when the provider
     * listener fires.
     */
    override fun initView() {
        // Outside production, a missing global config is rebuilt from this activity so that later
        // ppConfig reads do not fail.
        if (PPUserManager.isNotProduction()) {
            if (PhotoPlus.ppConfig() == null) {
                // 容错，防止意外崩溃
                PhotoPlus.initPPConfig(PPImageHelper.getPPConfigByAct(this, true))
            }
        }
        changeActivityOrientation(ppConfig.cameraXScreenOrientation)

        startCamera()
        resetWidthAndHeight()
        initCameraTouchFocus()
        // The mode switch is hidden when multiple mode is turned off or single-question is the
        // only mode allowed.
        if (ppConfig.isHideCameraMulti || ppConfig.isCameraXOnlySingleQuestion) {
            findViewById<RadioGroup>(R.id.modeSwitchRg).gone()
        } else {
            findViewById<RadioGroup>(R.id.modeSwitchRg).visible()
        }
        findViewById<ImageView>(R.id.backIv)?.onClick {
            val ppBuryData = ppConfig.ppBuryData

            // Leaving records a single or multiple shot according to the checked mode, records a
            // non-submit, flushes the tracking data, and releases the global config before
            // finishing.
            if (isSingleShotMode()) {
                // 单张或者单题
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
        findViewById<TextView>(R.id.tv_next)?.onClick {
            clickNext()
        }
        findViewById<RoundedImageView>(R.id.iv_pic)?.onClick {
            showPictures()
        }
        findViewById<PressEffectTextView>(R.id.usePicsTv)?.onClick {
            startConcatPictureActivity()
        }
        // Both initial choices are single-shot modes, so the screen always opens in single-shot
        // mode.
        if (ppConfig.isCameraXOnlySingleQuestion) {
            findViewById<RadioGroup>(R.id.modeSwitchRg)?.check(R.id.singleQuestionRb)
        } else {
            findViewById<RadioGroup>(R.id.modeSwitchRg)?.check(R.id.singlePageRb)
        }
        // check() above runs before the listener is attached, so this call with default arguments
        // applies the initial visibility and alpha once by hand.
        onCameraModeSwitch()
        findViewById<RadioGroup>(R.id.modeSwitchRg)?.setOnCheckedChangeListener { rg, checkedId ->
            onCameraModeSwitch(rg, checkedId)
        }
        findViewById<RecyclerView>(R.id.imgRv)?.run {
            adapter = ppImageAdapter
            layoutManager = LinearLayoutManager(this@PPCameraXMultipleActivity, RecyclerView.HORIZONTAL, false)
        }
        // Collection runs only while resumed. A single shot is saved and opened in the cut page
        // (SaveBitmapCollector, which clears isTakingPicture only on a failure; onStop clears it
        // when the cut page opens); a multiple shot's uri is listed and clears it.
        lifecycleScope.launchWhenResumed {
            mViewModel.cameraBitmap.collect(SaveBitmapCollector(this@PPCameraXMultipleActivity, this))
        }
        lifecycleScope.launchWhenResumed {
            // Every emission clears the in-progress flag, including a null one, which then returns
            // from the lambda without adding anything.
            mViewModel.cameraUri.collect {
                isTakingPicture = false
                ppImageAdapter.dataList.add(it ?: return@collect)
                // The new uri is always appended, so its index is size - 1.
                ppImageAdapter.notifyItemInserted(ppImageAdapter.dataList.size - 1)
                setUserPictureButtonVisible()
            }
        }
    }

    /**
     * Puts the single-question composition hint drawable into the tips image.
     */
    private fun setHintBg() {
        findViewById<ImageView>(R.id.singleQuestionTipsIv)?.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.pp_shape_composition_tips_single_question
            )
        )
    }

    /**
     * 开启相机
     */
    private fun startCamera() {
        // getInstance returns a future; the listener runs on the main executor once the provider
        // is ready, so every use case is configured and bound asynchronously after initView
        // returns.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
            // 相机预览使用的 用例配置。
            val previewBuilder = Preview.Builder()
            //  用于拍照的用例配置。
            val imageCaptureBuilder = ImageCapture.Builder()
            val targetResolution = adaptiveResolution()

            val targetAspectRatio = ppConfig.cameraXTargetAspectRatio

            // Three cases. With only a resolution configured, it is used as given. With only an
            // aspect ratio, that ratio plus low-latency capture is used, and the preview view is
            // reshaped to match. With both configured, or neither, the default 1080x1920 (swapped
            // when not portrait) wins.
            when {
                targetResolution != null && targetAspectRatio == null -> {
                    // 配置相机分辨率
                    previewBuilder.setTargetResolution(targetResolution)
                    imageCaptureBuilder.setTargetResolution(targetResolution)
                }
                targetResolution == null && targetAspectRatio != null -> {
                    // 设置宽高比
                    previewBuilder.setTargetAspectRatio(targetAspectRatio)
                    imageCaptureBuilder.setTargetAspectRatio(targetAspectRatio)
                    // 设置拍照模式为最小化延迟 优化拍照的启动时间
                    imageCaptureBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    setPreviewDimensionRatio(
                        findViewById(R.id.cameraXPreview),
                        targetAspectRatio
                    )
                }
                else -> {
                    // 默认优先级分辨率
                    previewBuilder.setTargetResolution(mDefResolution)
                    imageCaptureBuilder.setTargetResolution(mDefResolution)
                }
            }

            val preview = previewBuilder
                .build()
                .apply {
                    // 将 preview 与 viewfinder 进行链接
                    setSurfaceProvider(findViewById<PreviewView>(R.id.cameraXPreview).surfaceProvider)
                }
            // The starting rotation comes from the requested orientation at bind time; the
            // orientation listener updates it afterwards.
            mImageCapture = imageCaptureBuilder.setTargetRotation(getCameraXTargetRotation())
                .build()
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            try {
                // 绑定前先解绑所有用例
                cameraProvider.unbindAll()
                mCamera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, mImageCapture
                )
            } catch (exc: Exception) {
                PPLog.e(TAG, "Use case binding failed", exc)
            }
        }, cameraXMainExecutor)
    }

    /**
     * @param aspectRatioConst  [AspectRatio]
     */
    fun setPreviewDimensionRatio(previewView: PreviewView, aspectRatioConst: Int?) {
        // Example: RATIO_16_9 in portrait yields "9:16", and in landscape "16:9"; null or any
        // other constant falls back to 4:3.
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        PPLog.i(TAG, "系统UI屏幕方向：${resources.configuration.orientation}")
        // When the preview's parent is not a ConstraintLayout there is no dimensionRatio to set,
        // so the method returns silently.
        val params = previewView.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val (x, y) = when (aspectRatioConst) {
            AspectRatio.RATIO_16_9 -> 16 to 9
            AspectRatio.RATIO_4_3 -> 4 to 3
            else -> 4 to 3
        }

        var dimensionRatio = if (isLandscape) "${x}:${y}" else "${y}:${x}"
        PPLog.i(TAG, "配置屏幕方向：${isLandscape},设置比例 $dimensionRatio")
        params.dimensionRatio = dimensionRatio
        previewView.layoutParams = params
    }

    /**
     * Puts the configured size into portrait form, smaller side first. Example: a configured
     * 1920x1080 becomes (1080, 1920), which the overload below keeps in portrait and swaps back to
     * 1920x1080 otherwise.
     */
    private fun adaptiveResolution(): Size? {
        val cameraXTargetResolution = ppConfig.cameraXTargetResolution
        cameraXTargetResolution ?: return null
        return adaptiveResolution(
            cameraXTargetResolution.width.coerceAtMost(cameraXTargetResolution.height),
            cameraXTargetResolution.width.coerceAtLeast(cameraXTargetResolution.height)
        )
    }

    /**
     * 根据方向适配分辨率
     */
    private fun adaptiveResolution(
        systemPortraitWidth: Int, systemPortraitHeight: Int
    ): Size {

        // Only portrait and reverse portrait keep width below height; every other requested value,
        // including unspecified and sensor, gets the swapped landscape size.
        val size =
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            ) {
                Size(systemPortraitWidth, systemPortraitHeight)
            } else {
                Size(systemPortraitHeight, systemPortraitWidth)
            }
        PPLog.i(TAG, "配置屏幕方向：${ppConfig.screenOrientation.getOrientationDesc()}" +
                "，当前屏幕方向：${requestedOrientation.getOrientationDesc()}" +
                "，size：${size}")
        return size
    }

    private fun initCameraTouchFocus() {
        findViewById<PreviewView>(R.id.cameraXPreview)?.setOnTouchListener { view, event ->
            val x = event.x
            val y = event.y
            // The ring moves on every touch event the listener receives, not only on a tap.
            updateFocus(x.toInt(), y.toInt())
            val factory = (view as PreviewView).meteringPointFactory
            val point = factory.createPoint(x, y)
            val action = FocusMeteringAction.Builder(point).build()
            // With no bound camera the chain yields null, so no metering starts.
            val listenableFuture = mCamera?.cameraControl?.startFocusAndMetering(action)
            listenableFuture?.addListener(
                {
                    // The result is read only to consume it; any exception from get() is caught
                    // and dropped.
                    runCatching {
                        listenableFuture.get()
                    }
                }, cameraXMainExecutor
            )
            // Returning false leaves the event to the view's own handling.
            false
        }
    }

    private fun updateFocus(x: Int, y: Int) {
        // 更新位置到点击的Preview处
        val focusIv = findViewById<ImageView>(R.id.focusIv) ?: return

        //  令聚焦框居中于点击处
        var left = 0
        var top = 0
        when {
            // Keeps the ring, 2 * FOCUS_COMPENSATE wide, inside the screen. Example with
            // FOCUS_COMPENSATE 78 and width 1080: x 40 gives left 0, x 1050 gives 1080 - 156 =
            // 924, and x 500 gives 422; top works the same way against height.
            x < FOCUS_COMPENSATE -> left = 0
            // 右侧溢出
            x + FOCUS_COMPENSATE > width -> left = width - FOCUS_COMPENSATE * 2
            // 中间
            else -> left = x - FOCUS_COMPENSATE
        }
        when {
            y < FOCUS_COMPENSATE -> top = 0
            // 下方溢出
            y + FOCUS_COMPENSATE > height -> top = height - FOCUS_COMPENSATE * 2
            // 中间
            else -> top = y - FOCUS_COMPENSATE
        }

        // The cast assumes focusIv sits in a RelativeLayout; any other parent throws
        // ClassCastException.
        val layoutParams = focusIv.layoutParams as RelativeLayout.LayoutParams

        layoutParams.leftMargin = left
        layoutParams.topMargin = top

        focusIv.layoutParams = layoutParams
        focusIv.visible()
        focusIv.startAnimation(focusScaleAnimation)
    }

    /**
     * onAnimationEnd fires only after the reverse repeat, so the ring hides once the full
     * grow-and-shrink is done.
     */
    inner class FocusScaleAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            findViewById<ImageView>(R.id.focusIv)?.gone()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    /**
     * @param orientation 设备方向
     *
     * @param surfaceRotation cameraX 目标旋转方向，如 [Surface.ROTATION_0]
     */
    private fun changeCameraXRotation(orientation: Int, surfaceRotation: Int) {
        // The new capture rotation affects the orientation recorded for the next shot; the
        // activity orientation then follows, so the UI turns with the device.
        mImageCapture?.targetRotation = surfaceRotation
        // Both Surface.ROTATION_90 and ROTATION_270 lie sideways: 90 maps to landscape, and the
        // else branch (270) maps to reverse landscape.
        val rotation: Int = when (surfaceRotation) {
            Surface.ROTATION_0 -> SCREEN_ORIENTATION_PORTRAIT
            Surface.ROTATION_90 -> SCREEN_ORIENTATION_LANDSCAPE
            Surface.ROTATION_180 -> SCREEN_ORIENTATION_REVERSE_PORTRAIT
            else -> SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }
        // Surface rotation constants run 0..3, so multiplying by 90 logs degrees: ROTATION_270 (3)
        // is logged as 270.
        PPLog.i(
            TAG,
            "设备方向：$orientation，cameraX 需要旋转角度：${surfaceRotation * 90}"
        )
        changeActivityOrientation(rotation)
    }

    /**
     * 重置屏幕宽高
     */
    private fun resetWidthAndHeight() {
        width = XHScreenUtil.getScreenWidth()
        // The navigation bar height is added so that the focus clamp covers the full-screen
        // layout, including the area under the bar.
        height = XHScreenUtil.getScreenHeight() + VirtualKeyUtil.getNavigationBarHeight(this)
    }

    /**
     * The defaults read the group's current check, which lets initView call this without
     * arguments.
     */
    private fun onCameraModeSwitch(
        rg: RadioGroup = findViewById(R.id.modeSwitchRg),
        checkedId: Int = rg.checkedRadioButtonId
    ) {
        setUserPictureButtonVisible()
        // The thumbnail strip is shown only in multiple mode.
        findViewById<RecyclerView>(R.id.imgRv)?.showView(!isSingleShotMode())
        // The checked button is drawn fully opaque and the others at 0.6. Page modes show the drag
        // frame, single-question shows the tips image, and any other id hides both.
        for (i in 0 until rg.childCount) {
            val childAt = rg.getChildAt(i)
            if (childAt.id == checkedId) {
                childAt.alpha = 1.0f
                if (checkedId == R.id.singlePageRb || checkedId == R.id.multiPageRb) {
                    findViewById<DragImageView>(R.id.dragIv)?.visible()
                    findViewById<ImageView>(R.id.singleQuestionTipsIv)?.gone()
                } else if (checkedId == R.id.singleQuestionRb) {
                    findViewById<ImageView>(R.id.singleQuestionTipsIv)?.visible()
                    findViewById<DragImageView>(R.id.dragIv)?.gone()
                } else {
                    findViewById<ImageView>(R.id.singleQuestionTipsIv)?.gone()
                    findViewById<DragImageView>(R.id.dragIv)?.gone()
                }
            } else {
                childAt.alpha = 0.6f
            }
        }
    }

    /**
     * 设置使用图片按钮是否显示
     */
    private fun setUserPictureButtonVisible() {
        // The button appears only in multiple mode with at least one shot listed.
        val b = !isSingleShotMode() && ppImageAdapter.dataList.isNotEmpty()
        findViewById<PressEffectTextView>(R.id.usePicsTv)?.showView(b)
    }

    private fun isSingleShotMode(
        checkedId: Int = findViewById<RadioGroup>(R.id.modeSwitchRg).checkedRadioButtonId
    ): Boolean {
        // Any id other than the two single modes counts as multiple, including -1, which
        // RadioGroup returns when nothing is checked.
        return checkedId == R.id.singlePageRb || checkedId == R.id.singleQuestionRb
    }

    private fun takePictureEnable(): Boolean {
        //判断模式单张或者多张
        return isSingleShotMode() || ppImageAdapter.dataList.size < 5
    }

    override fun onStart() {
        super.onStart()
        // The orientation listener runs only while the activity is started and auto rotation is
        // configured, and onStop disables it under the same condition.
        if (ppConfig.cameraXIsAutoRotation) {
            mOrientationEventListener.enable()
        }
    }

    override fun onStop() {
        super.onStop()
        isTakingPicture = false
        if (ppConfig.cameraXIsAutoRotation) {
            mOrientationEventListener.disable()
        }
    }

    /**
     * 点击拍照
     */
    private fun takePicture() {
        // Checks run in order: the count limit, then an in-flight capture, then the other mode's
        // data is cleared, and only then is the capture started.
        if (!takePictureEnable()) {
            val text = if (isSingleShotMode()) {
                "最多拍一张照片"
            } else {
                String.format(Locale.getDefault(), "最多支持连拍%d张照片", 5)
            }
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
            return
        }
        if (isTakingPicture) {
            Toast.makeText(this, "正在拍照请稍后", Toast.LENGTH_SHORT).show()
            return
        }
        clearAnotherModeData()

        takePhotoBitmap()
    }

    /**
     * Writes a JPEG named by timestamp into MediaStore images; the flag is set before the
     * asynchronous call and cleared in both callbacks.
     */
    private fun takePhoto() {
        // 获取一个在图像被修改后可以可靠更新的可变引用。
        val imageCapture = mImageCapture ?: return
        isTakingPicture = true
        // 创建用于存放照片的时间戳和名称
        val name =
            SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.getDefault())
                .format(System.currentTimeMillis())
        val contentValues =
            ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                // The relative path is set only above API 28, since the RELATIVE_PATH column
                // exists from Android 10.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/CameraX-Image")
                }
            }

        // 创建包含文件 + 元数据的输出选项对象
        // 保存到媒体库
        val outputOptions =
            ImageCapture.OutputFileOptions.Builder(
                contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
                .build()

        // 设置图像捕获侦听器，在拍照后触发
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
                    output.savedUri?.let {
                        PPLog.i(TAG, "Photo capture succeeded: $it")
                    }
                }
            })
    }

    /**
     * Writes the shot to a timestamped file under cameraDir through a stream opened here;
     * constructing FileOutputStream throws FileNotFoundException if the file cannot be created.
     */
    @Throws(FileNotFoundException::class)
    private fun takePhoto2() {
        // 获取一个在图像被修改后可以可靠更新的可变引用。
        val imageCapture = mImageCapture ?: return
        isTakingPicture = true
        val name =
            SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.getDefault())
                .format(System.currentTimeMillis())
        // 创建包含文件 + 元数据的输出选项对象
        val photoFile = File(ppConfig.cameraDir(), "pp-$name.jpg")
        val outputStream = FileOutputStream(photoFile)
        val outputOptions =
            ImageCapture.OutputFileOptions.Builder(outputStream)
                .build()

        // 设置图像捕获侦听器，在拍照后触发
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
                    // Reads the saved file's EXIF orientation only to log degrees: 90, 180 or 270
                    // when rotated, 0 for any other value, and no log when the tag is absent (-1).
                    val exif = ExifInterface(photoFile.absolutePath)
                    var degree = 0
                    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
                    if (orientation != -1) {
                        when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                        }
                        PPLog.i(TAG, "cameraX 旋转角度 ：$degree")
                    }
                }
            })
    }

    /**
     * Captures into memory instead of a file; on success the frame, the mode at that moment and
     * the preview view go to the view model, and isTakingPicture stays set until a collector
     * clears it.
     */
    private fun takePhotoBitmap() {
        val imageCapture = mImageCapture ?: return
        isTakingPicture = true
        imageCapture.takePicture(
            cameraXMainExecutor, object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    mViewModel.onTakePicture(image, isSingleShotMode(),
                        findViewById<PreviewView>(R.id.cameraXPreview))
                }

                override fun onError(exception: ImageCaptureException) {
                    isTakingPicture = false
                    PPLog.e(TAG, "Photo capture failed: ${exception.message}")
                }
            })
    }

    /**
     * 切换模式时清空另一种模式的数据
     */
    private fun clearAnotherModeData() {
        // In single-shot mode the listed multiple-mode shots are wiped before each new capture.
        if (isSingleShotMode()) {
            ppImageAdapter.clear()
        }
    }

    /**
     * 展示并进入批量拼接界面
     */
    private fun startConcatPictureActivity() {
        // The live adapter list is passed on, not a copy.
        val filterList = ppImageAdapter.dataList
        if (filterList.isEmpty()) {
            PPToastUtils.showShort("当前未拍摄图片")
            return
        }
        // 新增一次连拍
        val ppBuryData = ppConfig.ppBuryData
        ppBuryData.addCameraMultiShot(1)
        // 记录提交次数
        ppBuryData.addCameraSubmit(true)
        ppBuryData.buryCamera()

        // Only version 2 is launched for a result, and RESULT_OK closes this screen; other
        // versions open PPMultiPicActivity without any result handling here.
        if (ppConfig.usedVersion == 2){
            multiPicEditRequest2.launch(PPMultiPicActivity2.multiIntent(this, filterList))
        }else{
            PPMultiPicActivity.open(this, filterList)
        }

    }

    /**
     * Declared after startConcatPictureActivity, but all property initializers run during
     * construction, so it is registered long before a click can launch it.
     */
    private val multiPicEditRequest2 =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            lifecycleScope.launch {
                if (it.resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }
        }

    /**
     * 拼接完成回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1006 with RESULT_OK and a non-null RESULT_PATH adds a path; every other
        // result is ignored.
        if (requestCode == 1006) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val path = data?.getStringExtra("RESULT_PATH")
                    path?.let {
                        dealPaths(it)
                    }
                }
            }
        }

    }

    /**
     * 展示拼接图
     */
    private fun dealPaths(path: String) {
        contentList.add(path)
        contentPhoto()
    }


    private fun contentPhoto(){
        if (contentList.isNotEmpty()) {
            // The shutter is disabled once 5 paths are held. The count and the newest thumbnail
            // are shown while the list is non-empty, and everything is hidden again when it
            // empties.
            findViewById<ImageView>(R.id.takePicIv).isEnabled = contentList.size < 5
            findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_count).text = contentList.size.toString()
            findViewById<RoundedImageView>(R.id.iv_pic).visibility = View.VISIBLE
            Glide.with(this).load(contentList.last()).into(findViewById<RoundedImageView>(R.id.iv_pic))
        } else {
            findViewById<ImageView>(R.id.takePicIv).isEnabled = true
            findViewById<TextView>(R.id.tv_next).visibility = View.GONE
            findViewById<TextView>(R.id.tv_count).visibility = View.GONE
            findViewById<RoundedImageView>(R.id.iv_pic).visibility = View.GONE
        }
        // Also refreshes the drag panel, but setPicData does nothing unless that panel is open.
        setPicData()
    }

    /**
     * 点击下一步
     */
    private fun clickNext() {
        dealResult()
    }

    /**
     * 回调结果
     */
    private fun dealResult() {
        // The config is read fresh from PhotoPlus; the listener gets an empty first list plus
        // contentList, and the screen finishes whether or not a listener exists.
        val ppConfig= PhotoPlus.ppConfig()
        if (ppConfig!=null){
            ppConfig.listener?.onRecognizeCutComplete(arrayListOf(),contentList)
        }
        finish()
    }

    private fun showPictures() {
        // Toggles the drag panel, filling it with current data each time it opens.
        if (findViewById<ConstraintLayout>(R.id.cl_pic)?.visibility == View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.cl_pic)?.visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_pic)?.visibility = View.VISIBLE
            setPicData()
        }
    }

    // data 的 setter 在 BRVAH 中为 internal
    @Suppress("INVISIBLE_SETTER")
    private fun setPicData() {
        // Skipped while the panel is hidden; contentPhoto and showPictures call it again when
        // there is something to show.
        if (findViewById<ConstraintLayout>(R.id.cl_pic)?.visibility != View.VISIBLE) {
            return
        }
        // The adapter, layout manager and ItemTouchHelper are set up only once, on first open, so
        // the touch helper is never attached twice.
        if (picDragAdapter == null) {
            picDragAdapter = PicDragAdapter(object : PicDragAdapter.IPicDragCallback {
                // An empty list after a deletion closes the panel; in every case the adapter's
                // list becomes contentList.
                override fun onChange() {
                    val list = picDragAdapter?.data ?: arrayListOf()
                    if (list.isEmpty()) {
                        findViewById<ConstraintLayout>(R.id.cl_pic)?.visibility = View.GONE
                    }
                    setCurData(list)
                }

            })
            findViewById<RecyclerView>(R.id.rc_pic)?.layoutManager = LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            findViewById<RecyclerView>(R.id.rc_pic)?.adapter = picDragAdapter
            val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
            itemTouchHelper.attachToRecyclerView(findViewById(R.id.rc_pic))
        }
        // The adapter gets a copy. After a drag or deletion, setCurData makes contentList that
        // adapter list itself, and the next call here copies it again.
        val tempList = arrayListOf<String>()
        tempList.addAll(contentList)
        picDragAdapter?.data = tempList
        picDragAdapter?.notifyDataSetChanged()
    }

    /**
     * 拖拽排序、
     * 删除图片后重置
     */
    private fun setCurData(list: MutableList<String>) {
        // Replaces the reference rather than copying. contentPhoto then refreshes the counter and
        // thumbnail and pushes a fresh copy back into the adapter.
        contentList = list
        contentPhoto()
    }

    private fun getCameraXTargetRotation(): Int {
        // Any requested value not listed, such as unspecified (-1), sensor or reverse landscape,
        // maps to ROTATION_270.
        return when (requestedOrientation) {
            SCREEN_ORIENTATION_LANDSCAPE -> Surface.ROTATION_90
            SCREEN_ORIENTATION_PORTRAIT -> Surface.ROTATION_0
            SCREEN_ORIENTATION_REVERSE_PORTRAIT -> Surface.ROTATION_180
            else -> Surface.ROTATION_270
        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun isLayoutFullScreen(): Boolean {
        return true
    }
    companion object {

        private const val TAG = "PPCameraXMultipleActivity"


        /**聚焦框半边长，用于令聚焦框居中于点击处*/
        private val FOCUS_COMPENSATE = DensityUtil.dp2px(26f)


        /**
         * Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
         * flag is added only in that case.
         */
        internal fun open(context: Context) {
            val intent = Intent(context, PPCameraXMultipleActivity::class.java)
            if (context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /*
        * 默认分辨率 宽 * 高
        * */
        const val DEFAULT_RESOLUTION_WIDTH = 1080
        /**
         * The pair is in portrait form; adaptiveResolution swaps it to 1920x1080 when portrait is
         * not requested.
         */
        const val DEFAULT_RESOLUTION_HEIGHT = 1920
        /**
         * 默认分辨率16:9
         */
        internal val DEFAULT_RESOLUTION = Size(DEFAULT_RESOLUTION_WIDTH, DEFAULT_RESOLUTION_HEIGHT)

        /**
         * 动作题题/作文题 目前统一
         */
        const val TYPE_ACTION_TITLE = 0

        /**
         *  动作题题（N边形框）/作文题（N边形框）
         */
        const val TYPE_ACTION_TITLE_N = 1

        /**
         * 走位图/几何图形拍摄构图
         */
        const val TYPE_COMPOSITION_TITLE = 0

        /**
         * N边形框走位图/几何图形
         */
        const val TYPE_COMPOSITION_TITLE_N = 1

        const val COMPOSITION_CONTENT = "COMPOSITION_CONTENT"
        const val COMPOSITION_TITLE = "COMPOSITION_TITLE"
    }
}

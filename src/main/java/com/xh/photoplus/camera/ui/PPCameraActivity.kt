/*
 * Runs a full-screen camera screen with a single-shot mode and a multi-shot mode, switched by a
 * radio group. A tap on the shutter goes through takePicture to the camera proxy, whose picture
 * callback passes the JPEG bytes, the rotation and the mode to the view model. The view model
 * answers on one of two flows: a bitmap, which opens the editor and closes this screen, or a Uri,
 * which is appended to the horizontal thumbnail strip of up to five images. The activity also
 * receives tap-to-focus, exposure-range and drag callbacks, and it blinks a drag hint four times.
 */
package com.xh.photoplus.camera.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.Camera
import android.net.Uri
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xh.photoplus.PPUserManager
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.adapter.PPImageAdapter
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.base.PPAbsBaseImageEditActivity
import com.xh.photoplus.camera.CameraProxy
import com.xh.photoplus.camera.ExposureView
import com.xh.photoplus.camera.IPoint
import com.xh.photoplus.camera.IRotateChange
import com.xh.photoplus.camera.viewmodel.PPCameraViewModel
import com.xh.photoplus.ext.gone
import com.xh.photoplus.ext.myViewModels
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.showView
import com.xh.photoplus.ext.visible
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.ui.PPImageProcessActivity
import com.xh.photoplus.ui.PPMultiPicActivity
import com.xh.photoplus.util.PPToastUtils
import com.xh.photoplus.util.VirtualKeyUtil
import com.xh.view.TipDialogHelper
import com.xh.view.XHAlertDialog
import com.xh.xhcore.common.util.DensityUtil
import com.xh.xhcore.common.util.XHScreenUtil

import java.util.Locale

import kotlinx.android.synthetic.main.pp_act_camera.*
import kotlinx.coroutines.launch

class PPCameraActivity : PPAbsBaseActivity(), IRotateChange, IPoint {

    /**
     * Set before the capture starts and again in the picture callback, and cleared whenever either
     * result flow emits, so a second shutter tap cannot start an overlapping capture.
     */
    internal var isTakingPicture: Boolean = false

    //缓存测量结果
    private var height: Int = 0
    /**
     * Together with height, this caches the screen size from resetWidthAndHeight, which point uses
     * to keep the focus indicator on screen.
     */
    private var width: Int = 0
    private var mCameraProxy: CameraProxy? = null
    private val mViewModel by myViewModels<PPCameraViewModel>()

    /**
     * isRun and time drive the drag-hint blink: time counts toggles and stops the loop at 4, and
     * isRun pauses it while the activity is not in the foreground.
     */
    private var isRun: Boolean = true
    private var time: Int = 0

    /**
     * The first callback asks before deleting the thumbnail at a position. The second opens the
     * image-process screen for that thumbnail, and multiImageEditRequest receives the result.
     */
    private val ppImageAdapter: PPImageAdapter by lazy {
        PPImageAdapter({
            showDeleteConfirmDialog(it)
        }, { pos, imgUri ->
            multiImageEditRequest.launch(PPImageProcessActivity.imageProcessIntent(this, pos, imgUri))
        })
    }

    /**
     * If the radio group is null, the comparison is false, so the screen behaves as multi-shot.
     */
    private fun isSingleShotMode(): Boolean {
        return modeSwitchRg?.checkedRadioButtonId == R.id.singlePageRb
    }

    /**
     * Only the positive button deletes; the other two actions just dismiss the dialog.
     */
    private fun showDeleteConfirmDialog(position: Int) {
        TipDialogHelper.showNoTitleDialog(
            this, "是否要删除图片？", "取消", "确定",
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
            }
        )
    }

    private fun onImageDeleted(position: Int) {
        val list = ppImageAdapter.dataList
        list.removeAt(position)
        ppImageAdapter.notifyItemRemoved(position)
        // Rebinds every item after the removed one so their stored positions shift down. For
        // example, deleting index 1 of 4 leaves size 3 and refreshes range (1, 2).
        ppImageAdapter.notifyItemRangeChanged(position, list.size - position)
        // The list may now be empty, so the "use pictures" button is re-evaluated.
        setUserPictureButtonVisible()
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires.
     */
    private val multiImageEditRequest =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            lifecycleScope.launch {
                val resultCode = result.resultCode
                val intent = result.data
                if (resultCode != Activity.RESULT_OK || intent == null) {
                    return@launch
                }
                // The edit screen sends back the index it was given; a missing index leaves the
                // list unchanged.
                val position = intent.getIntExtra("pp_image_position", -1)
                if (position == -1) {
                    return@launch
                }
                // The Elvis return runs before the assignment, so a missing Uri leaves the old
                // entry in place.
                ppImageAdapter.dataList[position] = intent.getParcelableExtra<Uri>("pp_image_uri")
                    ?: return@launch
                ppImageAdapter.notifyItemChanged(position)
            }
        }

    override fun getLayoutResId(): Int = R.layout.pp_act_camera

    override fun initView() {
        // Outside production, a missing config is rebuilt from this activity so the screen can run
        // standalone.
        if (PPUserManager.isNotProduction() && PhotoPlus.ppConfig() == null) {
            PhotoPlus.initPPConfig(PPImageHelper.getPPConfigByAct(this))
        }
        // Back records the current mode with a not-submitted result, reports it, then releases the
        // shared config before closing.
        backIv?.onClick {
            PhotoPlus.ppConfig()?.ppBuryData?.let {
                if (isSingleShotMode()) {
                    it.addCameraSingleShot(1)
                } else {
                    it.addCameraMultiShot(1)
                }
                it.addCameraSubmit(false)
                it.buryCamera()
            }
            PhotoPlus.releaseConfig()
            finish()
        }

        takePicIv?.onClick {
            takePicture()
        }
        usePicsTv?.onClick {
            startConcatPictureActivity()
        }
        modeSwitchRg?.setOnCheckedChangeListener { group, checkedId ->
            onCameraModeSwitch()
            val count = group.childCount
            for (index in 0 until count) {
                val child = group.getChildAt(index)
                // The checked mode label is fully opaque and the others are dimmed to 0.6.
                child.alpha = if (child.id == checkedId) 1f else 0.6f
            }
        }

        mCameraProxy = cameraSurfaceView?.cameraProxy
        resetWidthAndHeight()
        //显示图片
        imgRv?.adapter = ppImageAdapter
        imgRv?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        PhotoPlus.ppConfig()?.let {
            multiPageRb.showView(!it.isHideCameraMulti)
            exposureView.showView(!it.isHideCameraExposure)
        }
        // launchWhenResumed suspends collection while the activity is not resumed, so results are
        // handled only in the foreground.
        lifecycleScope.launchWhenResumed {
            mViewModel.cameraBitmap.collect { bitmap ->
                bitmap ?: let {
                    isTakingPicture = false
                    PPToastUtils.showShort("图片保存失败，请重新拍摄！")
                    return@collect
                }

                isTakingPicture = false
                val buryData = PhotoPlus.ppConfig()?.ppBuryData
                buryData?.addCameraSingleShot(1)
                buryData?.addCameraSubmit(true)
                buryData?.buryCamera()
                // The bitmap is handed to the edit screen and this activity finishes, so a single
                // shot leaves the camera.
                PPAbsBaseImageEditActivity.open(this@PPCameraActivity, bitmap)
                finish()
            }
        }

        lifecycleScope.launchWhenResumed {
            mViewModel.cameraUri.collect {
                it ?: let {
                    isTakingPicture = false
                    PPToastUtils.showShort("图片保存失败，请重新拍摄！")
                    return@collect
                }
                isTakingPicture = false
                // In multi-shot mode each successful capture is appended to the strip.
                ppImageAdapter.loadMore(it)
                setUserPictureButtonVisible()
            }
        }
    }

    private fun resetWidthAndHeight() {
        width = XHScreenUtil.getScreenWidth()
        // The navigation bar height is added because the layout is full screen and extends under
        // it.
        height = XHScreenUtil.getScreenHeight() + VirtualKeyUtil.getNavigationBarHeight(this)
    }

    private fun onCameraModeSwitch() {
        setUserPictureButtonVisible()
        // The thumbnail strip is shown only in multi-shot mode.
        imgRv?.showView(!isSingleShotMode())
    }

    internal fun setUserPictureButtonVisible() {
        usePicsTv?.showView(!isSingleShotMode() && !ppImageAdapter.dataList.isNullOrEmpty())
    }

    /**
     * Single-shot is always allowed because takePicture clears the previous image first;
     * multi-shot stops at five images.
     */
    private fun takePictureEnable(): Boolean = isSingleShotMode() || ppImageAdapter.dataList.size < 5

    /**
     * Parameters arrive as (max, min, current) but ExposureView.init takes (min, max, current).
     * Nothing is set up while the view is hidden. A nonzero starting value is pushed to the camera
     * at once.
     */
    private fun initExposureDialog(max: Int, min: Int, current: Int) {
        if (exposureView != null && exposureView.isShown) {
            exposureView.init(min, max, current)
            val mCallBack = object : ExposureView.CallBack {
                override fun onChange(value: Int) {
                    mCameraProxy?.setExposureCompensation(value)
                }
            }
            exposureView.mCallBack = mCallBack
            if (current != 0) {
                mCallBack.onChange(current)
            }
        }
    }

    private fun showExposureDialog(progress: Int) {
        if (exposureView != null && exposureView.isShown) {
            // Forwards a scaled drag offset from move to the exposure slider.
            exposureView.addMove(progress)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart sets isRun before onResume runs, so onResume's !isRun check fails and only one
        // blink loop starts.
        if (time < 4) {
            isRun = true
            change()
        }
    }

    override fun onResume() {
        super.onResume()
        // A blink cut short by onPause without onStop resumes here.
        if (time < 4 && !isRun) {
            isRun = true
            change()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the pending toggle loop; onResume (or onStart) restarts it.
        isRun = false
    }

    /**
     * Every 500 ms this flips the hint's selected state and schedules the next flip, stopping
     * after the fourth. A post that was already queued before onPause still runs but does nothing
     * while isRun is false.
     */
    private fun change() {
        dragIv?.postDelayed({
            if (isRun && dragIv != null) {
                dragIv.isSelected = !dragIv.isSelected
                if (++time < 4) {
                    change()
                }
            }

        }, 500)
    }

    /**
     * Preview is restarted first because the camera stops previewing after a capture, and then the
     * bytes go to the view model with the current rotation and mode.
     */
    private val mPictureCallback = Camera.PictureCallback { bytes, _ ->
        PPLog.d(TAG, "onPictureTaken: callback")
        val cameraProxy = mCameraProxy ?: return@PictureCallback
        cameraProxy.startPreview(cameraSurfaceView?.holder)
        isTakingPicture = true
        mViewModel.onTakePicture(bytes, cameraProxy.getLatestRotation(), isSingleShotMode())
    }

    private fun takePicture() {
        if (!takePictureEnable()) {
            // The limit check comes before the busy check, so a full multi-shot strip reports the
            // limit even during a capture.
            PPToastUtils.showShort(if (isSingleShotMode()) "最多拍一张照片" else String.format(Locale.getDefault(), "最多支持连拍%d张照片", 5))
            return
        }
        if (isTakingPicture) {
            PPToastUtils.showShort("正在拍照请稍后...")
            return
        }
        // In single-shot mode any earlier image is discarded before the new capture.
        clearAnotherModeData()

        isTakingPicture = true
        mCameraProxy?.takePicture(mPictureCallback)
    }

    private fun clearAnotherModeData() {
        if (isSingleShotMode()) {
            ppImageAdapter.clear()
        }
    }

    //当拍摄时，屏幕旋转时调用
    override fun rotate(rotation: Int) {
        // Maps the reported rotation to an orientation. For example, 90 gives (450 - 90) % 360 = 0
        // (portrait), 0 gives 90 (landscape), 180 gives 270 (landscape) and 270 gives 180
        // (portrait). Any other result leaves the orientation unchanged.
        val i = (450 - rotation) % 360
        PPLog.d(TAG, "rotate: ${i}-----$rotation")
        when {
            i == 0 -> changeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            i == 90 -> changeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            i == 180 -> changeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            i == 270 -> changeOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        }
    }

    private fun changeOrientation(orientation: Int) {
        // The early return avoids recomputing sizes when the orientation is unchanged.
        if (requestedOrientation == orientation) {
            return
        }
        requestedOrientation = orientation
        // Swaps the cached width and height for the new orientation and resizes the drag view to
        // match.
        resetWidthAndHeight()
        dragIv?.resetDimension()
    }

    //点击对焦回调
    override fun point(x: Int, y: Int) {
        // Places the indicator's top-left corner COMPENSATE before the tap, clamped to the screen
        // edges. For a width of 1080 and COMPENSATE of 78, x = 1050 gives 1080 - 156 = 924, x = 40
        // gives 0 and x = 500 gives 422.
        val compensate = COMPENSATE
        val leftMargin = if (x < compensate) {
            0
        } else if (x + compensate > width) {
            width - compensate * 2
        } else {
            x - compensate
        }
        val topMargin = if (y < compensate) {
            0
        } else if (y + compensate > height) {
            height - compensate * 2
        } else {
            y - compensate
        }

        (focusIv?.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.leftMargin = leftMargin
            it.topMargin = topMargin
        }

        focusIv?.visible()
        // A single shared animation, created lazily in the companion, is reused for every tap.
        focusIv?.startAnimation(scaleAnimation)
    }

    override fun initExposure(min: Int, max: Int) {
        // The camera proxy may call this off the main thread, so view work is posted to the UI
        // thread.
        runOnUiThread {
            // Limits the camera's range to [-5, 20]. A range of -12..12 becomes -5..12, which
            // contains 5, so the slider starts at 5. If the default falls outside, it starts at 0.
            // An empty range skips setup.
            val mMax = Math.min(max, EXPOSURE_MAX)
            val mMin = Math.max(min, EXPOSURE_MIN)
            if (mMax - mMin <= 0) {
                return@runOnUiThread
            }
            val current = if (mMin <= EXPOSURE_DEF && EXPOSURE_DEF <= mMax) EXPOSURE_DEF else 0
            initExposureDialog(mMax, mMin, current)
        }
    }

    override fun move(y: Int) {
        // Drag distance is scaled by 0.2 and truncated, so -12 becomes -2 and any |y| below 5 is
        // ignored.
        val offset = (y * 0.2f).toInt()
        if (offset == 0) {
            return
        }
        showExposureDialog(offset)
    }

    override fun focus() {
        // Called when focusing ends; it hides the indicator.
        focusIv?.gone()
    }

    private fun startConcatPictureActivity() {
        val list = ppImageAdapter.dataList
        if (list.isNullOrEmpty()) {
            PPToastUtils.showShort("当前未拍摄图片")
            return
        }

        // Submitting the strip counts as a completed multi-shot session.
        PhotoPlus.ppConfig()?.ppBuryData?.let {
            it.addCameraMultiShot(1)
            it.addCameraSubmit(true)
            it.buryCamera()
        }
        PPMultiPicActivity.open(this, list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The camera is released here so it is freed even if the proxy is still previewing.
        mCameraProxy?.releaseCamera()
    }

    override fun isFullScreen(): Boolean = true

    override fun isLayoutFullScreen(): Boolean = true

    companion object {

        private const val TAG = "GLSurfaceLog"
        /**
         * 聚焦时镜像的补偿值
         */
        private val COMPENSATE = DensityUtil.dp2px(26f)
        /**
         * 聚焦动画
         */
        private val scaleAnimation: ScaleAnimation by lazy {
            // Scales from 1 to 1.3 around the center over 300 ms, then reverses once, so it pulses
            // for 600 ms in total.
            ScaleAnimation(
                1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = 300
                repeatCount = 1
                repeatMode = Animation.REVERSE
                interpolator = LinearInterpolator()
            }
        }

        /**
         * 曝光值
         */
        private const val EXPOSURE_DEF = 5 // 默认曝光值
        private const val EXPOSURE_MAX = 20 // 最大曝光值
        private const val EXPOSURE_MIN = -5 // 最小曝光值

        /**
         * A non-activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is added.
         */
        internal fun open(mContext: Context) {
            val intent = Intent(mContext, PPCameraActivity::class.java)
            if (mContext !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            mContext.startActivity(intent)
        }
    }
}

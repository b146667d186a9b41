/*
 * Loads a photo, lets the user box its questions, and hands the cut results back to the caller.
 * initView reads the image path and target rect, wires the observers and clicks, and then asks the
 * view model for the local bitmap. Each bitmap arriving on currentBmp starts automatic
 * recognition; its result flow is passed with mTargetRect to RectOverlapHelper.getMaxOverlapRect
 * and drawn in IMGView6. Answers from recognizeSuccess may instead come with an online image,
 * whose URL is kept in imageUrl. The complete button sends the editor's boxes and bitmap to
 * generateResults2, and the result is either returned with setResult or given to a PPListener2
 * before the screen closes.
 */
package com.xh.photoplus.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope

import com.xh.photoplus.PPAction
import com.xh.photoplus.PPListener2
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.bean.RecognizeCutCompleteResult
import com.xh.photoplus.ext.customViewModels
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.toast
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.helper.RectOverlapHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.ImageUtils
import com.xh.photoplus.util.PPToastUtils
import com.xh.photoplus.viewmodel.PPRecognizeCutViewModel6
import com.xh.photoplus.widget.DeleteAnswerDialog
import com.xh.photoplus.widget.EditSelectAreaInfoDialog
import com.xh.photoplus.widget.IMGView6
import com.xh.view.TipDialogHelper
import com.xh.view.XHAlertDialog
import com.xh.xhcore.common.util.DensityUtil

import java.io.File

class PPRecognizeCutActivity6 : PPAbsBaseActivity() {

    override fun getLayoutResId(): Int = R.layout.pp_act_recognize_cut6

    private val mViewModel by customViewModels<PPRecognizeCutViewModel6>()
    private val editIMG: IMGView6 by lazy {
        findViewById(R.id.editIMG)
    }
    /**
     * Area the automatic result is matched against. It comes from the "pp_rectf" extra, and a
     * default is built in the recognition collector only if it is still null there.
     */
    internal var mTargetRect: RectF? = null

    // 最大题目数量
    private var maxNumCount: Int = 0
    /**
     * Null when the config has no PP_RECOGNIZE_EDU_CUT_ACTION entry; autoRecognizeClick then only
     * logs a warning.
     */
    private val recognizeActionData by lazy {
        PhotoPlus.ppConfig()?.getActionData(PPAction.PP_RECOGNIZE_EDU_CUT_ACTION)
    }

    // 保留线上图片路径
    private var imageUrl: String = ""

    private val localPath by lazy { PPImageHelper.getImageUri(this)?.path }

    override fun initView() {
        // The !! throws if the activity is started without a "pp_rectf" extra, as open always
        // supplies one.
        val parcelableRectF: RectOverlapHelper.ParcelableRectF = intent.getParcelableExtra("pp_rectf")!!
        mTargetRect = RectF(
                parcelableRectF.left,
                parcelableRectF.top,
                parcelableRectF.right,
                parcelableRectF.bottom
        )
        // 最大题目数量
        maxNumCount = if (PhotoPlus.ppConfig()?.extra is Int) PhotoPlus.ppConfig()?.extra as Int else 0
        // Observers and listeners must be in place before setLocalBmp runs, because the bitmap it
        // loads drives recognition through the currentBmp observer. With no image path the screen
        // just closes.
        localPath?.apply {
            setObserver()
            initListener()
            with(editIMG) {
                reset2ClipManual()
            }
            with(mViewModel) {
                setLocalBmp(this@apply)
            }
        } ?: finish()
    }


    private fun initListener() {
        // Each editor action hands over a callback, and the edit only takes effect when a dialog
        // calls it. Copy runs only after the confirm button, while edit and delete run when their
        // dialog's confirm observer fires.
        editIMG.setImageListener(onCopyListener = { bean, callback ->
            showTwoButtonDialog(
                    content = "复制当前框选内容",
                    onRightButtonClick = callback
            )
        }, onEditListener = { bean, list, callback ->
            EditSelectAreaInfoDialog().apply {
                mConfirmEditObserver = {
                    callback(it)
                }
            }.removeAndShowDialog(
                    supportFragmentManager,
                    "EditSelectAreaInfoDialog",
                    Bundle().apply {
                        putParcelable("EditAnswerBean", bean)
                        putIntegerArrayList("EditAnswerIndexList", list)
                        // 最大题目数量
                        putInt("maxNumCount", maxNumCount)
                    })
        }, onDeleteListener = { bean, callback ->
            DeleteAnswerDialog().apply {
                mConfirmDeleteObserver = {
                    callback(it)
                }
            }.removeAndShowDialog(
                    supportFragmentManager,
                    "DeleteAnswerDialog",
                    Bundle().apply {
                        putParcelable("EditAnswerBean", bean)
                    })

        })
        findViewById<ImageView?>(R.id.iv_complete)?.onClick {
            // Collects the editor's current boxes and bitmap. The outcome comes back through
            // bmpResults or bmpResults2 in setObserver.
            mViewModel.generateResults2(editIMG.getRecognizeResultList2(), editIMG.getImageBitmap())
        }
        findViewById<ImageView?>(R.id.backIv)?.onClick {
            finish()
        }

        findViewById<ImageView?>(R.id.iv_restore)?.onClick {
            showReOpenCameraConfirm()
        }

        findViewById<ImageView?>(R.id.iv_rotate)?.onClick {
            onRotateClick()
        }

        // Toggles manual boxing. An unselected button turns it on and becomes selected, and a
        // second tap turns it off again.
        findViewById<AppCompatImageView?>(R.id.btn_add_a_clip)?.onClick { v ->
            if (v.isSelected) {
                editIMG.onRecognizeManual(false)
            } else {
                editIMG.onRecognizeManual(true)
            }
            v.isSelected = !v.isSelected
        }
    }


    private fun showReOpenCameraConfirm() {
        TipDialogHelper.showNoTitleDialog(this, "是否继续选择重拍？", "取消", "确定", object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onPositiveAction(dialog: Dialog) {
                dialog.dismiss()
                finish()
            }

            override fun onReportAction(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    private fun showTwoButtonDialog(
            content: String,
            leftText: String = "取消",
            rightText: String = "确定",
            onRightButtonClick: () -> Unit
    ) {
        // onRightButtonClick runs before the dialog is dismissed. The negative and report actions
        // only dismiss it.
        TipDialogHelper.showNoTitleDialog(this, content, leftText, rightText, object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onPositiveAction(dialog: Dialog) {
                onRightButtonClick()
                dialog.dismiss()
            }

            override fun onReportAction(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    private fun setObserver() {
        mViewModel.run {
            recognizeSuccess.observe(this@PPRecognizeCutActivity6) {
                // A null or empty answer list only stops the progress display; nothing is drawn.
                if (it.answers.isNullOrEmpty()) {
                    hideProgress()
                    return@observe
                }
                Log.d(TAG, "setObserver: recognizeSuccess it.answers.size=${it.answers?.size}  it.rect_img=${it.rect_img}")
                // Without rect_img the answers go straight to currentAnswers on the local image.
                // With one, its URL is kept and the online bitmap is loaded together with the
                // answers.
                with(it.rect_img) {
                    if (this == null) {
                        hideProgress()
                        currentAnswers.postValue(it.answers)
                    } else {
                        imageUrl = this
                        setOnlineBmp(this, it.answers)
                    }
                }
            }
            // launchWhenResumed suspends collection while the activity is below RESUMED and
            // cancels it on destroy. Results that arrive in the background are drawn once the
            // activity resumes.
            lifecycleScope.launchWhenResumed {
                recognizeLocalResult.collect {
                    // Builds a default target from the bitmap when none was given: 40dp in from
                    // the left and right, covering the middle third of the height. For example,
                    // 1080x1920 at 120px per 40dp gives RectF(120, 640, 960, 1280).
                    if (null == mTargetRect) {
                        if (null == currentBmp.value) {
                            return@collect
                        }
                        val m2dp = DensityUtil.dp2px(40F)
                        val bmpHeight = (currentBmp.value?.height?.div(3))
                        val bmpWidth: Int = (currentBmp.value?.width?.minus(m2dp)) ?: 0
                        val bmpHeight2: Int = bmpHeight?.let { bmpHeight2 ->
                            currentBmp.value?.height?.minus(bmpHeight2)
                        } ?: 0
                        mTargetRect = RectF(m2dp.toFloat(), bmpHeight?.toFloat() ?: 0f, bmpWidth.toFloat(), bmpHeight2.toFloat())
                    }
                    val maxRect = RectOverlapHelper.getMaxOverlapRect(mTargetRect!!, it)
                    // Posting runs the drawing after the editor's pending layout work, and only
                    // then hides the progress.
                    editIMG.post {
                        editIMG.setRecognizeList(maxRect)
                        hideProgress()
                    }
                }
            }

            recognizeError.observe(this@PPRecognizeCutActivity6) {
                hideProgress()
                // Retry calls the view model's autoRecognize directly, without the canDo check or
                // consumeDoNum that autoRecognizeClick applies.
                showTwoButtonDialog(
                        content = it,
                        rightText = "重试",
                        onRightButtonClick = { autoRecognize() }
                )
            }
            bmpResults.observe(this@PPRecognizeCutActivity6) {
                Log.d(TAG, "onRecognizeCutComplete: it.size=${it.size} it=$it")
                // Only the first path is returned, under RESULT_PATH. The image edit activity is
                // closed too, so the result reaches the screen that opened this flow.
                if (it.isNotEmpty()) {
                    PhotoPlus.ppConfig()?.run {

                        ppBuryData.addActionSubmit(true)
                        ppBuryData.buryAction()

                        val ret = Intent()
                        if (it.isNotEmpty()){
                            ret.putExtra(RESULT_PATH,it[0])
                        }
                        setResult(Activity.RESULT_OK, ret)
                    }

                    finishTargetActivity(PPImageEditActivity::class.java)
                    finish()
                } else {
                    PPToastUtils.showShort("请添加题目")
                }
            }
            // The listener type is checked once here, so bmpResults2 is observed only when a
            // PPListener2 is configured at setup time.
            if (this@PPRecognizeCutActivity6.ppConfig.listener is PPListener2) {
                bmpResults2.observe(this@PPRecognizeCutActivity6) {
                    Log.d(TAG, "onRecognizeCutComplete: imgPath=${it.imgPath} size=${it.maskResultData.size} it=${it.maskResultData}")
                    if (it.maskResultData.isNotEmpty()) {
                        onCallback(it)
                    } else {
                        PPToastUtils.showShort("请添加题目")
                    }
                }
            }
            // Recognition starts before the new bitmap is set on the editor. As a result, the
            // existing-box check in autoRecognizeClick sees the editor's previous list.
            currentBmp.observe(this@PPRecognizeCutActivity6) {
                autoRecognizeClick()
                with(editIMG) {
                    setImageBitmap(it ?: return@with)
                }
            }
            currentAnswers.observe(this@PPRecognizeCutActivity6) {
                if (null == it) {
                    return@observe
                }
                // Null or empty answer lists leave the current boxes untouched.
                if (it.isEmpty()){
                    return@observe
                }
                editIMG.post {
                    // maxNumCount goes with the answers so the editor can apply the same question
                    // limit as the edit dialog.
                    editIMG.setRecognizeList2(maxNumCount,it)
                }
            }
            // 0 shows the bar with max 120, 120 hides it, and any other value becomes its
            // progress. The value 0 does not reset progress, so a bar reused from an earlier run
            // keeps its old value until the next update.
            showHandleProgress.observe(this@PPRecognizeCutActivity6) {
                if (it == 0) {
                    findViewById<ProgressBar>(R.id.pb_enhance).max = 120
                    findViewById<LinearLayout>(R.id.progressRoot).visibility = View.VISIBLE
                } else if (it == 120) {
                    findViewById<LinearLayout>(R.id.progressRoot).visibility = View.GONE
                } else {
                    findViewById<ProgressBar>(R.id.pb_enhance).progress = it
                }
            }
        }
    }

    private fun onCallback(it: RecognizeCutCompleteResult) {
        // Records the submit for tracking and then reports the image path, the online URL and the
        // mask data. The config is released after the callback, so it must not be read once this
        // returns.
        PhotoPlus.ppConfig()?.run {

            ppBuryData.addActionSubmit(true)
            ppBuryData.buryAction()

            if (listener is PPListener2) {
                listener.onRecognizeCutComplete2(it.imgPath, imageUrl
                        ?: "", it.maskResultData)
            } else {
                "使用PPListener2接口回调".toast()
            }
        }
        finishTargetActivity(PPImageEditActivity::class.java)
        PhotoPlus.releaseConfig()
        finish()
    }

    private fun onRecognizeManualClick(tv: View) {
        recognizeActionData?.run {
            if (canDo()) {
                editIMG.reset2ClipManual()
            } else {
                PPToastUtils.showShort(cantDoMsg)
            }
        }
    }

    /**
     * Every automatic run that goes ahead uses up one allowed use through consumeDoNum. If boxes
     * already exist, the user must first agree to clear them.
     */
    private fun autoRecognizeClick() {
        recognizeActionData?.run {
            if (canDo()) {
                if (editIMG.getRecognizeList()?.isNotEmpty() == true) {
                    showAutoRecognizeConfirm(this)
                } else {
                    realAutoRecognizeClick(this)
                }
            } else {
                PPToastUtils.showShort(cantDoMsg)
            }
        } ?: PPLog.w("PPRecognizeCutActivity", "未配置“框题”功能！")
    }

    private fun realAutoRecognizeClick(actionData: PPActionData) {
        actionData.consumeDoNum()
        mViewModel.autoRecognizeLocal()
    }

    private fun showAutoRecognizeConfirm(actionData: PPActionData) {
        TipDialogHelper.showNoTitleDialog(this, "使用智能框题将清空手动框题的内容，是否确认清空？", "取消", "清空并使用", object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onPositiveAction(dialog: Dialog) {
                dialog.dismiss()
                // Clears the boxes before recognizing, so the new results are not mixed with the
                // cleared ones.
                editIMG.clearRecognize()
                realAutoRecognizeClick(actionData)
            }

            override fun onReportAction(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    private fun onRotateClick() {
        // With no boxes the image turns at once. Otherwise the user must agree to lose every box,
        // because boxes would no longer match the turned pixels.
        if (editIMG.getRecognizeList().isEmpty()) {
            doRealRotate()
        } else {
            TipDialogHelper.showNoTitleDialog(this, "旋转将清除所有选区，是否继续选择旋转？", "取消", "确定", object : XHAlertDialog.DialogActionListener {
                override fun onNegativeAction(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onPositiveAction(dialog: Dialog) {
                    dialog.dismiss()
                    editIMG?.clearRecognize()
                    doRealRotate()
                }

                override fun onReportAction(dialog: Dialog) {
                    dialog.dismiss()
                }
            })

        }
    }

    private fun doRealRotate() {
        // The picture itself is turned and framed afresh, as a new page is: shown whole, with no
        // former area's clip frame, and boxes framed on it are in its pixels, which the cut is
        // made of.
        val bmp = editIMG.getImageBitmap() ?: return
        editIMG.reset2ClipManual()
        editIMG.setImageBitmap(ImageUtils.rotateBitmap(bmp, -90, false, false))
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun isLayoutFullScreen(): Boolean {
        return true
    }

    companion object {
        const val TAG = "PPRecognizeCutActivity"

        /**
         * Request code used by open for startActivityForResult.
         */
        const val PPRecognizeCutViewModel6_RESULT = 1006
        const val RESULT_PATH = "RESULT_PATH"

        /**
         * Starts this screen for a result: the image goes as a file Uri under "pp_image_uri" and
         * the area under "pp_rectf", which initView requires.
         */
        fun open(
                activity: Activity,
                sourceImagePath: String,
                rectF: RectOverlapHelper.ParcelableRectF
        ) {
            val intent = Intent(activity, PPRecognizeCutActivity6::class.java)
            val bundle = Bundle()
            intent.putExtra("pp_image_uri", Uri.fromFile(File(sourceImagePath)))
            intent.putExtras(bundle)
            intent.putExtra("pp_rectf", rectF)
            activity.startActivityForResult(intent, PPRecognizeCutViewModel6_RESULT)
        }
    }
}

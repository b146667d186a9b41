/*
 * Shows one image with rectangular question masks and lets the user enhance it, erase handwriting,
 * add or edit masks by hand, or run automatic question detection, then passes the cut results to
 * the configured listener. initView reads the image path from PPImageHelper, hands it to the view
 * model, and only then wires observers and click handlers; without a path the screen finishes at
 * once. The toolbar toggles call enable or disable on the view model, whose currentBmp LiveData
 * redraws the page view. Mask edits go to a child activity through recognizeSelectRequest, whose
 * result updates the page view. Completing calls generateResults, and the bmpResults observer
 * reports back and closes the screen.
 */
package com.xh.photoplus.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.xh.photoplus.PPAction
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.bean.PPRecognizeSelectBean
import com.xh.photoplus.ext.myViewModels
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.PPToastUtils
import com.xh.photoplus.viewmodel.PPRecognizeCutViewModel
import com.xh.photoplus.widget.PressEffectTextView
import com.xh.photoplus.widget.RecognizePageView
import com.xh.view.TipDialogHelper
import com.xh.view.XHAlertDialog

import java.io.File

/**
 * Desc 框题页
 */
class PPRecognizeCutActivity : PPAbsBaseActivity() {
    companion object {

        const val IS_USE_OPTIMIZE_CUT = true
        const val TAG = "PPRecognizeCutActivity"
        /**
         * Turns a plain file path into a file Uri and delegates to the Uri overload, so both entry
         * points build the same intent.
         */
        fun open(activity: Activity, sourceImagePath: String) {
            val uri = Uri.fromFile(File(sourceImagePath))
            open(activity, uri)
        }

        fun open(activity: Activity, uri: Uri) {
            val intent = Intent(activity, PPRecognizeCutActivity::class.java).apply {
                // The Uri travels under the "pp_image_uri" extra key.
                putExtra("pp_image_uri", uri)
            }
            activity.startActivity(intent)
        }
    }

    private val mViewModel by myViewModels<PPRecognizeCutViewModel>()

    private val recognizePageView by lazy { findViewById<RecognizePageView>(R.id.recognize_page_view) }


    /**
     * 增强权限
     */
    private val enhanceActionData by lazy {
        // Each of these action data values is null when no config exists or the action is not
        // configured; the click handlers treat null as an unavailable feature, logging a warning
        // and doing nothing.
        PhotoPlus.ppConfig()?.getActionData(PPAction.PP_ENHANCE_ACTION)
    }

    /**
     * 手写擦除笔迹权限
     */
    private val wipeStrokeActionData by lazy {
        PhotoPlus.ppConfig()?.getActionData(PPAction.PP_WIPE_STROKE_ACTION)
    }

    /**
     * 智能框题权限
     */
    private val recognizeActionData by lazy {
        PhotoPlus.ppConfig()?.getActionData(PPAction.PP_RECOGNIZE_EDU_CUT_ACTION)
    }

    /**
     * A null path here makes initView finish the activity instead of loading anything.
     */
    private val localPath by lazy { PPImageHelper.getImageUri(this)?.path }

    override fun getLayoutResId(): Int = R.layout.pp_act_recognize_cut

    override fun initView() {
        localPath?.let {
            mViewModel.setBmp(it)
            setObserver()
            initListener()
        } ?: finish()
    }

    private fun initListener() {
        // Tapping edit on an existing mask opens the cut-area editor for that mask, with all other
        // masks passed along for context.
        recognizePageView.onEditListener = {
            toPPRecognizeCutArea(it)

        }
        findViewById<PressEffectTextView>(R.id.completeTv)?.onClick {
            // Only starts result generation; success or an empty result arrives later through the
            // bmpResults observer.
            mViewModel.generateResults(recognizePageView.getMaskResultList())
        }
        //退出选题
        findViewById<ImageView>(R.id.iv_exit)?.onClick {
            finish()
        }
        //增强
        findViewById<TextView>(R.id.tv_enhance)?.onClick {
            onEnhanceClick()
        }
        //橡皮
        findViewById<TextView>(R.id.tv_hand_eraser)?.onClick {
            onEraserClick()
        }
        //框选题目
        findViewById<TextView>(R.id.tv_select_area)?.onClick {
            manualAddAreaClick()
        }
        //智能框题
        findViewById<TextView>(R.id.tv_auto_select_area)?.onClick {
            autoRecognizeClick(it)
        }
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts. One launcher
     * serves every editor launch, and a result without the "pp_recognize_edit_area" extra, such as
     * a cancel, is ignored.
     */
    private val recognizeSelectRequest =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val recognizeSelectBean =
                it.data?.getParcelableExtra<PPRecognizeSelectBean>("pp_recognize_edit_area")
                    ?: return@registerForActivityResult
            recognizePageView.update(recognizeSelectBean)
        }

    private fun toPPRecognizeSelectArea(selectBean: PPRecognizeSelectBean) {
        val localPath1 = mViewModel.getCurrentBmpPath()
        if (localPath1.isNullOrEmpty())
            return
        recognizeSelectRequest.launch(
            PPRecognizeSelectAreaActivity.recognizeSelectAreaIntent(
                this,
                selectBean,
                localPath1
            )
        )
    }

    private fun toPPRecognizeCutArea(recognizeSelect: PPRecognizeSelectBean) {
        // An empty or missing current bitmap path aborts without opening the editor.
        val localPath = mViewModel.getCurrentBmpPath()
        if (localPath.isNullOrEmpty()) return

        val list = ArrayList<PPRecognizeSelectBean>()
        // Masks are matched by onlyId, so the one being edited is left out of the context list and
        // not shown twice; a new manual area is left out the same way.
        recognizePageView.getMaskLitData().filter { it.recognizeSelect.onlyId != recognizeSelect.onlyId }
            .forEach { list.add(it.recognizeSelect) }

        recognizeSelectRequest.launch(
            PPRecognizeCutAreaActivity.recognizeEditAreaIntent(
                this,
                list,
                recognizeSelect,
                localPath
            )
        )

    }

    private fun setObserver() {
        mViewModel.recognizeSuccess.observe(this) {
            // A null or empty page_list leaves the current masks untouched.
            if (it.page_list.isNullOrEmpty()) return@observe
            ArrayList<RectF>().apply {
                it.page_list.forEach {
                    it.subject_list.forEach {
                        it.content_list_info.forEach {
                            // pos[0] and pos[2] are taken as opposite corners, so each pos needs
                            // at least three points; for example pos[0]=(10,20) and
                            // pos[2]=(110,80) give RectF(10,20,110,80).
                            add(RectF((it.pos[0].x).toFloat(), (it.pos[0].y).toFloat(), (it.pos[2].x).toFloat(), (it.pos[2].y).toFloat()))
                        }
                    }
                }
            }.apply {
                // An empty rectangle list does not replace the masks already on the page.
                if (this.size > 0)
                    recognizePageView.setMaskDataFromPoint(this)
            }
        }
        //本地智能框题成功
        lifecycleScope.launchWhenResumed {
            mViewModel.recognizeLocalResult.collect {
                if (it.isNullOrEmpty()) {
                    PPToastUtils.showShort("智能框选结果为空")
                } else {
                    recognizePageView.setMaskDataFromPoint(it)
                }
            }
        }
        mViewModel.recognizeError.observe(this) {
            PPToastUtils.showShort(it)
        }
        // On success the config is used for tracking and the listener callback before
        // releaseConfig is called, then both the edit screen and this one close; an empty list
        // only shows a toast asking the user to add questions.
        mViewModel.bmpResults.observe(this) {
            if (it.isNotEmpty()) {
                PhotoPlus.ppConfig()?.apply {
                    ppBuryData.addActionSubmit(true)
                    ppBuryData.buryAction()
                    listener?.onRecognizeCutComplete(it, extra)
                }
                PhotoPlus.releaseConfig()
                finishTargetActivity(PPImageEditActivity::class.java)
                finish()
            } else {
                PPToastUtils.showShort("请添加题目")
            }
        }
        mViewModel.currentBmp.observe(this) {
            recognizePageView.setImage(it)
        }
        // The progress value is a small protocol: 0 sets max to 120 and shows the bar, 120 hides
        // it, and any other value, such as 60, sets progress, which fills half the bar.
        mViewModel.showHandleProgress.observe(this) {
            when (it) {
                0 -> {
                    findViewById<ProgressBar>(R.id.pb_enhance).max = 120
                    findViewById<LinearLayout>(R.id.progressRoot).visibility = View.VISIBLE
                }
                120 -> {
                    findViewById<LinearLayout>(R.id.progressRoot).visibility = View.GONE
                }
                else -> findViewById<ProgressBar>(R.id.pb_enhance).progress = it
            }
        }
    }

    /**
     * 增强按钮点击
     */
    private fun onEnhanceClick() {
        if (enhanceActionData == null) {
            PPLog.w(TAG, "未配置“增强”功能！")
            return
        }
        enhanceActionData?.apply {
            // When the action cannot be used, its cantDoMsg is shown and the toggle state is left
            // unchanged.
            if (!canDo()) {
                PPToastUtils.showShort(cantDoMsg)
                return
            }
            // The selected state of the button is the toggle; consumeDoNum runs only when turning
            // the feature on, so switching back to the original image costs nothing. Code 1
            // selects enhancement in the view model.
            if (findViewById<TextView>(R.id.tv_enhance).isSelected) {
                findViewById<TextView>(R.id.tv_enhance).isSelected = false
                findViewById<TextView>(R.id.tv_enhance).text = "增强"
                mViewModel.disable(1)
            } else {
                consumeDoNum()
                findViewById<TextView>(R.id.tv_enhance).isSelected = true
                findViewById<TextView>(R.id.tv_enhance).text = "原图"
                mViewModel.enable(1)
            }
        }
    }

    private fun onEraserClick() {
        if (wipeStrokeActionData == null) {
            PPLog.w(TAG, "未配置“消除笔迹”功能！")
            return
        }
        wipeStrokeActionData?.apply {
            if (!canDo()) {
                PPToastUtils.showShort(cantDoMsg)
                return
            }
            // Same toggle pattern as enhancement, with code 2 for handwriting removal.
            if (findViewById<TextView>(R.id.tv_hand_eraser).isSelected) {
                findViewById<TextView>(R.id.tv_hand_eraser).isSelected = false
                findViewById<TextView>(R.id.tv_hand_eraser).text = "消除笔迹"
                mViewModel.disable(2)
            } else {
                consumeDoNum()
                findViewById<TextView>(R.id.tv_hand_eraser).isSelected = true
                findViewById<TextView>(R.id.tv_hand_eraser).text = "还原笔迹"
                mViewModel.enable(2)
            }
        }
    }

    /**
     * 手动框选题目
     */
    private fun manualAddAreaClick() {
        // The new manual area goes straight into the cut-area editor; it only appears on the page
        // if the editor returns a result.
        toPPRecognizeCutArea(recognizePageView.generateManualRecognizeArea())
    }

    /**
     * 智能框题
     */
    private fun autoRecognizeClick(autoView: View) {
        recognizeActionData?.apply {
            if (!canDo()) {
                PPToastUtils.showShort(cantDoMsg)
                return
            }
            // Existing masks trigger a confirmation first, because automatic detection replaces
            // them.
            if (!recognizePageView.getMaskLitData().isNullOrEmpty()) {
                showAutoRecognizeConfirm(autoView, this)
            } else {
                realAutoRecognizeClick(autoView, this)
            }
        } ?: PPLog.w(TAG, "未配置“框题”功能！")
    }

    private fun realAutoRecognizeClick(autoView: View, actionData: PPActionData) {
        // The usage count is consumed before detection starts, and the button is disabled and
        // faded to 0.3 so it cannot be triggered again.
        actionData.consumeDoNum()
        mViewModel.autoRecognize()
        autoView.apply {
            isEnabled = false
            alpha = 0.3f
        }
    }

    /**
     * 使用智能框题确认
     */
    private fun showAutoRecognizeConfirm(autoView: View, actionData: PPActionData) {
        TipDialogHelper.showNoTitleDialog(
            this,
            "使用智能框题将清空手动框题的内容，是否确认清空？",
            "取消",
            "清空并使用",
            object : XHAlertDialog.DialogActionListener {
                override fun onNegativeAction(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onPositiveAction(dialog: Dialog) {
                    dialog.dismiss()
                    // Masks are cleared before detection runs, so the automatic results are not
                    // mixed with the manual ones.
                    recognizePageView.clearMask()
                    realAutoRecognizeClick(autoView, actionData)
                }

                // The report action, like cancel, only dismisses the dialog.
                override fun onReportAction(dialog: Dialog) {
                    dialog.dismiss()
                }
            })
    }
}

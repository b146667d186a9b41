/*
 * Hosts single-question image editing. The caller passes in a bitmap, the view model loads it, and
 * three coroutines tied to the resumed state react to the view model's flows. One flow shows the
 * bitmap, one applies a recognized clip area, and one delivers the clipped result to the
 * configured listener and then closes the screen. The confirm button clips and saves the image,
 * and the retake button reopens the camera after asking for confirmation.
 */
package com.xh.photoplus.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.bean.PPBitmapBinder
import com.xh.photoplus.ext.myViewModels
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.setRippleColor
import com.xh.photoplus.viewmodel.PPSingleQuestionImageEditViewModel
import com.xh.view.TipDialogHelper
import com.xh.view.XHAlertDialog
import kotlinx.android.synthetic.main.pp_act_image_edit_single_question.*
import kotlinx.coroutines.flow.collect

/**
 * description：单题图片编辑界面，支持裁剪
 */
class PPSingleQuestionImageEditActivity : PPAbsBaseActivity() {

    /**
     * Supplies the editBitmap, recognizeLocalResult and bmpClipResult flows and the load and save
     * actions.
     */
    private val mViewModel by myViewModels<PPSingleQuestionImageEditViewModel>()

    companion object {
        fun open(activity: Activity, bitmap: Bitmap) {
            val intent = Intent(activity, PPSingleQuestionImageEditActivity::class.java)
            val bundle = Bundle()
            // Wraps the bitmap in a PPBitmapBinder and stores it in the extras under the
            // pp_bitmap_binder key.
            bundle.putBinder("pp_bitmap_binder", PPBitmapBinder(bitmap))
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.pp_act_image_edit_single_question
    }

    override fun initView() {
        // Runs before the collectors are launched, and those collectors only start once the
        // activity is resumed.
        mViewModel.loadBitmap(this)
        //重新拍摄
        reOpenCameraTv?.apply {
            setRippleColor()
            onClick {
                showReOpenCameraConfirm()
            }
        }
        //确定
        sureTv?.apply {
            setRippleColor()
            onClick {
                editIMG2 ?: return@onClick

                // The bitmap is saved only when doClip returns true; otherwise the tap has no
                // effect.
                if (editIMG2.doClip()) {
                    //保存裁剪后的图片
                    mViewModel.saveBitmap(editIMG2.saveBitmap())
                }
            }
        }
        // launchWhenResumed pauses each collection while the activity is not resumed.
        this.lifecycleScope.launchWhenResumed {
            mViewModel.editBitmap.collect(ImageEditBitmapCollector(activity = this@PPSingleQuestionImageEditActivity))
        }
        this.lifecycleScope.launchWhenResumed {
            mViewModel.recognizeLocalResult.collect(ImageEditClipAreaCollector(activity = this@PPSingleQuestionImageEditActivity))
        }
        this.lifecycleScope.launchWhenResumed {
            mViewModel.bmpClipResult.collect { value ->
                ppConfig.apply {
                    // The listener and extra are read from ppConfig, so they must be used before
                    // releaseConfig runs.
                    listener?.onComplete(value, extra)
                }
                PhotoPlus.releaseConfig()
                finish()
            }
        }
    }

    /**
     * 重新拍摄二次确认
     */
    private fun showReOpenCameraConfirm() {
        TipDialogHelper.showNoTitleDialog(
            this,
            "重拍将清除之前所有编辑内容，是否继续选择重拍？",
            "取消",
            "确定",
            object : XHAlertDialog.DialogActionListener {
                // Cancel and report only close the dialog and keep the current edit.
                override fun onNegativeAction(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onPositiveAction(dialog: Dialog) {
                    dialog.dismiss()
                    // The camera is opened before this activity finishes, and the edits made here
                    // are discarded.
                    PhotoPlus.openCamera(this@PPSingleQuestionImageEditActivity)
                    this@PPSingleQuestionImageEditActivity.finish()
                }

                override fun onReportAction(dialog: Dialog) {
                    dialog.dismiss()
                }
            }
        )
    }
}

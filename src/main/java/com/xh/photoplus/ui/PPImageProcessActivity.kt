/*
 * Shows a single image for editing and returns the edited result to the caller. The companion
 * builds the launch intent with a position and the key pp_image_uri. initView asks PPImageHelper
 * for a bitmap using that key and, only if one comes back, wires the buttons to the editIMG view.
 * Entering clip mode flips the vs_tool switcher to child 1, and cancelling or finishing a clip
 * flips it back to child 0. Completion saves the edited bitmap and finishes with RESULT_OK,
 * echoing the position.
 */
package com.xh.photoplus.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.xh.photoplus.R
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.core.IMGMode
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.helper.PPImageHelper
import com.xh.view.TipDialogHelper
import com.xh.view.ToastUtil
import com.xh.view.XHAlertDialog
import kotlinx.android.synthetic.main.pp_act_image_process.*

import java.io.File

/**
 * 图片处理页面
 */
class PPImageProcessActivity : PPAbsBaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.pp_act_image_process
    }

    override fun initView() {
        // A null bitmap shows a toast and finishes the activity, so no listeners are ever
        // registered.
        var bitmap = PPImageHelper.getBitmap(this, "pp_image_uri")

        if (bitmap != null) {
            initListener()
            editIMG.setImageBitmap(bitmap)
        } else {
            ToastUtil.showShort(this, "缺少图片信息")
            finish()
        }

    }

    private fun initListener() {
        tv_cancel?.onClick {
            onBackPressed()
        }

        tv_rotate?.onClick {
            onRotateClick()
        }

        ib_clip_rotate?.onClick {
            onRotateClick()
        }
        tv_clip?.onClick {
            onModeClick(IMGMode.CLIP)
        }

        tv_clip_reset?.onClick {
            onResetClipClick()
        }

        tv_edit_complete?.onClick {
            // saveIMGBitmap may return null, in which case the result carries only the position.
            onMultipleModeEditComplete(PPImageHelper.saveIMGBitmap(editIMG))
        }
        ib_clip_cancel?.onClick {
            onCancelClipClick()
        }

        ib_clip_done?.onClick {
            onDoneClipClick()
        }
    }

    /**
     * The result is RESULT_OK even when img is null; only the uri extra is omitted then. The
     * position is copied from the launching intent, or is -1 if it was absent.
     */
    private fun onMultipleModeEditComplete(img: String?) {
        val intent = Intent()
        if (img != null) {
            val file = File(img)
            val uri = Uri.fromFile(file)
            intent.putExtra("pp_image_uri", uri)
        }
        intent.putExtra("pp_image_position", getIntent().getIntExtra("pp_image_position", -1))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Back leaves one level at a time: CLIP cancels the clip and restores the main toolbar. Any
     * other active mode is passed to onModeClick, which toggles it to NONE. Only in NONE does the
     * exit dialog appear.
     */
    override fun onBackPressed() {
        if (editIMG.getIMGMode() == IMGMode.CLIP) {
            onCancelClipClick()
        } else if (editIMG.getIMGMode() != IMGMode.NONE) {
            onModeClick(editIMG.getIMGMode())
        } else {
            showBackConfirm()
        }
    }

    fun showBackConfirm() {
        TipDialogHelper.showNoTitleDialog(this, "是否要退出图片编辑？", "取消", "退出", object : XHAlertDialog.DialogActionListener {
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

    /**
     * Clicking the active mode again switches to NONE. Only CLIP changes the toolbar here;
     * returning to child 0 is left to the clip cancel and done handlers.
     */
    fun onModeClick(mode: IMGMode) {
        var mCurrentImgMode = mode
        if (editIMG.getIMGMode() == mCurrentImgMode) {
            // click again
            mCurrentImgMode = IMGMode.NONE
        }

        editIMG.setIMGMode(mCurrentImgMode)

        if (mCurrentImgMode == IMGMode.CLIP) {
            switchToolMode(1)
        }
    }

    private fun switchToolMode(toolModeClip: Int) {
        // Negative indices are ignored; callers pass 0 for the main tools and 1 for clip tools.
        if (toolModeClip < 0) return
        vs_tool.displayedChild = toolModeClip
    }

    fun onCancelClipClick() {
        editIMG.cancelClip()
        switchToolMode(0)
    }

    fun onDoneClipClick() {
        // The toolbar returns to child 0 only when doClip reports true; otherwise the clip tools
        // stay visible.
        if (editIMG.doClip()) {
            switchToolMode(0)
        }
    }

    fun onResetClipClick() {
        editIMG.resetClip()
    }

    fun onRotateClick() {
        editIMG.doRotateCCW()
    }

    companion object {

        @JvmStatic
        fun imageProcessIntent(context: Context, position: Int, photoPath: String): Intent {
            val file = File(photoPath)
            // Converts the path to a file Uri and delegates, so both overloads produce identical
            // extras.
            return imageProcessIntent(context, position, Uri.fromFile(file))
        }

        fun imageProcessIntent(context: Context, position: Int, uri: Uri): Intent {
            val intent = Intent(context, PPImageProcessActivity::class.java)
            // These keys must match the ones read in initView and written in
            // onMultipleModeEditComplete.
            intent.putExtra("pp_image_position", position)
            intent.putExtra("pp_image_uri", uri)
            return intent
        }
    }
}

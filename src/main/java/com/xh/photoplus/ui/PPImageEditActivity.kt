/*
 * Hosts an image editor that shows a view-model-loaded bitmap in an IMGView and applies the
 * actions listed in the PhotoPlus config from a horizontal RecyclerView. Clipping uses two
 * surfaces: rectangular clip runs inside IMGView, free-form clip runs in a separate CropView, and
 * a ViewSwitcher swaps the bottom bar between child 0 (normal actions) and child 1 (clip
 * controls). mEditBitmap holds the current base image and is replaced whenever a clip finishes or
 * starts on an already edited image. Each action tap bumps its own counter and passes it to
 * ppConfig.ppBuryData. Completing saves the edited image and either returns it through setResult
 * or hands it to the configured listener before releasing the config.
 */
package com.xh.photoplus.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xh.photoplus.PPAction
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.adapter.PPActionAdapter
import com.xh.photoplus.base.PPAbsBaseImageEditActivity
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.core.IMGMode
import com.xh.photoplus.core.IMGViewEnhanceListener
import com.xh.photoplus.ext.gone
import com.xh.photoplus.ext.invisible
import com.xh.photoplus.ext.myViewModels
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.showView
import com.xh.photoplus.ext.visible
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.PPToastUtils
import com.xh.photoplus.viewmodel.PPImageEditViewModel
import com.xh.photoplus.widget.CropView
import com.xh.photoplus.widget.IMGView
import com.xh.photoplus.widget.PressEffectTextView
import com.xh.view.TipDialogHelper
import com.xh.view.XHAlertDialog

/**
 * 图片编辑Activity
 *
 */
class PPImageEditActivity : PPAbsBaseImageEditActivity() {

    companion object {
        const val TAG = "PPImageEditActivity"
    }

    /**
     * Base bitmap for clipping; lateinit, first assigned by the editBitmap collector and later
     * replaced only through resetEditBitmap.
     */
    private lateinit var mEditBitmap: Bitmap

    /**
     * Computed once on first access; selects between the setResult path and the listener path on
     * complete and exit.
     */
    private val isEditForResult: Boolean by lazy { PPImageHelper.isEditForResult(this) }
    /**
     * The recognize cut action bypasses the canDo check, while every other action shows cantDoMsg
     * when canDo is false. Enhance and wipe also receive the tapped view so they can toggle its
     * selected state and text.
     */
    private val ppActionAdapter: PPActionAdapter by lazy {
        PPActionAdapter(imageActions) { _, data, view ->
            val action = data.action
            if (action == PPAction.PP_RECOGNIZE_EDU_CUT_ACTION) {
                onRecognizeEduCutClick(data)
            } else if (!data.canDo()) {
                PPToastUtils.showShort(data.cantDoMsg)
            } else when (action) {
                PPAction.PP_CLIP_ACTION -> {
                    onClipClick(data)
                }
                PPAction.PP_ROTATE_ACTION -> {
                    onRotateClick(data)
                }
                PPAction.PP_DOODLE_ACTION -> {
                    onDooDleClick(data)
                }
                PPAction.PP_ENHANCE_ACTION -> {
                    onEnhanceClick(data, view)
                }
                PPAction.PP_WIPE_STROKE_ACTION -> {
                    onEraserClick(data, view)
                }
                else -> {
                    PPLog.w(TAG, "未实现的图片操作！ $action")
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.pp_act_image_edit
    }

    override fun initView() {
        super.initView()
        mViewModel.loadBitmap(this)
        // The collector runs only while the activity is resumed; a null emission shows a toast and
        // finishes the activity.
        lifecycleScope.launchWhenResumed {
            mViewModel.editBitmap.collect {
                if (it == null) {
                    showToast("缺少图片信息")
                    finish()
                    return@collect
                }
                mEditBitmap = it
                val editIMG = findViewById<IMGView>(R.id.editIMG)
                editIMG.setImageBitmap(it)
                editIMG.setPenColor(
                    ContextCompat.getColor(editIMG.context, R.color.color_white)
                )
                // With actions = [clip] the editor enters free-form crop immediately after each
                // bitmap emission, skipping the action list.
                if (imageActions.size == 1) {
                    val single = imageActions.first()
                    if (single.action == PPAction.PP_CLIP_ACTION) {
                        onClipClick(single)
                    }
                }
            }
        }
        // These lateinit views must be assigned before initListener runs, because it registers
        // click handlers on them.
        clipCancel = findViewById(R.id.ib_clip_cancel)
        clipReset = findViewById(R.id.tv_clip_reset)
        clipRotate = findViewById(R.id.tv_clip_rotate)
        clipRec = findViewById(R.id.tv_clip_rec)
        clipAny = findViewById(R.id.tv_clip_any)
        clipDone = findViewById(R.id.ib_clip_done)
        progressRoot = findViewById(R.id.progress_root)
        // The complete button keeps its layout text unless the config supplies one.
        ppConfig.completeTvText?.let {
            findViewById<PressEffectTextView>(R.id.completeTv)
                ?.text = it
        }
        initListener()
        findViewById<RecyclerView>(R.id.actionRv).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.actionRv).adapter = ppActionAdapter
    }

    /**
     * Updates both the field and IMGView's default image, so later resets and free-crop reloads
     * start from the new bitmap.
     */
    private fun resetEditBitmap(bitmap: Bitmap) {
        mEditBitmap = bitmap
        findViewById<IMGView>(R.id.editIMG).resetDef(bitmap)
    }

    /**
     * Re-read from PhotoPlus.ppConfig() on every access and throws IllegalArgumentException when
     * the config or its actions are null; the adapter captures the list once when it is lazily
     * created.
     */
    private val imageActions: List<PPActionData>
        get() = PhotoPlus.ppConfig()?.actions ?: throw IllegalArgumentException("图片没有操作权限！")

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_exit).onClick {
            onBackPressed()
        }
        clipCancel.onClick {
            onClipCancelClick()
        }
        clipReset.onClick {
            onClipResetClick()
        }
        clipRotate.onClick {
            onClipRotateClick()
        }
        // The selected check keeps a repeat tap on the active clip type from resetting the current
        // crop.
        clipRec.onClick {
            if (!it.isSelected) {
                switchClipType(true)
            }
        }
        clipAny.onClick {
            if (!it.isSelected) {
                switchClipType(false)
            }
        }
        clipDone.onClick {
            onClipDoneClick()
        }
        findViewById<ImageButton>(R.id.btn_undo).onClick {
            onUndoClick()
        }
        // In for-result mode the saved uri goes under "pp_image_path" with RESULT_OK even when it
        // is null. Otherwise submit is recorded as true, the listener is called only for a
        // non-null uri, and the config is released. Both paths finish the activity.
        findViewById<PressEffectTextView>(R.id.completeTv)?.onClick {
            val uri = PPImageHelper.saveIMGBitmap(findViewById<IMGView>(R.id.editIMG))
            if (isEditForResult) {
                val data = Intent().also {
                    it.putExtra("pp_image_path", uri)
                }
                setResult(Activity.RESULT_OK, data)
            } else {
                val config = ppConfig
                config.ppBuryData.addActionSubmit(true)
                config.ppBuryData.buryAction()
                uri?.let { config.listener?.onComplete(it, config.extra) }
                PhotoPlus.releaseConfig()
            }
            finish()
        }
        // Progress callbacks are posted through runOnUiThread, so they may arrive on any thread.
        findViewById<IMGView>(R.id.editIMG)?.let {
            it.enhanceListener = object : IMGViewEnhanceListener {
                override fun onStart(max: Int) {
                    findViewById<ProgressBar>(R.id.pb_enhance)?.let { pb ->
                        runOnUiThread {
                            // The ProgressBar max is reassigned only when it differs; progress
                            // always restarts at 0.
                            if (pb.max != max) {
                                pb.max = max
                            }
                            pb.progress = 0
                            progressRoot.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onProgress(current: Int, max: Int) {
                    runOnUiThread {
                        findViewById<ProgressBar>(R.id.pb_enhance)?.progress = current
                    }
                }

                // Syncs the enhance and wipe items with the flags IMGView reports, so the list
                // follows IMGView's state rather than only the tap.
                override fun onEnd(success: Boolean, isEnhance: Boolean, isNowrite: Boolean) {
                    runOnUiThread {
                        progressRoot.visibility = View.GONE
                        ppActionAdapter.notifyItemSelected(
                            PPAction.PP_ENHANCE_ACTION,
                            isEnhance
                        )
                        ppActionAdapter.notifyItemSelected(
                            PPAction.PP_WIPE_STROKE_ACTION,
                            isNowrite
                        )
                    }
                }
            }
        }
    }

    /**
     * The toggle direction comes from the tapped view's selected state. Only switching on
     * increments enhanceBuryNum and consumes a use. Example: tapping on, off, on leaves the
     * counter at 2 with two uses consumed.
     */
    private fun onEnhanceClick(actionData: PPActionData, tv: TextView) {
        val action = actionData.action
        if (tv.isSelected) {
            //取消美化
            tv.isSelected = false
            tv.text = action.norStr
            findViewById<IMGView>(R.id.editIMG)?.updateEnhance(false)
        } else {
            ppConfig.ppBuryData.addActionSideAndCut(++enhanceBuryNum)
            actionData.consumeDoNum()
            tv.isSelected = true
            tv.text = action.selStr
            findViewById<IMGView>(R.id.editIMG)?.updateEnhance(true)
        }
    }

    /**
     * Follows the same toggle rule as enhance, counting and consuming a use only when the eraser
     * is switched on.
     */
    private fun onEraserClick(actionData: PPActionData, tv: TextView) {
        val action = actionData.action
        if (tv.isSelected) {
            //取消消除笔
            tv.isSelected = false
            tv.text = action.norStr
            findViewById<IMGView>(R.id.editIMG)?.updateEraser(false)
        } else {
            ppConfig.ppBuryData.addActionClear(++wipeBuryNum)
            actionData.consumeDoNum()
            tv.isSelected = true
            tv.text = action.selStr
            findViewById<IMGView>(R.id.editIMG)?.updateEraser(true)
        }
    }

    /**
     * Outside DOODLE mode the undo tap does nothing.
     */
    private fun onUndoClick() {
        if (findViewById<IMGView>(R.id.editIMG).getIMGMode() == IMGMode.DOODLE) {
            findViewById<IMGView>(R.id.editIMG).undoDoodle()
        }
    }

    override fun onBackPressed() {
        // In clip mode or on the free-crop page, back leaves the clip instead of asking to exit the
        // editor.
        when (findViewById<IMGView>(R.id.editIMG).getIMGMode()) {
            IMGMode.CLIP -> {
                onClipCancelClick()
            }
            else -> {
                if (findViewById<ViewSwitcher>(R.id.vs_tool).displayedChild == 1) {
                    onClipCancelClick()
                } else {
                    // In normal mode with the normal bar showing, back asks for confirmation
                    // before leaving.
                    showBackConfirm()
                }
            }
        }
    }

    /**
     * The positive button mirrors the complete path, but sets RESULT_CANCELED or records submit as
     * false.
     */
    private fun showBackConfirm() {
        TipDialogHelper.showNoTitleDialog(
            this, "是否要退出图片编辑？", "取消", "退出",
            object : XHAlertDialog.DialogActionListener {
                override fun onNegativeAction(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onPositiveAction(dialog: Dialog) {
                    dialog.dismiss()
                    if (isEditForResult) {
                        setResult(Activity.RESULT_CANCELED, Intent())
                    } else {
                        val ppBuryData = ppConfig.ppBuryData
                        ppBuryData.addActionSubmit(false)
                        ppBuryData.buryAction()
                        PhotoPlus.releaseConfig()
                    }
                    finish()
                }

                override fun onReportAction(dialog: Dialog) {
                    dialog.dismiss()
                }
            }
        )
    }

    /**
     * Set by onClipClick: true when the image was rotated or doodle, enhance or wipe was selected
     * as the clip began, meaning mEditBitmap was replaced by a flattened copy.
     */
    private var isClipBitmapChanged = false

    /**
     * Every tap counts, consumes a use and rotates counter-clockwise once.
     */
    private fun onRotateClick(ppActionData: PPActionData) {
        ppConfig.ppBuryData.addActionRotate(++rotateBuryNum)
        ppActionData.consumeDoNum()
        findViewById<IMGView>(R.id.editIMG).doRotateCCW()
    }

    /**
     * True for rectangular clip inside IMGView, false for free-form crop in CropView; set only by
     * switchClipType.
     */
    private var isClipRec = false

    /**
     * Clears and hides CropView, cancels a pending IMGView clip and shows IMGView again. If the
     * image was flattened at clip start, action states are reset and doodle controls hidden,
     * because those edits are now part of the base bitmap.
     */
    private fun onClipCancelClick() {
        val editCrop = findViewById<CropView>(R.id.editCrop)
        editCrop.setImageBitmap(null)
        editCrop.gone()

        if (findViewById<IMGView>(R.id.editIMG).getIMGMode() == IMGMode.CLIP) {
            findViewById<IMGView>(R.id.editIMG).cancelClip()
        }
        findViewById<IMGView>(R.id.editIMG).visible()
        if (isClipBitmapChanged) {
            ppActionAdapter.resetAllActionState()
            updateDoodleLayout(false)
        }
        switchToolMode(0)
    }

    /**
     * In rectangular mode this re-enters CLIP mode and calls resetClip. In free-crop mode it
     * undoes CropView's scale and rotation, then reloads mEditBitmap.
     */
    private fun onClipResetClick() {
        if (isClipRec) {
            findViewById<IMGView>(R.id.editIMG).setIMGMode(IMGMode.CLIP, false)
            findViewById<IMGView>(R.id.editIMG).resetClip()
        } else {
            findViewById<CropView>(R.id.editCrop).scaleX = 1F
            findViewById<CropView>(R.id.editCrop).scaleY = 1F
            findViewById<CropView>(R.id.editCrop).rotation = 0F
            findViewById<CropView>(R.id.editCrop).setImageToCrop(mEditBitmap)
        }

    }

    /**
     * Routes rotation to whichever surface is active, so a rectangular-mode rotation changes
     * IMGView itself.
     */
    private fun onClipRotateClick() {
        if (isClipRec) {
            findViewById<IMGView>(R.id.editIMG).doRotateCCW()
        } else {
            findViewById<CropView>(R.id.editCrop).rotate()
        }
    }

    private lateinit var clipCancel: TextView
    private lateinit var clipReset: TextView
    private lateinit var clipRotate: TextView
    private lateinit var clipRec: TextView
    private lateinit var clipAny: TextView
    private lateinit var clipDone: TextView
    private lateinit var progressRoot: View

    /**
     * Only one surface is shown; IMGView becomes invisible rather than gone. The trailing reset
     * makes each switch start from a fresh crop.
     */
    private fun switchClipType(isRec: Boolean) {
        isClipRec = isRec
        clipRec.isSelected = isRec
        clipAny.isSelected = !isRec
        val editIMG = findViewById<IMGView>(R.id.editIMG)
        if (isRec) {
            editIMG.visible()
        } else {
            editIMG.invisible()
        }
        findViewById<CropView>(R.id.editCrop).showView(!isRec)
        onClipResetClick()
    }

    /**
     * In rectangular mode a false doClip returns early, leaving the clip bar open. Free crop hides
     * CropView and returns IMGView to NONE. A non-null result becomes the new base and clears
     * action states; a null one just returns to the normal bar.
     */
    private fun onClipDoneClick() {
        val bitmap: Bitmap?
        if (isClipRec) {
            if (!findViewById<IMGView>(R.id.editIMG).doClip()) {
                return
            }
            bitmap = findViewById<IMGView>(R.id.editIMG).saveBitmap()
        } else {
            bitmap = findViewById<CropView>(R.id.editCrop).crop()
            findViewById<CropView>(R.id.editCrop).gone()
            findViewById<IMGView>(R.id.editIMG).visible()
            findViewById<IMGView>(R.id.editIMG).setIMGMode(IMGMode.NONE)
        }
        if (bitmap != null) {
            resetEditBitmap(bitmap)
            ppActionAdapter.resetAllActionState()
            updateDoodleLayout(false)
        }
        switchToolMode(0)
    }

    /**
     * Records the tap and consumes a use, then decides whether IMGView holds edits. Example: a
     * rotation of 90 makes getIMGRotate non-zero, so the edited image is saved into the base
     * before cropping. Clip always opens in free-form mode.
     */
    private fun onClipClick(actionData: PPActionData) {
        ppConfig.ppBuryData.addActionClip(++clipBuryNum)
        actionData.consumeDoNum()
        isClipBitmapChanged = findViewById<IMGView>(R.id.editIMG).getIMGRotate() != 0F
                || ppActionAdapter.isTargetActionSelected(PPAction.PP_DOODLE_ACTION)
                || ppActionAdapter.isTargetActionSelected(PPAction.PP_ENHANCE_ACTION)
                || ppActionAdapter.isTargetActionSelected(PPAction.PP_WIPE_STROKE_ACTION)
        if (isClipBitmapChanged) {
            /** 拟制原图改变 */
            resetEditBitmap(findViewById<IMGView>(R.id.editIMG).saveBitmap())
            PPLog.w(TAG, "裁剪时原图Bitmap发生了变化！")
        }
        /** 切换到裁剪 */
        switchToolMode(1)
        switchClipType(false)
    }

    /**
     * Tapping while in DOODLE mode switches to NONE without counting; otherwise it counts,
     * consumes a use and enters DOODLE.
     */
    private fun onDooDleClick(actionData: PPActionData) {
        val imgMode =
            if (findViewById<IMGView>(R.id.editIMG).getIMGMode() == IMGMode.DOODLE) IMGMode.NONE
            else {
                ppConfig.ppBuryData.addActionDoodle(++doodleBuryNum)
                actionData.consumeDoNum()
                IMGMode.DOODLE
            }
        findViewById<IMGView>(R.id.editIMG).setIMGMode(imgMode)
        updateDooDleMode(imgMode == IMGMode.DOODLE)
    }

    /**
     * Keeps the hint, the undo button and the list item's selected state in step.
     */
    private fun updateDooDleMode(isSelected: Boolean) {
        updateDoodleLayout(isSelected)
        ppActionAdapter.notifyItemSelected(PPAction.PP_DOODLE_ACTION, isSelected)
    }

    private fun updateDoodleLayout(isSelected: Boolean) {
        findViewById<TextView>(R.id.tv_eraser_hint).showView(isSelected)
        findViewById<ImageButton>(R.id.btn_undo).showView(isSelected)
    }

    /**
     * 切换底部工具栏：0 为常规操作，1 为裁剪
     */
    private fun switchToolMode(toolModeClip: Int) {
        // Negative values are ignored.
        if (toolModeClip < 0) return
        findViewById<ViewSwitcher>(R.id.vs_tool).displayedChild = toolModeClip
    }

    private val mViewModel: PPImageEditViewModel by myViewModels()

    /**
     * Unlike the other actions, this records the counter without calling consumeDoNum. It saves
     * the current image and opens PPRecognizeCutActivity only when saveIMGBitmap returns non-null.
     */
    private fun onRecognizeEduCutClick(actionData: PPActionData) {
        ppConfig.ppBuryData.addActionEduCut(++eduCutBuryNum)
        val bitmap = PPImageHelper.saveIMGBitmap(findViewById<IMGView>(R.id.editIMG))
        bitmap?.let {
            PPRecognizeCutActivity.open(this, it)
        }
    }

    /**
     * Per-action tap counters, pre-incremented before each record, so the first value passed to
     * ppBuryData is 1.
     */
    private var clipBuryNum = 0
    private var rotateBuryNum = 0
    private var doodleBuryNum = 0
    private var enhanceBuryNum = 0
    private var wipeBuryNum = 0
    private var eduCutBuryNum = 0
}

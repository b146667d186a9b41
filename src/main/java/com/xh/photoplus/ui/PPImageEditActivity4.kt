/*
 * Runs a photo editing screen. A view model loads the bitmap, and a horizontal bar of configured
 * edit actions lets the user change it. Each tap is routed through actionClickListener to a
 * handler. The handler either sets a mode on the IMGView2 editor (clip, doodle, recognize,
 * enhance, eraser) or opens a confirm dialog. Two ViewAnimators switch together between the
 * normal, clip and cover panels. mEditBitmap holds the current base image: free cropping reads it,
 * and resetEdit replaces it after a restore or a finished clip. Enhance and eraser first set a
 * pending flag. The editor's onEnd callback later consumes the use and records the counter.
 */
package com.xh.photoplus.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewAnimator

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
import com.xh.photoplus.dialog.PPRecognizeManualGuideDialog
import com.xh.photoplus.ext.gone
import com.xh.photoplus.ext.invisible
import com.xh.photoplus.ext.myViewModels
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.showView
import com.xh.photoplus.ext.visible
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.PPToastUtils
import com.xh.photoplus.util.SharePreferencesUtil
import com.xh.photoplus.viewmodel.PPImageEditViewModel4
import com.xh.photoplus.widget.CropView
import com.xh.photoplus.widget.IMGView2
import com.xh.photoplus.widget.PressEffectTextView
import com.xh.view.TipDialogHelper
import com.xh.view.XHAlertDialog

/**
 * Keeps per-instance counters and pending flags for usage data. These live only as long as this
 * activity and are never persisted here.
 */
class PPImageEditActivity4 : PPAbsBaseImageEditActivity() {

    companion object {
        val TAG: String = PPImageEditActivity4::class.java.simpleName
        /**
         * These are child indices shared by editTopRootVa and editBottomRootVa.
         * switchEditViewAnimator sets both to the same index, so both layouts must order their
         * children normal, clip, cover.
         */
        const val VA_NOR_INDEX = 0
        const val VA_CLIP_INDEX = 1
        const val VA_COVER_INDEX = 2
    }

    /**
     * Only resetEditBitmap assigns this, when the view model emits or after a restore or clip.
     * onClipResetClick reads it in free-crop mode, and a read before the first assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mEditBitmap: Bitmap
    /**
     * Evaluated on first use, which is the exit confirm. It decides whether exit only sets
     * RESULT_CANCELED, or instead records usage data and releases the config.
     */
    private val isEditForResult by lazy {
        PPImageHelper.isEditForResult(this)
    }

    /**
     * One-click cutting skips the canDo check. Every other action is blocked with a toast when its
     * remaining uses say it cannot run. Enhance, eraser and manual recognize receive the tapped
     * view because they toggle selection from view.isSelected.
     */
    private val actionClickListener: (index: Int, actionData: PPActionData, view: TextView) -> Unit =
        { index, actionData, view ->
            val actionEnum = actionData.action
            if (actionEnum == PPAction.PP_RECOGNIZE_EDU_CUT_ACTION) {
                onRecognizeEduCutClick()
            } else {
                if (!actionData.canDo()) {
                    PPToastUtils.showShort(actionData.cantDoMsg)
                } else {
                    when (actionEnum) {
                        PPAction.PP_CLIP_ACTION -> onClipClick(actionData)
                        PPAction.PP_DOODLE_ACTION,
                        PPAction.PP_COVER_ACTION -> onDoodleClick(actionData)
                        PPAction.PP_ENHANCE_ACTION -> onEnhanceClick(index, view)
                        PPAction.PP_ROTATE_ACTION -> onRotateClick(actionData)
                        PPAction.PP_WIPE_STROKE_ACTION -> onEraserClick(index, view)
                        PPAction.PP_RESTORE_ACTION -> onRestoreClick()
                        PPAction.PP_RECOGNIZE_MANUAL_ACTION -> onRecognizeManualClick(
                                index,
                                actionData,
                                view
                        )
                        PPAction.PP_RECOGNIZE_AUTO_ACTION -> onRecognizeAutoClick(
                                actionData,
                                view
                        )
                        PPAction.PP_RECOGNIZE_CLEAR_ACTION -> onRecognizeClearClick()
                        else -> {
                            // Actions with no branch here are only logged, so the tap has no
                            // visible effect.
                            PPLog.w(TAG, "未实现的图片操作！ $actionEnum")
                        }
                    }
                }
            }
        }

    /**
     * Records the tap with the incremented counter and saves the editor's current bitmap through
     * PPImageHelper. The cut screen opens only when that save returns non-null, but this activity
     * finishes in both cases.
     */
    private fun onRecognizeEduCutClick() {
        //一键拆题点击
        ppConfig.ppBuryData.addActionEduCut(++eduCutBuryNum)
        PPImageHelper.saveBitmap(findViewById<IMGView2>(R.id.editIMG).saveBitmap())?.run {
            PPRecognizeCutActivity4.open(
                    this@PPImageEditActivity4,
                    this
            )
        }
        finish()
    }

    /**
     * Built on first access, which happens in initView. An empty or missing config makes
     * getImageActions throw at that point.
     */
    private val ppActionAdapter: PPActionAdapter by lazy {
        PPActionAdapter(
                getImageActions(),
                actionClickListener
        )
    }

    private val mViewModel4 by myViewModels<PPImageEditViewModel4>()

    override fun getLayoutResId(): Int {
        return R.layout.pp_act_image_edit4
    }

    /**
     * loadBitmap is started before the collectors. Each launchWhenResumed block runs only while
     * the activity is resumed and suspends otherwise. Every editBitmap emission replaces the image
     * through resetEditBitmap, and null emissions are skipped. Unlike resetEdit, this path leaves
     * action selection states untouched.
     */
    override fun initView() {
        super.initView()
        mViewModel4.loadBitmap(this)
        // The re-shoot button is shown only when the config enables it.
        findViewById<PressEffectTextView>(R.id.reOpenCameraTv)?.showView(ppConfig.isShowReOpenCamera)
        // The complete button keeps its layout text unless the config supplies a non-null
        // replacement.
        ppConfig.completeTvText?.let { findViewById<PressEffectTextView>(R.id.completeTv)?.text = it }
        findViewById<RecyclerView>(R.id.actionRv).layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.actionRv).adapter = ppActionAdapter
        initListener()
        initShowRecognizeManualGuide()
        lifecycleScope.launchWhenResumed {
            showProgress("图片加载中...")
            mViewModel4.editBitmap
                    .collect { resetEditBitmap(it ?: return@collect) }
        }
        lifecycleScope.launchWhenResumed {
            mViewModel4.bmpEditResult
                    .collect { PPToastUtils.showShort(it) }
        }
        lifecycleScope.launchWhenResumed {
            mViewModel4.recognizeSuccess
                    .collect { }
        }
        lifecycleScope.launchWhenResumed {
            mViewModel4.recognizeError
                    .collect { PPToastUtils.showShort(it) }
        }
        lifecycleScope.launchWhenResumed {
            mViewModel4.bmpRecognizeResults
                    .collect { }
        }
    }

    /**
     * The guide dialog appears only when manual recognize is among the available actions and the
     * stored flag is still false. Nothing here writes that flag, and the dialog callback is empty.
     */
    private fun initShowRecognizeManualGuide() {
        getImageActions()
            .firstOrNull { it.action == PPAction.PP_RECOGNIZE_MANUAL_ACTION }
            ?.run {
                if (!SharePreferencesUtil.get(
                                "pp_recognize_manual_guide_key",
                                false
                        )
                ) {
                    PPRecognizeManualGuideDialog(
                            this@PPImageEditActivity4
                    ) { }.show()
                }
            }
    }

    /**
     * Used wherever the whole image is replaced (restore, clip done). Clearing every action's
     * selection keeps the bar from showing effects that the new bitmap no longer carries.
     */
    private fun resetEdit(bitmap: Bitmap) {
        resetEditBitmap(bitmap)
        ppActionAdapter.resetAllActionState()
    }

    /**
     * Both the cached base bitmap and the editor view are updated, so free cropping and the editor
     * stay in step.
     */
    private fun resetEditBitmap(bitmap: Bitmap) {
        mEditBitmap = bitmap
        findViewById<IMGView2>(R.id.editIMG).reset2Bitmap(bitmap)
    }

    /**
     * 获取可用的图片操作（过滤掉 code 为 32 的操作）
     */
    private fun getImageActions(): List<PPActionData> {
        // Each call filters a fresh copy of the configured list; the adapter and the guide check
        // both call it. A null config or null action list throws IllegalArgumentException instead
        // of returning an empty list.
        val actions = PhotoPlus.ppConfig()?.actions
        if (actions != null) {
            return actions.filter {
                it.action != PPAction.getPPAction(32)
            }
        }
        throw IllegalArgumentException("图片没有操作权限！")
    }

    /**
     * Most lookups use safe calls, so a layout without a given button just skips its listener.
     * iv_exit and the progress root are assumed to exist.
     */
    private fun initListener() {
        findViewById<ImageView>(R.id.iv_exit).onClick {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.clipCancelIv)?.onClick {
            onClipCancelClick()
        }
        findViewById<TextView>(R.id.clipResetTv)?.onClick {
            onClipResetClick()
        }
        findViewById<TextView>(R.id.clipRotateTv)?.onClick {
            onClipRotateClick()
        }
        findViewById<TextView>(R.id.clipRecTv)?.onClick {
            // The tap is ignored when this tab is already selected, so the crop state is not reset
            // for nothing.
            if (!it.isSelected) {
                switchClipType(true)
            }
        }
        findViewById<TextView>(R.id.clipAnyTv)?.onClick {
            if (!it.isSelected) {
                switchClipType(false)
            }
        }
        findViewById<ImageView>(R.id.clipSureIv)?.onClick {
            onClipDoneClick()
        }
        findViewById<ImageView>(R.id.coverCancelIv)?.onClick {
            // The discard confirm appears only when the current doodle session has strokes;
            // otherwise cancel happens at once.
            if (findViewById<IMGView2>(R.id.editIMG).isCurDoodleNotEmpty()) {
                showCancelCoverConfirm()
            } else {
                cancelCover()
            }
        }
        findViewById<ImageView>(R.id.coverSureIv)?.onClick {
            saveCover()
        }
        findViewById<TextView>(R.id.coverUndoTv)?.onClick {
            // Undo works only in doodle mode. The undo button is then refreshed so it greys out
            // once the session is empty.
            findViewById<IMGView2>(R.id.editIMG).run {
                if (isDoodleMode()) {
                    undoCurDoodle()
                    updateCoverUndoEnable()
                }
            }
        }
        findViewById<PressEffectTextView>(R.id.reOpenCameraTv)?.onClick {
            showReOpenCameraConfirm()
        }
        findViewById<PressEffectTextView>(R.id.completeTv)?.onClick {
            //一键拆题点击
            onRecognizeEduCutClick()
        }
        findViewById<IMGView2>(R.id.editIMG)?.setEnhanceListener(object : IMGViewEnhanceListener {
            // All three callbacks move UI work onto the main thread with runOnUiThread, so the
            // editor may call them from a worker thread.
            override fun onStart(max: Int) {
                findViewById<ProgressBar>(R.id.progressPb)?.let {
                    runOnUiThread {
                        // max is written only when it changed, and progress restarts at 0 for each
                        // run.
                        if (it.max != max) {
                            it.max = max
                        }
                        it.progress = 0
                        findViewById<LinearLayout>(R.id.progressRoot).visibility = View.VISIBLE
                    }
                }
            }

            override fun onProgress(progress: Int, max: Int) {
                runOnUiThread {
                    findViewById<ProgressBar>(R.id.progressPb)?.progress = progress
                }
            }

            override fun onEnd(success: Boolean, isEnhance: Boolean, isNowrite: Boolean) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.progressRoot).visibility = View.GONE
                    // The two flags are independent. A true flag consumes one use and bumps its
                    // own counter only for the action just switched on. Selection below mirrors
                    // the flags, so a false flag deselects that action.
                    if (isEnhance && isEnhancePending) {
                        ppConfig.ppBuryData.addActionSideAndCut(++enhanceBuryNum)
                        ppActionAdapter.getPPActionData(PPAction.PP_ENHANCE_ACTION)?.consumeDoNum()
                    }
                    if (isNowrite && isWipePending) {
                        ppConfig.ppBuryData.addActionClear(++wipeBuryNum)
                        ppActionAdapter.getPPActionData(PPAction.PP_WIPE_STROKE_ACTION)?.consumeDoNum()
                    }
                    // Both flags are cleared after every end event, whatever its outcome. For
                    // example, after tapping enhance on, the first onEnd(isEnhance = true)
                    // consumes one use and sends counter 1. A later end event caused by the
                    // eraser, still reporting isEnhance = true, consumes nothing more for enhance.
                    isEnhancePending = false
                    isWipePending = false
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
        })
    }

    /**
     * Only switches to NONE when another mode is active, which avoids a redundant mode change.
     */
    private fun resetIMGMode() {
        findViewById<IMGView2>(R.id.editIMG)?.run {
            if (imgMode != IMGMode.NONE) {
                setIMGMode(IMGMode.NONE, false)
            }
        }
    }

    private fun notifyActionRecognizeManualUnSelected() {
        ppActionAdapter.notifyItemSelected(PPAction.PP_RECOGNIZE_MANUAL_ACTION, false)
    }

    /**
     * The new state comes from the view before the adapter updates it. For example, an unselected
     * view gives newSelected = true, which is passed to notifyItemChanged as the payload and
     * returned to the caller.
     */
    private fun notifyActionSelected(index: Int, view: View): Boolean {
        val newSelected = !view.isSelected
        ppActionAdapter.notifyItemChanged(index, newSelected)
        return newSelected
    }

    private fun onRestoreClick() {
        TipDialogHelper.showNoTitleDialog(this,
                "还原将清除之前所有编辑内容，是否继续还原？",
                "取消",
                "确定", object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                dialog.dismiss()
            }

            // When the view model has no source bitmap, the dialog closes and nothing else
            // happens. Otherwise the manual clip state is reset before the bitmap and all action
            // states are replaced.
            override fun onPositiveAction(dialog: Dialog) {
                dialog.dismiss()
                mViewModel4.getSrcBitmap()
                        ?.let { srcBitmap ->
                            findViewById<IMGView2>(R.id.editIMG)
                                    ?.resetClipManual()
                            resetEdit(srcBitmap)
                        }
            }

            override fun onReportAction(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    /**
     * A use is consumed only when toggling on, which puts the editor into manual clip. Toggling
     * off returns the editor to NONE.
     */
    private fun onRecognizeManualClick(index: Int, actionData: PPActionData, view: TextView) {
        if (notifyActionSelected(index, view)) {
            actionData.consumeDoNum()
            findViewById<IMGView2>(R.id.editIMG)?.reset2ClipManual()
        } else {
            findViewById<IMGView2>(R.id.editIMG)?.setIMGMode(IMGMode.NONE)
        }
    }

    /**
     * Existing recognition regions would be wiped, so the user must confirm first.
     */
    private fun onRecognizeAutoClick(actionData: PPActionData, view: TextView) {
        if (findViewById<IMGView2>(R.id.editIMG).recognizeList.isNotEmpty()) {
            //有选区，弹框提醒
            showAutoRecognizeConfirm(actionData, view)
        } else {
            realAutoRecognizeClick(actionData, view)
        }
    }

    /**
     * Deselects manual recognize and leaves any mode before the regions are removed, so the editor
     * is not left in a clip state with nothing to edit.
     */
    private fun onRecognizeClearClick() {
        notifyActionRecognizeManualUnSelected()
        resetIMGMode()
        findViewById<IMGView2>(R.id.editIMG).clearRecognize()
    }

    /**
     * The use is not consumed here. The pending flag lets the enhance listener's onEnd consume it
     * once the editor reports enhance as applied.
     */
    private fun onEnhanceClick(index: Int, view: TextView) {
        notifyActionRecognizeManualUnSelected()
        val newEnhance = notifyActionSelected(index, view)
        isEnhancePending = newEnhance
        resetIMGMode()
        findViewById<IMGView2>(R.id.editIMG)?.updateEnhance(newEnhance)
    }

    /**
     * Same flow as enhance, using the eraser flag and updateEraser.
     */
    private fun onEraserClick(index: Int, view: TextView) {
        notifyActionRecognizeManualUnSelected()
        val newEraser = notifyActionSelected(index, view)
        isWipePending = newEraser
        resetIMGMode()
        findViewById<IMGView2>(R.id.editIMG)?.updateEraser(newEraser)
    }

    override fun onBackPressed() {
        // In clip mode or on the free-crop page, back leaves clipping instead of asking to exit the
        // editor.
        when (findViewById<IMGView2>(R.id.editIMG).imgMode) {
            IMGMode.CLIP -> {
                onClipCancelClick()
            }
            else -> if (findViewById<ViewAnimator>(R.id.editBottomRootVa).displayedChild == VA_CLIP_INDEX) {
                onClipCancelClick()
            } else {
                showBackConfirm()
            }
        }
    }

    /**
     * The use is consumed and the editor is cleared into manual clip before the bitmap is checked.
     * A null imageBitmap stops before the view model call. On success, manual recognize is shown
     * as selected and the auto button is disabled and dimmed to 0.3 alpha.
     */
    private fun realAutoRecognizeClick(actionData: PPActionData, view: TextView?) {
        actionData.consumeDoNum()
        findViewById<IMGView2>(R.id.editIMG)?.run {
            //开始自动识别
            clearRecognize()
            reset2ClipManual()
        }

        mViewModel4.autoRecognize(findViewById<IMGView2>(R.id.editIMG).imageBitmap ?: return)
        ppActionAdapter.notifyItemSelected(PPAction.PP_RECOGNIZE_MANUAL_ACTION, true)//开始自动识别，手动自动
        view?.isEnabled = false
        view?.alpha = 0.3f
    }

    private fun showAutoRecognizeConfirm(actionData: PPActionData, view: TextView) {
        TipDialogHelper.showNoTitleDialog(this,
                "智能框选将清除已有选区，是否继续？",
                "取消",
                "确定", object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onPositiveAction(dialog: Dialog) {
                dialog.dismiss()
                //开始自动识别
                realAutoRecognizeClick(actionData, view)
            }

            override fun onReportAction(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    /**
     * In result mode only RESULT_CANCELED with an empty Intent is set. Otherwise a cancelled
     * submit is recorded, the usage data is flushed and the global config is released. Both paths
     * finish.
     */
    private fun showBackConfirm() {
        TipDialogHelper.showNoTitleDialog(this,
                "是否要退出图片编辑？",
                "取消",
                "退出", object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onPositiveAction(dialog: Dialog) {
                dialog.dismiss()
                if (isEditForResult) {
                    setResult(Activity.RESULT_CANCELED, Intent())
                } else {
                    //回传是不是取消操作
                    ppConfig.ppBuryData.addActionSubmit(false)
                    //掩埋数据
                    ppConfig.ppBuryData.buryAction()
                    PhotoPlus.releaseConfig()
                }
                finish()
            }

            override fun onReportAction(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Discards the current doodle session. saveCover instead keeps it; both leave doodle mode and
     * return to the normal panel.
     */
    private fun cancelCover() {
        findViewById<IMGView2>(R.id.editIMG)?.run {
            cancelCurDoodle()
            iMGMode = IMGMode.NONE
        }
        switchEditViewAnimator(VA_NOR_INDEX)
    }

    private fun saveCover() {
        findViewById<IMGView2>(R.id.editIMG)?.run {
            saveCurDoodle()
            iMGMode = IMGMode.NONE
        }
        switchEditViewAnimator(VA_NOR_INDEX)
    }

    private fun showCancelCoverConfirm() {
        TipDialogHelper.showNoTitleDialog(this,
                "是否放弃本次遮盖？",
                "取消",
                "放弃", object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onPositiveAction(dialog: Dialog) {
                dialog.dismiss()
                cancelCover()
            }

            override fun onReportAction(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    private fun showReOpenCameraConfirm() {
        TipDialogHelper.showNoTitleDialog(this,
                "重拍将清除之前所有编辑内容，是否继续选择重拍？",
                "取消",
                "确定", object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                dialog.dismiss()
            }

            // The camera is opened before this activity finishes, so the new capture replaces this
            // screen.
            override fun onPositiveAction(dialog: Dialog) {
                dialog.dismiss()
                PhotoPlus.openCamera(this@PPImageEditActivity4)
                finish()
            }

            override fun onReportAction(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Rotation would invalidate the recognition regions, so when regions exist they are cleared
     * only after the user confirms.
     */
    private fun onRotateClick(actionData: PPActionData) {
        if (findViewById<IMGView2>(R.id.editIMG).recognizeList.isNotEmpty()) {
            TipDialogHelper.showNoTitleDialog(this,
                    "旋转将清除所有选区，是否继续选择旋转？",
                    "取消",
                    "确定", object : XHAlertDialog.DialogActionListener {
                override fun onNegativeAction(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onPositiveAction(dialog: Dialog) {
                    dialog.dismiss()
                    findViewById<IMGView2>(R.id.editIMG)?.clearRecognize()
                    doRealRotate(actionData)
                }

                override fun onReportAction(dialog: Dialog) {
                    dialog.dismiss()
                }
            })
        } else {
            doRealRotate(actionData)
        }
    }

    /**
     * Each counter is incremented before it is passed on, so the first recorded use of an action
     * reports 1.
     */
    private var clipBuryNum = 0
    private var rotateBuryNum = 0
    private var wipeBuryNum = 0
    private var enhanceBuryNum = 0
    /**
     * Set by onEnhanceClick or onEraserClick and read then cleared by the enhance listener's
     * onEnd.
     */
    private var isEnhancePending = false
    private var isWipePending = false
    private var doodleBuryNum = 0
    private var eduCutBuryNum = 0

    /**
     * Each call rotates the editor image one step counter-clockwise and consumes one use.
     */
    private fun doRealRotate(actionData: PPActionData) {
        notifyActionRecognizeManualUnSelected()
        ppConfig.ppBuryData.addActionRotate(++rotateBuryNum)
        actionData.consumeDoNum()
        resetIMGMode()
        findViewById<IMGView2>(R.id.editIMG).doRotateCCW()
    }

    /**
     * The crop view's bitmap is released and the view hidden. The editor's clip is cancelled only
     * when it is in CLIP mode, and the editor is shown again. All action states are reset when
     * onClipClick found merged effects.
     */
    private fun onClipCancelClick() {
        findViewById<CropView>(R.id.editCrop).setImageBitmap(null)
        findViewById<CropView>(R.id.editCrop).gone()
        if (findViewById<IMGView2>(R.id.editIMG).imgMode == IMGMode.CLIP) {
            findViewById<IMGView2>(R.id.editIMG).cancelClip()
        }
        findViewById<IMGView2>(R.id.editIMG).visible()
        if (isClipBitmapChanged) {
            ppActionAdapter.resetAllActionState()
        }
        switchEditViewAnimator(VA_NOR_INDEX)
    }

    /**
     * Recognition mode puts the editor back into CLIP and restores its crop frame. Free mode
     * clears the CropView's scale and rotation and reloads mEditBitmap, so any rotation is undone.
     */
    private fun onClipResetClick() {
        if (isClipRec) {
            //复原识别裁剪框
            findViewById<IMGView2>(R.id.editIMG).setIMGMode(IMGMode.CLIP, false)
            findViewById<IMGView2>(R.id.editIMG).resetClip()
        } else {
            findViewById<CropView>(R.id.editCrop).run {
                scaleX = 1f
                scaleY = 1f
                rotation = 0f
                setImageToCrop(mEditBitmap)
            }
        }
    }

    /**
     * Rotates whichever cropper is active: the editor in recognition mode, the CropView in free
     * mode.
     */
    private fun onClipRotateClick() {
        if (isClipRec) {
            findViewById<IMGView2>(R.id.editIMG).doRotateCCW()
        } else {
            findViewById<CropView>(R.id.editCrop).rotate()
        }
    }

    /**
     * When true, cropping uses the editor's recognition frame; when false, it uses the free
     * CropView. isClipBitmapChanged is set by onClipClick and read by onClipCancelClick.
     */
    private var isClipRec: Boolean = false
    private var isClipBitmapChanged: Boolean = false
    /**
     * Exactly one cropper is shown. The editor becomes invisible rather than gone, so it keeps its
     * layout size. The reset at the end starts the newly shown cropper from a clean state.
     */
    private fun switchClipType(isRec: Boolean) {
        isClipRec = isRec
        findViewById<TextView>(R.id.clipRecTv)?.isSelected = isRec
        findViewById<TextView>(R.id.clipAnyTv)?.isSelected = !isRec
        findViewById<IMGView2>(R.id.editIMG).let {
            if (isRec) {
                it.visible()
            } else {
                it.invisible()
            }
        }
        findViewById<CropView>(R.id.editCrop).showView(!isRec)
        onClipResetClick()
    }

    /**
     * In recognition mode a failed doClip returns at once, leaving the clip panel open. In free
     * mode a null crop result leaves the image unchanged, but the normal panel is still restored.
     */
    private fun onClipDoneClick() {
        var clipBitmap: Bitmap? = null
        if (isClipRec) {
            //把缓存的识别裁剪区域生效
            if (!findViewById<IMGView2>(R.id.editIMG).doClip()) {
                return
            }
            clipBitmap = findViewById<IMGView2>(R.id.editIMG).saveBitmap()
        } else {
            clipBitmap = findViewById<CropView>(R.id.editCrop).crop()
            findViewById<CropView>(R.id.editCrop).gone()
            findViewById<IMGView2>(R.id.editIMG).visible()
            findViewById<IMGView2>(R.id.editIMG).setIMGMode(IMGMode.NONE)
        }
        clipBitmap?.let {
            resetEdit(it)
        }
        switchEditViewAnimator(VA_NOR_INDEX)
    }

    /**
     * isClipBitmapChanged is stored before the dialog, so it holds even if the user then cancels.
     * Existing regions take priority in the message over listing merged effects.
     */
    private fun onClipClick(actionData: PPActionData) {
        val hasRecognizeList = findViewById<IMGView2>(R.id.editIMG).recognizeList.isNotEmpty()
        val hasDoodle = findViewById<IMGView2>(R.id.editIMG).isDoodleNotEmpty()
        val hasRotate = findViewById<IMGView2>(R.id.editIMG).imgRotate != 0f
        val hasEnhance = ppActionAdapter.isTargetActionSelected(PPAction.PP_ENHANCE_ACTION)
        val hasEraser = ppActionAdapter.isTargetActionSelected(PPAction.PP_WIPE_STROKE_ACTION)
        isClipBitmapChanged = hasRotate || hasDoodle || hasEnhance || hasEraser
        if (!hasRecognizeList && !isClipBitmapChanged) {
            doSwitch2Clip(actionData)
            return
        }
        val tip = StringBuilder("裁剪将")
        if (hasRecognizeList) {
            tip.append("清除所有选区，")
        } else {
            tip.append("合并")
            if (hasEnhance) {
                tip.append("${PPAction.PP_ENHANCE_ACTION.norStr}、")
            }
            if (hasEraser) {
                tip.append("${PPAction.PP_WIPE_STROKE_ACTION.norStr}、")
            }
            if (hasRotate) {
                tip.append("${PPAction.PP_ROTATE_ACTION.norStr}、")
            }
            if (hasDoodle) {
                tip.append("${PPAction.PP_COVER_ACTION.norStr}、")
            }
            // This branch is reached only when isClipBitmapChanged is true, so at least one
            // separator was appended and removing the last character is always valid.
            tip.deleteCharAt(tip.lastIndex)
            tip.append("效果，")
        }
        tip.append("是否继续选择裁剪？")
        TipDialogHelper.showNoTitleDialog(this,
                tip.toString(),
                "取消",
                "确定", object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onPositiveAction(dialog: Dialog) {
                dialog.dismiss()
                if (hasRecognizeList) {
                    findViewById<IMGView2>(R.id.editIMG)?.clearRecognize()
                }
                doSwitch2Clip(actionData)
            }

            override fun onReportAction(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Clipping always opens in free-crop mode, and the mode switch comes after the panel switch.
     */
    private fun doSwitch2Clip(actionData: PPActionData) {//点击打开裁剪界面
        notifyActionRecognizeManualUnSelected()
        ppConfig.ppBuryData.addActionClip(++clipBuryNum)
        actionData.consumeDoNum()
        switchEditViewAnimator(VA_CLIP_INDEX)
        switchClipType(false)
    }

    /**
     * Doodle and cover share this path. It records usage, consumes a use, enters DOODLE mode and
     * shows the cover panel with undo greyed out until a stroke exists.
     */
    private fun onDoodleClick(actionData: PPActionData) {
        notifyActionRecognizeManualUnSelected()
        ppConfig.ppBuryData.addActionDoodle(++doodleBuryNum)
        actionData.consumeDoNum()
        findViewById<IMGView2>(R.id.editIMG).run {
            iMGMode = IMGMode.DOODLE
        }
        switchEditViewAnimator(VA_COVER_INDEX)
        updateCoverUndoEnable()
    }

    /**
     * The default argument is evaluated on every call, so calling with no argument reflects the
     * editor's current doodle session.
     */
    private fun updateCoverUndoEnable(
            enable: Boolean = findViewById<IMGView2>(R.id.editIMG).isCurDoodleNotEmpty()
    ) {
        findViewById<TextView>(R.id.coverUndoTv)?.apply {
            isEnabled = enable
            alpha = if (enable) 1f else 0.3f
        }
    }

    private fun switchEditViewAnimator(index: Int) {
        // Negative indices are ignored; ViewAnimator would otherwise wrap a negative index to its
        // last child.
        if (index < 0) return
        findViewById<ViewAnimator>(R.id.editTopRootVa).displayedChild = index
        findViewById<ViewAnimator>(R.id.editBottomRootVa).displayedChild = index
    }
}

/*
 * Runs the photo edit screen: a horizontal bar of configured actions, an IMGView2 canvas, and a
 * CropView used for free cropping. Each action tap goes through actionClickListener. It checks
 * canDo(), reports a per-action counter to ppConfig.ppBuryData, consumes one use, and switches
 * IMGView2 modes or dialogs. The view model loads and produces bitmaps, and its flows are
 * collected while resumed. The top and bottom ViewAnimators always move together between the
 * normal, clip and cover pages. mEditBitmap is the committed base image: clip, restore and crop
 * reset all start from it.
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
import com.xh.photoplus.viewmodel.PPImageEditViewModel2
import com.xh.photoplus.widget.CropView
import com.xh.photoplus.widget.IMGView2
import com.xh.photoplus.widget.PressEffectTextView
import com.xh.view.TipDialogHelper
import com.xh.view.XHAlertDialog

class PPImageEditActivity2 : PPAbsBaseImageEditActivity() {
    /**
     * Each *BuryNum is incremented just before it is reported, so the first clip reports 1 and the
     * second reports 2. Nothing in this class resets these counters.
     */
    private var clipBuryNum = 0
    private var doodleBuryNum = 0
    private var eduCutBuryNum = 0
    private var enhanceBuryNum = 0
    /**
     * True while the rectangle clip through IMGView2 is active, false for the free crop through
     * CropView. switchClipType sets it, and the reset, rotate and done handlers branch on it.
     */
    private var isClipRec: Boolean = false
    /**
     * Set by onClipClick when rotation, doodle, enhance or wipe effects are present.
     * onClipCancelClick reads it to clear all action selections, because those effects were merged
     * into mEditBitmap before clipping.
     */
    internal var isClipBitmapChanged = false
    private var rotateBuryNum = 0
    private var wipeBuryNum = 0
    /**
     * Set from the new toggle state when enhance or wipe is tapped, and read in the enhance
     * listener's onEnd. A use is counted and consumed only when processing ends after the user
     * turned the effect on. onEnd clears both flags.
     */
    private var isEnhancePending = false
    private var isWipePending = false

    /**
     * Computed once from this activity on first access.
     */
    internal val isEditForResult by lazy { PPImageHelper.isEditForResult(this) }

    /**
     * Read from the PhotoPlus config on every access. It throws IllegalArgumentException when the
     * config or its action list is null, so adapter creation and the guide check fail fast without
     * a config.
     */
    internal val imageActions: List<PPActionData>
        get() = PhotoPlus.ppConfig()?.actions
            ?: throw IllegalArgumentException("图片没有操作权限！")

    /**
     * Click dispatcher handed to the adapter. The edu cut action bypasses the canDo() check
     * entirely. Every other action runs only when canDo() is true and otherwise shows cantDoMsg.
     * position and tv are passed to the toggling handlers so they can flip the item's selection.
     */
    private val actionClickListener: (Int,PPActionData,TextView) -> Unit = { position, actionData, tv ->
        val action = actionData.action
        if (action == PPAction.PP_RECOGNIZE_EDU_CUT_ACTION) {
            onRecognizeEduCutClick()
        } else if (actionData.canDo()) {
            when (action) {
                PPAction.PP_CLIP_ACTION -> onClipClick(actionData)
                // Doodle and cover share one handler and therefore the same cover page and doodle
                // counter.
                PPAction.PP_DOODLE_ACTION , PPAction.PP_COVER_ACTION -> onDoodleClick(actionData)
                PPAction.PP_ENHANCE_ACTION -> onEnhanceClick(position, tv)
                PPAction.PP_ROTATE_ACTION -> onRotateClick(actionData)
                PPAction.PP_WIPE_STROKE_ACTION -> onEraserClick(position, tv)
                PPAction.PP_RESTORE_ACTION -> onRestoreClick()
                PPAction.PP_RECOGNIZE_MANUAL_ACTION -> onRecognizeManualClick(position, actionData, tv)
                PPAction.PP_RECOGNIZE_AUTO_ACTION -> onRecognizeAutoClick(actionData, tv)
                PPAction.PP_RECOGNIZE_CLEAR_ACTION -> onRecognizeClearClick()
                else -> PPLog.w(
                    TAG
                    , "未实现的图片操作！ $action"
                )
            }
        } else {
            PPToastUtils.showShort(actionData.cantDoMsg)
        }
    }

    /**
     * Lazy, so imageActions, which may throw, is first read when initView attaches the adapter.
     */
    private val ppActionAdapter by lazy { PPActionAdapter(imageActions, actionClickListener)}

    private val mViewModel2 by myViewModels<PPImageEditViewModel2>()

    /**
     * Assigned only through resetEditBitmap. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mEditBitmap: Bitmap

    private fun onRecognizeEduCutClick() {
        // The counter is reported before saving, so it still increases when saveBitmap returns
        // null and no screen opens.
        ppConfig.ppBuryData.addActionEduCut(++eduCutBuryNum)
        PPImageHelper.saveBitmap(findViewById<IMGView2>(R.id.editIMG2).saveBitmap())?.let {
            PPRecognizeCutActivity.open(this, it)
        }
    }

    override fun getLayoutResId(): Int = R.layout.pp_act_image_edit2

    override fun initView() {
        super.initView()
        // Loading starts before the collectors below are launched; the loaded bitmap arrives
        // through the editBitmap flow.
        mViewModel2.loadBitmap(this)
        //拍照重拍
        findViewById<PressEffectTextView>(R.id.reOpenCameraTv)?.showView(ppConfig.isShowReOpenCamera)
        // 完成按钮文字
        ppConfig.completeTvText?.let { text ->
            findViewById<PressEffectTextView>(R.id.completeTv)?.let { tv ->
                tv.text = text
            }
        }
        // app actions
        findViewById<RecyclerView>(R.id.actionRv).layoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL, false
            )
        // First touch of ppActionAdapter, which builds it from imageActions.
        findViewById<RecyclerView>(R.id.actionRv).adapter = ppActionAdapter
        initListener()

        //初始化显示手动识别指示图
        initShowRecognizeManualGuide()

        // Each flow gets its own coroutine, which runs only while the activity is resumed and
        // suspends otherwise. The loading text is shown right before editBitmap collection begins.
        lifecycleScope.launchWhenResumed {
            showProgress("图片加载中...")
            mViewModel2.editBitmap.collect(this@PPImageEditActivity2.editBitmapCollector())
        }

        lifecycleScope.launchWhenResumed {
            mViewModel2.bmpEditResult.collect(this@PPImageEditActivity2.bmpEditResultCollector())
        }

        lifecycleScope.launchWhenResumed {
            mViewModel2.recognizeSuccess.collect(this@PPImageEditActivity2.recognizeSuccessCollector())
        }

        lifecycleScope.launchWhenResumed {
            mViewModel2.recognizeLocalResult.collect(this@PPImageEditActivity2.recognizeLocalResultCollector())
        }

        lifecycleScope.launchWhenResumed {
            mViewModel2.recognizeError.collect(this@PPImageEditActivity2.recognizeErrorCollector())
        }

        lifecycleScope.launchWhenResumed {
            mViewModel2.bmpRecognizeResults.collect(
                this@PPImageEditActivity2.bmpRecognizeResultsCollector()
            )
        }
    }

    /**
     * Shows the manual-recognize guide only when that action is configured and the preference flag
     * is still false. The flag is written only from the dialog's callback, so the guide reappears
     * until that callback runs.
     */
    private fun initShowRecognizeManualGuide(){
        var actionData:PPActionData? = null
        imageActions.forEach {
            if (it.action == PPAction.PP_RECOGNIZE_MANUAL_ACTION){
                actionData = it
                // return@forEach only skips to the next element, so the loop continues and the
                // last matching entry is kept.
                return@forEach
            }
        }
        if (actionData != null){
            val hasShow = SharePreferencesUtil.get("pp_recognize_manual_guide_key",false)
            if (!hasShow){
                PPRecognizeManualGuideDialog(this) {
                    SharePreferencesUtil.put("pp_recognize_manual_guide_key", true)
                }.show()
            }
        }
    }

    /**
     * Unlike resetEditBitmap, this also clears every action's state. Clip done and restore use it,
     * because the new bitmap replaces all earlier effects.
     */
    private fun resetEdit(p: Bitmap) {
        resetEditBitmap(p)
        ppActionAdapter.resetAllActionState()
    }

    /**
     * Updates the base bitmap and redraws the canvas from it, but keeps the action selections. The
     * clip confirm relies on this before the clip page opens.
     */
    internal fun resetEditBitmap(p: Bitmap) {
        mEditBitmap = p
        findViewById<IMGView2>(R.id.editIMG2).reset2Bitmap(mEditBitmap)
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_exit).onClick { onBackPressed() }
        findViewById<ImageView>(R.id.clipCancelIv)?.onClick { onClipCancelClick() }
        findViewById<TextView>(R.id.clipResetTv)?.onClick { onClipResetClick() }
        findViewById<TextView>(R.id.clipRotateTv)?.onClick { onClipRotateClick() }
        // Tapping the already selected tab does nothing. Without this check, switchClipType would
        // call onClipResetClick and discard the current crop.
        findViewById<TextView>(R.id.clipRecTv)?.onClick { if (!it.isSelected) switchClipType(true) }
        findViewById<TextView>(R.id.clipAnyTv)?.onClick { if (!it.isSelected) switchClipType(false) }
        findViewById<ImageView>(R.id.clipSureIv)?.onClick { onClipDoneClick() }
        findViewById<ImageView>(R.id.coverCancelIv)?.onClick {
            // Asks for confirmation only when the current doodle session has strokes; an empty
            // session is cancelled directly.
            if (findViewById<IMGView2>(R.id.editIMG2).isCurDoodleNotEmpty)
                showCancelCoverConfirm()
            else cancelCover()
        }
        findViewById<ImageView>(R.id.coverSureIv)?.onClick { saveCover() }
        findViewById<TextView>(R.id.coverUndoTv)?.onClick {
            // Undo applies only in doodle mode, and the undo button's enabled state is then
            // refreshed from the remaining strokes.
            if (findViewById<IMGView2>(R.id.editIMG2).isDoodleMode) {
                findViewById<IMGView2>(R.id.editIMG2).undoCurDoodle()
                updateCoverUndoEnable()
            }
        }
        findViewById<PressEffectTextView>(R.id.reOpenCameraTv)?.onClick { showReOpenCameraConfirm() }
        findViewById<PressEffectTextView>(R.id.completeTv)?.onClick {
            val rl = findViewById<IMGView2>(R.id.editIMG2).recognizeResultList
            // With recognition results, the manual clip bitmap and the list go to generateResults.
            // Otherwise the whole rendered bitmap is saved. Either outcome comes back through the
            // view model flows.
            if (rl.isNotEmpty()) {
                mViewModel2.generateResults(
                    findViewById<IMGView2>(R.id.editIMG2).saveClipManualBitmap(), rl
                )
            } else {
                mViewModel2.saveEditBitmap(findViewById<IMGView2>(R.id.editIMG2).saveBitmap())
            }
        }

        // Each callback does its UI work inside runOnUiThread, so the bar updates correctly
        // whichever thread reports progress.
        findViewById<IMGView2>(R.id.editIMG2)?.setEnhanceListener(object :
            IMGViewEnhanceListener{
            override fun onStart(max: Int) {
                findViewById<ProgressBar>(R.id.progressPb)?.let {
                    runOnUiThread {
                        // The max is set only when it differs, and progress restarts at 0 before
                        // the bar becomes visible.
                        if (it.max != max) {
                            it.max = max
                        }
                        it.progress = 0
                        findViewById<LinearLayout>(R.id.progressRoot).visibility = View.VISIBLE
                    }
                }
            }

            override fun onProgress(current: Int, max: Int) {
                runOnUiThread {
                    findViewById<ProgressBar>(R.id.progressPb)?.progress = current
                }
            }

            // Example: the user turns enhance on, so isEnhancePending is true. onEnd(isEnhance =
            // true) then increments enhanceBuryNum and consumes one enhance use. Turning it off
            // sets pending to false, so onEnd only syncs the selection. Both items' selections
            // follow the flags the view reports.
            override fun onEnd(success: Boolean, isEnhance: Boolean, isNowrite: Boolean) {
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.progressRoot).visibility = View.GONE
                    if (isEnhance && isEnhancePending) {
                        ppConfig.ppBuryData.addActionSideAndCut(++enhanceBuryNum)
                        ppActionAdapter.getPPActionData(PPAction.PP_ENHANCE_ACTION)
                            ?.consumeDoNum()
                    }
                    if (isNowrite && isWipePending) {
                        ppConfig.ppBuryData.addActionClear(++wipeBuryNum)
                        ppActionAdapter.getPPActionData(PPAction.PP_WIPE_STROKE_ACTION)
                            ?.consumeDoNum()
                    }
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
     * Leaves any active mode; the call is skipped when the view is already in NONE.
     */
    private fun resetIMGMode() {
        findViewById<IMGView2>(R.id.editIMG2)?.run {
            if (imgMode != IMGMode.NONE) {
                setIMGMode(IMGMode.NONE, false)
            }
        }
    }

    private fun notifyActionRecognizeManualUnSelected() {
        ppActionAdapter.notifyItemSelected(PPAction.PP_RECOGNIZE_MANUAL_ACTION, false)
    }

    /**
     * Returns the new selection state, the inverse of tv.isSelected, and sends it as the
     * notifyItemChanged payload; tv.isSelected is not changed here. Example: an unselected item
     * returns true and is notified with true.
     */
    private fun notifyActionSelected(
        position: Int,
        tv: View
    ) = (!tv.isSelected).also { ppActionAdapter.notifyItemChanged(position, it) }

    private fun onRestoreClick() {
        TipDialogHelper.showNoTitleDialog(
            this, "还原将清除之前所有编辑内容，是否继续还原？"
            , "取消", "确定"
            , object : XHAlertDialog.DialogActionListener {
                override fun onNegativeAction(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onPositiveAction(dialog: Dialog) {
                    dialog.dismiss()
                    // If the view model has no source bitmap, confirming does nothing. Otherwise
                    // the manual clip state is cleared before every edit and selection is reset to
                    // the source.
                    mViewModel2.getSrcBitmap()?.let {
                        findViewById<IMGView2>(R.id.editIMG2)?.resetClipManual()
                        resetEdit(it)
                    }
                }

                override fun onReportAction(dialog: Dialog) {
                    dialog.dismiss()
                }

            }
        )
    }

    /**
     * Only turning the action on consumes a use and enters manual clip. Turning it off just
     * returns the canvas to NONE.
     */
    private fun onRecognizeManualClick(position: Int, actionData: PPActionData, tv: TextView) {
        if (notifyActionSelected(position, tv)) {
            actionData.consumeDoNum()
            findViewById<IMGView2>(R.id.editIMG2)?.reset2ClipManual()
        } else {
            findViewById<IMGView2>(R.id.editIMG2)?.setIMGMode(IMGMode.NONE)
        }
    }

    private fun onRecognizeAutoClick(actionData: PPActionData, tv: TextView) {
        // Existing selections would be cleared by auto recognition, so the user is asked first;
        // otherwise it runs directly.
        if (findViewById<IMGView2>(R.id.editIMG2).recognizeList.isNotEmpty()) {
            showAutoRecognizeConfirm(actionData, tv)
        } else {
            realAutoRecognizeClick(actionData, tv)
        }
    }

    /**
     * Unselects manual recognition, leaves the current mode and removes all recognitions, without
     * consuming any use.
     */
    private fun onRecognizeClearClick() {
        notifyActionRecognizeManualUnSelected()
        resetIMGMode()
        findViewById<IMGView2>(R.id.editIMG2).clearRecognize()
    }

    /**
     * The mode is reset before the view applies the toggled enhance state. Counting and consuming
     * wait for the listener's onEnd.
     */
    private fun onEnhanceClick(position: Int, tv: TextView) {
        notifyActionRecognizeManualUnSelected()
        val isEnhance = notifyActionSelected(position, tv)
        isEnhancePending = isEnhance
        resetIMGMode()
        findViewById<IMGView2>(R.id.editIMG2)?.updateEnhance(isEnhance)
    }

    /**
     * Same flow as enhance, for the wipe action, with isWipePending read in onEnd.
     */
    private fun onEraserClick(position: Int, tv: TextView) {
        notifyActionRecognizeManualUnSelected()
        val isEraser = notifyActionSelected(position, tv)
        isWipePending = isEraser
        resetIMGMode()
        findViewById<IMGView2>(R.id.editIMG2)?.updateEraser(isEraser)
    }

    override fun onBackPressed() {
        // IMGView2's CLIP mode and the free-form clip page are intercepted, leaving clip instead
        // of asking to exit. Everything else shows the exit confirm.
        when (findViewById<IMGView2>(R.id.editIMG2).imgMode) {
            IMGMode.CLIP -> {
                onClipCancelClick()
                return
            }
            else -> {}
        }
        // The free crop page leaves IMGView2 outside CLIP mode, so the displayed bottom page is
        // checked as well.
        if (findViewById<ViewAnimator>(R.id.editBottomRootVa).displayedChild == VA_CLIP_INDEX) {
            onClipCancelClick()
            return
        }
        showBackConfirm()
    }

    private fun realAutoRecognizeClick(actionData: PPActionData, tv: TextView) {
        // The use is consumed and recognitions are cleared before the null check. If imageBitmap
        // is null, the method returns without starting recognition, selecting manual, or disabling
        // the button.
        actionData.consumeDoNum()
        findViewById<IMGView2>(R.id.editIMG2)?.apply {
            clearRecognize()
            reset2ClipManual()
        }
        mViewModel2.autoRecognize(findViewById<IMGView2>(R.id.editIMG2).imageBitmap ?: return)
        ppActionAdapter.notifyItemSelected(PPAction.PP_RECOGNIZE_MANUAL_ACTION, true)
        // Disables the auto button at 0.3 alpha; nothing in this class enables it again.
        tv.isEnabled = false
        tv.alpha = 0.3f
    }

    private fun showAutoRecognizeConfirm(actionData: PPActionData, tv: TextView) {
        TipDialogHelper.showNoTitleDialog(
            this, "智能框选将清除已有选区，是否继续？"
            , "取消", "确定"
            , object : XHAlertDialog.DialogActionListener {
                override fun onNegativeAction(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onPositiveAction(dialog: Dialog) {
                    dialog.dismiss()
                    realAutoRecognizeClick(actionData, tv)
                }

                override fun onReportAction(dialog: Dialog) {
                    dialog.dismiss()
                }
            }
        )
    }

    private fun showBackConfirm() {
        TipDialogHelper.showNoTitleDialog(
            this, "是否要退出图片编辑？"
            , "取消", "退出"
            , object : XHAlertDialog.DialogActionListener {
                override fun onNegativeAction(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onPositiveAction(dialog: Dialog) {
                    dialog.dismiss()
                    // Callers that asked for a result get RESULT_CANCELED with an empty Intent.
                    // Otherwise a non-submit is reported, bury data is flushed and the global
                    // config is released. Both paths finish.
                    if (isEditForResult) {
                        setResult(Activity.RESULT_CANCELED, Intent())
                    } else {
                        ppConfig.ppBuryData.apply {
                            addActionSubmit(false)
                            buryAction()
                        }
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
     * Discards the current doodle session; saveCover below keeps it. Both leave doodle mode and
     * return to the normal page.
     */
    private fun cancelCover() {
        findViewById<IMGView2>(R.id.editIMG2)?.run {
            cancelCurDoodle()
            iMGMode = IMGMode.NONE
        }
        switchEditViewAnimator(VA_NOR_INDEX)
    }

    private fun saveCover() {
        findViewById<IMGView2>(R.id.editIMG2)?.run {
            saveCurDoodle()
            iMGMode = IMGMode.NONE
        }
        switchEditViewAnimator(VA_NOR_INDEX)
    }

    private fun showCancelCoverConfirm() {
        TipDialogHelper.showNoTitleDialog(
            this, "是否放弃本次遮盖？", "取消", "放弃"
            , object : XHAlertDialog.DialogActionListener {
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

            }
        )
    }

    private fun showReOpenCameraConfirm() {
        TipDialogHelper.showNoTitleDialog(
            this,
            "重拍将清除之前所有编辑内容，是否继续选择重拍？"
            , "取消", "确定"
            , object : XHAlertDialog.DialogActionListener {
                override fun onNegativeAction(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onPositiveAction(dialog: Dialog) {
                    dialog.dismiss()
                    // Opens the camera and closes this screen, dropping all edits.
                    PhotoPlus.openCamera(this@PPImageEditActivity2)
                    finish()
                }

                override fun onReportAction(dialog: Dialog) {
                    dialog.dismiss()
                }
            }
        )
    }

    private fun onRotateClick(ppActionData: PPActionData) {
        // Rotation clears existing selections, so the user confirms first when any exist.
        if (findViewById<IMGView2>(R.id.editIMG2).recognizeList.isNotEmpty()) {
            TipDialogHelper.showNoTitleDialog(
                this,
                "旋转将清除所有选区，是否继续选择旋转？"
                , "取消", "确定"
                , object : XHAlertDialog.DialogActionListener {
                    override fun onNegativeAction(dialog: Dialog) {
                        dialog.dismiss()
                    }

                    override fun onPositiveAction(dialog: Dialog) {
                        dialog.dismiss()
                        findViewById<IMGView2>(R.id.editIMG2)?.clearRecognize()
                        doRealRotate(ppActionData)
                    }

                    override fun onReportAction(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }
            )
        } else {
            doRealRotate(ppActionData)
        }
    }

    /**
     * Each call rotates one counterclockwise step, reports the counter and consumes one use.
     */
    private fun doRealRotate(ppActionData: PPActionData) {
        notifyActionRecognizeManualUnSelected()
        ppConfig.ppBuryData.addActionRotate(++rotateBuryNum)
        ppActionData.consumeDoNum()
        resetIMGMode()
        findViewById<IMGView2>(R.id.editIMG2).doRotateCCW()
    }

    private fun onClipCancelClick() {
        // Clears and hides CropView, cancels IMGView2 clipping only if it is in CLIP mode, and
        // shows IMGView2 again, since the free crop path hides it.
        findViewById<CropView>(R.id.editCrop).setImageBitmap(null)
        findViewById<CropView>(R.id.editCrop).gone()
        if (findViewById<IMGView2>(R.id.editIMG2).imgMode == IMGMode.CLIP) {
            findViewById<IMGView2>(R.id.editIMG2).cancelClip()
        }
        findViewById<IMGView2>(R.id.editIMG2).visible()
        // The canvas already shows the merged bitmap, so the enhance and wipe selections are
        // cleared to match it.
        if (isClipBitmapChanged){
            ppActionAdapter.resetAllActionState()
        }
        switchEditViewAnimator(VA_NOR_INDEX)
    }

    private fun onClipResetClick() {
        // The rectangle path re-enters CLIP mode and resets its frame. The free path restores
        // CropView's scale and rotation and reloads mEditBitmap, so the crop restarts from the
        // committed bitmap.
        if (isClipRec) {
            // IMGView path
            findViewById<IMGView2>(R.id.editIMG2).setIMGMode(IMGMode.CLIP, false)
            findViewById<IMGView2>(R.id.editIMG2).resetClip()
        } else {
            // CropView path: reset zoom, rotation, and image to original edit bitmap
            findViewById<CropView>(R.id.editCrop).scaleX = 1f
            findViewById<CropView>(R.id.editCrop).scaleY = 1f
            findViewById<CropView>(R.id.editCrop).rotation = 0f
            findViewById<CropView>(R.id.editCrop).setImageToCrop(mEditBitmap)
        }
    }

    private fun onClipRotateClick() {
        if (isClipRec) {
            // IMGView path
            findViewById<IMGView2>(R.id.editIMG2).doRotateCCW()
        } else {
            // CropView path: rotate by 90 degrees
            findViewById<CropView>(R.id.editCrop).rotate()
        }
    }

    /**
     * Exactly one of the two views is visible. IMGView2 is made invisible rather than gone. Every
     * switch ends with a reset, so each path starts fresh.
     */
    private fun switchClipType(isRec: Boolean) {
        isClipRec = isRec
        findViewById<TextView>(R.id.clipRecTv)?.isSelected = isRec
        findViewById<TextView>(R.id.clipAnyTv)?.isSelected = !isRec
        val iv = findViewById<IMGView2>(R.id.editIMG2)
        if (isRec) iv.visible() else iv.invisible()
        findViewById<CropView>(R.id.editCrop).showView(!isRec)
        onClipResetClick()
    }

    private fun onClipDoneClick() {
        val bmp = if (isClipRec) {
            // IMGView path
            if (!findViewById<IMGView2>(R.id.editIMG2).doClip()) return
            findViewById<IMGView2>(R.id.editIMG2).saveBitmap()
        } else {
            // CropView path: get the cropped bitmap
            val croppedBmp = findViewById<CropView>(R.id.editCrop).crop()
            // Restore IMGView visibility and clean up CropView state
            findViewById<CropView>(R.id.editCrop).gone()
            findViewById<IMGView2>(R.id.editIMG2).visible()
            findViewById<IMGView2>(R.id.editIMG2).setIMGMode(IMGMode.NONE)
            croppedBmp
        }
        // A null crop result leaves the bitmap untouched, but the screen still returns to the
        // normal page. A non-null result replaces the bitmap and clears all selections.
        bmp?.let { resetEdit(it) }
        switchEditViewAnimator(VA_NOR_INDEX)
    }

    /**
     * Asks before clipping when there are selections to clear or effects to merge, and otherwise
     * goes straight to clipping. With selections present, the message mentions only clearing them.
     */
    internal fun onClipClick(actionData: PPActionData) {
        val isRecHasData = findViewById<IMGView2>(R.id.editIMG2).recognizeList.isNotEmpty()
        val isDoodleHasData = findViewById<IMGView2>(R.id.editIMG2).isDoodleNotEmpty
        val isRotate = findViewById<IMGView2>(R.id.editIMG2).imgRotate != 0f
        val isEnhanceSelected = ppActionAdapter.isTargetActionSelected(PPAction.PP_ENHANCE_ACTION)
        val isWipeSelected = ppActionAdapter.isTargetActionSelected(PPAction.PP_WIPE_STROKE_ACTION)
        // When this is true, at least one effect name is appended below, so deleteCharAt removes
        // that name's trailing separator. Example: enhance selected and rotated gives "裁剪将合并" +
        // enhance + "、" + rotate, then "效果，" and the question.
        isClipBitmapChanged = isRotate || isDoodleHasData || isEnhanceSelected || isWipeSelected
        if (!isRecHasData && !isClipBitmapChanged) {
            doSwitch2Clip(actionData)
            return
        }
        val msg = StringBuilder("裁剪将")
        if (isRecHasData) {
            msg.append("清除所有选区，")
        } else {
            msg.append("合并")
            if (isEnhanceSelected) {
                msg.append(PPAction.PP_ENHANCE_ACTION.norStr).append("、")
            }
            if (isWipeSelected) {
                msg.append(PPAction.PP_WIPE_STROKE_ACTION.norStr).append("、")
            }
            if (isRotate) {
                msg.append(PPAction.PP_ROTATE_ACTION.norStr).append("、")
            }
            if (isDoodleHasData) {
                msg.append(PPAction.PP_COVER_ACTION.norStr).append("、")
            }
            msg.deleteCharAt(msg.lastIndex)
            msg.append("效果，")
        }
        msg.append("是否继续选择裁剪？")
        TipDialogHelper.showNoTitleDialog(
            this, msg.toString()
            , "取消", "确定"
            , object : XHAlertDialog.DialogActionListener {
                override fun onNegativeAction(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onPositiveAction(dialog: Dialog) {
                    dialog.dismiss()
                    if (isRecHasData) {
                        findViewById<IMGView2>(R.id.editIMG2)?.clearRecognize()
                    }
                    // Merge the current edit effects into the bitmap handed to the clipper
                    if (isClipBitmapChanged) {
                        // Bakes the current effects into mEditBitmap, so CropView crops what the
                        // user sees.
                        findViewById<IMGView2>(R.id.editIMG2).saveBitmap()?.let { resetEditBitmap(it) }
                    }
                    doSwitch2Clip(actionData)
                }

                override fun onReportAction(dialog: Dialog) {
                    dialog.dismiss()
                }
            }
        )
    }

    /**
     * Clipping always opens on the free crop tab. switchClipType(false) also loads mEditBitmap
     * into CropView through onClipResetClick.
     */
    internal fun doSwitch2Clip(actionData: PPActionData) {
        notifyActionRecognizeManualUnSelected()
        ppConfig.ppBuryData.addActionClip(++clipBuryNum)
        actionData.consumeDoNum()
        switchEditViewAnimator(VA_CLIP_INDEX)
        switchClipType(false)
    }

    /**
     * Every entry into doodle counts and consumes a use, even if it is later cancelled. The undo
     * button starts disabled when the new session is empty.
     */
    private fun onDoodleClick(actionData: PPActionData) {
        notifyActionRecognizeManualUnSelected()
        ppConfig.ppBuryData.addActionDoodle(++doodleBuryNum)
        actionData.consumeDoNum()
        findViewById<IMGView2>(R.id.editIMG2).setIMGMode(IMGMode.DOODLE)
        switchEditViewAnimator(VA_COVER_INDEX)
        updateCoverUndoEnable()
    }

    /**
     * The default argument is evaluated at each call, so callers without an argument read the
     * current session state.
     */
    internal fun updateCoverUndoEnable(enable: Boolean = findViewById<IMGView2>(R.id.editIMG2).isCurDoodleNotEmpty) {
        findViewById<TextView>(R.id.coverUndoTv)?.let {
            it.isEnabled = enable
            it.alpha = if (enable) 1f else 0.3f
        }
    }

    /**
     * Negative indices are ignored. Top and bottom animators always show the same child index,
     * using the VA_* constants.
     */
    private fun switchEditViewAnimator(index: Int) {
        if (index < 0) return
        findViewById<ViewAnimator>(R.id.editTopRootVa).displayedChild = index
        findViewById<ViewAnimator>(R.id.editBottomRootVa).displayedChild = index
    }

    companion object {
        const val TAG = "PPImageEditActivity2"

        const val VA_NOR_INDEX = 0
        const val VA_CLIP_INDEX = 1
        const val VA_COVER_INDEX = 2
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

}

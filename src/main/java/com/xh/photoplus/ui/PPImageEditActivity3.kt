/*
 * Runs a single-image editor screen. A view model loads the bitmap, and once the activity is
 * resumed, each collected bitmap is placed into an IMGView3 whose progress callbacks drive an
 * overlay and the action list's selected states. A horizontal action list built from
 * PhotoPlus.ppConfig()?.actions routes each tap to the clip, doodle, enhance, rotate, wipe or
 * edu-cut handlers, which record a tap count in the bury data. A ViewSwitcher swaps between the
 * main tools (child 0) and the clip tools (child 1). Completing saves the view's bitmap and either
 * returns its path as an activity result or hands it to the config listener and releases the
 * shared config; confirming exit does the same with a cancel result or an unsubmitted report.
 */
package com.xh.photoplus.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.PPAction
import com.xh.photoplus.PPConst
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.adapter.PPActionAdapter
import com.xh.photoplus.base.PPAbsBaseImageEditActivity
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.core.IMGMode
import com.xh.photoplus.core.IMGProgressListener
import com.xh.photoplus.ext.myViewModels
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.showView
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.PPToastUtils
import com.xh.photoplus.viewmodel.PPImageEditViewModel
import com.xh.photoplus.widget.IMGView3
import com.xh.photoplus.widget.PressEffectTextView
import com.xh.view.TipDialogHelper
import com.xh.view.XHAlertDialog

/**
 * Editing state lives in IMGView3 (R.id.editIMG3), which every handler looks up again with
 * findViewById rather than caching; this class keeps only the current bitmap, the clip shape
 * choice and per-action tap counters.
 */
class PPImageEditActivity3 : PPAbsBaseImageEditActivity() {
    companion object {
        const val TAG = "PPImageEditActivity3"
    }

    /**
     * Read once, on first use. It decides whether completion and exit report through setResult or
     * through the bury data, the config listener and PhotoPlus.releaseConfig.
     */
    private val isEditForResult by lazy {
        // AppMethodBeat.i and AppMethodBeat.o bracket a body with the same id; every early return
        // below calls o first so each pair stays balanced.
        AppMethodBeat.i(109804)
        val isEditForResult = PPImageHelper.isEditForResult(this)
        AppMethodBeat.o(109804)
        isEditForResult
    }

    /**
     * Built lazily from getImageActions, so the first access throws IllegalArgumentException when
     * there is no config or no action list. The click callback receives the position, the item
     * data and the item's TextView. The edu-cut action is handled before the canDo check, so it is
     * counted even when other actions would be refused.
     */
    private val ppActionAdapter by lazy {
        AppMethodBeat.i(109889)
        val ppActionAdapter = PPActionAdapter(getImageActions()) { position, actionData, holder ->
            AppMethodBeat.i(109814)
            when (actionData.action) {
                PPAction.PP_RECOGNIZE_EDU_CUT_ACTION -> onRecognizeEduCutClick(actionData)
                else -> {
                    // Any other action that canDo rejects only shows its cantDoMsg toast; nothing
                    // is counted or consumed.
                    if (!actionData.canDo()) {
                        PPToastUtils.showShort(actionData.cantDoMsg)
                    } else {
                        // Enhance and wipe also get the holder view because they flip its selected
                        // state and label themselves; unknown actions are only logged.
                        when (actionData.action) {
                            PPAction.PP_CLIP_ACTION -> onClipClick(actionData)
                            PPAction.PP_DOODLE_ACTION -> onDooDleClick(actionData)
                            PPAction.PP_ENHANCE_ACTION ->onEnhanceClick(actionData, holder)
                            PPAction.PP_ROTATE_ACTION -> onRotateClick(actionData)
                            PPAction.PP_WIPE_STROKE_ACTION -> onEraserClick(actionData, holder)
                            else -> PPLog.w(TAG, "未实现的图片操作！ ${actionData.action}")
                        }
                    }
                }
            }
            AppMethodBeat.o(109814)
        }
        AppMethodBeat.o(109889)
        ppActionAdapter
    }

    /**
     * loadBitmap(this) fills editBitmap, which initView collects.
     */
    private val mViewModel: PPImageEditViewModel by myViewModels()

    /**
     * Overlay shown while IMGView3 reports bitmap processing; it is assigned in initView and must
     * not be read before that.
     */
    internal lateinit var progressRoot: View

     /**
      * The bitmap being edited: the loaded image at first, then replaced by the cropped result
      * after a clip is confirmed.
      */
     internal var mEditBitmap: Bitmap? = null

    /**
     * Reads the action list from the global PhotoPlus config on every call; a missing config or a
     * null list throws.
     */
    private fun getImageActions(): List<PPActionData> {
        AppMethodBeat.i(110026)
        val value = PhotoPlus.ppConfig()?.actions ?: throw IllegalArgumentException("图片没有操作权限！")
        AppMethodBeat.o(110026)
        return value
    }

    /**
     * Tap counters, each pre-incremented before it is passed to the bury data: the first recorded
     * tap sends 1, the second sends 2, and so on.
     */
    private var doodleBuryNum = 0
    private var enhanceBuryNum = 0
    private var wipeBuryNum = 0
    private var eduCutBuryNum = 0

    /**
     * Only records the tap count. actionData is not used, and there is no canDo check or
     * consumeDoNum here.
     */
    private fun onRecognizeEduCutClick(actionData: PPActionData) {
        AppMethodBeat.i(110022)
        ppConfig.ppBuryData.addActionEduCut(++eduCutBuryNum)
        AppMethodBeat.o(110022)
    }

    override fun getLayoutResId(): Int {
        return R.layout.pp_act_image_edit3
    }


    override fun initView() {
        AppMethodBeat.i(110024)
        super.initView()
        mViewModel.loadBitmap(this)
        // The block runs only while the activity is at least resumed. showProgress comes before
        // collection so the loading text stays up until the first value arrives, and a null value
        // ends the screen with a toast.
        lifecycleScope.launchWhenResumed {
            showProgress("图片加载中...")
            mViewModel.editBitmap.collect {
                AppMethodBeat.i(109783)
                hideProgress()
                if (it == null) {
                    showToast("缺少图片信息")
                    finish()
                    AppMethodBeat.o(109783)
                    return@collect
                }
                // 保存原图
                mEditBitmap = it

                // Each emitted bitmap is installed with a white doodle colour and a new progress
                // listener, which replaces any earlier one.
                val editIMGView = findViewById<IMGView3>(R.id.editIMG3)
                editIMGView.setIMGBitmap(it)
                editIMGView.setDoodleColor(Color.WHITE)
                editIMGView.bitmapProgressListener = object :IMGProgressListener{
                    // Resets the enhance bar to 0 with the reported max before showing the
                    // overlay; if the bar is not found, the overlay is not shown.
                    override fun onStart(max: Int) {
                        AppMethodBeat.i(109712)
                        findViewById<ProgressBar>(R.id.pb_enhance)?.let { mProgressBar->
                            if(mProgressBar.max!=max){
                                mProgressBar.max = max
                            }
                            mProgressBar.progress = 0

                            progressRoot.visibility = View.VISIBLE

                        }
                        AppMethodBeat.o(109712)
                    }

                    override fun onProgress(progress: Int, max: Int) {
                        AppMethodBeat.i(109713)
                        findViewById<ProgressBar>(R.id.pb_enhance)?.apply {
                            this.progress = progress
                        }
                        AppMethodBeat.o(109713)
                    }

                    // Hides the overlay and passes the view's reported flags to the adapter for
                    // the enhance and wipe items, so their selected state follows what the view
                    // actually applied.
                    override fun onEnd(success: Boolean, isEnhance: Boolean, isWipeStroke: Boolean) {
                        AppMethodBeat.i(109714)
                        progressRoot.visibility = View.GONE
                        //更新按钮状态
                        ppActionAdapter.notifyItemSelected(PPAction.PP_ENHANCE_ACTION, isEnhance)
                        ppActionAdapter.notifyItemSelected(PPAction.PP_WIPE_STROKE_ACTION, isWipeStroke)
                        AppMethodBeat.o(109714)
                    }

                }
                // Runs on every emission. When the config allows exactly one action and it is
                // clip, the clip tools open at once; a single non-clip action opens nothing.
                if (getImageActions().size == 1) {
                    // 只有一个，则直接进编辑框
                    val action = getImageActions().first()
                    if (action.action == PPAction.PP_CLIP_ACTION) {
                        onClipClick(action)
                    }
                }
                AppMethodBeat.o(109783)
            }
        }


        // These must be assigned before initListener, which attaches click handlers to them.
        clipCancel = findViewById(R.id.ib_clip_cancel)
        clipReset = findViewById(R.id.tv_clip_reset)
        clipRec = findViewById(R.id.tv_clip_rec)
        clipAny = findViewById(R.id.tv_clip_any)
        clipDone = findViewById(R.id.ib_clip_done)
        progressRoot = findViewById(R.id.progress_root)



        // A configured completion label replaces the layout text; null keeps the default.
        ppConfig.completeTvText?.let {
            findViewById<PressEffectTextView?>(R.id.completeTv)?.text = it
        }

        initListener()

        //设置编辑操作
        findViewById<RecyclerView>(R.id.actionRv).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Touching ppActionAdapter here builds it from getImageActions if it has not been built
        // yet.
        findViewById<RecyclerView>(R.id.actionRv).adapter = ppActionAdapter
        AppMethodBeat.o(110024)
    }

    /**
     * Only replaces the stored reference; it does not push the bitmap into IMGView3.
     */
    private  fun resetEditBitmap(bitmap: Bitmap) {
        mEditBitmap = bitmap
    }


    /**
     * Assigned in initView before initListener runs. clipRec and clipAny also carry the selected
     * state that marks the active clip shape.
     */
    private lateinit var clipCancel: TextView
    private lateinit var clipReset: TextView
    private lateinit var clipRec: TextView
    private lateinit var clipAny: TextView
    private lateinit var clipDone: TextView

    private fun initListener() {
        AppMethodBeat.i(110032)

        // Exit goes through onBackPressed, so it gets the same clip-cancel or confirm behaviour as
        // the system back key.
        findViewById<ImageView>(R.id.iv_exit).onClick{
            onBackPressed()
        }

        clipCancel.onClick {
            onClipCancelClick()
        }
        clipReset.onClick {
            onClipResetClick()
        }
        clipRec.onClick {
            // Tapping the shape that is already selected is ignored, so the current crop frame is
            // not reset by setting the mode again.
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

        // The edited image is saved and handed back: as the result in for-result mode, otherwise
        // to the listener after the submit is reported, before the shared config is released.
        findViewById<PressEffectTextView?>(R.id.completeTv)?.onClick {
            AppMethodBeat.i(109702)
            // saveBitmap renders the view's current state, and PPImageHelper.saveBitmap returns a
            // nullable path. In result mode the path is put into the intent as is; otherwise the
            // listener is skipped when the path is null, but the submit is still recorded.
            val path = PPImageHelper.saveBitmap(findViewById<IMGView3>(R.id.editIMG3).saveBitmap())
            if (isEditForResult) {
                setResult(Activity.RESULT_OK, Intent().putExtra(PPConst.IMAGE_PATH, path))
            } else {
                val config = ppConfig
                config.ppBuryData.run {
                    addActionSubmit(true)
                    buryAction()
                }
                path?.let { config.listener?.onComplete(it, config.extra) }
                PhotoPlus.releaseConfig()
            }
            finish();
            AppMethodBeat.o(109702)
        }
        AppMethodBeat.o(110032)
    }

    /**
     * The holder's selected flag is the toggle. A selected holder means enhance is on, so a tap
     * turns it off without counting. Turning it on counts the tap, uses one of the action's
     * allowed uses and swaps the label to selStr. Example: on sends 1, off, on again sends 2.
     */
    private fun onEnhanceClick(actionData: PPActionData, holder: TextView) {
        AppMethodBeat.i(110038)
        val action = actionData.action
        if (holder.isSelected) {
            holder.isSelected = false
            holder.text = action.norStr

            findViewById<IMGView3>(R.id.editIMG3)?.apply {
                updateEnhance(false)
            }
        } else {
            ppConfig.ppBuryData.addActionSideAndCut(++enhanceBuryNum)
            actionData.consumeDoNum()

            holder.isSelected = true
            holder.text = action.selStr

            findViewById<IMGView3>(R.id.editIMG3)?.apply {
                updateEnhance(true)
            }
        }
        AppMethodBeat.o(110038)
    }

    /**
     * Same toggle scheme as onEnhanceClick, driving updateWipeStroke and the clear counter.
     */
    private fun onEraserClick(actionData: PPActionData, holder: TextView) {
        AppMethodBeat.i(110041)
        val action = actionData.action
        if (holder.isSelected) {
            holder.isSelected = false
            holder.text = action.norStr

            findViewById<IMGView3>(R.id.editIMG3)?.apply {
                updateWipeStroke(false)
            }
        } else {
            ppConfig.ppBuryData.addActionClear(++wipeBuryNum)
            actionData.consumeDoNum()

            holder.isSelected = true
            holder.text = action.selStr

            findViewById<IMGView3>(R.id.editIMG3)?.apply {
                updateWipeStroke(true)
            }
        }
        AppMethodBeat.o(110041)
    }

    /**
     * Acts only in DOODLE mode; in any other mode the tap does nothing.
     */
    private fun onUndoClick() {
        AppMethodBeat.i(110043)
        if (findViewById<IMGView3>(R.id.editIMG3).getIMGMode() == IMGMode.DOODLE) {
            findViewById<IMGView3>(R.id.editIMG3).undoDoodle()
        }
        AppMethodBeat.o(110043)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(110045)
        // In CLIP and CLIP_ANY modes, back leaves the clip tools without asking. Every other mode
        // shows the exit confirmation.
        when (findViewById<IMGView3>(R.id.editIMG3).getIMGMode()) {
            IMGMode.CLIP, IMGMode.CLIP_ANY -> {
                onClipCancelClick()
            }
            else -> {
                showBackConfirm()
            }
        }
        AppMethodBeat.o(110045)
    }

    /**
     * Cancel and the report action only dismiss the dialog. Exit either sets RESULT_CANCELED with
     * an empty intent, or records an unsubmitted session and releases the shared config, then
     * finishes.
     */
    private fun showBackConfirm() {
        AppMethodBeat.i(110047)
        TipDialogHelper.showNoTitleDialog(this@PPImageEditActivity3, "是否要退出图片编辑？", "取消", "退出", object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                AppMethodBeat.i(109899)
                dialog.dismiss()
                AppMethodBeat.o(109899)
            }

            override fun onPositiveAction(dialog: Dialog) {
                AppMethodBeat.i(109968)
                dialog.dismiss()
                if (isEditForResult) {
                    this@PPImageEditActivity3.setResult(Activity.RESULT_CANCELED, Intent())
                 } else {
                     ppConfig.ppBuryData.run {
                         addActionSubmit(false)
                         buryAction()
                     }
                     PhotoPlus.releaseConfig()
                }
                finish()
                AppMethodBeat.o(109968)
            }

            override fun onReportAction(dialog: Dialog) {
                AppMethodBeat.i(109969)
                dialog.dismiss()
                AppMethodBeat.o(109969)
            }
        })
        AppMethodBeat.o(110047)
    }

    // Tool vs view.
    private var clipBuryNum = 0
    /**
     * Follows the same pre-increment counting as the counters above.
     */
    private var rotateBuryNum = 0

    /**
     * Every tap rotates counter-clockwise, counts and consumes a use; there is no off state.
     */
    private fun onRotateClick(actionData: PPActionData) {
        AppMethodBeat.i(110051)
        ppConfig.ppBuryData.addActionRotate(++rotateBuryNum)

        actionData.consumeDoNum()
        findViewById<IMGView3>(R.id.editIMG3).doRotateCCW()
        AppMethodBeat.o(110051)
    }

    /**
     * Cancels only when the view is in a clip mode, then always returns to the main tools, so it
     * also serves as the back action for the clip panel.
     */
    private fun onClipCancelClick() {
        AppMethodBeat.i(110052)
        if (findViewById<IMGView3>(R.id.editIMG3).isClipMode()) {
            findViewById<IMGView3>(R.id.editIMG3).cancelClip()
        }
        switchToolMode(0)
        AppMethodBeat.o(110052)
    }

    /**
     * The reset is done by setting the clip mode again; isClipRec picks CLIP over CLIP_ANY.
     */
    private fun onClipResetClick() {
        AppMethodBeat.i(110054)
        if (isClipRec) {
            findViewById<IMGView3>(R.id.editIMG3).setIMGMode(IMGMode.CLIP)
        } else {
            findViewById<IMGView3>(R.id.editIMG3).setIMGMode(IMGMode.CLIP_ANY)
        }
        AppMethodBeat.o(110054)
    }
    /**
     * True for CLIP and false for CLIP_ANY; onClipClick always starts with false.
     */
    private var isClipRec = false

    /**
     * Keeps the flag, the two buttons' selected states and the view's mode in step. The flag is
     * set first because onClipResetClick reads it.
     */
    private fun switchClipType(isRec: Boolean) {
        AppMethodBeat.i(110056)
        isClipRec = isRec
        clipRec.isSelected = isRec
        clipAny.isSelected = !isRec
        onClipResetClick()
        AppMethodBeat.o(110056)
    }

    /**
     * In CLIP mode, a failed doClip keeps the clip panel open, and on success the result is read
     * back with saveBitmap. In CLIP_ANY mode, crop supplies the bitmap and the view returns to
     * NONE. A non-null bitmap resets the action states and hides the doodle controls; the main
     * tools come back even when crop returns null.
     */
    private fun onClipDoneClick() {
        AppMethodBeat.i(110057)
        var bitmap: Bitmap? = null
        if (isClipRec) {
            if (!findViewById<IMGView3>(R.id.editIMG3).doClip()) {
                AppMethodBeat.o(110057)
                return
            }
            bitmap = findViewById<IMGView3>(R.id.editIMG3).saveBitmap()
        } else {
            bitmap = findViewById<IMGView3>(R.id.editIMG3).crop()
            findViewById<IMGView3>(R.id.editIMG3).setIMGMode(IMGMode.NONE)
        }
        if (bitmap != null) {
            resetEditBitmap(bitmap)
            // A new bitmap clears every action toggle, so enhance, wipe or doodle state from
            // before the crop is not shown as active.
            ppActionAdapter.resetAllActionState()
            updateDoodleLayout(false)
        }
        switchToolMode(0)
        AppMethodBeat.o(110057)
    }

    /**
     * Counts the tap, consumes a use, shows the clip tools and always starts in CLIP_ANY.
     */
    private fun onClipClick(actionData: PPActionData) {
        AppMethodBeat.i(110059)
        ppConfig.ppBuryData.addActionClip(++clipBuryNum)
        actionData.consumeDoNum()
        switchToolMode(1)
        switchClipType(false)
        AppMethodBeat.o(110059)
    }


    // Doodle vs view.
    private fun onDooDleClick(actionData: PPActionData) {
        // Toggles the mode. When already doodling it returns to NONE without counting; otherwise
        // it counts, consumes a use and enters DOODLE. The eraser hint, undo button and doodle
        // item then follow the new mode.
        AppMethodBeat.i(110061)
        //更改涂鸦模式状态
        val mode = if (findViewById<IMGView3>(R.id.editIMG3).getIMGMode() == IMGMode.DOODLE) {
            IMGMode.NONE
        } else {
            ppConfig.ppBuryData.addActionDoodle(++doodleBuryNum)
            actionData.consumeDoNum()
            IMGMode.DOODLE
        }
        findViewById<IMGView3>(R.id.editIMG3).setIMGMode(mode)
        updateDooDleMode(mode == IMGMode.DOODLE)
        AppMethodBeat.o(110061)
    }

    /**
     * Keeps the doodle controls and the doodle item's selected state together; onClipDoneClick
     * hides only the controls and leaves item state to resetAllActionState.
     */
    private fun updateDooDleMode(isSelected: Boolean) {
        AppMethodBeat.i(110063)
            updateDoodleLayout(isSelected)
        ppActionAdapter.notifyItemSelected(PPAction.PP_DOODLE_ACTION, isSelected)
        AppMethodBeat.o(110063)
    }

    private fun updateDoodleLayout(isSelected: Boolean) {
        AppMethodBeat.i(110064)
        val tvEraserHint = findViewById<TextView>(R.id.tv_eraser_hint)
        tvEraserHint.showView(isSelected)
        val ibUndo = findViewById<ImageButton>(R.id.btn_undo)
        ibUndo.showView(isSelected)
        AppMethodBeat.o(110064)
    }

    // toolMode: 0 = main tools, 1 = clip tools
    private fun switchToolMode(toolMode: Int) {
        AppMethodBeat.i(110066)
        if (toolMode < 0) {
            AppMethodBeat.o(110066)
            return
        }
        findViewById<ViewSwitcher>(R.id.vs_tool).displayedChild = toolMode
        AppMethodBeat.o(110066)
    }

    /**
     * Forwards the focus change to the tracer after the normal handling.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }
}

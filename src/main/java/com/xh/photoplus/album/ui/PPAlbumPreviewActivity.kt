/*
 * Shows the images picked on the album screen, using the same shared ViewModel as that screen. A
 * horizontal thumbnail strip drives a large preview that Coil loads off the main thread. Edits
 * come back through an activity result, and the returned path replaces the entry at the current
 * index. Completing hands the edited list to the configured listener, releases the config and
 * closes both this screen and the select screen.
 */
package com.xh.photoplus.album.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.album.adapter.PPAlbumPreviewImageAdapter
import com.xh.photoplus.album.viewmodel.PPAlbumSelectViewModel
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.base.PPAbsBaseImageEditActivity
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.shareViewModels
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.widget.DividerItemMarginDecoration
import com.xh.photoplus.widget.IMGView
import com.xh.photoplus.widget.PressEffectTextView
import com.xh.view.TipDialogHelper
import com.xh.view.XHAlertDialog
import com.xh.xhcore.common.util.DensityUtil
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 图片预览活动界面
 */
class PPAlbumPreviewActivity : PPAbsBaseActivity() {

    // 与图库选择界面共享同一个 ViewModel
    private val mViewModel: PPAlbumSelectViewModel by shareViewModels("album_share")

    companion object {
        const val TAG = "PPAlbumPreviewActivity"

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        internal fun open(context: Context) {
            val intent = Intent(context, PPAlbumPreviewActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun statusBarColor() = R.color.color_f5f5f5

    override fun getLayoutResId() = R.layout.pp_act_album_preview

    /**
     * 图片编辑请求
     */
    private val imageEditRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A cancelled editor or missing result data leaves both the list and the preview
        // untouched, as does a result whose image path cannot be read.
        lifecycleScope.launch {
            val resultCode = it.resultCode
            val data = it.data
            if (resultCode == Activity.RESULT_OK && data != null) {
                val path = PPImageHelper.getImagePath(data) ?: return@launch
                // The edited path overwrites the slot of the thumbnail currently selected, so
                // later taps on it show the edit. If the list is null, only the preview changes.
                mViewModel.selectedChangedImageList?.set(previewAdapter.curSelectedIndex, path)
                changePreviewImage(path)
            }
        }
    }

    private var previewLoadJob: Job? = null

    private fun changePreviewImage(selectedPath: String) {
        PPLog.i(TAG, "预览图片本地路径：${selectedPath}")
        // Cancelling the previous load stops an older, slower decode from overwriting the image of
        // a newer tap.
        previewLoadJob?.cancel()
        previewLoadJob = lifecycleScope.launch {
            val previewBitmap = withContext(PPThreadPlugins.ioDispatcher) {
                val request = ImageRequest.Builder(this@PPAlbumPreviewActivity)
                    .data(File(selectedPath))
                    .allowHardware(false)
                    .build()
                val finalResult = Coil.imageLoader(this@PPAlbumPreviewActivity).execute(request)
                val drawable = finalResult.drawable
                (drawable as? BitmapDrawable)?.bitmap
            }
            if (previewBitmap != null) findViewById<IMGView>(R.id.albumPreviewIMG)?.setImageBitmap(previewBitmap) else PPLog.e(TAG, "图片预览失败！")
        }
    }

    private val previewAdapter by lazy {
        // Built on first use, which happens in initView. It throws if no selection list exists. A
        // tap prefers the edited path at that index and falls back to the media's original path.
        val previewAdapter = PPAlbumPreviewImageAdapter(mViewModel.selectedImageList ?: throw IllegalArgumentException("未选择任何图片")) { index, media ->
            val selectedPath = mViewModel.selectedChangedImageList?.get(index) ?: media.realPath
            findViewById<RecyclerView>(R.id.albumPreviewRv)?.smoothScrollToPosition(index)
            changePreviewImage(selectedPath)
        }
        previewAdapter
    }

    override fun initView() {
        findViewById<ImageView>(R.id.albumBackIv)?.onClick {
            showBackConfirm()
        }

        findViewById<TextView>(R.id.albumDeleteTv)?.onClick {
            // The adapter decides which path was removed and whether the page should close, for
            // example when nothing is left. The shared ViewModel is updated to match.
            previewAdapter.onDeleteSelected { path, finishCurrentPage ->
                mViewModel.onDeleteSelected(path)
                if (finishCurrentPage) this@PPAlbumPreviewActivity.finish()
            }
        }

        //支持图片的编辑
        findViewById<TextView>(R.id.albumEditTv)?.onClick {
            // Camera reopening is turned off before the editor starts. The bitmap now shown in the
            // preview is what gets edited.
            ppConfig.isShowReOpenCamera = false
            imageEditRequest.launch(PPAbsBaseImageEditActivity.editForResultIntent(this@PPAlbumPreviewActivity, findViewById<IMGView>(R.id.albumPreviewIMG).imageBitmap))
        }

        findViewById<PressEffectTextView>(R.id.albumCompleteTv)?.onClick {
            //完成图片选择
            PhotoPlus.ppConfig()?.let { config ->
                config.listener?.onAlbumComplete(mViewModel.selectedChangedImageList.orEmpty(), config.extra)
            }
            // The config is released only after the listener is called, because it is read just
            // above.
            PhotoPlus.releaseConfig()
            finish()
            // The select screen is closed too, so the user returns past the whole album flow.
            finishTargetActivity(PPAlbumSelectActivity::class.java)
        }

        findViewById<RecyclerView>(R.id.albumPreviewRv)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Each thumbnail is separated by an 8dp margin.
            addItemDecoration(DividerItemMarginDecoration(0, DensityUtil.dp2px(8f)))
            adapter = previewAdapter
        }
    }

    private fun showBackConfirm() {
        TipDialogHelper.showNoTitleDialog(this, "退出预览界面后，所有改动都将丢失！",
            "取消", "退出", object : XHAlertDialog.DialogActionListener {
                override fun onNegativeAction(dialog: Dialog) {
                    dialog.dismiss()
                }

                // Confirming exits without saving; edits stay only in the shared ViewModel's list,
                // as the dialog text warns.
                override fun onPositiveAction(dialog: Dialog) {
                    dialog.dismiss()
                    this@PPAlbumPreviewActivity.finish()
                }

                override fun onReportAction(dialog: Dialog) {
                    dialog.dismiss()
                }
            })
    }
}

/*
 * Shows the device's local images in a four-column grid, lets the user pick one or more, and sends
 * them on to editing or preview. initView asks the view model to load the local album and collects
 * its folder flow; each emission shows the first folder through changeMediaFolder, which fills the
 * adapter. The adapter reports selection changes to onSelectChange, which updates the "next"
 * button. The title toggles a folder popup, tracked by its selected state. needRefresh is set
 * before opening the preview screen so that onResume re-syncs the grid and button from the view
 * model's saved selection.
 */
package com.xh.photoplus.album.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.xh.photoplus.PPAction
import com.xh.photoplus.PPUserManager
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.album.adapter.PPAlbumImageAdapter
import com.xh.photoplus.album.entity.LocalMedia
import com.xh.photoplus.album.entity.LocalMediaFolder
import com.xh.photoplus.album.viewmodel.PPAlbumSelectViewModel
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.base.PPAbsBaseImageEditActivity
import com.xh.photoplus.camerax.ui.PPCameraXActivity
import com.xh.photoplus.ext.obtainViewModelFactory
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.shareViewModels
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.pop.MenuPopupWindow
import com.xh.photoplus.util.PPToastUtils
import com.xh.photoplus.widget.GridSpaceItemDecoration
import com.xh.xhcore.common.util.DensityUtil
import com.xh.xhcore.common.util.XHScreenUtil
import kotlinx.android.synthetic.main.pp_act_album_select.*
import kotlinx.coroutines.flow.collect

class PPAlbumSelectActivity : PPAbsBaseActivity() {
    /**
     * Looked up under ALBUM_SHARED_SCOPE_NAME; saveSelectImages here and selectedImageList in
     * onResume both go through this instance.
     */
    private val mViewModel by shareViewModels<PPAlbumSelectViewModel>(
        ALBUM_SHARED_SCOPE_NAME,
        obtainViewModelFactory()
    )
    /**
     * Created on first use in initView with no items; refreshAlbumList fills it later. The first
     * callback handles the camera cell and the second receives the current selection.
     */
    private val albumAdapter by lazy {
        PPAlbumImageAdapter(emptyList(), {
            //camera click: open the camera and leave the album
            PPCameraXActivity.open(this@PPAlbumSelectActivity)
            finish()
        },{
            //select change
            onSelectChange(it)
        })
    }
    /**
     * The folder now on screen; it stays null until the flow first emits a non-empty list.
     */
    private var mCurMediaFolder:LocalMediaFolder? = null
    /**
     * Set only when the preview screen is opened, and cleared again after onResume has used it.
     */
    private var needRefresh = false

    /**
     * 根据选中数量更新“下一步”按钮
     */
    private fun onSelectChange(selectList: ArrayList<LocalMedia>) {
        // The button is enabled only when at least one image is picked; for example, 2 picked with
        // a limit of 9 reads "下一步 2/9".
        albumNextTv?.apply {
            isEnabled = selectList.isNotEmpty()
            text = if (selectList.isNotEmpty()) {
                "下一步 ${selectList.size}/${PhotoPlus.ppConfig()?.albumSelectNum()}"
            } else {
                "下一步"
            }
        }
    }

    override fun statusBarColor(): Int {
        return R.color.color_f5f5f5
    }

    override fun getLayoutResId(): Int {
        return R.layout.pp_act_album_select
    }

    override fun initView() {
        // Outside production, a missing config is built from this activity before anything below
        // reads it.
        if (PPUserManager.isNotProduction() && PhotoPlus.ppConfig() == null) {
            PhotoPlus.initPPConfig(PPImageHelper.getPPConfigByAct(this, true))
        }
        val ppConfig = PhotoPlus.ppConfig()
        //在多选模式下，不支持切边和识别相关功能
        if (ppConfig?.albumSelectNum() ?: 0 > 1 && ppConfig?.actions
                ?.find {
                    it.action == PPAction.PP_RECOGNIZE_EDU_CUT_ACTION ||
                            it.action == PPAction.PP_RECOGNIZE_AUTO_ACTION ||
                            it.action == PPAction.PP_RECOGNIZE_MANUAL_ACTION ||
                            it.action == PPAction.PP_RECOGNIZE_CLEAR_ACTION
                } != null
            ) {
            PPToastUtils.showShort("多图模式暂不支持“框题”功能！")
            finish()
        }
        albumBackIv?.onClick {
            PhotoPlus.releaseConfig()
            finish()
        }
        // changeMediaFolder with no folder only flips the title's selected state, so selected
        // means the popup is open.
        albumTitleTv?.onClick {
            if (!it.isSelected) {
                showSelectFolderPopupWindow()
            }
            changeMediaFolder()
        }

        albumNextTv?.onClick {
            val selectImageList = albumAdapter.selectedImageList()
            // Several images are saved to the view model and previewed while this screen stays
            // open. A single image goes straight to editing and this screen closes. With none
            // picked, nothing happens.
            if (selectImageList.size > 1) {
                //存储待批改的选中图片列表
                mViewModel.saveSelectImages(selectImageList)
                //预览图片列表
                needRefresh = true
                PPAlbumPreviewActivity.open(this@PPAlbumSelectActivity)
            } else if (selectImageList.size == 1) {
                this@PPAlbumSelectActivity.ppConfig.isShowReOpenCamera = false
                PPAbsBaseImageEditActivity.open(
                    this,
                    selectImageList.first().realPath
                )
                finish()
            }
        }
        albumRv?.apply {
            layoutManager = GridLayoutManager(this@PPAlbumSelectActivity, ALBUM_SPAN_COUNT)
            adapter = albumAdapter
            val dp3 = DensityUtil.dp2px(3f)
            addItemDecoration(GridSpaceItemDecoration(ALBUM_SPAN_COUNT, dp3, dp3))
        }
        // Collects only while resumed. The same-name check in changeMediaFolder stops the first
        // folder from being reloaded if it is already shown.
        lifecycleScope.launchWhenResumed {
            mViewModel.localMediaFoldersFlow.collect {
                if (it.isEmpty()) return@collect
                val mediaFolder = it.first()
                changeMediaFolder(true, mediaFolder)
            }
        }
        //加载本地相册数据
        mViewModel.loadLocalAlbum()
    }

    override fun onResume() {
        super.onResume()
        // On return from preview, the grid and button are rebuilt from the list held in the view
        // model.
        if (needRefresh) {
            //刷新图片列表
            albumAdapter.refresh()
            mViewModel.selectedImageList?.let {
                onSelectChange(it)
            }
            needRefresh = false
        }
    }

    /**
     * 切换图片文件夹
     */
    private fun changeMediaFolder(isFirstUpdate:Boolean=false,mediaFolder:LocalMediaFolder?=null) {
        // The first update always clears selection; otherwise it toggles, e.g. true becomes false
        // after a popup pick.
        albumTitleTv.isSelected = !isFirstUpdate && !albumTitleTv.isSelected
        // Folders are compared by name; a null folder or name counts as "".
        if (mCurMediaFolder?.folderName.orEmpty() == mediaFolder?.folderName.orEmpty()) return
        mediaFolder?.apply {
            albumTitleTv.text = folderName
            // Only the current folder keeps isSelectTag, which the popup uses to mark its entry.
            mCurMediaFolder?.isSelectTag = false
            isSelectTag = true
            mCurMediaFolder = this
            refreshAlbumList(this)
        }
    }

    private fun refreshAlbumList(mediaFolder:LocalMediaFolder) {
        albumAdapter.setDataList(mediaFolder.data)
    }

    private fun showSelectFolderPopupWindow() {
        // Does nothing while the folders are unloaded or empty.
        val localMediaFolders = mViewModel.getLocalMediaFolders() ?: return
        if (localMediaFolders.isEmpty()) return
        val menuItems = mutableListOf<MenuPopupWindow.MenuItemSimple>().apply {
            localMediaFolders.forEach {
                add(
                    MenuPopupWindow.MenuItemSimple(
                        "${it.folderName} (${it.folderTotalNum})",
                        it.isSelectTag
                    ) {
                        //切换相册
                        changeMediaFolder(false, it)
                    }
                )
            }
        }
        // The dismiss callback clears the title's selection so the next tap opens the popup again.
        MenuPopupWindow(this, menuItems,{
            albumTitleTv.isSelected = false
        }
        ).apply {
            setWidth(XHScreenUtil.getScreenWidth())
            // More than 8 folders caps the height at 512dp; otherwise the popup keeps its default
            // height.
            if (menuItems.size > 8) {
                setHeight(DensityUtil.dp2px(512f))
            }
            createPopup()
            showAtAnchorView(albumTitleTv, 2, 0, 0, DensityUtil.dp2px(12f))
        }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }


    companion object {
        internal fun open(context: Context) {
            context.startActivity(Intent(context, PPAlbumSelectActivity::class.java).apply {
                // A non-Activity context must add FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (context !is Activity) flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }

        //相册界面的存储层
        const val ALBUM_SHARED_SCOPE_NAME = "album_share"

        private const val ALBUM_SPAN_COUNT = 4

    }
}

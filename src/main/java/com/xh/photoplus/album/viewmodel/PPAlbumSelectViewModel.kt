/*
 * Loads the device's media albums on the IO dispatcher and publishes them through a shared flow
 * that keeps the latest result. The same result can be read synchronously through
 * getLocalMediaFolders. The view model also holds the chosen images together with a parallel list
 * of their realPath values. The two lists are kept index-aligned, so a deletion at one index
 * removes the matching entry from both.
 */
package com.xh.photoplus.album.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.album.config.SelectorConfig
import com.xh.photoplus.album.entity.LocalMedia
import com.xh.photoplus.album.entity.LocalMediaFolder
import com.xh.photoplus.album.loader.IBridgeMediaLoader
import com.xh.photoplus.album.loader.LocalMediaLoader
import com.xh.photoplus.album.utils.SortUtils
import com.xh.photoplus.base.PPAbsViewModel
import com.xh.photoplus.common.thread.PPThreadPlugins

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class PPAlbumSelectViewModel : PPAbsViewModel() {

    /**
     * Created on the first loadLocalAlbum call, using the application context and a default album
     * name.
     */
    private val bridgeMediaLoader: IBridgeMediaLoader by lazy {
        LocalMediaLoader(
            context = PhotoPlus.application() as Context,
            config = SelectorConfig().apply {
                defaultAlbumName = "全部照片"
            }
        )
    }
    /**
     * Replay of 1 lets late collectors get the latest folder list. Each new load replaces it.
     */
    private val _localMediaFoldersFlow = MutableSharedFlow<List<LocalMediaFolder>>(replay = 1)
    val localMediaFoldersFlow: Flow<List<LocalMediaFolder>> = _localMediaFoldersFlow


    fun loadLocalAlbum() {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val localMediaFolderList = bridgeMediaLoader.loadAllAlbum()
            _localMediaFoldersFlow.emit(localMediaFolderList)
        }
    }

    /**
     * Returns null until the first load has emitted.
     */
    fun getLocalMediaFolders(): List<LocalMediaFolder>? = _localMediaFoldersFlow.replayCache.firstOrNull()


    var selectedImageList: ArrayList<LocalMedia>? = null
        private set

    var selectedChangedImageList: ArrayList<String>? = null
        private set

    /**
     * Keeps the caller's list instance rather than a copy. The path list is built after sorting,
     * so index i refers to the same media in both lists.
     */
    fun saveSelectImages(selectedList: ArrayList<LocalMedia>) {
        SortUtils.sortLocalMediaAddedTime(selectedList)
        selectedImageList = selectedList
        selectedChangedImageList = selectedList.mapTo(ArrayList(selectedList.size)) {
            it.realPath
        }
    }

    fun onDeleteSelected(deleteIndex: Int) {
        // The removed media is also unchecked. Nothing happens if saveSelectImages was never
        // called, and deleteIndex must be within both lists.
        selectedImageList?.removeAt(deleteIndex)?.checked = false
        selectedChangedImageList?.removeAt(deleteIndex)
    }
}

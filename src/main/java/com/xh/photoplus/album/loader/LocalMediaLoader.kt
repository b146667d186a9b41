/*
 * Reads images from the media store, newest first, and groups them. Each row becomes one
 * LocalMedia, added both to an all-images folder and to the folder for its bucket, created on
 * first sight. The result puts the all-images folder first, then buckets in order of their newest
 * image.
 */
package com.xh.photoplus.album.loader

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import com.xh.photoplus.album.config.SelectorConfig
import com.xh.photoplus.album.entity.LocalMedia
import com.xh.photoplus.album.entity.LocalMediaFolder
import com.xh.photoplus.album.utils.SdkVersionUtils

/**
 * 从媒体库读取图片，按目录分组；第一个目录包含全部图片，最新的在前
 */
class LocalMediaLoader(private val context: Context, private val config: SelectorConfig) : IBridgeMediaLoader {

    override fun loadAllAlbum(): List<LocalMediaFolder> {
        // Never gets a bucket id, so it keeps LocalMediaFolder.ALL_BUCKET_ID.
        val all = LocalMediaFolder().apply { folderName = config.defaultAlbumName }
        // Insertion order is kept, so buckets come out in the order their newest image appeared.
        val folders = LinkedHashMap<Long, LocalMediaFolder>()
        // Skips zero-size files and sorts newest first; use closes the cursor, and a null cursor
        // leaves only the empty all-images folder.
        context.contentResolver.query(
            QUERY_URI, PROJECTION, MediaStore.Images.Media.SIZE + " > 0", null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val media = LocalMedia().apply {
                    id = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[0]))
                    realPath = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[1]))
                    // On Android 10 and later the path is a content uri from the row id, e.g. id
                    // 42 gives the external images uri ending in /42; earlier versions use the
                    // file path.
                    path = if (SdkVersionUtils.isQ()) ContentUris.withAppendedId(QUERY_URI, id).toString() else realPath
                    mimeType = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[2]))
                    width = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[3]))
                    height = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[4]))
                    size = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[5]))
                    fileName = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[6]))
                    bucketId = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[7]))
                    parentFolderName = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[8]))
                    dateAddedTime = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[9]))
                }
                all.data.add(media)
                // The first image seen for a bucket is its newest, so it becomes that folder's
                // cover.
                folders.getOrPut(media.bucketId) {
                    LocalMediaFolder().apply {
                        bucketId = media.bucketId
                        folderName = media.parentFolderName
                        firstImagePath = media.path
                    }
                }.data.add(media)
            }
        }
        // Null when no images were found.
        all.firstImagePath = all.data.firstOrNull()?.path
        // The same LocalMedia objects sit in both lists, so a change to one shows in both.
        return listOf(all) + folders.values
    }

    companion object {
        private val QUERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        private val PROJECTION = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
        )
    }
}

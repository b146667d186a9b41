package com.xh.photoplus.album.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.xh.photoplus.album.config.SelectorConfig;
import com.xh.photoplus.album.entity.LocalMedia;
import com.xh.photoplus.album.entity.LocalMediaFolder;
import com.xh.photoplus.album.utils.SdkVersionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取图片，按目录分组；最新的图片在前
 */
public class LocalMediaLoader implements IBridgeMediaLoader {

    private static final Uri QUERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private static final String[] PROJECTION = {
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
    };

    private final Context context;
    private final SelectorConfig config;

    public LocalMediaLoader(Context context, SelectorConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public List<LocalMediaFolder> loadAllAlbum() {
        List<LocalMediaFolder> result = new ArrayList<>();
        LocalMediaFolder all = new LocalMediaFolder();
        all.setFolderName(config.getDefaultAlbumName());
        result.add(all);
        Map<Long, LocalMediaFolder> folders = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(QUERY_URI, PROJECTION,
                MediaStore.Images.Media.SIZE + " > 0", null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) return result;
            while (cursor.moveToNext()) {
                LocalMedia media = new LocalMedia();
                media.id = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[0]));
                media.realPath = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[1]));
                media.path = SdkVersionUtils.isQ()
                        ? ContentUris.withAppendedId(QUERY_URI, media.id).toString() : media.realPath;
                media.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[2]));
                media.width = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[3]));
                media.height = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[4]));
                media.size = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[5]));
                media.fileName = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[6]));
                media.bucketId = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[7]));
                media.parentFolderName = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[8]));
                media.dateAddedTime = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[9]));
                all.getData().add(media);
                LocalMediaFolder folder = folders.get(media.bucketId);
                if (folder == null) {
                    folder = new LocalMediaFolder();
                    folder.setBucketId(media.bucketId);
                    folder.setFolderName(media.parentFolderName);
                    folder.setFirstImagePath(media.path);
                    folders.put(media.bucketId, folder);
                }
                folder.getData().add(media);
            }
        }
        if (!all.getData().isEmpty()) all.setFirstImagePath(all.getData().get(0).path);
        result.addAll(folders.values());
        return result;
    }
}

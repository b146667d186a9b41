/*
 * One album image as read from the media store, with public fields and a few accessors.
 * generateLocalMedia builds an entry from just a path and a type.
 */
package com.xh.photoplus.album.entity;

/**
 * 相册中的一张图片
 */
public class LocalMedia {

    /**
     * The media store row id; LocalMediaLoader builds the Q-and-later content uri from it.
     */
    public long id;

    /** Android Q 及以上为 content uri，以下为文件路径 */
    public String path;

    /** 文件路径 */
    public String realPath;

    public String mimeType;

    public String fileName;

    public long size;

    public int width;

    public int height;

    public long bucketId;

    public String parentFolderName;

    /** 加入媒体库的时间（秒） */
    public long dateAddedTime;

    /** 是否被选中 */
    public boolean checked;

    /**
     * Uses the same value for path and realPath; every other field keeps its default, such as 0
     * for id and false for checked.
     */
    public static LocalMedia generateLocalMedia(String path, String mimeType) {
        LocalMedia media = new LocalMedia();
        media.path = path;
        media.realPath = path;
        media.mimeType = mimeType;
        return media;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * The key SortUtils sorts on.
     */
    public long getDateAddedTime() {
        return dateAddedTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

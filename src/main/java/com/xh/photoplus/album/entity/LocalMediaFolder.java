/*
 * An album folder with its list of images and a selected flag. LocalMediaLoader fills the fields,
 * and the count is the list's current size.
 */
package com.xh.photoplus.album.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录及其图片
 */
public class LocalMediaFolder {

    /**
     * Also the default, so a folder whose bucket id is never set, like the loader's all-images
     * folder, carries this value.
     */
    public static final long ALL_BUCKET_ID = -1;

    private long bucketId = ALL_BUCKET_ID;

    private String folderName;

    /**
     * Set by the loader to the folder's newest image, since rows arrive newest first.
     */
    private String firstImagePath;

    /**
     * Starts as an empty list that the loader adds to directly through getData().
     */
    private List<LocalMedia> data = new ArrayList<>();

    /** 是否为当前选中的目录 */
    private boolean selectTag;

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public List<LocalMedia> getData() {
        return data;
    }

    public void setData(List<LocalMedia> data) {
        this.data = data;
    }

    public boolean isSelectTag() {
        return selectTag;
    }

    public void setSelectTag(boolean selectTag) {
        this.selectTag = selectTag;
    }

    /**
     * Counts the images in the list at call time, so it follows later additions.
     */
    public int getFolderTotalNum() {
        return data.size();
    }
}

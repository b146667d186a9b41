/*
 * Holds the name given to the folder of all images; it is empty by default and public, with no
 * checks.
 */
package com.xh.photoplus.album.config;

/**
 * 相册加载配置
 */
public class SelectorConfig {

    /** "全部图片"目录的名字 */
    public String defaultAlbumName = "";

    public String getDefaultAlbumName() {
        return defaultAlbumName;
    }

    public void setDefaultAlbumName(String defaultAlbumName) {
        this.defaultAlbumName = defaultAlbumName;
    }
}

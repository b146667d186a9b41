package com.xh.photoplus.album.loader;

import com.xh.photoplus.album.entity.LocalMediaFolder;

import java.util.List;

/**
 * 相册加载
 */
public interface IBridgeMediaLoader {

    /** 全部目录，第一个为包含所有图片的目录；在工作线程调用 */
    List<LocalMediaFolder> loadAllAlbum();
}

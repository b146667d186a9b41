/*
 * Pairs a large image's remote url with its local cache file.
 */
package com.pribelio.component.base.bean

import java.io.File

data class PhotoPreLoad(
        /**
         * 大图本地缓存文件
         */
        val file: File,
        /**
         * 大图url
         */
        val url: String
)

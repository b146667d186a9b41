/*
 * Lets Coil load a path string as a local file, claiming only strings that name an existing
 * regular file.
 */
package com.pribelio.component.base.coil.mapper

import coil.map.Mapper
import java.io.File

/**
 * desc： coil 加载 文件地址映射

 */
class FileMapper : Mapper<String, File> {
    override fun map(data: String): File {
        return File(data)
    }

    override fun handles(data: String): Boolean =
        runCatching { File(data).isFile }.getOrDefault(false)


}

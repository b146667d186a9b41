/*
 * Glide factory that builds a PreloadModelLoader around the registered Uri-to-InputStream loader.
 */
package com.xh.acldlib.glide.ext.model

import android.content.Context
import android.net.Uri
import com.bumptech.glide.load.model.GenericLoaderFactory
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.pribelio.component.base.bean.PhotoPreLoad
import java.io.InputStream

class PreloadModelLoaderFactory : ModelLoaderFactory<PhotoPreLoad, InputStream> {

    override fun build(
        context: Context, factories: GenericLoaderFactory
    ): ModelLoader<PhotoPreLoad, InputStream> {
        // This loader comes from Glide's registered factories on each build, so reading the file
        // reuses the stock Uri stream loader.
        val uriLoader = factories.buildModelLoader(Uri::class.java, InputStream::class.java)
        return PreloadModelLoader(uriLoader)
    }

    /**
     * The factory holds no state, so there is nothing to release.
     */
    override fun teardown() {}
}

/*
 * Glide loader that reads a PhotoPreLoad's file through a wrapped Uri-to-stream loader.
 */
package com.xh.acldlib.glide.ext.model

import android.net.Uri
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.pribelio.component.base.bean.PhotoPreLoad
import java.io.InputStream

class PreloadModelLoader(private val uriLoader: ModelLoader<Uri, InputStream>) :
    ModelLoader<PhotoPreLoad, InputStream> {

    /**
     * The inner fetcher gets a file Uri, and the wrapper takes its cache id from the model's url.
     */
    override fun getResourceFetcher(model: PhotoPreLoad, width: Int, height: Int): DataFetcher<InputStream> =
        PreloadStreamFetcher(model, uriLoader.getResourceFetcher(Uri.fromFile(model.file), width, height))
}

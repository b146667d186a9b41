/*
 * Glide fetcher that hands loading, cleanup and cancel to a wrapped fetcher and replaces only the
 * id.
 */
package com.xh.acldlib.glide.ext.model

import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import com.pribelio.component.base.bean.PhotoPreLoad
import java.io.InputStream

class PreloadStreamFetcher(
    private val model: PhotoPreLoad,
    private val dataFetcher: DataFetcher<InputStream>
) : DataFetcher<InputStream> {

    override fun loadData(priority: Priority): InputStream {
        return dataFetcher.loadData(priority)
    }

    override fun cleanup() {
        dataFetcher.cleanup()
    }

    /**
     * Glide keys its cache by this id, so the model's url, not its file path, decides cache hits.
     */
    override fun getId(): String {
        return model.url
    }

    override fun cancel() {
        dataFetcher.cancel()
    }
}

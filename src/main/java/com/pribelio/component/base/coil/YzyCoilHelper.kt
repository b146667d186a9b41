/*
 * Loads images into ImageViews with Coil, taking the ImageLoader from YzyCoilManager for either a
 * work module keyed by workId or a module the caller chooses. Each call builds a request from the
 * view's context, targets the view, enqueues it and returns the Disposable so the caller can
 * cancel it. The overloads without a builder let Java callers skip the lambda, since Kotlin
 * default arguments are not visible from Java.
 */
package com.pribelio.component.base.coil

import android.widget.ImageView
import coil.request.Disposable
import coil.request.ImageRequest
import com.pribelio.component.base.coil.YzyCoilManager.CoilImageLoaderModule

object YzyCoilHelper {

    @JvmStatic
    fun loadToWorkModule(
        imageView: ImageView,
        data: Any?,
        workId: String?,
        builder: ImageRequest.Builder.() -> Unit = {}
    ): Disposable {
        val imageLoader = YzyCoilManager.getImageLoader(
            CoilImageLoaderModule.WorkModule(workId),
            imageView.context
        )

        val request = ImageRequest.Builder(imageView.context)
            .data(data)
            .target(imageView)
            .apply(builder)
            .build()

        return imageLoader.enqueue(request)
    }

    @JvmStatic
    fun loadToModule(
        imageView: ImageView,
        data: Any?,
        model: CoilImageLoaderModule,
        builder: ImageRequest.Builder.() -> Unit = {}
    ): Disposable {
        val imageLoader = YzyCoilManager.getImageLoader(
            model,
            imageView.context
        )

        val request = ImageRequest.Builder(imageView.context)
            .data(data)
            .target(imageView)
            .apply(builder)
            .build()

        return imageLoader.enqueue(request)
    }

    @JvmStatic
    fun loadToModule(
        imageView: ImageView,
        data: Any?,
        model: CoilImageLoaderModule,
    ): Disposable =
        loadToModule(imageView, data, model, builder = {})

    @JvmStatic
    fun loadToWorkModule(
        imageView: ImageView,
        data: Any?,
        workId: String?,
    ): Disposable =
        loadToWorkModule(imageView, data, workId, builder = {})

}

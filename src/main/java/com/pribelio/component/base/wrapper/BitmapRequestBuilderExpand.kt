/*
 * Glide request extensions that turn off disk caching whenever FileUtils.isUrl rejects the given
 * source string, and otherwise leave the request as it is. Each one returns the builder type it
 * was called on, so it can sit in the middle of a load chain.
 */
package com.pribelio.component.base.wrapper

import com.bumptech.glide.BitmapRequestBuilder
import com.bumptech.glide.BitmapTypeRequest
import com.bumptech.glide.DrawableTypeRequest
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pribelio.component.base.utils.FileUtils

fun <TranscodeType, ModelType> BitmapRequestBuilder<ModelType, TranscodeType>.check(url: String?): BitmapRequestBuilder<ModelType, TranscodeType> {
    return if (!FileUtils.isUrl(url)) {
        this
                .diskCacheStrategy(DiskCacheStrategy.NONE)
    } else {
        this
    }
}

fun <ModelType> BitmapTypeRequest<ModelType>.check(url: String?): BitmapTypeRequest<ModelType> {
    // diskCacheStrategy returns a wider builder type, so the result is cast back to keep the
    // receiver's type for the next call in the chain.
    return if (!FileUtils.isUrl(url)) {
        this
                .diskCacheStrategy(DiskCacheStrategy.NONE) as BitmapTypeRequest<ModelType>
    } else {
        this
    }
}

fun DrawableTypeRequest<String>.check(url: String?): DrawableTypeRequest<String> {
    return if (!FileUtils.isUrl(url)) {
        this
                .diskCacheStrategy(DiskCacheStrategy.NONE) as DrawableTypeRequest<String>
    } else {
        this
    }
}

/**
 * Non-URL sources get no disk cache whatever strategy is passed; for URLs, a non-null strategy is
 * applied, and null leaves the request unchanged.
 */
fun DrawableTypeRequest<String>.checkWithOther(url: String?, strategy: DiskCacheStrategy?): DrawableTypeRequest<String> {
    return if (!FileUtils.isUrl(url)) {
        this
                .diskCacheStrategy(DiskCacheStrategy.NONE) as DrawableTypeRequest<String>
    } else {
        if (strategy != null) {
            this
                    .diskCacheStrategy(strategy) as DrawableTypeRequest<String>
        } else {
            this
        }
    }
}

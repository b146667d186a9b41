/*
 * Fetches an app id and secret key from PPSecretModel and passes them, with an image given as a
 * local path or a Bitmap, to PPTextInRemoteDataSource for three operations: text enhancement,
 * stroke wiping and cropped enhancement. Each operation has two forms. The plain form returns the
 * remote Bitmap directly and does no thread switching itself. The Flow form is cold, so nothing
 * runs until it is collected, and it emits one value. Both forms give null without calling the
 * remote source when no secret is available.
 */
package com.xh.photoplus.model

import android.graphics.Bitmap

import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.model.remote.PPTextInRemoteDataSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class PPTextInModel {

    /**
     * Created on first use and shared by every request; reqSecret is called again on each request,
     * and this class keeps no copy of the result.
     */
    private val secretModel: PPSecretModel by lazy {
        PPSecretModel()
    }

    /**
     * Created on first use, so a model used only for secret lookups never builds the remote
     * source.
     */
    private val textInRemote: PPTextInRemoteDataSource by lazy {
        PPTextInRemoteDataSource()
    }

    /**
     * 文字精修请求(非flow)
     */
    fun reqEnhance(
        localPath: String? = null,
        bitmap: Bitmap? = null,
        progressCallback: ((Int) -> Unit)? = null
    ): Bitmap? {
        val ppSecretData = secretModel.reqSecret()
        // A missing secret ends the call with null, which callers cannot tell apart from a null
        // returned by the remote source.
        ppSecretData ?: return null
        return textInRemote.reqEnhance(
            localPath = localPath,
            bitmap = bitmap,
            appId = ppSecretData.getAppId(),
            appKey = ppSecretData.getSecretKey(),
            progressCallback = progressCallback
        )
    }

    /**
     * 文字精修请求(flow)
     */
    fun reqEnhanceByFlow(
        localPath: String? = null,
        bitmap: Bitmap? = null,
        progressCallback: ((Int) -> Unit)? = null
    ): Flow<Bitmap?> {
        // The secret is fetched in the first map step when the flow is collected, so flowOn moves
        // it onto the request dispatcher along with the remote call.
        return flowOf(secretModel)
            .map { it.reqSecret() }
            .map {
                // A null secret passes through let as null, so the flow emits null instead of
                // throwing.
                it?.let {
                    textInRemote.reqEnhance(
                        localPath = localPath,
                        bitmap = bitmap,
                        appId = it.getAppId(),
                        appKey = it.getSecretKey(),
                        progressCallback = progressCallback
                    )
                }
            }
            .flowOn(PPThreadPlugins.requestDispatcher)
    }

    /**
     * 擦除补笔转换
     */
    fun reqWipeStroke(
        localPath: String? = null,
        bitmap: Bitmap? = null,
        progressCallback: ((Int) -> Unit)? = null
    ): Bitmap? {
        val ppSecretData = secretModel.reqSecret()
        // Same early null as reqEnhance: the remote call is skipped when there is no secret.
        ppSecretData ?: return null
        return textInRemote.reqWipeStroke(
            localPath = localPath,
            bitmap = bitmap,
            appId = ppSecretData.getAppId(),
            appKey = ppSecretData.getSecretKey(),
            progressCallback = progressCallback
        )
    }

    /**
     * 擦除补笔转换(flow)
     */
    fun reqWipeStrokeByFlow(
        localPath: String? = null,
        bitmap: Bitmap? = null,
        progressCallback: ((Int) -> Unit)? = null
    ): Flow<Bitmap?> {
        // The secret is fetched on collection here as well, on the request dispatcher.
        return flowOf(secretModel)
            .map { it.reqSecret() }
            .map {
                it?.let {
                    textInRemote.reqWipeStroke(
                        localPath = localPath,
                        bitmap = bitmap,
                        appId = it.getAppId(),
                        appKey = it.getSecretKey(),
                        progressCallback = progressCallback
                    )
                }
            }
            .flowOn(PPThreadPlugins.requestDispatcher)
    }

    /**
     * 文字精修裁剪请求
     */
    fun reqCropEnhance(
        localPath: String? = null,
        bitmap: Bitmap? = null,
        enhanceMode: Int = 3,
        cropImage: Int = 1,
        cropScene: Int = 0,
        onlyPosition: Int = 0,
        roundImage: Int = 0,
        jpegQuality: Int = 100,
        sizeAndPosition: String = "",
        progressCallback: ((Int) -> Unit)? = null
    ): Bitmap? {
        // All crop options, including the defaults 3, 1, 0, 0, 0 and 100, go to the remote source
        // unchanged; sizeAndPosition is sent as its outputSize parameter.
        val ppSecretData = secretModel.reqSecret()
        ppSecretData ?: return null
        return textInRemote.reqTextInCropEnhance(
            localPath = localPath,
            bitmap = bitmap,
            appId = ppSecretData.getAppId(),
            appKey = ppSecretData.getSecretKey(),
            enhanceMode = enhanceMode,
            cropImage = cropImage,
            cropScene = cropScene,
            onlyPosition = onlyPosition,
            roundImage = roundImage,
            jpegQuality = jpegQuality,
            outputSize = sizeAndPosition,
            progressCallback = progressCallback
        )
    }

    /**
     * 文字精修裁剪请求(Flow)
     */
    fun reqCropEnhanceByFlow(
        localPath: String? = null,
        bitmap: Bitmap? = null,
        enhanceMode: Int = 3,
        cropImage: Int = 1,
        cropScene: Int = 0,
        onlyPosition: Int = 0,
        roundImage: Int = 0,
        jpegQuality: Int = 100,
        sizeAndPosition: String = "",
        progressCallback: ((Int) -> Unit)? = null
    ): Flow<Bitmap?> {
        // Same pipeline as the other flow methods: reqSecret and the crop request both run on the
        // request dispatcher when collected, and the flow emits null if the secret is missing.
        return flowOf(secretModel)
            .map { it.reqSecret() }
            .map {
                it?.let {
                    // progressCallback is the only argument given by position, so it must keep the
                    // same slot in reqTextInCropEnhance's parameter list for this call to bind it
                    // correctly.
                    textInRemote.reqTextInCropEnhance(
                        localPath = localPath,
                        bitmap = bitmap,
                        appId = it.getAppId(),
                        appKey = it.getSecretKey(),
                        enhanceMode = enhanceMode,
                        cropImage = cropImage,
                        cropScene = cropScene,
                        onlyPosition = onlyPosition,
                        roundImage = roundImage,
                        jpegQuality = jpegQuality,
                        outputSize = sizeAndPosition,
                        progressCallback
                    )
                }
            }
            .flowOn(PPThreadPlugins.requestDispatcher)
    }
}

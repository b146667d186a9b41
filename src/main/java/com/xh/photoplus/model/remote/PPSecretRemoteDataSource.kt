/*
 * Fetches the image service's credentials with a GET to the secret path. They come either directly
 * as an LResponse or as a Flow, and each call builds a fresh request.
 */
package com.xh.photoplus.model.remote

import com.xh.photoplus.base.PPBaseRemoteDataSource
import com.xh.photoplus.common.http.LRequest
import com.xh.photoplus.common.http.LResponse
import kotlinx.coroutines.flow.Flow

/**
 * TextIn 服务的（加密）appId 与 secretKey，由组件服务下发
 */
class PPSecretRemoteDataSource : PPBaseRemoteDataSource() {

    private fun secretRequest(): LRequest = LRequest.Builder()
        .url(url() + PATH_SECRET)
        .get()
        .description("获取TextIn密钥")
        .build()

    fun reqSecret(): LResponse = requestWithRestfulSync(secretRequest())

    fun reqSecretByFlow(): Flow<LResponse> = requestByFlow(secretRequest())

    companion object {
        private const val PATH_SECRET = "/photoplus/v1/textin/secret"
    }
}

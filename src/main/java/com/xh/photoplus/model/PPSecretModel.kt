/*
 * Fetches PPSecretData from the server, either by a direct call or as a Flow, parsing the body of
 * a successful response as JSON and returning null when the request fails.
 */
package com.xh.photoplus.model

import com.xh.photoplus.bean.PPSecretData
import com.xh.photoplus.model.remote.PPSecretRemoteDataSource
import com.xh.xhcore.common.util.JsonUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PPSecretModel {

    private val secretRemote: PPSecretRemoteDataSource by lazy {
        PPSecretRemoteDataSource()
    }


    /**
     * Runs the request on the calling thread, since no dispatcher is switched here.
     */
    fun reqSecret(): PPSecretData? {
        val response = secretRemote.reqSecret()
        if (response.isSuccessful) {
            return JsonUtil.parseObject(response.responseBody, PPSecretData::class.java)
        } else {
            return null
        }
    }

    /**
     * No flowOn is applied, so the mapping runs in the collector's context.
     */
    fun reqSecretByFlow(): Flow<PPSecretData?> {
        return secretRemote.reqSecretByFlow()
            .map { response ->
                return@map if (response.isSuccessful) {
                    JsonUtil.parseObject(response.responseBody, PPSecretData::class.java)
                } else {
                    null
                }
            }
    }
}

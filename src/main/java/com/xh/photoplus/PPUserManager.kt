/*
 * Exposes the current user, loaded once on first access through CPVDUserData, together with its id
 * and an environment check.
 */
package com.xh.photoplus

import com.zalnerex.provider.core.db.CPVDUserData
import com.zalnerex.provider.core.dto.CPVDUser

@PublishedApi
internal object PPUserManager {

    val sUser: CPVDUser
        get() = sUserDelegate.value


    fun userId(): Long {
        return sUser.userId
    }

    fun isNotProduction(): Boolean {
        return sUser.environment != 1
    }


    /**
     * A null user throws IllegalArgumentException, and lazy retries the load on the next access.
     */
    private val sUserDelegate: Lazy<CPVDUser> = lazy {
        CPVDUserData.getUser(PhotoPlus.sApplication)?.let { it } ?: throw IllegalArgumentException("拍照增强组件 >>> user == null！")
    }

}

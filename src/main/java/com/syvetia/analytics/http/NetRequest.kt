/*
 * isNetworkConnected returns true without checking any network state.
 */
package com.syvetia.analytics.http

object NetRequest {

    fun isNetworkConnected(): Boolean = true
}

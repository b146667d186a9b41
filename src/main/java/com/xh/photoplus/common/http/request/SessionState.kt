/*
 * Two session states, Enable or Failed, that RealRequest publishes after requests.
 */
package com.xh.photoplus.common.http.request

sealed class SessionState {

    object Enable : SessionState()

    object Failed : SessionState()
}

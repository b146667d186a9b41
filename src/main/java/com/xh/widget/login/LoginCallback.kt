/*
 * Lets a caller be told, with a Context, that login succeeded; CheckLoginHelper stores one of
 * these.
 */
package com.xh.widget.login

import android.content.Context

interface LoginCallback {
    fun onLoginSuccess(context: Context)
}

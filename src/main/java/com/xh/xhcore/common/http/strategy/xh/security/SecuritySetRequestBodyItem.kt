/*
 * One entry of a security-set request. Its condition signature is computed from the type and the
 * conditions when the entry is built.
 */
package com.xh.xhcore.common.http.strategy.xh.security

import com.xh.xhcore.common.http.strategy.xh.security.ConstSecurity.computeUploadSecuritySign

class SecuritySetRequestBodyItem(private val url: String = "", private val type: String = "private", private val conditions: String = "")
{
    var condSign: String = ""
        get() = field
        set(value)
        {
            field = value
        }

    init
    {
        // Runs after the constructor properties are set, so the type and conditions are already
        // available.
        condSign = computeUploadSecuritySign(type, conditions)
    }

}

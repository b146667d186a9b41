/*
 * Defines a source-retained integer annotation that limits DNS lookup-type values to four
 * constants: unset, preresolved cache, local DNS or HTTP DNS.
 */
package com.xh.xhcore.common.http.dns

import androidx.annotation.IntDef

import kotlin.annotation.AnnotationRetention

@IntDef(DNSLookupType.UnSetValue, DNSLookupType.FromCache, DNSLookupType.FromLocalDNS, DNSLookupType.FromHttpDNS)
@Retention(AnnotationRetention.SOURCE)
annotation class DNSLookupType() {
    companion object {
        const val UnSetValue = -1
        const val FromCache = 0
        const val FromLocalDNS = 1
        const val FromHttpDNS = 2
    }
}

/*
 * Returns a new AtomicInteger starting at zero on each call, never a shared counter.
 */
package com.xh.photoplus.widget

import java.util.concurrent.atomic.AtomicInteger

internal object AtomicOnlyIdFactory : () -> AtomicInteger {
    override fun invoke(): AtomicInteger {
        return createAtomicInteger()
    }
    private fun createAtomicInteger():AtomicInteger{
        return AtomicInteger()
    }
}

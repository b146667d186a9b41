/*
 * Supplies a fresh AtomicInteger counter starting at zero on each invoke.
 */
package com.xh.photoplus.widget

import java.util.concurrent.atomic.AtomicInteger

/**
 * @desc ：唯一ID序号生成器
 */
internal object IMGView5AtomicOnlyId2 : () -> AtomicInteger {
    override fun invoke(): AtomicInteger = AtomicInteger()
}

/*
 * Number extensions for dp, sp and pixel conversion: each converts to Float and delegates to
 * DensityUtil.
 */
package com.xh.acldlib.exception

import com.xh.xhcore.common.util.DensityUtil

fun Number.dp2px() = DensityUtil.dp2px(this.toFloat())
fun Number.px2dp() = DensityUtil.px2dp(this.toFloat())
fun Number.sp2px() = DensityUtil.sp2px(this.toFloat())
fun Number.px2sp() = DensityUtil.px2sp(this.toFloat())

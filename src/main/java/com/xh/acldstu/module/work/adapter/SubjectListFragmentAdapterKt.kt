/*
 * Holds the fonts and pixel text sizes used by every subject row. As top-level properties they are
 * created once, when this file class is first accessed, and every holder reuses them.
 */
@file:JvmName("SubjectListFragmentAdapterKt")

package com.xh.acldstu.module.work.adapter

import android.graphics.Typeface
import com.xh.acldlib.utils.DensityHelper
import com.zalnerex.provider.core.font.FontProvider
import com.zalnerex.provider.core.font.FontType

//此处只获取 bold字体的serif
internal val typefaceSerif: Typeface = FontProvider.getTypeface(FontType.SERIF_BOLD)

internal val typefaceDin: Typeface = FontProvider.getTypeface(FontType.DIN_MEDIUM)

internal val textSizeDefault: Float = DensityHelper.dp2px(40f).toFloat()

internal val textSizeSmall: Float = DensityHelper.dp2px(32f).toFloat()

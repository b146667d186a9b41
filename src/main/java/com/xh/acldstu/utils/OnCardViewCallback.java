/*
 * Lets CustomerPageTransformer fetch the card fragment at a pager position.
 */
package com.xh.acldstu.utils;

import com.xh.acldstu.module.deeplearning.ui.impl.DeeplearingSubjectFragment;

public interface OnCardViewCallback {
    //获取在数组的指定位置的对象
    DeeplearingSubjectFragment getAtPosition(int position);
}

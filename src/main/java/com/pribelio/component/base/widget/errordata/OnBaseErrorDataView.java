/*
 * Declares how a screen adds an empty-data or error view to a root ViewGroup. The two addErrorView
 * overloads return an ErrorDataViewHelper for an image and notice resource. The two show methods
 * also take a click listener.
 */
package com.pribelio.component.base.widget.errordata;

import android.view.ViewGroup;

/**
 * 界面的空数据 / 网络错误视图
 */
public interface OnBaseErrorDataView {

    ErrorDataViewHelper addErrorView(ViewGroup root, int errorImageResId, int errorNoticeResId);

    ErrorDataViewHelper addErrorView(ViewGroup root, int errorImageResId, int errorNoticeResId, boolean contentCenter);

    void showNetworkBadView(ViewGroup root, ErrorDataViewHelper.OnEmptyDataViewClickListener onClickListener);

    void showEmptyWithRetry(ViewGroup root, int errorImageResId, int errorNoticeResId, int actionBtnText,
                            int actionBackgroundRes, int actionBtnTextColor,
                            ErrorDataViewHelper.OnEmptyDataViewClickListener onClickListener);
}

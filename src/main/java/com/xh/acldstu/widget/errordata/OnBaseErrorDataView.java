package com.xh.acldstu.widget.errordata;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.ViewGroup;

/**
 * For screens that show an error placeholder inside a container. The addErrorView methods return
 * the helper, so callers can keep adjusting its image, text and button.
 */
public interface OnBaseErrorDataView {
    /**
     * 添加空布局
     *
     * @param parent 容器
     * @param strResId strResId
     * @param imgResource image
     */
    ErrorDataViewHelper addErrorView(
            @NonNull ViewGroup parent, @DrawableRes int imgResource, @StringRes int strResId);

    /**
     * 添加空布局
     *
     * @param parent parent
     * @param strResId strResId
     * @param imgResource img
     * @param showBtn isShow btn
     * @return ErrorDataViewHelper
     */
    ErrorDataViewHelper addErrorView(
            @NonNull ViewGroup parent, @DrawableRes int imgResource, @StringRes int strResId, boolean showBtn);

    /**
     * show
     *
     * @param parent parent
     * @param listener listener
     */
    void showNetworkBadView(@NonNull ViewGroup parent, ErrorDataViewHelper.OnEmptyDataViewClickListener listener);
}

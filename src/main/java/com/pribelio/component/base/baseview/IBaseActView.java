/*
 * Declares the loading-layer calls that LibBaseActivity implements: the showProgress overloads
 * combine text, full-screen mode and a percent, while setFillScreen and updatePercent change
 * single settings.
 */
package com.pribelio.component.base.baseview;

import com.pribelio.component.base.widget.loading.ProgressLoadingViewHelper;
import com.xh.xhcore.common.base.IBaseView;

/**
 * 界面的加载层（文本、全屏、百分比进度）、失败提示与吐司
 */
public interface IBaseActView extends IBaseView {

    /** 在界面上创建加载层 */
    void attachToView();

    ProgressLoadingViewHelper getProgressLoadingView();

    void setFillScreen(boolean isFillScreen);

    void showProgress(String progressText);

    void showProgress(String progressText, boolean isFillScreen);

    /** @param percentType ProgressLoadingViewHelper 的百分比类型 */
    void showProgress(int percent, int percentType);

    void showProgress(String progressText, int percent, int percentType);

    void showProgress(String progressText, boolean isFillScreen, int percent, int percentType);

    void updatePercent(int percent, int percentType);
}

package com.xh.xhcore.common.base;

/**
 * What a presenter may ask of any screen: loading overlay, failures and toasts.
 */
public interface IBaseView {

    void showProgress(String... message);

    void hideProgress();

    void requestFailed(String... message);

    void showToast(String message);
}

/*
 * Reads a web address and page title from the launching Intent's extras and hands both to the view
 * when initData runs.
 */
package com.xh.acldstu.module.homework.presenter.impl;

import android.content.Intent;

import com.xh.acldlib.base.BasePresenter;
import com.xh.acldstu.module.homework.presenter.IWebViewPresenter;
import com.xh.acldstu.module.homework.ui.IWebView;

public class WebViewPresenter extends BasePresenter<IWebView> implements IWebViewPresenter {

    private String title;
    private String webUrl;

    public WebViewPresenter(Intent intent) {
        // A missing Intent or extras bundle leaves both fields null, and initData then passes
        // nulls to the view.
        if (intent == null) {
            return;
        }

        if (intent.getExtras() == null) {
            return;
        }

        webUrl = intent.getExtras().getString("WEB_URL", null);
        title = intent.getExtras().getString("TITLE", null);
    }

    @Override
    public void initData() {
        if (mView != null) {
            mView.setWebUrl(webUrl);
            mView.setTitle(title);
        }
    }
}

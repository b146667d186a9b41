/*
 * Shows a web page inside the app. The presenter is built from the launching Intent, and initView
 * creates the WebController before it asks the presenter for data. The IWebView callbacks
 * setWebUrl and setTitle then load the page through the controller and fill the header. Back
 * presses go to the controller, and the controller's onFinish callback closes the activity.
 * Subclasses can add a JavaScript bridge by overriding getWebJsInterface.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.WebCallback;
import com.xh.acldlib.utils.WebController;
import com.xh.acldlib.utils.WebJsInterface;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.module.homework.presenter.impl.WebViewPresenter;
import com.xh.acldstu.module.homework.ui.IWebView;
import com.xh.acldstu.widget.HeaderView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class WebViewActivity extends BaseActivity implements IWebView,WebCallback {

    public static final String WEB_URL = "WEB_URL";
    public static final String TITLE = "TITLE";

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pbProgressBar)
    ProgressBar pbProgressBar;
    @BindView(R.id.common_header)
    RelativeLayout commonHeader;

    private WebController controller;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    public XhBasePresenter initPresenter() {
        AppMethodBeat.i(1062);
        WebViewPresenter webViewPresenter = createPresenter();
        AppMethodBeat.o(1062);
        return webViewPresenter ;
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(1037);
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, and any exception is only printed, so
        // teardown continues.
        try {
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(1037);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(1040);
        super.initView();
        // The controller must exist before initData, because setWebUrl and onBackPressed do
        // nothing while it is null.
        controller = new WebController(this, webView, pbProgressBar,this,getWebJsInterface(),true);
        ((WebViewPresenter) presenter).initData();
        AppMethodBeat.o(1040);
    }

    /**
     * Returns null by default; a subclass returns its own interface, which is handed to the
     * WebController in initView.
     */
    protected WebJsInterface getWebJsInterface(){
        return null;
    }

    public WebViewPresenter createPresenter() {
        AppMethodBeat.i(1043);
        WebViewPresenter presenter = new WebViewPresenter(getIntent());
        AppMethodBeat.o(1043);
        return presenter;
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(1048);
        // Before initView has run, back presses are ignored and the activity stays open.
        if (controller == null) {
            AppMethodBeat.o(1048);
            return;
        }
        // super.onBackPressed is not called; this class closes itself only in onFinish and back().
        controller.goBack();
        AppMethodBeat.o(1048);
    }

    @Override
    public void onFinish() {
        AppMethodBeat.i(1050);
        finish();
        AppMethodBeat.o(1050);
    }

    @Override
    public void setWebUrl(String webUrl) {
        AppMethodBeat.i(1053);
        if (controller == null) {
            AppMethodBeat.o(1053);
            return;
        }
        controller.loadUrl(webUrl);
        AppMethodBeat.o(1053);
    }

    @Override
    public void setTitle(String title) {
        AppMethodBeat.i(1056);
        // A new HeaderView wrapper over the same header layout is made on each call.
        HeaderView headerView = new HeaderView(commonHeader);
        headerView.setTitle(title,0);
        headerView.showBack();
        AppMethodBeat.o(1056);
    }

    @OnClick(R.id.iv_back)
    public void back(){
        AppMethodBeat.i(1059);
        finish();
        AppMethodBeat.o(1059);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes focus changes to the Matrix tracer together with this activity.
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void loading(boolean visible) {
    }
}

/*
 * Shows a web page whose URL comes from a presenter built from the launching intent, and keeps
 * every link inside the same WebView. A loading indicator is shown when a page starts and hidden
 * when it finishes or an error is reported. Start and finish both hide the shared accessory player
 * when one exists. The back key steps through web history before closing the screen, and the
 * WebView is paused and destroyed along with the activity.
 */
package com.xh.acldstu.module.other.ui.impl;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.module.other.presenter.impl.ReadmePresenter;
import com.xh.acldstu.module.other.ui.IReadmeView;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.xhcore.common.base.XhBasePresenter;

public class ReadmeActivity extends BaseActivity implements IReadmeView {
    @BindView(R.id.header_back)
    ImageView headerBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.webview)
    WebView webview;

    //============================================================================== override 父类
    @Override
    public XhBasePresenter initPresenter() {
        return initReadmePresenter();
    }

    @Override
    public void initView() {
        super.initView();
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        // The cast works because initPresenter returns the ReadmePresenter built from the
        // launching intent, which supplies the URL.
        webview.loadUrl(((ReadmePresenter) presenter).getUrl());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The request is loaded in this same view rather than handed to the system.
                view.loadUrl(url);
                // 返回值是true的时候控制网页在WebView中去打开，如果为false调用系统浏览器或第三方浏览器去打开
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress("加载中", true);
                // getInstance may return null when no player exists, so hide is called only on a
                // live instance; the same check repeats on page finish.
                if (AccessoryPlayer.getInstance() != null) {
                    AccessoryPlayer.getInstance().hide();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
                if (AccessoryPlayer.getInstance() != null) {
                    AccessoryPlayer.getInstance().hide();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the indicator is cleared on an error; whatever the WebView renders for the
                // failed load stays on screen.
                hideProgress();
            }
        });
    }

    public ReadmePresenter initReadmePresenter() {
        return new ReadmePresenter(getIntent());
    }

    @OnClick({R.id.header_back})
    public void onViewClicked(View view) {
        // Taps arriving in quick succession are dropped, so finish is not triggered twice by one
        // double tap.
        if (OnClickHelper.isFastDoubleClick()) return;
        if (view.getId() == R.id.header_back) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only when no earlier page remains does the
        // default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The null check covers a WebView that was never bound; the view is paused before the
        // activity's own pause runs.
        if (webview != null) {
            webview.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // The WebView is destroyed before super.onDestroy, so its resources are released while
            // the activity is still being torn down.
            webview.destroy();
        }
        super.onDestroy();
    }

    //============================================================================================ override 父类
    @Override
    public int getLayoutResId() {
        return R.layout.activity_readme;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only delegates to the base class.
        super.onWindowFocusChanged(hasFocus);
    }
}

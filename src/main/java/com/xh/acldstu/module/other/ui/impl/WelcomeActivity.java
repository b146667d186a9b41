/*
 * Runs the startup screen. initView first checks the platform login and finishes at once if that
 * fails. Otherwise it stores the screen's shorter side on the application object and binds the
 * version and progress views. Presenter work starts only from workAfterFilePermission. The
 * presenter then drives these callbacks to show progress, offer offline mode or exit, route to
 * main or login, or report a basic-data failure with a retry that restarts at the micro-server
 * lookup. Every key press is swallowed while this screen is open.
 */
package com.xh.acldstu.module.other.ui.impl;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.other.presenter.impl.WelcomePresenter;
import com.xh.acldstu.module.other.ui.IWelcomeView;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.widget.login.CheckLoginHelper;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.zalnerex.service.control.ControlRealTimeManager;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.utils.LogUtils;

public class WelcomeActivity extends BaseActivity implements IWelcomeView, ControlRealTimeManager.SkipCheckControl {
    //============================================================================== data
    private TextView tvVersionName;
    private TextView tvProgressInfo;

    //============================================================================== override
    @Override
    public XhBasePresenter initPresenter() {
        return initWelcomePresenter();
    }

    /**
     * Presenter setup happens here, not in initView; the cast depends on initPresenter returning a
     * WelcomePresenter.
     */
    @Override
    public void workAfterFilePermission() {
        ((WelcomePresenter) presenter).onInit(this, getIntent());
    }

    @Override
    public void initView() {
        super.initView();
        // When this check fails the views are never looked up, which is why setVersionName and
        // setOnLoadInfo tolerate null fields.
        if (!CheckLoginHelper.get().checkLoginFromPlatform(this)) {
            finishAct();
            return;
        }
        // Taking the minimum gives the short side whatever the orientation, e.g. 1920 by 1200
        // stores 1200.
        XhStuApplication.getXhApplication().xhWidth = Math.min(XHScreenUtil.getScreenWidth(),XHScreenUtil.getScreenHeight());
        tvVersionName = (TextView) findViewById(R.id.tv_version_name);
        tvProgressInfo = (TextView) findViewById(R.id.tv_progress_info);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key, back included, means the user cannot leave the startup
        // screen with keys.
        return true;
    }
    //============================================================================== imp
    public WelcomePresenter initWelcomePresenter() {
        return new WelcomePresenter();
    }

    @Override
    public void setVersionName(String versionName) {
        if (tvVersionName != null) {
            tvVersionName.setText(versionName);
        }
    }

    @Override
    public void setOnLoadInfo(final String info) {
        if (tvProgressInfo == null) {
            return;
        }
        // Calls made off the main thread are posted to the view's queue, and the posted task
        // checks the field again because it runs later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            tvProgressInfo.post(() -> {
                if (tvProgressInfo != null) {
                    tvProgressInfo.setText(info);
                }
            });
        } else {
            tvProgressInfo.setText(info);
        }
    }

    @Override
    public void onShowExit(String exit) {
        // Both the positive button and cancelling the dialog finish the activity.
        new AlertDialog.Builder(this).setTitle(exit).setPositiveButton("确定", (dialog, which) -> finish()).setOnCancelListener(dialog -> {
            //Dialog退出~~
            finish();
        }).show();
    }

    @Override
    public void onShowOffLine() {
        // setCancelable(false) forces a choice. "Yes" sets the offline flag and goes to main, and
        // "no" clears the flag and finishes.
        new AlertDialog.Builder(this).setTitle("无可用网络!是否进入离线模式").setPositiveButton("是",
                (dialog, which) -> {
                    // 进入离线模式
                    XhStuApplication.setOffline(true);
                    LogUtils.INSTANCE.e("启动页==>", "进入离线模式");
                    toMain();
                }).setNegativeButton("否", (dialog, which) -> {
            XhStuApplication.setOffline(false);
            finish();
        }).setCancelable(false).show();
    }

    @Override
    public void toMain() {
        setOnLoadInfo("正在进入主页面");
        // The progress text stays visible for 200 ms before routing. The activity finishes inside
        // the delayed task, only after the main screen has been requested.
        XhStuApplication.mMainHandler.postDelayed(() -> {
            LogUtils.INSTANCE.i("启动页==>", "进入主页面");
            RouteManager.toMain(this);
            finish();
        }, 200);

    }

    @Override
    public void toLogin() {
        CheckLoginHelper.startLoginView(this);
        // The login screen is started before this activity finishes, so the two never leave a gap
        // with nothing shown.
        finishAct();
    }

    @Override
    public void finishAct() {
        finish();

    }

    @Override
    public void getBasicDataFailure(String msg) {
        // An empty or null message shows no dialog and leaves the screen waiting as it is.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Retry runs the start's steps again from the server list (then control and the basic
        // data); quit exits the whole app.
        CommonUtil.showTipDialog(this,getResources().getString(R.string.tipTitle), msg,R.string.retry,R.color.green_light,R.string.quit,R.color.gray_999, false, new BaseCustomDialog.DialogCommonListener() {
            @Override
            public void onClickCancel() {
                // The quit button's callback exits the whole application rather than only this
                // screen.
                XhStuApplication.getXhApplication().exitApp();
            }

            @Override
            public void onClickConfirm() {
                // Retry is skipped when no presenter exists.
                if (presenter != null) {
                    ((WelcomePresenter) presenter).getMicroServerInfo(WelcomeActivity.this);
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only delegates to the base class.
        super.onWindowFocusChanged(hasFocus);
    }


}

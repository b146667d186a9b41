/*
 * Screen that uploads AI-graded work. initView configures a non-cancelable full-screen progress
 * view and asks the presenter, built from the launching Intent, to load data. The close button
 * finishes the screen and drops the application's work list. The upload button, guarded against
 * fast double taps, hands off to the presenter. Upload progress is shown and hidden through
 * EventBus events delivered on the main thread. The presenter reports failures back through
 * showDialog and toShowErrorMsg.
 */
package com.xh.acldstu.module.work.v5.ui.impl;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.work.v5.presenter.impl.SubmitAIWorkPresenter;
import com.xh.acldstu.module.work.v5.ui.ISubmitAIWorkView;
import com.xh.acldstu.utils.CommonUtil;
import com.pribelio.component.base.dialogs.BaseCustomDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubmitAIWorkActivity extends BaseActivity<ISubmitAIWorkView, SubmitAIWorkPresenter> implements ISubmitAIWorkView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.upload)
    TextView upload;
    /**
     * These public keys are extra names for the launching Intent. The presenter receives that
     * whole Intent in initPresenter.
     */
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_IMAGE_LIST = "KEY_IMAGE_LIST";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_submit_ai_work;
    }


    @Override
    public SubmitAIWorkPresenter initPresenter() {
        // The presenter gets both this view and the launching Intent, so anything it needs from
        // the extras must already be in the Intent when the activity starts.
        return new SubmitAIWorkPresenter(this, getIntent());
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();

        // The progress view may be null, so it is configured only when present. Fill-screen and
        // non-cancelable settings keep the user from dismissing progress while an upload runs.
        if (getProgressLoadingView() != null) {
            getProgressLoadingView().setFillScreen(true).setCancelable(false);
        }

        // The presenter is loaded only after super.initView, so views such as tvTitle are already
        // bound when it calls back, for example into setTitle.
        if (presenter != null) {
            presenter.initData();
        }
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports the focus change to the trace library after the platform has handled it.
        AppMethodBeat.at(this, hasFocus);
    }

    @OnClick({R.id.iv_close, R.id.upload})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Closing finishes the activity first and then tells the application to drop its work
        // list. Both steps run on every close tap.
        if (id == R.id.iv_close) {
            onCloseActivity();
            XhStuApplication.getXhApplication().dropWorkList();
        } else if (id == R.id.upload) {
            // A second tap that comes too soon returns before the presenter is reached, so one
            // upload is started per accepted tap.
            if (OnClickHelper.isFastDoubleClickShowTips()) return;
            if (presenter != null) {
                presenter.onUpload();
            }
        }
    }

    /**
     * The main thread mode lets a poster on any thread trigger this handler while the progress UI
     * is touched only on the main thread. A null event shows progress with an empty text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        showProgress(event != null ? event.getText() : "", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Override
    public void onCloseActivity() {
        finish();
    }

    @Override
    public void showDialog() {
        // The message is fixed, title 0 is passed and there is no listener, so confirming only
        // closes the dialog.
        CommonUtil.showPostiveTipDialog(SubmitAIWorkActivity.this, 0, "上交失败，老师已关闭逾期上交", R.string.confirm,
                R.color.colorPrimary, null);
    }

    @Override
    public void toShowErrorMsg(boolean isForbidden, String msg) {
        // isForbidden chooses the dialog form: true gives a two-button dialog with retry and
        // cancel, false gives a single acknowledge button. msg is shown as given in both cases.
        if (isForbidden) {
            CommonUtil.showTipDialog(SubmitAIWorkActivity.this, R.string.tips, msg, R.string.retry, R.color.green_light,
                    R.string.cancel, R.color.gray_999, new BaseCustomDialog.DialogCommonListener() {
                        @Override
                        public void onClickConfirm() {

                        }
                    });
        } else {
            CommonUtil.showPostiveTipDialog(SubmitAIWorkActivity.this, R.string.tips, msg, R.string.ok_i_know, R.color.green_light, new BaseCustomDialog.DialogCommonListener());
        }
    }
}

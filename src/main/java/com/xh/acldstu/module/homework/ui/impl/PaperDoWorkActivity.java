/*
 * Screen where a student works on a paper assignment. initView asks the presenter, built from the
 * launching Intent, to load its data, and the presenter reports back through the IPaperDoWorkView
 * setters for title, count, tip, submit state and rank. The submit button does not submit
 * directly: it opens a confirmation dialog, and only a confirmed choice reaches the presenter's
 * onSubmit. The back button finishes the activity.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.module.homework.presenter.impl.PaperDoWorkPresenter;
import com.xh.acldstu.module.homework.ui.IPaperDoWorkView;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pribelio.component.base.dialogs.BaseCustomDialog;

/**
 * 描述：(学生作业页面)
 */
public class PaperDoWorkActivity extends BaseActivity implements IPaperDoWorkView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_rank)
    TextView tvRank;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    /**
     * Keys for Intent extras. The Intent is handed whole to the presenter, so callers must use
     * these constants; KEY_TOPIC_ID's value is "TOPIC_ID", not its own name.
     */
    public static final String KEY_WORK_ID = "KEY_WORK_ID";
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_TOPIC_ID = "TOPIC_ID";


    @Override
    public XhBasePresenter initPresenter() {
        // Delegates to createPresenter so the presenter is always built from the Intent current at
        // this point.
        return createPresenter();
    }

    @Override
    public void initView() {
        // The base setup runs first, then data loading starts. The cast assumes presenter holds
        // the PaperDoWorkPresenter from initPresenter; any other type throws ClassCastException.
        super.initView();
        ((PaperDoWorkPresenter) presenter).initData();
    }

    public PaperDoWorkPresenter createPresenter() {
        return new PaperDoWorkPresenter(getIntent());
    }

    @Override
    public String getWorkId() {
        // Returns null while no presenter exists, so callers must accept a missing id.
        if (presenter != null) {
            return ((PaperDoWorkPresenter) presenter).getWorkId();
        }
        return null;
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setNum(String numText) {
        tvNum.setText(numText);
    }

    @Override
    public void setTip(String tipText) {
        tvTip.setText(tipText);
    }

    @Override
    public void setSubmit(boolean submitEnable, String submitText) {
        // Enabled state and label change together, so a disabled button can carry its own text,
        // and a later call can re-enable it.
        tvSubmit.setEnabled(submitEnable);
        tvSubmit.setText(submitText);
    }

    @Override
    public void setRank(String rankText) {
        tvRank.setText(rankText);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_paper_do_work;
    }

    @OnClick({R.id.tv_submit, com.xh.acldlib.R.id.iv_back})
    public void onClick(View view) {
        // Guards against a null view before reading its id.
        if (view == null) {
            return;
        }
        // The back button's id comes from the acldlib resource class, not this module's R.
        switch (view.getId()) {
            case com.xh.acldlib.R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                showDialog();
                break;
        }

    }


    private void showDialog() {
        // Shows a confirm or cancel tip dialog with gray button colours; submission happens only
        // through the listener below.
        CommonUtil.showTipDialog(this, 0, R.string.finish_work_or_not,
                R.string.finish_work_or_not_check_content, R.string.sure_apply, R.color.gray_999
                , R.string.cancel, R.color.gray_999, 0, true, new BaseCustomDialog.DialogCommonListener() {

                    @Override
                    public void onClickConfirm(boolean isSubmit) {
                        // onSubmit runs only when the dialog reports isSubmit as true; any other
                        // result does nothing.
                        if (isSubmit) {
                            ((PaperDoWorkPresenter) presenter).onSubmit();
                        }
                    }
                });
    }

}

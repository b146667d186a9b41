/*
 * Hosts a paged proofreading screen with one question fragment per page. The presenter is built
 * from the launching intent. initView creates the ViewPagerController and then asks the presenter
 * for data. The presenter answers through setData, showDialog, toSubmitWork and onCloseActivity.
 * Page changes update the "n/total" counter and show the submit button only on the last page.
 * Submitting saves the current page's answer before the presenter decides whether to show the
 * unproofread dialog or route to submission.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.content.DialogInterface;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.acldlib.manager.LogManager;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.deeplearning.adapter.ProofreadDeepWorkPagerAdapter;
import com.xh.acldstu.module.deeplearning.presenter.impl.ProofreadDeepWorkPresenter;
import com.xh.acldstu.module.deeplearning.ui.IProofreadDeepWorkView;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.ViewPagerController;
import com.xh.acldstu.widget.XhViewPager;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * Description:深度学习-题目校对界面
 */

public class ProofreadDeepWorkActivity extends BaseActivity<IProofreadDeepWorkView, ProofreadDeepWorkPresenter> implements IProofreadDeepWorkView, ViewPagerController.OnPageSelectedListener {

    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";

    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.vp_content)
    XhViewPager vpContent;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Null until initView runs, so every use checks it first.
     */
    @Nullable
    private ViewPagerController vpController;
    /**
     * Replaced each time setData builds a new adapter.
     */
    private ProofreadDeepWorkPagerAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_proofread_work;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public ProofreadDeepWorkPresenter initPresenter() {
        // The presenter reads its input from the launching intent.
        return new ProofreadDeepWorkPresenter(getIntent());
    }

    @Override
    public void initView() {
        super.initView();

        // Created before presenter.initData, so the presenter's setData callback finds a
        // controller; setData ignores data that arrives while it is still null.
        vpController = new ViewPagerController(vpContent);
        vpController.setOnPageSelectedListener(this);

        if (null != presenter) {
            presenter.initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs entering the scene, tagged with the student work ID, or null when there is no
        // presenter.
        LogManager.Companion.getInstance().write(
                null == presenter ? null : presenter.getStudentWorkId(),
                "进入深度学校对场景"
        );
        if (null != vpController) {
            vpController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != vpController) {
            vpController.onPause();
        }
        // The exit log is written after the controller is paused, mirroring onResume in reverse
        // order.
        LogManager.Companion.getInstance().write(
                null == presenter ? null : presenter.getStudentWorkId(),
                "离开深度学校对场景"
        );
    }

    @Override
    public void setData(@Nullable String studentWorkId, @Nullable List<ResourceBean> data, boolean autoProofreadMatchCase) {
        if (null != vpController) {
            // Builds a fresh adapter from the whole resource list and keeps it in the field.
            vpController.setAdapter(adapter = new ProofreadDeepWorkPagerAdapter(getSupportFragmentManager(), studentWorkId, data, autoProofreadMatchCase));
        }
    }

    @Override
    public void toSubmitWork(@Nullable String studentWorkId) {
        // Nulls the current fragment's question view first. Its onSaveData then sends null to
        // saveData when the page pauses during routing.
        notSaveCurrFragment();
        RouteManager.toSubmitDeepWorkAct(this, studentWorkId);
    }

    @Override
    public void showDialog(int size, @Nullable final String topicId, @Nullable String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("有" + size + "题未校对");
        if (null != msg) {
            builder.setMessage(msg);
        }
        builder.setPositiveButton("继续校对", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (null != vpController) {
                    vpController.turnPage(topicId);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // AlertDialog buttons are only available after show(), hence this order and the null
        // check.
        Button btOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (null != btOk) {
            btOk.setTextColor(ContextCompat.getColor(this, R.color.color_primary));
        }
    }

    /**
     * Pushes the visible page's current answer to its presenter; does nothing if the current page
     * is not a proofreading fragment.
     */
    private void saveCurrFragment() {
        ProofreadDeepWorkFragment currFragment = getCurrentFragment();
        if (null == currFragment) {
            return;
        }
        currFragment.onSaveData();
    }

    /**
     * Nulls qtContent so that onSaveData skips the question. The view itself is not removed.
     */
    private void notSaveCurrFragment() {
        ProofreadDeepWorkFragment currFragment = getCurrentFragment();
        if (null == currFragment) {
            return;
        }
        currFragment.qtContent = null;
    }

    /**
     * Returns null when the controller is missing or the current page is another fragment type, so
     * callers only need a null check.
     */
    @Nullable
    private ProofreadDeepWorkFragment getCurrentFragment() {
        if (null == vpController) {
            return null;
        }
        BaseFragment fragment = vpController.getCurrFragment();
        if (fragment instanceof ProofreadDeepWorkFragment) {
            return (ProofreadDeepWorkFragment) fragment;
        }
        return null;
    }

    @Override
    public void onCloseActivity() {
        finish();
    }

    /**
     * Single dispatcher for the four views wired in the ViewBinder.
     */
    @OnClick({R.id.iv_back, R.id.iv_pre, R.id.iv_next, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onCloseActivity();
                break;
            case R.id.iv_pre:
                // Hides the shared listening player before paging, so audio from the old question
                // does not stay on screen.
                closeCurrentFragmentListeningPlayer();
                if (null != vpController) {
                    vpController.onPre();
                }
                break;
            case R.id.iv_next:
                closeCurrentFragmentListeningPlayer();
                if (null != vpController) {
                    vpController.onNext();
                }
                break;
            case R.id.tv_submit:
                // Saves first so the presenter's submit check sees the answer on the visible page.
                saveCurrFragment();
                if (null != presenter) {
                    presenter.onSubmit();
                }
                break;
        }
    }

    private void closeCurrentFragmentListeningPlayer() {
        ProofreadDeepWorkFragment currFragment = getCurrentFragment();
        if (null != currFragment) {
            currFragment.closeListeningPlayer();
        }
    }

    /**
     * Left empty, so system back never closes the screen; the iv_back view is the way out.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back or home first hides the question keyboard; the default key handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            ProofreadDeepWorkFragment currFragment = getCurrentFragment();
            if (null != currFragment) {
                currFragment.hideQTQestionKeyboard();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示进度框
     *
     * @param event ShowProgressEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event falls back to empty text.
        showProgress(null != event ? event.getText() : "", false);
    }

    /**
     * 隐藏进度框
     *
     * @param event HideProgressEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Override
    protected void onStop() {
        // Hides the player before the activity stops.
        closeCurrentFragmentListeningPlayer();
        super.onStop();
    }

    @Override
    public void onPageSelected(int position, int count) {
        if (null != tvNum) {
            // position is zero-based. Example: position 4 of count 5 shows "5/5".
            tvNum.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, count));
        }

        // Submit appears only on the last page. INVISIBLE keeps its layout space on other pages.
        if (position + 1 == count) {
            tvSubmit.setVisibility(View.VISIBLE);
        } else {
            tvSubmit.setVisibility(View.INVISIBLE);
        }
    }
}

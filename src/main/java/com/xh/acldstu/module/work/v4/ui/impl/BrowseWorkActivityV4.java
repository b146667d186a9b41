/*
 * Shows a read-only list of a work's questions. A presenter built from the launch Intent loads the
 * data and calls back setTitle and setListData; the first setListData builds and configures the
 * adapter, and each call replaces its contents. Question callbacks either return the chosen topic
 * id to the caller as the activity result or open an amend or review screen for that topic with
 * the student work id. Event bus handlers show and hide progress and close the page on a
 * time-limit event. The shared AccessoryPlayer is hidden whenever the page stops or closes for
 * that event.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.work.event.LimitTimeFinishEvent;
import com.xh.acldstu.module.work.utils.RecyclerViewUtils;
import com.xh.acldstu.module.work.v4.adapter.BrowseWorkAdapterV4;
import com.xh.acldstu.module.work.v4.adapter.holder.BrowseQuestionHolderV4;
import com.xh.acldstu.module.work.v4.presenter.impl.BrowseWorkPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IBrowseWorkViewV4;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作业预览页面
 */
public class BrowseWorkActivityV4 extends BaseActivity<IBrowseWorkViewV4, BrowseWorkPresenterV4> implements IBrowseWorkViewV4, BrowseQuestionHolderV4.OnClickQtViewListener, BrowseQuestionHolderV4.OnBadQuestionAmendListener {
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_NEED_OPTIONAL = "KEY_NEED_OPTIONAL";
    public static final String KEY_WORK_BOOK_WORK = "KEY_WORK_BOOK_WORK";
    /**返回所点击的题的topicId */
    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Null until the first setListData. The need-optional and workbook flags and both listeners
     * are set only at that moment, so flag values passed in later calls do not reach the adapter.
     */
    private BrowseWorkAdapterV4 adapter;

    @Override
    public void initView() {
        super.initView();
        // The layout manager is set before the presenter starts loading, so a list delivered
        // through setListData lands in a configured RecyclerView.
        RecyclerViewUtils.linear(rvContent);
        if (presenter != null) {
            presenter.initData();
        }
    }

    @Override
    public BrowseWorkPresenterV4 initPresenter() {
        // Delegates to a public method so that a subclass can supply a different presenter.
        return initBrowseWorkPresenter();
    }

    public BrowseWorkPresenterV4 initBrowseWorkPresenter() {
        return new BrowseWorkPresenterV4(this, getIntent());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_browse_work;
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setListData(List<ItemEntity> mList, boolean isNeedOptional, boolean isWorkBookWork) {
        // With no presenter there is no work id or student work id to build the adapter from, so
        // the data is dropped.
        if (presenter == null) {
            return;
        }

        if (adapter == null) {
            adapter = new BrowseWorkAdapterV4(presenter.getWorkId(),
                    presenter.getStudentWorkId());
            adapter.setNeedOptional(isNeedOptional);
            adapter.setWorkBookWork(isWorkBookWork);
            adapter.setOnClickQtViewListener(this);
            adapter.setOnBadQuestionAmendListener(this);
            rvContent.setAdapter(adapter);
        }
        // Runs on every call: the whole list is swapped together with the presenter's current
        // amend map.
        adapter.replaceAll(mList, presenter.getQuestionAmendMaps());
    }

    private void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @OnClick({R.id.iv_close})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_close) {
            onCloseActivity();
        }
    }

    /** 点击查看 */
    @Override
    public void onClickQtView(String topicId) {
        // A null or empty topic id leaves the page open and sets no result.
        if (TextUtils.isEmpty(topicId)) {
            return;
        }

        Intent data = new Intent();
        data.putExtra(KEY_TOPIC_ID, topicId);
        // The caller gets RESULT_OK with the topic id under KEY_TOPIC_ID, and then this page
        // closes.
        setResult(RESULT_OK, data);
        finish();
    }

    /** 不良事件——》纠错 */
    @Override
    public void onBadQuestionAmend(String topicId) {
        RouteManager.toReviewQuestionAct(this, topicId, presenter.getStudentWorkId(), false, false);
    }

    /** 不良事件——》回顾 */
    @Override
    public void onReviewOldQuestion(String topicId) {
        RouteManager.toReviewOldQuestionAct(this, topicId, presenter.getStudentWorkId(), false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event){
        // A null event still shows progress, with empty text.
        showProgress(event != null ? event.getText() : "", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event){
        hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLimitTimeFinishEvent(LimitTimeFinishEvent event) {
        // The player is hidden first so that the page does not leave it showing when it finishes.
        closeListeningPlayer();
        finish();
    }

    @Override
    public void onCloseActivity() {
        finish();
    }

    @Override
    protected void onStop() {
        // Hidden on every stop, whether the page closes or only goes to the background.
        closeListeningPlayer();
        super.onStop();
    }
}

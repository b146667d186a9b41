/*
 * Shows a student's answered questions as a list that they can review before submitting. The
 * presenter, built from the launching intent, loads the data and reports back through setTitle,
 * setDataList or loadFail. The upload button triggers its submit. Row callbacks from the adapter
 * open revise, playback, explanation, feedback and a listening player. Each of them first hides
 * the shared AccessoryPlayer singleton so only one audio surface is active. EventBus events,
 * received between registration in onCreate and removal in onDestroy, refresh a row's revise
 * state, show or hide upload progress, and pause the player.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.eventbus.PauseListeningPlayerEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.adapter.TopicAdapter;
import com.xh.acldstu.module.homework.presenter.impl.SubmitWorkOldPresenter;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.homework.ui.ISubmitWorkOldView;
import com.xh.acldstu.module.work.utils.ParseUtils;
import com.xh.acldstu.receiver.ScreenoffReceiver;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.SimpleMenuListener;
import com.xh.acldstu.widget.dialogs.base.BasePopup;
import com.xh.acldstu.widget.dialogs.popup.MenuPop;
import com.xh.view.TipDialogHelper;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubmitWorkOldActivity extends BaseActivity implements ISubmitWorkOldView, TopicAdapter.OnItemClickListener {
    public static final String KEY_TOPIC_IDS = "KEY_TOPIC_IDS";
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.content_list_container)
    FrameLayout listContainer;
    /**
     * Created in initView. setDataList and the revise-change event both dereference it, so they
     * must not arrive before initView has run.
     */
    private TopicAdapter adapter;

    /**
     * Registered in initView and unregistered in onDestroy. The null check there covers an
     * activity destroyed before initView assigned it.
     */
    private ScreenoffReceiver screenoffReceiver;

    /**
     * Every later use casts the presenter field to SubmitWorkOldPresenter, which holds only
     * because this method supplies that type.
     */
    @Override
    public XhBasePresenter initPresenter() {
        AppMethodBeat.i(1008);
        SubmitWorkOldPresenter r = initSubmitPresenter();
        AppMethodBeat.o(1008);
        return r;
    }

    public SubmitWorkOldPresenter initSubmitPresenter() {
        AppMethodBeat.i(987);
        SubmitWorkOldPresenter r = new SubmitWorkOldPresenter(getIntent());
        AppMethodBeat.o(987);
        return r;
    }

    @Override
    public void initView() {
        AppMethodBeat.i(988);
        super.initView();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenoffReceiver = new ScreenoffReceiver();
        registerReceiver(screenoffReceiver, filter);

        // The loading indicator is made non-cancelable, so the user cannot dismiss it while a load
        // or submit is in progress.
        getProgressLoadingView().setCancelable(false);
        CommonUtil.configRecyclerView(recyclerView, new LinearLayoutManager(this), false);
        // With no item animator, refreshReviseState updates a row in place without a change
        // animation.
        recyclerView.setItemAnimator(null);
        // The adapter needs the student work id, so the presenter must already exist when initView
        // runs.
        adapter = new TopicAdapter(((SubmitWorkOldPresenter) presenter).getStudentWorkId(), false,false, this);
        recyclerView.setAdapter(adapter);
        ((SubmitWorkOldPresenter) presenter).loadData();
        AppMethodBeat.o(988);
    }

    @Override
    public void setTitle(String title) {
        AppMethodBeat.i(990);
        tvTitle.setText(title);
        AppMethodBeat.o(990);
    }

    @Override
    public void setDataList(List<ItemEntity> datas) {
        AppMethodBeat.i(991);
        // Replaces the whole list with the presenter's items; nothing from an earlier load is
        // kept.
        adapter.replaceAll(datas, null);
        AppMethodBeat.o(991);
    }

    @Override
    public void loadFail(int errorCode, String errorMsg, String modelName, String functionName) {
        AppMethodBeat.i(992);
        // showTipDialog returns false when it shows no dialog for this error; in that case the raw
        // message falls back to a toast.
        if (!TipDialogHelper.showTipDialog(this, errorCode, modelName, functionName)) {
            showToast(errorMsg);
        }
        AppMethodBeat.o(992);
    }

    @OnClick({R.id.iv_close, R.id.tv_upload})
    public void onViewClicked(View view) {
        AppMethodBeat.i(993);
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_upload:
                if (!OnClickHelper.isFastDoubleClick()) {//防重复点击
                    ((SubmitWorkOldPresenter) presenter).submit();
                }
                break;
        }
        AppMethodBeat.o(993);
    }

    @Override
    public void onClickRevise(int position, ResourceBean bean) {
        AppMethodBeat.i(994);
        // The player is hidden before opening the revise screen, so audio does not keep playing
        // behind it.
        closeListeningPlayer();
        RouteManager.toSingleRevise(this, bean.getmQuestionInfo().getQuestionId(), ((SubmitWorkOldPresenter) presenter).getStudentWorkId());
        AppMethodBeat.o(994);
    }

    @Override
    public void onClickPlay(ResourceBean bean) {
        AppMethodBeat.i(995);
        closeListeningPlayer();
        CommonUtil.showPlayDialog(this, ((SubmitWorkOldPresenter) presenter).getWorkId(), ((SubmitWorkOldPresenter) presenter).getStudentWorkId(), bean.getmQuestionInfo().getQuestionId(), false,false);
        AppMethodBeat.o(995);
    }

    @Override
    public void onClickDetail(ResourceBean bean) {
        AppMethodBeat.i(996);
        closeListeningPlayer();
        CommonUtil.showExplanatDialog(this, bean.getmQuestionInfo().getExplainContent());
        AppMethodBeat.o(996);
    }

    @Override
    public void onClickMenu(View view, ResourceBean bean) {
        AppMethodBeat.i(997);
        // Only the feedback entry is overridden; other menu items keep SimpleMenuListener's
        // behaviour.
        new MenuPop(this, 0).setOnItemClickListener(new SimpleMenuListener() {
            @Override
            public void onFeedback(View v, BasePopup pop) {
                AppMethodBeat.i(1022);
                closeListeningPlayer();
                CommonUtil.showSendwrong(SubmitWorkOldActivity.this, bean.getmQuestionInfo().getQuestionId());
                AppMethodBeat.o(1022);
            }
        }).createPopup().showAtAnchorView(view, 0, 1);
        AppMethodBeat.o(997);
    }

    @Override
    public void onClickOpenListeningPlayer(String workId, ResourceBean bean) {
        AppMethodBeat.i(998);
        QuestionPoolContentInfo questionInfo = bean.getmQuestionInfo();
        String url = questionInfo.getListeningUrl();
        // The singleton is reset and re-bound to this activity on every open, so a player left
        // from another question or screen is replaced. The play-multiple setting comes from the
        // presenter.
        AccessoryPlayer.getInstance().reset().initContext(this).initView().setParams(workId, questionInfo.getQuestionId())
                .setProgressSavable().setAccessoryUrl(url).setPlayMultiple(((SubmitWorkOldPresenter) presenter).getPlayMultiple()).show();
        AppMethodBeat.o(998);
    }

    private void closeListeningPlayer() {
        AppMethodBeat.i(999);
        AccessoryPlayer.getInstance().hide();
        AppMethodBeat.o(999);
    }

    /**
     * POSTING runs this handler on whichever thread posted the event, so the adapter update
     * happens on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        AppMethodBeat.i(1000);
        switch (event.type) {
            case SINGLE_REVISE_DATA_CHANGE://修改之后刷新数据
                // Only an Object[] of exactly two items is handled: a String question id, then a
                // Boolean revise flag. Any other payload is ignored.
                if (event.data instanceof Object[]) {
                    Object[] datas = (Object[]) event.data;
                    if (datas.length == 2) {
                        adapter.refreshReviseState((String) datas[0], (Boolean) datas[1]);
                    }
                }
                break;
        }
        AppMethodBeat.o(1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(1001);
        super.onCreate(savedInstanceState);
        // Registration here, paired with unregistration in onDestroy, bounds the period in which
        // the subscriber methods below receive events.
        EventBus.getDefault().register(this);
        AppMethodBeat.o(1001);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(1002);
        // The listening player is hidden whenever the activity leaves the foreground.
        closeListeningPlayer();
        super.onPause();
        AppMethodBeat.o(1002);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(1003);
        // Unregistered before super.onDestroy, so no events are delivered to a destroyed activity.
        closeListeningPlayer();
        if (screenoffReceiver != null) {
            unregisterReceiver(screenoffReceiver);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(1003);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        AppMethodBeat.i(1004);
        // A null event shows the progress view with empty text; the false flag is passed through
        // unchanged to showProgress.
        showProgress(event != null ? event.getText() : "", false);
        AppMethodBeat.o(1004);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        AppMethodBeat.i(1005);
        hideProgress();
        AppMethodBeat.o(1005);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseListeningPlayer(PauseListeningPlayerEvent event) {
        AppMethodBeat.i(1006);
        pauseAccessoryPlayer();
        AppMethodBeat.o(1006);
    }

    private void pauseAccessoryPlayer() {
        AppMethodBeat.i(1007);
        AccessoryPlayer.getInstance().pause();
        AppMethodBeat.o(1007);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_submit_work_old;
    }

    /**
     * Whole-row clicks are intentionally ignored; only the specific row actions above do anything.
     */
    @Override
    public void onItemClick(View view, ResourceBean bean) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports focus changes to the Matrix tracer alongside the per-method enter/exit records.
        AppMethodBeat.at(this, hasFocus);
    }

}

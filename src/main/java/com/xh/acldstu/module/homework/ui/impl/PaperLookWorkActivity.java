/*
 * Read-only view of a student's paper work. The presenter, built from this activity and the
 * Intent, loads data and calls back setTitle, setNum and setData; setData fills a vertical
 * RecyclerView with a TopicAdapter and scrolls to the presenter's topic id. Adapter callbacks open
 * dialogs for playback, explanations and a feedback menu, plus a shared AccessoryPlayer for
 * listening audio; the playback, explanation, menu and record actions hide that player first, as
 * do onPause and onDestroy. The activity also listens on EventBus for progress events and serves
 * as event handler for an IXHAPI instance: it sends requests through it, keeps the last one, and
 * reacts to responses by their error code.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.base.ISendRequest;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.adapter.TopicAdapter;
import com.xh.acldstu.module.homework.presenter.impl.PaperLookWorkPresenter;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.homework.ui.IPaperLookWorkView;
import com.xh.acldstu.module.work.utils.ParseUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.SimpleMenuListener;
import com.xh.acldstu.widget.dialogs.base.BasePopup;
import com.xh.acldstu.widget.dialogs.popup.MenuPop;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.JsonUtil;
import com.zalnerex.open.api.IXHAPI;
import com.zalnerex.open.api.IXHAPIEventHandler;
import com.zalnerex.open.api.XHAPIFactory;
import com.zalnerex.open.base.BaseRequest;
import com.zalnerex.open.base.BaseResponse;
import com.zalnerex.open.msg.SendMessageToXH;
import com.pribelio.component.base.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:(学生作业查看)
 */

public class PaperLookWorkActivity extends BaseActivity implements
        IPaperLookWorkView, TopicAdapter.OnItemClickListener, IXHAPIEventHandler, ISendRequest {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;


    /**
     * Keys for Intent extras. The whole Intent goes to the presenter, and KEY_TOPIC_ID's value is
     * "TOPIC_ID".
     */
    public static final String KEY_WORK_ID = "KEY_WORK_ID";
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_TOPIC_ID = "TOPIC_ID";

    /**
     * Kept so setData can scroll the list to a given position with a zero offset.
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Created in initView; it stays null until then, and request and onDestroy check for that.
     */
    private IXHAPI api;
    /**
     * The last request passed to request(). It is reused when a response with errorCode -3 arrives
     * and stays null if nothing was sent.
     */
    private SendMessageToXH.Req req;

    @Override
    public XhBasePresenter initPresenter() {
        return createPresenter();
    }

    private void handleIntent() {
        // Hands the current Intent to api with this activity as handler. Any exception is printed
        // and swallowed, so an unusable Intent does not close the screen.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, so that handleIntent and later getIntent calls see the new
        // Intent rather than the launching one.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public void initView() {
        super.initView();
        // Presenter data loading starts before api exists. A request() made during initData
        // therefore skips sending but still stores req.
        setFillScreen(true);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //构建列表
        CommonUtil.configRecyclerView(rvContent,mLinearLayoutManager,false);
        ((PaperLookWorkPresenter) presenter).initData();
        // Registered here and unregistered in onDestroy, so the progress subscribers below work
        // only in between.
        EventBus.getDefault().register(this);
        api = XHAPIFactory.createXHAPI(this);
        api.setEventHandler(this);
        // The launching Intent is processed once, after api and its handler are both set.
        handleIntent();
    }

    public PaperLookWorkPresenter createPresenter() {
        // Unlike the submit screen, this presenter also receives the activity itself along with
        // the Intent.
        return new PaperLookWorkPresenter(this, getIntent());
    }

    @Override
    public String getWorkId() {
        if (presenter != null) {
            // Returns null while no presenter exists.
            return ((PaperLookWorkPresenter) presenter).getWorkId();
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
    public int getLayoutResId() {
        return R.layout.activity_paper_look_work;
    }


    @Override
    public void setData(String workTitle, List<ItemEntity>  lists) {
        // The answer state is recorded for this title even when the list view is gone.
        CommonUtil.setStudentWorkAnswerState(workTitle,true);
        // rvContent is null after unbinding, and then nothing is rebuilt.
        if (rvContent != null) {
            // A new adapter is built on each call and replaces any previous one.
            TopicAdapter topicAdapter = new TopicAdapter(workTitle,true, true,this);
            topicAdapter.setShowTiWen(true);
            topicAdapter.setOnBadQuestionAmendListener(new TopicAdapter.OnBadQuestionAmendListener() {
                @Override
                public void onBadQuestionAmend(String topicId, boolean hasQuestion) {
                    RouteManager.toReviewQuestionAct(PaperLookWorkActivity.this,topicId,
                            ((PaperLookWorkPresenter) presenter).getStudentWorkId(),hasQuestion,true);
                }
            });
            // Without an item animator, replaceAll updates the rows with no change animations.
            rvContent.setItemAnimator(null);
            rvContent.setAdapter(topicAdapter);
            // Rows are filled from the list plus the presenter's question-amend map.
            topicAdapter.replaceAll(lists, ((PaperLookWorkPresenter) presenter).getQuestionAmendMaps());
            //定位到当前位置
            int position = topicAdapter.getPositionWithTopicId(((PaperLookWorkPresenter) presenter).getTopicId());
            // Puts the item for the presenter's topic id at the top edge, since the offset is 0.
            mLinearLayoutManager.scrollToPositionWithOffset(position,0);

        }
    }

    @OnClick({com.xh.acldlib.R.id.iv_back, R.id.tv_RegisRecord})
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Back finishes the screen; the record entry first hides the player, then routes with the
        // student work id.
        switch (view.getId()) {
            case com.xh.acldlib.R.id.iv_back:
                finish();
                break;
            case R.id.tv_RegisRecord:
                closeListeningPlayer();
                RouteManager.toRecordScore(this, ((PaperLookWorkPresenter) presenter).getStudentWorkId());
                break;
        }
    }

    @Override
    public void onClickPlay(ResourceBean bean) {
        // The listening player is hidden before the playback dialog opens for this question.
        closeListeningPlayer();
        CommonUtil.showPlayDialog(PaperLookWorkActivity.this,
                ((PaperLookWorkPresenter) presenter).getWorkId(),
                ((PaperLookWorkPresenter) presenter).getStudentWorkId(),
                bean.getmQuestionInfo().getQuestionId(),
                true, false);
    }

    @Override
    public void onClickDetail(ResourceBean bean) {
        closeListeningPlayer();
        // The explanation dialog shows the question's explain content.
        CommonUtil.showExplanatDialog(PaperLookWorkActivity.this,
                bean.getmQuestionInfo().getExplainContent());
    }

    @Override
    public void onClickRevise(int pos, ResourceBean bean) {

    }

    @Override
    public void onClickMenu(View view, ResourceBean bean) {
        // The popup is anchored to the tapped view at offsets 0 and 1. Its feedback item sends the
        // question id to showSendwrong.
        closeListeningPlayer();
        new MenuPop(PaperLookWorkActivity.this, 0)
                .setOnItemClickListener(new SimpleMenuListener() {
                    @Override
                    public void onFeedback(View anchor, BasePopup pop) {
                        CommonUtil.showSendwrong(PaperLookWorkActivity.this,
                                bean.getmQuestionInfo().getQuestionId());
                    }

                    @Override
                    public void onCollect(View anchor, BasePopup pop) {

                    }
                }).createPopup()
                .showAtAnchorView(view, 0, 1);

    }

    @Override
    public void onClickOpenListeningPlayer(String studentWorkId, ResourceBean bean) {
        // The single shared player is reset, then set up for this activity, student work, question
        // and listening URL. Its play multiple comes from the presenter.
        QuestionPoolContentInfo mQuestionInfo = bean.getmQuestionInfo();
        String listeningUrl = mQuestionInfo.getListeningUrl();
        AccessoryPlayer.getInstance()
                .reset()
                .initContext(PaperLookWorkActivity.this)
                .initView()
                .setParams(studentWorkId, mQuestionInfo.getQuestionId())
                .setProgressSavable()
                .setAccessoryUrl(listeningUrl)
                .setPlayMultiple(((PaperLookWorkPresenter) presenter).getPlayMultiple())
                .show();
    }

    private void closeListeningPlayer() {
        // Every path that hides the player goes through this method.
        AccessoryPlayer.getInstance().hide();
    }

    @Override
    public void onItemClick(View view, ResourceBean bean) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event still shows the progress indicator, with empty text.
        showProgress(event != null ? event.getText() : "", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: hide the player, stop receiving events, then detach api only if initView
        // created it.
        super.onDestroy();
        closeListeningPlayer();
        EventBus.getDefault().unregister(this);
        if (api != null) {
            api.detach();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is hidden whenever the activity leaves the foreground.
        closeListeningPlayer();
    }

    @Override
    public void request(SendMessageToXH.Req req) {
        // With no api yet, nothing is sent, but req is still stored for a later -3 response.
        if (api != null) {
            api.request(req);
        }
        PaperLookWorkActivity.this.req = req;
    }

    @Override
    public void onRequest(BaseRequest baseRequest) {
        // Incoming requests are only logged as JSON.
        LogUtils.INSTANCE.d("onRequest", JsonUtil.toJsonString(baseRequest));
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Null responses are ignored. errorCode -3 routes to toArespuncOld with the stored req,
        // which may be null; any other code shows errorStr as a toast, and both cases are logged.
        if(baseResponse !=null){
            if(-3 ==baseResponse.errorCode){
                RouteManager.toArespuncOld(PaperLookWorkActivity.this,req);
            }else {
                showToast(baseResponse.errorStr);
            }
            LogUtils.INSTANCE.d("onResponse", JsonUtil.toJsonString(baseResponse));
        }
    }
}

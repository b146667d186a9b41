/*
 * Displays a student's submitted homework. A presenter built from the launching Intent supplies
 * the work record and its topic items; the items fill a RecyclerView through TopicAdapter, while
 * the summary view shows score, play and revise counts and decides whether the upload button is
 * visible. Item and summary clicks open playback, revision, explanation or feedback screens, and
 * most of them first hide the shared AccessoryPlayer singleton. EventBus events drive the progress
 * display, pausing the player and refreshing one question's revise state. Outgoing SendMessageToXH
 * requests go through an IXHAPI handle created in onCreate, and replies arrive in onResponse,
 * which reuses the last request stored by request().
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.R;
import com.xh.acldlib.base.ISendRequest;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkLectureInfo;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.eventbus.PauseListeningPlayerEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.adapter.TopicAdapter;
import com.xh.acldstu.module.homework.presenter.impl.LookWorkOldPresenter;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.homework.ui.ILookWorkOldView;
import com.xh.acldstu.module.work.utils.ParseUtils;
import com.xh.acldstu.receiver.ScreenoffReceiver;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.MpViewOld;
import com.xh.acldstu.widget.SimpleMenuListener;
import com.xh.acldstu.widget.dialogs.base.BasePopup;
import com.xh.acldstu.widget.dialogs.popup.MenuPop;
import com.xh.view.TipDialogHelper;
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
 * Acts as the presenter's view, the adapter's click listener, and both the event handler and
 * request sender for the IXHAPI channel.
 */
public class LookWorkOldActivity extends BaseActivity implements ILookWorkOldView, TopicAdapter.OnItemClickListener, IXHAPIEventHandler, ISendRequest {
    @BindView(R.id.iv_back)
    LinearLayout ivBack;
    @BindView(com.xh.acldstu.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.xh.acldstu.R.id.tv_upload)
    TextView tvUpload;
    @BindView(com.xh.acldstu.R.id.mpview)
    MpViewOld mpview;
    @BindView(com.xh.acldstu.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.xh.acldstu.R.id.list_container)
    FrameLayout listContainer;

    public static final String KEY_STUDENT_WORK = "KEY_STUDENT_WORK";
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";

    private TopicAdapter mAdapter;

    /**
     * Both handlers read ids from the presenter's work record, so that record must be non-null
     * whenever the summary view can be clicked; the view only becomes visible once updateMp calls
     * show().
     */
    private MpViewOld.OnMpClickListener mpListener = new MpViewOld.OnMpClickListener() {
        @Override
        public void onMpPlayClicked(View view) {
            closeListeningPlayer();
            RouteManager.toPlayAndCorrect(LookWorkOldActivity.this, ((LookWorkOldPresenter) presenter).getWork().getWorkId(), ((LookWorkOldPresenter) presenter).getWork().getStudentWorkId(), ((LookWorkOldPresenter) presenter).getWork().getWorkVersion());
        }

        @Override
        public void onMpCorrectClicked(View view) {
            closeListeningPlayer();
            // Passes the same fixed value 3 as onClickRevise, but without a question id, so
            // revision is opened for the work's topic ids as a whole.
            RouteManager.toStudentWork(LookWorkOldActivity.this, ((LookWorkOldPresenter) presenter).getWork().getWorkId(),
                    ((LookWorkOldPresenter) presenter).getWork().getStudentWorkId(), ((LookWorkOldPresenter) presenter).getWork().getWorkTopicIds(), 3);
        }

        @Override
        public void onMpOptimalClicked(View view) {

        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports the focus change to Matrix's method tracing.
        AppMethodBeat.at(this, hasFocus);
    }

    private ScreenoffReceiver screenoffReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册屏幕熄灭广播
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Kept in a field so onDestroy can unregister this same instance; the registration and
        // unregistration must stay paired.
        screenoffReceiver = new ScreenoffReceiver();
        registerReceiver(screenoffReceiver, filter);

        //注册EventBus
        EventBus.getDefault().register(this);

        // The api must exist before handleIntent runs, because handleIntent dereferences it;
        // setEventHandler routes onRequest and onResponse back to this activity.
        api = XHAPIFactory.createXHAPI(this);
        api.setEventHandler(this);
        handleIntent();
    }

    private IXHAPI api;
    private void handleIntent(){
        // Any exception from parsing the Intent is only printed, so a malformed Intent does not
        // close the screen.
        try {
            api.handleIntent(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getIntent inside handleIntent returns the new Intent;
        // the presenter keeps the Intent it was built from and is not rebuilt here.
        setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from onCreate; the player is hidden so it does not stay on
        // screen after this activity is gone.
        unregisterReceiver(screenoffReceiver);
        EventBus.getDefault().unregister(this);
        closeListeningPlayer();
        if(api != null){
            api.detach();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the presenter to refresh its counts every time the screen returns to the
        // foreground; the null check covers a resume before a presenter exists.
        if (presenter != null) {
            ((LookWorkOldPresenter) presenter).refreshNum();
        }
    }

    @Override
    protected void onPause() {
        closeListeningPlayer();
        super.onPause();
    }


    @Override
    public LookWorkOldPresenter initPresenter() {
        // The presenter reads the work record from the launching Intent; the views below depend on
        // getWork() returning it.
        return new LookWorkOldPresenter(this.getIntent());
    }

    @Override
    public void initView() {
        super.initView();

        initMpInfo();

        CommonUtil.configRecyclerView(recyclerView, null, false);
        // With no item animator, revise-state refreshes redraw rows in place instead of running
        // change animations.
        recyclerView.setItemAnimator(null);
        // The adapter takes the student work id, two true flags and this activity as click
        // listener, so the work record must already be loaded when initView runs.
        recyclerView.setAdapter(mAdapter = new TopicAdapter(((LookWorkOldPresenter) presenter).getWork().getStudentWorkId(), true, true, this));
        mAdapter.setShowTiWen(true);

        ((LookWorkOldPresenter) presenter).onLoadData();
    }

    private void initMpInfo() {
        mpview.disableHandwriting(true).setOnMpListener(mpListener);
        // Hidden until updateMp supplies data and calls show().
        mpview.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return com.xh.acldstu.R.layout.activity_look_work;
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setDataList(List<ItemEntity> dataList, List<WorkLectureInfo> workLecturePrivateInfoList) {
        // Without a work record the list is left unchanged; otherwise the whole adapter content is
        // replaced, with null as the adapter's second argument.
        if(((LookWorkOldPresenter) presenter).getWork() != null){
            WorkList work = ((LookWorkOldPresenter) presenter).getWork();
            List<String> hadLectureIds = ParseUtils.getExistsLectureIds(work.getWorkId());
            mAdapter.replaceAll(dataList, null);
        }
    }

    @Override
    public void updateMp(String score, int playNum, int reviseNum, float origin) {
        if (mpview != null) {
            // Current play and revise counts start at 0 while the totals come from the arguments;
            // updatePlayNum and updateRevisedNum raise the current values later.
            mpview.show().setStroke(score)
                    .setPlayNum(0)
                    .setPlayTotalNum(playNum)
                    .setReviseNum(0)
                    .setReviseTotalNum(reviseNum)
                    .setScore(origin, ((LookWorkOldPresenter) presenter).getWork().getWorkId());
        }
        // The upload button follows the summary view's revised() state and stays hidden whenever
        // mpview is null.
        tvUpload.setVisibility(mpview != null && mpview.revised() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateRevisedNum(int reviseNum) {
        if (mpview != null) {
            // Only the current revise count changes here, and the upload button is then
            // re-evaluated, since revised() may depend on that count.
            mpview.setReviseNum(reviseNum);
        }
        tvUpload.setVisibility(mpview != null && mpview.revised() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updatePlayNum(int playNum) {
        if (mpview == null) {
            return;
        }
        mpview.setPlayNum(playNum);
    }

    @Override
    public void loadFail(int status, String messge, String titleMsg, String tipMessage) {
        // TipDialogHelper reports whether it showed a dialog for this status; only when it did not
        // is the plain message shown as a toast.
        boolean isTip = TipDialogHelper.showTipDialog(this, status, titleMsg, tipMessage);
        if (!isTip) {
            showToast(messge);
        }
    }

    @OnClick({R.id.iv_back, com.xh.acldstu.R.id.tv_upload, com.xh.acldstu.R.id.iv_help})
    public void onViewClicked(View view) {
        // Drops rapid repeat taps; this check comes on top of the debouncing listeners attached in
        // the view binding.
        if (OnClickHelper.isFastDoubleClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case com.xh.acldstu.R.id.tv_upload:
                ((LookWorkOldPresenter) presenter).upload();
                break;
            case com.xh.acldstu.R.id.iv_help:
                closeListeningPlayer();
                RouteManager.toReadme(this, 0);
                break;
        }
    }

    @Override
    public void onClickRevise(int pos, ResourceBean resource) {
        closeListeningPlayer();
        // Unlike the summary's correct action, this passes the tapped question's id, so revision
        // opens at that question.
        RouteManager.toStudentWork(LookWorkOldActivity.this, ((LookWorkOldPresenter) presenter).getWork().getWorkId(),
                ((LookWorkOldPresenter) presenter).getWork().getStudentWorkId(), resource.getmQuestionInfo().getQuestionId(), ((LookWorkOldPresenter) presenter).getWork().getWorkTopicIds(), 3);
    }

    @Override
    public void onItemClick(View view, ResourceBean resource) {

    }

    @Override
    public void onClickPlay(ResourceBean resource) {
        closeListeningPlayer();
        WorkList work = ((LookWorkOldPresenter) presenter).getWork();
        // The dialog gets the work id, the student work id and the question id, plus fixed flags
        // true and false.
        CommonUtil.showPlayDialog(this, work.getWorkId(), work.getStudentWorkId(), resource.getmQuestionInfo().getQuestionId(), true, false);
    }

    @Override
    public void onClickDetail(ResourceBean resource) {
        closeListeningPlayer();
        CommonUtil.showExplanatDialog(this, resource.getmQuestionInfo().getExplainContent());
    }

    @Override
    public void onClickMenu(View view, ResourceBean resource) {
        closeListeningPlayer();
        // Hides the player before showing the popup; the popup's collect action does nothing, and
        // only feedback acts.
        new MenuPop(this, 0)
                .setOnItemClickListener(new SimpleMenuListener() {
                    @Override
                    public void onCollect(View anchorView, BasePopup basePopup) {

                    }

                    @Override
                    public void onFeedback(View anchorView, BasePopup basePopup) {
                        // Uses the resource captured from the enclosing call, so feedback refers
                        // to the question whose menu was opened.
                        CommonUtil.showSendwrong(LookWorkOldActivity.this, resource.getmQuestionInfo().getQuestionId());
                    }

                })
                .createPopup()
                .showAtAnchorView(view, 0, 1);

    }

    @Override
    public void onClickOpenListeningPlayer(String questionId, ResourceBean resource) {
        // The singleton is reset before it is re-initialised with this context, so settings from
        // an earlier question do not carry over; the caller's questionId and the question info's
        // own id are both passed to setParams.
        QuestionPoolContentInfo info = resource.getmQuestionInfo();
        String listeningUrl = info.getListeningUrl();
        AccessoryPlayer.getInstance()
                .reset()
                .initContext(this)
                .initView()
                .setParams(questionId, info.getQuestionId())
                .setProgressSavable()
                .setAccessoryUrl(listeningUrl)
                .setPlayMultiple(((LookWorkOldPresenter) presenter).getPlayMultiple())
                .show();
    }

    private void closeListeningPlayer() {
        // The player is hidden rather than released, because it is a process-wide singleton shared
        // with other screens.
        AccessoryPlayer.getInstance().hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event still shows progress, with empty text.
        showProgress(event != null ? event.getText() : "", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseListeningPlayer(PauseListeningPlayerEvent event) {
        // Pauses playback but leaves the player visible, unlike closeListeningPlayer.
        pauseAccessoryPlayer();
    }

    private void pauseAccessoryPlayer() {
        AccessoryPlayer.getInstance().pause();
    }

    /**
     * Runs on the thread that posted the event, unlike the MAIN-thread handlers above.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(final MessageEvent event){
        switch (event.type) {
            case SINGLE_REVISE_DATA_CHANGE:
                // event data is expected as {String, Boolean}
                if(event.data instanceof Object[] && ((Object[]) event.data).length == 2) {
                    Object[] params_student_exist = (Object[]) event.data;
                    mAdapter.refreshReviseState((String)params_student_exist[0], (Boolean)params_student_exist[1]);
                }
                break;
            default:break;
        }
    }

    private SendMessageToXH.Req req;
    @Override
    public void request(SendMessageToXH.Req req) {
        if(api != null){
            api.request(req);
        }
        // Stored even when api is null, so that onResponse can pass the most recent request on.
        this.req = req;
    }

    @Override
    public void onRequest(BaseRequest baseRequest) {
        // Incoming requests are only logged as JSON.
        LogUtils.INSTANCE.d("onRequest", JsonUtil.toJsonString(baseRequest));
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if(baseResponse != null) {
            // For error code -3, the last stored request is passed to another screen; every other
            // non-null response shows errorStr as a toast, and all non-null responses are logged.
            if(-3 == baseResponse.errorCode){
                RouteManager.toArespuncOld(this, req);
            }else {
                showToast(baseResponse.errorStr);
            }
            LogUtils.INSTANCE.d("onResponse", JsonUtil.toJsonString(baseResponse));
        }
    }
}

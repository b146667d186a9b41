/*
 * Shows the list of a work's items that are waiting to be handed in, and leaves data loading and
 * uploading to a SubmitWorkPresenterV4 built from the launching Intent. initView sets up the list,
 * then calls presenter.initData. The presenter then drives the screen through the view-interface
 * methods: title, list data, submit-button state, error dialogs, proofreading and delete prompts.
 * Item taps open playback, revision or single-question screens, and a finished revision comes back
 * through onActivityResult to refresh that item. Event bus messages refresh bad questions and show
 * or hide the full-screen upload progress.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.ui.impl.SubmitWorkOldActivity;
import com.xh.acldstu.module.work.common.ItemListener;
import com.xh.acldstu.module.work.listener.OnBadQuestionAmendListener;
import com.xh.acldstu.module.work.utils.RecyclerViewUtils;
import com.xh.acldstu.module.work.v4.adapter.SubmitWorkAdapterV4;
import com.xh.acldstu.module.work.v4.presenter.impl.SubmitWorkPresenterV4;
import com.xh.acldstu.module.work.v4.ui.ISubmitWorkViewV4;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBUtils;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述: 待上交页面
 */
@Deprecated
public class SubmitWorkActivityV4 extends BaseActivity<ISubmitWorkViewV4, SubmitWorkPresenterV4> implements ISubmitWorkViewV4{

    public static final String KEY_FROM_PAGE = "fromTranscript";
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";

    public static final String TAG = SubmitWorkOldActivity.class.getSimpleName();

    /**
     * Request code passed to toActiveReviseV4; onActivityResult reacts only to this code together
     * with RESULT_OK.
     */
    public static final int REQUEST_ACTIVE_REVISE_CODE = 10102;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.upload)
    TextView upload;

    /**
     * Created once, lazily, by initListAdapter; the event and result handlers check it for null
     * because they can run before it exists.
     */
    private SubmitWorkAdapterV4 adapter;

    /**
     * Keeps the current delete-tips dialog so that a new call to showDelWorkTips, or onDestroy,
     * can dismiss a dialog that is still showing.
     */
    private BaseCustomDialog delTipsDialog = null;

    @Override
    public SubmitWorkPresenterV4 initPresenter() {
        return new SubmitWorkPresenterV4(this,getIntent());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_submit_work;
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerViewUtils.linear(rvContent);
        // Without an item animator, in-place updates from updateQuestionBean and
        // refreshReviseState redraw at once, with no default change animation.
        rvContent.setItemAnimator(null);
        if (getProgressLoadingView() != null) {
            // The overlay covers the screen and the user cannot cancel it, so it stays up until a
            // HideProgressEvent arrives.
            getProgressLoadingView().setFillScreen(true).setCancelable(false);
        }
        // setListData also calls initListAdapter, so the adapter exists whichever runs first, and
        // only one is ever created.
        initListAdapter();
        if (presenter!=null){
            // INVISIBLE rather than GONE keeps the button's layout space, so the rest of the
            // layout does not shift.
            if (presenter.isFromTranscript()){
                upload.setVisibility(View.INVISIBLE);
            }else{
                upload.setVisibility(View.VISIBLE);
            }
            presenter.initData();
            LogManager.Companion.getInstance().write(presenter.getStudentWorkId(),"V4 进入待上交界面");
        }
    }

    @Override
    public void showSubmitBtn(boolean isShow) {
        if (upload != null) {
            if (isShow) {
                upload.setEnabled(true);
                upload.setVisibility(View.VISIBLE);
            } else {
                upload.setEnabled(false);
                upload.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public String getWorkId() {
        // Returns null if the presenter was never created.
        return presenter!=null?presenter.getWorkId():null;
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setListData(List<ItemEntity> listData) {
        initListAdapter();
        // The adapter receives the presenter's question amend maps along with the rows, so both
        // are replaced together.
        adapter.replaceAll(listData,presenter.getQuestionAmendMaps());
    }

    @Override
    public void showDialogNotProofread(String workId) {
        new AlertDialog.Builder(this).setTitle("发现未交对的题目")
                .setMessage("是否立即去校对？")
                .setPositiveButton("去校对", (dialog, which) -> {
                    // Sets the current do-work type for this workId before routing to
                    // proofreading, then closes this screen so going back does not return to it.
                    CommonUtil.setCurrentDoWorkType(workId, 12);
                    RouteManager.toProofreadWorkV4(SubmitWorkActivityV4.this,workId,presenter.getWorkVersion());
                    onCloseActivity();
                }).show();
    }



    /**
     * 初始化adapter
     */
    private void initListAdapter() {
        // The listener is set before the adapter is attached, so no row is bound without
        // callbacks.
        if (adapter == null) {
            adapter = new SubmitWorkAdapterV4(presenter.getWorkId(),presenter.getStudentWorkId());
            // 处理列表子布局的点击回调
            setAdapterListener();
            rvContent.setAdapter(adapter);
        }
    }

    /**
     * 处理列表子布局的点击回调
     */
    private void setAdapterListener() {
        if (adapter == null) {
            return;
        }
        // The play and revise callbacks hide the shared listening player first, so audio stops
        // before the next dialog or screen opens.
        adapter.setListener(new ItemListener().setOnPlayVideoListener((questionId, listeningInfo) -> {
            closeListeningPlayer();
            // 录音文件待上交页面 播放录音按钮 点击
            CommonUtil.showPlayDialog(SubmitWorkActivityV4.this, presenter.getWorkId(), presenter.getStudentWorkId(), listeningInfo,false,false);
        }).setOnReviseListener(localTopicId -> {
            closeListeningPlayer();
            // Started for a result with REQUEST_ACTIVE_REVISE_CODE; the returned topic id is
            // handled in onActivityResult.
            RouteManager.toActiveReviseV4(SubmitWorkActivityV4.this,presenter.getWorkId(),presenter.getStudentWorkId(),localTopicId,presenter.getWorkVersion(), REQUEST_ACTIVE_REVISE_CODE);
        }).setOnBadQuestionAmendListener(new OnBadQuestionAmendListener() {
            @Override
            public void onBadQuestionAmend(String topicId, boolean isPaidAccount, boolean hasWriteRight) {
                // 跳转至 单题批改 界面
                RouteManager.toReviewQuestionAct(SubmitWorkActivityV4.this, topicId, presenter.getStudentWorkId(),false, hasWriteRight);
            }

            @Override
            public void onReviewOldQuestion(String topicId, boolean isPaidAccount, boolean hasWriteRight) {
                // 跳转至 单题解析 界面
                RouteManager.toReviewOldQuestionAct(SubmitWorkActivityV4.this,topicId,presenter.getStudentWorkId(),isPaidAccount,hasWriteRight);
            }
        }));
    }

    /**
     * 关闭 听说测试时，展示的听说音频播放器
     */
    private void closeListeningPlayer() {
        // AccessoryPlayer is a single shared instance; it is hidden from item taps, from upload
        // clicks and from onStop.
        AccessoryPlayer.getInstance().hide();
    }


    @OnClick({R.id.iv_close, R.id.upload})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_close) {
            onCloseActivity();
        } else if (viewId == R.id.upload) {
            // A quick repeat tap returns here, before the player is closed or an upload starts.
            if (OnClickHelper.isFastDoubleClickShowTips()) {
                return;
            }
            closeListeningPlayer();
            if (presenter!=null){
                presenter.onUpload();
            }
        }
    }

    /**
     * Runs on the thread that posted the event. It reacts only to
     * UPDATE_BAD_QUESTION_BY_SUBMIT_WORK with String data, which is passed to
     * DBUtils.queryQuestion, and the result replaces the adapter's copy of that question; every
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            // 更新坏题
            case UPDATE_BAD_QUESTION_BY_SUBMIT_WORK:
                LogUtils.INSTANCE.d(TAG,"接收到坏题更新广播");
                if (adapter!=null && event.data instanceof String){
                    adapter.updateQuestionBean(DBUtils.queryQuestion((String) event.data));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传 数据中......
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event gives an empty progress message instead of a NullPointerException.
        String msg = "";
        if (event != null) {
            msg = event.getText();
        }
        showProgress(msg, false);
    }

    /**
     * 上传 完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Override
    public void onCloseActivity() {
        // If the presenter is null, the exit log is written with a null student work id.
        LogManager.Companion.getInstance().write(presenter==null?null:presenter.getStudentWorkId(),"V4 离开待上交界面");
        finish();
    }

    @Override
    public void toWorkResult(String workId) {
        // Assumes the presenter exists, since it supplies the work version for the result screen.
        RouteManager.toWorkResultAct(SubmitWorkActivityV4.this,workId,presenter.getWorkVersion());
    }

    @Override
    protected void onStop() {
        // Hides the player before super.onStop, so audio does not go on playing once the activity
        // leaves the foreground.
        closeListeningPlayer();
        super.onStop();
    }

    @Override
    public void toShowErrorMsg(boolean isNetError,String msg) {
        if (isNetError){
            // Network errors get a two-button retry/cancel dialog; any other error gets a single
            // acknowledge button.
            CommonUtil.showTipDialog(this, R.string.tips, msg, R.string.retry,
                    R.color.green_light, R.string.cancel, R.color.gray_999,
                    new BaseCustomDialog.DialogCommonListener() {
                        @Override
                        public void onClickConfirm() {
                        }
                    });
        }else{
            CommonUtil.showPostiveTipDialog(this, R.string.tips, msg, R.string.ok_i_know, R.color.green_light, new BaseCustomDialog.DialogCommonListener());
        }
    }

    @Override
    public boolean useEventBus() {
        // Returning true opts this screen into event bus use, which the three @Subscribe handlers
        // need in order to get events.
        return true;
    }

    @Override
    public void showDelWorkTips(String workId, boolean isRevision) {
        // Dismissing the earlier dialog first means only one delete dialog shows at a time, and a
        // showing dialog never loses its reference.
        if (delTipsDialog != null && delTipsDialog.isShowing()) {
            delTipsDialog.dismiss();
            delTipsDialog = null;
        }
        delTipsDialog = DoExamWorkManager.Companion.showExamDeleteDialogTips(this, workId,isRevision);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful revise result is handled; a missing Intent is ignored, and the topic
        // id comes from the "KEY_TOPIC_ID" extra.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ACTIVE_REVISE_CODE) {
            if (null == data) {
                return;
            }
            if (adapter!=null && presenter!=null){
                String topicId = data.getStringExtra("KEY_TOPIC_ID");
                adapter.refreshReviseState(presenter.getStudentWorkId(),topicId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the window is still attached.
        if (delTipsDialog != null && delTipsDialog.isShowing()) {
            delTipsDialog.dismiss();
        }
        super.onDestroy();
        // Dismisses any showing dialog and drops its reference when the activity is destroyed.
        delTipsDialog = null;
    }
}

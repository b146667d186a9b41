/*
 * Shows a student's homework items in a list before hand-in and lets the student submit, close,
 * revise or review items. The presenter, built from the launch intent, loads the data and calls
 * back into this screen to set the title, the list, the submit button and the dialogs. Adapter
 * clicks open other screens through the router. Results from the revise screen, bus events and
 * pen-tool changes all update the same adapter. The adapter is created lazily, once, so it must
 * exist before list data is applied.
 */
package com.xh.acldstu.module.work.v5.ui.impl;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.image.ReviewImageAct;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.ui.impl.SubmitWorkOldActivity;
import com.xh.acldstu.module.work.common.ItemListener;
import com.xh.acldstu.module.work.listener.OnBadQuestionAmendListener;
import com.xh.acldstu.module.work.utils.RecyclerViewUtils;
import com.xh.acldstu.module.work.v5.adapter.SubmitWorkAdapterV5;
import com.xh.acldstu.module.work.v5.presenter.impl.SubmitWorkPresenterV5;
import com.xh.acldstu.module.work.v5.ui.ISubmitWorkViewV5;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBUtils;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.dialogs.ExchangeQuestionPromtDialog;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.widget.RecyclerViewExt;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.scene.OnSceneListener;
import com.pribelio.widget.question.scene.bean.YzyReviseStateViewBean;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubmitWorkActivityV5 extends BaseActivity<ISubmitWorkViewV5, SubmitWorkPresenterV5> implements ISubmitWorkViewV5, PaintsView.OnDrawTypeChangeListener {

    public static final String TAG = SubmitWorkOldActivity.class.getSimpleName();

    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_FROM_PAGE = "fromTranscript";

    /**
     * Request code passed when opening the revise screen; onActivityResult refreshes an item only
     * for results carrying this code.
     */
    public static final int REQUEST_ACTIVE_REVISE_CODE = 10102;

    @BindView(R.id.rv_content)
    RecyclerViewExt rvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_upload)
    TextView upload;
    @BindView(R.id.submitPaints)
    PaintsView mPaintView;
    /**
     * Kept so that a newer delete tip, or destroying the screen, can dismiss a tip that is still
     * showing.
     */
    private BaseCustomDialog delTipsDialog = null;

    private SubmitWorkAdapterV5 adapter;

    @Override
    public SubmitWorkPresenterV5 initPresenter() {

        return createPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_submit_work_v5;
    }

    @Override
    public void initView() {
        super.initView();

        RecyclerViewUtils.linear(rvContent, null);
        rvContent.setItemAnimator(null);

        if (getProgressLoadingView() != null) {
            getProgressLoadingView().setFillScreen(true).setCancelable(false);
        }

        initListAdapter();

        if (presenter != null) {
            // From the transcript path the upload button stays hidden, but INVISIBLE still keeps
            // its layout space; showSubmitBtn can change this later.
            if (presenter.isFromTranscript()) {
                upload.setVisibility(View.INVISIBLE);
            } else {
                upload.setVisibility(View.VISIBLE);
            }
            presenter.initData();
            // Log entry keyed by the student work id, paired with the leave entry written in
            // onCloseActivity.
            LogManager.Companion.getInstance().write(presenter.getStudentWorkId(), "V5 进入待上交界面");
        }

        initPaintView();
        // The pen toolbar is shown only when getStudentCorrect() is exactly 1; any other value,
        // including 0, hides it.
        if (presenter.getWorkList().getStudentCorrect() != 1) {
            mPaintView.setVisibility(View.GONE);
        } else mPaintView.setVisibility(View.VISIBLE);
    }


    private void initPaintView(){
        mPaintView.setColor(QTConstants.PenColor.VIOLET);
        mPaintView.addOnDrawTypeChangeListener(this);
    }

    public SubmitWorkPresenterV5 createPresenter() {
        return new SubmitWorkPresenterV5(this, getIntent());
    }

    @Override
    public void showSubmitBtn(boolean showSubmitBtn) {
        if (upload != null) {
            // Visibility and enabled state change together, so a hidden button also cannot receive
            // clicks.
            if (showSubmitBtn) {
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
        if (presenter != null) {
            return presenter.getWorkId();
        }

        // Null until a presenter exists.
        return null;
    }

    @Override
    public void setNeedOptional(boolean needOptional, boolean isWorkBook) {
        if (adapter != null) {
            adapter.setNeedOptional(needOptional);
            adapter.setWorkBookWork(isWorkBook);
        }
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setListData(List<ItemEntity> list) {
        // Ensures the adapter exists before replaceAll, since the presenter may deliver data
        // before or after initView has run.
        initListAdapter();
        adapter.replaceAll(list, presenter.getQuestionAmendMaps());


    }

    @Override
    public void showDialogNotProofread(final String workId) {
        new AlertDialog.Builder(this)
                .setTitle("发现未交对的题目")
                .setMessage("是否立即去校对？")
                .setPositiveButton("去校对", (dialog, which) -> {
                    // Records the work type for this work id before routing to proofreading, then
                    // closes this screen so it is not left in the back stack.
                    CommonUtil.setCurrentDoWorkType(workId, 12);
                    RouteManager.toProofreadWorkV4(this, workId,presenter.getWorkVersion());
                    onCloseActivity();
                }).show();
    }

    /**
     * 初始化RecycleView的adapter
     */
    private void initListAdapter() {
        if (adapter == null) {
            // The last flag is the inverse of the check in initView, so the adapter gets true
            // exactly when the pen toolbar is hidden.
            adapter = new SubmitWorkAdapterV5(presenter.getWorkId(), presenter.getStudentWorkId(), presenter.getWorkList().getStudentCorrect()!=1);
            setAdapterListener();
            rvContent.setAdapter(adapter);
        }
    }


    /**
     * 设置适配器的事件回调
     */
    private void setAdapterListener() {
        if (adapter == null) {
            return;
        }
        ItemListener itemListener = new ItemListener();

        // Each playback or revise action first hides the floating audio player so two media
        // sources do not overlap.
        itemListener.setOnPlayVideoListener((youZhuUrl, questionBean) -> {
                    closeListeningPlayer();
                    CommonUtil.showPlayDialog(this, presenter.getWorkId(), presenter.getStudentWorkId(), questionBean, false, false);
                })
                .setOnReviseListener(questionBean -> {
                    closeListeningPlayer();
                    // Opened for a result; the returned topic id is handled in onActivityResult to
                    // refresh that item's revise state.
                    RouteManager.toActiveReviseV4(this, presenter.getWorkId(), presenter.getStudentWorkId(), questionBean, presenter.getWorkVersion(), REQUEST_ACTIVE_REVISE_CODE);
                })
                .setOnBadQuestionAmendListener(new OnBadQuestionAmendListener() {
                    @Override
                    public void onBadQuestionAmend(String questionId, boolean firstExchange,boolean readyOnly) {
                        RouteManager.toReviewQuestionAct(SubmitWorkActivityV5.this, questionId, presenter.getStudentWorkId(), false,readyOnly);
                    }

                    @Override
                    public void onReviewOldQuestion(String questionId, boolean exchangeComplete,boolean readyOnly) {
                        RouteManager.toReviewOldQuestionAct(SubmitWorkActivityV5.this, questionId, presenter.getStudentWorkId(), exchangeComplete, readyOnly);
                    }
                })
                .setOnSceneListener(new OnSceneListener() {
                    @Override
                    public void onClickReviewImage(int position, List<String> paths) {
                        ReviewImageAct.Companion.toReviewImage(SubmitWorkActivityV5.this, position, paths);
                    }

                    @Override
                    public void onExpandOrCollapseStateChanged(String scenIds, boolean expand) {
                    }

                    @Override
                    public void onReviseStateStyleView(String scenIds, YzyReviseStateViewBean styleViewBean) {

                    }
                });

        adapter.setListener(itemListener);
    }

    /**
     * 关闭播放器
     */
    private void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    @OnClick({R.id.iv_close, R.id.tv_upload})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            onCloseActivity();
            // Closing also drops the cached work list held by the application object.
            XhStuApplication.getXhApplication().dropWorkList();
        } else if (id == R.id.tv_upload) {
            // A second tap within the helper's short window is ignored, so check() is not started
            // twice.
            if (OnClickHelper.isFastDoubleClickShowTips()) {
                return;
            }
            closeListeningPlayer();
            if (presenter != null) {
                presenter.check();
            }
        }
    }

    /**
     * POSTING runs on whichever thread posted the event; the question is reloaded from the
     * database by its id and then handed to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        switch (event.type) {
            case UPDATE_BAD_QUESTION_BY_SUBMIT_WORK:
                LogUtils.INSTANCE.d(TAG, "接收到坏题更新广播");
                // Only String payloads are used, because the payload is the question id.
                if (null != adapter && event.data instanceof String) {
                    adapter.updateQuestionBean(DBUtils.queryQuestion(String.valueOf(event.data)));
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event still shows the progress view, with empty text.
        showProgress(event != null ? event.getText() : "", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

    @Override
    public void onCloseActivity() {
        LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V5 离开待上交界面");
        finish();
    }

    @Override
    public void toWorkResult(String workId) {
        RouteManager.toWorkResultAct(this, workId,presenter.getWorkVersion());
    }

    @Override
    protected void onStop() {
        closeListeningPlayer();
        super.onStop();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * 显示错误信息
     *
     * @param retry        是否提示用户重试(有关闭按钮)
     * @param errorMessage 错误信息
     */
    @Override
    public void toShowErrorMsg(boolean retry, String errorMessage) {

        if (retry) {
            CommonUtil.showTipDialog(this, R.string.tips, errorMessage,
                    R.string.retry, R.color.green_light,
                    R.string.cancel, R.color.gray_999,
                    new BaseCustomDialog.DialogCommonListener() {
                        @Override
                        public void onClickConfirm() {
                        }
                    });
        } else {
            CommonUtil.showPostiveTipDialog(this, R.string.tips, errorMessage, R.string.ok_i_know,
                    R.color.green_light, new BaseCustomDialog.DialogCommonListener());
        }
    }

    @Override
    public void showDelWorkTips(String errorMessage, boolean isExamWork) {

        if (delTipsDialog != null && delTipsDialog.isShowing()) {
            delTipsDialog.dismiss();
            delTipsDialog = null;
        }
        // Any tip already on screen is dismissed first, so only one delete tip exists at a time.
        delTipsDialog = DoExamWorkManager.Companion.showExamDeleteDialogTips(this, errorMessage,isExamWork);
    }

    @Override
    public void showAmendPosition(String position) {
        ExchangeQuestionPromtDialog.newInstance()
                .setTitle(String.format("老师已更新了第%s题，请重新确认订正结果", position))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is a comma-separated list of 1-based item numbers; only the
                        // first is used, e.g. "3,5" gives index 2 for the scroll.
                        int firstPosition = Integer.parseInt(position.split(",")[0]) - 1;
                        rvContent.smoothScrollToPosition(firstPosition);
                    }
                })
                .show(getSupportFragmentManager());
    }

    @Override
    public void toReview(WorkList workList) {
        // Opens the details screen with an empty third argument and finishes, so going back does
        // not return here.
        RouteManager.toWorkDetailsV5(this, workList.getStudentWorkId(), "");
        finish();
    }

    @Override
    public void showDialog() {
        CommonUtil.showPostiveTipDialog(this, 0, "上交失败，老师已关闭逾期上交", R.string.confirm, R.color.colorPrimary, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String topicId;
        // Only a successful result for the revise request is handled; cancelled results and other
        // request codes are ignored.
        if (RESULT_OK == resultCode && REQUEST_ACTIVE_REVISE_CODE == requestCode) {
            if (null != data && null != adapter && null != presenter) {
                // The revise screen returns the topic id under this extra key; the adapter
                // refreshes that topic for the current student work.
                topicId = data.getStringExtra("KEY_TOPIC_ID");
                adapter.refreshReviseState(presenter.getStudentWorkId(), topicId);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports the focus change to the method tracer used across these files.
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onDrawTypeChange(int textSize, DrawType type, Boolean enableHw,float... pos) {
        // Posted to the list's queue so the adapter gets the new tool, size and positions on the
        // UI thread after pending layout work.
        if (rvContent != null) rvContent.post(()->{
            if (adapter!=null)adapter.setPaintTools(type,textSize,pos);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a showing tip and drops the dialog reference once the activity is gone.
        if (delTipsDialog != null && delTipsDialog.isShowing()) {
            delTipsDialog.dismiss();
        }
        delTipsDialog = null;
    }

    /**
     * Time of the last unmatched press of the key handled in dispatchKeyEvent; 0 means no press is
     * waiting.
     */
    private long time = 0L;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key is handled only while the pen toolbar is visible; otherwise every key goes to
        // the default dispatch.
        if (mPaintView.getVisibility()==View.VISIBLE){
            if (event.getKeyCode()== 718 &&(event.getAction()== KeyEvent.ACTION_DOWN)){
                long cur = System.currentTimeMillis();
                // Two key-down events within 500 ms switch the pen tool: a press at 1000 ms stores
                // 1000, and a press at 1300 ms (gap 300) calls toNextButton. The stored time is
                // then reset to 0 so a third press starts a new pair.
                if (cur-time>500)time = cur;
                else {
                    time = 0L;
                    mPaintView.toNextButton();
                }
                // Every key-down of this code is consumed here, whether or not it completes a
                // pair.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}

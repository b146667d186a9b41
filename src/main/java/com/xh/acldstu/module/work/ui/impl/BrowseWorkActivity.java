/*
 * Shows a read-only list of work topics and reports back which topic the student picked. The
 * presenter is built from the launching intent, and initView asks it to load data. setTitle and
 * setListData are the view callbacks that fill the screen; setListData hands the items to a single
 * adapter whose row events come back to this activity. Tapping a topic returns its id and closes
 * the screen, image and question-amend taps open other screens, and listening requests are only
 * logged. EventBus handlers show and hide a progress dialog, and close the screen when a time
 * limit ends; the audio player is hidden on stop and on that close.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.OnStemImgClickListener;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.work.adapter.BrowseWorkAdapter;
import com.xh.acldstu.module.work.event.LimitTimeFinishEvent;
import com.xh.acldstu.module.work.holder.WorkTopicHolder;
import com.xh.acldstu.module.work.presenter.impl.BrowseWorkPresenter;
import com.xh.acldstu.module.work.ui.IBrowseWorkView;
import com.xh.acldstu.module.work.utils.RecyclerViewUtils;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowseWorkActivity extends BaseActivity<IBrowseWorkView, BrowseWorkPresenter> implements IBrowseWorkView, WorkTopicHolder.OnClickQtViewListener, WorkTopicHolder.OnShowListeningPlayerListener, OnStemImgClickListener, WorkTopicHolder.OnBadQuestionAmendListener {

    /**
     * Log tag for the entry written when a listening request is ignored.
     */
    private static final String TAG = "BrowseWorkOldActivity";

    /**
     * Extra key under which onClickQtView returns the tapped topic id in the result intent.
     */
    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID"; // topic id
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID"; //学生作业id

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Created on the first setListData call and reused for every later list update.
     */
    private BrowseWorkAdapter adapter;

    @Override
    public void initView() {
        // AppMethodBeat.i and AppMethodBeat.o bracket each method body with the same numeric id
        // for Matrix tracing, so every exit path needs its own o call.
        AppMethodBeat.i(3348);
        super.initView();
        RecyclerViewUtils.linear(rvContent);
        // Only asks for data when initPresenter produced a presenter; the result arrives through
        // setTitle and setListData.
        if (presenter != null) {
            presenter.initData();
        }
        AppMethodBeat.o(3348);
    }

    @Override
    public BrowseWorkPresenter initPresenter() {
        AppMethodBeat.i(3349);
        BrowseWorkPresenter browseWorkPresenter = new BrowseWorkPresenter(this, getIntent());
        AppMethodBeat.o(3349);
        return browseWorkPresenter;
    }

    /**
     * 界面标题名
     */
    @Override
    public void setTitle(String title) {
        AppMethodBeat.i(3350);
        tvTitle.setText(title);
        AppMethodBeat.o(3350);
    }

    @Override
    public void setListData(List<ItemEntity> data) {
        AppMethodBeat.i(3352);

        // Built only once so the four listeners and the RecyclerView binding are attached a single
        // time; later calls just swap the content.
        if (adapter == null) {
            adapter = new BrowseWorkAdapter();
            adapter.setOnClickQTViewListener(this);
            adapter.setOnShowListeningPlayerListener(this);
            adapter.setOnStemImgClickListener(this);
            adapter.setOnBadQuestionAmendListener(this);
            rvContent.setAdapter(adapter);
        }
        // Besides the items, the adapter gets the presenter's work id and question-amend map, so
        // this line needs a non-null presenter.
        adapter.replaceAll(data, presenter.getWorkId(), presenter.getQuestionAmendMaps());

        AppMethodBeat.o(3352);
    }

    private void closeListeningPlayer() {
        AppMethodBeat.i(3354);
        // 关闭音频播放
        AccessoryPlayer.getInstance().hide();
        AppMethodBeat.o(3354);
    }

    @OnClick({R.id.iv_close})
    public void onViewClicked(View view) {
        AppMethodBeat.i(3357);
        int id = view.getId();
        if (id == R.id.iv_close) {
            onCloseActivity();
        }
        AppMethodBeat.o(3357);
    }

    @Override
    public void onClickQtView(String topicId, int questionTypeCode) {
        AppMethodBeat.i(3359);
        // Question type codes 7 and 9 ignore the tap; any other code sets RESULT_OK with the topic
        // id under KEY_TOPIC_ID and finishes, handing the id to the activity that started this
        // one.
        if (questionTypeCode != 7 && questionTypeCode != 9) { // 回传该点击的topic id
            Intent intent = new Intent();
            intent.putExtra(KEY_TOPIC_ID, topicId);
            setResult(RESULT_OK, intent);
            finish();
        }
        AppMethodBeat.o(3359);
    }

    @Override
    public void onShowListeningPlayer(String topicId, String listeningUrl) {// 浏览界面，不显示听力
        AppMethodBeat.i(3362);
        // 浏览界面点击听力
        String str = "浏览界面点击听力，不显示听力，topicId-->" + topicId + "，listeningUrl-->" + listeningUrl;
        LogUtils.INSTANCE.i(TAG, str);
        LogManager.Companion.getInstance().writeException(str);
        AppMethodBeat.o(3362);
    }

    @Override
    public void onStemImgClick(String imgUrl) {
        AppMethodBeat.i(3364);// 查看题干大图片
        RouteManager.showQuestionImgAct(this, imgUrl);
        AppMethodBeat.o(3364);
    }

    @Override
    public void onBadQuestionAmend(String questionId, boolean isShowAnswer, boolean isShowAnalysis) {
        AppMethodBeat.i(3368);
        // Both review routes pass the presenter's student work id along with the question id and
        // the answer and analysis flags.
        RouteManager.toReviewQuestionAct(this, questionId, presenter.getStudentWorkId(), isShowAnswer, isShowAnalysis);
        AppMethodBeat.o(3368);
    }

    @Override
    public void onReviewOldQuestion(String questionId, boolean isShowAnswer, boolean isShowAnalysis) {
        AppMethodBeat.i(3371);
        RouteManager.toReviewOldQuestionAct(this, questionId, presenter.getStudentWorkId(), isShowAnswer, isShowAnalysis);
        AppMethodBeat.o(3371);
    }

    /**
     * 显示进度条
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        AppMethodBeat.i(3375);
        String msg;
        // A null event still shows the dialog, with an empty message.
        if (event != null) {
            msg = event.getText();
        } else {
            msg = "";
        }
        showProgress(msg, false);
        AppMethodBeat.o(3375);
    }

    /**
     * 关闭进度条
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        AppMethodBeat.i(3378);
        hideProgress();
        AppMethodBeat.o(3378);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLimitTimeFinishEvent(LimitTimeFinishEvent event) {
        AppMethodBeat.i(3379);
        // The player is hidden before finishing so audio does not keep playing once the time limit
        // has closed the screen.
        closeListeningPlayer();
        finish();
        AppMethodBeat.o(3379);
    }

    @Override
    public void onCloseActivity() {
        AppMethodBeat.i(3382);
        finish();
        AppMethodBeat.o(3382);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(3383);
        // Hiding the player before super.onStop stops audio whenever this screen leaves the
        // foreground, not only when it finishes.
        closeListeningPlayer();
        super.onStop();
        AppMethodBeat.o(3383);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_browse_work;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports window focus changes to the Matrix tracer.
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public boolean useEventBus() {
        // Returning true opts this screen into EventBus, which the three @Subscribe handlers above
        // depend on.
        return true;
    }
}

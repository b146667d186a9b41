/*
 * Shows the result screen after every question of a deep-learning work was answered correctly, and
 * sends the user onward from it. initView asks the presenter to load the work result; the
 * presenter is built in initPresenter from the launching Intent. All four clickable views arrive
 * at onClick, which reads the work id, subject id and work flag from the presenter to choose a
 * destination. The remaining interface methods fill the two count labels, open other screens by
 * student work id, or show a toast.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.eventbus.DoDeepWorkAgainEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.deeplearning.presenter.impl.AllCorrectPresenterImpl;
import com.xh.acldstu.module.deeplearning.ui.IAllCorrectView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * @description：全对页面
 */
public class AllCorrectActivity extends BaseActivity<IAllCorrectView, AllCorrectPresenterImpl> implements IAllCorrectView {


    @Bind(R.id.llContent)
    LinearLayout llContent;
    @Bind(R.id.correct_count)
    TextView tvCorrectCount;
    @Bind(R.id.incorrect_count)
    TextView tvIncorrectCount;
    @Bind(R.id.do_work_result)
    FrameLayout flDoWorkResult;
    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.point_pritice)
    Button btnPointPritice;
    @Bind(R.id.knowledge_chart)
    FrameLayout flKnowledgeChart;

    @Override
    public void initView() {
        // The base setup runs first, and the presenter call below relies on it.
        super.initView();
        // Starts loading the result; the count labels stay unfilled until showSourceData is
        // called.
        presenter.getDoWorkResult();
    }


    @OnClick({R.id.do_work_result, R.id.close, R.id.point_pritice, R.id.knowledge_chart})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.do_work_result:
                // Each branch that needs the presenter returns without doing anything when it is
                // null.
                if (presenter == null) {
                    return;
                }
                RouteManager.toSubmitDeepWorkAct(this, presenter.getStudentWorkId());
                break;
            case R.id.point_pritice:
                if (presenter == null) {
                    return;
                }
                // A work flag of 1001 takes the weak-data path instead; returning here skips both
                // the redo event and the back navigation.
                if (presenter.getWorkFlagValue() == 1001) {
                    presenter.getWeakData();
                    return;
                }


                //采用事件总线通知重新练习,然后返回
                EventBus.getDefault().post(new DoDeepWorkAgainEvent(presenter.getSubjectId()));
                // Going back closes this screen after posting, so the redo is left to whatever
                // receives the event.
                onBackPressed();
                break;
            case R.id.knowledge_chart:
                if (presenter == null) {
                    return;
                }
                RouteManager.toKnowledgeChartAct(this, presenter.getSubjectId());
                break;
            default:
                break;
        }
    }

    @Override
    public AllCorrectPresenterImpl initPresenter() {
        // Passes the launching Intent so the presenter works from the data this screen was started
        // with.
        return new AllCorrectPresenterImpl(this, getIntent());
    }

    @Override
    public void showSourceData(int workCount, int inputAnswerCount, int imageCount, int incorrectCount) {
        // Locale.CHINA fixes how the number is formatted, for example workCount 5 gives "5题全部答对啦!"
        // and incorrectCount 2 gives "剩余错题2题".
        tvCorrectCount.setText(String.format(Locale.CHINA, "%d题全部答对啦!", workCount));
        tvIncorrectCount.setText(String.format(Locale.CHINA, "剩余错题%d题", incorrectCount));

    }

    @Override
    public void toDoDeepWork(String studentWorkId) {
        // Opens the deep-work answering screen for the given student work id.
        RouteManager.toDoDeepWorkAct(this, studentWorkId);
    }

    @Override
    public void toSubmitDeepWork(String studentWorkId) {
        RouteManager.toSubmitDeepWorkAct(this, studentWorkId);
    }

    @Override
    public void toProofreadDeepWork(String studentWorkId) {
        RouteManager.toProofreadDeepWork(this, studentWorkId);
    }

    @Override
    public void showTip(String tip) {
        // Shows the tip as a long toast.
        ToastHelper.showLong(tip);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_all_correct;
    }
}

/*
 * Screen where a student revises a single question. The presenter, built from the launching
 * intent, loads data and calls back setTitle and onBindData, which binds the question into a
 * ReviseQuestionView linked to a PaintsView for drawing. When binding reports an exception, the
 * bad-question updater refetches the question, reloads the presenter and posts an EventBus event.
 * On finish the topic id is returned as an OK result. Entering and leaving are logged against the
 * student work id, and a double press of key code 718 cycles the paint view's buttons.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.paints.PaintsView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.work.v4.presenter.impl.ActiveRevisePresenterV4;
import com.xh.acldstu.module.work.v4.ui.IActiveReviseViewV4;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.questiontype.constants.QTConstants;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.view.ReviseQuestionView;

import org.greenrobot.eventbus.EventBus;

public class ActiveReviseActivityV4 extends BaseActivity<IActiveReviseViewV4, ActiveRevisePresenterV4> implements IActiveReviseViewV4 {

    private static final String TAG = ActiveReviseActivityV4.class.getSimpleName();

    /**
     * Intent and result extra keys; of these only KEY_TOPIC_ID is written in this class, in
     * finish.
     */
    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_WORK_ID = "KEY_WORK_ID";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.paint_view)
    PaintsView paintsView;
    @BindView(R.id.qt_view)
    ReviseQuestionView qtView;

    /**
     * Created lazily on the first bad-question report and reused for later ones.
     */
    private BadQuestionUpdate badQuestionUpdate = null;

    /**
     * Time in ms of the last unpaired 718 key press; reset to 0 after a double press so the next
     * press starts a new pair.
     */
    private long time = 0;

    @Override
    public ActiveRevisePresenterV4 initPresenter() {
        // Hands the launching intent to the presenter, which then serves the student work id and
        // topic id used throughout this class.
        return new ActiveRevisePresenterV4(getIntent());
    }

    @Override
    public void initView() {
        super.initView();
        // Strokes are drawn in violet onto the question widget's inner view.
        paintsView.setColor(QTConstants.PenColor.VIOLET);
        paintsView.setQTView(qtView.getQTView());
        // Tapping an image in the question opens it in the question image screen via RouteManager.
        qtView.getEvent().setOnImageClickListener(
                url -> RouteManager.showQuestionImgAct(ActiveReviseActivityV4.this, url));
        if (presenter != null) {
            // Loading starts only after the views are wired, since the presenter's results are
            // written into them.
            presenter.onLoadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Entry and exit are logged under the student work id, so each visit, including
            // returns from other screens, is bracketed by a pair of entries.
            LogManager.Companion.getInstance().write(
                    presenter.getStudentWorkId(),
                    "V4 进入主动订正界面，题目Id：" + presenter.getTopicId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            LogManager.Companion.getInstance().write(
                    presenter.getStudentWorkId(),
                    "V4 离开主动订正界面，题目Id：" + presenter.getTopicId());
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if (view.getId() == com.xh.acldlib.R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void setTitle(String name) {
        tvTitle.setText(name);
    }

    @Override
    public void onBindData(String studentWorkId, String topicId, IQuestionInfo info,
                           IQuestionData data) {
        // qtView is null once the view binding is cleared, and then the bind call is skipped.
        if (qtView != null) {
            qtView.bindData(studentWorkId, topicId, info, data,
                    (exception) -> {
                        if (presenter != null) {
                            updateBadQuestion(presenter.getTopicId(), exception);
                        }
                    });
        }
    }

    /**
     * 请求坏题的题目信息，更新成功后重新加载数据并发送坏题更新事件
     */
    public void updateBadQuestion(String topicId, Exception exception) {
        if (badQuestionUpdate == null) {
            badQuestionUpdate = new BadQuestionUpdate(this);
        }
        // With no presenter the updater receives a null student work id.
        badQuestionUpdate.updateBadQuestion(
                presenter == null ? null : presenter.getStudentWorkId(),
                topicId, exception,
                new BadQuestionUpdate.AbstractCallback() {
                    @Override
                    protected void onUpdateData() {
                        if (presenter != null) {
                            // On success the question is reloaded through the presenter, and other
                            // listeners are told via UPDATE_BAD_QUESTION_BY_SUBMIT_WORK carrying
                            // the topic id.
                            presenter.onLoadData();
                            LogUtils.INSTANCE.d(TAG, "发送坏题更新广播");
                            EventBus.getDefault().post(
                                    new MessageEvent(MessageEvent.Type.UPDATE_BAD_QUESTION_BY_SUBMIT_WORK,
                                            topicId));
                        }
                    }
                });
    }

    @Override
    public void finish() {
        // The result carries the topic id so the caller learns which question was revised; with no
        // presenter no result is set.
        if (presenter != null) {
            Intent intent = new Intent();
            intent.putExtra(KEY_TOPIC_ID, presenter.getTopicId());
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Key 718 is handled only while the paint view is visible and only on ACTION_DOWN; other
        // keys and other actions go to super.
        if (paintsView.getVisibility() == View.VISIBLE && event.getKeyCode() ==
                718 && event.getAction() ==
                KeyEvent.ACTION_DOWN) {

            long now = System.currentTimeMillis();
            // Two presses within 500 ms make a double press: presses at 1000 and 1300 ms differ by
            // 300, so the buttons switch and time resets to 0; a press at 1600 ms then only
            // records a new start.
            if (now - time > 500) {
                time = now;
            } else {
                time = 0;
                paintsView.toNextButton();// 按钮切换快捷键
            }
            // Every qualifying 718 down event is consumed, including the first press of a pair.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_active_revise_v4;
    }
}

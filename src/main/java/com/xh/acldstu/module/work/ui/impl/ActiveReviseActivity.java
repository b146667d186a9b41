/*
 * Activity that shows one question for active revision on top of a drawing layer. The presenter is
 * built from the launch intent and loads data once views are bound in initView. Questions come
 * back through setData. If rendering throws, the question is reported as bad, and when the update
 * callback fires the data is reloaded and an event is posted. On pause the presenter gets the
 * current question only if the last render worked, as recorded in the question view's tag. While
 * the drawing layer is visible, a fast double press of one key moves the paint tool on.
 */
package com.xh.acldstu.module.work.ui.impl;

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
import com.xh.acldstu.module.work.presenter.impl.ActiveRevisePresenter;
import com.xh.acldstu.module.work.ui.IActiveReviseView;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.constants.QTConstants;
import com.pribelio.component.base.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class ActiveReviseActivity extends BaseActivity<IActiveReviseView, ActiveRevisePresenter> implements IActiveReviseView {

    /**
     * Key names for callers; the launch intent itself is passed whole to the presenter in
     * initPresenter.
     */
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";
    private static final String TAG = ActiveReviseActivity.class.getSimpleName();
    /**
     * Created on the first bad-question report and reused for later ones.
     */
    private BadQuestionUpdate badQuestionUpdate = null;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.paints_view)
    PaintsView paintsView;
    @BindView(R.id.qt_view)
    QTQuestionView qtView;
    /**
     * Time in milliseconds of the last accepted first key press; 0 means no first press is
     * waiting.
     */
    private long time = 0;

    @Override
    public ActiveRevisePresenter initPresenter() {
        return new ActiveRevisePresenter(getIntent());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_active_revise;
    }

    @Override
    public void initView() {
        super.initView();
        paintsView.setColor(QTConstants.PenColor.VIOLET);
        paintsView.setQTView(qtView);
        // presenter may be null here, and then nothing is loaded.
        if (null != presenter) {
            presenter.onLoadData();
        }
    }

    public void updateBadQuestion(String questionId, Exception exception) {
        if (null == badQuestionUpdate) {
            badQuestionUpdate = new BadQuestionUpdate(this);
        }
        // With no presenter, a null student work id is passed on to the update.
        String studentWorkId = null == presenter ? null : presenter.getStudentWorkId();
        badQuestionUpdate.updateBadQuestion(studentWorkId, questionId, exception, new BadQuestionUpdate.AbstractCallback() {
            @Override
            protected void onUpdateData() {
                //执行重新加载数据
                if (null != presenter) {
                    // Reload and event are both skipped when presenter is null at callback time.
                    presenter.onLoadData();
                    //主动学习修改处理错题并更新完成，发送广播给需要用作更新的地方
                    LogUtils.INSTANCE.d(TAG, "发送坏题更新广播");
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.UPDATE_BAD_QUESTION_BY_SUBMIT_WORK, questionId));
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Compared with the library resource id, the same one the view binding attaches the
        // listener to.
        if (view.getId() == com.xh.acldlib.R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != presenter) {
            // A non-null tag means the last setData rendered without throwing; an initial or
            // failed render leaves the tag null, so null is saved instead of the question.
            presenter.onSave(null != qtView && null != qtView.getTag() ? qtView.getQuestion() : null);
        }
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setData(QTQuestion question) {
        try {
            // The answer is hidden before the question is handed to the view.
            question.setShowAnswer(false);
            qtView.setQuestion(question);
            qtView.setStemImgListener(new QTQuestionView.IStemImgListener() {
                @Override
                public void onImgClick(String imageUrl) {
                    RouteManager.showQuestionImgAct(ActiveReviseActivity.this, imageUrl);
                }
            });
            // The empty-string tag marks a successful render for onPause.
            qtView.setTag("");
        } catch (Exception e) {
            // Clearing the tag stops onPause from reading a question that failed to render.
            qtView.setTag(null);
            if (null != presenter) {
                // The presenter's topic id is reported as the bad question, together with the
                // exception thrown.
                updateBadQuestion(presenter.getTopicId(), e);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Adds nothing beyond the default handling.
        super.onWindowFocusChanged(hasFocus);
    }

    //处理按键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //处理快速双击,仅在开启画笔时有效
        if (paintsView.getVisibility() == View.VISIBLE && event.getKeyCode() == 718 && event.getAction() == KeyEvent.ACTION_DOWN) {
            long curTime = System.currentTimeMillis();
            // Example: a first press at 1000 ms stores 1000; a second at 1300 ms is within 500, so
            // time resets to 0 and the tool advances; a press at 1600 ms instead just becomes the
            // new first press.
            if (curTime - time > 500) {
                this.time = curTime;
            } else {
                time = 0;
                paintsView.toNextButton();
            }
            // The key is consumed on both the first and the second press, so it never reaches
            // default dispatch.
            return true;
        }
        // Other keys, and this key while the drawing layer is hidden, get normal dispatch.
        return super.dispatchKeyEvent(event);
    }
}

/*
 * Shows a single question for revision, with a drawing toolbar below it. A presenter built from
 * the launching intent loads the data and reports back through setTitle and setQuestion. The
 * activity hands that question to the question view and connects it to the paint tools. Tool
 * choices arrive as event-bus messages that switch the question view between drawing and erasing,
 * and the presenter saves the question view's content on every pause.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.eventbus.MessageEventUse;
import com.xh.acldstu.module.homework.presenter.impl.SingleReviseOldPresenter;
import com.xh.acldstu.module.homework.ui.ISingleReviseOldView;
import com.xh.acldstu.widget.footer.PaintsViewOld;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.pelnotor.xh_handwriting.DrawType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleReviseOldActivity extends BaseActivity implements ISingleReviseOldView {

    /**
     * Intent extra keys. This class never reads them itself, because the whole intent goes to the
     * presenter.
     */
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.question_view)
    QTQuestionView questionView;
    @BindView(R.id.paint_tools)
    PaintsViewOld paintTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with unregistering in onDestroy, so the bus stops delivering
        // events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        ((SingleReviseOldPresenter) presenter).onLoadData();
        paintTools.setIsActivity(this);
    }

    @Override
    public SingleReviseOldPresenter initPresenter() {
        return new SingleReviseOldPresenter(getIntent());
    }

    @OnClick({R.id.iv_back,})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.xh.acldlib.R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the handwriting when the screen goes to the background or
        // closes. The null check covers a pause before any presenter exists.
        if (presenter != null)
            ((SingleReviseOldPresenter) presenter).onSave(questionView);
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setQuestion(QTQuestion question) {
        // A missing view or missing question is ignored silently.
        if (questionView == null || question == null)
            return;
        try {
            // Answers are hidden before display, so the question is shown without them.
            question.setShowAnswer(false);
            questionView.setQuestion(question);
            // The paint toolbar becomes the listener for this question's geometry view.
            questionView.setGeometryViewListener(paintTools);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTING runs this handler on whichever thread posts the event, unlike the MAIN handler
     * below.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventUse(MessageEventUse messageEvent) {
        // Any geometry being edited is saved first, so switching tools keeps it.
        if (questionView.isGeometryEditable()) {
            questionView.getStemHandWritingView().saveGeometryView();
        }
        switch (messageEvent.type) {
            case CLICK_DRAW_TYPE://笔、直线、射线、线段
                // Action type 0 means drawing and 1 means erasing, as the eraser case shows. If a
                // message's data is not a DrawType, the previous draw type stays.
                questionView.setActionType(0);
                if (messageEvent.data instanceof DrawType)
                    questionView.setDrawType((DrawType) messageEvent.data);
                break;
            case CLICK_ERASER:
                questionView.setActionType(1);
                break;
            // Geometry is handled exactly like a draw-type click.
            case GEOMETRY:
                questionView.setActionType(0);
                if (messageEvent.data instanceof DrawType)
                    questionView.setDrawType((DrawType) messageEvent.data);
                break;
        }
    }

    /**
     * Uses the same tool switching as above, but runs on the main thread and does not save
     * geometry first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.type) {
            case CLICK_DRAW_TYPE://笔、直线、射线、线段
                questionView.setActionType(0);
                if (messageEvent.data instanceof DrawType)
                    questionView.setDrawType((DrawType) messageEvent.data);
                break;
            case CLICK_ERASER:
                questionView.setActionType(1);
                break;
            case GEOMETRY:
                questionView.setActionType(0);
                if (messageEvent.data instanceof DrawType)
                    questionView.setDrawType((DrawType) messageEvent.data);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        // This layout must hold every id looked up in the binding class below, or binding fails.
        return R.layout.activity_single_revise;
    }

}

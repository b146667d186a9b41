/*
 * Shows one homework question, or a pager of child pages for composite questions, and saves the
 * student's answers when a page is left or closed. The state passed in (-1, 1, 2 or 3) picks which
 * controls appear, how topics are saved and whether a proofreading countdown runs, which happens
 * only in state 2. When a child pager exists, save, showAnswer and getNum pass the call on to the
 * current page; otherwise they act on this fragment's own question view. Tool changes, keyboard
 * and progress events arrive through EventBus, which is registered in onCreate and unregistered in
 * onDestroyView.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.bean.ForHelpStateBean;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.bean.Topic;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.eventbus.HidKeyboardEvent;
import com.xh.acldstu.eventbus.HideProgressEvent;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.eventbus.MessageEventUse;
import com.xh.acldstu.eventbus.ShowProgressEvent;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.adapter.StudentWorkPagerAdapter;
import com.xh.acldstu.module.homework.presenter.impl.StudentWorkOldFragmentPresenter;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.homework.ui.IStudentWorkOldFragmentView;
import com.xh.acldstu.module.lecture.LectureComparator;
import com.xh.acldstu.module.lecture.LectureDialog;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.acldstu.utils.DataPacketUtils;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.XhViewPager;
import com.xh.countdownlib.view.CountdownView;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.log.LogManager;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentWorkOldFragment extends BaseFragment implements
        IStudentWorkOldFragmentView {

    /**
     * These four keys are written by newInstance and read back by getBundleData, so each key must
     * stay identical in both places.
     */
    private static final String KEY_WORK_ID = "KEY_WORK_ID";
    private static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    private static final String KEY_WORK_RESOURCE = "KEY_WORK_RESOURCE";
    private static final String KEY_WORK_STATE = "KEY_WORK_STATE";

    /**
     * 作业id
     */
    private String workId = "";

    /**
     * 学生作业id
     */
    private String studentWorkId = "";

    /**
     * 当前数据
     */
    private ResourceBean workResource;

    /**
     * 作业状态
     */
    private int state;

    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_draft)
    TextView tvDraft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.topic_detail)
    TextView tvDetail;
    @BindView(R.id.qt_question_view)
    QTQuestionView questionView;
    @BindView(R.id.vp_child)
    XhViewPager vpChild;
    @BindView(R.id.countdown_view)
    CountdownView countdownView;
    @BindView(R.id.ll_timer_layout)
    LinearLayout layTimer;
    @BindView(R.id.fl_content)
    View layoutContent;
    @BindView(R.id.iv_ask)
    ImageView ivAsk;
    @BindView(R.id.btn_scroll)
    View btnScroll;

    /**
     * Set only by initChildView, so it is non-null only on the pager path; together with vpChild
     * it decides whether save, showAnswer and getNum pass the call to the current child page.
     */
    private StudentWorkPagerAdapter adapter;
    /**
     * Index of the page shown before the latest selection, so onPageSelected can save the page
     * being left.
     */
    private int lastPosition = 0;

    /**
     * Set true by getNum on the single-question path and cleared by save(true); startCountDown
     * does nothing while it is false.
     */
    private boolean currFragmentShow = false;
    /**
     * 用来控制是否结束倒计时
     */
    private boolean isStopCountDown = true;
    /**
     * 开始时间,空则为0
     */
    private long startTime = 0;

    /**
     * The state must be -1, 1, 2 or 3, because getBundleData throws for any other value when the
     * fragment reads its arguments.
     */
    public static StudentWorkOldFragment newInstance(String workId, String studentWorkId,
            ResourceBean workResource, int state) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORK_ID, workId);
        bundle.putString(KEY_STUDENT_WORK_ID, studentWorkId);
        bundle.putSerializable(KEY_WORK_RESOURCE, workResource);
        bundle.putInt(KEY_WORK_STATE, state);

        StudentWorkOldFragment fragment = new StudentWorkOldFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: empty ids, a null resource and state
        // 0.
        if (bundle != null) {
            workId = bundle.getString(KEY_WORK_ID);
            studentWorkId = bundle.getString(KEY_STUDENT_WORK_ID);
            workResource = (ResourceBean) bundle.getSerializable(KEY_WORK_RESOURCE);
            int state = bundle.getInt(KEY_WORK_STATE);
            // Only the four known states are copied into the field, so the rest of the class can
            // branch on them directly.
            switch (state) {
                case -1:
                    this.state = -1;
                    break;
                case 1:
                    this.state = 1;
                    break;
                case 2:
                    this.state = 2;
                    break;
                case 3:
                    this.state = 3;
                    break;
                default:
                    throw new TypeNotPresentException("特殊类型-->" + state, null);
            }
        }
    }

    @OnClick({R.id.topic_detail, R.id.tv_draft, R.id.tv_help, R.id.iv_ask})
    public void onClick(View view) {
        // Taps that come too soon after the previous one are dropped, so a double tap cannot open
        // a dialog twice or send help twice.
        if (OnClickHelper.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            // The listening player is hidden before the draft opens. The host activity must be a
            // StudentWorkOldActivity, or the cast throws.
            case R.id.tv_draft:
                closeListeningPlayer();
                ((StudentWorkOldActivity) getActivity()).showDraft(
                        workResource.getmQuestionInfo().getQuestionId());
                break;
            case R.id.topic_detail:

                // This control is visible only when answers are open in state 3 and the
                // explanation text is not empty, as set up in initView.
                CommonUtil.showExplanatDialog(getActivity(),
                        workResource.getmQuestionInfo().getExplainContent());
                break;
            // The question view is marked as having asked for help only when its question is
            // loaded; either way the tap is logged with the question id and lecture information is
            // requested from the presenter.
            case R.id.tv_help:
                String questionId = "";
                if (workResource != null && workResource.getmQuestionInfo() != null) {
                    questionId = workResource.getmQuestionInfo().getQuestionId();
                }

                if (questionView != null && questionView.getQuestion() != null) {
                    questionView.setSeekHelp(true);
                    LogManager.Companion.getInstance()
                            .write(studentWorkId, "点击求助按钮，更改为已求助状态,题目ID为 " + questionId);
                } else {
                    LogManager.Companion.getInstance()
                            .write(studentWorkId, "点击求助按钮，但未拿到组件数据，并未更改求助状态,题目ID为 " + questionId);
                }
                ((StudentWorkOldFragmentPresenter) presenter).getWorkLectureInfos(workResource);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();

        // A null tag means no question has been loaded yet; save returns early until the tag is
        // set to an empty string after setQuestion succeeds.
        questionView.setTag(null);

        // With no resource nothing is bound and the tag stays null, so save never writes anything
        // for this fragment.
        if (workResource == null) {
            return;
        }

        startTime = System.currentTimeMillis();
        int questionSystemType = workResource.getmQuestionInfo().getQuestionSystemType();
        // Only system types 7 and 9 that also have at least one child use the pager; for example,
        // type 7 with an empty child list falls back to the single-question layout.
        boolean showChildView = questionSystemType == 7 || questionSystemType == 9;
        if (showChildView
                && workResource.getChildList() != null
                && workResource.getChildList().size() > 0) {
            showChildView = true;
        } else {
            showChildView = false;
        }
        btnScroll.setVisibility(showChildView ? View.VISIBLE : View.GONE);
        vpChild.setVisibility(showChildView ? View.VISIBLE : View.GONE);
        tvTitle.setText(workResource.getmQuestionInfo().getUserTypeName());

        boolean isShowAnswer = false;
        // On the pager path the timer, draft, help and explanation controls are hidden here and
        // the number is cleared, leaving those controls to the child pages.
        if (showChildView) {
            layTimer.setVisibility(View.GONE);
            tvDraft.setVisibility(View.INVISIBLE);
            tvHelp.setVisibility(View.GONE);
            tvDetail.setVisibility(View.GONE);

            initChildView();
            tvNum.setText("");
        } else {
            tvDraft.setVisibility(View.VISIBLE);
            // The help button is offered only in state -1.
            tvHelp.setVisibility(state == -1 ? View.VISIBLE : View.GONE);
            // Answers are shown only in revision state 3, and only when answers are open for this
            // student work.
            isShowAnswer = CommonUtil.isStudentWorkAnswerOpen(studentWorkId)
                    && state == 3;
            tvDetail.setVisibility(isShowAnswer && !TextUtils.isEmpty(
                    workResource.getmQuestionInfo().getExplainContent()) ? View.VISIBLE : View.GONE);
            tvNum.setText(workResource.getmQuestionInfo().getQuestionNumber());

            // The content area is stretched to full height on the single-question path.
            ViewGroup.LayoutParams layoutParams = layoutContent.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutContent.setLayoutParams(layoutParams);
            }

            // In state 2 the timer is shown and the draft button is made invisible rather than
            // gone, so it still keeps its space in the layout.
            if (state == 2) {
                tvDraft.setVisibility(View.INVISIBLE);
                layTimer.setVisibility(View.VISIBLE);
            }
        }

        questionView.setAnswerImgClickListener(new QTQuestionView.IAnswerImgClickListener() {

            @Override
            public void onClick(String path) {
                RouteManager.showQuestionImgAct(getActivity(), path);
            }
        });

        // Both play and pause go through openListeningPlayer, which resets and shows the shared
        // player.
        questionView.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
            @Override
            public void play() {
                openListeningPlayer();
            }

            @Override
            public void pause() {
                openListeningPlayer();
            }
        });
        try {
            // Case matching for auto-proofreading follows the ignore-case setting tied to the
            // teacher of this student work's stored work-list row. Any exception in this block
            // leaves the tag null and shows a dialog with the question id and the error message.
            QTQuestion question = QuestionUtils.getQuestionByResource(workResource, studentWorkId,
                    state, WorkVersion.WORK_OLD);
            question.setAutoProofreadMatchCase(!ForHelpStateBean.isIgnoreCase(
                    DBUtil.getWorkListService()
                            .queryBuilder()
                            .where(WorkListDao.Properties.StudentWorkId.eq(studentWorkId))
                            .unique()
                            .getTeacherId()));
            question.setShowAnswer(isShowAnswer);
            questionView.setQuestion(question);
            // Geometry drawing uses the paint tools held by the host activity.
            questionView.setGeometryViewListener(
                    ((StudentWorkOldActivity) getActivity()).getPaintTools());
            // Action type 0 with a CURVE draw type is the default drawing mode; the eraser event
            // switches the action type to 1.
            questionView.setActionType(0);
            questionView.setDrawType(DrawType.CURVE);
            // Marks the question as loaded so that save may persist it.
            questionView.setTag("");
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "题目出现异常";
            String qid = "";
            if (workResource != null && workResource.getmQuestionInfo() != null) {
                qid = workResource.getmQuestionInfo().getQuestionId();
                Log.e("题目问题", e.getMessage() + " -> 题目ID:" + qid);
            }
            new AlertDialog.Builder(getContext())
                    .setTitle(msg)
                    .setMessage("题目ID：" + qid + "\n错误信息：" + e.getMessage())
                    .setPositiveButton("知道了", null).show();
        }
    }

    /**
     * 初始化子view
     */
    private void initChildView() {
        // Each child page is built from the resource's child list with the same state and ids as
        // this fragment.
        adapter = new StudentWorkPagerAdapter(getChildFragmentManager(),
                workResource.getChildList(), state, workId, studentWorkId);
        vpChild.setAdapter(adapter);
        vpChild.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            // For an index that already has a page, instantiateItem returns the existing fragment,
            // so this saves the page being left before lastPosition moves on. For example, going
            // from page 0 to page 1 saves page 0 and then sets lastPosition to 1.
            @Override
            public void onPageSelected(int position) {
                //切换页面页面先保存数据
                Object objCurrent = adapter
                        .instantiateItem(vpChild, lastPosition);
                if (objCurrent instanceof StudentWorkOldFragment) {
                    ((StudentWorkOldFragment) objCurrent).save(true);
                }
                lastPosition = position;

                //发送子题切换事件
                EventBus.getDefault().post(new MessageEvent(
                        MessageEvent.Type.STUDENT_WORK_PAGE_SELECT, null));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public StudentWorkOldFragmentPresenter createPresenter() {
        return new StudentWorkOldFragmentPresenter();
    }

    public void pauseListeningPlayer() {
        AccessoryPlayer.getInstance()
                .pause();
    }

    /**
     * 保存数据
     */
    public void save(final boolean isClose) {
        // Elapsed time since initView; for example, a start at 10,000 ms and a save at 10,250 ms
        // gives 250, which is under 400, so only a log line is written.
        long time = 0;
        if (startTime > 0) {
            time = System.currentTimeMillis() - startTime;
        }
        if (time < 400) {
            LogManager.Companion.getInstance()
                    .write(studentWorkId, "界面切换间隔小于400毫秒,不保存数据");
        } else {

            // Returning here or just below also skips the pass to a child page and the countdown
            // stop at the end of the method.
            if (questionView == null || questionView.getTag() == null) {
                return;
            }

            QTQuestion question = questionView.getQuestion();
            if (question == null) {
                return;
            }

            // In revision state 3 every topic is marked updated, so none are dropped by the filter
            // below; in other states only topics already flagged as updated are kept.
            boolean isRevise = state == 3;

            // The last argument is true only for states 1 and -1.
            List<Topic> topics = QuestionUtils.getTopicByQuestion(question,
                    workResource, studentWorkId, state == 1
                            || state == -1);
            int size = topics.size();
            if (isRevise) {
                for (Topic topic : topics) {
                    topic.setUpdate(true);
                }
            }

            // Removing from the end keeps the lower indices valid; with three topics where only
            // index 1 is updated, index 2 and then index 0 are removed, leaving one.
            for (int i = size - 1; i >= 0; i--) {
                if (!topics.get(i).isUpdate()) {
                    topics.remove(i);
                }
            }

            // State 3 saves a data packet of type 3, posts the question id and whether revision
            // ink exists, and stores topics locally. States 1 and -1 save a packet of type 1. Any
            // other state, such as 2, only stores topics locally.
            switch (state) {
                case 3:
                    DataPacketUtils.saveDataPacketByTopics(studentWorkId, topics, 3);

                    boolean hasReviseContent = QuestionUtils.haveReviseContent(question);
                    Object[] data = {workResource.getmQuestionInfo().getQuestionId(), hasReviseContent};
                    EventBus.getDefault().post(new MessageEvent(
                            MessageEvent.Type.SINGLE_REVISE_DATA_CHANGE, data));

                    DBLocalUtils.saveTopicDetail(topics);

                    LogManager.Companion.getInstance()
                            .write(studentWorkId, String.format("保存题目数据"
                                            + "【%s %s,订正区%s笔迹】",
                                    tvNum == null || tvNum.getText() == null ? ""
                                            : tvNum.getText().toString(),
                                    tvTitle == null || tvTitle.getText() == null ? ""
                                            : tvTitle.getText().toString(),
                                    hasReviseContent ? "*有*" : "无"));

                    break;
                case 1:
                case -1:
                    DataPacketUtils.saveDataPacketByTopics(studentWorkId, topics, 1);
                    DBLocalUtils.saveTopicDetail(topics);
                    LogManager.Companion.getInstance()
                            .write(studentWorkId, String.format("保存题目数据"
                                            + "【%s %s,%s】",
                                    tvNum == null || tvNum.getText() == null ? ""
                                            : tvNum.getText().toString(),
                                    tvTitle == null || tvTitle.getText() == null ? ""
                                            : tvTitle.getText().toString(),
                                    QuestionUtils.getStuDoingInfo(question)));
                    break;
                default:
                    DBLocalUtils.saveTopicDetail(topics);

                    break;
            }
        }

        // With a pager the same isClose flag goes to the current child page; without one, closing
        // clears the shown flag and stops the countdown without forcing the remaining time to be
        // written.
        if (vpChild != null && adapter != null) {
            int currentItem = vpChild.getCurrentItem();
            Object objCurrent = adapter
                    .instantiateItem(vpChild, currentItem);
            if (objCurrent instanceof StudentWorkOldFragment) {
                ((StudentWorkOldFragment) objCurrent).save(isClose);
            }
        } else if (isClose) {
            currFragmentShow = false;
            stopCountDown(false);
        }
    }

    @Override
    public XhBasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_student_work;
    }

    @Override
    public void showHelpPop(ResourceBean resourceBean, List<LectureBean> lectureBean) {
        // The section answer text from the loaded question is copied into the resource so the
        // fallback dialog can show it.
        if (questionView != null && questionView.getQuestion() != null) {
            resourceBean.setDuanJuAnswer(questionView.getQuestion().getQTQuestionEntity()
                    .getQuestionContent().getSectionAnswerContent());
        }

        // 关闭听力播放器
        closeListeningPlayer();

        // The lecture dialog takes 75 percent of the screen width; for example, a 1920-pixel
        // screen gives 1440 pixels.
        int width = (int) (0.75f * XHScreenUtil.getScreenWidth());

        // Lectures are sorted and copied into a new list for the dialog; when isListEmpty reports
        // no lectures, the explanation or answer dialog is shown instead.
        if (!Utils.isListEmpty(lectureBean)) {
            Collections.sort(lectureBean, new LectureComparator());
            LectureDialog.newInstance(workId, new ArrayList<LectureBean>(lectureBean))
                    .setCanUpdateState(true)
                    .setStudentWorkId(studentWorkId)
                    .isWrongTiku(false)
                    .setAnimStyle(R.style.DefaultAnimation)
                    .setWidth(width)
                    .setOutCancel(true)
                    .setDimAmount(0.5f)
                    .show(getActivity().getSupportFragmentManager());
        } else {
            CommonUtil.showExplainOrAnswer(getActivity(), resourceBean);
        }
    }

    /**
     * EventBus广播事件
     *
     * @param messageEvent 广播
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventUse(MessageEventUse messageEvent) {
        // Runs on the posting thread. Pending geometry edits are saved before the tool changes, so
        // they are not lost when the mode switches.
        if (questionView.isGeometryEditable()) {
            questionView.getStemHandWritingView().saveGeometryView();
        }

        switch (messageEvent.type) {
            // Geometry and draw-type events both return to drawing mode and apply a new draw type
            // only when the event carries a DrawType.
            case GEOMETRY:
                questionView.setActionType(0);
                if (messageEvent.data instanceof DrawType) {
                    questionView.setDrawType((DrawType) messageEvent.data);
                }
                break;
            case CLICK_DRAW_TYPE:
                questionView.setActionType(0);
                if (messageEvent.data instanceof DrawType) {
                    questionView.setDrawType((DrawType) messageEvent.data);
                }
                break;
            case CLICK_ERASER:
                questionView.setActionType(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        // Starting only succeeds once getNum has marked the fragment as shown, so this call
        // matters when the fragment is restarted after that.
        super.onStart();
        startCountDown();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing false means a remaining time of zero is not written when the fragment stops.
        stopCountDown(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 开始计时
     */
    private void startCountDown() {
        // The countdown runs only in state 2, on a shown fragment with a resource and a countdown
        // view, and only when no countdown is already running.
        if (currFragmentShow && workResource != null && state == 2 && countdownView != null
                && isStopCountDown) {

            isStopCountDown = false;
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // When the countdown reaches its end, stopping with true forces the remaining
                    // time, which is zero, to be recorded.
                    stopCountDown(true);
                }
            });
            // Posting to the view runs this on the main thread after the pending view work. The
            // remaining time is read per question id, type and answer count; at 1000 ms or more
            // the countdown starts and answers are shown, while, for example, 800 ms stops it at
            // once.
            countdownView.post(new Runnable() {
                @Override
                public void run() {
                    long time = CommonUtil.getProofreadTime(studentWorkId, workResource
                                    .getmQuestionInfo().getQuestionId(),
                            workResource.getmQuestionInfo().getQuestionSystemType(),
                            workResource.getmQuestionAnswers().size());

                    if (time >= 1000) {
                        if (countdownView != null) {
                            countdownView.start(time);
                            showAnswer(true); // 倒计时开始,此时必须显示答案
                        }
                    } else {
                        stopCountDown(true);
                    }
                }
            });
        }
    }

    /**
     * 停止计时
     */
    private void stopCountDown(boolean stopLeave0) {
        // Ignored unless a state-2 countdown is running; this also keeps two stops in a row from
        // writing the time twice.
        if (workResource == null || state != 2 || countdownView == null || isStopCountDown) {
            return;
        }

        isStopCountDown = true;

        long time = countdownView.getRemainTime();
        // The remaining time is written when the stop is forced or the time is non-zero; for
        // example, onStop with 0 ms left writes nothing, while the end listener writes 0.
        if (stopLeave0 || time != 0) {
            CommonUtil.setProofreadTime(studentWorkId, workResource.getmQuestionInfo()
                    .getQuestionId(), time);
        }
        // The timer is stopped, shows zeros and loses its end listener, so a late end callback
        // cannot call stopCountDown again.
        countdownView.stop();
        countdownView.allShowZero();
        countdownView.setOnCountdownEndListener(null);

        showAnswer(false); // 倒计时结束或停止时, 都是不显示
    }

    /**
     * 显示答案
     */
    public void showAnswer(boolean show) {
        // With a pager the change goes to the current child page; otherwise the question is set
        // again only when its answer flag actually changes, and errors from setQuestion are only
        // printed.
        if (vpChild != null && adapter != null) {
            int currentItem = vpChild.getCurrentItem();
            Object objCurrent = adapter.instantiateItem(vpChild, currentItem);
            if (objCurrent instanceof StudentWorkOldFragment) {
                ((StudentWorkOldFragment) objCurrent).showAnswer(show);
            }
        } else {
            if (questionView == null) {
                return;
            }

            QTQuestion question = questionView.getQuestion();
            if (question == null) {
                return;
            }

            if (question.isShowAnswer() != show) {
                question.setShowAnswer(show);
                try {
                    questionView.setQuestion(question);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取数字
     */
    public int getNum() {
        // On the single-question path this also marks the fragment as shown and tries to start the
        // countdown. It returns -1 when there is no resource, or when the current child page is
        // not this fragment type.
        if (vpChild != null && adapter != null) {
            int currentItem = vpChild.getCurrentItem();
            Object objCurrent = adapter.instantiateItem(vpChild, currentItem);
            if (objCurrent instanceof StudentWorkOldFragment) {
                return ((StudentWorkOldFragment) objCurrent).getNum();
            }
        } else {
            if (workResource != null) {
                currFragmentShow = true;
                startCountDown();

                return workResource.getmQuestionInfo().getPosition();
            }
        }

        return -1;
    }

    /**
     * 跳到请求的页面
     */
    public boolean switchPage(int position) {
        // Negative positions, or a fragment without a pager, return false. The event is posted
        // after setCurrentItem, on a later turn of the view's queue.
        if (position >= 0 && vpChild != null && adapter != null) {
            vpChild.setCurrentItem(position);

            // 延时后上报事件,确保题目已切换成功
            vpChild.post(new Runnable() {
                @Override
                public void run() {
                    // 发送子题切换事件
                    EventBus.getDefault().post(new MessageEvent(
                            MessageEvent.Type.STUDENT_WORK_PAGE_SELECT, null));
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 翻页
     */
    public boolean turnPage(int page) {
        // Moves by a relative number of pages inside the range; for example, on page 2 of 5 the
        // last index is 4, so +3 gives 5 and returns false while -2 moves to page 0. A step of 0
        // also returns false.
        if (page != 0 && vpChild != null && adapter != null) {
            int currentItem = vpChild.getCurrentItem();
            int countNum = adapter.getCount() - 1;

            int value = currentItem + page;
            if (value >= 0 && value <= countNum) {
                vpChild.setCurrentItem(value);
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideKeyboard(HidKeyboardEvent event) {
        // Runs on the main thread; it does nothing until the view has been bound.
        if (questionView != null) {
            questionView.hideKeyboard();
        }
    }

    /**
     * 打开听力
     */
    private void openListeningPlayer() {
        final String url = workResource.getmQuestionInfo().getListeningUrl();
        // The player is a shared instance, so it is reset before it is set up with this work's
        // ids, the old work version and the question's listening URL.
        AccessoryPlayer.getInstance()
                .reset()
                .initContext(getActivity())
                .initView()
                .setParams(studentWorkId, workResource.getmQuestionInfo().getQuestionId())
                .setStuPlayTimeSavable()
                .setWorkVersion(WorkVersion.WORK_OLD)
                .setProgressSavable()
                .setAccessoryUrl(url)
                .show();
    }

    /**
     * 关闭听力
     */
    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance()
                .hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadShowProgress(ShowProgressEvent event) {
        // A null event shows the progress with empty text.
        showProgress(event != null ? event.getText() : "", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadHideProgress(HideProgressEvent event) {
        hideProgress();
    }

}

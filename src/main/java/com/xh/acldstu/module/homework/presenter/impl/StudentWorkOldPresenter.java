/*
 * Runs the homework screen for one student work in one of four scenes: answering, proofreading,
 * revising or asking for help. loadData runs init on a worker thread. init reads the work package,
 * picks the scene from the intent's work state, filters the question list for that scene and
 * numbers the expanded questions. It then posts back to the main handler, which either fills the
 * view or finishes the activity. Page turning, time tracking and the submit dialogs all read the
 * resources, workState and topicIds fields that init sets, so they expect loadData to have
 * finished first. Submitting saves the current page, asks DataPacketUtils for statistics, and then
 * either routes to the next screen or jumps back to an unfinished question.
 */
package com.xh.acldstu.module.homework.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.ForHelpStateBean;
import com.xh.acldstu.bean.Statistics;
import com.xh.acldstu.bean.StudentWork;
import com.xh.acldstu.bean.Topic;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.presenter.IStudentWorkOldPresenter;
import com.xh.acldstu.module.homework.solve.ParseUtil;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.homework.ui.IStudentWorkOldView;
import com.xh.acldstu.module.homework.ui.impl.StudentWorkOldFragment;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.acldstu.utils.DataPacketUtils;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.acldstu.utils.TopicUtils;
import com.xh.acldstu.widget.dialogs.SubmitDialog;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.log.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 学生做作业
 */
public class StudentWorkOldPresenter extends XhBasePresenter<IStudentWorkOldView> implements IStudentWorkOldPresenter {

    /**
     * Read again by init on the worker thread; the constructor already rejects a null intent or
     * one without extras.
     */
    private Intent intent;
    /**
     * Set only in loadData, from mView, before the worker thread starts; the routing calls in
     * initProofread and the submit dialogs use it, so it stays null if loadData returned early.
     */
    private Activity activity;
    /**
     * Set by startTime() and read by endTime(), which adds the elapsed whole seconds to the stored
     * use time.
     */
    private long startTime;
    private String workId = "";//作业Id
    private String studentWorkId = "";//学生作业Id
    /**
     * Top-level question list after the scene's filtering. Entries of types 7, 8 and 9 may hold
     * child lists that the scene inits also prune. It stays null when no scene init assigns it.
     */
    private List<ResourceBean> resources;
    /**
     * Taken unchanged from the intent (null if the key is absent) and passed on to filtering,
     * statistics and every route call.
     */
    private ArrayList<String> topicIds; //作业包中所有的题目Id

    /**
     * Stays 1 until a scene init overwrites it; an unknown KEY_WORK_STATE leaves it at 1 while
     * resources stays null.
     */
    private int workState = 1;//1:做题, 2:校对, 3:订正, -1:求助
    /**
     * Only the revise scene sets this, from KEY_CURRENT_TOPIC_ID; when it is empty, switchPage
     * opens the first page.
     */
    private String defaultTopicId = "";//默认显示的Id
    /**
     * Computed at the end of init from resources; a value of zero makes loadData close the screen
     * with a toast.
     */
    private int totalCount; //总题目数量(展开后)

    private String updateText = "";//提交按钮的文字  "", "提交"
    private String stateText = "";//答题 校对 订正  做题状态

    /**
     * Failing here means init can read the bundle without first having to surface an error to the
     * view.
     */
    public StudentWorkOldPresenter(Intent intent) {
        this.intent = intent;
        if (intent == null || intent.getExtras() == null) {
            throw new NullPointerException("做作业界面 --> 传递的数据为空!!!");
        }
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getWorkState() {
        return workState;
    }

    /**
     * 初始化数据
     *
     * @return 需要结束页面时返回true
     */
    private boolean init() {
        // Runs on a worker thread, so it only mutates fields; returning true tells loadData to
        // finish the activity.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return true;
        }
        workId = bundle.getString("KEY_WORK_ID");
        studentWorkId = bundle.getString("KEY_STUDENT_WORK_ID");
        // The toast is posted to the main handler because this code runs off the UI thread, and
        // mView is checked again inside because the view may have detached by the time the post
        // runs.
        if (TextUtils.isEmpty(studentWorkId)) {
            XhStuApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        mView.showToast("作业数据异常!");
                    }
                }
            });
            return true;
        }

        // An empty or null package means there is nothing to show, so the screen is closed after a
        // logged message and a toast.
        List<ResourceBean> resourceBeans = ParseUtil.readWorkPackagesById(studentWorkId, false);
        //读取不到题目就提示数据异常
        if (resourceBeans == null || resourceBeans.size() == 0) {
            LogManager.Companion.getInstance().write(studentWorkId, "数据包读取失败，没有读取到需要显示的题目");
            XhStuApplication.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        mView.showToast("作业数据异常,请重新打开作业!");
                    }
                }
            });
            return true;
        }
        // A null list is passed on unchanged to the scene inits and to later statistics and route
        // calls.
        topicIds = bundle.getStringArrayList("KEY_TOPIC_IDS");
        // Reset first; the help, answering and proofread scenes set it to "提交", while revise
        // leaves it empty, so the submit button gets empty text in that scene.
        updateText = "";
        // getInt returns 0 when the key is missing, which falls to default. resources stays null
        // and totalCount stays 0, so loadData closes the screen with the no-questions toast.
        int workState1 = bundle.getInt("KEY_WORK_STATE");
        switch (workState1) {
            case -1:
                LogManager.Companion.getInstance().write(studentWorkId, "进入求助场景");
                initHelp(resourceBeans, topicIds);
                break;
            case 1:
                LogManager.Companion.getInstance().write(studentWorkId, "进入做题场景");
                initDoing(resourceBeans, topicIds);
                break;
            case 2:
                LogManager.Companion.getInstance().write(studentWorkId, "进入校对场景");
                // A true result means initProofread has already routed to the submit screen, so
                // this screen only needs finishing.
                if (initProofread(resourceBeans, topicIds)) {
                    return true;
                }
                break;
            case 3:
                LogManager.Companion.getInstance().write(studentWorkId, "进入订正场景");
                initRevise(bundle, resourceBeans, topicIds);
                break;
            default:
                break;
        }

        // Numbers every displayed question in order. A group of type 7 or 9 takes no number
        // itself; each child gets one. Other types, including 8, take one number. Example:
        // [single, type-7 group with 3 children, single] gives positions 0, 1, 2, 3, 4 and
        // totalCount 5.
        if (resources != null) {
            int index = 0;
            for (ResourceBean bean : resources) {
                int resourceType = bean.getmQuestionInfo().getQuestionSystemType();
                switch (resourceType) {
                    case 7:
                    case 9:
                        List<ResourceBean> childList = bean.getChildList();
                        if (childList != null) {
                            for (ResourceBean child : childList) {
                                child.getmQuestionInfo().setPosition(index);
                                index++;
                            }
                        }
                        break;
                    default:
                        bean.getmQuestionInfo().setPosition(index);
                        index++;
                        break;
                }
            }
            // index ends as the count of numbered questions; a group whose child list is null or
            // empty adds nothing.
            totalCount = index;
        }
        return false;
    }

    /**
     * 订正场景数据初始化
     */
    private void initRevise(Bundle bundle, List<ResourceBean> resourceBeans, List<String> topicIds) {
        // Revise scene: builds the list with scene code 3; workState and stateText drive the
        // header and the later page-tool visibility.
        resources = TopicUtils.getResourceBeen(resourceBeans, topicIds, 3, false);
        workState = 3;
        stateText = "订正";

        //如果外部传入了当前题目Id，就显示该题目，否则去掉不需要订正的题目
        if (bundle.containsKey("KEY_CURRENT_TOPIC_ID")) {
            defaultTopicId = bundle.getString("KEY_CURRENT_TOPIC_ID");
        } else {
            if (resources == null) {
                return;
            }
            int size = resources.size();
            if (size > 0) {
                size--;
                // Walks backwards so that remove(position) never shifts an index not yet visited.
                // Example: with 4 entries, removing entry 2 leaves entries 0 and 1 where they
                // were.
                for (int position = size; position >= 0; position--) {
                    ResourceBean resourceBean = resources.get(position);
                    int qType = resourceBean.getmQuestionInfo().getQuestionSystemType();
                    switch (qType) {
                        case 7:
                        case 9:
                            List<ResourceBean> childBeans = resourceBean.getChildList();
                            if (childBeans != null) {
                                int childSize = childBeans.size();
                                if (childSize > 0) {
                                    for (int i = childSize - 1; i >= 0; i--) {
                                        ResourceBean child = childBeans.get(i);
                                        // A child is kept only if its local topic record exists,
                                        // has topic state 1 and is not marked self-revised;
                                        // children are also walked backwards for safe removal.
                                        Topic topic1 = DBLocalUtils.queryTopic(studentWorkId, child.getmQuestionInfo().getQuestionId());
                                        if (topic1 == null || topic1.getTopicState() != 1 || topic1.isSelfRevise()) {
                                            childBeans.remove(i);
                                        }
                                    }
                                }
                            }
                            // A group is dropped once none of its children survive, including when
                            // it had no child list at all.
                            if (childBeans == null || childBeans.size() == 0) {
                                resources.remove(position);
                            }
                            break;
                        // A type 8 entry with no children is removed; with children it falls
                        // through to default, so only the parent's own topic record decides and
                        // its children are not checked one by one.
                        case 8:
                            if (resourceBean.getChildList() == null || resourceBean.getChildList().size() == 0) {
                                resources.remove(position);
                                break;
                            }
                            //有子列表时按题目本身判断
                        default:
                            // Same keep rule as for children: the record must exist, have state 1
                            // and not be self-revised.
                            Topic topic = DBLocalUtils.queryTopic(studentWorkId, resourceBean.getmQuestionInfo().getQuestionId());
                            if (topic == null || topic.getTopicState() != 1 || topic.isSelfRevise()) {
                                resources.remove(position);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * 校对场景数据初始化
     *
     * @return true:无需校对 需要跳转到提交作业界面  false:还有需要校对的题  做作业界面
     */
    private boolean initProofread(List<ResourceBean> resourceBeans, ArrayList<String> topicIds) {
        // Proofread scene: builds the list with scene code 2 and sets the labels before deciding
        // whether any question needs checking.
        resources = TopicUtils.getResourceBeen(resourceBeans, topicIds, 2, true);
        workState = 2;
        stateText = "校对";
        updateText = "提交";

        // Nothing to proofread, so the route to the submit screen happens here on the worker
        // thread, using the activity that loadData set before starting it.
        if (resources == null || resources.size() == 0) {
            RouteManager.toSubmitWork(activity, studentWorkId, topicIds);
            return true;//需要跳转到提交作业界面
        } else {//如果校对的还有题，就显示, 去掉不需要操作的题目
            int size = resources.size();
            if (size > 0) {
                size--;
                for (int position = size; position >= 0; position--) {
                    boolean remove = false;
                    ResourceBean resourceBean = resources.get(position);
                    //检测子列表
                    List<ResourceBean> childBeans = resourceBean.getChildList();
                    if (childBeans != null) {
                        int childSize = childBeans.size();
                        if (childSize > 0) {
                            childSize--;
                            for (int i = childSize; i >= 0; i--) {
                                ResourceBean child = childBeans.get(i);
                                if (child.getmQuestionInfo().isAutoCheck()) {
                                    childBeans.remove(i);
                                }
                            }
                        }
                    }
                    int qType = resourceBean.getmQuestionInfo().getQuestionSystemType();
                    // Groups of types 7, 8 and 9 are dropped when no child is left, and any entry
                    // is dropped when the entry itself is auto-checked.
                    if (qType == 7 || qType == 8 || qType == 9) {
                        if (childBeans == null || childBeans.size() == 0) {
                            remove = true;
                        }
                    }
                    if (resourceBean.getmQuestionInfo().isAutoCheck()) {
                        remove = true;
                    }
                    if (remove) {
                        resources.remove(position);
                    }
                }
            }

            // Pruning can empty a list that was not empty before, for example when every question
            // was auto-checked, so the emptiness test is repeated.
            if (resources.size() == 0) {//如果都是系统自动批改的，就直接跳转到提交作业界面
                RouteManager.toSubmitWork(activity, studentWorkId, topicIds);
                return true;//需要跳转到提交作业界面
            }
        }
        return false;
    }

    /**
     * 做题场景数据初始化
     */
    private void initDoing(List<ResourceBean> resourceBeans, List<String> topicIds) {
        // Any exception is logged and swallowed. If it is thrown before resources is assigned,
        // resources stays null, totalCount stays 0 and loadData closes the screen; stateText and
        // updateText then stay empty.
        try {
            //初始化学生题目数据
            QuestionUtils.initNewStudentTopic(workId, studentWorkId, resourceBeans);
            resources = TopicUtils.getResourceBeen(resourceBeans, topicIds, 1, true);

            //设置当前该份作业的做题状态
            CommonUtil.setCurrentDoWorkType(studentWorkId, 11);
            workState = 1;
            stateText = "答题";
            updateText = "提交";
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.Companion.getInstance().writeException("初始化做题场景异常", e);
        }
    }

    /**
     * 求助场景数据初始化
     */
    private void initHelp(List<ResourceBean> resourceBeans, List<String> topicIds) {
        // Help scene: keeps only questions the student has neither answered nor already asked help
        // for, using statistics computed with workState -1.
        resources = TopicUtils.getResourceBeen(resourceBeans, topicIds, -1, true);
        workState = -1;
        stateText = "答题";
        updateText = "提交";

        if (resources != null) {
            int size = resources.size();
            if (size > 0) {
                Statistics statistics = DataPacketUtils.studentWorkStatistics(studentWorkId, topicIds, workState);
                if (statistics != null) {
                    List<String> doTopicIds = statistics.getDoTopicIds();//所有已做了的题目Id
                    List<String> helpTopicIds = statistics.getHelpTopicIds();
                    // Builds one exclusion list. Help IDs are appended to the answered list
                    // returned by the statistics; when that list is null, the help list is used
                    // alone.
                    if (doTopicIds != null) {
                        if (helpTopicIds != null) {
                            doTopicIds.addAll(helpTopicIds);
                        }
                    } else {
                        doTopicIds = helpTopicIds;
                    }
                    if (doTopicIds != null && doTopicIds.size() > 0) {
                        // Walks backwards so removals keep the unvisited indices valid. Children
                        // are pruned first, so an emptied group is then dropped below.
                        for (int position = size - 1; position >= 0; position--) {
                            ResourceBean resourceBean = resources.get(position);

                            //去掉已做或已求助的子列表
                            List<ResourceBean> childBeans = resourceBean.getChildList();
                            if (childBeans != null) {
                                int childSize = childBeans.size();
                                if (childSize > 0) {
                                    childSize--;
                                    for (int i = childSize; i >= 0; i--) {
                                        ResourceBean child = childBeans.get(i);
                                        if (doTopicIds.contains(child.getmQuestionInfo().getQuestionId())) {
                                            childBeans.remove(i);
                                        }
                                    }
                                }
                            }

                            //去掉已做或已求助的总列表
                            boolean remove = false;
                            int qType = resourceBean.getmQuestionInfo().getQuestionSystemType();
                            // An entry is removed either as an emptied group (types 7, 8, 9) or
                            // because its own ID is in the exclusion list.
                            if (qType == 7 || qType == 8 || qType == 9) {
                                if (childBeans == null || childBeans.size() == 0) {
                                    remove = true;
                                }
                            }
                            if (doTopicIds.contains(resourceBean.getmQuestionInfo().getQuestionId())) {
                                remove = true;
                            }
                            if (remove) {
                                resources.remove(position);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Nothing happens unless the view is an Activity, because finishing, routing and the
        // dialogs all need one.
        if (mView == null) {
            return;
        }
        if (!(mView instanceof Activity)) {
            return;
        }
        activity = (Activity) mView;
        // The progress indicator is hidden only on the success path; the other paths finish the
        // activity instead.
        mView.showProgress("加载中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // init reads packages and the database, so it runs off the UI thread. Its results
                // are read in the posted runnable, which runs after init has returned.
                final boolean isFinish = init();
                XhStuApplication.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Finishing is guarded by isFinishing so that a screen already closing is
                        // not finished twice.
                        if (isFinish) {
                            if (activity != null && !activity.isFinishing()) {
                                activity.finish();
                            }
                        } else {
                            // Covers both an unknown scene and a filter that removed every
                            // question.
                            if (totalCount <= 0) {//没有需要做的题，关闭此界面
                                if (activity != null && !activity.isFinishing()) {
                                    activity.finish();
                                }
                                if (mView != null) {
                                    mView.showToast("没有发现需要做的题！");
                                }
                            } else {
                                if (mView != null) {
                                    mView.hideProgress();
                                    mView.setState(stateText);
                                    mView.setUpdate(updateText);
                                    // The adapter is filled before switchPage, so the target page
                                    // exists when the view is asked to show it.
                                    mView.setAdapterDate(-1, resources, workId, studentWorkId, workState);
                                }
                                // With an empty defaultTopicId this opens page 0, child 0; in
                                // revise with a topic ID it opens the page holding that question.
                                switchPage(defaultTopicId);

                                if (mView != null) {
                                    // Browsing is offered only while answering or asking for help;
                                    // the paint tools are hidden only while proofreading.
                                    mView.setBrowseVisibility(workState == 1 || workState == -1 ? View.VISIBLE : View.GONE);
                                    mView.setPaintToolsVisibility(workState != 2 ? View.VISIBLE : View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        }).start();

    }

    public void toPrev(ViewPager viewPager) {
        turnPage(viewPager, -1);
    }

    public void toNext(ViewPager viewPager) {
        turnPage(viewPager, 1);
    }

    /**
     * 翻页
     *
     * @param type -1:上一页 1:下一页 0:不翻页
     */
    private void turnPage(ViewPager viewPager, int type) {
        // Type 0 means no move, and without an adapter there are no pages to turn.
        if (type == 0 || viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        //判断当前题目是否要翻列表页的，如果是就只是组内翻页，否则就换页
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Fetches the page object at the current position. A StudentWorkOldFragment whose turnPage
        // returns true has moved inside its own group, so the pager itself stays put.
        Object object = adapter.instantiateItem(viewPager, currentItem);
        if (object instanceof StudentWorkOldFragment) {
            StudentWorkOldFragment fragment = (StudentWorkOldFragment) object;
            if (fragment.turnPage(type)) {
                return;
            }
        }
        // count is the last valid index. Example: with 5 pages, current 4 and type 1, toPosition 5
        // is past 4, so only the "没有了" toast shows.
        int count = adapter.getCount() - 1;

        int toPosition = currentItem + type;
        if (toPosition >= 0 && toPosition <= count) {
            viewPager.setCurrentItem(toPosition);
        } else {
            ToastHelper.showShort("没有了");
        }
        // The handwriting layer is cleared after every attempt, including one that only showed the
        // toast.
        if (mView != null) {
            mView.clearHandWritingView();
        }
    }

    @Override
    public void startTime() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void endTime() {
        // Only answering and help add to the use time. runTime / 1000 truncates to whole seconds,
        // so 95500 ms adds 95.
        long endTime = System.currentTimeMillis();
        long runTime = endTime - startTime;

        if (workState == 1 || workState == -1) {
            StudentWork studentWork = DBUtil.getStudentWorkService().query(studentWorkId);
            // A missing record is created with only the student work ID, so its use time starts at
            // whatever the new bean returns.
            if (studentWork == null) {
                studentWork = new StudentWork();
                studentWork.setStudentWorkId(studentWorkId);
            }
            long oldTime = studentWork.getUseTime();
            studentWork.setUseTime((int) (oldTime + runTime / 1000));
            DBUtil.getStudentWorkService().insertOrUpdate(studentWork);
        }
    }

    @Override
    public void browseWork(int type) {
        // Uses the activity set by loadData and the topic list from the intent.
        RouteManager.toBrowseWork(activity, studentWorkId, topicIds, type);
    }

    public void upload(ViewPager viewPager) {
        if (viewPager == null) {
            LogManager.Companion.getInstance().write(studentWorkId, "upload上交作业，ViewPager为空了");
            return;
        }
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter == null) {
            LogManager.Companion.getInstance().write(studentWorkId, "upload上交作业，ViewPager的PagerAdapter为空了");
            return;
        }
        // The current page is saved first, so its answer is counted by the statistics read below.
        Object object = pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if (object instanceof StudentWorkOldFragment) {
            ((StudentWorkOldFragment) object).save(false);
        }

        switch (workState) {
            //做题，求助
            case -1:
            case 1: {
                //根据做题状态判断，是否需要弹框提示继续做题
                final Statistics statistics = DataPacketUtils.studentWorkStatistics(studentWorkId, topicIds, workState);// 一份作业的分析结果
                // Null statistics or a total of zero leave the screen as it is and only show the
                // "作业分析异常" toast.
                if (statistics != null && statistics.getTotalCount() != 0) {
                    // When every question is answered, dialog type 4 offers only submit.
                    // Confirming sets type 12, posts the state-change event, finishes this screen
                    // and reopens the same work in state 2, which is proofreading.
                    if (statistics.getNotDoCount() == 0) {//全部做完了
                        SubmitDialog submitDialog;
                        // The dialog is three quarters of the screen width; for example, 1920 px
                        // gives 1440.
                        int width = (int) (0.75f * XHScreenUtil.getScreenWidth());

                        LogManager.Companion.getInstance().write(studentWorkId, "点击上交按钮（全部题目已做）");
                        submitDialog = SubmitDialog.newInstance(4, "");
                        submitDialog.setSubmitClickListener(new SubmitDialog.SimpleSubmitClickListener() {
                            @Override
                            public void onSubmit(View v) {
                                LogManager.Companion.getInstance().write(studentWorkId, "提示框点击确定按钮（全部题目已做）");
                                CommonUtil.setCurrentDoWorkType(studentWorkId, 12);
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.WORK_STATE_CHANGE, 12));
                                //结束做题界面
                                activity.finish();
                                //跳转到提交界面
                                RouteManager.toStudentWork(activity, workId, studentWorkId, topicIds, 2);
                            }
                        }).setAnimStyle(R.style.DefaultAnimation)
                                .setWidth(width)
                                .setOutCancel(true)
                                .setDimAmount(0.5f)
                                .show(((FragmentActivity) activity).getSupportFragmentManager());

                    } else {//还有未做的题
                        WorkList workList = XhStuApplication.getXhApplication().getWorkList();
                        // When no work list is loaded the flag is 1; otherwise it comes from
                        // ForHelpStateBean for the teacher ID. It is passed as the dialog's first
                        // argument and logged as 开 or 关.
                        int help = workList != null ? (ForHelpStateBean.isCanHelp((int) workList.getTeacherId()) ? 1 : 0) : 1;
                        // For example, 3 answered and 2 unanswered gives "已做3题，未做2题" followed by
                        // the topic info that DataPacketUtils builds for the unanswered IDs.
                        String hint = String.format(Locale.getDefault(), "已做%d题，未做%d题%s", statistics.getDoCount(), statistics.getNotDoCount(), DataPacketUtils.getTopicsInfo(resources, statistics.getNotDoTopicIds()));
                        LogManager.Companion.getInstance().write(studentWorkId, "点击上交按钮 ,求助" + (help != 0 ? "开" : "关") + "(" + hint + ")");
                        int dialogWidth = (int) (0.75f * XHScreenUtil.getScreenWidth());
                        SubmitDialog.newInstance(help, hint).setSubmitClickListener(new SubmitDialog.SubmitClickListener() {
                            @Override
                            public void onHelp(View v) {
                                LogManager.Companion.getInstance().write(studentWorkId, "提示框点击求助按钮");
                                // Help finishes this screen and reopens the same work in state -1,
                                // which makes initHelp hide questions already answered or already
                                // asked about.
                                activity.finish();
                                //跳转到此份作业的求助界面 -1
                                RouteManager.toStudentWork(activity, workId, studentWorkId, topicIds, -1);
                            }

                            @Override
                            public void onSubmit(View v) {
                                // Submitting with questions still unanswered follows the same
                                // steps as the all-answered case: type 12, the event, finish, then
                                // reopen in state 2.
                                LogManager.Companion.getInstance().write(studentWorkId, "提示框点击继续上交");
                                CommonUtil.setCurrentDoWorkType(studentWorkId, 12);
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.WORK_STATE_CHANGE, 12));
                                //结束做题界面
                                activity.finish();
                                //跳转到提交界面
                                RouteManager.toStudentWork(activity, workId, studentWorkId, topicIds, 2);
                            }

                            @Override
                            public void onBack(View v) {
                                LogManager.Companion.getInstance().write(studentWorkId, "提示框点击继续做题");
                                // Continuing jumps to the first listed question that holds any of
                                // the unanswered IDs, using the statistics captured when the
                                // dialog opened.
                                if (resources == null || resources.size() <= 0) {
                                    return;
                                }
                                if (statistics.getNotDoTopicIds() != null && statistics.getNotDoTopicIds().size() > 0) {
                                    switchPage(statistics.getNotDoTopicIds());
                                }
                            }
                        }).setAnimStyle(R.style.DefaultAnimation)
                                .setWidth(dialogWidth)
                                .setOutCancel(true)
                                .setDimAmount(0.5f)
                                .show(((FragmentActivity) activity).getSupportFragmentManager());
                    }
                } else {
                    ToastHelper.showShort("作业分析异常！");
                }
            }
            break;
            //校对
            case 2: {
                // The proofread statistics are computed with workState 2 and read here for their
                // not-proofread ID list.
                final Statistics statistics = DataPacketUtils.studentWorkStatistics(studentWorkId, topicIds, workState);// 一份作业的分析结果
                if (statistics == null || statistics.getTotalCount() == 0) {
                    ToastHelper.showShort("作业分析异常！");
                } else {
                    // With nothing left to proofread, the work is marked type 13, the event is
                    // posted, and the screen goes straight to the submit screen without a dialog.
                    if (statistics.getNotProofreadIds() == null || statistics.getNotProofreadIds().size() == 0) {
                        LogManager.Companion.getInstance().write(studentWorkId, "点击上交按钮（全部题目已校对）");
                        CommonUtil.setCurrentDoWorkType(studentWorkId, 13);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.WORK_STATE_CHANGE, 13));

                        //校对类型直接跳至提交页面
                        activity.finish();
                        RouteManager.toSubmitWork(activity, studentWorkId, topicIds);
                    } else {
                        SubmitDialog submitDialog;
                        int width = (int) (0.75f * XHScreenUtil.getScreenWidth());
                        // For example, two open IDs give "2题未校对" followed by their topic info.
                        String hint = String.format(Locale.getDefault(), "%d题未校对%s", statistics.getNotProofreadIds().size(), DataPacketUtils.getTopicsInfo(resources, statistics.getNotProofreadIds()));
                        LogManager.Companion.getInstance().write(studentWorkId, "点击上交按钮 (" + hint + ")");
                        // Dialog type 3 only offers going back to proofreading here.
                        submitDialog = SubmitDialog.newInstance(3, hint);
                        submitDialog.setSubmitClickListener(new SubmitDialog.SimpleSubmitClickListener() {
                            @Override
                            public void onBack(View v) {
                                LogManager.Companion.getInstance().write(studentWorkId, "提示框点击继续校对");
                                if (resources == null || resources.size() <= 0) {
                                    return;
                                }
                                // Jumps to the first question in list order that matches any
                                // not-proofread ID.
                                switchPage(statistics.getNotProofreadIds());
                            }
                        }).setAnimStyle(R.style.DefaultAnimation)
                                .setWidth(width)
                                .setOutCancel(true)
                                .setDimAmount(0.5f)
                                .show(((FragmentActivity) activity).getSupportFragmentManager());
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void switchPage(String qId) {
        // An empty or null ID gives an empty list, which makes the list overload open page 0,
        // child 0.
        List<String> qids;
        qids = new ArrayList<>();
        if (!TextUtils.isEmpty(qId)) {
            qids.add(qId);
        }
        switchPage(qids);
    }

    /**
     * 切换页面
     */
    private void switchPage(List<String> qids) {
        // Searches resources in order and the first match wins. Types 7 and 9 pass the group index
        // and child index. Type 8 passes -1 as the child even when a child matched, and other
        // types pass -1 too. If no ID matches, nothing switches. Example: IDs matching child 2 of
        // group 3 give switchPage(3, 2).
        if (mView != null) {
            List<ResourceBean> resourceBeans = resources;
            if (resourceBeans != null) {
                int size = resourceBeans.size();
                if (size > 0) {
                    if (qids != null && qids.size() > 0) {
                        for (int i = 0; i < size; i++) {

                            ResourceBean resource = resourceBeans.get(i);
                            int type = resource.getmQuestionInfo().getQuestionSystemType();
                            switch (type) {
                                case 7:
                                case 9:
                                    List<ResourceBean> childList = resource.getChildList();
                                    if (childList != null) {
                                        int childSize = childList.size();
                                        for (int j = 0; j < childSize; j++) {
                                            String qid = childList.get(j).getmQuestionInfo().getQuestionId();
                                            if (qids.contains(qid)) {
                                                mView.switchPage(i, j);
                                                return;
                                            }
                                        }
                                    }
                                    break;
                                case 8:
                                    List<ResourceBean> resourceBeans1 = resource.getChildList();
                                    if (resourceBeans1 == null) {
                                        break;
                                    }
                                    for (ResourceBean resourceBean1 : resourceBeans1) {
                                        if (qids.contains(resourceBean1.getmQuestionInfo().getQuestionId())) {
                                            mView.switchPage(i, -1);
                                            return;
                                        }
                                    }
                                    break;
                                default:
                                    if (qids.contains(resource.getmQuestionInfo().getQuestionId())) {
                                        mView.switchPage(i, -1);
                                        return;
                                    }
                                    break;
                            }
                        }
                    } else {//如果没有传题目id就显示第一页全部
                        // Reached only when no IDs were given, which opens the first page and its
                        // first child.
                        mView.switchPage(0, 0);
                    }

                    return;
                }
            }
        }
    }
}

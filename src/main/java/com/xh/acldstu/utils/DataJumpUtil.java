/*
 * Opens the right screen for a student work item the user tapped, and maps grade codes to lists or
 * names. jumpSwitch filters out double taps, taps made while a jump is already running (the static
 * isLoading flag) and non-joined works while an exam is active. It then reloads the work row from
 * the local database on a background task, reconciles its topic ids, stores it on the application
 * object and posts back to the main handler. For ordinary works it first requests the question
 * data, then toPage picks the destination from the work version, work flag, sheet type, submit,
 * exam or proofread state and doWorkType. Sheet works go through toSheetPage, keyed on schedule,
 * and paper works through toPaperPage.
 */
package com.xh.acldstu.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.sheet.bean.SheetBean;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersionUtil;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.CommonModel;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.DictionaryBeanDao;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.manager.AnswerOfPhotoManager;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.answersheet.model.impl.DoSheetWorkModel;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.minefragment.model.impl.MineModel;
import com.xh.acldstu.module.other.bean.DictionaryBean;
import com.xh.acldstu.module.work.dialogs.LimitWorkDialog;
import com.xh.lib.camera.CameraRouteManager;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.manager.MMKVManager;
import com.pribelio.component.base.manager.ViewTaskManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from isLoading, so every entry point is static and callers never create an
 * instance.
 */
public class DataJumpUtil {
    /**
     * Set to true before the background task starts and cleared when the row is missing or once
     * toPage has run, so that a second tap cannot start a parallel jump while one is in progress.
     */
    private static boolean isLoading;

    /**
     * The context must be an activity: later branches cast it to Activity or AppCompatActivity to
     * show dialogs and open the camera. showIndex is only passed through, to the detail and paper
     * screens.
     */
    public static void jumpSwitch(Context context, WorkList workList, String showIndex) {
        if (OnClickHelper.isFastDoubleClick()) return;
        if (isLoading) return;
        // Runs for every tap that passes the two guards above, before the exam check that follows
        // reads the application's exam work.
        DoExamWorkManager.Companion.getInstance().controlExam();//控制考试hi提示配置
        // While the application holds an exam work, only a work marked as joined may be opened;
        // other taps show the control dialog and stop. isLoading has not been set yet, so nothing
        // needs resetting here.
        if (XhStuApplication.getXhApplication().getExamWork() != null && workList != null && !workList.isJoinWork()) {
            // Assumes the top activity tracked by the task manager is a BaseActivity; a null top
            // activity just skips the dialog.
            BaseActivity baseActivity = (BaseActivity) ViewTaskManager.Companion.getInstance().getLastActivity();
            if (baseActivity != null) {
                baseActivity.showControlDialog();
            }
            return;
        }
        // Set on the calling thread, before the task is queued, so that a tap arriving before the
        // background work starts is already rejected.
        isLoading = true;
        Task.getInstance().executor(() -> {
            // A null workList reaches this point because the exam check above skips nulls; it ends
            // here and clears the flag.
            if (workList == null) {
                isLoading = false;
                return;
            }
            String studentWorkId = workList.getStudentWorkId();
            // Loads the row by studentWorkId; unique() yields one row or null. After this, all
            // routing uses the database row, and the passed workList only supplies the id.
            WorkList workItem = DBUtil.getWorkListService()
                    .queryBuilder()
                    .where(WorkListDao.Properties.StudentWorkId.eq(studentWorkId))
                    .unique();
            if (workItem == null) {
                isLoading = false;
                return;
            }
            // Recomputes the topic id string from the work's topic ids, its current topic ids and
            // its version. The row is written back only when the result differs, so an unchanged
            // work causes no database write.
            String completedWrongIds = CommonUtil.completionWrongIds(studentWorkId, workItem.getWorkTopicIds(), workItem.getTopicIds(), workItem.getWorkVersion());
            if (!TextUtils.equals(workItem.getTopicIds(), completedWrongIds)) {
                workItem.setTopicIds(completedWrongIds);
                DBUtil.getWorkListService().insertOrUpdate(workItem);
            }

            // Both values are set on the application before the post, so the screens opened
            // afterwards can read the current work and teacher from it.
            XhStuApplication.getXhApplication().setTeacherId(workItem.getTeacherId());
            XhStuApplication.getXhApplication().setWorkList(workItem);
            // Navigation, dialogs and toasts must run on the main thread, so everything from here
            // on is posted to the main handler.
            XhStuApplication.mMainHandler.post(() -> {
                // Sheet works and AI works skip the question request and navigate at once.
                if (!workItem.isSheetWork() && !workItem.isAIWork()) {
                    // Builds the resource list from the work's topic ids, honouring its shuffle
                    // flag and the title filter derived from workFlag. Only the question ids are
                    // taken from it.
                    List<ResourceBean> resourceBeen = com.xh.acldstu.module.work.utils.TopicUtils
                            .getResourceBeen(studentWorkId, true
                                    , workItem.getWorkTopicIds(), 5
                                    , workItem.isOpenDisorder()
                                    , com.xh.acldstu.module.work.utils.TopicUtils.isFilterTitle(workItem.getWorkFlag()));

                    // If no resources come back, the request below is still sent, with an empty id
                    // list.
                    List<String> questionIds = new ArrayList<>();
                    if (!Utils.isListEmpty(resourceBeen)) {
                        for (ResourceBean resourceBean : resourceBeen) {
                            questionIds.add(resourceBean.getQuestionId());
                        }
                    }
                    // Navigation happens in both onSuccess and onFail, so a network error delays
                    // the jump but never blocks it.
                    CommonModel.getQuestionById(workItem.getTeacherId(), questionIds, new RequestCallback<List<QuestionBean>>() {
                        @Override
                        protected void onSuccess(List<QuestionBean> questionBeans) {
                            super.onSuccess(questionBeans);
                            // isLoading is cleared only after toPage has started navigation, so
                            // taps made before this point are still ignored.
                            toPage(context, workItem, showIndex);
                            isLoading = false;
                        }

                        @Override
                        protected void onFail(String[] ex) {
                            super.onFail(ex);
                            //请求失败也继续跳转
                            toPage(context, workItem, showIndex);
                            isLoading = false;
                        }
                    });
                } else {
                    toPage(context, workItem, showIndex);
                    isLoading = false;
                }
            });
        });
    }

    /**
     * 不同类型的题型跳转
     */
    private static void toPage(Context context, WorkList workItem, String showIndex) {
        // The version check comes before every other branch, so an unsupported version never
        // reaches any work screen.
        LogUtils.INSTANCE.i("DataJumpUtil", "workVersion---->" + workItem.getWorkVersion());
        //先判断当前的作业版本
        if(!WorkVersionUtil.Companion.supportWorkVersionOfNewest(workItem.getWorkVersion())){
            LogUtils.INSTANCE.i(DataJumpUtil.class, "当前云作业版本比较低不支持该作业，请更新云作业后再使用!");
            String message = "当前云作业版本比较低不支持该作业，请更新云作业后再使用!";
            CommonUtil.showPostiveTipDialog(context,R.string.upgrade_prompt, message, R.string.I_got_it, R.color.green_light, new BaseCustomDialog.DialogCommonListener() {
            });
            return;
        }
        // Paper works (workFlag 3) are routed before the sheet and submit checks, so a paper work
        // never reaches the doWorkType switch.
        if (workItem.getWorkFlag() == 3) {
            toPaperPage(context, workItem, showIndex);
        } else if (workItem.isSheetWork()) {
            toSheetPage(context, workItem);
        } else {
            //提交的作业，是正式考试，或者是校对作业，跳转之后等待校对作业
            if (workItem.isSubmitWork()) {
                // This is the only submitted case that opens details directly. The text adaptation
                // mode is set first so the details screen reads the right value.
                if (workItem.isOpenPublishAnswer() && workItem.getDoWorkType() == 15) { //打开答案就查看作业详情
                    TextViewAdaptationUtil.setIsNewVersion(showPadMixing(workItem));
                    toWorkDetails(context,workItem,showIndex);
                    return;
                } else {
                    // Submitted proofread or exam works always end on a waiting or result screen
                    // and return. Submitted works that are neither fall through to the doWorkType
                    // switch.
                    boolean isProofreadWork = workItem.isProofreadWork();
                    boolean isExamWork = workItem.isExamWork();
                    if (isProofreadWork || isExamWork) {
                        // doWorkType 15 means a result is available: exam works go to the exam
                        // result waiting screen, proofread works to the work result screen.
                        if (workItem.getDoWorkType() == 15) {
                            if (isExamWork) {
                                RouteManager.toExamResultWaitAct(context, workItem.getStudentWorkId());
                            } else {
                                RouteManager.toWorkResultAct(context, workItem.getStudentWorkId(), workItem.getWorkVersion());
                            }
                        } else {
                            if (isExamWork) {
                                if (workItem.isSheetWork()) {
                                    //请求答题卡结构
                                    DoSheetWorkModel doSheetWorkModel = new DoSheetWorkModel();
                                    // The waiting screen needs the card structure, so it opens
                                    // only after the request succeeds; on failure a toast is shown
                                    // and the user stays where they are.
                                    doSheetWorkModel.getCardStructure(workItem.getScanWorkId(), workItem.getWorkId(), new RequestCallback<SheetBean>() {
                                        @Override
                                        protected void onSuccess(SheetBean sheetBean) {
                                            super.onSuccess(sheetBean);
                                            RouteManager.toSubmitExamWaitAct(context, workItem.getStudentWorkId(), sheetBean);
                                        }

                                        @Override
                                        protected void onFail(String[] ex) {
                                            super.onFail(ex);
                                            ToastHelper.showShort("获取答题卡失败");
                                        }
                                    });
                                } else {
                                    RouteManager.toSubmitExamWaitAct(context, workItem.getStudentWorkId(), null);
                                }
                            } else {
                                // Proofread works that are not yet in state 15 wait on the V4 or
                                // the older screen, depending on the general-view version.
                                if (showGeneralViewV4(workItem)) {
                                    RouteManager.toNoProofreadWaitV4(context, workItem.getStudentWorkId());
                                } else {
                                    RouteManager.toNoProofreadWait(context, workItem.getStudentWorkId());
                                }
                            }
                        }
                        return;
                    }
                }
            }

            // doWorkType selects the screen. A value not listed (for example 1) opens nothing and
            // shows no message.
            switch (workItem.getDoWorkType()) {
                //做作业
                case 0:
                case 10:
                case 11:
                case 16:
                    // The help-state request is sent only for works that are not workbook-only,
                    // and its result is not awaited before continuing.
                    if(!workItem.isOnlyWorkBook()){
                        getForHelpState(workItem.getTeacherId());
                    }
                    // The mode is set before judgeIsLimitTime so it is already in place when the
                    // work screen opens, even when a limit-time dialog comes first.
                    TextViewAdaptationUtil.setIsNewVersion(showPadMixing(workItem));
                    judgeIsLimitTime(context,workItem);
                    break;
                //提供作业
                case 13:
                case 14:
                    TextViewAdaptationUtil.setIsNewVersion(showPadMixing(workItem));
                    // The new-style screen is given the studentWorkId, false and the version; the
                    // older one is given the topic ids instead.
                    if(showNewWorkView(workItem)){
                        RouteManager.toSubmitWork(context, workItem.getStudentWorkId(),false,workItem.getWorkVersion());
                    }else {
                        RouteManager.toSubmitWork(context, workItem.getStudentWorkId(), workItem.getWorkTopicIds());
                    }
                    break;
                //校对作业
                case 12:
                    TextViewAdaptationUtil.setIsNewVersion(showPadMixing(workItem));
                    toProofreadWork(context,workItem);
                    break;
                //作业结果
                case 15:
                    // Result state goes straight to the result screen, without setting the text
                    // adaptation mode.
                    RouteManager.toWorkResultAct(context, workItem.getStudentWorkId(), workItem.getWorkVersion());
                    break;
                //作业详情
                case 17:
                case 18:
                case 19:
                    TextViewAdaptationUtil.setIsNewVersion(showPadMixing(workItem));
                    toWorkDetails(context,workItem,showIndex);
                    break;
            }
        }
    }

    /**
     * 挡墩作业版本判断是否支持平板混做逻辑
     */
    private static boolean showPadMixing(WorkList workItem){
        // Exam works always use pad mixing; other works use it only if their version supports it.
        int workVersion = workItem.getWorkVersion();
        boolean isExamWork = workItem.isExamWork();
        return isExamWork || WorkVersionUtil.Companion.supportWorkVersionOfPadMixing(workVersion);
    }

    /**
     * 当前的作业版本跳转做作业和详情页面的展示
     * @return 返回true 说明当前作业版本支持新展示UI
     */
    private static boolean showNewWorkView(WorkList workItem){
        // True for every exam work, whatever its version; otherwise the version decides.
        int workVersion = workItem.getWorkVersion();
        boolean isExamWork = workItem.isExamWork();
        boolean shouldShow = WorkVersionUtil.Companion.useWorkViewOfNew(workVersion) || isExamWork;
        return shouldShow;
    }


    /**
     * 当前的提交的作业跳转后是做作业还是查看的UI版本
     * @return 返回true 说明当前作业做作业的页面版本是V4版本
     */
    private static boolean showWorkViewV4(WorkList workItem){
        // Decided by the version alone, with no exam override.
        int workVersion = workItem.getWorkVersion();
        boolean isShow = WorkVersionUtil.Companion.useWorkViewOfV4(workVersion);
        return isShow;
    }


    /**
     * 当前的提交的作业跳转后是做作业还是查看的UI版本
     * @return 返回true 说明当前作业做作业的页面版本是V5版本
     */
    private static boolean showWorkViewV5(WorkList workItem){
        // Like the V4 check, decided by the version alone.
        int workVersion = workItem.getWorkVersion();
        boolean isShow = WorkVersionUtil.Companion.useWorkViewOfV5(workVersion);
        return isShow;
    }


    /**
     * Whether toWorkDetails opens the work's details in WorkDetailsActivityV5.
     */
    public static boolean opensWorkDetailsV5(WorkList workItem) {
        // Follows the branch order of toWorkDetails: V4 is checked first, so V5 applies only when
        // V4 does not and the emend flag is 0 or 2. For example, a V5 version with emend flag 1
        // returns false because toWorkDetails opens V4 there. This check does not include
        // canSeeWorkDetail.
        return showNewWorkView(workItem) && !showWorkViewV4(workItem) && showWorkViewV5(workItem)
                && (workItem.getEmendVersionFlag() == 2 || workItem.getEmendVersionFlag() == 0);
    }

    /**
     * 通用作业的跳转页面
     * @return 返回true 说明当前使用的是通用作业的V4版本
     */
    private static boolean showGeneralViewV4(WorkList workItem){
        // Used for both the doing screen and the proofreading screen, and for the proofread
        // waiting screen.
        int workVersion = workItem.getWorkVersion();
        boolean isShow = WorkVersionUtil.Companion.useGeneralWorkViewOfV4(workVersion);
        return isShow;
    }

    private static void judgeIsLimitTime(Context context,WorkList workItem){
        if(!workItem.isExamWork()){
            //做非考试作业需要先判断是否支持限时作业。然后判断限时多久
            WorkList workList = workItem.thisWork();
            // A limit of 0 minutes skips the dialog entirely.
            if (workList.getLimitTime() * 60 * 1000 != 0) {
                //从本地存储里判断是否开启限时作业
                String studentWorkId = workItem.getStudentWorkId();
                // The key combines a fixed prefix with studentWorkId, so the stored value is kept
                // per work.
                String key = Constants.LIMIT_WORK_LIMIT_TIME + studentWorkId;
                int limitTime = XHSPUtil.getInt(key);
                if (limitTime == 0) {
                    LimitWorkDialog.Companion.newInstance(workList).setCallBack(() -> {
                        toDoWorkAct(context, workItem);
                    }).show(((AppCompatActivity) context).getSupportFragmentManager());
                }else {
                    toDoWorkAct(context, workItem);
                }
            } else {
                toDoWorkAct(context, workItem);
            }
        }else {
            toDoWorkAct(context, workItem);
        }
    }



    private static void judgeSheetIsLimitTime(Context context,WorkList workItem){
        if(!workItem.isExamWork()) {
            //做非考试作业需要先判断是否支持限时作业。然后判断限时多久
            WorkList workList = workItem.thisWork();
            if (workList.getLimitTime() * 60 * 1000 != 0) {
                //从本地存储里判断是否开启限时作业
                String studentWorkId = workItem.getStudentWorkId();
                String key = Constants.LIMIT_WORK_LIMIT_TIME + studentWorkId;
                int limitTime = XHSPUtil.getInt(key);
                if (limitTime == 0) {
                    LimitWorkDialog.Companion.newInstance(workList).setCallBack(() -> {
                        toDoSheet(context, workItem);
                    }).show(((AppCompatActivity) context).getSupportFragmentManager());
                }else {
                    toDoSheet(context, workItem);
                }
            } else {
                toDoSheet(context, workItem);
            }
        } else {
            toDoSheet(context, workItem);
        }
    }

    /**
     * Listen-and-write sheets not in result state (15) need a photo first when nothing is stored
     * in MMKV under studentWorkId plus "_work". The camera flow then hands its file path to the
     * sheet screen. All other sheets pass the answer-photo check before opening.
     */
    private static void toDoSheet(Context context,WorkList workItem){
        if(workItem.isListenWrite() && workItem.getDoWorkType() != 15){
            String studentWorkId = workItem.getStudentWorkId();
            String key = studentWorkId+"_work";
            String stringValue = MMKVManager.getString(key, "");
            if(TextUtils.isEmpty(stringValue)){
                // The camera flow is given the topic count and needs an Activity context.
                CameraRouteManager.toPhotoDoWork((Activity) context, workItem.getTopicNum(),
                        filePath->{
                            RouteManager.toDoSheet(context, workItem,filePath);
                            return null;
                        });
            }else {
                RouteManager.toDoSheet(context, workItem);
            }
        }else {
            AnswerOfPhotoManager.checkedAnswerOfPhoto(context,workItem,()->{
                RouteManager.toDoSheet(context, workItem);
                return null;
            });
        }
    }

    /**
     * There are three routes: the new view with general V4 passes the answer-photo check and then
     * opens V4; the new view without V4 opens the standard screen; older versions open the student
     * work screen with mode 1.
     */
    private static void toDoWorkAct(Context context,WorkList workItem){
        if(showNewWorkView(workItem)){
            //判断做作业页面是否为V4版本
            if(showGeneralViewV4(workItem)){
                AnswerOfPhotoManager.checkedAnswerOfPhoto(context,workItem,()->{
                    RouteManager.toDoWorkV4(context, workItem.getStudentWorkId());
                    return null;
                });
            }else {
                LogUtils.INSTANCE.i(DataJumpUtil.class, "DataJumpUtil-----351-----" + workItem.getWorkVersion() + "---" + workItem.getWorkId());
                RouteManager.toDoWork(context, workItem.getStudentWorkId());
            }
        }else {
            LogUtils.INSTANCE.i(DataJumpUtil.class, "DataJumpUtil-----355-----" + workItem.getWorkVersion() + "---" + workItem.getWorkId());
            RouteManager.toStudentWork(context, workItem.getWorkId(), workItem.getStudentWorkId(),
                    workItem.getWorkTopicIds(), 1);
        }
    }

    private static void toProofreadWork(Context context,WorkList workItem){

        if(showNewWorkView(workItem)){
            //判断校对作业页面是否为V4版本
            if(showGeneralViewV4(workItem)){
                RouteManager.toProofreadWorkV4(context,workItem.getStudentWorkId(),workItem.getWorkVersion());
            }else {
                LogUtils.INSTANCE.i(DataJumpUtil.class, "DataJumpUtil-----373-----" + workItem.getWorkVersion() + "---" + workItem.getWorkId());
                RouteManager.toProofreadWork(context, workItem.getStudentWorkId(),workItem.getWorkVersion());
            }
        }else {
            LogUtils.INSTANCE.i(DataJumpUtil.class, "DataJumpUtil-----376-----" + workItem.getWorkVersion() + "---" + workItem.getWorkId());
            RouteManager.toStudentWork(context, workItem.getWorkId(), workItem.getStudentWorkId(),
                    workItem.getWorkTopicIds(), 2);
        }
    }


    private static void toWorkDetails(Context context,WorkList workItem,String showIndex){
        // This gate applies to every detail route below, including the one reached from submitted
        // works with published answers.
        if(!workItem.canSeeWorkDetail()){
            ToastHelper.showShort("未到查看详情时间");
            return ;
        }
        // Order matters: a version matching both V4 and V5 opens V4. V5 opens only with emend flag
        // 0 or 2; any other flag falls back to V4. Non-new versions open the look-work screen.
        if(showNewWorkView(workItem)){
            if(showWorkViewV4(workItem)){
                LogUtils.INSTANCE.i(DataJumpUtil.class, "DataJumpUtil-----393-----" + workItem.getWorkVersion() + "---" + workItem.getWorkId());
                RouteManager.toWorkDetailsV4(context, workItem.getStudentWorkId(),showIndex);
            }else if(showWorkViewV5(workItem)) {
                if(workItem.getEmendVersionFlag() == 2 || workItem.getEmendVersionFlag() == 0){
                    RouteManager.toWorkDetailsV5(context, workItem.getStudentWorkId(),showIndex);
                }else {
                    LogUtils.INSTANCE.i(DataJumpUtil.class, "DataJumpUtil-----399-----" + workItem.getWorkVersion() + "---" + workItem.getWorkId());
                    RouteManager.toWorkDetailsV4(context, workItem.getStudentWorkId(),showIndex);
                }
            }else{
                LogUtils.INSTANCE.i(DataJumpUtil.class, "DataJumpUtil-----403-----" + workItem.getWorkVersion() + "---" + workItem.getWorkId());
                RouteManager.toWorkDetails(context, workItem.getStudentWorkId(),showIndex);
            }
        }else {
            LogUtils.INSTANCE.i(DataJumpUtil.class, "DataJumpUtil-----407-----" + workItem.getWorkVersion() + "---" + workItem.getWorkId());
            RouteManager.toLookWork(context, workItem);
        }
    }

    /**
     * Sheet works: a submitted work with published answers opens review, a submitted exam waits
     * for review, and everything else is routed by schedule.
     */
    private static void toSheetPage(Context context, WorkList workItem) {
        // Sets the pad-mixing state from the version before any routing, so it applies to every
        // sheet destination.
        WorkVersionUtil.Companion.setPadMixingStatus(workItem.getWorkVersion()); //根据作业版本判断
        //判断考试状态
        if (workItem.isSubmitWork()) {
            // Published answers open review for any submitted sheet, whether exam or not. A
            // submitted non-exam sheet without answers goes on to the schedule switch.
            if(workItem.isOpenPublishAnswer()) {
                RouteManager.toReviewSheet(context, workItem);
                return;
            }else {
                //提交的作业，是考试，正式提交等待批阅界面
                if (workItem.isExamWork()){
                    // State 15 means the exam is finished, so the result waiting screen opens
                    // without requesting the card structure.
                    if (workItem.getDoWorkType() == 15) {
                        RouteManager.toExamResultWaitAct(context, workItem.getStudentWorkId());
                    } else {
                        //判断是否是答题卡版本,考试页面有区别
                        if(workItem.isSheetWork()){
                            //请求答题卡结构
                            DoSheetWorkModel doSheetWorkModel = new DoSheetWorkModel();
                            // As in toPage, the waiting screen opens only once the card structure
                            // has arrived; a failure shows a toast.
                            doSheetWorkModel.getCardStructure(workItem.getScanWorkId(), workItem.getWorkId(), new RequestCallback<SheetBean>() {
                                @Override
                                protected void onSuccess(SheetBean sheetBean) {
                                    super.onSuccess(sheetBean);
                                    RouteManager.toSubmitExamWaitAct(context, workItem.getStudentWorkId(), sheetBean);
                                }

                                @Override
                                protected void onFail(String[] ex) {
                                    super.onFail(ex);
                                    ToastHelper.showShort("获取答题卡失败");
                                }
                            });
                        }else {
                            RouteManager.toSubmitExamWaitAct(context, workItem.getStudentWorkId(),null);
                        }
                    }
                    return;
                }
            }
        }

        // Schedules 0, 1, 2 and 4 open the sheet for answering. Schedules 3 and 6 open review if
        // viewing is allowed yet. Any other schedule, such as 5, does nothing.
        switch (workItem.getSchedule()) {
            //做答题卡
            case 0:
            case 1:
            case 2:
            case 4:
                getForHelpState(workItem.getTeacherId());
                judgeSheetIsLimitTime(context,workItem);
                break;
            //查看答题卡
            case 3:
            case 6:
                if(workItem.canSeeWorkDetail()) {
                    RouteManager.toReviewSheet(context, workItem);
                }else {
                    ToastHelper.showShort("未到查看详情时间");
                }
                break;
        }
    }



    /**
     * Sent with a null callback, so callers never see the result and do not wait for it.
     */
    private static void getForHelpState(long teacherId) {
        MineModel model = new MineModel();
        model.getForHelpState(XhStuApplication.getXhApplication().getUserId_2(), teacherId, null);
    }

    /**
     * The work's workId is used as the paper id.
     */
    private static void toPaperPage(Context context, WorkList workItem, String showIndex) {
        String studentPaperId = workItem.getWorkId();
        String studentWorkId = workItem.getStudentWorkId();
        //判断试卷答题中状态
        int paperWorkState = workItem.getPaperWorkState();
        workItem.getHaveSeen();
        // States 1 and 2 open the answering screen, 3 and 4 the viewing screen; any other state
        // does nothing.
        switch (paperWorkState) {
            case 1:
            case 2:
                RouteManager.toPaperDoWork(context, studentPaperId, studentWorkId, showIndex);
                break;
            case 3:
            case 4:
                    RouteManager.toPaperLookWork(context, studentPaperId, studentWorkId, showIndex);
                break;
        }
    }


    /**
     * 传入年纪，返回该年纪可看见的教材版本
     */
    public static List<Integer> gradeScreening(int grade) {
        List<Integer> gradeList = new ArrayList<>();
        switch (grade) {
            case 11:
                gradeList.add(11);
                gradeList.add(12);
                gradeList.add(13);
                break;
            case 12:
                gradeList.add(21);
                gradeList.add(22);
                break;
            case 13:
                gradeList.add(31);
                gradeList.add(32);
                break;
            case 14:
                gradeList.add(41);
                gradeList.add(42);
                break;
            case 15:
                gradeList.add(51);
                gradeList.add(52);
                break;
            case 16:
                gradeList.add(61);
                gradeList.add(62);
                gradeList.add(65);
                break;
            case 21:
                gradeList.add(71);
                gradeList.add(72);
                break;
            case 22:
                gradeList.add(81);
                gradeList.add(82);
                break;
            case 23:
                gradeList.add(91);
                gradeList.add(92);
                gradeList.add(93);
                gradeList.add(95);
                break;
            case 31:
                gradeList.add(101);
                gradeList.add(102);
                gradeList.add(103);
                gradeList.add(104);
                gradeList.add(105);
                break;
            case 32:
                gradeList.add(111);
                gradeList.add(112);
                gradeList.add(113);
                gradeList.add(114);
                gradeList.add(115);
                gradeList.add(116);
                gradeList.add(117);
                gradeList.add(118);
                gradeList.add(119);
                break;
            case 33:
                gradeList.add(121);
                gradeList.add(122);
                break;
        }
        return gradeList;
    }

    /**
     * 传入年级id，返回当前年级学段
     */
    public static String periodScreening(int gradeId) {
        String periodName = "";
        List<DictionaryBean> list = DBUtil.getDictionaryService().queryBuilder().where(DictionaryBeanDao.Properties.ParamType.eq("grade"), DictionaryBeanDao.Properties.Id.eq(gradeId)).list();
        if (!Utils.isListEmpty(list)) {
            //获取学段
            periodName = list.get(0).getName();
        }
        return periodName;
    }

    /**
     * 传入年级编码，返回当前年级数值
     */
    public static String gradeString(int grade) {
        String gradeStr = "";
        switch (grade) {
            case 11:
                gradeStr = "一年级";
                break;
            case 12:
                gradeStr = "二年级";
                break;
            case 13:
                gradeStr = "三年级";
                break;
            case 14:
                gradeStr = "四年级";
                break;
            case 15:
                gradeStr = "五年级";
                break;
            case 16:
                gradeStr = "六年级";
                break;
            case 21:
                gradeStr = "七年级";
                break;
            case 22:
                gradeStr = "八年级";
                break;
            case 23:
                gradeStr = "九年级";
                break;
            case 31:
                gradeStr = "高一";
                break;
            case 32:
                gradeStr = "高二";
                break;
            case 33:
                gradeStr = "高三";
                break;
        }
        return gradeStr;
    }
}

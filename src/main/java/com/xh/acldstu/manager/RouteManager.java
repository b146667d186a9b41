/*
 * Turns requests to open screens into started activities: each public static method checks some of
 * its arguments, copies them into an Intent or Bundle under string keys the target screens read,
 * and starts the screen. Many work-screen routes first store the work version through
 * WorkVersionUtil.setPadMixingStatus, a global value the opened screen can read later, so the
 * store must come before the start. When a result is wanted and the context is an Activity,
 * startActivityForResult is used; otherwise a plain start. Several older routes open nothing and
 * only show the toast_old string, while deep-learning screens are started by class-name string
 * through deepLearningIntent. The static image handler and the TextViewAdaptationUtil flag are the
 * only state the methods leave behind.
 */
package com.xh.acldstu.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xh.acldlib.image.ReviewImageClickHandler;
import com.xh.acldlib.sheet.bean.SheetBean;
import com.xh.acldlib.sheet.bean.SheetQuestionType;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersionUtil;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.answersheet.ui.impl.DoSheetWorkAct;
import com.xh.acldstu.module.answersheet.ui.impl.ReviewSheetAct;
import com.xh.acldstu.module.answersheet.ui.impl.SheetShowBoardsListAct;
import com.xh.acldstu.module.deeplearning.bean.BrushTopicBean;
import com.xh.acldstu.module.errorbook.ui.impl.ErrorBookListAct;
import com.xh.acldstu.module.errorbook.ui.impl.ErrorQuestionDetailAct;
import com.xh.acldstu.module.homework.bean.SearchQuestionBean;
import com.xh.acldstu.module.homework.ui.impl.LookSearchQuestionActivity;
import com.xh.acldstu.module.homework.ui.impl.PaperDoWorkActivity;
import com.xh.acldstu.module.homework.ui.impl.PaperLookWorkActivity;
import com.xh.acldstu.module.homework.ui.impl.PlayAndCorrectActivity;
import com.xh.acldstu.module.homework.ui.impl.ReviewOldQuestionActivity;
import com.xh.acldstu.module.homework.ui.impl.SearchActivity;
import com.xh.acldstu.module.homework.ui.impl.SearchMoreActivity;
import com.xh.acldstu.module.homework.ui.impl.ShowQuestionImgNewActivity;
import com.xh.acldstu.module.homework.ui.impl.Status;
import com.xh.acldstu.module.homework.ui.impl.UnFinishHomeWorkActivity;
import com.xh.acldstu.module.homework.ui.impl.WebViewActivity;
import com.xh.acldstu.module.homework.ui.impl.WrongTiKuActivity;
import com.xh.acldstu.module.other.ui.AIWorkDetailAct;
import com.xh.acldstu.module.other.ui.impl.MainAct;
import com.xh.acldstu.module.other.ui.impl.ReadmeActivity;
import com.xh.acldstu.module.similar.bean.DoSimilarQuestionParamsBean;
import com.xh.acldstu.module.similar.bean.SimilarRecommendResponse;
import com.xh.acldstu.module.similar.ui.DoSimilarQuestionAct;
import com.xh.acldstu.module.similar.ui.PersonalizedLearningReportsAct;
import com.xh.acldstu.module.similar.ui.SubmitSimilarQuestionAct;
import com.xh.acldstu.module.work.bean.SubjectBean;
import com.xh.acldstu.module.work.ui.impl.BrowseWorkActivity;
import com.xh.acldstu.module.work.ui.impl.ExamResultWaitAct;
import com.xh.acldstu.module.work.ui.impl.MoreWorkListAct;
import com.xh.acldstu.module.work.ui.impl.OldWorkAct;
import com.xh.acldstu.module.work.ui.impl.ReviewQuestionAct;
import com.xh.acldstu.module.work.ui.impl.SubjectDetailsActivity;
import com.xh.acldstu.module.work.ui.impl.SubmitExamAbsentAct;
import com.xh.acldstu.module.work.ui.impl.SubmitExamWaitAct;
import com.xh.acldstu.module.work.ui.impl.WorkResultAct;
import com.xh.acldstu.module.work.v4.ui.impl.ActiveReviseActivityV4;
import com.xh.acldstu.module.work.v4.ui.impl.BrowseWorkActivityV4;
import com.xh.acldstu.module.work.v4.ui.impl.CorrectShowBoardsListActV4;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4;
import com.xh.acldstu.module.work.v4.ui.impl.NoProofreadWaitActV4;
import com.xh.acldstu.module.work.v4.ui.impl.ProofreadWorkActivityV4;
import com.xh.acldstu.module.work.v4.ui.impl.ReviseWorkActivityV4;
import com.xh.acldstu.module.work.v5.ui.impl.SubmitAIWorkActivity;
import com.xh.acldstu.module.work.v5.ui.impl.SubmitWorkActivityV5;
import com.xh.acldstu.module.work.v5.ui.impl.WorkDetailsActivityV5;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.lib.camera.CameraRouteManager;
import com.xh.photoplus.PPListener;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.open.msg.SendMessageToXH;
import com.zalnerex.provider.core.db.CPVDApp;
import com.zalnerex.provider.core.db.CPVDAppData;
import com.pribelio.component.base.utils.CommonUtils;
import com.pribelio.component.base.utils.PackageInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * 入口跳转管理类
 * 提供各个页面入口的跳转
 */

public class RouteManager {

    /**
     * Created on demand by showQuestionImgAct and set back to null inside its click callback, so a
     * handler lives only from one image click until that click's callback runs; being static, it
     * is shared by every caller in the process.
     */
    private static ReviewImageClickHandler mImageClickHandler;

    /**
     * 进入主页
     * @param context
     */
    public static void toMain(Context context) {
        // No argument check here; the default launch mode applies, so a new MainAct may be stacked
        // even if one already exists.
        Intent intent = new Intent(context, MainAct.class);
        context.startActivity(intent);
    }

    public static void toMainFlag(Context context) {
        Intent intent = new Intent(context, MainAct.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if MainAct is already in the task, the activities above it
        // are finished and that instance comes forward instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 进入提交作业界面V4版
     *
     * @param context
     * @param studentWorkId
     */
    public static void toSubmitWorkV4(Context context, String studentWorkId, boolean fromTranscript, int workVersion) {
        // Opens no screen and reads none of its arguments: the only effect is the short toast with
        // the toast_old string resource.
        ToastHelper.showShort(R.string.toast_old);
    }

    /**
     * 进入提交作业界面V5版
     *
     * @param context
     * @param studentWorkId
     */
    public static void toSubmitWorkV5(final Context context, final String studentWorkId, final boolean fromTranscript, int workVersion) {
        // A null context or a null or empty studentWorkId goes to the long toast; only a non-empty
        // id reaches the launch.
        if (context != null && !TextUtils.isEmpty(studentWorkId)) {
            // The version is stored globally before the screen is created, so the screen opened
            // below sees the workVersion passed to this call.
            WorkVersionUtil.Companion.setPadMixingStatus(workVersion);

            // The Intent is built and started inside the callback handed to clearGlideCache, so
            // the screen opens only when that call invokes it; that is why the captured parameters
            // are final. invoke returns null in place of a Unit value.
            CommonUtils.INSTANCE.clearGlideCache(context, new Function0<Unit>(){
                @Override
                public Unit invoke() {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_STUDENT_WORK_ID", studentWorkId);
                    bundle.putBoolean("fromTranscript", fromTranscript);
                    Intent intent = new Intent(context, SubmitWorkActivityV5.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    return null;
                }
            });
        } else {
            ToastHelper.showLong("不能打开作业");
        }
    }

    /**
     * 进入主动修订列表页面
     *
     * @param context
     * @param workId
     * @param studentWorkId
     * @param topicId
     */
    public static void toActiveReviseV4(Context context, String workId, String studentWorkId, String topicId, int workVersion, int requestCode) {
        // Both studentWorkId and topicId must be non-empty; workId is not checked and may be put
        // into the bundle as null or empty.
        if (context != null && !TextUtils.isEmpty(studentWorkId) && !TextUtils.isEmpty(topicId)) {
            WorkVersionUtil.Companion.setPadMixingStatus(workVersion);
            Bundle bundle = new Bundle();
            bundle.putString("KEY_WORK_ID", workId);
            bundle.putString("KEY_STUDENT_WORK_ID", studentWorkId);
            bundle.putString("KEY_TOPIC_ID", topicId);
            Intent intent = new Intent(context, ActiveReviseActivityV4.class);
            intent.putExtras(bundle);
            // Only an Activity can receive the result under requestCode in its onActivityResult;
            // any other context, such as an application context, gets a plain start and no result.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            ToastHelper.showLong("不能打开题目");
        }

    }

    /**
     * 进入作答作业页面V4版
     *
     * @param context
     * @param studentWorkId
     */
    public static void toDoWorkV4(Context context, String studentWorkId) {
        // No version is stored here, so the screen sees whatever pad mixing status an earlier call
        // left in WorkVersionUtil.
        if (context != null && !TextUtils.isEmpty(studentWorkId)) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_STUDENT_WORK_ID", studentWorkId);
            Intent intent = new Intent(context, DoWorkActivityV4.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            ToastHelper.showLong("不能打开作业");
        }
    }

    /**
     * 进入查看作业页面V4版
     *
     * @param context
     * @param studentWorkId
     */
    public static void toBrowseWorkV4(final Context context, final String studentWorkId, final boolean needOptional, final boolean workBookWork, final int requestCode) {
        // Same cache-clear-then-launch order as toSubmitWorkV5, with the result routing of
        // toActiveReviseV4; this route stores no work version.
        if (context != null && !TextUtils.isEmpty(studentWorkId)) {
            CommonUtils.INSTANCE.clearGlideCache(context, new Function0<Unit>(){
                @Override
                public Unit invoke() {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_STUDENT_WORK_ID", studentWorkId);
                    bundle.putBoolean("KEY_NEED_OPTIONAL", needOptional);
                    bundle.putBoolean("KEY_WORK_BOOK_WORK", workBookWork);
                    Intent intent = new Intent(context, BrowseWorkActivityV4.class);
                    intent.putExtras(bundle);
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                    return null;
                }
            });
        } else {
            ToastHelper.showLong("不能打开作业");
        }
    }

    /**
     * 进入批改（全答案）作业页面V4版
     *
     * @param context
     * @param studentWorkId
     */
    public static void toProofreadWorkV4(final Context context, final String studentWorkId, int workVersion) {
        if (context != null && !TextUtils.isEmpty(studentWorkId)) {
            // The version is stored before the cache clear, so it is already set when the callback
            // later starts the screen.
            WorkVersionUtil.Companion.setPadMixingStatus(workVersion);
            CommonUtils.INSTANCE.clearGlideCache(context, new Function0<Unit>(){
                @Override
                public Unit invoke() {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_STUDENT_WORK_ID", studentWorkId);
                    Intent intent = new Intent(context, ProofreadWorkActivityV4.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    return null;
                }
            });

        } else {
            ToastHelper.showLong("不能打开作业");
        }
    }

    /**
     * 进入批改（有/无答案）作业页面V4版
     *
     * @param context
     * @param studentWorkId
     */
    public static void toWorkDetailsV4(Context context, String studentWorkId, String topicId) {
        // Opens nothing; shows only the toast_old string, whatever arguments are passed.
        ToastHelper.showShort(R.string.toast_old);
    }

    /**
     * 进入批改（有/无答案）作业页面V5版
     *
     * @param context
     * @param studentWorkId
     */
    public static void toWorkDetailsV5(Context context, String studentWorkId, String topicId) {
        // Only studentWorkId is checked; topicId goes in under "topic_id" even when null, and no
        // work version is stored.
        if (context != null && !TextUtils.isEmpty(studentWorkId)) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_STUDENT_WORK_ID", studentWorkId);
            bundle.putString("topic_id", topicId);
            Intent intent = new Intent(context, WorkDetailsActivityV5.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            ToastHelper.showLong("不能打开作业");
        }
    }

    /**
     * 进入待批改页面
     *
     * @param context
     * @param studentWorkId
     */
    public static void toNoProofreadWaitV4(final Context context, final String studentWorkId) {
        // Checks neither argument and uses the key "student_work_id", unlike the
        // "KEY_STUDENT_WORK_ID" key of the other V4 routes.
        Intent intent = new Intent(context, NoProofreadWaitActV4.class);
        intent.putExtra("student_work_id", studentWorkId);
        context.startActivity(intent);
    }

    /**
     * 进入修订页面V4版
     *
     * @param context
     * @param studentWorkId
     */


    public static void toReviseWorkV4(Context context, String studentWorkId,int padMixingStatus) {
        // Delegates with a null topicId, which the overload below stores under
        // KEY_DEFAULT_TOPIC_ID as null.
        toReviseWorkV4(context, studentWorkId, null,padMixingStatus);
    }

    /**
     * 进入修订页面V4版
     *
     * @param context
     * @param studentWorkId
     */
    public static void toReviseWorkV4(final Context context, final String studentWorkId, String topicId,int padMixingStatus) {
        if (context != null && !TextUtils.isEmpty(studentWorkId)) {
            // Stores the version before the launch; the parameter is named padMixingStatus but is
            // passed on just like workVersion elsewhere.
            WorkVersionUtil.Companion.setPadMixingStatus(padMixingStatus);

            Bundle bundle = new Bundle();
            bundle.putString("KEY_STUDENT_WORK_ID", studentWorkId);
            bundle.putString("KEY_DEFAULT_TOPIC_ID", topicId);
            Intent intent = new Intent(context, ReviseWorkActivityV4.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            ToastHelper.showLong("不能打开作业");
        }


    }

    /**
     * 进入只读作业界面
     *
     * @param context
     * @param studentWorkId
     */
    public static void toBrowseWork(final Context context, final String studentWorkId, int requestCode) {
        // Same checks and result routing as toActiveReviseV4, but no work version is stored.
        if (context != null && !TextUtils.isEmpty(studentWorkId)) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_STUDENT_WORK_ID", studentWorkId);
            Intent intent = new Intent(context, BrowseWorkActivity.class);
            intent.putExtras(bundle);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            ToastHelper.showLong("不能打开作业");
        }
    }

    /**
     * 进入作答作业界面
     *
     * @param context
     * @param studentWorkId
     */
    public static void toDoWork(final Context context, final String studentWorkId) {
        // Opens nothing; the call only produces the toast_old message.
        ToastHelper.showShort(R.string.toast_old);
    }

    /**
     * 进入批改（全答案）作业界面
     *
     * @param context
     * @param studentWorkId
     */
    public static void toProofreadWork(Context context, String studentWorkId, int workVersion) {
        // Shows the toast_old string and returns; workVersion is not stored.
        ToastHelper.showShort(R.string.toast_old);
    }

    /**
     * 进入答案补充页面
     *
     * @param context
     * @param studentWorkId
     */
    public static void toSubmitWork(Context context, String studentWorkId, boolean fromTranscript, int workVersion) {
        if (context != null && !TextUtils.isEmpty(studentWorkId)) {
            // The status is stored before the version test, so it stays set even when the toast
            // branch is taken.
            WorkVersionUtil.Companion.setPadMixingStatus(workVersion);
            //判断版本
            if(WorkVersionUtil.Companion.useWorkViewOfV5(workVersion)){
                // For a V5 version this hands off to toSubmitWorkV5, which repeats the argument
                // checks and stores the same version again; any other version falls through to the
                // toast_old message.
                toSubmitWorkV5(context, studentWorkId, fromTranscript, workVersion);
                return;
            }
            ToastHelper.showShort(R.string.toast_old);
        } else {
            ToastHelper.showLong("不能打开作业");
        }
    }

    public static void toWorkResultAct(Context context, String studentWorkId, int workVersion) {
        // Returns silently with no toast; trim makes an id of only spaces count as blank, e.g. " "
        // trims to length 0 and opens nothing, whereas TextUtils.isEmpty in other routes would
        // accept it.
        if(context == null || studentWorkId == null || studentWorkId.trim().length() <= 0){
            return;
        }
        WorkVersionUtil.Companion.setPadMixingStatus(workVersion);
        Bundle bundle = new Bundle();
        bundle.putString("StudentWorkId",studentWorkId);
        // The version reaches the screen twice: as the "WorkVersion" extra and through the global
        // status stored above.
        bundle.putInt("WorkVersion",workVersion);
        Intent intent = new Intent(context, WorkResultAct.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 进入批改（有/无答案）作业页面
     *
     * @param context
     * @param studentWorkId
     */
    public static void toWorkDetails(Context context, String studentWorkId, String topicId) {
        // Opens nothing; only the toast_old string is shown.
        ToastHelper.showShort(R.string.toast_old);
    }

    /**
     * 进入修改作业页面
     *
     * @param context
     * @param studentWorkId
     */
    public static void toReviseWork(Context context, String studentWorkId, int workVersion) {
        // Delegates with a null defaultTopicId; the overload only shows the toast_old message.
        toReviseWork(context, studentWorkId, null, workVersion);
    }

    /**
     * 进入修改作业页面
     *
     * @param context
     * @param studentWorkId
     */
    public static void toReviseWork(Context context, String studentWorkId, String defaultTopicId, int workVersion) {
        // Opens nothing and reads no argument; the toast_old string is the only effect.
        ToastHelper.showShort(R.string.toast_old);
    }

    /**
     * 进入主动修订列表页面
     *
     * @param context
     * @param workId
     * @param studentWorkId
     */
    public static void toActiveRevise(Context context, String workId, String studentWorkId, int workVersion) {
        // Shows the toast_old message; no screen is started and workVersion is not stored.
        ToastHelper.showShort(R.string.toast_old);
    }

    /**
     * 进入查看我的作业界面
     *
     * @param context
     * @param workList
     */
    public static void toLookWork(Context context, WorkList workList) {
        // workList is not read; only the toast_old string is shown.
        ToastHelper.showShort(R.string.toast_old);
    }

    /**
     * 进入我的作业界面
     *
     * @param context
     * @param studentWorkId
     * @param imageList
     */
    public static void toStudentWork(Context context, String workId, String studentWorkId, ArrayList<String> imageList, int workVersion) {
        // Opens nothing; the image list and ids are not read.
        ToastHelper.showShort(R.string.toast_old);
    }

    /**
     * 进入我的作业界面
     *
     * @param context
     * @param workId
     * @param studentWorkId
     * @param imageList
     */
    public static void toStudentWork(Context context, String workId, String studentWorkId, String topicId, ArrayList<String> imageList, int workVersion) {
        // Same as the overload above: the toast_old string only, with topicId ignored.
        ToastHelper.showShort(R.string.toast_old);
    }

    /**
     * 进入答案补充界面
     *
     * @param context
     * @param workId
     * @param imageList
     */
    public static void toSubmitWork(Context context, String workId, ArrayList<String> imageList) {
        // Shows the toast_old string; no launch.
        ToastHelper.showShort(R.string.toast_old);
    }

    /**
     * 进入已提交只读界面
     *
     * @param context
     * @param workId
     * @param imageList
     */
    public static void toBrowseWork(Context context, String workId, ArrayList<String> imageList, int workVersion) {
        // Only the toast_old message; workVersion is not stored.
        ToastHelper.showShort(R.string.toast_old);
    }

    //听评讲界面
    public static void toPlayAndCorrect(final Context context, String workId, String studentWorkId, int workVersion) {
        // No argument checks: the version is stored and the screen started even with null ids.
        WorkVersionUtil.Companion.setPadMixingStatus(workVersion);

        Bundle bundle = new Bundle();
        bundle.putString("KEY_WORK_ID", workId);
        bundle.putString("KEY_STUDENT_WORK_ID", studentWorkId);
        Intent intent = new Intent(context, PlayAndCorrectActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //单题修订
    public static void toSingleRevise(Context context, String topicId, String studentWorkId) {
        // Opens nothing; only the toast_old string is shown.
        ToastHelper.showShort(R.string.toast_old);
    }

    public static void toReadme(Context context, int readmeType) {
        // Any exception while building or starting is caught and printed, so the caller never sees
        // a failure and gets no toast.
        try {
            Intent intent = new Intent(context, ReadmeActivity.class);
            intent.putExtra("key_readme_type", readmeType);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 到响应
     */
    public static void toArespunc(Context context) {
        // Starts another installed app by its package name through PackageInfoUtil; the third
        // argument is passed as null.
        PackageInfoUtil.launchIntentForPackage(context, "com.xh.arespunc", null);
    }

    public static void toPaperDoWork(Context context, String workId, String studentWorkId) {
        // Passes an empty string rather than null, so the TOPIC_ID extra is always a non-null
        // String.
        toPaperDoWork(context, workId, studentWorkId,"");
    }

    public static void toPaperDoWork(Context context, String workId, String studentWorkId,String topicId) {
        // Only a null context is rejected; workId and studentWorkId go in unchecked.
        if (context == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("KEY_WORK_ID", workId);
        bundle.putString("KEY_STUDENT_WORK_ID", studentWorkId);
        bundle.putString("TOPIC_ID", topicId);
        Intent intent = new Intent(context, PaperDoWorkActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void toPaperLookWork(Context context, String workId, String studentWorkId) {
        // Same default as toPaperDoWork: an empty topicId, never null.
        toPaperLookWork(context, workId, studentWorkId,"");
    }

    public static void toPaperLookWork(Context context, String workId, String studentWorkId,String topicId) {
        if (context == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("KEY_WORK_ID", workId);
        bundle.putString("KEY_STUDENT_WORK_ID", studentWorkId);
        bundle.putString("TOPIC_ID", topicId);
        Intent intent = new Intent(context, PaperLookWorkActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 进入更多作业界面
     * @param context
     * @param workListId
     */
    public static void toMoreWorkList(Context context, long workListId) {
        // The id travels as a long under "INTENT-NEW-WORK-LIST", so the receiver must read it with
        // getLong.
        if (context == null) return;
        Bundle bundle = new Bundle();
        bundle.putLong("INTENT-NEW-WORK-LIST", workListId);
        Intent intent = new Intent(context, MoreWorkListAct.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 成绩登记
     * @param context
     * @param workId
     */
    public static void toRecordScore(Context context, String workId) {
        // A null or all-space workId returns silently with no toast.
        if (context == null || workId == null || workId.trim().length() <= 0) {
            return;
        }
        String xh_userid = XhStuApplication.getXhApplication().getUserIdStr();
        // The H5 base and path form the pattern, and the two %s take workId then the user id; e.g.
        // workId "w1" and user "u9" give base +
        // "/mobile/Student/scoreRegistry?workId=w1&studentId=u9".
        String url = String.format(Constants.getH5Url() + "/mobile/Student/scoreRegistry?workId=%s&studentId=%s", workId, xh_userid);
        // Opens through toWebView, which checks context and url again.
        toWebView(context, url, "成绩登记");
    }

    /**
     * 进入Web界面
     * @param context
     * @param url
     * @param title
     */
    public static void toWebView(Context context, String url, String title) {
        // Both guards return silently, so a null context or an empty or whitespace-only url opens
        // nothing and shows no message.
        if (context == null) return;
        if (url == null || url.trim().length() <= 0){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", url);
        bundle.putString("TITLE", title);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 查看题目图片
     * @param context
     * @param currentImgStr
     */
    public static void showQuestionImgAct(Context context, String currentImgStr) {
        // Reuses the handler left from an earlier call whose callback never ran; otherwise a new
        // one is made.
        if (mImageClickHandler == null) {
            mImageClickHandler = new ReviewImageClickHandler();
        }
        // The stored "browse_img_toast" preference is passed on as the showToast flag; how it is
        // used is decided inside the handler.
        boolean showToast = XHSPUtil.getBoolean("browse_img_toast");
        mImageClickHandler.onClickImage(context, currentImgStr, showToast, new ReviewImageClickHandler.IClickImageCallback() {
            @Override
            public void onClickImage(Context context, String url) {
                Intent intent = new Intent();
                // The url chosen by the handler is converted through
                // CommonUtil.getPathOrUrlFromStr before it becomes the "ImgStr" extra.
                intent.putExtra("ImgStr", CommonUtil.getPathOrUrlFromStr(url));
                XHActivityUtil.startActivity(context, ShowQuestionImgNewActivity.class, intent);
                // Clearing the shared field after the launch means the next call builds a fresh
                // handler.
                mImageClickHandler = null;
            }
        });
    }

    /**
     * 进入历史错题界面
     * @param context
     * @param subjectId
     */
    public static void toWrongTiKuActivity(Context context, int subjectId) {
        if (context == null) return;
        // Sets the global text-adaptation flag to true before the screen opens; the search and
        // question-review routes below set it the same way, and none of the methods here set it
        // back to false.
        TextViewAdaptationUtil.setIsNewVersion(true);
        Intent intent = new Intent(context, WrongTiKuActivity.class);
        intent.putExtra("SUBJECT", subjectId);
        context.startActivity(intent);
    }


    public static void to(Context context, Class<? extends BaseActivity> cls, Bundle bundle) {
        // Generic launcher for any BaseActivity subclass; a null bundle just means no extras are
        // added, and the context is not checked.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 进入批改页面
     *
     * @param context
     * @param studentWorkId
     * @param topicId
     */
    public static void toCorrectShowAnswerListAct(Context context, String studentWorkId, String workId, String topicId, int topicBranchNo, int workVersion, boolean isAnonymous) {

        // The version is stored before the test, so it is set even when only the toast is shown.
        WorkVersionUtil.Companion.setPadMixingStatus(workVersion);

        // V4 and V5 versions share the same boards-list screen; any other version only shows the
        // toast_old string.
        if (WorkVersionUtil.Companion.useWorkViewOfV4(workVersion) || WorkVersionUtil.Companion.useWorkViewOfV5(workVersion)) {
            Intent intent = new Intent(context, CorrectShowBoardsListActV4.class);
            intent.putExtra("studentWorkId", studentWorkId);
            intent.putExtra("workId", workId);
            intent.putExtra("topicId", topicId);
            intent.putExtra("topicBranchNo", topicBranchNo);
            // isAnonymous is passed under the key "is_niming".
            intent.putExtra("is_niming", isAnonymous);
            context.startActivity(intent);
        }else{
            ToastHelper.showShort(R.string.toast_old);
        }
    }

    /**
     * 展示所有的答案列表
     */

    public static void toSheetShowAnswerListAct(Context context, String studentWorkId, String workId, boolean isCanSupplementBoardDurationTopic,
                                                int topicNo,int topicIndex,int position,int workVersion,
                                                Map<String, Boolean> topicWordsMap,boolean isReview, boolean isNimingOpen, SheetQuestionType sheetQuestionType
    ) {

        // Stores the version with no check of context or ids.
        WorkVersionUtil.Companion.setPadMixingStatus(workVersion);


        Intent intent = new Intent(context, SheetShowBoardsListAct.class);
        intent.putExtra("studentWorkId", studentWorkId);
        intent.putExtra("workId", workId);
        intent.putExtra("topicNo", topicNo);
        intent.putExtra("topicIndex", topicIndex);
        // The parameter names differ from the keys: position goes in as "topicThreeIndex",
        // isCanSupplementBoardDurationTopic as "isExam" and isReview as "KeyIsSupportSmallTopic".
        intent.putExtra("topicThreeIndex", position);
        intent.putExtra("isExam", isCanSupplementBoardDurationTopic);
        intent.putExtra("KeyIsSupportSmallTopic", isReview);
        intent.putExtra("KeyIsSupportNiming", isNimingOpen);
        // The map is sent as a JSON string, so the receiving screen has to parse "MAPS" back into
        // a map.
        intent.putExtra("MAPS",JsonUtil.toJsonString(topicWordsMap));
        // sheetQuestionType must not be null, since getValue is called on it; its value travels as
        // "questionType".
        intent.putExtra("questionType",sheetQuestionType.getValue());
        context.startActivity(intent);



    }

    /**
     * 播放器调用
     *
     * @param activity
     * @param path
     * @param lectureId
     * @param lectureType
     * @return
     */
    public static boolean toPlayer(Context activity, String path, String lectureId, int lectureType) {
        // Returns false with a short toast at the first failed check, in this order: null context,
        // missing file, player app not installed; true comes back only when startActivity did not
        // throw.
        if (activity == null) {
            ToastHelper.showShort("播放器启动失败(上下文为空)");
            return false;
        }
        if (!FileUtil.isFileExist(path)) {
            ToastHelper.showShort("没有找到需要播放的文件");
            return false;
        }
        if (!CommonUtil.checkAppInstalled(activity, "com.zalnerex.cwpplayer")) {
            ToastHelper.showShort("请先安装播放器");
            return false;
        }
        try {
            // Tracking data for the player goes as one JSON string: lectureId, lectureType and
            // this app's package name, sent below as "play_bury_extras".
            JSONObject data = new JSONObject();
            data.put("lectureId", lectureId);
            data.put("lectureType", lectureType);
            data.put("packageName", "com.xh.acldstu");
            // An implicit Intent named by an action string, so the player app has to register that
            // action.
            Intent intent = new Intent("com.zalnerex.cwpplayer");
            intent.putExtra("path", path);
            intent.putExtra("play_bury_extras", data.toString());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TASK together with NEW_TASK clears any existing task of the player before it
            // starts, so each call opens it fresh; NEW_TASK also allows starting from a
            // non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // The exception message is appended to the long toast and false is returned.
            ToastHelper.showLong("播放器启动失败，请联系老师！(" + e.getMessage()+ ")");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void toSearchMoreActivity(Context context, Status status, String keyWord, int subjectId) {
        TextViewAdaptationUtil.setIsNewVersion(true);
        Intent intent = new Intent(context, SearchMoreActivity.class);
        // The Status enum travels as its ordinal, so the receiver maps it back by position;
        // reordering the Status constants changes which state a stored number means.
        intent.putExtra("searchState", status.ordinal());
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
    }

    public static void toSearchActivity(Context context, int subjectId) {
        TextViewAdaptationUtil.setIsNewVersion(true);
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("subjectId",subjectId);
        context.startActivity(intent);
    }

    public static void toLookQuestion(Context context, SearchQuestionBean searchQuestionBean, String keyWord) {
        TextViewAdaptationUtil.setIsNewVersion(true);
        Intent mIntent = new Intent(context, LookSearchQuestionActivity.class);
        // The bean goes through whichever putExtra overload its type allows, so it has to stay
        // serializable across the Intent.
        mIntent.putExtra("question_bean", searchQuestionBean);
        mIntent.putExtra("key_word", keyWord);
        context.startActivity(mIntent);
    }

    public static void toReviewOldQuestion(Context context, HashMap<String,String> topIdMap) {
        TextViewAdaptationUtil.setIsNewVersion(true);
        Intent mIntent = new Intent(context, ReviewOldQuestionActivity.class);
        // The HashMap is sent under the key "topicId" although it holds a map, not a single id.
        mIntent.putExtra("topicId", topIdMap);
        context.startActivity(mIntent);
    }

    /**
     * 进入查看题目
     *
     * @param context
     * @param topicId
     */
    public static void toReviewQuestionAct(Context context, String topicId, String studentWorkId, boolean showAnswer, boolean showLecture) {
        // Delegates with an empty title.
        toReviewQuestionAct(context, topicId, studentWorkId, showAnswer, showLecture,"");
    }

    public static void toReviewOldQuestionAct(Context context, String topicId, String studentWorkId, boolean showAnswer, boolean showLecture) {
        // Opens the same question screen as toReviewQuestionAct; only the title "查看旧题" differs.
        toReviewQuestionAct(context, topicId, studentWorkId, showAnswer, showLecture,"查看旧题");
    }

    /**
     * 进入查看题目
     *
     * @param context
     * @param topicId
     */
    public static void toReviewQuestionAct(Context context, String topicId, String studentWorkId, boolean showAnswer, boolean showLecture, String title) {
        // Returns silently when context is null or topicId is empty; studentWorkId is not checked.
        if(context == null || TextUtils.isEmpty(topicId)){
            return;
        }
        TextViewAdaptationUtil.setIsNewVersion(true);
        Intent intent = new Intent(context, ReviewQuestionAct.class);
        intent.putExtra("QuestionId", topicId);
        intent.putExtra("ShowAnswer", showAnswer);
        intent.putExtra("showLecture", showLecture);
        intent.putExtra("Title", title);
        intent.putExtra("StudentWorkId", studentWorkId);
        context.startActivity(intent);
    }

    public static void toDoSheet(Context context, WorkList workList) {
        // A null workParams means the "work_params" key is left out entirely rather than stored as
        // null.
        toDoSheet(context, workList, null);
    }

    public static void toDoSheet(Context context, WorkList workList, String workParams) {
        // Neither context nor workList is checked here.
        Intent intent = new Intent(context, DoSheetWorkAct.class);
        intent.putExtra("work_list", workList);
        if (workParams != null)
            intent.putExtra("work_params", workParams);
        context.startActivity(intent);
    }


    /**
     * 进入AI批改界面
     */
    public static void toSubmitAIWork(Context context, WorkList workList,String url) {
        Intent intent = new Intent(context, SubmitAIWorkActivity.class);
        // workList must be non-null; only its student work id is read, and url goes in under
        // "KEY_IMAGE_LIST".
        intent.putExtra("KEY_STUDENT_WORK_ID", workList.getStudentWorkId());
        intent.putExtra("KEY_IMAGE_LIST", url);
        context.startActivity(intent);
    }

    public static void toAIWorkDetailAct(Context context,String title,String studentworkid) {
        // No checks; title and id are passed through as given.
        Intent intent = new Intent(context, AIWorkDetailAct.class);
        intent.putExtra("title", title);
        intent.putExtra("studentworkid", studentworkid);
        context.startActivity(intent);
    }

    public static void toReviewSheet(Context context, WorkList workList) {
        Intent intent = new Intent(context, ReviewSheetAct.class);
        intent.putExtra("sheet_card_id", workList.getScanWorkId());
        intent.putExtra("work_id", workList.getWorkId());
        intent.putExtra("is_emend_open", workList.isEmendOpen());
        // need_emend is true only when emendations exist and none are done yet: emendNum 3 and
        // haveEmendedNum 0 give true, 3 and 1 give false, and emendNum 0 always gives false.
        intent.putExtra("need_emend", workList.getEmendNum() != 0 && workList.getHaveEmendedNum() == 0);
        //是否需要匿名
        intent.putExtra("is_need_niming", workList.getUnveil() == 1);

        intent.putExtra("sheet_card_name", workList.getName());
        intent.putExtra("student_work_id", workList.getStudentWorkId());
        // The int fields become booleans by fixed comparisons: unveil 1, workMode 2 and
        // answerState 1 each turn their flag true, and any other value gives false.
        intent.putExtra("isExamSheet", workList.getWorkMode() == 2);
        intent.putExtra("isOpenAnswer", workList.getAnswerState() == 1);
        intent.putExtra("workVersion", workList.getWorkVersion());
        ((Activity) context).startActivityForResult(intent, 100);
    }


    public static void toNoProofreadWait(final Context context, final String studentWorkId) {
        // Opens nothing; only the toast_old string is shown.
        ToastHelper.showShort(R.string.toast_old);
    }

    /**
     * 提交考试成功 等待 发布答案
     * @param context
     */
    public static void toSubmitExamWaitAct(Context context, String studentWorkId, SheetBean sheetBean) {
        Intent intent = new Intent(context,SubmitExamWaitAct.class);
        intent.putExtra("STUDENT_WORK_ID", studentWorkId);
        // The question list is added only when sheetBean is non-null and the list is non-empty, so
        // the receiver sees no "SHEET_BEAN" extra in those cases; the cast requires the list to
        // actually be an ArrayList.
        if (sheetBean != null && !Utils.isListEmpty(sheetBean.getQuestionBeen())) {
            intent.putExtra("SHEET_BEAN", (ArrayList) sheetBean.getQuestionBeen());
        }
        context.startActivity(intent);
    }

    public static void toExamResultWaitAct(Context context,String studentWorkId) {
        Intent intent = new Intent(context,ExamResultWaitAct.class);
        // The same id travels under a different key for each exam screen here: "STUDENT_WORK_ID",
        // "KeyStudentWorkId" and "studentWorkId".
        intent.putExtra("KeyStudentWorkId", studentWorkId);
        context.startActivity(intent);
    }

    /**
     * 提交校验未通过，不允许答题
     */
    public static void toSubmitExamAbsentAct(Context context,String studentWorkId) {
        Intent intent = new Intent(context,SubmitExamAbsentAct.class);
        intent.putExtra("studentWorkId", studentWorkId);
        context.startActivity(intent);
    }


    /**
     * 未完成作业的界面
     *
     * @param context
     */
    public static void toUnFinishAct(Context context,int work_type) {
        Intent intent = new Intent(context, UnFinishHomeWorkActivity.class);
        // work_type is passed through unchecked under "WORK_TYPE".
        intent.putExtra("WORK_TYPE", work_type);
        context.startActivity(intent);
    }

    public static void toSubjectDetailsActivity(Context context, SubjectBean subjectBean) {
        if (context == null || subjectBean == null) {
            return;
        }
        Intent intent = new Intent(context, SubjectDetailsActivity.class);
        // The extra key is the screen's fully qualified class name, so the receiver must use that
        // same name to read the bean back.
        intent.putExtra(SubjectDetailsActivity.class.getName(), subjectBean);
        context.startActivity(intent);
    }

    public static void toErrorBookListAct(final Context context, int subject) {
        // Defaults are list mode 1 and request code -1, which always ends in a plain start with no
        // task flag.
        toErrorBookListAct(context, subject, 1, -1);
    }

    public static void toErrorBookListAct(final Context context, int subject, int listMode, int requestCode) {
        if (context ==null) {
            return;
        }

        Intent intent = new Intent(context, ErrorBookListAct.class);
        intent.putExtra("error_book_subject", subject);
        intent.putExtra("error_book_list_mode", listMode);
        // Only list mode 2 starts the screen in a new task, unless a result is requested. A result
        // is requested only when context is an Activity and requestCode is positive, so the
        // default of -1 always uses a plain start.
        if (listMode == 2){
            // Traced: mode 2 from an Activity with requestCode 5 sets no flag and starts for
            // result 5; mode 2 from an Activity with 0, or from any non-Activity context, sets
            // NEW_TASK and starts plainly.
            if (!(context instanceof Activity) || requestCode <= 0) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context instanceof Activity) {
                if (requestCode > 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }else {
                context.startActivity(intent);
            }
        }else {
            context.startActivity(intent);
        }

    }

    public static void toErrorQuestionDetailAct(Activity context, int subject, String questionId, int currentShowIndex, int requestCode) {
        // Defaults isSearchToDetails to false.
        toErrorQuestionDetailAct(context, subject, questionId, currentShowIndex, requestCode, false);
    }

    public static void toErrorQuestionDetailAct(Activity context, int subject, String questionId, int currentShowIndex, int requestCode, boolean isSearchToDetails) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ErrorQuestionDetailAct.class);
        intent.putExtra("error_book_subject", subject);
        intent.putExtra("default_question_Id", questionId);
        intent.putExtra("current_show_count", currentShowIndex);
        intent.putExtra("is_search_to_deatils", isSearchToDetails);
        // The parameter is typed as Activity, so a result is always requested and the requestCode
        // is passed on unchecked.
        context.startActivityForResult(intent, requestCode);
    }

    public static void toPhotoAnswer(Activity activity, final PPListener listener) {
        // Photo capture is handed to the camera module; results reach the caller through listener,
        // and neither argument is checked here.
        CameraRouteManager.openPhotoAnswer(activity, listener);
    }

    public static void toPhotoEditAct(Activity activity, String imagePath, PPListener listener) {
        // Returns silently when the activity is null or the path is empty, so the listener is
        // never called in those cases.
        if(activity == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        CameraRouteManager.toPhotoEdit(activity, imagePath, listener);
    }

    /**
     * 进入旧版的作业入口
     * @param context
     */
    public static  void toOldWorkViewAct(Context context) {
        Intent intent = new Intent(context, OldWorkAct.class);
        context.startActivity(intent);
    }

    /**
     * 老方式 到 响应 考试邀请
     * @param req
     */
    public static void toArespuncOld(Context context, SendMessageToXH.Req req) {
        // A null request returns silently.
        if(req == null) {
            return;
        }

        // A version that is too old shows a toast and stops before any Intent is built.
        if(!isSupportExamInvite()){
            ToastUtil.showShort(context, "当前响应版本太低，请升级响应");
            return;
        }

        // 定义Intent请求
        Intent i = new Intent("com.xh.arespunc.share");
        Bundle bundle = new Bundle();
        // The request writes its own fields into the bundle first; the two putExtra calls below
        // come after putExtras, so "shareType" and "fromApp" override any same-named keys from the
        // request.
        req.toBundle(bundle);
        i.putExtras(bundle);
        i.putExtra("shareType", "IMAGE");
        i.putExtra("fromApp", "com.xh.acldstu");
        // A failed start, for example when no app handles the action, is caught and shown as the
        // install toast, so the caller sees no exception.
        try{
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(context, "请先安装响应客户端!");
        }

    }

    /**
     * 获取当前响应版本号(原生APK方式)
     * @return
     */
    private static long getArespuncVersionForPackageName() {
        // Uses the application context rather than a caller's, so the version lookup needs no
        // argument.
        return PackageInfoUtil.getVersionCode("com.xh.arespunc", XhStuApplication.getXhApplication().getApplicationContext());
    }

    /**
     * 获取当前响应版本信息(智通云方式)
     * @return
     */
    private static CPVDApp getArespuncVersionForZhitongyun() {
        // Looks the app up by the current user id and the share action name.
        return CPVDAppData.getAppInfo(XhStuApplication.getXhApplication().getApplicationContext(), XhStuApplication.getXhApplication().getUserId_2(), "com.xh.arespunc.share");
    }

    /**
     * 获取当前响应 是否支持邀请考试
     */
    private static boolean isSupportExamInvite() {
        // The returned boolean depends only on versionCode: 190 or less gives false, 191 or more
        // gives true.
        getArespuncVersionForZhitongyun();
        long versionCode = getArespuncVersionForPackageName();

        return versionCode > 190L;
    }

    /**
     * 做同类题目
     * @param context
     * @param bean
     */
    public static void toDoSimilarQuestionWork(Context context, DoSimilarQuestionParamsBean bean) {

        // bean must be non-null, because it is read before the other checks; when context is null
        // or the question list is empty or missing, the method returns silently.
        SimilarRecommendResponse similarQuestionResult = bean.getSimilarQuestionResult();
        if(context == null || similarQuestionResult == null || Utils.isListEmpty(similarQuestionResult.getQuestions())) {
            return;
        }

        // The whole bean is sent as one JSON string under "KEY_INTENT_PARAMS", and the receiving
        // screen parses it back.
        String paramsJson = JsonUtil.toJsonString(bean);

        Intent intent = new Intent(context, DoSimilarQuestionAct.class);
        intent.putExtra("KEY_INTENT_PARAMS", paramsJson);
        context.startActivity(intent);
    }

    /**
     * 提交同类题目
     * @param context
     * @param bean
     */
    public static void toSubmitSimilarQuestionAct(Context context, DoSimilarQuestionParamsBean bean) {
        SimilarRecommendResponse similarQuestionResult = bean.getSimilarQuestionResult();
        if(context == null || similarQuestionResult == null || Utils.isListEmpty(similarQuestionResult.getQuestions())) {
            return;
        }

        String paramsJson = JsonUtil.toJsonString(bean);

        Intent intent = new Intent(context, SubmitSimilarQuestionAct.class);
        intent.putExtra("KEY_INTENT_PARAMS", paramsJson);
        context.startActivity(intent);
    }

    /**
     * 个性化学习报告
     * @param context
     */
    public static void toPersonalizedLearningReports(Context context, String workId
        , String studentWorkId, int subjectId, boolean answerState, boolean showSimilarQuestion, boolean openAi)
    {

        // An empty workId returns silently; studentWorkId is not checked.
        if(context == null || TextUtils.isEmpty(workId)) {
            return;
        }

        // The base URL comes from configuration, and an empty value stops the call with a toast.
        String url = ConstConfigHelper.getStringValue("CONFIG_H5_PERSONALIZED_REPORT");

        if(TextUtils.isEmpty(url)) {
            ToastHelper.showShort("个性化学习地址为空");
            return;
        }

        if(!url.endsWith("?")){
            // A base that does not end in "?" gets one appended, so base "B" and base "B?" both
            // give "B?" before the query is added.
            url += "?";
        }

        String studentId = XhStuApplication.getXhApplication().getUserIdStr();
        // The configured URL is kept out of the format pattern, and only the appended values go
        // through %s.
        String query = "paperId=%s&studentId=%s&answerState=%s&showSimilarQuestion=%s&openAi=%s";
        // The booleans become 1 or 0; e.g. workId "W", student "S", answerState true,
        // showSimilarQuestion false and openAi true give base +
        // "?paperId=W&studentId=S&answerState=1&showSimilarQuestion=0&openAi=1".
        String webUrl = url + String.format(
            query
            , workId
            , studentId
            , answerState ? 1 : 0
            , showSimilarQuestion ? 1 : 0
            , openAi ? 1 : 0
        );

        if (webUrl == null || webUrl.trim().length() <= 0){
            return;
        }

        Bundle bundle = new Bundle();
        // The full URL and title go to the report screen together with the raw ids, so that screen
        // has both the web page and the ids.
        bundle.putString("WEB_URL", webUrl);
        bundle.putString("TITLE", "个性化学习报告");
        bundle.putString("KeyWorkId", workId);
        bundle.putInt("KeySubjectId", subjectId);
        bundle.putString("KeyStudentWorkId", studentWorkId);
        Intent intent = new Intent(context, PersonalizedLearningReportsAct.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 深度学：做题、待上交、自我批改、成绩单、知识图谱、知识点、错题本。
     * 深度学的页面按类名打开（DEEP_LEARNING_UI + 类名），路由不依赖这些页面类的编译。
     */
    private static final String DEEP_LEARNING_UI = "com.xh.acldstu.module.deeplearning.ui.impl.";

    public static void toDoDeepWorkAct(Context context, String studentWorkId) {
        // The full class name becomes DEEP_LEARNING_UI + "DoDeepWorkActivity".
        toDeepWork(context, "DoDeepWorkActivity", studentWorkId);
    }

    public static void toSubmitDeepWorkAct(Context context, String studentWorkId) {
        toDeepWork(context, "SubmitDeepWorkActivity", studentWorkId);
    }

    public static void toProofreadDeepWork(Context context, String studentWorkId) {
        // Same route, aimed at the "ProofreadDeepWorkActivity" class name.
        toDeepWork(context, "ProofreadDeepWorkActivity", studentWorkId);
    }

    private static void toDeepWork(Context context, String target, String studentWorkId) {
        Intent intent = deepLearningIntent(context, target);
        // A null Intent happens only for a null context, and then nothing is started;
        // studentWorkId is not checked.
        if (intent == null) return;
        intent.putExtra("KEY_STUDENT_WORK_ID", studentWorkId);
        // The class name is not verified before starting, so a name no component declares fails
        // here, inside startActivity, and this method does not catch it.
        context.startActivity(intent);
    }

    private static Intent deepLearningIntent(Context context, String target) {
        if (context == null) return null;
        // setClassName(Context, String) takes the package from the context, so the target class
        // must be declared in this app.
        return new Intent().setClassName(context, DEEP_LEARNING_UI + target);
    }

    public static void toSourceReportAct(Context context, BrushTopicBean topicBean, String studentWorkId, int workFlag) {
        // Shares the null-context guard of deepLearningIntent; the bean and workFlag are passed on
        // unchecked.
        Intent intent = deepLearningIntent(context, "SourceReportActivity");
        if (intent == null) return;
        intent.putExtra("KEY_STUDENT_WORK_ID", studentWorkId);
        intent.putExtra("intentBrushTopic", topicBean);
        intent.putExtra("student_work_flag", workFlag);
        context.startActivity(intent);
    }

    public static void toKnowledgeChartAct(Context context, int subject) {
        // Only the subject goes along, under "intentSubject".
        Intent intent = deepLearningIntent(context, "KnowledgeChartActivity");
        if (intent == null) return;
        intent.putExtra("intentSubject", subject);
        context.startActivity(intent);
    }

    public static void toKnowledgePoint(Context context, String pointId, int subject) {
        // pointId is passed even when null; the subject uses the same "intentSubject" key as the
        // other deep-learning routes.
        Intent intent = deepLearningIntent(context, "KnowledgePointActivity");
        if (intent == null) return;
        intent.putExtra("point_id", pointId);
        intent.putExtra("intentSubject", subject);
        context.startActivity(intent);
    }

    public static void toWrongBookAct(Context context, int subject) {
        // Starts the "WrongBookAct" class by name with the subject under "intentSubject".
        Intent intent = deepLearningIntent(context, "WrongBookAct");
        if (intent == null) return;
        intent.putExtra("intentSubject", subject);
        context.startActivity(intent);
    }

}

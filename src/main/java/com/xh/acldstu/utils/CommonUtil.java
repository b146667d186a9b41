/*
 * Gathers static helpers for a student homework app: comma-list and set parsing, RecyclerView
 * setup, per-work state in the greenDAO WorkList table and in shared preferences, score text, and
 * lecture, explanation and tip dialogs. The work-state methods first query WorkList rows by
 * student work id. They then change the loaded entities, mirror the state into shared preferences
 * and DoWorkTypeManager, and write back only the rows that need it. Score formatting chains
 * NumberUtil and ScoreUtil calls in a fixed order, and dialogs are built fluently and shown at
 * once. The only shared mutable state is the cached file-server parameter string.
 */
package com.xh.acldstu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.DateTimeUtil;
import com.xh.acldlib.utils.NumberUtil;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersionUtil;
import com.xh.acldlib.widget.ExplanationPopupWindow;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.manager.DoWorkTypeManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.errorbook.utils.ErrorBookDbUtils;
import com.xh.acldstu.module.homework.bean.LeftWorkBean;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.lecture.LectureDialog;
import com.xh.acldstu.module.work.model.impl.BaseWorkListModel;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.utils.TopicHelper;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.widget.dialogs.ForHelpDialog;
import com.xh.acldstu.widget.dialogs.SendWrongDialog;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.zalnerex.provider.core.db.CPVDMessageData;
import com.zalnerex.provider.core.dto.CPVDMessage;
import com.pribelio.component.base.dialogs.BaseCustomDialog;
import com.pribelio.component.base.dialogs.BaseTipDialog;
import com.pribelio.component.base.manager.ViewTaskManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.ftp.data.bean.DownloadFileBean;
import com.pribelio.widget.ftp.data.db.DownloadFileDaoImpl;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method except isAutoCheck and getTimeModuleRegex opens with AppMethodBeat.i(n) and calls
 * AppMethodBeat.o(n) with the same number before each return or throw. Any new early exit must add
 * the matching o call, or the enter and exit records for that method stop pairing up.
 */
public class CommonUtil {
    /**
     * Filled lazily on the first getFileServerParam call and then returned unchanged for the life
     * of the process. Nothing else in this class writes it.
     */
    private static String fileServerParamStr;

    /**
     * The result is an unchecked cast to whatever T the caller expects, so a wrong type only fails
     * with ClassCastException at the call site. A null parent is reported as an explicit
     * NullPointerException rather than returning null.
     */
    public static <T extends View> T findView(View view, int id) {
        AppMethodBeat.i(106);
        if (view != null) {
            T child = view.findViewById(id);
            AppMethodBeat.o(106);
            return child;
        }
        NullPointerException nullPointerException = new NullPointerException("parent is not null!");
        AppMethodBeat.o(106);
        throw nullPointerException;
    }

    public static String getString(int resId) {
        AppMethodBeat.i(108);
        // Resolves the text through the application object, so it uses the application's resources
        // and configuration rather than any activity's.
        String string = XhStuApplication.getXhApplication().getString(resId);
        AppMethodBeat.o(108);
        return string;
    }

    /**
     * Splits on every comma with String.split, which keeps inner empty items and drops trailing
     * ones: "a,,b" gives [a, "", b] and "a,b," gives [a, b]. A null input gives an empty mutable
     * list. An empty string, unlike in string2ListWithEmptyCheck, yields a one-element list
     * holding "".
     */
    public static List<String> string2List(String str) {
        AppMethodBeat.i(111);
        ArrayList arrayList = new ArrayList();
        if (str != null) {
            String[] split = str.split(",");
            if (split.length > 0) {
                Collections.addAll(arrayList, split);
            }
        }
        AppMethodBeat.o(111);
        return arrayList;
    }

    /**
     * Same splitting as string2List, but null and "" both return an empty list, so callers that
     * must not see a lone empty item should use this one.
     */
    public static List<String> string2ListWithEmptyCheck(String str) {
        AppMethodBeat.i(113);
        ArrayList arrayList = new ArrayList();
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split(",");
            if (split.length > 0) {
                Collections.addAll(arrayList, split);
            }
        }
        AppMethodBeat.o(113);
        return arrayList;
    }

    /**
     * Joins with commas and no spaces, the inverse of string2List for items that contain no comma.
     * A null element is appended as the text "null". A list that Utils.isListEmpty reports empty
     * gives "".
     */
    public static String list2String(List<String> list) {
        AppMethodBeat.i(119);
        if (Utils.isListEmpty(list)) {
            AppMethodBeat.o(119);
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        String result = sb.toString();
        AppMethodBeat.o(119);
        return result;
    }

    /**
     * Integer counterpart of list2String: [3, 7, 12] becomes "3,7,12", and an empty list gives "".
     */
    public static String integerList2String(List<Integer> list) {
        AppMethodBeat.i(136);
        if (Utils.isListEmpty(list)) {
            AppMethodBeat.o(136);
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        String result = sb.toString();
        AppMethodBeat.o(136);
        return result;
    }

    /**
     * Delegates with hasFixedSize false, so the view keeps recomputing its size when the adapter
     * changes.
     */
    public static void configRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        AppMethodBeat.i(140);
        configRecyclerView(recyclerView, layoutManager, false);
        AppMethodBeat.o(140);
    }

    /**
     * hasFixedSize is a boxed Boolean that is unboxed in the if, so it must not be null. Each call
     * adds another DividerItemDecoration, so configuring the same RecyclerView twice draws two
     * dividers between items.
     */
    public static void configRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, Boolean hasFixedSize) {
        AppMethodBeat.i(147);
        if (layoutManager == null) {
            // Orientation 1 is LinearLayoutManager.VERTICAL and the last argument turns off
            // reverse layout, so a null manager means a top-to-bottom list built on the
            // application context.
            layoutManager = new LinearLayoutManager(XhBaseApplication.mContext, 1, false);
        }
        recyclerView.setLayoutManager(layoutManager);
        if (hasFixedSize) {
            recyclerView.setHasFixedSize(true);
        }
        // Setting a null item animator turns off add, remove and change animations, so item
        // updates redraw in place.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerItemDecoration());
        AppMethodBeat.o(147);
    }

    /**
     * Same as setCurrentDoWorkTypeAndShowScore with showScore null, which leaves each row's score
     * form untouched.
     */
    public static void setCurrentDoWorkType(String studentWorkId, int doWorkType) {
        AppMethodBeat.i(311);
        setCurrentDoWorkTypeAndShowScore(studentWorkId, doWorkType, null);
        AppMethodBeat.o(311);
    }

    /**
     * Marks matching rows as seen and picks doWorkType 18 or 19 for them. Only rows not yet seen
     * and with schedule 5, 6 or 7 are touched; other rows are left as they are.
     */
    public static void setCurrentWorkHaveSeen(String studentWorkId) {
        AppMethodBeat.i(313);
        if (TextUtils.isEmpty(studentWorkId)) {
            AppMethodBeat.o(313);
            return;
        }
        List<WorkList> workLists = DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.StudentWorkId.eq(studentWorkId)).list();
        if (Utils.isListEmpty(workLists)) {
            AppMethodBeat.o(313);
            return;
        }
        ArrayList changedList = new ArrayList();
        for (WorkList workList : workLists) {
            if (workList.getHaveSeen() != 1) {
                int schedule = workList.getSchedule();
                if (schedule == 5 || schedule == 6 || schedule == 7) {
                    // For sheet work the emend count is cleared first, so such a row always falls
                    // through to the 19 branch. Example: sheet work with emendNum 2 becomes
                    // emendNum 0, doWorkType 19, haveSeen 1, and is written back.
                    if (workList.isSheetWork() && workList.getEmendNum() > 0) {
                        workList.setEmendNum(0);
                    }
                    // A non-sheet row with pending emends gets doWorkType 18 but is not added to
                    // changedList. That type reaches DoWorkTypeManager below but not the database
                    // update at the end of this method.
                    if (workList.getEmendNum() > 0) {
                        workList.setDoWorkType(18);
                    } else if (workList.getHaveSeen() != 1) {
                        workList.setDoWorkType(19);
                        workList.setHaveSeen(1);
                        changedList.add(workList);
                    }
                    // Called for every qualifying row, not just changed ones, and always under the
                    // method's studentWorkId argument.
                    DoWorkTypeManager.saveDoWorkType(studentWorkId, workList.getDoWorkType());
                }
            }
        }
        // Only rows switched to 19 are persisted, in one batch update, and nothing is written when
        // none changed.
        if (changedList.size() > 0) {
            DBUtil.getWorkListService().update(changedList);
        }
        AppMethodBeat.o(313);
    }

    /**
     * Applies one doWorkType to every WorkList row with this student work id. Each row's state
     * goes to its entity, to shared preferences through one shared editor, and to
     * DoWorkTypeManager. The rows are then saved together, and those not yet done are handed to
     * the error book. Empty id or no rows returns before anything is written.
     */
    public static void setCurrentDoWorkTypeAndShowScore(String studentWorkId, int doWorkType, Boolean showScore) {
        AppMethodBeat.i(314);
        LogUtils.INSTANCE.d("LYF", "作业状态 --> " + doWorkType);
        if (TextUtils.isEmpty(studentWorkId)) {
            AppMethodBeat.o(314);
            return;
        }
        List<WorkList> list = DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.StudentWorkId.eq(studentWorkId)).list();
        if (list == null || list.size() <= 0) {
            AppMethodBeat.o(314);
            return;
        }
        long userId = XhStuApplication.getXhApplication().getUserId_2();
        ArrayList notDoneList = new ArrayList();
        // The editor opens the "share_data" file in mode 0 (private). It collects one entry per
        // row and is applied once after the loop, so the preference writes land together rather
        // than per row.
        SharedPreferences.Editor editor = XhBaseApplication.mContext.getSharedPreferences("share_data", 0).edit();
        for (WorkList workList : list) {
            updateWorkState(workList.getStudentWorkId(), doWorkType, userId, editor, workList);
            if (showScore != null) {
                // showScore true stores score form 0 and false stores 1; a null showScore keeps
                // the existing value.
                workList.setScoreForm(!showScore.booleanValue() ? 1 : 0);
            }
            // isDoWork is read after updateWorkState, so it already reflects the new doWorkType
            // when deciding which rows go to removeFromAnswerState.
            if (!workList.isDoWork()) {
                notDoneList.add(workList);
            }
        }
        editor.apply();
        // Writes back every queried row, changed or not, after the preferences were applied.
        DBUtil.getWorkListService().update(list);
        ErrorBookDbUtils.removeFromAnswerState(notDoneList);
        AppMethodBeat.o(314);
    }

    /**
     * Sets the state on one row and records it in two other places. doWorkType 15 additionally
     * forces schedule 4; all other types leave the schedule as it was.
     */
    private static void updateWorkState(String studentWorkId, int doWorkType, long userId, SharedPreferences.Editor editor, WorkList workList) {
        AppMethodBeat.i(315);
        if (doWorkType == 15) {
            workList.setSchedule(4);
        }
        workList.setDoWorkType(doWorkType);
        // Key format is KEY_STUDENT_WORK_STATE_<userId>_<studentWorkId>; for user 42 and work w1
        // that is KEY_STUDENT_WORK_STATE_42_w1. The value is only queued on the caller's editor
        // and stored when the caller applies it.
        BaseWorkListModel.put(String.format("KEY_STUDENT_WORK_STATE_%s_%s", Long.valueOf(userId), studentWorkId), Integer.valueOf(doWorkType), editor);
        DoWorkTypeManager.saveDoWorkType(studentWorkId, doWorkType);
        AppMethodBeat.o(315);
    }

    /**
     * Copies level-open state, level and correct rate onto every row for the student work id, but
     * writes back only rows where at least one of the three differed. TextUtils.equals treats two
     * nulls as equal, so passing null for an already-null level is not a change.
     */
    public static void setWorkLevelOpenState(String studentWorkId, int levelWorkOpen, String level, String correctRate) {
        AppMethodBeat.i(318);
        if (TextUtils.isEmpty(studentWorkId)) {
            AppMethodBeat.o(318);
            return;
        }
        List<WorkList> list = DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.StudentWorkId.eq(studentWorkId)).list();
        if (Utils.isListEmpty(list)) {
            AppMethodBeat.o(318);
            return;
        }
        // Sized to the row count because at most every row can change.
        ArrayList changedList = new ArrayList(list.size());
        for (WorkList workList : list) {
            boolean changed = false;
            if (workList.getLevelWorkOpen() != levelWorkOpen) {
                workList.setLevelWorkOpen(levelWorkOpen);
                changed = true;
            }
            if (!TextUtils.equals(workList.getLevel(), level)) {
                workList.setLevel(level);
                changed = true;
            }
            if (!TextUtils.equals(workList.getCorrectRate(), correctRate)) {
                workList.setCorrectRate(correctRate);
                changed = true;
            }
            if (changed) {
                changedList.add(workList);
            }
        }
        if (!changedList.isEmpty()) {
            DBUtil.getWorkListService().update(changedList);
        }
        AppMethodBeat.o(318);
    }

    /**
     * Stores the flag per user and per student work id. isStudentWorkAnswerOpen must build exactly
     * the same key for the value to be found. An empty id is ignored without writing anything.
     */
    public static void setStudentWorkAnswerState(String studentWorkId, boolean isOpen) {
        AppMethodBeat.i(319);
        if (TextUtils.isEmpty(studentWorkId)) {
            AppMethodBeat.o(319);
            return;
        }
        XHSPUtil.put(String.format("KEY_STUDENT_WORK_ANSWER_STATE_%s_%s", XhStuApplication.getXhApplication().getUserIdStr(), studentWorkId), isOpen);
        AppMethodBeat.o(319);
    }

    /**
     * Reads the flag written by setStudentWorkAnswerState with the same key format; an empty id
     * gives false without reading preferences.
     */
    public static boolean isStudentWorkAnswerOpen(String studentWorkId) {
        AppMethodBeat.i(320);
        if (TextUtils.isEmpty(studentWorkId)) {
            AppMethodBeat.o(320);
            return false;
        }
        boolean isOpen = XHSPUtil.getBoolean(String.format("KEY_STUDENT_WORK_ANSWER_STATE_%s_%s", XhStuApplication.getXhApplication().getUserIdStr(), studentWorkId));
        AppMethodBeat.o(320);
        return isOpen;
    }

    /**
     * Uses the normal per-type limit, not the alternative one.
     */
    public static long getProofreadTime(String workId, String topicId, int topicType, int count) {
        AppMethodBeat.i(321);
        long proofreadTime = getProofreadTime(workId, topicId, topicType, count, false);
        AppMethodBeat.o(321);
        return proofreadTime;
    }

    /**
     * Returns the stored proofread time for this user, work and topic, or maxTime times count when
     * none is saved. Example: topicType 1 and count 3 default to three times the CHOICE limit. An
     * unknown topicType makes the default 0. The key joins the user id, workId and topicId with no
     * separator, the same way setProofreadTime builds it.
     */
    public static long getProofreadTime(String workId, String topicId, int topicType, int count, boolean useAlternative) {
        AppMethodBeat.i(323);
        long longValue = XHSPUtil.get("KEY_PROOFREAD_TIME" + XhStuApplication.getXhApplication().getUserIdStr() + workId + topicId, getProofreadMaxTime(topicType, useAlternative) * count).longValue();
        AppMethodBeat.o(323);
        return longValue;
    }

    /**
     * Overwrites the value getProofreadTime reads; the key must stay built in the same order, user
     * id then workId then topicId.
     */
    public static void setProofreadTime(String workId, String topicId, long time) {
        AppMethodBeat.i(324);
        XHSPUtil.put("KEY_PROOFREAD_TIME" + XhStuApplication.getXhApplication().getUserIdStr() + workId + topicId, time);
        AppMethodBeat.o(324);
    }

    /**
     * Maps topicType 1 to 9 onto a Constants.ProofreadMaxTime entry. Only types 3 to 6 have an
     * alternative entry chosen by useAlternative; types 1, 2, 7, 8 and 9 ignore the flag. Any
     * other type leaves maxTime at 0.
     */
    private static long getProofreadMaxTime(int topicType, boolean useAlternative) {
        AppMethodBeat.i(327);
        long maxTime = 0;
        switch (topicType) {
            case 1:
                maxTime = Constants.ProofreadMaxTime.CHOICE.getValue();
                break;
            case 2:
                maxTime = Constants.ProofreadMaxTime.JUDGE.getValue();
                break;
            case 3:
                maxTime = useAlternative ? Constants.ProofreadMaxTime.COMPLETION_SUB1.getValue() : Constants.ProofreadMaxTime.COMPLETION_SUB.getValue();
                break;
            case 4:
                maxTime = useAlternative ? Constants.ProofreadMaxTime.COMPLETION_OBJ1.getValue() : Constants.ProofreadMaxTime.COMPLETION_OBJ.getValue();
                break;
            case 5:
                maxTime = useAlternative ? Constants.ProofreadMaxTime.ARTS1.getValue() : Constants.ProofreadMaxTime.ARTS.getValue();
                break;
            case 6:
                maxTime = useAlternative ? Constants.ProofreadMaxTime.SCIENCE1.getValue() : Constants.ProofreadMaxTime.SCIENCE.getValue();
                break;
            case 7:
                maxTime = Constants.ProofreadMaxTime.READING.getValue();
                break;
            case 8:
                maxTime = Constants.ProofreadMaxTime.MIXTURE.getValue();
                break;
            case 9:
                maxTime = Constants.ProofreadMaxTime.LISTENING.getValue();
                break;
        }
        AppMethodBeat.o(327);
        return maxTime;
    }

    /**
     * Builds text shaped like MM.dd(周X), month and day with a dot, then the weekday character from
     * getWeekOfDate inside parentheses after 周.
     */
    public static String convertDate(long time) {
        AppMethodBeat.i(329);
        Date date = new Date(time);
        String str = DateTimeUtil.format(date, "MM.dd") + "(周" + getWeekOfDate(date) + ")";
        AppMethodBeat.o(329);
        return str;
    }

    /**
     * Only the weekday part of convertDate, with a leading space before 周.
     */
    public static String convertDayDate(long time) {
        AppMethodBeat.i(331);
        String str = " 周" + getWeekOfDate(new Date(time));
        AppMethodBeat.o(331);
        return str;
    }

    public static String getWeekOfDate(Date date) {
        AppMethodBeat.i(334);
        // Calendar.DAY_OF_WEEK starts at 1 (Sunday), so index 0 is only padding
        String[] weekDays = {"日", "日", "一", "二", "三", "四", "五", "六"};
        // Calendar.getInstance uses the device's default time zone and locale, so the weekday is
        // the one local to the device for that instant.
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // Field 7 is Calendar.DAY_OF_WEEK, whose values run 1 to 7 and so index straight into
        // weekDays.
        String week = weekDays[instance.get(7)];
        AppMethodBeat.o(334);
        return week;
    }

    public static int getUnReadCount() {
        AppMethodBeat.i(336);
        // Reads the message record for the current user id under a fixed package key through the
        // content-provider helper. When no record exists the count is 0.
        CPVDMessage message = CPVDMessageData.getMessage(XhStuApplication.mContext, XhStuApplication.getXhApplication().getUserId_2(), "com.xh.arespunc");
        int unReadCount = message == null ? 0 : message.getUnReadCount();
        AppMethodBeat.o(336);
        return unReadCount;
    }

    /**
     * Returns the version-name resource text followed by this package's versionName. If the lookup
     * throws, the stack trace is printed and a fallback resource text is returned instead of
     * throwing.
     */
    public static String getVersion(Context context) {
        AppMethodBeat.i(339);
        try {
            String version = context.getString(R.string.version_name) + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            AppMethodBeat.o(339);
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            String string = context.getString(R.string.can_not_find_version_name);
            AppMethodBeat.o(339);
            return string;
        }
    }

    /**
     * Wraps the content in a full HTML page that loads jQuery, function.js and MathQuill with its
     * stylesheet from the app's assets. The body breaks words anywhere and shows the content in
     * orange. The content is inserted as-is, so any HTML or MathQuill markup in it is rendered
     * rather than shown as text.
     */
    public static String formatExplain(String content) {
        AppMethodBeat.i(341);
        String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"textml; charset=UTF-8\"/><script src=\"file:///android_asset/jquery.min.js\"></script><script src=\"file:///android_asset/function.js\"></script><script src=\"file:///android_asset/mathquill.min.js\"></script><LINK rel=stylesheet type=text/css href=\"file:///android_asset/mathquill.css\"/></head><body style=\"word-break: break-all;\"><font color='#ff7f00' font-size = '16px'>" + content + "</font></body></html>";
        AppMethodBeat.o(341);
        return html;
    }

    /**
     * Replaces the application's resource configuration with defaults, which include a font scale
     * of 1. Text sized from these resources therefore ignores the system font-size setting. A
     * default configuration with no locale gets Locale.CHINA so strings still resolve. Failures
     * are printed and ignored.
     */
    public static void lockFontSize() {
        AppMethodBeat.i(343);
        try {
            Resources resources = XhStuApplication.getXhApplication().getResources();
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            if (configuration.locale == null) {
                configuration.locale = Locale.CHINA;
            }
            // The current display metrics are passed back unchanged, so only the configuration is
            // replaced and screen density stays as it was.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(343);
    }

    /**
     * Hides the soft keyboard for whichever view in the window has focus. With no focused view, or
     * no input method service, it does nothing, and any exception is printed rather than thrown.
     */
    public static void hideInputMethod(Activity activity) {
        AppMethodBeat.i(346);
        try {
            View currentFocus = activity.getWindow().getCurrentFocus();
            if (!(currentFocus == null || ((InputMethodManager) activity.getSystemService("input_method")) == null)) {
                ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(346);
    }

    /**
     * Like string2List but into a HashSet, so duplicates collapse and order is lost: "b,a,b" gives
     * {a, b}. Null gives an empty set and "" gives a set holding "".
     */
    public static Set<String> string2Set(String str) {
        AppMethodBeat.i(347);
        HashSet hashSet = new HashSet();
        if (str != null) {
            String[] split = str.split(",");
            if (split.length > 0) {
                hashSet.addAll(Arrays.asList(split));
            }
        }
        AppMethodBeat.o(347);
        return hashSet;
    }

    /**
     * Parses each comma-separated item as a long. Null or "" gives an empty set. The first item
     * that fails to parse stops the loop and is logged with the whole input. Items parsed before
     * it stay in the result, so "1,x,3" gives {1}. Items with spaces, such as " 2", also fail.
     */
    public static Set<Long> string2LongSet(String str) {
        AppMethodBeat.i(349);
        HashSet hashSet = new HashSet();
        if (str != null) {
            try {
                if (!str.isEmpty()) {
                    String[] split = str.split(",");
                    if (split.length > 0) {
                        for (String item : split) {
                            hashSet.add(Long.valueOf(Long.parseLong(item)));
                        }
                    }
                }
            } catch (Exception unused) {
                LogUtils.INSTANCE.e("CommonUtils", "字符串数据转long异常==>data：" + str);
            }
        }
        AppMethodBeat.o(349);
        return hashSet;
    }

    /**
     * Adds each topic id from the bean's comma-separated list with the bean's create time. Ids
     * already present keep their earlier time, so across several beans the first one to mention a
     * topic wins. The passed map is changed in place and the same map is returned.
     */
    public static Map<String, Long> object2Map(LeftWorkBean leftWorkBean, Map<String, Long> map) {
        AppMethodBeat.i(350);
        for (String topicId : leftWorkBean.getTopicIds().split(",")) {
            if (!map.containsKey(topicId)) {
                map.put(topicId, leftWorkBean.getCreateTime());
            }
        }
        AppMethodBeat.o(350);
        return map;
    }

    /**
     * Shows the send-wrong dialog only when there is an activity and non-empty content; otherwise
     * nothing happens.
     */
    public static void showSendwrong(FragmentActivity fragmentActivity, String content) {
        AppMethodBeat.i(358);
        if (fragmentActivity != null && !TextUtils.isEmpty(content)) {
            new SendWrongDialog(content, fragmentActivity).show();
        }
        AppMethodBeat.o(358);
    }

    public static void showPlayDialog(FragmentActivity fragmentActivity, String url, boolean canUpdateState, boolean wrongTiku) {
        AppMethodBeat.i(359);
        // Opens the lecture dialog with an empty name and student work id and no start time.
        showPlayDialog(fragmentActivity, "", "", url, canUpdateState, wrongTiku);
        AppMethodBeat.o(359);
    }

    /**
     * The dialog is skipped when the activity is null or finishing, or the url is empty, so it is
     * never shown over a closing screen. Width is 75% of the screen width truncated to int: 1200
     * px gives 900. The dialog dims the background by half and closes on an outside touch.
     * startTime is passed to the dialog as the point to begin from.
     */
    public static void showPlayDialog(FragmentActivity fragmentActivity, String name, String studentWorkId, String url, boolean canUpdateState, boolean wrongTiku, long startTime) {
        AppMethodBeat.i(362);
        if (!(fragmentActivity == null || fragmentActivity.isFinishing() || TextUtils.isEmpty(url))) {
            int screenWidth = (int) (((float) XHScreenUtil.getScreenWidth()) * 0.75f);
            LectureDialog.newInstance(name, url, startTime).setCanUpdateState(canUpdateState).setStudentWorkId(studentWorkId).isWrongTiku(wrongTiku).setAnimStyle(R.style.DefaultAnimation).setWidth(screenWidth).setOutCancel(true).setDimAmount(0.5f).show(fragmentActivity.getSupportFragmentManager());
        }
        AppMethodBeat.o(362);
    }

    /**
     * Same as the startTime overload but builds the dialog without a start time.
     */
    public static void showPlayDialog(FragmentActivity fragmentActivity, String name, String studentWorkId, String url, boolean canUpdateState, boolean wrongTiku) {
        AppMethodBeat.i(363);
        if (!(fragmentActivity == null || fragmentActivity.isFinishing() || TextUtils.isEmpty(url))) {
            int screenWidth = (int) (((float) XHScreenUtil.getScreenWidth()) * 0.75f);
            LectureDialog.newInstance(name, url).setCanUpdateState(canUpdateState).setStudentWorkId(studentWorkId).isWrongTiku(wrongTiku).setAnimStyle(R.style.DefaultAnimation).setWidth(screenWidth).setOutCancel(true).setDimAmount(0.5f).show(fragmentActivity.getSupportFragmentManager());
        }
        AppMethodBeat.o(363);
    }

    /**
     * Multi-url form. An empty or null set skips the dialog. The urls are copied into a list in
     * the set's iteration order, which for a HashSet is not the order they were added.
     */
    public static void showPlayDialog(FragmentActivity fragmentActivity, String name, String studentWorkId, Set<String> urls, boolean canUpdateState, boolean wrongTiku) {
        AppMethodBeat.i(367);
        if (!(fragmentActivity == null || fragmentActivity.isFinishing() || Utils.isListEmpty(urls))) {
            int screenWidth = (int) (((float) XHScreenUtil.getScreenWidth()) * 0.75f);
            LectureDialog.newInstance(name, new ArrayList<String>(urls)).setCanUpdateState(canUpdateState).setStudentWorkId(studentWorkId).isWrongTiku(wrongTiku).setAnimStyle(R.style.DefaultAnimation).setWidth(screenWidth).setOutCancel(true).setDimAmount(0.5f).show(fragmentActivity.getSupportFragmentManager());
        }
        AppMethodBeat.o(367);
    }

    /**
     * Multi-url form with a start time; guards, width and dialog settings match the other
     * overloads.
     */
    public static void showPlayDialog(FragmentActivity fragmentActivity, String name, String studentWorkId, Set<String> urls, boolean canUpdateState, boolean wrongTiku, long startTime) {
        AppMethodBeat.i(369);
        if (!(fragmentActivity == null || fragmentActivity.isFinishing() || Utils.isListEmpty(urls))) {
            int screenWidth = (int) (((float) XHScreenUtil.getScreenWidth()) * 0.75f);
            LectureDialog.newInstance(name, new ArrayList(urls), startTime).setCanUpdateState(canUpdateState).setStudentWorkId(studentWorkId).isWrongTiku(wrongTiku).setAnimStyle(R.style.DefaultAnimation).setWidth(screenWidth).setOutCancel(true).setDimAmount(0.5f).show(fragmentActivity.getSupportFragmentManager());
        }
        AppMethodBeat.o(369);
    }

    /**
     * Prefers the explanation of the first child question over the parent's whenever children
     * exist, even when that child's explanation is empty. Example: a parent with an explanation
     * whose first child has none opens ForHelpDialog. A non-empty explanation is shown as a bottom
     * popup instead.
     */
    public static void showExplainOrAnswer(FragmentActivity fragmentActivity, ResourceBean resourceBean) {
        AppMethodBeat.i(370);
        int screenWidth = (int) (((float) XHScreenUtil.getScreenWidth()) * 0.75f);
        String explainContent = resourceBean.getmQuestionInfo().getExplainContent();
        if (resourceBean.getChildList() != null && resourceBean.getChildList().size() > 0) {
            explainContent = resourceBean.getChildList().get(0).getmQuestionInfo().getExplainContent();
        }
        if (!TextUtils.isEmpty(explainContent)) {
            showExplanatDialog(fragmentActivity, explainContent);
        } else {
            ForHelpDialog.newInstance(resourceBean).setAnimStyle(R.style.DefaultAnimation).setWidth(screenWidth).setOutCancel(true).setDimAmount(0.5f).show(fragmentActivity.getSupportFragmentManager());
        }
        AppMethodBeat.o(370);
    }

    /**
     * Anchors the popup to the activity's android.R.id.content root view. Gravity 81 is
     * Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, so it sits at the bottom centre with no offset.
     * A null or finishing activity, empty content or missing root shows nothing.
     */
    public static void showExplanatDialog(FragmentActivity fragmentActivity, String content) {
        AppMethodBeat.i(371);
        if (!(fragmentActivity == null || fragmentActivity.isFinishing() || TextUtils.isEmpty(content))) {
            View contentView = fragmentActivity.findViewById(android.R.id.content);
            if (contentView != null) {
                new ExplanationPopupWindow(fragmentActivity).setContent(content).showAtLocation(contentView, 81, 0, 0);
            }
        }
        AppMethodBeat.o(371);
    }

    /**
     * Reads the resources from the packages text and widens the wrong ids with their sub
     * questions, then joins them with commas. Empty packages, or a null or empty widened list,
     * return defaultIds unchanged instead of an empty string.
     */
    public static String completionWrongIds(String packages, List<String> wrongIds, String defaultIds, int workVersion) {
        AppMethodBeat.i(372);
        if (TextUtils.isEmpty(packages)) {
            AppMethodBeat.o(372);
            return defaultIds;
        }
        List<String> completionWrongIds = completionWrongIds(TopicUtils.getResourceBeenByPackages(packages, false), wrongIds, workVersion);
        if (completionWrongIds == null || completionWrongIds.size() <= 0) {
            AppMethodBeat.o(372);
            return defaultIds;
        }
        String join = TextUtils.join(",", completionWrongIds);
        AppMethodBeat.o(372);
        return join;
    }

    /**
     * Same widening, but the topic data is read from the given path through
     * TopicHelper.readTopicData.
     */
    public static List<String> completionWrongIds(String path, List<String> wrongIds, int workVersion) {
        AppMethodBeat.i(373);
        List<String> completionWrongIds = completionWrongIds(TopicHelper.readTopicData(path, false), wrongIds, workVersion);
        AppMethodBeat.o(373);
        return completionWrongIds;
    }

    /**
     * Returns null when resources or wrongIds are null or wrongIds is empty. Otherwise it returns
     * the wrong ids with duplicates removed in first-seen order, and for work versions without
     * subtle split it appends the sub questions of wrong parents.
     */
    private static List<String> completionWrongIds(List<ResourceBean> resources, List<String> wrongIds, int workVersion) {
        AppMethodBeat.i(374);
        if (resources == null || wrongIds == null || wrongIds.size() <= 0) {
            AppMethodBeat.o(374);
            return null;
        }
        // A LinkedHashSet keeps the caller's order and drops repeats, so added sub question ids
        // always come after the original ids.
        LinkedHashSet linkedHashSet = new LinkedHashSet(wrongIds);
        // Without subtle split support, sub questions of a wrong parent question count as wrong too
        if (!WorkVersionUtil.Companion.supportWorkSubtleSplit(workVersion)) {
            for (ResourceBean resourceBean : resources) {
                QuestionPoolContentInfo questionPoolContentInfo = resourceBean.getmQuestionInfo();
                String questionId = questionPoolContentInfo.getQuestionId();
                // The test is against the original wrongIds, not the growing set, so only one
                // level is added. Example: with wrongIds [p1], children c1 (parent p1) and c2
                // (parent p2), and grandchild g1 (parent c1), the result is [p1, c1] and neither
                // c2 nor g1 is added.
                if (wrongIds.contains(questionPoolContentInfo.getParentQuestionId()) && !wrongIds.contains(questionId)) {
                    linkedHashSet.add(questionId);
                }
            }
        }
        ArrayList arrayList = new ArrayList(linkedHashSet);
        AppMethodBeat.o(374);
        return arrayList;
    }

    /**
     * Builds the parameter JSON once and caches it in fileServerParamStr. Later calls return the
     * cached text, even if building it fails partway and leaves a field out.
     */
    public static String getFileServerParam() {
        AppMethodBeat.i(375);
        if (TextUtils.isEmpty(fileServerParamStr)) {
            JSONObject headers = new JSONObject();
            try {
                headers.put("XH-Application", "YOUR_XH_APPLICATION_ID");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject param = new JSONObject();
            try {
                // headList holds the header object serialised to a string, not a nested JSON
                // object, so the result looks like
                // {"headList":"{\"XH-Application\":...}","timeout":10}.
                param.put("headList", headers.toString());
                param.put("timeout", 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Two threads making the first call together both build the text; each writes the same
            // string, so the cache ends up the same either way.
            fileServerParamStr = param.toString();
        }
        String str = fileServerParamStr;
        AppMethodBeat.o(375);
        return str;
    }

    /**
     * Copies the values into a new list in the map's iteration order; a null map gives an empty
     * list, and changing the list does not affect the map.
     */
    public static <K, V> List<V> covertValue(Map<K, V> map) {
        AppMethodBeat.i(376);
        ArrayList arrayList = new ArrayList();
        if (map != null) {
            arrayList.addAll(map.values());
        }
        AppMethodBeat.o(376);
        return arrayList;
    }

    /**
     * Key counterpart of covertValue, with the same null and ordering rules.
     */
    public static <K, V> List<K> covertKey(Map<K, V> map) {
        AppMethodBeat.i(377);
        ArrayList arrayList = new ArrayList();
        if (map != null) {
            arrayList.addAll(map.keySet());
        }
        AppMethodBeat.o(377);
        return arrayList;
    }

    /**
     * Reads the "speed" field from a JSON object text. A missing field gives "", as optString
     * does. Any value starting with "0" is blanked: "0.8" gives "" and "1.2" stays "1.2". Empty
     * input or text that is not a JSON object also gives "".
     */
    public static String getSpeed(String json) {
        AppMethodBeat.i(379);
        if (TextUtils.isEmpty(json)) {
            AppMethodBeat.o(379);
            return "";
        }
        try {
            String optString = new JSONObject(json).optString("speed");
            if (optString.startsWith("0")) {
                optString = "";
            }
            AppMethodBeat.o(379);
            return optString;
        } catch (JSONException unused) {
            AppMethodBeat.o(379);
            return "";
        }
    }

    /**
     * Converts a score on the 100 scale to the work's total. The total comes from the WorkList row
     * whose workId matches. With no id, no row, or a total of 0 or less, 100 is used. The score is
     * cut to three decimals, passed through getNotScoreDouble, converted with that total and cut
     * to one decimal. It is then either rounded to a whole number with Math.round or formatted by
     * NumberUtil.getDoubleValue.
     */
    public static String formatScore(double score, boolean rounded, String workId) {
        AppMethodBeat.i(380);
        WorkList workList = null;
        if (!TextUtils.isEmpty(workId)) {
            workList = DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.WorkId.eq(workId)).unique();
        }
        float formatWorkTotalScore = ScoreUtil.formatWorkTotalScore(workList == null || workList.getTotalScore() <= 0 ? 100.0f : (float) workList.getTotalScore());
        double convertedScore = NumberUtil.get1PointDouble(ScoreUtil.convert100ScoreToTotalScore(ScoreUtil.getNotScoreDouble(NumberUtil.get3PointDouble(score)), formatWorkTotalScore));
        // Math.round rounds halves up, so a converted 85.5 prints as "86".
        String doubleValue = rounded ? String.valueOf(Math.round(convertedScore)) : NumberUtil.getDoubleValue(convertedScore);
        AppMethodBeat.o(380);
        return doubleValue;
    }

    /**
     * Float form of the workId overload. It uses the same total lookup and the 100 fallback, and
     * rounds to one decimal before either branch.
     */
    public static String formatScore(float score, boolean rounded, String workId) {
        AppMethodBeat.i(381);
        WorkList workList = null;
        if (!TextUtils.isEmpty(workId)) {
            workList = DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.WorkId.eq(workId)).unique();
        }
        float formatWorkTotalScore = ScoreUtil.formatWorkTotalScore(workList == null || workList.getTotalScore() <= 0 ? 100.0f : (float) workList.getTotalScore());
        float convertedScore = ScoreUtil.convert100ScoreToTotalScore(ScoreUtil.getNotScoreFloat(NumberUtil.get3PointFloat(score)), formatWorkTotalScore);
        if (rounded) {
            String valueOf = String.valueOf(Math.round(NumberUtil.get1PointFloat(convertedScore)));
            AppMethodBeat.o(381);
            return valueOf;
        }
        String floatValue = NumberUtil.getFloatValue(NumberUtil.get1PointFloat(convertedScore));
        AppMethodBeat.o(381);
        return floatValue;
    }

    /**
     * Takes the total directly, with no database lookup. Unlike the workId overloads, a total of 0
     * or less is passed on as is instead of being replaced by 100.
     */
    public static String formatScore(float score, boolean rounded, int totalScore) {
        AppMethodBeat.i(382);
        float formatWorkTotalScore = ScoreUtil.formatWorkTotalScore((float) totalScore);
        float convertedScore = NumberUtil.get1PointFloat(ScoreUtil.convert100ScoreToTotalScore(ScoreUtil.getNotScoreFloat(NumberUtil.get3PointFloat(score)), formatWorkTotalScore));
        String floatValue = rounded ? String.valueOf(Math.round(convertedScore)) : NumberUtil.getFloatValue(convertedScore);
        AppMethodBeat.o(382);
        return floatValue;
    }

    /**
     * Non-rounded shortcut for the float overload.
     */
    public static String formatOnlyScore(float score) {
        AppMethodBeat.i(383);
        String formatOnlyScore = formatOnlyScore(score, false);
        AppMethodBeat.o(383);
        return formatOnlyScore;
    }

    /**
     * Formats a score with no total conversion: three-decimal cut, getNotScoreFloat, one-decimal
     * cut, then either a rounded whole number or NumberUtil.getFloatValue text.
     */
    public static String formatOnlyScore(float score, boolean rounded) {
        AppMethodBeat.i(386);
        float formattedScore = NumberUtil.get1PointFloat(ScoreUtil.getNotScoreFloat(NumberUtil.get3PointFloat(score)));
        if (rounded) {
            String valueOf = String.valueOf(Math.round(formattedScore));
            AppMethodBeat.o(386);
            return valueOf;
        }
        String floatValue = NumberUtil.getFloatValue(formattedScore);
        AppMethodBeat.o(386);
        return floatValue;
    }

    /**
     * Non-rounded shortcut for the double overload.
     */
    public static String formatOnlyScore(double score) {
        AppMethodBeat.i(387);
        String formatOnlyScore = formatOnlyScore(score, false);
        AppMethodBeat.o(387);
        return formatOnlyScore;
    }

    /**
     * Double counterpart of formatOnlyScore(float, boolean), with the same steps in the same
     * order.
     */
    public static String formatOnlyScore(double score, boolean rounded) {
        AppMethodBeat.i(388);
        double formattedScore = NumberUtil.get1PointDouble(ScoreUtil.getNotScoreDouble(NumberUtil.get3PointDouble(score)));
        if (rounded) {
            String valueOf = String.valueOf(Math.round(formattedScore));
            AppMethodBeat.o(388);
            return valueOf;
        }
        String doubleValue = NumberUtil.getDoubleValue(formattedScore);
        AppMethodBeat.o(388);
        return doubleValue;
    }

    /**
     * Plain formatting with no ScoreUtil step. Rounded gives a whole number, so 92.6 becomes "93".
     * Otherwise DecimalFormat "#0.0" always shows one decimal and a leading zero: 7 becomes "7.0"
     * and 0.5 becomes "0.5". DecimalFormat uses the default locale and half-even rounding, so the
     * decimal mark follows the device locale.
     */
    public static String formatScore(float score, boolean rounded) {
        AppMethodBeat.i(389);
        if (rounded) {
            String valueOf = String.valueOf(Math.round(score));
            AppMethodBeat.o(389);
            return valueOf;
        }
        String format = new DecimalFormat("#0.0").format((double) score);
        AppMethodBeat.o(389);
        return format;
    }

    /**
     * Shows a long toast. A null bean, missing question info or empty question number selects the
     * text without a number. Otherwise the number is put into the has-number format resource.
     */
    public static void showTopicTypeError(ResourceBean resourceBean) {
        String questionNumber;
        AppMethodBeat.i(390);
        if (resourceBean == null || resourceBean.getmQuestionInfo() == null) {
            questionNumber = null;
        } else {
            questionNumber = resourceBean.getmQuestionInfo().getQuestionNumber();
        }
        if (TextUtils.isEmpty(questionNumber)) {
            ToastHelper.showLong(R.string.tip_topic_type_error_no_num);
        } else {
            ToastHelper.showLong(String.format(XhBaseApplication.mContext.getString(R.string.tip_topic_type_error_has_num), questionNumber));
        }
        AppMethodBeat.o(390);
    }

    /**
     * Same choice of text as showTopicTypeError, but returns it instead of showing a toast, so it
     * can be used where no toast is wanted.
     */
    public static String showTopicTypeErrorInfo(ResourceBean resourceBean) {
        String questionNumber;
        AppMethodBeat.i(392);
        if (resourceBean == null || resourceBean.getmQuestionInfo() == null) {
            questionNumber = null;
        } else {
            questionNumber = resourceBean.getmQuestionInfo().getQuestionNumber();
        }
        if (TextUtils.isEmpty(questionNumber)) {
            String string = getString(R.string.tip_topic_type_error_no_num);
            AppMethodBeat.o(392);
            return string;
        }
        String format = String.format(XhBaseApplication.mContext.getString(R.string.tip_topic_type_error_has_num), questionNumber);
        AppMethodBeat.o(392);
        return format;
    }

    /**
     * Text containing "base64" anywhere is handed to DataUtils.saveString and its return value is
     * used. Any other non-empty text is returned unchanged as a path or url, and empty input gives
     * "".
     */
    public static String getPathOrUrlFromStr(String str) {
        AppMethodBeat.i(394);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(394);
            return "";
        } else if (str.contains("base64")) {
            String saveString = DataUtils.saveString(str, null);
            AppMethodBeat.o(394);
            return saveString;
        } else {
            AppMethodBeat.o(394);
            return str;
        }
    }

    /**
     * Looks up the live activity of that class by its class name in ViewTaskManager and asks it
     * whether it is in the foreground. No activity, or one that is not a BaseActivity, gives
     * false. The context is only null-checked and is not used otherwise.
     */
    public static boolean isForeground(Context context, Class<? extends BaseActivity> cls) {
        AppMethodBeat.i(395);
        if (context == null || cls == null) {
            AppMethodBeat.o(395);
            return false;
        }
        Activity activity = ViewTaskManager.Companion.getInstance().getActivity(cls.getName());
        if (activity instanceof BaseActivity) {
            boolean isForegroud = ((BaseActivity) activity).isForegroud();
            AppMethodBeat.o(395);
            return isForegroud;
        }
        AppMethodBeat.o(395);
        return false;
    }

    /**
     * Builds a BaseTipDialog with resource ids for title, body and buttons and shows it
     * immediately, returning the shown dialog. A negativeRes of 0 selects show type 1; any other
     * value selects type 0.
     */
    public static BaseCustomDialog showTipDialog(Context context, int titleRes, int bodyRes, int positiveRes, int positiveColor, int negativeRes, int negativeColor, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(398);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyRes(bodyRes).setTitleNameId(titleRes).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setNegativeTextId(negativeRes).setNegativeButtonTextColor(negativeColor).setDialogCommonListener(dialogCommonListener).setShowType(negativeRes == 0 ? 1 : 0).showDialog();
        AppMethodBeat.o(398);
        return showDialog;
    }

    /**
     * Same as the resource-body form, but the body is a literal string; the same show-type rule
     * applies.
     */
    public static BaseCustomDialog showTipDialog(Context context, int titleRes, String body, int positiveRes, int positiveColor, int negativeRes, int negativeColor, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(400);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyTextString(body).setTitleNameId(titleRes).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setNegativeTextId(negativeRes).setNegativeButtonTextColor(negativeColor).setDialogCommonListener(dialogCommonListener).setShowType(negativeRes == 0 ? 1 : 0).showDialog();
        AppMethodBeat.o(400);
        return showDialog;
    }

    /**
     * Uses the shared ok and cancel resources for the buttons, always show type 0, and the
     * builder's default button colours.
     */
    public static BaseCustomDialog showTipDialog(Context context, int titleRes, int bodyRes, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(401);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyRes(bodyRes).setTitleNameId(titleRes).setPostiveTextId(R.string.ok).setNegativeTextId(R.string.cancel).setDialogCommonListener(dialogCommonListener).setShowType(0).showDialog();
        AppMethodBeat.o(401);
        return showDialog;
    }

    /**
     * Title id 0 leaves the title out. The buttons are the shared ok and cancel texts with show
     * type 0.
     */
    public static BaseCustomDialog showNoTitleDialog(Context context, int bodyRes, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(402);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyRes(bodyRes).setTitleNameId(0).setPostiveTextId(R.string.ok).setNegativeTextId(R.string.cancel).setDialogCommonListener(dialogCommonListener).setShowType(0).showDialog();
        AppMethodBeat.o(402);
        return showDialog;
    }

    /**
     * No title, a custom positive button with its colour, and the cancel text as the negative
     * button, using show type 3.
     */
    public static BaseCustomDialog showNoTitleDialog(Context context, int bodyRes, int positiveRes, int positiveColor, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(404);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyRes(bodyRes).setTitleNameId(0).setPositiveButtonTextColor(positiveColor).setPostiveTextId(positiveRes).setNegativeTextId(R.string.cancel).setDialogCommonListener(dialogCommonListener).setShowType(3).showDialog();
        AppMethodBeat.o(404);
        return showDialog;
    }

    /**
     * Sets only the negative button. The show type still follows the negativeRes rule, so a
     * negativeRes of 0 gives type 1 even though no positive text is set here.
     */
    public static BaseCustomDialog showNegativeTipDialog(Context context, int titleRes, int bodyRes, int negativeRes, int negativeColor, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(406);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyRes(bodyRes).setTitleNameId(titleRes).setNegativeTextId(negativeRes).setNegativeButtonTextColor(negativeColor).setDialogCommonListener(dialogCommonListener).setShowType(negativeRes == 0 ? 1 : 0).showDialog();
        AppMethodBeat.o(406);
        return showDialog;
    }

    /**
     * Always show type 1 with only a positive button, whatever the body text.
     */
    public static BaseCustomDialog showPostiveTipDialog(Context context, int titleRes, String body, int positiveRes, int positiveColor, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(407);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyTextString(body).setTitleNameId(titleRes).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setDialogCommonListener(dialogCommonListener).setShowType(1).showDialog();
        AppMethodBeat.o(407);
        return showDialog;
    }

    /**
     * Like the plain string-body form, but outsideCancel decides whether touching outside closes
     * the dialog.
     */
    public static BaseCustomDialog showPostiveTipDialog(Context context, int titleRes, String body, int positiveRes, int positiveColor, boolean outsideCancel, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(408);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyTextString(body).setTitleNameId(titleRes).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setDialogCommonListener(dialogCommonListener).setShowType(1).setOutsideCancel(outsideCancel).showDialog();
        AppMethodBeat.o(408);
        return showDialog;
    }

    /**
     * Resource-body form of the single positive-button dialog, show type 1.
     */
    public static BaseCustomDialog showPostiveTipDialog(Context context, int titleRes, int bodyRes, int positiveRes, int positiveColor, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(409);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyRes(bodyRes).setTitleNameId(titleRes).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setDialogCommonListener(dialogCommonListener).setShowType(1).showDialog();
        AppMethodBeat.o(409);
        return showDialog;
    }

    /**
     * The body may be a styled CharSequence. richText is handed to the builder to choose its rich
     * text style, and the dialog uses show type 1.
     */
    public static BaseCustomDialog showPostiveTipDialog(Context context, int titleRes, CharSequence body, int positiveRes, int positiveColor, boolean richText, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(410);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyTextString(body).setRichTextStyle(richText).setTitleNameId(titleRes).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setDialogCommonListener(dialogCommonListener).setShowType(1).showDialog();
        AppMethodBeat.o(410);
        return showDialog;
    }

    /**
     * No title id is set. Both buttons are set explicitly and show type 3 is fixed, so a
     * negativeRes of 0 does not switch the type here.
     */
    public static BaseCustomDialog showNoTitleTipDialog(Context context, int bodyRes, int positiveRes, int positiveColor, int negativeRes, int negativeColor, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(411);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyRes(bodyRes).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setNegativeTextId(negativeRes).setNegativeButtonTextColor(negativeColor).setDialogCommonListener(dialogCommonListener).setShowType(3).showDialog();
        AppMethodBeat.o(411);
        return showDialog;
    }

    /**
     * Adds a check button with its text and initial checked state before the usual body and
     * buttons; the show type follows the negativeRes rule.
     */
    public static BaseCustomDialog showTipWithCheckDialog(Context context, int titleRes, int bodyRes, int positiveRes, int positiveColor, int negativeRes, int negativeColor, int checkButtonRes, boolean checked, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(412);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setCheck(checked).setCheckButtonRes(checkButtonRes).setMainBodyRes(bodyRes).setTitleNameId(titleRes).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setNegativeTextId(negativeRes).setNegativeButtonTextColor(negativeColor).setDialogCommonListener(dialogCommonListener).setShowType(negativeRes == 0 ? 1 : 0).showDialog();
        AppMethodBeat.o(412);
        return showDialog;
    }

    /**
     * Adds an explanation text and its gravity to the usual title, body and two buttons; the show
     * type follows the negativeRes rule.
     */
    public static BaseCustomDialog showTipWithExplainDialog(Context context, int titleRes, int bodyRes, int positiveRes, int positiveColor, int negativeRes, int negativeColor, int explainRes, int explainGravity, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(414);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setExplainRes(explainRes).setExplainTextGravity(explainGravity).setMainBodyRes(bodyRes).setTitleNameId(titleRes).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setNegativeTextId(negativeRes).setNegativeButtonTextColor(negativeColor).setDialogCommonListener(dialogCommonListener).setShowType(negativeRes == 0 ? 1 : 0).showDialog();
        AppMethodBeat.o(414);
        return showDialog;
    }

    /**
     * Combines a check button and an explanation text with the usual title, body and buttons; the
     * check state is left at the builder's default.
     */
    public static BaseCustomDialog showTipDialog(Context context, int titleRes, int bodyRes, int checkButtonRes, int positiveRes, int positiveColor, int negativeRes, int negativeColor, int explainRes, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(417);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setCheckButtonRes(checkButtonRes).setExplainRes(explainRes).setMainBodyRes(bodyRes).setTitleNameId(titleRes).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setNegativeTextId(negativeRes).setNegativeButtonTextColor(negativeColor).setDialogCommonListener(dialogCommonListener).setShowType(negativeRes == 0 ? 1 : 0).showDialog();
        AppMethodBeat.o(417);
        return showDialog;
    }

    /**
     * Same as the previous overload plus the modifyColor flag passed to the builder.
     */
    public static BaseCustomDialog showTipDialog(Context context, int titleRes, int bodyRes, int checkButtonRes, int positiveRes, int positiveColor, int negativeRes, int negativeColor, int explainRes, boolean modifyColor, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(418);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setCheckButtonRes(checkButtonRes).setModifyCorlor(modifyColor).setExplainRes(explainRes).setMainBodyRes(bodyRes).setTitleNameId(titleRes).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setNegativeTextId(negativeRes).setNegativeButtonTextColor(negativeColor).setDialogCommonListener(dialogCommonListener).setShowType(negativeRes == 0 ? 1 : 0).showDialog();
        AppMethodBeat.o(418);
        return showDialog;
    }

    /**
     * Three buttons, positive, negative and centre, each with its own colour, always show type 2.
     */
    public static BaseCustomDialog showTipThreeBtnDialog(Context context, int titleRes, int bodyRes, int positiveRes, int positiveColor, int negativeRes, int negativeColor, int centerRes, int centerColor, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(420);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyRes(bodyRes).setTitleNameId(titleRes).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setNegativeTextId(negativeRes).setNegativeButtonTextColor(negativeColor).setCenterTextId(centerRes).setCenterButtonTextColor(centerColor).setDialogCommonListener(dialogCommonListener).setShowType(2).showDialog();
        AppMethodBeat.o(420);
        return showDialog;
    }

    /**
     * Passes 0 for both positive and negative colours, and only the centre button gets an explicit
     * colour.
     */
    public static BaseCustomDialog showTipThreeBtnDialog(Context context, int titleRes, int bodyRes, int positiveRes, int negativeRes, int centerRes, int centerColor, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(423);
        BaseCustomDialog showTipThreeBtnDialog = showTipThreeBtnDialog(context, titleRes, bodyRes, positiveRes, 0, negativeRes, 0, centerRes, centerColor, dialogCommonListener);
        AppMethodBeat.o(423);
        return showTipThreeBtnDialog;
    }

    /**
     * Single positive button, show type 1, with an explanation text and the rule-title option
     * turned on.
     */
    public static BaseCustomDialog showRuleTitleDialog(Context context, int titleRes, int bodyRes, int explainRes, int positiveRes, int positiveColor, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(424);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyRes(bodyRes).setExplainRes(explainRes).setTitleNameId(titleRes).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setShowRuleTitle(true).setDialogCommonListener(dialogCommonListener).setShowType(1).showDialog();
        AppMethodBeat.o(424);
        return showDialog;
    }

    /**
     * Title and body are literal strings. outsideCancel controls closing on an outside touch, and
     * the show type follows the negativeRes rule.
     */
    public static BaseCustomDialog showTipDialog(Context context, String title, String body, int positiveRes, int positiveColor, int negativeRes, int negativeColor, boolean outsideCancel, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(425);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyTextString(body).setTitleNameText(title).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setNegativeTextId(negativeRes).setNegativeButtonTextColor(negativeColor).setOutsideCancel(outsideCancel).setDialogCommonListener(dialogCommonListener).setShowType(negativeRes == 0 ? 1 : 0).showDialog();
        AppMethodBeat.o(425);
        return showDialog;
    }

    /**
     * No title, one positive button with the bottom-rounded pressed background, and show type 5.
     */
    public static BaseCustomDialog showNoTitlePostiveTipDialog(Context context, String body, int positiveRes, int positiveColor, boolean outsideCancel, BaseCustomDialog.DialogCommonListener dialogCommonListener) {
        AppMethodBeat.i(427);
        BaseCustomDialog showDialog = BaseTipDialog.newInstance(context).setMainBodyTextString(body).setPostiveTextId(positiveRes).setPositiveButtonTextColor(positiveColor).setConfirmTextBackground(R.drawable.bottom_all_radius_press_back).setDialogCommonListener(dialogCommonListener).setOutsideCancel(outsideCancel).setShowType(5).showDialog();
        AppMethodBeat.o(427);
        return showDialog;
    }

    /**
     * Null or empty input gives false without asking the package manager. An unknown package
     * throws NameNotFoundException, whose trace is printed before false is returned.
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        AppMethodBeat.i(428);
        if (context == null || packageName == null || packageName.isEmpty()) {
            AppMethodBeat.o(428);
            return false;
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        boolean installed = packageInfo != null;
        AppMethodBeat.o(428);
        return installed;
    }

    /**
     * Colours every keyword match in the text with the green_light colour. Matches are found left
     * to right and do not overlap, because each search restarts after the previous match. In
     * "aaaa" with "aa" both index 0 and 2 are coloured, but in "aaa" only index 0 is. An empty
     * keyword returns the text as a plain SpannableString.
     */
    public static SpannableString highLightKeyWord(String text, String keyword) {
        AppMethodBeat.i(429);
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword)) {
            SpannableString valueOf = SpannableString.valueOf(text);
            AppMethodBeat.o(429);
            return valueOf;
        }
        int length = text.length();
        // marks the start index of every keyword occurrence
        int[] matchStarts = new int[length];
        int index = 0;
        int searchFrom = 0;
        while (true) {
            int indexOf = text.indexOf(keyword, searchFrom);
            if (indexOf < 0) {
                break;
            }
            matchStarts[indexOf] = 1;
            searchFrom = indexOf + keyword.length();
        }
        SpannableString spannableString = new SpannableString(text);
        while (index < length) {
            if (matchStarts[index] > 0) {
                // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at the start of a
                // match takes the colour but text inserted at its end does not.
                spannableString.setSpan(new ForegroundColorSpan(XhStuApplication.getXhApplication().getResources().getColor(R.color.green_light)), index, keyword.length() + index, 17);
            }
            index++;
        }
        AppMethodBeat.o(429);
        return spannableString;
    }

    /**
     * Same matching as the two-argument form, but with a caller-given colour resource. The colour
     * is resolved once through ContextCompat before the spans are set rather than once per match.
     */
    public static SpannableString highLightKeyWord(String text, String keyword, int colorRes) {
        AppMethodBeat.i(430);
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword)) {
            SpannableString valueOf = SpannableString.valueOf(text);
            AppMethodBeat.o(430);
            return valueOf;
        }
        int length = text.length();
        // marks the start index of every keyword occurrence
        int[] matchStarts = new int[length];
        int index = 0;
        int searchFrom = 0;
        while (true) {
            int indexOf = text.indexOf(keyword, searchFrom);
            if (indexOf < 0) {
                break;
            }
            matchStarts[indexOf] = 1;
            searchFrom = indexOf + keyword.length();
        }
        int color = ContextCompat.getColor(XhStuApplication.getXhApplication(), colorRes);
        SpannableString spannableString = new SpannableString(text);
        while (index < length) {
            if (matchStarts[index] > 0) {
                spannableString.setSpan(new ForegroundColorSpan(color), index, keyword.length() + index, 17);
            }
            index++;
        }
        AppMethodBeat.o(430);
        return spannableString;
    }

    /**
     * Shape 0 is GradientDrawable.RECTANGLE; the radius is in pixels and applied to all four
     * corners, and the colour resource is resolved through the application's resources.
     */
    public static GradientDrawable generateDrawable(int colorRes, int radius) {
        AppMethodBeat.i(431);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius((float) radius);
        gradientDrawable.setColor(XhStuApplication.getXhApplication().getResources().getColor(colorRes));
        AppMethodBeat.o(431);
        return gradientDrawable;
    }

    /**
     * StateListDrawable uses the first state set that matches, so selected and pressed come first
     * and the empty state set is the last-resort normal drawable. Adding the empty set first would
     * make it match every state.
     */
    public static StateListDrawable generateDrawableStateList(int normalColorRes, int selectedColorRes, float radius) {
        AppMethodBeat.i(432);
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable normalDrawable = new GradientDrawable();
        GradientDrawable selectedDrawable = new GradientDrawable();
        normalDrawable.setShape(0);
        normalDrawable.setCornerRadius(radius);
        normalDrawable.setColor(XhStuApplication.getXhApplication().getResources().getColor(normalColorRes));
        selectedDrawable.setShape(0);
        selectedDrawable.setCornerRadius(radius);
        selectedDrawable.setColor(XhStuApplication.getXhApplication().getResources().getColor(selectedColorRes));
        // One selected drawable object is shared by the selected and pressed entries, so both
        // states look identical.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        stateListDrawable.addState(new int[0], normalDrawable);
        AppMethodBeat.o(432);
        return stateListDrawable;
    }

    /**
     * Colours are taken as values, not resource ids. The order follows generateDrawableStateList:
     * selected, then pressed, then the empty set for every other state. The colours array must
     * stay in the same order as the states.
     */
    public static ColorStateList generateColorStateList(int normalColor, int selectedColor) {
        AppMethodBeat.i(433);
        int[][] states = {new int[]{android.R.attr.state_selected}, new int[]{android.R.attr.state_pressed}, new int[0]};
        int[] colors = {selectedColor, selectedColor, normalColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        AppMethodBeat.o(433);
        return colorStateList;
    }

    /**
     * Reads the file as text and joins its lines with no separators, so line breaks are lost:
     * "a\nb" gives "ab". A missing file gives "". A read error keeps whatever was read so far.
     * Errors are printed, not thrown.
     */
    public static String getHandPathFromLocalFile(String path) {
        AppMethodBeat.i(435);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            FileInputStream fileInputStream = new FileInputStream(path);
            // InputStreamReader without a charset decodes with the platform default charset.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            String readLine = bufferedReader.readLine();
            while (readLine != null) {
                stringBuffer.append(readLine);
                readLine = bufferedReader.readLine();
            }
            bufferedReader.close();
            fileInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String content = stringBuffer.toString();
        AppMethodBeat.o(435);
        return content;
    }

    /**
     * Looks up the local path stored for the key in the download database and reads that file the
     * same way as getHandPathFromLocalFile, lines joined without separators. An empty key, no
     * record or an empty path gives "".
     */
    public static String getHandPathOfFile(String fileKey) {
        AppMethodBeat.i(436);
        if (TextUtils.isEmpty(fileKey)) {
            AppMethodBeat.o(436);
            return "";
        }
        DownloadFileBean readData = DownloadFileDaoImpl.readData(fileKey);
        StringBuffer stringBuffer = new StringBuffer();
        if (!(readData == null || TextUtils.isEmpty(readData.getPath()))) {
            try {
                FileInputStream fileInputStream = new FileInputStream(readData.getPath());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                String readLine = bufferedReader.readLine();
                while (readLine != null) {
                    stringBuffer.append(readLine);
                    readLine = bufferedReader.readLine();
                }
                bufferedReader.close();
                fileInputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String content = stringBuffer.toString();
        AppMethodBeat.o(436);
        return content;
    }

    /**
     * Only types 1, 2, 4 and 10 return true; every other type, including 0 and negatives, returns
     * false.
     */
    public static boolean isAutoCheck(int type) {
        if (type == 1 || type == 2 || type == 4 || type == 10) {
            return true;
        }
        return false;
    }

    /**
     * Hour, minute and second groups of the text CalTimeUtil.formatTime gives.
     */
    public static kotlin.text.Regex getTimeModuleRegex() {
        // Hours are one or more digits, while minutes and seconds are exactly two digits each;
        // nothing limits their ranges. The pattern is not anchored, so a search also finds it
        // inside longer text. "1:05:09" gives groups "1", "05" and "09", and "123:45:67" also
        // matches.
        return new kotlin.text.Regex("(\\d+):(\\d{2}):(\\d{2})");
    }
}

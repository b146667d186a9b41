/*
 * Shows a popup comparing one student's result on a piece of work with the class and work
 * averages, along with class, total and school ranks. The constructor sets the width and animation
 * and fills the views from the trend bean. showWithRankInfo saves where the popup should appear.
 * When both a student id and a work id exist, it fetches rank data, writes it into that same bean,
 * then refills the views and shows the popup on the main thread; otherwise it refills and shows at
 * once. Tapping any rank area opens a dialog that explains the ranks.
 */
package com.xh.acldlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.acldlib.R;
import com.xh.acldlib.base.BasePopupWindow;
import com.xh.acldlib.bean.StudentDataStatisticWorkBean;
import com.xh.acldlib.bean.StudyReportRankBean;
import com.xh.xhcore.common.util.DensityUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;
import com.pribelio.http.HttpRequestMethod;
import com.pribelio.http.impl.HttpApiRequestImpl;
import com.pribelio.http.impl.HttpCallbackImpl;

public class StudentChartWidgetPop extends BasePopupWindow {
    private String studentName;
    private StudentDataStatisticWorkBean.TrendBean bean;
    /**
     * A value of 0 selects standard scores and hides the percentile label; any other value selects
     * raw scores.
     */
    private int type;

    private TextView tvWorkName;
    private TextView tvStudentName;
    private TextView tvStudentScore;
    private TextView tvStudentCostime;
    private TextView tvClassName;
    private TextView tvClassScore;
    private TextView tvClassCostime;
    private TextView tvPercentile;
    private TextView tvScoreTitle;
    private TextView tvStudentScoreGrade;
    private TextView tvWorkName2;
    private TextView tvWorkScore;
    private TextView tvWorkCostime;

    private LinearLayout llClassRank;
    private LinearLayout llSchoolRank;
    private TextView tvClassRankName;
    private TextView tvClassRank;
    private TextView tvClassTotalRank;
    private TextView tvSchoolRankName;
    private TextView tvSchoolRank;
    private TextView tvSchoolRankTime;
    private ImageView ivRedo;
    private LinearLayout llClassInfo;

    /**
     * If this is null or empty, showWithRankInfo skips the rank request; setStudentId can change
     * it before a later call.
     */
    private String studentId;

    public StudentChartWidgetPop(Context context, String studentName, String studentId,
                                 StudentDataStatisticWorkBean.TrendBean bean, int type) {
        super(context);
        this.studentName = studentName;
        this.studentId = studentId;
        this.bean = bean;
        this.type = type;

        // The dp_340 dimension resource is read in pixels and truncated to int for the popup
        // width.
        this.setWidth((int) context.getResources().getDimension(R.dimen.dp_340));
        this.setAnimationStyle(R.style.ChartPopupAnimationDown);

        // initData writes into view fields assigned in initPopupView, so they must already be set
        // by the time the constructor reaches this line; the ranks shown now are whatever the bean
        // arrived with.
        initData();
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    /**
     * These hold the location saved by showWithRankInfo for the asynchronous path. A non-null
     * parent means a show is still pending, and showPopIfReady clears it after showing.
     */
    private View pendingParentView;
    private int pendingGravity = 0;
    private int pendingX = 0;
    private int pendingY = 0;

    public void showWithRankInfo(View parent, int gravity, int x, int y) {
        pendingParentView = parent;
        pendingGravity = gravity;
        pendingX = x;
        pendingY = y;
        // Both ids are needed as request parameters. For example, an empty workId skips the
        // network and shows the popup immediately with the bean's current ranks.
        if (!TextUtils.isEmpty(studentId) && bean != null && !TextUtils.isEmpty(bean.getWorkId())) {
            fetchRankInfo();
        } else {
            initData();
            showAtLocation(parent, gravity, x, y);
        }
    }

    private void fetchRankInfo() {
        // Requests the study report detail for this paper and student; the server type, path and
        // mode values are sent exactly as written.
        HttpApiRequestImpl httpRequest = new HttpApiRequestImpl();
        httpRequest.setServerType("SA103001");
        httpRequest.setRequestMethod(HttpRequestMethod.GET);
        httpRequest.setApiPath("/api/v1/pub/xueqing/studyReportDetail");

        httpRequest.addParams("mode", "2");
        httpRequest.addParams("paperId", bean.getWorkId());
        httpRequest.addParams("studentId", studentId);

        httpRequest.call(new HttpCallbackImpl<StudyReportRankBean>() {

            @Override
            public void onSuccess(StudyReportRankBean data) {
                try {
                    // Only the three rank values are copied into the shared bean, which initData
                    // reads afterwards. A null body or rankInfo leaves the earlier ranks in place,
                    // and any exception here is printed and swallowed so the popup still shows.
                    if (data != null && data.getRankInfo() != null) {
                        StudyReportRankBean.RankInfoBean rankInfo = data.getRankInfo();
                        bean.setClassRank(rankInfo.getRankInClass());
                        bean.setSchoolRank(rankInfo.getRankInSchool());
                        bean.setTotalRank(rankInfo.getRankInTotal());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Refilling and showing are posted to the main looper so the views are touched on
                // the UI thread, whichever thread delivers the callback.
                new Handler(Looper.getMainLooper()).post(() -> {
                    initData();
                    showPopIfReady();
                });
            }

            @Override
            public void onFailure(int code, String errorMsg, String errorDetail) {
                // On failure the popup is still refilled and shown, using whatever ranks the bean
                // already holds.
                new Handler(Looper.getMainLooper()).post(() -> {
                    initData();
                    showPopIfReady();
                });
            }
        });
    }

    private void showPopIfReady() {
        // Clearing the parent after showing means a second posted call finds nothing pending and
        // does not show again.
        if (pendingParentView != null) {
            showAtLocation(pendingParentView, pendingGravity, pendingX, pendingY);
            pendingParentView = null;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pop_data_student_chartwidget;
    }

    @Override
    public void initPopupView(View popupView) {
        tvWorkName = popupView.findViewById(R.id.workName);
        tvStudentName = popupView.findViewById(R.id.tv_student_name);
        tvStudentScore = popupView.findViewById(R.id.tv_student_score);
        tvStudentCostime = popupView.findViewById(R.id.tv_student_costime);
        tvClassName = popupView.findViewById(R.id.tv_class_name);
        tvClassScore = popupView.findViewById(R.id.tv_class_score);
        tvClassCostime = popupView.findViewById(R.id.tv_class_costime);
        tvPercentile = popupView.findViewById(R.id.tv_percentile);
        ivRedo = popupView.findViewById(R.id.iv_redo);
        tvScoreTitle = popupView.findViewById(R.id.tvScoreTitle);
        llClassInfo = popupView.findViewById(R.id.llClassInfo);
        tvStudentScoreGrade = popupView.findViewById(R.id.tvStudentScoreGrade);
        tvWorkName2 = popupView.findViewById(R.id.tv_work_name);
        tvWorkScore = popupView.findViewById(R.id.tv_work_score);
        tvWorkCostime = popupView.findViewById(R.id.tv_work_costime);

        llClassRank = popupView.findViewById(R.id.llClassRank);
        llSchoolRank = popupView.findViewById(R.id.llSchoolRank);
        tvClassRankName = popupView.findViewById(R.id.tv_class_rank_name);
        tvClassRank = popupView.findViewById(R.id.tv_class_rank);
        tvClassTotalRank = popupView.findViewById(R.id.tv_class_total_rank);
        tvSchoolRankName = popupView.findViewById(R.id.tv_school_rank_name);
        tvSchoolRank = popupView.findViewById(R.id.tv_school_rank);
        tvSchoolRankTime = popupView.findViewById(R.id.tv_school_rank_time);

        // Numeric labels use the DIN medium face, and the grade text uses the sans medium face.
        Typeface typefaceMedium = FontProvider.getTypeface(FontType.DIN_MEDIUM);
        Typeface typefaceSansMedium = FontProvider.getTypeface(FontType.SANS_MEDIUM);
        tvStudentScore.setTypeface(typefaceMedium);
        tvStudentCostime.setTypeface(typefaceMedium);
        tvClassScore.setTypeface(typefaceMedium);
        tvClassCostime.setTypeface(typefaceMedium);
        tvWorkScore.setTypeface(typefaceMedium);
        tvWorkCostime.setTypeface(typefaceMedium);
        tvStudentScoreGrade.setTypeface(typefaceSansMedium);
        tvClassRank.setTypeface(typefaceMedium);
        tvSchoolRank.setTypeface(typefaceMedium);

        // All three rank areas share one listener, which opens the explanation dialog with the
        // popup view's context.
        View.OnClickListener rankClickListener = v -> showRankDefinitionDialog(popupView.getContext());
        llClassRank.setOnClickListener(rankClickListener);
        llSchoolRank.setOnClickListener(rankClickListener);
        tvClassTotalRank.setOnClickListener(rankClickListener);
    }

    /**
     * With a null bean nothing is written, so the views keep whatever the layout defines.
     */
    private void initData() {
        if (bean != null) {
            tvWorkName.setText(bean.getWorkName());
            tvStudentName.setText(studentName);
            // A type of 0 picks standard scores here and in the class and work average rows below.
            tvStudentScore.setText(String.valueOf(type == 0 ?
                    bean.getStandardScore() : bean.getScore()));
            // The student and class cost times are cast to long before formatting as minutes and
            // seconds.
            tvStudentCostime.setText(secToMinuteOrSecond((long) bean.getCostTime()));
            tvClassName.setText("班级平均");
            tvClassScore.setText(String.valueOf(type == 0 ?
                    bean.getAvgStandardScore() : bean.getAvgScore()));
            tvClassCostime.setText(secToMinuteOrSecond((long) bean.getAvgCostTime()));
            ivRedo.setVisibility(bean.isRedo() ? View.VISIBLE : View.GONE);
            tvWorkName2.setText("作业平均");

            tvWorkScore.setText(String.valueOf(type == 0 ?
                    bean.getWorkAvgStandardScore() : bean.getWorkAvgScore()));
            // The work average cost time is an object converted through longValue, so a null value
            // here would throw.
            tvWorkCostime.setText(secToMinuteOrSecond(bean.getWorkAvgCostTime().longValue()));

            int classRank = bean.getClassRank();
            llClassRank.setVisibility(View.VISIBLE);
            // Ranks of zero or below count as absent and show as a dash; for example, 3 shows "3"
            // and 0 shows "-".
            if (classRank > 0) {
                tvClassRank.setText(String.valueOf(classRank));
            } else {
                tvClassRank.setText("-");
            }

            int totalRank = bean.getTotalRank();
            // Only the positive branch sets this label visible. Otherwise its visibility is left
            // as it was and only the text changes to the dash form. For example, a total of 40
            // shows 总40.
            if (totalRank > 0) {
                tvClassTotalRank.setVisibility(View.VISIBLE);
                tvClassTotalRank.setText(String.format("总%d", totalRank));
            } else {
                tvClassTotalRank.setText("总-");
            }

            int schoolRank = bean.getSchoolRank();
            llSchoolRank.setVisibility(View.VISIBLE);
            if (schoolRank > 0) {
                tvSchoolRank.setText(String.valueOf(schoolRank));
            } else {
                tvSchoolRank.setText("-");
            }

            // Grade mode hides the class block, numeric score and percentile and shows the level
            // text. Number mode restores them, showing the percentile only when type is not 0.
            // Both branches set every view they toggle, so refilling after the rank request leaves
            // no stale visibility.
            boolean showScoreGrade = bean.showScoreGrade();
            if (showScoreGrade) {
                llClassInfo.setVisibility(View.GONE);
                tvStudentScore.setVisibility(View.GONE);
                tvStudentScoreGrade.setVisibility(View.VISIBLE);
                tvPercentile.setVisibility(View.GONE);
                tvScoreTitle.setText("等级");
                tvStudentScoreGrade.setText(bean.getLevel());
            } else {
                llClassInfo.setVisibility(View.VISIBLE);
                tvStudentScore.setVisibility(View.VISIBLE);
                tvStudentScoreGrade.setVisibility(View.GONE);
                tvPercentile.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
                tvScoreTitle.setText("成绩");
            }
        }
    }

    private void showRankDefinitionDialog(Context context) {
        // A new dialog with the dialog style is built on each tap; touching outside it cancels it.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rank_definition, null);
        dialog.setContentView(view);
        
        // 设置对话框大小为480dp
        view.post(() -> {
            // This runs later from the view's posted queue, after show() below, so the 480dp
            // width, converted to pixels by DensityUtil, applies to the shown window while the
            // height wraps the content.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(DensityUtil.dp2px(context, 480f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        
        // 设置知道了按钮点击事件
        TextView tvGotIt = view.findViewById(R.id.tvGotIt);
        // The button only dismisses the dialog; no other action is taken.
        tvGotIt.setOnClickListener(v -> dialog.dismiss());
        
        dialog.show();
    }

    // Formats seconds as minutes:seconds, padding single digits with a leading zero.
    private static String secToMinuteOrSecond(long time) {
        // Minutes are not wrapped into hours, and padding adds a single zero only to one-digit
        // parts. For example, 125 gives "02:05" and 3725 gives "62:05".
        String strMinute = String.valueOf(time / 60);
        String strSecond = String.valueOf(time % 60);
        if (strMinute.length() == 1) {
            strMinute = "0" + strMinute;
        }
        if (strSecond.length() == 1) {
            strSecond = "0" + strSecond;
        }
        return strMinute + ":" + strSecond;
    }
}

/*
 * Shows a knowledge radar chart for a chosen school and grade and routes the user onward from it.
 * The presenter is built from the launching intent, and initView sizes the chart and asks the
 * presenter for the school-grade relation. showSchoolGrade builds the selection dialog once, and
 * showschoolGradeStr labels the version button. Picking an entry in the dialog reloads the chart
 * and persists the choice, and showKnowledgeData copies the beans into radarBeans and draws them.
 * Tapping a vertex requests that point's detail and the practise button requests weak-point data,
 * while the three to... callbacks open the matching screen by work id.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.acldlib.utils.DensityHelper;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.ChangesBean;
import com.xh.acldstu.bean.SelectItemBean;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.deeplearning.presenter.impl.KnowledgeChartPresenterImpl;
import com.xh.acldstu.module.deeplearning.ui.IKnowledgeChartView;
import com.xh.acldstu.module.deeplearning.widget.RadarBean;
import com.xh.acldstu.module.deeplearning.widget.radarview.RadarData;
import com.xh.acldstu.module.deeplearning.widget.radarview.RadarView;
import com.xh.acldstu.widget.dialogs.SelectGradeDialog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.xhcore.common.util.XHScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 描述：知识图谱
 */
public class KnowledgeChartActivity extends BaseActivity<IKnowledgeChartView, KnowledgeChartPresenterImpl> implements IKnowledgeChartView, SelectGradeDialog.OnSelectGradeListener {

    /**
     * These are the preference keys under which onSelectGradeListener saves the last selection.
     */
    public static final String CURRENT_GRADE_ID = "current_grade_id";
    public static final String CURRENT_TEXTVERSION_ID = "current_version_id";
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.llRadar)
    LinearLayout llRadar;
    @Bind(R.id.radar_view)
    RadarView rvRadarView;
    @Bind(R.id.practise)
    Button practise;
    @Bind(R.id.book_version)
    TextView tvBookVersion;
    @Bind(R.id.look_detail)
    TextView tvLookDetail;
    /**
     * Kept in the same order as the data handed to the radar view, because a vertex click's
     * position is used as an index into this list.
     */
    private List<RadarBean> radarBeans = new ArrayList<>();
    public static final String ROOT_POINT_STR = "root_point_str";

    private SelectGradeDialog selectGradeDialog;
    public static final String SP_POINT_IDS = "sp_point_ids";
    public static final String DETAIL_DATA = "detail_data";
    public static final String INTENT_SUBJECT = "intentSubject";

    /**
     * Empty override, so this screen skips whatever the base activity does for the status bar.
     */
    @Override
    protected void statusBar() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_knowledge_chart;
    }

    @Override
    public KnowledgeChartPresenterImpl initPresenter() {
        return new KnowledgeChartPresenterImpl(this, getIntent());
    }

    /**
     * Sets the chart height to 70% of the screen height, truncated to an int; on a 1920-pixel
     * screen that gives 1344 pixels.
     */
    @Override
    public void initView() {
        super.initView();
        ((LinearLayout.LayoutParams) rvRadarView.getLayoutParams()).height = (int) (XHScreenUtil.getScreenHeight() * 0.7f);
        presenter.getSchoolGradeRela();


        rvRadarView.setOnVerTextClickListener(new RadarView.OnVerTextClickListener() {
            @Override
            public void onClick(int position) {
                // position comes from the radar view and is only valid while radarBeans matches
                // what was last drawn.
                presenter.getDetailData(radarBeans.get(position).getId());
            }
        });
    }

    @OnClick({R.id.back, R.id.practise, R.id.book_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.book_version:
                showSelectGradDialog();
                break;
            case R.id.practise:
                presenter.getWeakData();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void showSelectGradDialog() {
        // Taps that come before a non-empty grade map has arrived are ignored, since the dialog
        // does not exist yet.
        if (selectGradeDialog == null) return;
        selectGradeDialog.show();
    }

    @Override
    public void showKnowledgeData(List<RadarBean> radarBeans) {
        // Copies the beans into the field instead of keeping the caller's list, so later changes
        // to that list do not shift vertex indexes.
        this.radarBeans.clear();
        this.radarBeans.addAll(radarBeans);
        initRadarView(radarBeans);
    }

    private void initRadarView(List<RadarBean> radarBeans) {
        rvRadarView.clearRadarData();

        List<Float> datas = new ArrayList<>();
        List<String> vertexTexts = new ArrayList<>();
        List<Integer> layerColors = new ArrayList<>();
        for (int i = 0; i < radarBeans.size(); i++) {
            RadarBean radarBean = radarBeans.get(i);
            radarBean.setPercentage(radarBean.getPercentage());
            // Each vertex label is the title, a line break, then the percentage with a percent
            // sign; for example, a bean titled Algebra with 0.5 gives "Algebra", newline, "0.5%".
            vertexTexts.add(String.format(Locale.CHINA, "%s\n%s%%", radarBean.getTitle(), String.valueOf(radarBean.getPercentage())));
            // Layer colors alternate by index parity: even indexes get the first shade and odd
            // ones the second.
            layerColors.add(Color.parseColor(i % 2 == 0 ? "#ff42434a" : "#ff484a51"));
            datas.add(radarBean.getPercentage());
        }
        rvRadarView.setLayerColor(layerColors);
        rvRadarView.setVertexText(vertexTexts);
        rvRadarView.setRotationEnable(false);
        rvRadarView.setWebMode(1);
        rvRadarView.setVertexLineColor(getResources().getColor(R.color.color_45b788));
        rvRadarView.setLayerLineColor(Color.parseColor("#45b788"));
        rvRadarView.setVertexTextColor(Color.WHITE);
        // There is one layer per vertex, so the ring count grows with the number of knowledge
        // points.
        rvRadarView.setLayer(vertexTexts.size());
        rvRadarView.setAnimeEnabled(false);
        rvRadarView.setMaxValue(1f);
        rvRadarView.setVertexTextSize(getResources().getDimensionPixelSize(R.dimen.dp_18));
        rvRadarView.setVertexTextOffset(getResources().getDimensionPixelSize(R.dimen.qt_dp_50));
        rvRadarView.setLayerLineWidth(1f);
        rvRadarView.setVertexLineWidth(0.5f);
        rvRadarView.setEmptyHint("没有相关知识图谱");
        rvRadarView.addData(new RadarData(datas, getResources().getColor(R.color.color_45b788)));
    }

    @Override
    public void showDetailData(ArrayList<ChangesBean> changes, String pointStr) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(DETAIL_DATA, changes);
        mBundle.putSerializable(ROOT_POINT_STR, pointStr);
        // The detail screen receives the change list, the root point string and the presenter's
        // subject under this class's keys.
        mBundle.putInt(INTENT_SUBJECT, presenter.getSubject());
        RouteManager.to(this, KnowledgeDetailActivity.class, mBundle);
    }

    @Override
    public void showSchoolGrade(Map<SelectItemBean, List<SelectItemBean>> grades) {
        initDialog(grades);
    }

    @Override
    public void showschoolGradeStr(String schoolStr, String gradeStr) {
        tvBookVersion.setText(String.format("%s.%s", schoolStr, gradeStr));
    }

    private void initDialog(Map<SelectItemBean, List<SelectItemBean>> grades) {
        // A null or empty map leaves the dialog unbuilt. Once it is built, later grade maps are
        // ignored because the dialog is created only once.
        if (grades == null || grades.size() <= 0) return;
        if (selectGradeDialog == null) {
            selectGradeDialog = new SelectGradeDialog(this, grades, presenter.getSubject());
            selectGradeDialog.setOnSelectGradeListener(this);
        }
    }

    @Override
    public void toDoDeepWork(String workId) {
        RouteManager.toDoDeepWorkAct(this, workId);
    }

    @Override
    public void toSubmitDeepWork(String workId) {
        RouteManager.toSubmitDeepWorkAct(this, workId);
    }

    @Override
    public void toProofreadDeepWork(String workId) {
        RouteManager.toProofreadDeepWork(this, workId);
    }

    @Override
    public void onSelectGradeListener(int schoolId, int gradeId, String schoolStr, String gradeStr) {
        // The label uses the same school.grade format as showschoolGradeStr.
        tvBookVersion.setText(String.format("%s.%s", schoolStr, gradeStr));
        presenter.getKnowledgeData(schoolId, gradeId);
        // schoolId is stored under CURRENT_GRADE_ID and gradeId under CURRENT_TEXTVERSION_ID.
        XHSPUtil.put(CURRENT_GRADE_ID, schoolId);
        XHSPUtil.put(CURRENT_TEXTVERSION_ID, gradeId);
    }

    @Override
    public void showTip(String msg) {
        ToastHelper.showLong(msg);
    }
}

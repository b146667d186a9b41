/*
 * Shows the result of a practice round: right and wrong counts, remaining wrong exercises and a
 * list of weak knowledge points. initView sets up the list and then asks the presenter for data.
 * The results come back through showSourceData and showWeakPoints. The subject decides what the
 * list holds. Mathematics and science use BrushFeedbackBean node ids, while other subjects use
 * BrushTopicTagBean tag codes, and only the first two show the knowledge-chart entry. The work
 * flag (1000 or 1001) decides whether the weak-point container stays visible and what the again
 * button does.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.graphics.Rect;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.xh.acldlib.utils.DensityHelper;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.eventbus.DoDeepWorkAgainEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.deeplearning.adapter.WeakPointAdapter;
import com.xh.acldstu.module.deeplearning.bean.BrushFeedbackBean;
import com.xh.acldstu.module.deeplearning.bean.BrushTopicTagBean;
import com.xh.acldstu.module.deeplearning.presenter.impl.SourceReportPresenterImpl;
import com.xh.acldstu.module.deeplearning.ui.ISourceReportView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SourceReportActivity extends BaseActivity<ISourceReportView, SourceReportPresenterImpl> implements ISourceReportView {

    public static final String KEY_STUDENT_WORK_ID = "student_work_id";
    public static final String KEY_STUDENT_WORK_FLAG = "student_work_flag";
    public static final String INTENT_BRUSH_TOPIC = "intentBrushTopic";

    @Bind(R.id.llContent)
    LinearLayout llContent;
    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.again)
    TextView again;
    @Bind(R.id.result_tip)
    TextView tvResultTip;
    @Bind(R.id.other_count)
    TextView tvOtherCount;
    @Bind(R.id.container)
    LinearLayout container;
    @Bind(R.id.points)
    RecyclerView points;
    @Bind(R.id.knowledge_chart)
    FrameLayout flKnowledgeChart;
    @Bind(R.id.do_result)
    FrameLayout flDoResult;
    @Bind(R.id.knoeledge_count)
    TextView tvKnoeledgeCount;
    @Bind(R.id.weak_point_tip)
    TextView tvWeakPointTip;

    /**
     * Created in initView. showWeakPoints notifies it, so data must not arrive before initView has
     * run.
     */
    WeakPointAdapter pointsAdapter;

    @Override
    public void setScore(String myScore, String rightScore) {
    }

    /**
     * The one list instance handed to the adapter. showWeakPoints refills it in place, so
     * replacing it with a new list would leave the adapter showing stale items.
     */
    List<Object> pointData = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        points.setLayoutManager(new LinearLayoutManager(this));
        // The list's own size does not change with its contents, so RecyclerView can skip relayout
        // of the parent when items change.
        points.setHasFixedSize(true);
        points.setItemAnimator(new DefaultItemAnimator());
        points.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds an 18dp gap below every item, including the last one.
                outRect.bottom = DensityHelper.dp2px(18.0F);
            }
        });
        // The adapter receives the subject so it can render the item type that matches it.
        pointsAdapter = new WeakPointAdapter(pointData, presenter.getSubject());

        pointsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Maps the presenter's numeric subject onto the enum so the item type can be
                // chosen below.
                SubjectEnum subjectEnum = SubjectEnum.valueOf(presenter.getSubject());
                Object o = adapter.getItem(position);
                if (o == null) {
                    return;
                }
                String knowledgePointId;
                // The cast must match what the presenter put in the list for this subject. A
                // mathematics or science list holding tag beans would fail with a
                // ClassCastException here.
                if (subjectEnum == SubjectEnum.MATHEMATICS || subjectEnum == SubjectEnum.SCIENCE) {
                    knowledgePointId = ((BrushFeedbackBean) o).getNodeId();
                } else {
                    knowledgePointId = ((BrushTopicTagBean) o).getTagCode();
                }
                // Either kind of id is passed to the same knowledge-point route, together with the
                // subject.
                RouteManager.toKnowledgePoint(SourceReportActivity.this, knowledgePointId, presenter.getSubject());
            }
        });
        points.setAdapter(pointsAdapter);
        // Both requests are made after the adapter is attached, so showWeakPoints always finds a
        // ready adapter and list.
        presenter.getSourceData();
        presenter.getWeakPointData();
        final int subject = presenter.getSubject();
        // The chart entry is shown for the same two subjects that use node ids in the list.
        if (subject == SubjectEnum.MATHEMATICS.getValue() || subject == SubjectEnum.SCIENCE.getValue()) {
            flKnowledgeChart.setVisibility(View.VISIBLE);
        } else {
            flKnowledgeChart.setVisibility(View.GONE);
        }
    }

    @Override
    public SourceReportPresenterImpl initPresenter() {
        return new SourceReportPresenterImpl(this, getIntent());
    }


    @OnClick({R.id.close, R.id.again, R.id.do_result, R.id.knowledge_chart})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;

            case R.id.again:
                if (presenter != null) {
					// Flag 1001 reloads weak data while staying on this screen. Any other flag
					// posts DoDeepWorkAgainEvent with the subject and then leaves through
					// onBackPressed.
					if (presenter.getWorkFlag() == 1001){
                        presenter.getWeakData();
                    } else {
						EventBus.getDefault().post(new DoDeepWorkAgainEvent(presenter.getSubject()));
						onBackPressed();
					}
                }
                break;

            case R.id.knowledge_chart:
            	RouteManager.toKnowledgeChartAct(this, presenter.getSubject());
                break;

            case R.id.do_result:
				if (presenter!= null) {
					// Opens the submit screen for the same student work id.
					RouteManager.toSubmitDeepWorkAct(this, presenter.getStudentWorkId());
				}
				break;
		}
    }

    @Override
    public void showWeakPoints(List<Object> points) {
        // A null or empty result hides the whole container and leaves pointData and the adapter as
        // they were.
        if (points != null && points.size() != 0) {
            pointData.clear();
            pointData.addAll(points);
            pointsAdapter.notifyDataSetChanged();
            return;
        }
        container.setVisibility(View.GONE);
    }

    @Override
    public void toDoDeepWork(String studentWorkId) {
        RouteManager.toDoDeepWorkAct(this, studentWorkId);
    }

    @Override
    public void toSubmitDeepWork(String studentWorkId) {
        RouteManager.toSubmitDeepWorkAct(this, studentWorkId);
    }

    @Override
    public void toProofreadDeepWork(String studentWorkId) {
        RouteManager.toProofreadDeepWork(this, studentWorkId);
    }

    @Override
    public void showSourceData(int totalCount, int rightCount, int errorCount, int leftErrorExercise) {
        // First pass at the headline. For example, right 5 and error 0 gives the all-correct
        // message for 5, and right 3 and error 2 gives the right 3 / wrong 2 message. Either way
        // the container's visibility is decided again in the switch below.
        if (errorCount <= 0) {
            container.setVisibility(View.GONE);
            tvResultTip.setText(String.format(Locale.CHINA, "%d道题全部答对了", rightCount));
        } else {
            container.setVisibility(View.VISIBLE);
            tvResultTip.setText(String.format(Locale.CHINA, "答对%d题，答错%d题", rightCount, errorCount));
        }
        tvOtherCount.setText(String.format(Locale.CHINA, "剩余错题%d道", leftErrorExercise));
        // This switch has the final say on container visibility. Under flag 1000 it is visible
        // only when errorCount is not 0. Under flag 1001 it depends on rightCount, not on errors.
        // Every other flag hides it.
        switch (presenter.getWorkFlag()) {
            case 1000:// 深度作业
                container.setVisibility(View.VISIBLE);
                if (errorCount == 0) {
                    // 不出错误知识点树
                    container.setVisibility(View.GONE);
                } else {
                    container.setVisibility(View.VISIBLE);
                }
                break;
            case 1001:// 便捷巩固
                // 一道题也没对
                if (rightCount == 0) {
                    ToastHelper.showShort("学习一下再来");
                    tvWeakPointTip.setText("哎呀，全部做错了，学习一下再来吧。");
                    container.setVisibility(View.GONE);
                    return;
                }
                // Reached whenever rightCount is above 0, even if errorCount is 0, so flag 1001
                // shows the container while 1000 would hide it.
                tvWeakPointTip.setText("以下知识点掌握程度增加了！");
                container.setVisibility(View.VISIBLE);
                break;
            default:
                container.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showTip(String message) {
        ToastHelper.showLong(message);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_source_report;
    }
}

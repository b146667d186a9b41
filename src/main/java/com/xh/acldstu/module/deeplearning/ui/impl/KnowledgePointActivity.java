/*
 * Shows one knowledge point: its title, description, chain text, a video area, a list of example
 * questions and a practice button. initView sets up the toolbar and question list and asks the
 * presenter for the point. showKnowledgePointData fills the text fields and then asks for the
 * questions by tag code; showExampleData appends them to the list the adapter shares. Clicks on
 * the video cover, play icon and practice button all go through onClick, and the three DeepWork
 * methods open work screens through RouteManager.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.deeplearning.adapter.KnowledgePointAdapter;
import com.xh.acldstu.module.deeplearning.bean.KnowedgePointDetailBean;
import com.xh.acldstu.module.deeplearning.presenter.impl.KnowledgePointPresenterImpl;
import com.xh.acldstu.module.deeplearning.ui.IKnowledgePointView;
import com.xh.acldstu.module.deeplearning.widget.CommonToolbar;
import com.xh.acldstu.module.work.utils.RecyclerViewUtils;
import com.xh.acldstu.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointActivity extends BaseActivity<IKnowledgePointView, KnowledgePointPresenterImpl> implements IKnowledgePointView {
    public final static String POINT_ID = "point_id";
    @Bind(R.id.svScroll)
    ScrollView svScroll;
    @Bind(R.id.tool_bar)
    CommonToolbar ctbToolBar;
    @Bind(R.id.point_title)
    TextView tvPointTitle;
    @Bind(R.id.point_content)
    TextView tvPointContent;
    @Bind(R.id.point_chain)
    TextView tvPointChain;
    @Bind(R.id.video_cover)
    ImageView ivVideoCover;
    @Bind(R.id.play_icon)
    ImageView ivPlayIcon;
    @Bind(R.id.duration)
    TextView duration;
    @Bind(R.id.video_title)
    TextView tvVideoTitle;
    @Bind(R.id.video_des)
    TextView tvVideoDes;
    @Bind(R.id.questions)
    RecyclerView questions;
    @Bind(R.id.point_pritice)
    Button tvPointPritice;
    @Bind(R.id.header_knowledge_point_recommend)
    TextView tvHeaderKnowledgePointRecommend;
    @Bind(R.id.knowledge_point_recommend)
    LinearLayout llKnowledgePointRecommend;

    KnowledgePointAdapter adapter;

    /**
     * Backing list held by the adapter from construction; showExampleData appends to it and then
     * notifies, so it must not be replaced with a new list object.
     */
    List<QuestionDetailBean> objects = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        ctbToolBar.setBgImage(R.mipmap.bg_my)
                .setTitlColor(Color.WHITE)
                .setTitle("知识点详情")
                .setTitleSize(R.dimen.sp_24)
                .setLeftIcon(R.mipmap.ic_my_back_default, new CommonToolbar.Act0() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
        RecyclerViewUtils.linear(questions);
        adapter = new KnowledgePointAdapter(objects);
        // Handles taps on child views inside a question row; only the row's play_icon is acted on,
        // and any other child id falls through the switch.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.play_icon:
                        // The cast to QuestionDetailBean holds because the adapter was built from
                        // objects, a list of QuestionDetailBean.
                        CommonUtil.showPlayDialog(KnowledgePointActivity.this, ((QuestionDetailBean) adapter.getItem(position)).getQuestionId(), false, true);
                        break;
                }
            }
        });
        questions.setAdapter(adapter);
        // The question list is not requested here; showKnowledgePointData requests it once the
        // point's tag code is known.
        presenter.getKnowledgePointData();
    }

    @Override
    public KnowledgePointPresenterImpl initPresenter() {
        return new KnowledgePointPresenterImpl(this, getIntent());
    }

    /*点击事件*/
    @OnClick({R.id.video_cover, R.id.play_icon, R.id.point_pritice})
    public void onClick(View view) {
        // video_cover and play_icon share one branch, while point_pritice calls the presenter's
        // getWeakData, as the practice button does on the detail screen.
        switch (view.getId()) {
            case R.id.video_cover:
            case R.id.play_icon:
                RouteManager.to(this, getClass(), null);
                break;
            case R.id.point_pritice:
                presenter.getWeakData();
                break;
        }
    }


    @Override
    public void showKnowledgePointData(KnowedgePointDetailBean kpData, String chain) {
        tvPointTitle.setText(kpData.getTagName());
        // A null or empty description is replaced by a fixed placeholder before parsing, so the
        // view is never blank; the text goes through Html.fromHtml, so markup in the description
        // is rendered rather than shown as text.
        tvPointContent.setText(Html.fromHtml(TextUtils.isEmpty(kpData.getTagDescription()) ? "暂无信息" : kpData.getTagDescription()));
        // Without a lecture URL the recommend header and block are hidden; nothing in this class
        // shows them again.
        if (TextUtils.isEmpty(kpData.getTagLectureUrl())) {
            tvHeaderKnowledgePointRecommend.setVisibility(View.GONE);
            llKnowledgePointRecommend.setVisibility(View.GONE);
        }
        tvPointChain.setText(chain);
        // Questions are fetched by tag code only after the point's own fields are filled.
        presenter.getQuestionList(kpData.getTagCode());
    }

    @Override
    public void showExampleData(List<QuestionDetailBean> exampleData) {
        // A null or empty list leaves the current questions unchanged; otherwise the items are
        // appended, so a second call adds to the first batch rather than replacing it.
        if (exampleData != null && exampleData.size() > 0) {
            objects.addAll(exampleData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void toDoDeepWork(String paramJson) {
        RouteManager.toDoDeepWorkAct(this, paramJson);
    }

    @Override
    public void toSubmitDeepWork(String paramJson) {
        RouteManager.toSubmitDeepWorkAct(this, paramJson);
    }

    @Override
    public void toProofreadDeepWork(String paramJson) {
        RouteManager.toProofreadDeepWork(this, paramJson);
    }

    @Override
    public void showTip(String msg) {
        ToastHelper.showLong(msg);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_knowledge_point;
    }
}

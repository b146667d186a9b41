/*
 * Shows a knowledge tree built from data fetched for the application's user id, and routes from it
 * to point details or practice screens. initView styles the toolbar, sets up the list and adapter,
 * then asks the presenter for the tree data. The presenter answers through the view-interface
 * methods below, which either fill the adapter or open another screen through RouteManager. A tap
 * on a leaf node asks the presenter for that node's chain, and the practice button calls
 * getWeakData.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.graphics.Color;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.ChangesBean;
import com.xh.acldstu.bean.NodeBean;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.deeplearning.adapter.KnowledgeDetailAdapterBase;
import com.xh.acldstu.module.deeplearning.presenter.impl.KnowledgeDetailPresenterImpl;
import com.xh.acldstu.module.deeplearning.ui.IKnowledgeDetailView;
import com.xh.acldstu.module.deeplearning.widget.CommonToolbar;
import com.xh.acldstu.widget.multitree.Node;
import com.xh.acldstu.widget.multitree.OnTreeNodeClickListener;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeDetailActivity extends BaseActivity<IKnowledgeDetailView, KnowledgeDetailPresenterImpl> implements IKnowledgeDetailView {

    @Bind(R.id.flTab)
    FrameLayout flTab;
    @Bind(R.id.recycler_view)
    RecyclerView rvRecyclerView;
    @Bind(R.id.tool_bar)
    CommonToolbar ctbToolBar;
    @Bind(R.id.point_pritice)
    Button btnPointPritice;

    KnowledgeDetailAdapterBase adapter;

    @Override
    public void initView() {
        // Runs before any bound field is used; by this point the fields below must already hold
        // their views.
        super.initView();
        ctbToolBar.setTitle("知识图谱详情")
                .setTitlColor(Color.WHITE)
                .setBgImage(R.mipmap.bg_my)
                .setTitleSize(R.dimen.sp_24)
                .setLeftIcon(R.mipmap.ic_my_back_default, new CommonToolbar.Act0() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that adapter content changes do not alter the RecyclerView's own
        // size, so it can skip relayout of itself on item changes.
        rvRecyclerView.setHasFixedSize(true);
        rvRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts with null passed as its data; rows arrive later when
        // showKnowledgeData calls wrapData2Node.
        adapter = new KnowledgeDetailAdapterBase(rvRecyclerView, this, null, 0,
                R.mipmap.icon_moreone, R.mipmap.icon_moretwo);
        rvRecyclerView.setAdapter(adapter);

        presenter.getKnowledgeData(XhStuApplication.getXhApplication().getUserIdStr(), 213, 1);
        adapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // Only leaf nodes trigger a lookup; this listener does nothing for taps on inner
                // nodes.
                if (node.isLeaf()) {
                    presenter.getPointChain(node);
                }
            }
        });

        btnPointPritice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.getWeakData();
            }
        });
    }

    @Override
    public KnowledgeDetailPresenterImpl initPresenter() {
        // Supplies the presenter used throughout this class; it receives this view and the Intent
        // that started the activity.
        return new KnowledgeDetailPresenterImpl(this, getIntent());
    }


    @Override
    public void showKnowledgeData(List<ChangesBean> list) {
        // Each ChangesBean becomes a NodeBean carrying its name, mastery, id and parent id, in
        // list order. An empty list gives an empty node list, and a null list throws in the loop.
        List<NodeBean> nodeList = new ArrayList<>();
        for (ChangesBean changesBean : list) {
            nodeList.add(new NodeBean(changesBean.getName(), changesBean.getMastery(), changesBean.getId(), changesBean.getParentId()));
        }
        adapter.wrapData2Node(nodeList);
    }

    @Override
    public void toKnowledgePoint(String point_id) {
        // The subject is read from the presenter at call time and passed along with the point id.
        RouteManager.toKnowledgePoint(this, point_id, presenter.getSubject());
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
        return R.layout.activity_knowledge_detail;
    }
}

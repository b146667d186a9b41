/*
 * Tree-list adapter that shows knowledge points with a progress bar, a percentage, level-based
 * indentation and an expand arrow. wrapData2Node turns flat NodeBean records into tree nodes
 * linked by id and parent id and stores each record's percent as the node tag. The base tree
 * adapter then builds and expands the tree, calling onBindViewHolder for each visible node. All
 * rows use one layout.
 */
package com.xh.acldstu.module.deeplearning.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.NodeBean;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.deeplearning.holder.BaseVh;
import com.xh.acldstu.widget.multitree.AbstractTreeRecyclerAdapter;
import com.xh.acldstu.widget.multitree.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KnowledgeDetailAdapterBase extends AbstractTreeRecyclerAdapter<String> {

    public KnowledgeDetailAdapterBase(RecyclerView mTree, Context context, List<Node<String>> datas, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);

    }

    @Override
    public void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseVh) {
            BaseVh vh = (BaseVh) holder;

            ImageView arrow = (ImageView) vh.getView(R.id.arrow);
            TextView content = (TextView) vh.getView(R.id.content);
            ProgressBar progress = (ProgressBar) vh.getView(R.id.progress);
            TextView percent = (TextView) vh.getView(R.id.percent);
            LinearLayout leftContainer = (LinearLayout) vh.getView(R.id.left_container);

            // The tag must hold a Float, which wrapData2Node sets from the bean's percent.
            // Rounding 66.5 gives 67, shown as "67 %", and the bar moves to 67.
            float progressValue = (float) node.getTag();
            int p = Math.round(progressValue);
            percent.setText(String.format(Locale.CHINA, "%d %%", p));
            progress.setProgress(p);

            //根据节点的级别设置偏移量
            int indentation = node.getLevel() * XhStuApplication.getXhApplication().getResources().getDimensionPixelSize(R.dimen.dp_20);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftContainer.getLayoutParams();
            params.leftMargin = indentation;
            leftContainer.setLayoutParams(params);

            //根节点设置最大字号
            if (node.isRoot()) {
                content.setTextSize(TypedValue.COMPLEX_UNIT_PX, XhStuApplication.getXhApplication().getResources().getDimension(R.dimen.sp_22));
                content.setTextColor(Utils.getColor(XhStuApplication.getXhApplication(), R.color.black_dark));
            } else {
                content.setTextSize(TypedValue.COMPLEX_UNIT_PX, XhStuApplication.getXhApplication().getResources().getDimension(R.dimen.sp_18));
                content.setTextColor(Utils.getColor(XhStuApplication.getXhApplication(), R.color.gray_dark));
            }

            //根据节点是否叶子节点显示展开折叠图标
            boolean hideIcon = !(!node.isLeaf() && node.getChildren() != null && node.getChildren().size() > 0);
            if (hideIcon) {
                arrow.setVisibility(View.GONE);
            } else {
                arrow.setVisibility(View.VISIBLE);
                if (node.isExpand()) {
                    arrow.setImageResource(R.mipmap.icon_moretwo);
                } else {
                    arrow.setImageResource(R.mipmap.icon_moreone);
                }
            }

            content.setText(node.getName());

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout.
        return new BaseVh(mInflater.inflate(R.layout.item_knowledge_detail, parent, false));
    }

    /**
     * 外部使用的设置数据源的方法
     *
     * @param data 数据源
     */
    public void wrapData2Node(List<NodeBean> data) {
        // Each bean becomes one node keyed by its id and parent id, so the tree shape comes
        // entirely from those ids.
        List<Node<String>> nodes = new ArrayList<>();
        for (NodeBean nodeBean : data) {
            Node<String> node = new Node<>(nodeBean.getId(), nodeBean.getParentId(), nodeBean.getContent());
            node.setTag(nodeBean.getPercent());
            nodes.add(node);
        }
        // Hands the nodes to the base adapter with 0 as its level argument.
        addDataAll(nodes, 0);
    }
}

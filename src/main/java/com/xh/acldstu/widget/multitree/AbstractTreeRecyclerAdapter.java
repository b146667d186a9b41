/*
 * Base RecyclerView adapter that shows a tree as a flat list. mAllNodes holds every node in
 * depth-first order from TreeHelper.getSortedNodes. mNodes is the visible subset from
 * TreeHelper.filterVisibleNode: roots plus children of expanded nodes, and its indexes are the
 * adapter positions. A click runs expandOrCollapseOrChecked, which toggles the node, keeps
 * checkNodes as one checked path from a root down to the clicked node, then rebuilds mNodes and
 * refreshes everything. Subclasses draw rows in the abstract onBindViewHolder(Node, holder,
 * position).
 */
package com.xh.acldstu.widget.multitree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.acldlib.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 树形列表的RecyclerView适配器基类
 * @param <T>
 */
public abstract class AbstractTreeRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 当前可见的节点
     */
    protected List<Node<T>> mNodes = new ArrayList<Node<T>>();
    /**
     * 平面全部数据
     */
    protected List<Node<T>> mAllNodes = new ArrayList<Node<T>>();
    /**
     * 填充器
     */
    protected LayoutInflater mInflater;
    protected Context mContext;

    /**
     * The checked path, root first, kept by showCatalogById and expandOrCollapseOrChecked.
     * setChecked does not update it.
     */
    private List<Node<T>> checkNodes = new ArrayList<>();//被选中的node
    private int iconExpand;
    private int iconNoExpand;

    /**
     * Passed to getSortedNodes, where roots count as level 1. For example, a value of 1 expands
     * only the roots and 0 expands nothing.
     */
    private int defaultExpandLevel;//默认展开层级

    /**
     * item点击监听
     */
    private OnTreeNodeClickListener onTreeNodeClickListener;


    /**
     * The icons are stored before fillNodes because fillNodes copies them into every node.
     */
    public AbstractTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node<T>> datas, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        this.defaultExpandLevel = defaultExpandLevel;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        fillNodes(datas);
    }

    public int getIconExpand() {
        return iconExpand;
    }

    public int getIconNoExpand() {
        return iconNoExpand;
    }


    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }


    /**
     * Each node's children are cleared first because TreeHelper links children by appending.
     * Reusing the same node objects would otherwise duplicate children. A null list leaves both
     * lists empty.
     */
    private void fillNodes(List<Node<T>> nodes) {
        if (nodes != null) {
            //清空子节点并设置图标
            for (Node node : nodes) {
                node.getChildren().clear();
                node.iconExpand = iconExpand;
                node.iconNoExpand = iconNoExpand;
            }
            mAllNodes.clear();
            mNodes.clear();
            mAllNodes.addAll(TreeHelper.getSortedNodes(nodes, defaultExpandLevel));
            mNodes.addAll(TreeHelper.filterVisibleNode(mAllNodes));
        } else {
            mAllNodes.clear();
            mNodes.clear();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Node<T> node = mNodes.get(position);
        // The position is stored as a tag and read back at click time. The tag is rewritten on
        // every bind, so a recycled view always reports the row it now shows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Node<T> node = expandOrCollapseOrChecked(position);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }

            }
        });
        onBindViewHolder(node, holder, position);
    }

    public abstract void onBindViewHolder(Node<T> node, RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mNodes.size();
    }


    /**
     * Replaces all data, stores the new default expansion level, and redraws the whole list. The
     * checked path is not cleared.
     */
    public void addDataAll(List<Node<T>> nodes, int defaultExpandLevel) {
        this.defaultExpandLevel = defaultExpandLevel;
        fillNodes(nodes);
        notifyDataSetChanged();
    }

    /**
     * 默认选中第一个叶子节点（或没有子节点的根节点），返回其id
     */
    public String showDefaultCatalogById() {
        // Picks the first node in depth-first order that is a leaf or a root without children. The
        // second test is needed because isLeaf is never true for a root. Returns null when no node
        // qualifies, including when there is no data.
        Node<T> treeNode = null;
        for (Node<T> node : getAllNodes()) {
            if (node.isLeaf() || node.isRoot() && Utils.isListEmpty(node.getChildren())) {
                treeNode = node;

                break;
            }
        }
        if (treeNode == null) return null;
        // The id becomes a String, and showCatalogById compares it with node.getId().equals. The
        // lookup therefore finds the node only when the node ids are Strings.
        String id = String.valueOf(treeNode.getId());
        //选中并展开该节点
        showCatalogById(id);
        return id;
    }

    /**
     * 选中指定id的节点，并选中、展开它的所有父节点
     *
     * @param id
     */
    public void showCatalogById(String id) {
        Node<T> treeNode = null;
        for (Node<T> node : getAllNodes()) {
            if (node.getId().equals(id)) {
                treeNode = node;
                break;
            }
        }
        if (treeNode == null) {

            return;
        }
        // Clears the old path first. Collapsing a node through Node.setExpand also unchecks and
        // collapses all of its descendants.
        for (Node<T> oldNode : checkNodes) {
            oldNode.setChecked(false);
            oldNode.setExpand(false);
        }
        checkNodes.clear();
        List<Node<T>> listNode = new ArrayList<>();
        treeNode.setChecked(true);
        // A leaf is checked but not expanded. A root is never a leaf, so a childless root is still
        // marked expanded.
        if (!treeNode.isLeaf()) {//非叶子节点checked和expand都需要加上,取消的时候根据expanded取消
            treeNode.setExpand(true);
        }
        listNode.add(treeNode);
        //判断是否有父节点，判断是否为根目录
        while (treeNode.getParent() != null) {
            treeNode = treeNode.getParent();//获取父节点引用
            treeNode.setChecked(true);
            treeNode.setExpand(true);
            listNode.add(treeNode);
        }
        //逆序,把root放在首位
        if (!Utils.isListEmpty(listNode)) {
            // Reverses the list so the root comes first. expandOrCollapseOrChecked trims the path
            // from its end and relies on this order.
            for (int i = listNode.size() - 1; i >= 0; i--) {
                checkNodes.add(listNode.get(i));
            }
        }
        //刷新可见节点
        mNodes.clear();
        mNodes.addAll(TreeHelper.filterVisibleNode(mAllNodes));
        notifyDataSetChanged();
    }

    /**
     * 切换点击节点的选中与展开状态，并更新选中路径
     *
     * @param position 点击item得position
     * @return 被点击的节点
     */

    public Node<T> expandOrCollapseOrChecked(int position) {
        // The position must index mNodes, or get throws IndexOutOfBoundsException.
        Node<T> nodeV = mNodes.get(position);
        if (nodeV != null) {
            // A leaf toggles only its checked flag. Any other node also toggles expansion, and
            // collapsing it unchecks its whole subtree.
            nodeV.setChecked(!nodeV.isChecked());
            if (!nodeV.isLeaf()) {
                nodeV.setExpand(!nodeV.isExpand());
            }
            //不需要改变所有节点的选中与否，只需要改变该路径上的点
            if (nodeV.isChecked()) {//选中
                if (!nodeV.isRoot()) {//子节点

                    // Walks back from the end of the path. Entries below the clicked node's parent
                    // are unchecked, collapsed and removed. For example, path [A,B,C] plus a click
                    // on D under B gives [A,B,D]. If the parent is not on the path, the path
                    // empties and D starts a new path.
                    for (int i = checkNodes.size() - 1; i >= 0; i--) {

                        if (checkNodes.get(i).getId().equals(nodeV.getpId())) {
                            //找到父节点，加入路径
                            checkNodes.add(nodeV);
                            break;
                        } else {
                            checkNodes.get(i).setChecked(false);
                            checkNodes.get(i).setExpand(false);
                            checkNodes.remove(i);//移除非该路径上的点
                        }
                    }
                    // The path emptied without finding the parent, so the clicked node starts a
                    // new path.
                    if (checkNodes.isEmpty()) {
                        checkNodes.add(nodeV);
                    }
                } else {
                    //取消之前的所有选择status ->checked=false
                    for (int i = 0; i < checkNodes.size(); i++) {
                        if (checkNodes.get(i).getId().equals(nodeV.getId())) {
                            break;
                        } else {
                            checkNodes.get(i).setChecked(false);
                            checkNodes.get(i).setExpand(false);
                        }
                    }
                    checkNodes.clear();
                    checkNodes.add(nodeV);
                }
            } else {//非选中
                // Unchecking a root unchecks and collapses every entry on the path and empties it.
                if (nodeV.isRoot()) {//根节点
                    for (int i = 0; i < checkNodes.size(); i++) {
                        checkNodes.get(i).setChecked(false);
                        checkNodes.get(i).setExpand(false);
                    }
                    checkNodes.clear();
                } else {
                    // Trims from the end down to the parent, so the unchecked node leaves the path
                    // too. For example, [A,B,C] with C unchecked becomes [A,B], and with B
                    // unchecked it becomes [A].
                    for (int i = checkNodes.size() - 1; i >= 0; i--) {
                        if (checkNodes.get(i).getId().equals(nodeV.getpId())) {
                            break;
                        } else {
                            checkNodes.get(i).setChecked(false);
                            checkNodes.get(i).setExpand(false);
                            checkNodes.remove(i);
                        }
                    }
                }
            }

            // Assigns a new list instead of filling the old one, so a list obtained earlier from
            // getNodeForShow no longer matches the adapter.
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }

        return nodeV;
    }

    /**
     * Sets the state on the node, all its descendants and its ancestors. It leaves checkNodes,
     * expansion and mNodes unchanged.
     */
    protected void setChecked(Node<T> node, boolean state) {
        node.setChecked(state);
        setChildChecked(node, state);//子节点同步状态
        if (node.getParent() != null) {
            setNodeParentChecked(node.getParent(), state);
        }
        notifyDataSetChanged();
    }

    /**
     * Both branches set the node's own flag. Only a non-leaf recurses into its children.
     */
    public void setChildChecked(Node<T> node, boolean state) {
        if (!node.isLeaf()) {
            node.setChecked(state);
            Iterator<Node<T>> it = node.getChildren().iterator();
            while (it.hasNext()) {
                setChildChecked(it.next(), state);
            }
        } else {
            node.setChecked(state);
        }
    }


    /**
     * Checking checks every ancestor. Unchecking clears an ancestor only if none of its children
     * is still checked, yet keeps climbing either way. For example, if B has checked children C
     * and D, unchecking C leaves B checked.
     */
    private void setNodeParentChecked(Node<T> node, boolean state) {
        //如果是选中添加父节点
        if (state) {
            node.setChecked(state);
            if (node.getParent() != null) {
                setNodeParentChecked(node.getParent(), state);
            }
        } else {//如果是取消那么判断子节点是否有选中的如果有那么就不设置父sate状态。
            boolean isHas = false;
            List<Node<T>> childList = node.getChildren();
            for (Node<T> n : childList) {
                if (n.isChecked()) {
                    isHas = true;
                }
            }
            if (!isHas) {
                node.setChecked(state);
            }
            if (node.getParent() != null) {
                setNodeParentChecked(node.getParent(), state);
            }
        }

    }

    /**
     * 可见节点
     */
    public List<Node<T>> getNodeForShow() {
        // Returns the live list, which is replaced whenever a click rebuilds the visible rows.
        return mNodes;
    }

    /**
     * 所有节点
     */
    public List<Node<T>> getAllNodes() {
        return mAllNodes;
    }
}

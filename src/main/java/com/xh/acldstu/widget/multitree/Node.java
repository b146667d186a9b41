/*
 * Tree node that holds an id, a parent id, a display name and a free tag. TreeHelper fills in its
 * parent and child links, and the adapters change its expanded, checked and icon state. Root
 * status, leaf status and depth all come from the parent link, not from the parent id.
 */
package com.xh.acldstu.widget.multitree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树列表数据实体
 *
 * @param <T>
 */
public class Node<T> {
    /**
     * 当前节点id
     */
    private T id = null;
    /**
     * 父节点id
     */
    private T pId = null;
    /**
     * 节点名称
     */
    private String name;
    /**
     * 树下的tag
     */
    public Object tag;
    /**
     * 图标展开
     */
    public int iconExpand = -1;
    /**
     * 图标非展开
     */
    public int iconNoExpand = -1;
    /**
     * 层级
     */
    private int level;
    /**
     * 父亲节点
     */
    private Node<T> parent;
    /**
     * 孩子节点
     */
    private List<Node<T>> children = new ArrayList<Node<T>>();//one parent more children;

    /**
     * 是否展开
     */
    private boolean isExpand = false;
    /**
     * 是否选中
     */
    private boolean isChecked;
    /**
     * -1 means no icon. TreeHelper.setNodeIcon sets it to iconExpand or iconNoExpand for nodes
     * with children.
     */
    private int icon = -1;

    private Node() {
    }

    public Node(T id, T pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public T getId() {
        return id;
    }

    public Node<T> setId(T id) {
        this.id = id;
        return this;
    }

    public T getpId() {
        return pId;
    }

    public Node<T> setpId(T pId) {
        this.pId = pId;
        return this;
    }

    public String getName() {
        return name;
    }

    public Node<T> setName(String name) {
        this.name = name;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public Node<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Node<T> setLevel(int level) {
        this.level = level;
        return this;
    }

    public Node<T> getParent() {
        return parent;
    }

    public Node<T> setParent(Node<T> parent) {
        this.parent = parent;
        return this;
    }

    public List<Node<T>> getChildren() {
        return children;
    }

    public Node setChildren(List<Node<T>> children) {
        this.children = children;
        return this;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public Node<T> setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public int getIcon() {
        return icon;
    }

    public Node<T> setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    /**
     * A node counts as a root when it has no linked parent, even if its pId names an id that is
     * absent from the list.
     */
    public boolean isRoot() {
        return parent == null;
    }

    /**
     * 父节点是否展开
     *
     * @return
     */
    public boolean isParentExpand() {
        if (parent == null)
            return false;
        return parent.isExpand();
    }

    /**
     * 是否是叶子节点
     *
     * @return
     */
    public boolean isLeaf() {
        // A root is never a leaf, even with no children.
        return !isRoot() && children.size() == 0;
    }

    /**
     * 获取层级
     *
     * @return
     */
    public int getLevel() {
        // Counts the parent links up to the root, so a root is level 0 and its grandchild is level
        // 2. The stored level field is not read here.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * 设置展开
     *
     * @param isExpand
     */
    public void setExpand(boolean isExpand) {
        // Collapsing cascades: every descendant is collapsed and unchecked. Expanding leaves the
        // children unchanged.
        this.isExpand = isExpand;
        if (!isExpand) {
            for (Node<T> node : children) {
                node.setExpand(false);
                node.setChecked(false);
            }
        }
    }
}

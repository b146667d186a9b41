/*
 * Static helpers that link a flat list of nodes into trees, flatten those trees depth-first while
 * applying the default expansion, and then pick the visible nodes and set their icons.
 * filterVisibleNode depends on the parent links and expanded flags that getSortedNodes sets, so it
 * must run after getSortedNodes.
 */
package com.xh.acldstu.widget.multitree;

import java.util.ArrayList;
import java.util.List;

public class TreeHelper {
    /**
     * Upper bound on the flattened list. Nodes beyond it are left out of the result.
     */
    private static final int MAX_NODE_SIZE = 1000;
    /**
     * 将节点排序
     *
     * @param nodes
     * @param defaultExpandLevel 默认展开层级
     * @param <T>
     * @return
     */
    public static <T> List<Node<T>> getSortedNodes(List<Node<T>> nodes, int defaultExpandLevel) {
        if (nodes == null)
            return null;

        List<Node<T>> result = new ArrayList<Node<T>>();
        List<Node<T>> rootNodes = getRootNodes(convertData2Node(nodes));
        for (Node n : rootNodes) {
            addNode(result, n, defaultExpandLevel, 1);
        }
        return result;
    }

    /**
     * Compares every pair once, so n nodes take n(n-1)/2 checks. In each pair, whichever node's id
     * equals the other's pId becomes the parent. Entries after the first position must be non-null
     * and have a non-null pId and id.
     */
    private static <T> List<Node<T>> convertData2Node(List<Node<T>> nodes) {
        if (nodes == null)
            return null;
        for (int i = 0; i < nodes.size(); i++) {
            Node<T> n = nodes.get(i);
            if (n != null) {
                for (int j = i + 1; j < nodes.size(); j++) {
                    Node m = nodes.get(j);
                    if (m.getpId().equals(n.getId())) {
                        n.getChildren().add(m);
                        m.setParent(n);
                    } else if (m.getId().equals(n.getpId())) {
                        m.getChildren().add(n);
                        n.setParent(m);
                    }
                }
            }
        }
        return nodes;
    }

    /**
     * 根目录
     *
     * @param <T>
     * @return
     */
    private static <T> List<Node<T>> getRootNodes(List<Node<T>> nodes) {
        List<Node<T>> root = new ArrayList<Node<T>>();
        for (Node<T> n : nodes) {
            if (n.isRoot()) {
                root.add(n);
            }
        }
        return root;
    }

    /**
     * 添加节点
     *
     * @param <T>
     */
    private static <T> void addNode(List<Node<T>> nodes, Node<T> node, int defaultExpandLevel, int currentLevel) {
        // Once the result holds 1000 nodes, the remaining nodes and their subtrees are skipped.
        if (nodes.size() >= MAX_NODE_SIZE) {
            return;
        }
        nodes.add(node);

        //设置展开
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        // A root is never a leaf, so a childless root reaches the loop, which then runs zero
        // times.
        if (node.isLeaf())
            return;
        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(nodes, node.getChildren().get(i), defaultExpandLevel, currentLevel + 1);
        }
    }

    /**
     * 过滤出可见的节点
     *
     * @param nodes
     * @return
     */
    public static <T> List<Node<T>> filterVisibleNode(List<Node<T>> nodes) {
        if (nodes == null) return null;
        List<Node<T>> result = new ArrayList<Node<T>>();
        for (Node<T> n : nodes) {
            // Only the direct parent is checked. This works because collapsing a node also
            // collapses every descendant.
            if (n.isRoot() || n.isParentExpand()) {
                setNodeIcon(n);
                result.add(n);
            }
        }
        return result;
    }

    /**
     * 设置节点图标
     *
     * @param node
     */
    private static void setNodeIcon(Node node) {
        // Nodes with children get the expanded or collapsed icon. Childless nodes get -1.
        if (node.getChildren().size() > 0 && node.isExpand()) {
            node.setIcon(node.iconExpand);
        } else if (node.getChildren().size() > 0 && !node.isExpand()) {
            node.setIcon(node.iconNoExpand);
        } else {
            node.setIcon(-1);
        }
    }
}

/*
 * Callback that the tree adapter runs after handling a row click, with the clicked node and its
 * visible position.
 */
package com.xh.acldstu.widget.multitree;

public interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
}

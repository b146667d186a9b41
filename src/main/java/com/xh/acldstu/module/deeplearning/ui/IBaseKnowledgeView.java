/*
 * Shared knowledge-screen view: it shows a tip, or opens the do, submit or proofread screen for a
 * student work id.
 */
package com.xh.acldstu.module.deeplearning.ui;

import com.xh.acldlib.base.IBaseActView;

public interface IBaseKnowledgeView extends IBaseActView {

    void showTip(String tip);

    void toDoDeepWork(String studentWorkId);

    void toSubmitDeepWork(String studentWorkId);

    void toProofreadDeepWork(String studentWorkId);
}

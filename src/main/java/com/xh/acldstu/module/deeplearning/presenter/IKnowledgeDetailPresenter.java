/*
 * Contract for the knowledge-detail presenter: load points for a title, subject and grade, and
 * fetch the chain for a tree Node.
 */
package com.xh.acldstu.module.deeplearning.presenter;

import com.xh.acldstu.widget.multitree.Node;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 *  知识点详情
 */
public interface IKnowledgeDetailPresenter extends IBasePresenter {
    void getKnowledgeData(String title, int subjectId, int specificGradeId);

    void getPointChain(Node<String> bean);
}

/*
 * Shows the detail tree for knowledge points. The ChangesBean list is read from the Intent's
 * "detail_data" extra, registered with the base class, and shown as is. getPointChain builds an
 * ancestor path for a tree node, logs it, and asks the view to open that node's point.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import android.content.Intent;

import com.xh.acldstu.bean.ChangesBean;
import com.xh.acldstu.module.deeplearning.model.IKnowledgeDetailModel;
import com.xh.acldstu.module.deeplearning.model.impl.KnowledgeDetailModelImpl;
import com.xh.acldstu.module.deeplearning.presenter.IKnowledgeDetailPresenter;
import com.xh.acldstu.module.deeplearning.ui.IKnowledgeDetailView;
import com.xh.acldstu.widget.multitree.Node;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class KnowledgeDetailPresenterImpl extends BaseKnowledgePresenter<IKnowledgeDetailView> implements IKnowledgeDetailPresenter{

    private static final String SUBJECT_ID = "subject_id";
    private static final String TAG = "KnowledgeDetailPresenterImpl";
    private final IKnowledgeDetailModel model;
    private final List<ChangesBean> beans;
    private final Intent intent;

    public KnowledgeDetailPresenterImpl(IKnowledgeDetailView view, @NotNull Intent intent){
        super(view, intent);
        attach(view);
        this.intent = intent;
        // Unchecked cast of the serialized extra; it is null when the extra is absent, and
        // getKnowledgeData then shows nothing.
        this.beans = (List<ChangesBean>) intent.getSerializableExtra("detail_data");
        setRawData(beans);
        this.model  = new KnowledgeDetailModelImpl();
    }

    @Override
    protected List<ChangesBean> getRawData() {
        return beans;
    }

    @Override
    public void getKnowledgeData(String subjectId, int schoolId, int versionId) {
        // The parameters are not used; the list passed in by the Intent is shown only when it is
        // non-empty.
        if (null != beans && beans.size() > 0 && null != mView) {
            mView.showKnowledgeData(beans);
        }
    }

    @Override
    public void getPointChain(Node<String> node) {
        List<String> chains = new ArrayList<>();
        Node<String> temp = node;

        // Each ancestor is inserted at the front, so the path runs from the root and leaves out
        // the node itself: root R, parent P, node N gives "R > P".
        while (temp.getParent() !=null ){
            chains.add(0,temp.getParent().getName());
            temp = temp.getParent();
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < chains.size(); i++) {
            sb.append(chains.get(i));
            if (i != (chains.size() - 1)) {
                sb.append(" > ");
            }
        }

        // The path is only logged; the view receives just the node id.
        XHLog.i(TAG,sb.toString());

        if (null != mView) {
            mView.toKnowledgePoint(node.getId());
        }

    }
}

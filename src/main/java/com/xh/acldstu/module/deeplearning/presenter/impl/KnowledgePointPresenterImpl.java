/*
 * Shows the details of one knowledge point together with a breadcrumb of its ancestors. On
 * construction it reads the point id from the intent and loads the locally stored nodes for the
 * current grade, textbook version and subject. It then walks the parent links from the point up to
 * a level-1 node and joins the names root-first into pointChain. getKnowledgePointData fetches the
 * point's details remotely and passes them to the view with that fixed breadcrumb. getQuestionList
 * fetches example question ids, queries those questions in a second request and shows decoded
 * copies of them. Every callback re-checks mView before it touches the view.
 */
package com.xh.acldstu.module.deeplearning.presenter.impl;

import android.content.Intent;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.ChangesBean;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.ChangesBeanDao;
import com.xh.acldstu.module.deeplearning.bean.KnowedgePointDetailBean;
import com.xh.acldstu.module.deeplearning.model.IKnowledgePointModel;
import com.xh.acldstu.module.deeplearning.model.impl.DeeplearingSubjectFragmentModel;
import com.xh.acldstu.module.deeplearning.model.impl.KnowledgePointModelImpl;
import com.xh.acldstu.module.deeplearning.presenter.IKnowledgePointPresenter;
import com.xh.acldstu.module.deeplearning.ui.IKnowledgePointView;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 知识点
 */
public class KnowledgePointPresenterImpl extends BaseKnowledgePresenter<IKnowledgePointView> implements IKnowledgePointPresenter {
    /**
     * Nodes from the point up toward the root. getNodeData fills it leaf-first, and initPointChain
     * reverses it once. The field initializer runs before the constructor body, so the list
     * already exists when initPointChain uses it.
     */
    private List<ChangesBean> beanChain = new ArrayList<>();
    /**
     * Loaded once in initPointChain. getNodeData then scans it in full on every step of the upward
     * walk.
     */
    private List<ChangesBean> changesBeans;//数据库获取的知识点列表
    private final IKnowledgePointModel model;
    private final String pointId;
    private final DeeplearingSubjectFragmentModel mSubjectFragmentModel;
    /**
     * The breadcrumb that is sent with every detail result. It is an empty string when no node has
     * the point id.
     */
    private String pointChain;

    public KnowledgePointPresenterImpl(IKnowledgePointView iKnowledgePointView, Intent intent) {
        super(iKnowledgePointView, intent);
        attach(iKnowledgePointView);
        model = new KnowledgePointModelImpl();
        mSubjectFragmentModel = new DeeplearingSubjectFragmentModel();
        // pointId is read before initPointChain because the chain walk starts from this id.
        pointId = intent.getStringExtra("point_id");
        // Runs synchronously in the constructor, so the database query happens on the thread that
        // creates the presenter.
        initPointChain();
    }

    private void initPointChain() {//知识点链拼接
        // Grade, textbook version and the inherited subjectId narrow the node set, so parent
        // lookups stay inside one textbook.
        int grade = XHSPUtil.getInt("current_grade_id");
        int textbookVersion = XHSPUtil.getInt("current_version_id");
        changesBeans = DBUtil.getKnowledgeNodeService().queryBuilder()
                .where(ChangesBeanDao.Properties.Grade.eq(grade))
                .where(ChangesBeanDao.Properties.TextbookVersion.eq(textbookVersion))
                .where(ChangesBeanDao.Properties.Subject.eq(subjectId)).build().list();
        // Fills beanChain starting from the point itself and moving toward its root.
        getNodeData(pointId);
        // Turns the leaf-first order into root-first. For example, point C (level 3) with parent B
        // and grandparent A (level 1) is collected as [C, B, A], becomes [A, B, C] and is joined
        // as "A > B > C".
        Collections.reverse(beanChain);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < beanChain.size(); i++) {
            builder.append(beanChain.get(i).getName());
            // Adds the separator only between names, so nothing trails after the last one.
            if (i < beanChain.size() - 1) {
                builder.append(" > ");
            }
        }
        pointChain = builder.toString();
    }

    /**
     * 根据 parentId 循环递归出结点列表
     */
    private void getNodeData(String nodeId) {
        // Uses a linear scan at each level, so the cost is about the node count times the depth.
        // Every node whose id matches is appended and has its parent followed.
        for (ChangesBean node : changesBeans) {
            if (node.getId().equals(nodeId)) {
                beanChain.add(node);
                // A level-1 node is the root, so the walk ends there without searching for its
                // parent.
                if (node.getLevel() == 1) {
                    break;
                }
                getNodeData(node.getParentId());
            }
        }
    }

    @Override
    public List<String> get3WeakPoint() {
        List<String> pointList = new ArrayList<>();
        pointList.add(pointId);
        return pointList;
    }


    @Override
    public void getKnowledgePointData() {

        if (mView != null) {
            mView.showProgress("加载中");
        }
        model.getKnowledgePointData(pointId, new RequestCallback<KnowedgePointDetailBean>() {
            @Override
            protected void onSuccess(@Nullable KnowedgePointDetailBean data) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showKnowledgePointData(data, pointChain);
                }
            }

            @Override
            protected void onFail(@NotNull String[] error) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(error);
                }
            }
        });
    }

    @Override
    protected List<ChangesBean> getRawData() {
        return null;
    }


    @Override
    public void getQuestionList(String questionId) {
        if (mView != null) {
            mView.showProgress("加载中");
        }
        // The list comes back only after two requests, one for the ids and one for the questions.
        // Progress stays visible until the second request ends.
        model.getQuestionList(questionId, new RequestCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> questionIds) {
                // When there are no ids, the view gets null examples and a toast, and no question
                // query is made.
                if (questionIds == null || questionIds.size() == 0) {
                    if (mView != null) {
                        mView.showExampleData(null);
                        mView.showToast("暂无该知识点例题");
                        mView.hideProgress();
                    }
                } else {
                    mSubjectFragmentModel.queryQuestions(questionIds, new RequestCallback<List<QuestionDetailBean>>() {
                        @Override
                        protected void onSuccess(@Nullable List<QuestionDetailBean> data) {
                            if (mView != null) {
                                mView.hideProgress();
                                List<QuestionDetailBean> decodeQuestions = new ArrayList<>();
                                if (data != null) {
                                    for (QuestionDetailBean questionDetailBean : data) {
                                        // Only the question id of each returned bean is used. A
                                        // decoded bean is looked up by that id, and the server's
                                        // order is kept. If data is null, the view gets an empty
                                        // list instead of null.
                                        QuestionDetailBean detailBean = QuestionUtils.getDecodeQuestionBean(questionDetailBean.getQuestionId());
                                        decodeQuestions.add(detailBean);
                                    }
                                }
                                mView.showExampleData(decodeQuestions);
                            }

                        }

                        @Override
                        protected void onFail(@NotNull String[] error) {
                            if (mView != null) {
                                mView.hideProgress();
                                mView.requestFailed(error);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage, String message, String exception) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.requestFailed(String.valueOf(errorCode), errorMessage, message, exception);
                }
            }
        });
    }
}

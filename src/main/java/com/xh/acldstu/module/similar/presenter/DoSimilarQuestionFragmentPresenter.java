/*
 * Presenter for a single similar-question page. initData must run first: it copies the work key,
 * work id, question bean and match-case flag out of the fragment arguments. loadData then fills
 * the header through setCommonTopic, stamps the flag onto the bean and hands the bean to the view.
 * With no bean, it blanks the header instead. The remaining getters expose the question id,
 * listening URL and the "number title" label built while loading.
 */
package com.xh.acldstu.module.similar.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.similar.ui.IDoSimilarQuestionFragmentView;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkPresenter;
import com.xh.acldstu.module.work.utils.TopicUtils;

import java.util.List;

public class DoSimilarQuestionFragmentPresenter extends BaseWorkPresenter<IDoSimilarQuestionFragmentView> {
    private String workKey;
    private String workId;
    private String topicInfo;
    private ResourceBean mBean;
    private boolean isAutoProofreadMatchCase;

    public DoSimilarQuestionFragmentPresenter(Context context) {
        super(context);
    }

    public String getWorkKey() {
        return workKey;
    }

    @Override
    public String getWorkId() {
        return workId;
    }

    /**
     * A null bundle leaves the fields unchanged. Otherwise the bundle is cleared after reading, so
     * a second call with the same bundle sets workKey, workId and mBean to null and the flag to
     * false.
     */
    public void initData(Bundle bundle) {
        AppMethodBeat.i(4953);
        if (bundle != null) {
            workKey = bundle.getString("KEY_STUDENT_WORK_ID");
            workId = bundle.getString("KEY_WORK_ID");
            mBean = (ResourceBean) bundle.getSerializable("KEY_RESOURCE");
            isAutoProofreadMatchCase = bundle.getBoolean("KEY_AUTO_PROOFREAD_MATCH_CASE", false);
            bundle.clear();
        }
        AppMethodBeat.o(4953);
    }


    public void loadData() {
        AppMethodBeat.i(4954);
        // Without a bean there is no question to show, so the number and title are blanked and the
        // draft area is hidden.
        if (mBean == null) {
            hideAllView();
            AppMethodBeat.o(4954);
            return;
        }
        //显示加载进度
        if (mView != null) {
            mView.showProgress("加载中");
        }
        setCommonTopic(mBean);
        if (mView != null) {
            // The match-case flag travels to the view on the bean itself, and this only happens
            // while a view is attached.
            mBean.setMatchCase(isAutoProofreadMatchCase);
            mView.setData(workKey, mBean);
            mView.hideProgress();
        }
        AppMethodBeat.o(4954);
    }

    private void hideAllView() {
        AppMethodBeat.i(4955);
        if (mView == null) {
            AppMethodBeat.o(4955);
            return;
        }
        mView.setNum("");
        mView.setTitle("");
        mView.setDraftVisibility(View.GONE);
        AppMethodBeat.o(4955);
    }

    private void setCommonTopic(ResourceBean top) {
        AppMethodBeat.i(4957);
        if (mView == null) {
            AppMethodBeat.o(4957);
            return;
        }
        String num = top.getmQuestionInfo().getQuestionNumber();
        String title = top.getmQuestionInfo().getUserTypeName();
        // topicInfo is only built when a view is attached; for example, number "3" and type name
        // "Choice" give "3 Choice".
        topicInfo = num + " " + title;
        // A question with a parent id shows its number and no change-topic button; one without
        // hides the number and offers the button.
        if (TopicUtils.haveParentId(top.getParentId())) {
            mView.setNum(num);
            mView.showChangeTopicButton(false);
        } else {
            mView.setNum("");
            mView.showChangeTopicButton(true);
        }
        mView.setTitle(title);
        //设置草稿整体可见
        mView.setDraftVisibility(View.VISIBLE);
        AppMethodBeat.o(4957);
    }

    @Override
    public List<String> getOldQuestionIds() {
        return null;
    }

    public String getTopicId() {
        AppMethodBeat.i(4959);
        if (mBean != null) {
            String questionId = mBean.getmQuestionInfo().getQuestionId();
            AppMethodBeat.o(4959);
            return questionId;
        }
        AppMethodBeat.o(4959);
        return null;
    }

    public String getListeningUrl() {
        AppMethodBeat.i(4962);
        // Returns null when no bean was loaded or the bean has no question info.
        if (mBean == null) {
            AppMethodBeat.o(4962);
            return null;
        }
        QuestionPoolContentInfo info = mBean.getmQuestionInfo();
        String listeningUrl = null;
        if (info != null) {
            listeningUrl = info.getListeningUrl();
        }
        AppMethodBeat.o(4962);
        return listeningUrl;
    }

    public String getTopicInfo() {
        AppMethodBeat.i(4964);
        // Falls back to a fixed placeholder when loadData has not set a label, and stores it so
        // later calls return the same text.
        if (topicInfo == null || TextUtils.isEmpty(topicInfo)) {
            topicInfo = "未知的题目信息";
        }
        String string = topicInfo;
        AppMethodBeat.o(4964);
        return string;
    }
}

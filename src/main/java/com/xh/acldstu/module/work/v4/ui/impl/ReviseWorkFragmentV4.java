/*
 * Shows one question of a revision flow and relays its user actions to the presenter, the host
 * activity and other screens. newInstance stores the ids and the resource in the arguments,
 * getBundleData hands them to the presenter, and initView asks the presenter to load. The
 * view-interface methods (setNum, onBindData and the rest) fill the bound views. When hosted by
 * ReviseWorkActivityV4, the fragment shares that activity's paintsView, reports bad-question
 * results to it and opens its draft panel. On pause it hides the question and posts a
 * REVISE_WORK_DATA_CHANGE event for the current topic on the default EventBus.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.presenter.impl.ReviseWorkFragmentPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IReviseWorkFragmentViewV4;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.view.ReviseQuestionView;

import org.greenrobot.eventbus.EventBus;

public class ReviseWorkFragmentV4 extends
        BaseFragment<IReviseWorkFragmentViewV4, ReviseWorkFragmentPresenterV4> implements IReviseWorkFragmentViewV4 {

    /**
     * The values go into the arguments bundle, which Android restores with the fragment after
     * recreation. getBundleData later forwards that bundle to the presenter.
     */
    public static ReviseWorkFragmentV4 newInstance(String studentWorkId,
                                                 String workID,
                                                 ResourceBean resourceBean){
        AppMethodBeat.i(1963);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORK_ID, studentWorkId);
        bundle.putString(KEY_STUDENT_WORK_ID, workID);
        bundle.putSerializable(KEY_RESOURCE, resourceBean);
        ReviseWorkFragmentV4 fragment = new ReviseWorkFragmentV4();
        fragment.setArguments(bundle);
        AppMethodBeat.o(1963);
        return fragment;
    }

    public static final String KEY_WORK_ID = "KEY_WORK_ID";

    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";

    public static final String KEY_RESOURCE = "KEY_RESOURCE";

    @BindView(R.id.tv_num)
    TextView tvNum;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_explain)
    TextView tvExplain;

    @BindView(R.id.qt_content)
    ReviseQuestionView qtContent;

    @BindView(R.id.bqAmendQuestionView)
    BadQuestionAmendView bqAmendQuestionView;

    @BindView(R.id.tv_score)
    TextView tvScore;

    @BindView(R.id.tv_change_answer_tip)
    TextView tvChangeAnswerTip;


    @Override
    public ReviseWorkFragmentPresenterV4 initPresenter() {
        AppMethodBeat.i(1976);
        ReviseWorkFragmentPresenterV4 presenter = new ReviseWorkFragmentPresenterV4(getContext());
        AppMethodBeat.o(1976);
        return presenter;
    }

    @Override
    protected void getBundleData() {
        AppMethodBeat.i(1967);
        // Without a presenter, the arguments are not forwarded at all.
        if (null != presenter)
            presenter.initData(getArguments());
        AppMethodBeat.o(1967);
    }


    @Override
    protected void initView() {
        AppMethodBeat.i(1973);
        super.initView();

        if (null != qtContent){
            qtContent.setTag(null);
        }
        if (null != presenter){
            presenter.loadData();
        }

        if (null != bqAmendQuestionView){
            // The amend action maps the original topic id to the id of its amended question and
            // opens that question for review. It passes the student work id and the presenter's
            // answer-open and lecture flags.
            bqAmendQuestionView.setOnBadQuestionAmendClickAction(v -> {
                AppMethodBeat.i(2089);
                String topicId = presenter.getQuestionAmendId(presenter.getOriTopicId());
                RouteManager.toReviewQuestionAct(getContext(),
                        topicId, presenter.getStudentWorkId(), presenter.isAnswerOpen(), presenter.isShowLecture());//查看订正之后的题目
                AppMethodBeat.o(2089);
                return null;
            });

            // The review action does the same for the original question, looking up its question
            // id from the original topic id.
            bqAmendQuestionView.setOnReviewBadQuestionClickAction(v -> {
                AppMethodBeat.i(2086);
                String questionId = presenter.getOriginalQuestionId(presenter.getOriTopicId());
                RouteManager.toReviewOldQuestionAct(getContext(), questionId, presenter.getStudentWorkId(),
                        presenter.isAnswerOpen(), presenter.isShowLecture());//查看订正之前的题目
                AppMethodBeat.o(2086);
                return null;
            });
        }
        AppMethodBeat.o(1973);
    }

    /**
     * The null check lets callers hide the keyboard even after the question view field has been
     * cleared.
     */
    public void hideQuestionKeyboard(){
        AppMethodBeat.i(1975);
        if (null != qtContent){
            qtContent.hideKeyboard();
        }
        AppMethodBeat.o(1975);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_revise_work_v4;
    }

    /**
     * These setters use the bound views without null checks, so they may only be called while the
     * views are bound.
     */
    @Override
    public void setNum(String num) {
        AppMethodBeat.i(1977);
        tvNum.setText(num);
        AppMethodBeat.o(1977);
    }

    @Override
    public void setTitle(String title) {
        AppMethodBeat.i(1979);
        tvTitle.setText(title);
        AppMethodBeat.o(1979);
    }

    @Override
    public void setExplainVisibility(int visibility) {
        AppMethodBeat.i(1981);
        tvExplain.setVisibility(visibility);
        AppMethodBeat.o(1981);
    }

    @Override
    public void setBadQuestionAmendVisibility(boolean visible, boolean isReviewParse) {
        AppMethodBeat.i(1982);
        // Both flags are passed through unchanged, and the widget decides how isReviewParse
        // changes what it shows.
        bqAmendQuestionView.setShowQuestionAmendView(visible, isReviewParse);
        AppMethodBeat.o(1982);
    }

    public void reloadQuestionView(){
        AppMethodBeat.i(1983);
        if (null != qtContent){
            qtContent.reloadQuestionView();
        }
        AppMethodBeat.o(1983);
    }

    @Override
    public void onBindData(String topicId, String structureJson, IQuestionInfo questionInfo, IQuestionData reviseData) {
        AppMethodBeat.i(1984);
        // The listeners are set before bindData so the question view has them once it renders. The
        // V5 flag is false whenever there is no presenter.
        if (null != qtContent){
            setQuestionViewListener();
            qtContent.setWorkV5(null != presenter && presenter.isWorkDetailsV5());
            // This callback forwards the question's bad-question result to the host activity under
            // the presenter's current topic id. It does nothing if the host is another activity or
            // the presenter is gone.
            qtContent.bindData(topicId, structureJson, questionInfo, reviseData, (mBadQuestion) -> {
                AppMethodBeat.i(2083);
                if (getActivity() instanceof ReviseWorkActivityV4){
                    if (presenter == null) {
                        AppMethodBeat.o(2083);
                        return;
                    }
                    ((ReviseWorkActivityV4) getActivity()).updateBadQuestion(presenter.getTopicId(), mBadQuestion);
                }
                AppMethodBeat.o(2083);
            });
        }
        AppMethodBeat.o(1984);
    }

    @Override
    public void showChangeChoiceAnswerTip(boolean needShowChangeView, boolean needResetQuestionView) {
        AppMethodBeat.i(1990);
        // The tip uses GONE rather than INVISIBLE, so when hidden it takes no layout space.
        tvChangeAnswerTip.setVisibility(needShowChangeView ? View.VISIBLE : View.GONE);
        if (needResetQuestionView) {
            // The reset replays a change on the current question with its own revise data. When
            // the view holds no question, null is passed for both the question and the data.
            QTQuestion qtQuestion = qtContent.getQTView().getQuestion();
            qtContent.onChange(qtQuestion, 8196, qtQuestion == null ? null : qtQuestion.getQTQuestionEntity().getReviseData());
        }
        AppMethodBeat.o(1990);
    }

    private void setQuestionViewListener() {
        AppMethodBeat.i(1992);
        qtContent.getEvent()
                .setOnListeningClickListener((accessoryId, url, autoPlay) -> {
                    AppMethodBeat.i(2080);
                    if (null != presenter){
                        // The player is a shared singleton, so reset runs first to drop whatever
                        // the previous question configured. Only then are this accessory's work
                        // id, URL and playback multiple applied.
                        AccessoryPlayer
                                .getInstance()
                                .reset()
                                .initContext(getActivity())
                                .initView()
                                .setParams(presenter.getStudentWorkId(), accessoryId)
                                .setProgressSavable()
                                .setAccessoryUrl(url)
                                .setPlayMultiple(presenter.getPlayMultiple())
                                .show();
                    }
                    AppMethodBeat.o(2080);
                })
                .setOnImageClickListener((imageUrl) -> {
                    AppMethodBeat.i(2075);
                    RouteManager.showQuestionImgAct(getContext(), imageUrl);
                    AppMethodBeat.o(2075);
                })
                .setOnDisplayBoardClickListener((showAnswerType) -> {
                    AppMethodBeat.i(2074);
                    if (null != presenter && getContext() != null){
                        // A rapid repeated tap is dropped here before any navigation, so one tap
                        // opens only one answer list.
                        if (OnClickHelper.isFastDoubleClickShowTips()) {
                            AppMethodBeat.o(2074);
                            return;
                        }
                        // The answer list receives the student work id, the work id, the topic id,
                        // the tapped answer type, the work version and the niming flag.
                        RouteManager.toCorrectShowAnswerListAct(getContext(), presenter.getStudentWorkId(),
                                presenter.getWorkId(), presenter.getTopicId(), showAnswerType,
                                presenter.getmWorkVersion(), presenter.isNiming());
                    }
                    AppMethodBeat.o(2074);
                });
        AppMethodBeat.o(1992);
    }

    /**
     * 关闭听力播放器
     */
    public void closeListeningPlayer() {
        AppMethodBeat.i(1995);
        // This hides the shared player, so it stops showing for whichever question last configured
        // it.
        AccessoryPlayer.getInstance().hide();
        AppMethodBeat.o(1995);
    }

    @OnClick({R.id.tv_explain, R.id.tv_draft, R.id.tv_score})
    public void onViewClicked(View view) {
        AppMethodBeat.i(2006);
        // The three bound click targets are told apart by id. The draft branch acts only when the
        // host is ReviseWorkActivityV4.
        switch (view.getId()){
            case R.id.tv_explain:
                if (null != presenter){
                    CommonUtil.showExplanatDialog(getActivity(), presenter.getExplainContent());
                }
                break;
            case R.id.tv_score:
                // The score popup is anchored to the score view and built from the presenter's
                // bean.
                TopicUtils.showScorePopupWindows(tvScore, presenter.getmBean());
                break;
            case R.id.tv_draft:
                if (getActivity() instanceof ReviseWorkActivityV4){
                    ((ReviseWorkActivityV4) getActivity()).showDraft();
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(2006);
    }

    @Override
    protected void onFragmentResume() {
        AppMethodBeat.i(2011);
        // Pairs with onFragmentPause, which hides the question view.
        if (null != qtContent)
            qtContent.setVisibility(View.VISIBLE);
        if (null != presenter)
            LogManager.Companion.getInstance().write(
                    null == presenter ? null : presenter.getStudentWorkId(),
                    "V4 -------------------订正start------------------" + "进入 " + presenter.getTopicInfo()
            );
        if (getActivity() instanceof ReviseWorkActivityV4){
            ReviseWorkActivityV4 activityV4 = ((ReviseWorkActivityV4) getActivity());
            if (null != activityV4.paintsView){
                // The activity's single paintsView is pointed at this fragment's question, so
                // handwriting goes to whichever question has just resumed.
                activityV4.paintsView.setQTView(qtContent.getQTView());
                try {
                    activityV4.paintsView.onResetDefault();
                }catch (Exception e){
                    if (null != presenter)
                        activityV4.updateBadQuestion(presenter.getTopicId(), e);
                }
            }
        }
        AppMethodBeat.o(2011);
    }

    @Override
    protected void onFragmentPause() {
        AppMethodBeat.i(2065);
        if (null != qtContent)
            qtContent.setVisibility(View.GONE);
        String topicId = null;
        if (null != presenter){
            topicId = presenter.getTopicId();
        }
        // TextUtils.isEmpty treats null and "" alike. So with no presenter, or with a presenter
        // whose topic id is empty, no change event is posted.
        if(!TextUtils.isEmpty(topicId)) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.REVISE_WORK_DATA_CHANGE, topicId));
        }
        if (null != presenter)
            LogManager.Companion.getInstance().write(
                    null == presenter ? null : presenter.getStudentWorkId(),
                    "V4 " + "离开订正题目"
            );
        AppMethodBeat.o(2065);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(2069);
        super.onDestroyView();
        // The question's QT view is released after the base class has torn down the view, and the
        // null check covers a field that has already been cleared.
        if (null != qtContent)
            qtContent.getQTView().release();
        AppMethodBeat.o(2069);
    }
}

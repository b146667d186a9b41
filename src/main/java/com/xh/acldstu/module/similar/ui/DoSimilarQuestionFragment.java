/*
 * Shows one similar question and forwards user actions to the host DoSimilarQuestionAct.
 * newInstance stores the arguments in a bundle, getBundleData hands that bundle to the presenter,
 * and initView asks the presenter to load the question. The presenter then calls back through
 * setNum, setTitle, setData and the other view methods. Each time the fragment resumes, it starts
 * the question timer and points the activity's shared PaintsView at this question's view. Pausing
 * it stops the timer and saves the proofreading result.
 */
package com.xh.acldstu.module.similar.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.similar.presenter.DoSimilarQuestionFragmentPresenter;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.view.DoSimilarQuestionView;

public class DoSimilarQuestionFragment extends BaseFragment<IDoSimilarQuestionFragmentView, DoSimilarQuestionFragmentPresenter> implements IDoSimilarQuestionFragmentView {
    /**
     * These are the keys under which newInstance stores its arguments. The bundle is passed to the
     * presenter as a whole.
     */
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_WORK_ID = "KEY_WORK_ID";
    public static final String KEY_RESOURCE = "KEY_RESOURCE";
    public static final String KEY_AUTO_PROOFREAD_MATCH_CASE = "KEY_AUTO_PROOFREAD_MATCH_CASE";

    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.qt_content)
    DoSimilarQuestionView qtContent;
    @BindView(R.id.tv_draft)
    TextView tvDraft;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_change_topic)
    TextView tvChangeTopic;

    /**
     * Android recreates fragments through this no-argument constructor, so all input has to go
     * through setArguments in newInstance.
     */
    public DoSimilarQuestionFragment() {
    }

    public static DoSimilarQuestionFragment newInstance(String studentWorkId, String workId, ResourceBean resource, boolean autoProofreadMatchCase) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STUDENT_WORK_ID, studentWorkId);
        bundle.putString(KEY_WORK_ID, workId);
        // The resource is stored with putSerializable, so ResourceBean must stay serializable for
        // the bundle to survive recreation.
        bundle.putSerializable(KEY_RESOURCE, resource);
        bundle.putBoolean(KEY_AUTO_PROOFREAD_MATCH_CASE, autoProofreadMatchCase);
        DoSimilarQuestionFragment fragment = new DoSimilarQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_do_similar_question;
    }

    @Override
    protected void getBundleData() {
        if (null != presenter) {
            presenter.initData(getArguments());
        }
    }

    @Override
    protected void initView() {
        // Tap listeners are registered only when the question view is bound. A listening tap
        // ignores its url, title and playOnce values and opens the player with the presenter's
        // data instead.
        super.initView();
        if (null != presenter) {
            presenter.loadData();
        }
        if (null != qtContent) {
            qtContent.getEvent()
                    .setOnListeningClickListener((url, title, playOnce) -> onShowListeningPlayer())
                    .setOnImageClickListener(imageUrl -> RouteManager.showQuestionImgAct(getContext(), imageUrl));
        }
    }

    /**
     * Hides the question view's keyboard; does nothing when the view is not bound.
     */
    public void onHideKeyboard(){
        if(qtContent != null)
            qtContent.getQTView().hideKeyboard();
    }

    @Override
    public DoSimilarQuestionFragmentPresenter initPresenter() {
        return new DoSimilarQuestionFragmentPresenter(getContext());
    }


    @Override
    public void setNum(String index) {
        tvNum.setText(index);
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setDraftVisibility(int visibility) {
        tvDraft.setVisibility(visibility);
    }

    public void reloadQuestionView() {
        if (null != qtContent) {
            qtContent.reloadQuestionView();
        }
    }

    @Override
    public void setData(String topicId, IQuestionInfo bean) {
        // qtContent is not null-checked here, so this method relies on the view binding having
        // already run. The last argument reports errors from the question view to the activity,
        // together with the presenter's topic id.
        qtContent.bindData(
                presenter.getWorkId(),
                topicId,
                bean,
                e -> {
                    if(getActivity() instanceof DoSimilarQuestionAct && presenter != null){
                        ((DoSimilarQuestionAct)getActivity()).updateBadQuestion(presenter.getTopicId(),e);
                    }
                }
        );
    }

    private void onShowListeningPlayer() {
        if (null != presenter) {
            // AccessoryPlayer is a single shared instance. Returning early while it is showing
            // keeps a second tap from resetting playback that is already running.
            if (AccessoryPlayer.getInstance().isShowing()) {
                return;
            }
            // Always opens as seekable with playOnce false, regardless of the question's own
            // settings.
            AccessoryPlayer.getInstance().reset()
                    .initContext(getActivity())
                    .initView()
                    .setParams(presenter.getWorkKey(), presenter.getTopicId())
                    .setAccessoryUrl(presenter.getListeningUrl())
                    .setSeekable(true)
                    .setPlayOnce(false).show();
        }
    }

    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    @Override
    public void setQuestionScore(String score) {
        tvScore.setText(score);
    }

    @Override
    public void showChangeTopicButton(boolean isShow) {
        if (tvChangeTopic != null) {
            tvChangeTopic.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.tv_draft, R.id.tv_change_topic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_draft:
                // The draft panel belongs to the activity, so the tap is ignored when the fragment
                // is hosted elsewhere.
                if(getActivity() instanceof DoSimilarQuestionAct)
                    ((DoSimilarQuestionAct)getActivity()).showDraft();
                break;
            case R.id.tv_change_topic:
                onChangeTopic();
                break;
        }
    }

    private void onChangeTopic() {
        if (getActivity() instanceof DoSimilarQuestionAct) {
            // The id comes from the question view, not the presenter, and is null when that view
            // is unbound.
            String id = getTopicId();
            ((DoSimilarQuestionAct) getActivity()).onChangeTopic(id);
        }
    }

    public String getTopicId() {
        // Returns null when the question view is unbound, and callers pass that null on as it is.
        return qtContent != null ? qtContent.getQuestionId(): null;
    }

    public void onSaveData() {
        if (
                null != qtContent
        ) {
            if (null != presenter)
                LogManager.Companion.getInstance().write(presenter.getWorkKey(), "相似题 onSaveData 开始保存数据");
            // The timer is stopped before the proofreading result is saved, so the saved data
            // covers the full time spent on the question.
            qtContent.stopTime();
            qtContent.saveProofResult();
        }
        // "Leaving question" is logged even when the question view is unbound and nothing was
        // saved.
        if (null != presenter)
            LogManager.Companion.getInstance().write(presenter.getWorkKey(), "相似题 离开题目");
    }

    @Override
    protected void onFragmentResume() {
        if (null != presenter) {
            LogManager.Companion.getInstance().write(presenter.getWorkKey(), "相似题 -------------------start------------------" + "进入 " + presenter.getTopicInfo());
        }

        if (qtContent != null) {
            // startTime here pairs with stopTime in onSaveData, which runs when the fragment
            // pauses.
            qtContent.startTime();
        }

        if (getActivity() instanceof DoSimilarQuestionAct) {
            DoSimilarQuestionAct act = (DoSimilarQuestionAct) getActivity();
            if (null != act && null != act.paintsView) {
                if (null != qtContent) {
                    // The activity has one PaintsView shared by all question pages. Each resumed
                    // fragment points it at its own question view.
                    act.paintsView.setQTView(qtContent.getQTView());
                }

                try{
                    // A failure while resetting the paints view is reported as a bad question for
                    // this topic instead of crashing the screen.
                    act.paintsView.onResetDefault();
                }catch (Exception e){
                    if(presenter != null){
                        act.updateBadQuestion(presenter.getTopicId(),e);
                    }
                }
            }
        }
    }

    @Override
    protected void onFragmentPause() {
        onSaveData();
    }

    @Override
    public void onDestroyView() {
        // The question view is released after the base class has torn down the view.
        super.onDestroyView();
        if (qtContent != null) {
            qtContent.getQTView().release();
        }
    }

}

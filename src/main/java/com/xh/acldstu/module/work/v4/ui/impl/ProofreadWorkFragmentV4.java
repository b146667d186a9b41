/*
 * Shows one proofreading question inside a fragment, with the presenter doing the loading and this
 * view drawing the results. newInstance packs the arguments, getBundleData passes them to
 * presenter.initData, and initView wires the question view's listening and image clicks before
 * asking the presenter to load. The presenter then fills the screen through setNum, setTitle,
 * setData, showScore and showAnswer. The countdown runs only between onFragmentResume and
 * onFragmentPause. Errors from the question view go to the hosting ProofreadWorkActivityV4
 * together with the presenter's topic id.
 */
package com.xh.acldstu.module.work.v4.ui.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.bean.TagRelationInfoBean;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.presenter.impl.ProofreadWorkFragmentPresenterV4;
import com.xh.acldstu.module.work.v4.ui.IProofreadWorkFragmentViewV4;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.countdownlib.view.CountdownView;
import com.pribelio.component.base.widget.tagflowlayout.AbstractTagAdapter;
import com.pribelio.component.base.widget.tagflowlayout.FlowLayout;
import com.pribelio.component.base.widget.tagflowlayout.TagFlowLayout;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.view.ProofreadQuestionView;
import com.pribelio.widget.question.api.view.listener.IExceptionCallback;

import java.util.List;

public class ProofreadWorkFragmentV4 extends BaseFragment<IProofreadWorkFragmentViewV4, ProofreadWorkFragmentPresenterV4> implements IProofreadWorkFragmentViewV4, IExceptionCallback {

    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_RESOURCE = "KEY_RESOURCE";
    public static final String KEY_AUTO_PROOFREAD_MATCH_CASE = "KEY_AUTO_PROOFREAD_MATCH_CASE";

    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_optional)
    TextView tvOptional;
    @BindView(R.id.countdown_view)
    CountdownView countdownView;
    @BindView(R.id.qt_content)
    ProofreadQuestionView qtContent;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tags)
    TagFlowLayout tags;

    /**
     * Stores the student work id, the Serializable resource and the match-case flag under the
     * public key constants; getBundleData hands this bundle to the presenter unchanged.
     */
    public static ProofreadWorkFragmentV4 newInstance(String studentWorkId, ResourceBean resou,
                                      boolean autoProofreadMatchCase) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STUDENT_WORK_ID, studentWorkId);
        bundle.putSerializable(KEY_RESOURCE, resou);
        bundle.putBoolean(KEY_AUTO_PROOFREAD_MATCH_CASE, autoProofreadMatchCase);
        ProofreadWorkFragmentV4 fragment = new ProofreadWorkFragmentV4();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getBundleData() {
        if (null != presenter) {
            presenter.initData(getArguments());
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_proofread_work_v4;
    }

    @Override
    protected void initView() {
        super.initView();
        if (null != qtContent) {
            // The title, index and type passed to the listening callback are ignored; the player
            // is set up from presenter state instead.
            qtContent.getEvent().setOnListeningClickListener((title, index, type) -> {
                onShowListeningPlayer();
            }).setOnImageClickListener((String url) -> {
                RouteManager.showQuestionImgAct(getContext(), url);
            });
        }
        if (null != presenter) {
            // Loading starts only after the question view's listeners are in place.
            presenter.loadData();
        }
    }

    /**
     * 隐藏题目输入框的键盘
     */
    public void hideQuestionViewKeyboard() {
        if (qtContent != null) {
            qtContent.getQTView().hideKeyboard();
        }
    }

    @Override
    public ProofreadWorkFragmentPresenterV4 initPresenter() {
        return new ProofreadWorkFragmentPresenterV4();
    }

    @Override
    public void setNum(String text) {
        tvNum.setText(text);
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }


    @Override
    public void setData(String analysis, IQuestionInfo bean, boolean isWrong, List<TagRelationInfoBean> tagList) {
        if (null != bean) {
            // The optional label appears only when the answer is wrong and the question is
            // optional; a null bean hides it.
            tvOptional.setVisibility(isWrong && bean.isOptional() ? View.VISIBLE : View.GONE);
        } else {
            tvOptional.setVisibility(View.GONE);
        }

        // Passing this fragment as the callback routes question rendering errors to exception().
        qtContent.bindData(analysis, bean, ProofreadWorkFragmentV4.this);

        // Old tag views are cleared first, so rebinding with an empty or null list leaves no stale
        // tags on screen.
        tags.removeAllViews();
        if (Utils.isListEmpty(tagList)) {
            tags.setVisibility(View.GONE);
        } else {
            tags.setVisibility(View.VISIBLE);
            tags.setAdapter(new AbstractTagAdapter<TagRelationInfoBean>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, TagRelationInfoBean s) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_tag_topic_list_exercise, parent, false);
                    TextView tvTag = view.findViewById(R.id.tvTag);
                    // A null tag bean or tag name shows as empty text rather than failing the
                    // bind.
                    if (null != s && null != s.getTagName()) {
                        tvTag.setText(s.getTagName());
                    } else {
                        tvTag.setText("");
                    }
                    return view;
                }
            });
        }
    }


    public void reloadQuestionView() {
        if (qtContent != null) {
            qtContent.reloadQuestionView();
        }
    }


    private void onShowListeningPlayer() {
        // The shared player instance is reset before use, then given this question's student work
        // id, topic id, listening URL and the presenter's play-multiple value before it is shown.
        AccessoryPlayer
                .getInstance()
                .reset()
                .initContext(getActivity())
                .initView()
                .setParams(presenter.getStudentWorkId(),
                        presenter.getTopicId())
                .setProgressSavable()
                .setAccessoryUrl(presenter.getListeningUrl())
                .setPlayMultiple(presenter.getPlayMultiple())
                .show();
    }

    /**
     * 关闭听力播放窗口
     */
    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    @Override
    public void showAnswer(boolean showResult) {
        if (qtContent == null) {
            return;
        }
        qtContent.setShowAnswer(showResult, this);
    }

    @Override
    public void showScore(String score) {
        tvScore.setText(score);
    }

    @Override
    protected void onFragmentResume() {
        if (null != presenter) {
            // The countdown runs only while the fragment is resumed; onFragmentPause stops it
            // again.
            presenter.startCountDown(countdownView);
        }
    }

    @Override
    protected void onFragmentPause() {
        if (null != presenter) {
            presenter.stopCountDown(countdownView, false);
        }
    }

    /**
     * Builds an mm:ss string by padding one-digit values with a leading zero, so minute 5 and
     * second 7 give "05:07", while minute 123 stays "123". If the countdown view is not bound, the
     * result is "00:00".
     */
    public String getCurrentTime() {
        String time = "00:00";
        if (null != countdownView) {
            String second = String.valueOf(countdownView.getSecond());
            String minute = String.valueOf(countdownView.getMinute());
            if (second.length() == 1) {
                second = "0" + second;
            }
            if (minute.length() == 1) {
                minute = "0" + minute;
            }
            time = minute + ":" + second;
        }
        return time;
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.tv_score})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_score) {
            // The score popup is anchored to the score view and uses the presenter's current bean.
            TopicUtils.showScorePopupWindows(tvScore, presenter.getmBean());
        }
    }

    @Override
    public void exception(Exception exception) {
        // The error is passed on only when the host is ProofreadWorkActivityV4 and a presenter
        // exists; otherwise it is dropped.
        if ((getActivity() instanceof ProofreadWorkActivityV4) && null != presenter) {
            ((ProofreadWorkActivityV4) getActivity())
                    .updateBadQuestion(presenter.getTopicId(), exception);
        }
    }
}

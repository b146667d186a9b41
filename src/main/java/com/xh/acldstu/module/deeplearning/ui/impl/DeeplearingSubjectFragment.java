/*
 * Shows one subject's deep-learning page: total and remaining topic counts, a start button that is
 * enabled only while topics remain, the wrong-answer range, and entry points to wrong-question
 * lists and the wrong book. newInstance puts position, subject id and last subject id into the
 * arguments, which initPresenter hands whole to the presenter. The presenter fills the page
 * through the set* callbacks and opens work screens through the to* callbacks. The first refresh
 * runs either in initView or on the first setUserVisibleHint(true), with isFirstVisible making
 * sure only one of them does it. Between initView and onDestroyView the fragment listens on
 * EventBus and reacts only to events whose subject id matches its own.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.eventbus.DoDeepWorkAgainEvent;
import com.xh.acldstu.eventbus.RefreshDeepSubjectEvent;
import com.xh.acldstu.eventbus.RefreshWrongRangeEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.deeplearning.presenter.impl.DeeplearingSubjectFragmentPresenter;
import com.xh.acldstu.module.deeplearning.ui.IDeeplearingSubjectFragmentView;
import com.xh.acldstu.module.deeplearning.widget.NumberToImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeeplearingSubjectFragment
        extends BaseFragment<IDeeplearingSubjectFragmentView, DeeplearingSubjectFragmentPresenter> implements IDeeplearingSubjectFragmentView {

    /**
     * Bundle keys written by newInstance; the bundle goes to the presenter unchanged through
     * initPresenter.
     */
    public final static String INTENT_POSITION = "intentPosition";
    public final static String INTENT_SUBJECT_ID = "intentSubjectId";
    public final static String INTENT_LAST_SUBJECT_ID = "intentLastSubjectId";

    /**
     * True while the page still waits for its first refresh. initView sets it, and it is cleared
     * by whichever of initView or setUserVisibleHint refreshes first.
     */
    private boolean isFirstVisible;

    @Bind(R.id.cardView)
    CardView cardView;
    @Bind(R.id.ivSubjectBg)
    ImageView ivSubjectBg;
    @Bind(R.id.llTopicCount)
    NumberToImageView llTopicCount;
    @Bind(R.id.tvRemainingTopicCount)
    TextView tvRemainingTopicCount;
    @Bind(R.id.llStartDoTopic)
    LinearLayout llStartDoTopic;
    @Bind(R.id.tvStartDoTopic)
    TextView tvStartDoTopic;
    @Bind(R.id.ivWrongHistory)
    ImageView ivWrongHistory;
    @Bind(R.id.tvWrongHistory)
    TextView tvWrongHistory;
    @Bind(R.id.ivWrongBook)
    ImageView ivWrongBook;
    @Bind(R.id.tvWrongBook)
    TextView tvWrongBook;
    @Bind(R.id.ivKnowledgeMap)
    ImageView ivKnowledgeMap;
    @Bind(R.id.tvKnowledgeMap)
    TextView tvKnowledgeMap;
    @Bind(R.id.tvWrongRange)
    TextView tvWrongRange;
    @Bind(R.id.llKnowledgeMap)
    LinearLayout llKnowledgeMap;
    @Bind(R.id.ivWrongRange)
    ImageView ivWrongRange;
    @Bind(R.id.shade_layer)
    FrameLayout flShadeLayer;

    @Override
    protected int layoutId() {
        return R.layout.fragment_deeplearing_subject;
    }

    /**
     * Left empty because the arguments are passed to the presenter as a whole in initPresenter.
     */
    @Override
    protected void getBundleData() {

    }

    public static DeeplearingSubjectFragment newInstance(int position,int subjectId, int lastSubjectId) {
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_POSITION, position);
        bundle.putInt(INTENT_SUBJECT_ID, subjectId);
        bundle.putInt(INTENT_LAST_SUBJECT_ID, lastSubjectId);
        DeeplearingSubjectFragment fragment = new DeeplearingSubjectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Falls back to SubjectEnum.DEFAULT while no presenter exists, so callers always get a
     * non-null subject.
     */
    public SubjectEnum getSubject() {
        return presenter != null ? presenter.getSubject() : SubjectEnum.DEFAULT;
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with unregister in onDestroyView, so each view creation registers once.
        // greenrobot EventBus throws when the same subscriber is registered twice.
        EventBus.getDefault().register(this);

        // Uses presenter and the bound llKnowledgeMap without null checks, so both must exist by
        // the time initView runs.
        showKnowledgeChart();
        isFirstVisible = true;
        // Example: if the last opened subject id equals this page's subject value, the page
        // refreshes now. If position is 0 and the last id is DEFAULT's value, it also refreshes
        // now. Otherwise isFirstVisible stays true and the refresh waits for the page to become
        // visible.
        if (presenter.getLastSubjectId() == presenter.getSubject().getValue()) {
            isFirstVisible = false;
            presenter.onRefreshPage();
        } else if (presenter.getPosition() == 0 && presenter.getLastSubjectId() == SubjectEnum
                .DEFAULT.getValue()) {
            //第一个fragment的position为0，lastSubjectId为SubjectEnum.DEFAULT的value时候，初始化时直接刷新
            isFirstVisible = false;
            presenter.onRefreshPage();
        }
        // Runs in every case, after the decision about refreshing.
        presenter.initDeeplearingData();
    }

    @Override
    public void setSubjectBackgroundresource(@DrawableRes int drawableRes) {
        // Null checks like this one skip presenter callbacks that arrive after unbind has set the
        // view fields to null.
        if (ivSubjectBg != null) {
            ivSubjectBg.setBackgroundResource(drawableRes);
        }
    }

    @Override
    public void setTopicCount(int topicCount) {
        if (llTopicCount != null) {
            llTopicCount.setViewForNumber(topicCount);
        }
    }

    @Override
    public void setRemainingTopicCount(int remainingTopicCount) {
        if (tvRemainingTopicCount != null) {
            // Fills the remaining_topic_count string resource with the count as a string; for
            // example, 3 becomes "3".
            String format = String.format(getString(R.string.remaining_topic_count),
                    String.valueOf(remainingTopicCount));
            tvRemainingTopicCount.setText(format);
        }
        if (llStartDoTopic == null || tvStartDoTopic == null) {
            return;
        }
        // Example: 0 or a negative count turns the button gray and disables it, so the
        // tvStartDoTopic branch in onClick is not reached. A count of 3 turns it green and enables
        // it.
        if (remainingTopicCount <=0){
            llStartDoTopic.setBackgroundResource(R.drawable.shape_round_gray);
            tvStartDoTopic.setEnabled(false);
        }else {
            llStartDoTopic.setBackgroundResource(R.drawable.shape_round_green);
            tvStartDoTopic.setEnabled(true);
        }
    }

    @Override
    public void setWrongRange(String wrongRange) {
        if (tvWrongRange != null) {
            String format = String.format(getString(R.string.wrong_range), wrongRange);
            tvWrongRange.setText(format);
        }
    }

    @Override
    public void toDoDeepWork(String workId) {
        RouteManager.toDoDeepWorkAct(getActivity(), workId);
    }

    @Override
    public void toSubmitDeepWork(String workId) {
        RouteManager.toSubmitDeepWorkAct(getActivity(), workId);
    }

    @Override
    public void toProofreadDeepWork(String workId) {
        RouteManager.toProofreadDeepWork(getActivity(), workId);
    }

    /**
     * 知识图谱入口目前对所有学科都隐藏
     */
    private void showKnowledgeChart() {
        // Both branches hide the entry, so the subject check has no effect on the result.
        SubjectEnum subjectEnum = presenter.getSubject();
        if (subjectEnum == SubjectEnum.MATHEMATICS || subjectEnum == SubjectEnum.SCIENCE) {
            llKnowledgeMap.setVisibility(View.GONE);
        } else {
            llKnowledgeMap.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.llWrongHistory, R.id.tvWrongHistory, R.id.ivWrongHistory, R.id.tvWrongBook,
            R.id.ivWrongBook, R.id.tvKnowledgeMap, R.id.ivKnowledgeMap, R.id.tvWrongRange, R.id
            .ivWrongRange, R.id.llKnowledgeMap, R.id.tvStartDoTopic})
    public void onClick(View view) {
        //防多次点击
        if (OnClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // The wrong-history views and the wrong-range views below open the same screen with
            // this page's subject value.
            case R.id.llWrongHistory:
            case R.id.ivWrongHistory:
            case R.id.tvWrongHistory:
                RouteManager.toWrongTiKuActivity(getContext(), presenter.getSubject().getValue());
                break;
            case R.id.tvWrongBook:
            case R.id.ivWrongBook:
                RouteManager.toWrongBookAct(getContext(), presenter.getSubject().getValue());
                break;
            case R.id.tvKnowledgeMap:
            case R.id.ivKnowledgeMap:
            case R.id.llKnowledgeMap:
                RouteManager.toKnowledgeChartAct(getContext(), presenter.getSubject().getValue());
                break;
            case R.id.tvWrongRange:
            case R.id.ivWrongRange:
                RouteManager.toWrongTiKuActivity(getContext(), presenter.getSubject().getValue());
                break;
            case R.id.tvStartDoTopic:
                // Only this branch checks presenter; the other branches call it directly.
                if (presenter != null) {
                    presenter.onStartDoTopic();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every subject page registered on the bus receives this event; comparing subject ids limits
     * the reaction to the matching page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWrongRangeEvent(RefreshWrongRangeEvent event) {
        if (event == null || presenter == null){
            return;
        }
        if (event.getSubjectId() == presenter.getSubject().getValue()){
            // Runs before onRefreshPage so the wrong range is updated first.
            presenter.setWrongRange();
            presenter.onRefreshPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDeepSubjectEvent(RefreshDeepSubjectEvent event) {
        if (event == null || presenter == null){
            return;
        }
        if (event.getSubjectId() == presenter.getSubject().getValue()){
            presenter.onRefreshPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoDeepWorkAgainEvent(DoDeepWorkAgainEvent event) {
        if (event == null || presenter == null){
            return;
        }
        if (event.getSubjectId() == presenter.getSubject().getValue()){
            // Starts the topic again through the same presenter path as tapping tvStartDoTopic,
            // but without the double-click check.
            presenter.onStartDoTopic();
        }
    }

    @Override
    public DeeplearingSubjectFragmentPresenter initPresenter() {
        return new DeeplearingSubjectFragmentPresenter(getArguments());
    }

    /**
     * Can be called before initView, when isFirstVisible still holds its default false, so nothing
     * happens then. Once initView has set the flag, the first visible hint refreshes and clears
     * it. Pages already refreshed in initView skip this.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //初始化时已刷新过的页面不再在此刷新
        if (isVisibleToUser && isFirstVisible && presenter != null){
            isFirstVisible = false;
            presenter.onRefreshPage();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so later events cannot reach callbacks on
        // views that are no longer bound.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * alpha 0 or below hides the white overlay; positive values show it with at most 60 percent
     * opacity.
     */
    public void setShadowAlpha(float alpha) {
        if (alpha <= 0) {
            flShadeLayer.setVisibility(View.GONE);
        } else {
            flShadeLayer.setVisibility(View.VISIBLE);
            // Example: alpha 0.5 gives 0.5 × 255 × 0.6 = 76.5, cast to 76; alpha 1 gives 153.
            flShadeLayer.setBackgroundColor(Color.argb((int) (alpha * 255.0F * 0.6), 255, 255, 255));
        }
    }
}

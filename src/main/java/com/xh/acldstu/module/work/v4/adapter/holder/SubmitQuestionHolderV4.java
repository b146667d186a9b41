/*
 * Binds one question to a row of the answer-submission list. setData takes an ItemData, shows the
 * number, type, score, revise and video buttons, and passes the question plus its initial data to
 * a SubmitQuestionView. Clicks go through a single ItemListener, and the revise, video and
 * bad-question listeners are fetched from it at tap time, so any of them may be absent. The amend
 * map from setQuestionAmendMaps decides at bind time whether the amend bar shows, and at tap time
 * which ids it sends, so it should be supplied before setData. Errors the question view reports
 * while binding are logged and passed to the base holder's reportError.
 */
package com.xh.acldstu.module.work.v4.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.work.common.ItemListener;
import com.xh.acldstu.module.work.listener.OnBadQuestionAmendListener;
import com.xh.acldstu.module.work.listener.OnReviseListener;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.view.SubmitQuestionView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SubmitQuestionHolderV4 extends BaseQuestionRecyclerViewHolder implements View.OnClickListener {

    private final TextView tvNum, tvType;
    private final ImageView ivRevise, ivVideo;
    private final SubmitQuestionView qtTopic;
    private final BadQuestionAmendView bqAmendQuestionView;
    private final TextView tvScore;
    private ItemListener listener;
    private String workId;
    /**
     * Copied from ItemData on each bind. It controls whether the video button shows and is passed
     * along with amend and review taps.
     */
    private boolean showLecture = false;//显示讲解

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
    /**
     * Keyed by the question's source id, or by the stem question id when the source id is empty.
     */
    private Map<String, UpdatedQuestionBean> mQuestionAmendMaps;
    private IQuestionInfo mInfo = null;
    public void setQuestionAmendMaps(Map<String, UpdatedQuestionBean> questionAmendMaps) {
        mQuestionAmendMaps = questionAmendMaps;
    }
    public SubmitQuestionHolderV4(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_submit_topic, parent, false));
        // Starts empty, so lookups made before a map is supplied return null and the amend bar
        // stays hidden.
        mQuestionAmendMaps = new HashMap<>();
        tvNum = itemView.findViewById(R.id.tv_num);
        tvType = itemView.findViewById(R.id.tv_type);
        ivRevise = itemView.findViewById(R.id.iv_revise);
        ivVideo = itemView.findViewById(R.id.iv_video);
        qtTopic = itemView.findViewById(R.id.qt_topic);
        bqAmendQuestionView = itemView.findViewById(R.id.bqAmendQuestionView);
        tvScore = itemView.findViewById(R.id.tv_score);
        ivRevise.setOnClickListener(this);
        ivVideo.setOnClickListener(this);
        tvScore.setOnClickListener(this);
        // 【普通】题目重改视图 - 重改 点击
        bqAmendQuestionView.setOnBadQuestionAmendClickAction(v -> {
            if (listener != null && mInfo != null) {
                // Fetched on each tap, so a listener that was replaced on the ItemListener after
                // binding is still the one called.
                OnBadQuestionAmendListener onBadQuestionAmendListener = listener.getOnBadQuestionAmendListener();
                String sourceId = mInfo.getSourceId();
                String key= sourceId;
                if (TextUtils.isEmpty(key)) {
                    key = mInfo.getStem().getQuestionId();
                }
                UpdatedQuestionBean bean = mQuestionAmendMaps.get(key);
                if (bean != null) {
                    String questionId = bean.getNewQuestionId();
                    if (onBadQuestionAmendListener != null) {
                        // Amend receives the new question id, while the review action below sends
                        // the bean's original id instead. Both also pass false and the current
                        // showLecture flag.
                        onBadQuestionAmendListener.onBadQuestionAmend(questionId, false,showLecture);
                    }
                }
            }
            // The action is typed to return a value, so null is returned once the tap is handled.
            return null;
        });

        // 【普通】题目重改视图 - 查看原题 点击
        bqAmendQuestionView.setOnReviewBadQuestionClickAction(v -> {
            if (listener != null && mInfo != null) {
                OnBadQuestionAmendListener onBadQuestionAmendListener = listener.getOnBadQuestionAmendListener();
                String sourceId = mInfo.getSourceId();
                String key=  sourceId;
                if (TextUtils.isEmpty(key)) {
                    key = mInfo.getStem().getQuestionId();
                }
                UpdatedQuestionBean bean = mQuestionAmendMaps.get(key);
                if (bean != null) {
                    if (onBadQuestionAmendListener != null) {
                        onBadQuestionAmendListener.onReviewOldQuestion(bean.getQuestionId(), false,showLecture);
                    }
                }
            }
            return null;
        });
        // Image taps open the viewer only when the row's context is an Activity.
        qtTopic.getEvent().setOnImageClickListener(imgs -> {
            Context context = itemView.getContext();
            if (context instanceof Activity) {
                RouteManager.showQuestionImgAct(context, imgs);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_revise) {
            if (listener != null && mInfo != null) {
                final OnReviseListener onReviseListener = listener.getOnReviseListener();
                if (onReviseListener != null) {
                    // The revise listener gets the stem question id of the bound question.
                    onReviseListener.onRevise(mInfo.getStem().getQuestionId());
                }
            }
        } else if (id == R.id.iv_video) {
            //精视频
            if (listener != null && mInfo != null && listener.getOnPlayVideoListener() != null) {
                // The video listener receives the same question id twice: once as the target and
                // once inside a one-element set.
                Set<String> set = new HashSet<>();
                set.add(mInfo.getStem().getQuestionId());
                listener.getOnPlayVideoListener().onPlayVideo(mInfo.getStem().getQuestionId(), set);
            }
        } else if (id == R.id.tv_score) {
            TopicUtils.showScorePopupWindowsByWorkV4(tvScore,mInfo);
        }
    }

    public void setData(String workId,String bookId, ItemData data) {
        this.workId = workId;
        if (data == null) {
            itemView.setVisibility(View.GONE);
            // Clearing mInfo turns every click handler into a no-op for the hidden row.
            mInfo =null;
        } else {
            mInfo = data.getInfo();
            showLecture = data.isShowLecture();
            itemView.setVisibility(View.VISIBLE);
            // Rows are recycled, so the bar is reset before showBadQuestionAmend, which re-enables
            // it only for a matching map entry.
            bqAmendQuestionView.setShowQuestionAmendView(false,false);
            tvScore.setText(String.format("%s分", ScoreUtil.getScoreText(mInfo.getScore())));
            tvNum.setText(mInfo.getNumber());
            tvType.setText(mInfo.getUserType());
            showBadQuestionAmend(workId);
            if (showLecture) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                ivVideo.setVisibility(View.GONE);
            }
            int questionType = mInfo.getStem().getSystemType();
            // System types 7 and 9 get no revise button; every other type shows it.
            if (questionType == 7 || questionType == 9) {
                ivRevise.setVisibility(View.GONE);
            } else {
                ivRevise.setVisibility(View.VISIBLE);
            }
            // The selected state marks whether the question already has a revision.
            ivRevise.setSelected(data.isHaveRevise());
            // The work id given to the view comes from ItemData, not from the workId argument used
            // for the amend check.
            qtTopic.bindData(data.getWorkId(), bookId, mInfo,data.getInitData(), e -> {
                e.printStackTrace();
                LogManager.Companion.getInstance().writeException("V4 题目信息有误",e);
                // Passes the question id, number, type label and the exception to the base
                // holder's reportError.
                super.reportError(mInfo.getStem().getQuestionId(), mInfo.getNumber(), mInfo.getUserType(), e);
            });
        }
    }


    /**
     * 显示坏题重做
     */
    private void showBadQuestionAmend(String businessId) {
        if(mInfo == null){
            return;
        }
        String questionId = mInfo.getStem().getQuestionId();
        String sourceId = mInfo.getSourceId();
        String  key =sourceId;
        if (TextUtils.isEmpty(key)) {
            key = questionId;
        }
        // If sourceId is "s1", the entry under "s1" is used even when the stem id also has an
        // entry. No entry leaves both flags false and hides the bar.
        UpdatedQuestionBean bean = mQuestionAmendMaps.get(key);
        boolean isShowQuestionAmendButton = false;
        boolean isShowReviewBadQuestion = false;
        if (bean != null) {
            isShowQuestionAmendButton = bean.showQuestionAmendButton(businessId);
            isShowReviewBadQuestion = bean.showReviewBadQuestion(businessId);
        }
        bqAmendQuestionView.setShowQuestionAmendView(isShowQuestionAmendButton,isShowReviewBadQuestion);
    }
    public interface OnClickQtViewListener {

        /**
         * 题目点击
         */
        void onClickQtView(String questionId);
    }
}

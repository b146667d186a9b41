/*
 * Binds one question to a browse-mode list row. setData fills the number, type label, score and
 * optional icon, hands the question to a BrowseQuestionView, and decides whether the bad-question
 * amend bar shows. The amend map from setQuestionAmendMaps is shared state: it is read at bind
 * time and again when the amend bar's buttons are tapped, so it should be set before setData. Taps
 * leave through the two listener interfaces declared below, one for opening a question and one for
 * amending or reviewing a replaced question, while image taps open an image screen directly
 * through RouteManager.
 */
package com.xh.acldstu.module.work.v4.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.view.BrowseQuestionView;

import java.util.HashMap;
import java.util.Map;

public class BrowseQuestionHolderV4 extends BaseQuestionRecyclerViewHolder implements View.OnClickListener {

    private final TextView tvNum;
    private final TextView tvType;
    private final TextView icon;
    private final BrowseQuestionView qtTopic;
    private final TextView tvScore;
    private BadQuestionAmendView bqAmendQuestionView;
    private String workId;
    private OnBadQuestionAmendListener onBadQuestionAmendListener = null;
    /**
     * Keyed by the question's source id, or by its stem question id when the source id is empty.
     * It starts empty, so lookups return null and the amend bar stays hidden until a map is
     * supplied.
     */
    private Map<String, UpdatedQuestionBean> mQuestionAmendMaps = new HashMap<>();
    private boolean isWorkBookWork;
    private OnClickQtViewListener onClickQtViewListener;
    /**
     * The question bound last. Every click handler reads it at tap time and does nothing while it
     * is null.
     */
    private IQuestionInfo mInfo = null;

    public void setWorkBookWork(boolean workBookWork) {
        isWorkBookWork = workBookWork;
    }

    public void setQuestionAmendMaps(Map<String, UpdatedQuestionBean> questionAmendMaps) {
        mQuestionAmendMaps = questionAmendMaps;
    }

    public void setOnClickQtViewListener(OnClickQtViewListener onClickQtViewListener) {
        this.onClickQtViewListener = onClickQtViewListener;
    }

    /**
     * 坏题修复监听器
     */
    public void setOnBadQuestionAmendListener(OnBadQuestionAmendListener onBadQuestionAmendListener) {
        this.onBadQuestionAmendListener = onBadQuestionAmendListener;
    }

    public BrowseQuestionHolderV4(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browse_topic, parent, false));
        tvNum = itemView.findViewById(R.id.tv_num);
        tvType = itemView.findViewById(R.id.tv_type);
        icon = itemView.findViewById(R.id.icon);
        qtTopic = itemView.findViewById(R.id.qt_topic);
        tvScore = itemView.findViewById(R.id.tv_score);
        bqAmendQuestionView = itemView.findViewById(R.id.bqAmendQuestionView);

        tvScore.setOnClickListener(this);
        // 题目重改视图 - 重改 点击
        bqAmendQuestionView.setOnBadQuestionAmendClickAction(v -> {
            //重改
            if (onBadQuestionAmendListener != null && mInfo != null) {
                // Same key rule as showBadQuestionAmend: sourceId first, falling back to the stem
                // question id when sourceId is null or empty. This way the button looks up the
                // same entry that made it visible.
                String sourceId = mInfo.getSourceId();
                String  key= sourceId;
                if (TextUtils.isEmpty(key)) {
                    key = mInfo.getStem().getQuestionId();
                }
                UpdatedQuestionBean bean = mQuestionAmendMaps.get(key);
                if (bean != null) {
                    // Amend sends the replacement's new question id, while the review action below
                    // sends the bean's original question id.
                    String questionId = bean.getNewQuestionId();
                    onBadQuestionAmendListener.onBadQuestionAmend(questionId);
                }
            }
            // The action is typed to return a value, so null is returned once the tap is handled.
            return null;
        });
        bqAmendQuestionView.setOnReviewBadQuestionClickAction(v -> {
            //查看原题
            if (onBadQuestionAmendListener != null && mInfo != null) {
                String sourceId = mInfo.getSourceId();
                String key = sourceId;
                if (TextUtils.isEmpty(key)) {
                    key = mInfo.getStem().getQuestionId();
                }
                UpdatedQuestionBean bean = mQuestionAmendMaps.get(key);
                if (bean != null) {
                    onBadQuestionAmendListener.onReviewOldQuestion(bean.getQuestionId());
                }
            }
            return null;
        });

        // The viewer opens only when the row's context is an Activity; with any other context,
        // image taps are ignored.
        qtTopic.getEvent().setOnImageClickListener(imgs -> {
            Context context = itemView.getContext();
            if (context instanceof Activity) {
                RouteManager.showQuestionImgAct(context, imgs);
            }
        }).setOnViewClickListener((v, questionId, questionType, position) -> {
            // Rapid repeat taps are dropped before any listener is called.
            if (OnClickHelper.isFastDoubleClick()) {
                return;
            }
            if (onClickQtViewListener != null && mInfo != null) {
                // Questions of type 7 or 9 are not forwarded. For other types, the bound
                // question's stem id is sent rather than the callback's questionId argument.
                if (questionType != 7 && questionType != 9) {
                    onClickQtViewListener.onClickQtView(mInfo.getStem().getQuestionId());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_score) {
            TopicUtils.showScorePopupWindowsByWorkV4(tvScore, mInfo);
        }
    }

    public void setData(String workId, String workBookId, IQuestionInfo info, boolean showOptionalIcon) {
        mInfo = info;
        this.workId = workId;
        if (mInfo == null) {
            // A null question hides the whole row, and the other views keep whatever the previous
            // binding left in them.
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            // Rows are recycled, so the amend bar is reset first; showBadQuestionAmend turns it
            // back on only when the map has a matching entry.
            bqAmendQuestionView.setShowQuestionAmendView(false,false);
            // Shows the text from ScoreUtil followed by 分, so a score text of "5" is displayed as
            // "5分".
            tvScore.setText(String.format("%s分", ScoreUtil.getScoreText(mInfo.getScore())));
            // 使用原题号
            String originQuestionNumber = mInfo.getOriQuestionNumber();
            tvNum.setText(originQuestionNumber);
            tvType.setText(mInfo.getUserType());
            // The optional icon needs both the caller's flag and the question's own isOptional; if
            // either is false, the icon is hidden.
            if (showOptionalIcon && mInfo.isOptional()) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            showBadQuestionAmend(workId);
            qtTopic.bindData(workBookId, mInfo);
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
        String key = sourceId;
        if (TextUtils.isEmpty(sourceId)) {
            key = questionId;
        }
        // With sourceId "" and stem id "q1" the lookup uses "q1". When there is no entry, both
        // flags stay false and the bar is hidden.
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
    public interface OnBadQuestionAmendListener {

        /**
         * 坏题修复
         */
        void onBadQuestionAmend(String questionId);


        /**
         * 查看原题
         */
        void onReviewOldQuestion(String questionId);
    }
}

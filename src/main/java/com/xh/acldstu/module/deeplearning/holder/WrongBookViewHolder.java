/*
 * Binds rows of a list held as ItemEntity: either a title row or a question row built from a
 * WorkTopicBean. Question rows always show the answer and show the explanation text whenever it
 * has content. They show the video icon when the question id is in the lecture list, with no
 * scene-type or answer-open switches. Views are found in bindView and the title view in
 * bindCustomView, so setValue and setTitleValue rely on those having run. Clicks are forwarded
 * through listener interfaces declared in DeepWorkTopicHolder, using the question id from the
 * bound item's info.
 */
package com.xh.acldstu.module.deeplearning.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.acldlib.manager.LogManager;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseRecyclerViewHolderOld;
import com.xh.acldstu.base.OnListItemClickListener;
import com.xh.acldstu.base.OnStemImgClickListener;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.work.bean.WorkTopicBean;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class WrongBookViewHolder extends BaseRecyclerViewHolderOld<ItemEntity> implements QTQuestionView.IQTonClickListener {

    @Nullable
    private DeepWorkTopicHolder.OnPlayVideoListener onPlayVideoListener;
    @Nullable
    private DeepWorkTopicHolder.OnShowExplainListener onShowExplainListener;
    @Nullable
    private DeepWorkTopicHolder.OnShowListeningPlayerListener onShowListeningPlayerListener;
    private TextView tvTitle;
    private TextView tvNum;
    private TextView tvType;
    private ImageView ivVideo;
    private TextView tvExplain;
    private ImageView ivMenu;
    private QTQuestionView qtTopic;
    /**
     * Replaced as a whole by setQuestionIdsWithLecture; setValue only checks whether the bound
     * question id is in it.
     */
    @NotNull
    private ArrayList<String> mQuestionIdsWithLecture = new ArrayList<>();
    @Nullable
    private OnStemImgClickListener mOnStemImgClickListener;

    public WrongBookViewHolder(View itemView, int viewType, @Nullable OnListItemClickListener listener) {
        super(itemView, viewType, listener);
    }

    public void setQuestionIdsWithLecture(@NotNull ArrayList<String> mQuestionIdsWithLecture) {
        this.mQuestionIdsWithLecture = mQuestionIdsWithLecture;
    }

    /**
     * 点击听力画板
     */
    public void setOnShowListeningPlayerListener(@Nullable DeepWorkTopicHolder.OnShowListeningPlayerListener onShowListeningPlayerListener) {
        this.onShowListeningPlayerListener = onShowListeningPlayerListener;
    }

    public void setOnStemImgClickListener(@Nullable OnStemImgClickListener listener) {
        this.mOnStemImgClickListener = listener;
    }

    /**
     * 视频讲解监听
     */
    public void setOnPlayVideoListener(@Nullable DeepWorkTopicHolder.OnPlayVideoListener onPlayVideoListener) {
        this.onPlayVideoListener = onPlayVideoListener;
    }

    /**
     * 设置解析的监听
     */
    public void setOnShowExplainListener(@Nullable DeepWorkTopicHolder.OnShowExplainListener onShowExplainListener) {
        this.onShowExplainListener = onShowExplainListener;
    }

    /**
     * Refreshed in setValue on every bind and read by all click callbacks. It is null for a null
     * bean or for a bean without a resource bean.
     */
    @Nullable
    private QuestionPoolContentInfo info;

    @Override
    protected void bindCustomView(View view, int viewType) {
        // 加载标题的时候会走这个方法
        if (viewType == 1) {
            tvTitle = (TextView) view;
        }
    }

    @Override
    protected void bindView(View itemView) {
        // The findView results are cast directly, so the item layout must hold these ids with
        // these view classes.
        tvNum = (TextView) CommonUtil.findView(itemView, R.id.tvNum);
        tvType = (TextView) CommonUtil.findView(itemView, R.id.tvType);
        ivVideo = (ImageView) CommonUtil.findView(itemView, R.id.iv_video);
        tvExplain = (TextView) CommonUtil.findView(itemView, R.id.tvExplain);
        ivMenu = (ImageView) CommonUtil.findView(itemView, R.id.ivMenu);
        qtTopic = (QTQuestionView) CommonUtil.findView(itemView, R.id.qtTopic);

        ivVideo.setOnClickListener(this);
        tvExplain.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        qtTopic.setQtOnClickListener(this);
    }

    /**
     * Records the position first, as setValue does, then writes into the tvTitle set by
     * bindCustomView.
     */
    public void setTitleValue(int position, String titleStr) {
        setPosition(position);
        tvTitle.setText(titleStr);
    }

    @Override
    public void setValue(int position, ItemEntity entity) {
        setPosition(position);
        // Icons start hidden so a recycled holder drops the previous item's icon.
        ivVideo.setVisibility(View.GONE);
        ivMenu.setVisibility(View.GONE);
        // The entity's data is cast to WorkTopicBean without a check, so question rows must carry
        // that type or null.
        WorkTopicBean bean = (WorkTopicBean) entity.data;
        if (bean == null) {
            itemView.setVisibility(View.GONE);
            info = null;
        } else {
            itemView.setVisibility(View.VISIBLE);
            info = bean.getResourceBean() != null ? bean.getResourceBean().getmQuestionInfo() : null;
            if (info == null) {
                tvExplain.setVisibility(View.GONE);
                tvNum.setText("");
                tvType.setText("");
            } else {
                tvNum.setText(info.getQuestionNumber() == null ? "" : info.getQuestionNumber());
                tvType.setText(info.getUserTypeName());
                // 有内容时才显示讲解的文字
                tvExplain.setVisibility(!TextUtils.isEmpty(info.getExplainContent()) ? View.VISIBLE : View.GONE);
                // Unlike DeepWorkTopicHolder, there is no answer-open or always-show condition
                // here: a non-empty id that appears in the lecture list is enough.
                boolean haveLecture = !TextUtils.isEmpty(info.getQuestionId()) && mQuestionIdsWithLecture.contains(info.getQuestionId());
                if (haveLecture) {
                    ivVideo.setVisibility(View.VISIBLE);
                }
            }

            QTQuestion question = bean.getQuestion();
            if (question == null) {
                qtTopic.setVisibility(View.GONE);
            } else {
                // These rows always show the answer, and no pen settings are applied to the view.
                question.setShowAnswer(true);
                qtTopic.setVisibility(View.VISIBLE);
                // If setQuestion throws, the row stays visible, a toast is shown and the exception
                // is logged.
                try {
                    qtTopic.setQuestion(question);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showLong("题目有误，请联系老师");
                    LogManager.Companion.getInstance().writeException("题目信息有误", e);
                }
            }
            // Registered on every non-null bind. The listeners read info only when fired, so they
            // follow the currently bound item.
            setQuestionViewListener();
        }
    }

    private void setQuestionViewListener() {
        qtTopic.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
            @Override
            public void play() {
                // 打开听力
                if (onShowListeningPlayerListener != null && info != null && !TextUtils.isEmpty(info.getQuestionId())) {
                    // Play and pause both open the listening player with the same id and URL.
                    onShowListeningPlayerListener.onShowListeningPlayer(info.getQuestionId(), info.getListeningUrl());
                }
            }

            @Override
            public void pause() {
                // 打开听力
                if (onShowListeningPlayerListener != null && info != null && !TextUtils.isEmpty(info.getQuestionId())) {
                    onShowListeningPlayerListener.onShowListeningPlayer(info.getQuestionId(), info.getListeningUrl());
                }
            }
        });

        qtTopic.setStemImgListener(new QTQuestionView.IStemImgListener() {
            @Override
            public void onImgClick(String imgUrl) {
                if (mOnStemImgClickListener != null) {
                    mOnStemImgClickListener.onStemImgClick(imgUrl);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video:
                // The tap is ignored unless a listener is set and the bound question id is
                // non-empty.
                if (onPlayVideoListener != null && info != null && !TextUtils.isEmpty(info.getQuestionId())) {
                    onPlayVideoListener.onPlayVideo(info.getQuestionId());
                }
                break;
            case R.id.tvExplain:
                // Keyed on non-empty explain content, matching the visibility check in setValue.
                if (onShowExplainListener != null && info != null && !TextUtils.isEmpty(info.getExplainContent())) {
                    onShowExplainListener.onShowExplain(info.getExplainContent());
                }
                break;
            case R.id.ivMenu:
                break;
        }
    }

    @Override
    public void onClick(int onClickType, int onClickIndex) {
        // The type and index are ignored; only a non-empty bound id reaches the listener.
        if (onClickQTViewListener != null && info != null && !TextUtils.isEmpty(info.getQuestionId())) {
            onClickQTViewListener.onClickQTView(info.getQuestionId(), info.getQuestionSystemType());
        }
    }

    /**
     * Typed with DeepWorkTopicHolder's interface, so callers can pass the same listener to both
     * holders.
     */
    @Nullable
    private DeepWorkTopicHolder.OnClickQtViewListener onClickQTViewListener;

    /**
     * 点击题目的监听
     */
    public void setOnClickQTViewListener(@Nullable DeepWorkTopicHolder.OnClickQtViewListener onClickQTViewListener) {
        this.onClickQTViewListener = onClickQTViewListener;
    }

    public interface OnClickQtViewListener {
        void onClickQtView(@Nullable String questionId, int questionSystemType);
    }

    public interface OnPlayVideoListener {
        void onPlayVideo(@Nullable String questionId);
    }

    public interface OnShowExplainListener {
        void onShowExplain(@NonNull String explain);
    }

    public interface OnShowListeningPlayerListener {
        void onShowListeningPlayer(@NonNull String questionId, @NonNull String url);
    }
}

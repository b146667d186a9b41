/*
 * Binds one question row of a work list. From a WorkTopicBean it fills the number and type labels,
 * decides whether the explanation text and the video icon show, and hands the QTQuestion to the
 * question view together with the current pen settings. The answer, lecture and explanation flags,
 * the lecture id list and the scene type are read inside setData, so they must be set before it
 * for a bind to reflect them. Taps on the child views and on the question view become listener
 * callbacks keyed by the question id in the bound item's info, which setData refreshes on every
 * bind.
 */
package com.xh.acldstu.module.deeplearning.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.acldlib.manager.LogManager;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.OnStemImgClickListener;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.work.bean.WorkTopicBean;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own click listener in two ways: onClick(View) handles the video, explanation and
 * menu views, and onClick(int, int) handles taps reported by the question view.
 */
public class DeepWorkTopicHolder extends RecyclerView.ViewHolder implements View.OnClickListener, QTQuestionView.IQTonClickListener {

    @Nullable
    private WorkTopicBean mBean;
    @Nullable
    private OnPlayVideoListener onPlayVideoListener;
    @Nullable
    private OnShowExplainListener onShowExplainListener;
    @Nullable
    private OnShowListeningPlayerListener onShowListeningPlayerListener;

    private TextView tvNum;
    private TextView tvType;
    private ImageView ivVideo;
    private TextView tvDetail;
    private ImageView ivMenu;
    private QTQuestionView qtTopic;

    // 试卷/作业 区分
    private int mSceneType;

    // 画笔样式
    private DrawType drawType = DrawType.CURVE;
    /**
     * A value of 0 means pen and 1 means eraser, as set by setPaintUtils. Together with drawType
     * it is kept so that each later setData applies it to the question view again.
     */
    private int paintOrEraser = 0;

    // 是否展示答案
    private boolean isAnswerOpen = false;
    // 是否始终显示视频讲解入口
    private boolean isAlwaysShowLecture = false;
    // 是否展示解析内容（区别于视频讲解）
    private boolean isShowExplainContent = false;

    // 带有讲解的题目id
    @NotNull
    private ArrayList<String> mQuestionIdsWithLecture = new ArrayList<>();

    @Nullable
    private OnClickQtViewListener onClickQTViewListener;

    /**
     * Question metadata of the bound item, taken from the bean's resource bean. Every click
     * callback reads it and does nothing while it is null or, for most callbacks, while its
     * question id is empty.
     */
    @Nullable
    private QuestionPoolContentInfo info;

    @Nullable
    private OnStemImgClickListener mOnStemImgClickListener;

    public DeepWorkTopicHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deep_work_topic, parent, false));
        tvNum = itemView.findViewById(R.id.tv_num);
        tvType = itemView.findViewById(R.id.tv_type);
        ivVideo = itemView.findViewById(R.id.iv_video);
        tvDetail = itemView.findViewById(R.id.tv_explain);
        ivMenu = itemView.findViewById(R.id.iv_menu);
        qtTopic = itemView.findViewById(R.id.qt_topic);

        // All three child views report to onClick(View), which chooses the action by view id.
        ivVideo.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        qtTopic.setQtOnClickListener(this);
    }

    /**
     * 视频讲解监听
     */
    public void setOnPlayVideoListener(@Nullable OnPlayVideoListener onPlayVideoListener) {
        this.onPlayVideoListener = onPlayVideoListener;
    }

    /**
     * 设置解析的监听
     */
    public void setOnShowExplainListener(@Nullable OnShowExplainListener onShowExplainListener) {
        this.onShowExplainListener = onShowExplainListener;
    }

    /**
     * 点击听力画板
     */
    public void setOnShowListeningPlayerListener(@Nullable OnShowListeningPlayerListener onShowListeningPlayerListener) {
        this.onShowListeningPlayerListener = onShowListeningPlayerListener;
    }

    /**
     * 是否打开答案
     */
    public void setAnswerOpen(boolean answerOpen) {
        isAnswerOpen = answerOpen;
    }

    public void setAlwaysShowLecture(boolean alwaysShowLecture) {
        this.isAlwaysShowLecture = alwaysShowLecture;
    }

    public void setShowExplainContent(boolean showExplainContent) {
        this.isShowExplainContent = showExplainContent;
    }

    public void setQuestionIdsWithLecture(@NotNull ArrayList<String> questionIdsWithLecture) {
        this.mQuestionIdsWithLecture = questionIdsWithLecture;
    }

    public void setOnClickQTViewListener(@Nullable OnClickQtViewListener onClickQTViewListener) {
        this.onClickQTViewListener = onClickQTViewListener;
    }

    public void setOnStemImgClickListener(@Nullable OnStemImgClickListener onStemImgClickListener) {
        this.mOnStemImgClickListener = onStemImgClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video:
                if (onPlayVideoListener != null && info != null && !TextUtils.isEmpty(info.getQuestionId())) {
                    onPlayVideoListener.onPlayVideo(info.getQuestionId());
                }
                break;
            case R.id.tv_explain:
                // The explanation callback depends on non-empty explain content, not on the
                // question id; setData uses the same content check when deciding whether the text
                // is visible.
                if (onShowExplainListener != null && info != null && !TextUtils.isEmpty(info.getExplainContent())) {
                    onShowExplainListener.onShowExplain(info.getExplainContent());
                }
                break;
            case R.id.iv_menu:
                break;
        }
    }

    public void setData(@Nullable WorkTopicBean bean, int sceneType) {
        this.mBean = bean;
        this.mSceneType = sceneType;
        // Both icons start hidden on each bind so a recycled holder does not keep the previous
        // item's icon. Only the lecture check below can show the video icon again, and nothing
        // here shows the menu icon.
        ivVideo.setVisibility(View.GONE);
        ivMenu.setVisibility(View.GONE);
        if (bean == null) {
            // A null bean hides the whole row and clears info, so taps left over from the previous
            // item fire no callback.
            itemView.setVisibility(View.GONE);
            info = null;
        } else {
            itemView.setVisibility(View.VISIBLE);
            info = bean.getResourceBean() != null ? bean.getResourceBean().getmQuestionInfo() : null;
            if (info == null) {
                setDetailVisibility(View.GONE);
                tvNum.setText("");
                tvType.setText("");
            } else {
                tvNum.setText(info.getQuestionNumber() == null ? "" : info.getQuestionNumber());
                tvType.setText(info.getUserTypeName());
                // 有内容且答案展开时才显示讲解的文字
                setDetailVisibility(isAnswerOpen && isShowExplainContent && !TextUtils.isEmpty(info.getExplainContent()) ? View.VISIBLE : View.GONE);
                // The icon needs either the answer open or the always-show flag, plus a non-empty
                // id found in mQuestionIdsWithLecture. With the answer closed, it shows only if
                // isAlwaysShowLecture is true and the list holds the id.
                boolean haveLecture = (isAlwaysShowLecture || isAnswerOpen) && !TextUtils.isEmpty(info.getQuestionId()) && mQuestionIdsWithLecture.contains(info.getQuestionId());
                if (haveLecture) {
                    ivVideo.setVisibility(View.VISIBLE);
                }
            }

            QTQuestion question = bean.getQuestion();
            if (question == null) {
                qtTopic.setVisibility(View.GONE);
            } else {
                // The question's own showAnswer flag follows isAnswerOpen and is written before
                // the question is handed to the view.
                question.setShowAnswer(isAnswerOpen);
                qtTopic.setVisibility(View.VISIBLE);
                // If the view cannot take the question, the row stays visible, a toast is shown
                // and the exception is logged. Pen settings are skipped when setQuestion throws.
                try {
                    qtTopic.setQuestion(question);
                    qtTopic.setDrawType(drawType);
                    qtTopic.setPaintOrEraser(paintOrEraser);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showLong("题目有误，请联系老师");
                    LogManager.Companion.getInstance().writeException("题目信息有误", e);
                }
            }
            // This runs on every non-null bind. The anonymous listeners read info and the listener
            // fields only when fired, so they act on the currently bound item.
            setQuestionViewListener();
        }
    }

    private void setQuestionViewListener() {
        qtTopic.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
            @Override
            public void play() {
                // 打开听力
                if (onShowListeningPlayerListener != null && info != null && !TextUtils.isEmpty(info.getQuestionId())) {
                    // Play and pause both open the listening player with the same id and listening
                    // URL, so the receiver cannot tell the two apart.
                    onShowListeningPlayerListener.onShowListeningPlayer(info.getQuestionId(), info.getListeningUrl());
                }
            }

            @Override
            public void pause() {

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

    private void setDetailVisibility(int visibility) {
        if (tvDetail == null) return;
        // Scene type 0 hides the explanation text whatever the caller asks; other scene types use
        // the requested visibility.
        if (mSceneType == 0) {
            tvDetail.setVisibility(View.GONE);
        } else {
            tvDetail.setVisibility(visibility);
        }
    }

    /**
     * Stores the pen type and mode for later binds and applies them to the view at once; isPaint
     * true maps to 0 and false to 1.
     */
    public void setPaintUtils(DrawType drawType, boolean isPaint) {
        this.drawType = drawType;
        this.paintOrEraser = isPaint ? 0 : 1;
        if (qtTopic != null) {
            qtTopic.setDrawType(drawType);
            qtTopic.setPaintOrEraser(paintOrEraser);
        }
    }

    @Nullable
    public QTQuestion getQuestion() {
        // Reads the question back from the view rather than from mBean.
        return qtTopic == null ? null : qtTopic.getQuestion();
    }

    @Override
    public void onClick(int onClickType, int onClickIndex) {
        if (onClickQTViewListener != null && info != null && !TextUtils.isEmpty(info.getQuestionId())) {
            onClickQTViewListener.onClickQTView(info.getQuestionId(), info.getQuestionSystemType());
        }
    }

    public interface OnPlayVideoListener {
        void onPlayVideo(@Nullable String questionId);
    }

    public interface OnShowExplainListener {
        void onShowExplain(@NonNull String explain);
    }

    public interface OnClickQtViewListener {
        void onClickQTView(@Nullable String questionId, int questionSystemType);
    }

    public interface OnShowListeningPlayerListener {
        void onShowListeningPlayer(@NonNull String questionId, @NonNull String url);
    }
}

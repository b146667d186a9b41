/*
 * Binds one question row of a work-details list and routes taps on it to listeners supplied by the
 * owner. The owner first calls the setters to store flags, listeners, label data and the amend
 * map, then calls setData, which reads them to set the row's visibility, score, number, type and
 * buttons, and hands the question to the inner DetailsQuestionView. mInfo holds the question from
 * the last setData. The click handlers and the amend and question-view callbacks read mInfo,
 * isAnswerOpen and showLecture when the tap happens, not when the row is bound.
 * judgeIsModifyAnswer and showBadQuestionAmend are helpers that setData calls while binding.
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
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.listener.OnBadQuestionAmendListener;
import com.xh.acldstu.module.work.listener.OnPlayVideoListener;
import com.xh.acldstu.module.work.listener.OnReviseListener;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v4.listener.OnCollectItemClickListener;
import com.xh.acldstu.module.work.v4.listener.OnDisplayBoardListener;
import com.xh.acldstu.module.work.v4.listener.OnShowExplainListener;
import com.xh.acldstu.module.work.v4.listener.OnShowListeningPlayerListener;
import com.xh.acldstu.widget.QuestionAndAnswerDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.IQuestionStem;
import com.pribelio.widget.question.api.view.DetailsQuestionView;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.view.ReflectLabelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 作业详情，题目Viewholder
 */
public class WorkDetailsQuestionHolderV4 extends BaseQuestionRecyclerViewHolder implements View.OnClickListener {
    /**
     * Used by both amend-view callbacks set up in the constructor; while it is null those taps do
     * nothing.
     */
    private OnBadQuestionAmendListener onBadQuestionAmendListener = null;
    private OnCollectItemClickListener onCollectItemClickListener = null;
    private OnReviseListener onReviseListener;
    private OnShowExplainListener onShowExplainListener;/*解析*/
    private OnShowListeningPlayerListener onShowListeningPlayerListener;
    private OnDisplayBoardListener mOnDisplayBoardListener;
    private OnPlayVideoListener onPlayVideoListener;
    private ReflectLabelView.IOnLabelChangeListener onLabelChangeListener = null;
    /**
     * textMap, subjectId and commonLabels are only handed to qtTopic.bindCommonData at the end of
     * setData.
     */
    private Map<String, String> textMap = new HashMap<>();
    /**
     * Read in setData for the explain button and forwarded with showLecture in both amend
     * callbacks.
     */
    private boolean isAnswerOpen = false;/*答案是否公布*/
    private boolean showLecture = false;/*是否显示讲评*/
    private boolean isShowExplainContent = false;/*是否显示全部解析*/
    /**
     * Keyed by the old question id, which is the source id when it is non-empty and otherwise the
     * stem's question id, as resolved in showBadQuestionAmend.
     */
    private Map<String, UpdatedQuestionBean> mQuestionAmendMaps = new HashMap<>();/*勘误数据*/
    private TextView tvNum;
    private TextView tvType;
    private ImageView ivRevise;
    private ImageView ivVideo;
    private TextView tvDetail;
    private DetailsQuestionView qtTopic;
    private ImageView tiwen;
    private BadQuestionAmendView bqAmendQuestionView;
    private ImageView addToErrorBook;/*加入错题本*/
    private TextView tvScore;
    private TextView tvChangeTip;/*答案被改动提示*/
    /**
     * When true, setData hides both the revise and add-to-error-book buttons, whatever the other
     * flags say.
     */
    private boolean isExamAbsent = false;
    private boolean isCanCollect = false;
    private String workId;/*作业的id*/
    /**
     * Set to null when setData gets a null item; the handlers that check it then skip their work.
     */
    private IQuestionInfo mInfo = null;
    private List<ILabel> commonLabels = new ArrayList<>();/*开放的标签的数据*/
    private int subjectId = 0;
    /**
     * Passed unchanged to onItemCollect, so the listener receives the row position the owner set.
     */
    private int mPos;/*当前item更新的位置信息*/

    /**
     * Inflates the row without attaching it to the parent and looks up each child view once. It
     * registers this holder as the click listener for six views. The callbacks set here read mInfo
     * when they fire, so they follow whichever item is bound later.
     */
    public WorkDetailsQuestionHolderV4(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_details_topic, parent, false));

        tvNum = itemView.findViewById(R.id.tv_num);
        tvType = itemView.findViewById(R.id.tv_type);
        ivRevise = itemView.findViewById(R.id.iv_revise);
        ivVideo = itemView.findViewById(R.id.iv_video);
        tvDetail = itemView.findViewById(R.id.tv_explain);
        qtTopic = itemView.findViewById(R.id.qt_topic);
        tiwen = itemView.findViewById(R.id.tiwen);
        bqAmendQuestionView = itemView.findViewById(R.id.bqAmendQuestionView);
        addToErrorBook = itemView.findViewById(R.id.addToErrorBook);
        tvScore = itemView.findViewById(R.id.tv_score);
        tvChangeTip = itemView.findViewById(R.id.tv_change_answer_tip);

        ivRevise.setOnClickListener(this);
        ivVideo.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        tiwen.setOnClickListener(this);
        addToErrorBook.setOnClickListener(this);
        tvScore.setOnClickListener(this);

        // Resolves the old id the same way showBadQuestionAmend does and opens the replacement by
        // the record's new id; with no record for that id the tap is ignored.
        bqAmendQuestionView.setOnBadQuestionAmendClickAction(v -> {
            if (onBadQuestionAmendListener != null && mInfo != null) {
                /*老题目id*/
                String oldQuestionId = mInfo.getSourceId();
                if (TextUtils.isEmpty(oldQuestionId)) {
                    oldQuestionId = mInfo.getStem().getQuestionId();
                }
                UpdatedQuestionBean bean = mQuestionAmendMaps.get(oldQuestionId);
                if (bean != null){
                    /*新的题目id*/
                    String newQuestionId = bean.getNewQuestionId();
                    onBadQuestionAmendListener.onBadQuestionAmend(newQuestionId, isAnswerOpen, showLecture);
                }
            }
            return null;
        });
        // Same lookup as the amend action, but passes the record's own question id, which is
        // marked as the old question id.
        bqAmendQuestionView.setOnReviewBadQuestionClickAction(v -> {
            if (onBadQuestionAmendListener != null && mInfo != null) {
                /*老题目id*/
                String oldQuestionId = mInfo.getSourceId();
                if (TextUtils.isEmpty(oldQuestionId)) {
                    oldQuestionId = mInfo.getStem().getQuestionId();
                }
                UpdatedQuestionBean bean = mQuestionAmendMaps.get(oldQuestionId);
                if (bean != null) {
                    /*老题目id*/
                    String oldId = bean.getQuestionId();
                    onBadQuestionAmendListener.onReviewOldQuestion(oldId, isAnswerOpen, showLecture);
                }
            }
            return null;
        });
        // Image taps open the image viewer only when the row's context is an Activity; otherwise
        // they are ignored.
        qtTopic.getEvent().setOnImageClickListener(path -> {
                    Context mContext = itemView.getContext();
                    if (mContext instanceof Activity) {
                        RouteManager.showQuestionImgAct(mContext, path);
                    }
                })
                .setOnListeningClickListener(((id, type, url) -> {
                    // Ignores the id, type and url the view reports and uses the bound stem's
                    // question id and listening URL instead.
                    if (onShowListeningPlayerListener != null && mInfo != null) {
                        onShowListeningPlayerListener.onShowListeningPlayer(mInfo.getStem().getQuestionId(), mInfo.getStem().getListeningUrl());
                    }
                }))
                .setOnDisplayBoardClickListener(index -> {
                    if (mOnDisplayBoardListener != null && mInfo != null) {
                        mOnDisplayBoardListener.onDisplayBoard(mInfo.getStem().getQuestionId(), index);
                    }
                });
    }

    /**
     * These setters only store values; setData reads them at bind time, so they must be called
     * before setData to affect the current bind.
     */
    public void setCanCollect(boolean canCollect) {
        this.isCanCollect = canCollect;
    }

    public void setPos(int mPos) {
        this.mPos = mPos;
    }

    public void setExamAbsent(boolean isExamAbsent) {
        this.isExamAbsent = isExamAbsent;
    }

    public void setOnPlayVideoListener(OnPlayVideoListener l) {
        this.onPlayVideoListener = l;
    }

    public void setOnReviseListener(OnReviseListener l) {
        this.onReviseListener = l;
    }

    public void setOnShowExplainListener(OnShowExplainListener l) {
        this.onShowExplainListener = l;
    }

    public void setOnShowListeningPlayerListener(OnShowListeningPlayerListener l) {
        this.onShowListeningPlayerListener = l;
    }

    public void setOnDisplayBoardListener(OnDisplayBoardListener l) {
        this.mOnDisplayBoardListener = l;
    }

    public void setOnLabelChangeListener(ReflectLabelView.IOnLabelChangeListener l) {
        this.onLabelChangeListener = l;
    }

    public void setAnswerOpen(boolean answerOpen) {
        isAnswerOpen = answerOpen;
    }

    public void showLecture(boolean showLecture) {
        this.showLecture = showLecture;
    }

    public void setShowExplainContent(boolean showExplainContent) {
        isShowExplainContent = showExplainContent;
    }

    /**
     * Stores the caller's map reference itself, so later changes the caller makes to that map show
     * up in the amend lookups.
     */
    public void setQuestionAmendMaps(Map<String, UpdatedQuestionBean> questionAmendMaps) {
        this.mQuestionAmendMaps = questionAmendMaps;
    }

    public void setOnBadQuestionAmendListener(OnBadQuestionAmendListener onBadQuestionAmendListener) {
        this.onBadQuestionAmendListener = onBadQuestionAmendListener;
    }

    public void setOnCollectItemClickListener(OnCollectItemClickListener listener) {
        this.onCollectItemClickListener = listener;
    }

    public void setTextMap(Map<String, String> textMap) {
        this.textMap = textMap;
    }

    public void setCommonLabels(List<ILabel> commonLabels) {
        this.commonLabels = commonLabels;
    }

    public void setSubjectId(int id) {
        this.subjectId = id;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_revise:/*纠错*/
                if (onReviseListener != null && mInfo != null) {
                    onReviseListener.onRevise(mInfo.getStem().getQuestionId());
                }
                break;
            case R.id.iv_video:/*讲解视频*/
                // The id set holds the question's own id, plus all child ids when the layout is a
                // child-question layout and the child list is non-empty. For example, question A
                // with children A1 and A2 gives {A, A1, A2}.
                if (onPlayVideoListener != null && mInfo != null) {/*播放视频*/
                    IQuestionStem stem = mInfo.getStem();
                    String mQuesId = stem.getQuestionId();
                    Set<String> ids = new HashSet<>();
                    ids.add(mQuesId);
                    if (TopicUtils.isChildQuestionLayout(stem.getQuestionLayoutType())) {
                        if (!Utils.isListEmpty(stem.getChildQuestionIds()))
                            ids.addAll(stem.getChildQuestionIds());
                    }
                    onPlayVideoListener.onPlayVideo(mQuesId, ids);
                }
                break;
            case R.id.tiwen: {
                // Ids come from the inner question view, not mInfo.
                QuestionAndAnswerDialog dialog = new QuestionAndAnswerDialog(tiwen.getContext());
                List<String> idList = new ArrayList<>();
                String parentQuestionId = qtTopic.getParentQuestionId();
                // Any parent id other than "0", including null, takes this branch. It adds the own
                // id and then inserts the parent in front, so parent P and child C give [P, C].
                if (!TextUtils.equals("0", parentQuestionId)) {
                    idList.add(qtTopic.getQuestionId());
                    idList.add(0, qtTopic.getParentQuestionId());
                } else {
                    // For resource stems, the index-map ids are appended in the map's iteration
                    // order, and ids already in the list are skipped.
                    idList.add(0, qtTopic.getQuestionId());
                    /*资源题 添加子题*/
                    if (mInfo != null && mInfo.getStem() instanceof ResourceBean) {
                        Map<Integer, String> indexQuestionMap = ((ResourceBean) mInfo.getStem()).getIndexQuestionIdsMap();
                        for (Integer indexKey : indexQuestionMap.keySet()) {
                            String indexQuestionId = indexQuestionMap.get(indexKey);
                            if (!idList.contains(indexQuestionId)) {
                                idList.add(indexQuestionId);
                            }
                        }
                    }
                }
                // The id list and the inner view's show-answer state are handed to the dialog
                // before it is shown.
                dialog.setQuestionId(idList, qtTopic.getShowAnswer());
                dialog.show();
                break;
            }
            case R.id.addToErrorBook: //加入错题本
                if (onCollectItemClickListener != null && mInfo != null) {
                    String questionId = mInfo.getStem().getQuestionId();//资源题、子题的id
                    String parentId = mInfo.getStem().getParentId();//资源题子题类型有值
                    Set<String> childQuestions = mInfo.getStem().getChildQuestionIds();
                    // The question object comes from the inner view rather than from mInfo.
                    onCollectItemClickListener.onItemCollect(mPos, questionId, qtTopic.getQTView().getQuestion(), parentId, childQuestions);
                }
                break;
            case R.id.tv_explain: {/*解析*/
                if (onShowExplainListener != null && mInfo != null) {
                    onShowExplainListener.onShowExplain(mInfo.getStem().getExplainContent());
                }
            }
            break;
            case R.id.tv_score: {/*分数原因展示*/
                // Unlike the other handlers this is not guarded by mInfo, so the helper receives
                // whatever question was bound last, possibly null.
                TopicUtils.showScorePopupWindowsByWorkV4(tvScore, mInfo);
            }
            break;
        }
    }

    public void setData(String workId, String answerId, ItemData itemData) {
        this.workId = workId;
        // A null item hides the whole row and clears mInfo, so the guarded handlers become no-ops.
        if (itemData == null) {
            mInfo = null;
            itemView.setVisibility(View.GONE);
        } else {
            mInfo = itemData.getInfo();
            String mNumber = mInfo.getNumber();
            String userType = mInfo.getUserType();
            itemView.setVisibility(View.VISIBLE);
            // Both amend buttons are cleared first; showBadQuestionAmend then sets them from the
            // amend map.
            bqAmendQuestionView.setShowQuestionAmendView(false, false);/*清除数据*/
            String scoreText = ScoreUtil.getScoreText(mInfo.getScore());
            // The formatted score gets a 分 suffix, e.g. a ScoreUtil result of "5" is shown as
            // "5分".
            tvScore.setText(String.format("%s分", scoreText));
            tvNum.setText(mNumber);
            tvType.setText(userType);
            // The explain button needs all three conditions: answers published, full explain
            // enabled, and non-empty explain content.
            tvDetail.setVisibility(isAnswerOpen && isShowExplainContent && !TextUtils.isEmpty
                    (mInfo.getStem().getExplainContent()) ? View.VISIBLE : View.GONE);
            // Captured before binding so the error callback can report this id.
            String itemQuestionId = mInfo.getStem().getQuestionId();
            showBadQuestionAmend(workId);/*勘误*/
            // Follows the item's own lecture flag, not this holder's showLecture field, which is
            // only forwarded in the amend callbacks.
            ivVideo.setVisibility(itemData.isShowLecture() ? View.VISIBLE : View.GONE);
            int systemType = mInfo.getStem().getSystemType();
            // Revise is hidden for absent exams and for system types 7 and 9. Otherwise the
            // button's selected state shows whether revise data already exists.
            if (isExamAbsent || systemType == 7 || systemType == 9) {
                ivRevise.setVisibility(View.GONE);
            } else {
                ivRevise.setVisibility(View.VISIBLE);
                ivRevise.setSelected(itemData.isHaveRevise());/*纠错数据*/
            }
            /*加入错题本*/
            if (isExamAbsent) {
                addToErrorBook.setVisibility(View.GONE);
            } else {
                addToErrorBook.setVisibility(isCanCollect ? View.VISIBLE : View.GONE);
            }
            /*题型为1时，答案被改动则显示提示*/
            if (systemType == 1) {
                boolean isModifyAnswer = judgeIsModifyAnswer(itemData.getInfo());
                if (isModifyAnswer) {
                    tvChangeTip.setVisibility(View.VISIBLE);
                } else {
                    tvChangeTip.setVisibility(View.GONE);
                }
            } else {
                tvChangeTip.setVisibility(View.GONE);
            }
            /*绑定题目数据*/
            qtTopic.bindData(itemData.getWorkId(), answerId, mInfo, itemData.getInitData(), e -> {
                e.printStackTrace();
                LogManager.Companion.getInstance().writeException("V4 题目信息有误", e);
                super.reportError(itemQuestionId, mNumber, userType, e);
            });
            /*绑定题目的标签数据*/
            qtTopic.bindCommonData(textMap, subjectId, commonLabels, onLabelChangeListener);
        }
    }

    /**
     * 是否改动了答案
     */
    private boolean judgeIsModifyAnswer(ResourceBean data) {
        // Compares the original and current answer contents without regard to order. Each list is
        // sorted and joined with commas, and the two strings are compared. For example, original
        // [B, A] and current [A, B] both give "A,B", so the result is false. Original [A] and
        // current [A, C] give "A" and "A,C", so the result is true.
        List<QuestionAnswer> orgQuestionAnswers = data.getOrgQuestionAnswers();
        List<QuestionAnswer> mQuestionAnswers = data.getmQuestionAnswers();
        // When either list is reported empty, no change is signalled.
        if (Utils.isListEmpty(orgQuestionAnswers) || Utils.isListEmpty(mQuestionAnswers)) {
            return false;
        } else {
            List<String> orgAnswer = new ArrayList<>();
            List<String> newAnswer = new ArrayList<>();
            for (QuestionAnswer question : orgQuestionAnswers) {
                orgAnswer.add(question.getAnswerContent());
            }
            for (QuestionAnswer question : mQuestionAnswers) {
                newAnswer.add(question.getAnswerContent());
            }

            Collections.sort(orgAnswer);
            Collections.sort(newAnswer);

            return !TextUtils.equals(TextUtils.join(",", orgAnswer), TextUtils.join(",", newAnswer));
        }
    }

    public void bindLabelData() {
    }

    /**
     * 显示勘误馆按钮
     */
    private void showBadQuestionAmend(String workId) {
        // Returns early without touching the amend view when no question is bound.
        if (mInfo == null) {
            return;
        }
        String questionId = mInfo.getStem().getQuestionId();
        String sourceId = mInfo.getSourceId();
        // Uses the same old-id rule as the amend callbacks, so the buttons shown here match the
        // record those taps look up.
        String oldQuestionId = !TextUtils.isEmpty(sourceId) ? sourceId : questionId;
        UpdatedQuestionBean bean = mQuestionAmendMaps.get(oldQuestionId);
        boolean showQA = false;
        boolean showRQA = false;
        if (bean != null) {
            // The record decides, for this work id, whether each button shows; with no record both
            // stay hidden.
            showQA = bean.showQuestionAmendButton(workId);
            showRQA = bean.showReviewBadQuestion(workId);
        }
        bqAmendQuestionView.setShowQuestionAmendView(showQA, showRQA);
    }

}

/*
 * Binds one question of a work-details list into a recycler item. The adapter first sets flags and
 * shared data through the setters, then calls setData, which reads those values to fill the header
 * row, the revise, video, collect and change-tip controls, the correction bar, the
 * DetailsQuestionViewV5 body and the knowledge tags. setData keeps the bound question in mInfo.
 * Each click handler that forwards to an ItemListener sub-listener returns early when listener or
 * mInfo is null, and otherwise passes it ids read from mInfo or qtTopic. Paint tools, stroke mode
 * and label refresh go straight to the question view.
 */
package com.xh.acldstu.module.work.v5.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.acldstu.bean.TagRelationInfoBean;
import com.xh.acldstu.common.CommonModel;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.common.ItemListener;
import com.xh.acldstu.module.work.listener.OnBadQuestionAmendListener;
import com.xh.acldstu.module.work.listener.OnPlayVideoListener;
import com.xh.acldstu.module.work.listener.OnReviseListener;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v4.listener.OnCollectItemClickListener;
import com.xh.acldstu.module.work.v4.listener.OnDisplayBoardListener;
import com.xh.acldstu.module.work.v4.listener.OnMenuClickListener;
import com.xh.acldstu.module.work.v4.listener.OnShowExplainListener;
import com.xh.acldstu.module.work.v4.listener.OnShowListeningPlayerListener;
import com.xh.acldstu.widget.QuestionAndAnswerDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.component.base.widget.tagflowlayout.AbstractTagAdapter;
import com.pribelio.component.base.widget.tagflowlayout.FlowLayout;
import com.pribelio.component.base.widget.tagflowlayout.TagFlowLayout;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.IQuestionStem;
import com.pribelio.widget.question.api.impl.YzyQtQuestionExtraProviderHelper;
import com.pribelio.widget.question.api.view.DetailsQuestionViewV5;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.scene.ReviseItemStateEnum;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WorkDetailsQuestionHolderV5 extends BaseQuestionRecyclerViewHolder implements View.OnClickListener {

    private TextView tvNum;
    private TextView tvType;
    private TextView icon;//题目图标
    private ImageView ivRevise;
    private ImageView ivVideo;
    private TextView tvDetail;
    private DetailsQuestionViewV5 qtTopic;
    private ImageView tiwen;
    private BadQuestionAmendView bqAmendQuestionView;
    private ImageView addToErrorBook;
    private TextView tvScore;
    private TextView tvChangeTip;
    private ImageView ivMenu;
    /**
     * Source of every per-action sub-listener; when null, the click and scene callbacks that
     * forward to sub-listeners do nothing.
     */
    private ItemListener listener;
    /**
     * Adapter position, read only by the add-to-error-book click.
     */
    private int mPos;
    private TagFlowLayout tags;
    /**
     * Shared text map handed to qtTopic.bindCommonData on each bind; setTextMap replaces the
     * reference.
     */
    private Map<String, String> textMap = new HashMap<>();
    private boolean isAnswerOpen = false;
    private boolean showLecture = false;
    private boolean isShowExplainContent = false;//是否显示题目解析
    /**
     * Keyed by the question's source id, or its question id when the source id is empty; the
     * constructor callbacks and showBadQuestionAmend read it.
     */
    private Map<String, UpdatedQuestionBean> mQuestionAmendMaps = new HashMap<>();
    private boolean isExamAbsent = false;   //是否身份是缺考学生，true标识缺考学生  false标识普通身份
    private boolean isCanCollect = false;
    /**
     * Null means setData makes no setReviseItemStateEnum call on qtTopic.
     */
    private ReviseItemStateEnum mReviseItemStateEnum = null;
    private String workId;
    /**
     * setData compares it with the bound question id to choose the popup flag for
     * bindReviseChange.
     */
    private String showPopQuestionId = "";
    /**
     * Set by setData, or cleared when its data is null; all listener callbacks and clicks read the
     * question from here.
     */
    private IQuestionInfo mInfo = null;
    private boolean isWorkBookWork = false;//当前是否是作业本

    private boolean isPublishAnswerAndUnCorrect = false;//作业,是否是学生模式,发布答案,不允许批改的
    private boolean cannotDraw = false;//题目能否使用画笔
    private boolean isPublishAnswer=false;//设置答案是否已经发布

    public void setShowBoard(boolean showBoard) {
        this.showBoard = showBoard;
    }

    /**
     * Read by setData; call setShowBoard before binding for it to take effect.
     */
    private boolean showBoard = false;  //是否显示板书演示，true显示   false不显示

    public void setWorkBookWork(boolean workBookWork) {
        isWorkBookWork = workBookWork;
    }

    public void setPublishAnswer(boolean isPublishAnswer) {
        this.isPublishAnswer = isPublishAnswer;
    }

    public void setPublishAnswerAndUnCorrect(boolean isPublishAnswerAndUnCorrect) {
        this.isPublishAnswerAndUnCorrect = isPublishAnswerAndUnCorrect;
    }

    public void setCannotDraw(boolean cannotDraw) { this.cannotDraw = cannotDraw; }

    public void setShowPopQuestionId(String questionId) {
        this.showPopQuestionId = questionId;
    }

    public void setReviseItemStateEnum(ReviseItemStateEnum reviseItemStateEnum) {
        this.mReviseItemStateEnum = reviseItemStateEnum;
    }

    public void setCanCollect(boolean canCollect) {
        isCanCollect = canCollect;
    }

    public void setPos(int position) {
        this.mPos = position;
    }

    public ItemListener getListener() {
        return listener;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setExamAbsent(boolean examAbsent) {
        isExamAbsent = examAbsent;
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
     * Keeps the caller's map as given, so later changes to that map show at the next bind or
     * click.
     */
    public void setQuestionAmendMaps(Map<String, UpdatedQuestionBean> questionAmendMaps) {
        mQuestionAmendMaps = questionAmendMaps;
    }

    public void setTextMap(Map<String, String> map) {
        textMap = map;
    }

    private List<ILabel> commonLabels = new ArrayList<>();
    private int subjectId = 0;

    public void setCommonLabels(List<ILabel> commonLabels) {
        this.commonLabels = commonLabels;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
    /**
     * Applies drawType and the action type only when isConnect is true; otherwise the question
     * view keeps its current tools.
     */
    public void setPaintTools(DrawType drawType, int type, boolean isConnect) {
        if (!isConnect) {
            return;
        }
        if (qtTopic != null) {
            qtTopic.getQTView().setDrawType(drawType);
            qtTopic.getQTView().setActionType(type);
        }
    }

    /**
     * Looks up every child view once, binds the extra provider to the question view and wires all
     * click and event callbacks, so none of this is repeated in setData.
     */
    public WorkDetailsQuestionHolderV5(View itemView, YzyQtQuestionExtraProviderHelper helper) {
        super(itemView);
        this.helper = helper;
        tvNum = itemView.findViewById(R.id.tv_num);
        tvType = itemView.findViewById(R.id.tv_type);
        icon = itemView.findViewById(R.id.icon);
        ivRevise = itemView.findViewById(R.id.iv_revise);
        ivVideo = itemView.findViewById(R.id.iv_video);
        tvDetail = itemView.findViewById(R.id.tv_explain);
        qtTopic = itemView.findViewById(R.id.qt_topic);
        tiwen = itemView.findViewById(R.id.tiwen);
        bqAmendQuestionView = itemView.findViewById(R.id.bqAmendQuestionView);
        addToErrorBook = itemView.findViewById(R.id.addToErrorBook);
        tvScore = itemView.findViewById(R.id.tv_score);
        tvChangeTip = itemView.findViewById(R.id.tv_change_answer_tip);
        ivMenu = itemView.findViewById(R.id.iv_menu);
        tags = itemView.findViewById(R.id.tags);

        // The helper is bound here only; setHelper later replaces the field without binding it
        // again.
        qtTopic.bindYzyQtQuestionExtraProvider(helper);

        ivRevise.setOnClickListener(this);
        // Hidden from the start; setData can hide it again or mark it selected, but never shows
        // it.
        ivRevise.setVisibility(View.GONE);
        ivVideo.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        tiwen.setOnClickListener(this);
        addToErrorBook.setOnClickListener(this);
        tvScore.setOnClickListener(this);
        ivMenu.setOnClickListener(this);

        // Opens the corrected question: the new question id from the amend entry, together with
        // the current answer and lecture flags.
        bqAmendQuestionView.setOnBadQuestionAmendClickAction(v -> {

            if (listener == null || mInfo == null) {
                return null;
            }
            OnBadQuestionAmendListener badQuestionAmendListener = listener.getOnBadQuestionAmendListener();
            // Same key rule as showBadQuestionAmend, so the entry found here is the one that
            // decided whether the button shows.
            String sourceId = mInfo.getSourceId();
            if (TextUtils.isEmpty(sourceId)) {
                sourceId = mInfo.getStem().getQuestionId();
            }
            // No entry for this question means the click does nothing.
            UpdatedQuestionBean updatedQuestionBean = mQuestionAmendMaps.get(sourceId);
            if (null != updatedQuestionBean) {
                String questionId = updatedQuestionBean.getNewQuestionId();
                if (badQuestionAmendListener != null) {
                    badQuestionAmendListener.onBadQuestionAmend(questionId, isAnswerOpen, showLecture);
                }
            }
            return null;
        });
        // Opens the original question instead: the amend entry's getQuestionId rather than
        // getNewQuestionId.
        bqAmendQuestionView.setOnReviewBadQuestionClickAction(v -> {
            if (listener == null || mInfo == null) {
                return null;
            }
            OnBadQuestionAmendListener badQuestionAmendListener = listener.getOnBadQuestionAmendListener();
            String sourceId = mInfo.getSourceId();
            if (TextUtils.isEmpty(sourceId)) {
                sourceId = mInfo.getStem().getQuestionId();
            }
            UpdatedQuestionBean updatedQuestionBean = mQuestionAmendMaps.get(sourceId);
            if (null != updatedQuestionBean) {
                if (badQuestionAmendListener != null) {
                    badQuestionAmendListener.onReviewOldQuestion(updatedQuestionBean.getQuestionId(), isAnswerOpen, showLecture);
                }
            }

            return null;
        });

        // Event callbacks on the question body; each reads mInfo when it fires, so it always
        // reflects the latest bind.
        qtTopic.getEvent()
                .setOnImageClickListener(s -> {
                    // Opens the image viewer only when the item view's context is an Activity.
                    Context context = itemView.getContext();
                    if (context instanceof Activity) {
                        RouteManager.showQuestionImgAct(context, s);
                    }
                })
                .setOnListeningClickListener((s1, s2, b) -> {
                    if (listener == null || mInfo == null) {
                        return;
                    }
                    OnShowListeningPlayerListener onShowListeningPlayerListener = listener.getOnShowListeningPlayerListener();
                    if (onShowListeningPlayerListener != null) {
                        onShowListeningPlayerListener.onShowListeningPlayer(mInfo.getStem().getQuestionId(), mInfo.getStem().getListeningUrl());
                    }
                })
                .setOnDisplayBoardClickListener(s -> {
                    if (listener == null || mInfo == null) {
                        return;
                    }
                    OnDisplayBoardListener onDisplayBoardListener = listener.getmOnDisplayBoardListener();
                    if (onDisplayBoardListener != null) {
                        onDisplayBoardListener.onDisplayBoard(mInfo.getStem().getQuestionId(), s);
                    }
                });

        // Logs each touch action and returns false, so the touch is not consumed and normal touch
        // handling carries on.
        itemView.setOnTouchListener((v, event) -> {
            LogUtils.INSTANCE.d(WorkDetailsQuestionHolderV5.class, "event.getAction--->" + event.getAction());
            return false;
        });
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id.
        switch (view.getId()) {
            case R.id.iv_revise:
                if (listener == null || mInfo == null) {
                    return;
                }
                OnReviseListener onReviseListener = listener.getOnReviseListener();
                if (onReviseListener != null) {
                    onReviseListener.onRevise(mInfo.getStem().getQuestionId());
                }
                break;
            case R.id.tiwen:
                QuestionAndAnswerDialog dialog = new QuestionAndAnswerDialog(tiwen.getContext());
                List<String> ids = new ArrayList<>();
                // A parent id other than "0" means this is a sub-question. The list becomes parent
                // then child, e.g. parent P1 and question Q3 give [P1, Q3]. This matches
                // getAllTopicIdsByParenId; change both together.
                if (!TextUtils.equals("0", qtTopic.getParentQuestionId())) {
                    ids.add(qtTopic.getQuestionId());
                    ids.add(0, qtTopic.getParentQuestionId());
                } else {
                    ids.add(0, qtTopic.getQuestionId());
                    // For a top-level ResourceBean, the ids from its index map follow the main id
                    // in the map's key order, with duplicates skipped.
                    if (mInfo != null && mInfo.getStem() instanceof ResourceBean) {
                        Map<Integer, String> indexQuestionIdsMap = ((ResourceBean) mInfo.getStem()).getIndexQuestionIdsMap();
                        Set<Integer> keys = indexQuestionIdsMap.keySet();
                        for (Integer key : keys) {
                            String questionId = indexQuestionIdsMap.get((int) key);
                            if (-1 == ids.indexOf(questionId)) {
                                ids.add(questionId);
                            }
                        }
                    }
                }
                // The dialog gets the id list and whether answers are currently shown.
                dialog.setQuestionId(ids, qtTopic.getShowAnswer());
                dialog.show();
                break;
            case R.id.iv_video:
                if (listener == null || mInfo == null) {
                    return;
                }
                OnPlayVideoListener onPlayVideoListener = listener.getOnPlayVideoListener();
                if (onPlayVideoListener != null) {
                    IQuestionStem questionStem = mInfo.getStem();
                    String mainId = questionStem.getQuestionId();
                    Set<String> ids1 = new HashSet<>();
                    ids1.add(mainId);
                    // The set holds the main id, plus the child ids when the layout is a
                    // child-question layout with children. Being a HashSet, it keeps only one copy
                    // of any repeated id.
                    if (TopicUtils.isChildQuestionLayout(questionStem.getQuestionLayoutType()) && !Utils.isListEmpty(questionStem.getChildQuestionIds())) {
                        ids1.addAll(questionStem.getChildQuestionIds());
                    }
                    onPlayVideoListener.onPlayVideo(mainId, ids1);
                }
                break;
            case R.id.tv_score:
                // Passes mInfo as it is, with the score view as the popup anchor.
                TopicUtils.showScorePopupWindowsByWorkV4(tvScore, mInfo);
                break;
            case R.id.iv_menu:
                if (listener == null || mInfo == null) {
                    return;
                }
                OnMenuClickListener onMenuClickListener = listener.getOnMenuClickListener();
                if (onMenuClickListener != null) {
                    // Passes the clicked view, the main id, the id list from
                    // getAllTopicIdsByParenId, whether answers are shown, and whether mInfo has
                    // any answers.
                    onMenuClickListener.onMenuClick(view, mInfo.getStem().getQuestionId(), getAllTopicIdsByParenId(), qtTopic.getShowAnswer(), !Utils.isListEmpty(mInfo.getAnswers()));
                }
                break;
            case R.id.tv_explain:
                if (listener == null || mInfo == null) {
                    return;
                }
                OnShowExplainListener onShowExplainListener = listener.getOnShowExplainListener();
                if (onShowExplainListener != null) {
                    onShowExplainListener.onShowExplain(mInfo.getStem().getExplainContent());
                }
                break;
            case R.id.addToErrorBook:
                if (listener == null || mInfo == null) {
                    return;
                }
                OnCollectItemClickListener onCollectItemClickListener = listener.getOnCollectItemClickListener();
                if (onCollectItemClickListener != null) {
                    // Despite its name, allQuestionIds holds only this stem's question id; parent
                    // and child ids are passed separately.
                    String allQuestionIds = mInfo.getStem().getQuestionId();
                    String parentQuestionId = mInfo.getStem().getParentId();
                    Set<String> childQuestionIds = mInfo.getStem().getChildQuestionIds();
                    onCollectItemClickListener.onItemCollect(mPos, allQuestionIds, qtTopic.getQTView().getQuestion(), parentQuestionId, childQuestionIds);
                }
                break;
        }
    }

    /**
     * 获取主小题id
     */
    public List<String> getAllTopicIdsByParenId() {
        // Sub-question gives [parentId, questionId]. Top-level gives [questionId] followed by the
        // ResourceBean index-map ids not already in the list, e.g. Q1 with map {1:Q1a, 2:Q1b}
        // gives [Q1, Q1a, Q1b].
        List<String> ids = new ArrayList<>();
        if (!TextUtils.equals("0", qtTopic.getParentQuestionId())) {
            ids.add(qtTopic.getQuestionId());
            ids.add(0, qtTopic.getParentQuestionId());
        } else {
            ids.add(0, qtTopic.getQuestionId());
            if (mInfo != null && mInfo.getStem() instanceof ResourceBean) {
                Map<Integer, String> indexQuestionIdsMap = ((ResourceBean) mInfo.getStem()).getIndexQuestionIdsMap();
                Set<Integer> keys = indexQuestionIdsMap.keySet();
                for (Integer key : keys) {
                    String questionId = indexQuestionIdsMap.get((int) key);
                    if (-1 == ids.indexOf(questionId)) {
                        ids.add(questionId);
                    }
                }
            }
        }
        return ids;
    }


    /**
     * Last mode passed in; kept on the holder, while the question view gets it directly.
     */
    private int strokeShowModel = 0;

    /**
     * 设置笔迹显示方式
     */
    public void setStrokeShowModel(int strokeShowModel, boolean isRefresh) {
        // isRefresh is passed through to let the question view decide whether to redraw now.
        this.strokeShowModel = strokeShowModel;
        qtTopic.setStrokeShowModel(strokeShowModel, isRefresh);
    }

    /**
     * Provider helper bound to qtTopic in the constructor.
     */
    private YzyQtQuestionExtraProviderHelper helper;

    public void setHelper(YzyQtQuestionExtraProviderHelper helper) {
        this.helper = helper;
    }

    /**
     * Reads every flag and shared value set by the setters, so those must be set before this call.
     */
    public void setData(String workId, String sublessionId, ItemData data, boolean isShowIcon, boolean isShowAnimation, Function1<Boolean, Unit> expandListener) {
        this.workId = workId;
        // Null data hides the item and clears mInfo, so later clicks on this holder do nothing.
        if (null == data) {
            mInfo = null;
            itemView.setVisibility(View.GONE);
            return;
        }

        mInfo = data.getInfo();
        String num;
        // Work-book mode shows the original question number; otherwise the item's own number is
        // shown.
        if (isWorkBookWork) {
            num = mInfo.getOriQuestionNumber();
        } else {
            num = mInfo.getNumber();
        }

        String type = mInfo.getUserType();
        itemView.setVisibility(View.VISIBLE);

        // Cleared first; showBadQuestionAmend below sets the real state for this question.
        bqAmendQuestionView.setShowQuestionAmendView(false, false);
        //设置题目得分
        tvScore.setText(String.format("%s分", ScoreUtil.getScoreText(mInfo.getScore())));

        tvNum.setText(num);
        tvType.setText(type);
        // The icon shows only when icons are enabled and the question is optional.
        if (isShowIcon && mInfo.isOptional()) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        // The explanation opens only when answers are open, explain display is on and the
        // explanation text is non-empty; otherwise it is closed with empty text and no listener.
        if (isAnswerOpen && isShowExplainContent && !TextUtils.isEmpty(mInfo.getStem().getExplainContent())) {
            qtTopic.setExplanation(true, isShowAnimation, mInfo.getStem().getExplainContent(), expandListener);
        } else {
            qtTopic.setExplanation(false, isShowAnimation, "", null);
        }

        String questionId = mInfo.getStem().getQuestionId();
        // Decides which correction buttons show, from the amend map entry and this work id.
        showBadQuestionAmend(workId);


        ivVideo.setVisibility(data.isShowLecture() ? View.VISIBLE : View.GONE);
        int systemType = mInfo.getStem().getSystemType();
        // Exam-absent students and system types 7 and 9 get the revise icon hidden. Otherwise only
        // its selected state follows whether a revision exists.
        if (isExamAbsent || systemType == 7 || systemType == 9) {
            ivRevise.setVisibility(View.GONE);
        } else {
            ivRevise.setSelected(data.isHaveRevise());
        }

        // Absent students never see the collect button; for others, isCanCollect decides.
        if (isExamAbsent) {
            addToErrorBook.setVisibility(View.GONE);
        } else {
            addToErrorBook.setVisibility(isCanCollect ? View.VISIBLE : View.GONE);
        }


        // The changed-answer tip shows only for system type 1 when the current answers differ from
        // the original ones.
        if (systemType == 1 && judgeIsModifyAnswer(data.getInfo())) {
            tvChangeTip.setVisibility(View.VISIBLE);
        } else {
            tvChangeTip.setVisibility(View.GONE);
        }

        // A null expand state counts as expanded.
        Boolean isExpand = data.isExpand();
        if (isExpand == null ) {
            isExpand = true;
        }
        qtTopic.setExpand(isExpand);
        qtTopic.setShowBoard(showBoard);
        qtTopic.setShowSimilarQuestions(false);

        qtTopic.setPublishAnswerAndUnCorrect(isPublishAnswerAndUnCorrect);
        qtTopic.setCannotDraw(cannotDraw);

        // Skipped when null, so an earlier value set on qtTopic is not overwritten.
        if (mReviseItemStateEnum != null) {
            qtTopic.setReviseItemStateEnum(mReviseItemStateEnum);
        }

        // With no listener, setOnSceneListener is not called, while the two binds below get null
        // listeners.
        if (listener != null) {
            qtTopic.setOnSceneListener(listener.getOnSceneListener());
        }
        // The popup flag is true only when this question's id equals the id given to
        // setShowPopQuestionId.
        qtTopic.bindReviseChange(listener != null ? listener.getOnReviseChangeListener() : null, TextUtils.equals(questionId, showPopQuestionId));
        qtTopic.bindCommonData(textMap, subjectId, commonLabels, listener != null ? listener.getOnLabelChangeListener() : null);
        // For a ResourceBean, content and listening text are set from its inner question info
        // before bindData.
        if (mInfo instanceof ResourceBean) {
            qtTopic.setContent(((ResourceBean) mInfo).getmQuestionInfo().getContent());
            qtTopic.setListeningText(((ResourceBean) mInfo).getmQuestionInfo().getListeningText());
        }
        // Bind errors are printed, logged and reported with this question's id, number and type.
        qtTopic.bindData(data.getWorkId(), sublessionId, mInfo, data.getInitData(),
                (e) -> {
                    e.printStackTrace();
                    LogManager.Companion.getInstance().writeException("V5 题目信息有误", e);
                    super.reportError(questionId, num, type, e);
                });

        // Uses the question id as the transition name, so shared-element transitions can match
        // this view by question.
        ViewCompat.setTransitionName(qtTopic, questionId);

        // Tags load last, after the question body is bound.
        handleKnowledgeTags(questionId);

    }

    /**
     * 处理知识点标签
     */
    private void handleKnowledgeTags(String questionId) {

            // Tags are fetched for this question id on every bind.
            List<TagRelationInfoBean> tagRelationInfo = CommonModel.getTagRelationInfo(questionId);
            // Old tag views are cleared first, so a reused holder does not show the previous
            // question's tags.
            tags.removeAllViews();
            if (Utils.isListEmpty(tagRelationInfo)) {
                tags.setVisibility(View.GONE);
            } else {
                tags.setVisibility(View.VISIBLE);
                // Inflates one tag view per entry; a null entry or name shows empty text.
                AbstractTagAdapter<TagRelationInfoBean> tagAdapter = new AbstractTagAdapter<TagRelationInfoBean>(tagRelationInfo) {
                    @Override
                    public View getView(FlowLayout parent, int position, TagRelationInfoBean s) {
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_tag_topic_list_exercise, parent, false);
                        TextView tvTag = view.findViewById(R.id.tvTag);
                        if (s != null && s.getTagName() != null) {
                            tvTag.setText(s.getTagName());
                        } else {
                            tvTag.setText("");
                        }
                        return view;
                    }
                };
                tags.setAdapter(tagAdapter);
            }

    }

    /**
     * Whole-number text gets the larger size and anything else the smaller, e.g. "12" uses sp_22
     * while "12(1)" fails to parse and uses sp_16.
     */
    public void setNum(String num){
        tvNum.setText(num);
        int workCardTvNumTextSize = R.dimen.sp_22;
        try {
            Integer.parseInt(num);
        } catch (Exception e) {
            e.printStackTrace();
            workCardTvNumTextSize= R.dimen.sp_16;
        }
        // getDimension already returns pixels, so the size is applied as PX to avoid scaling it
        // twice.
        tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvNum.getResources().getDimension(workCardTvNumTextSize));
    }
    /**
     * Refreshes the question view's labels without binding the whole item again.
     */
    public void bindLabelData() {
        qtTopic.updateLabelData();
    }

    /**
     * Checks whether the current answers differ from the original ones, ignoring order.
     */
    private boolean judgeIsModifyAnswer(ResourceBean resourceBean) {
        List<QuestionAnswer> orgQuestionAnswers = resourceBean.getOrgQuestionAnswers();
        List<QuestionAnswer> mQuestionAnswers = resourceBean.getmQuestionAnswers();

        // If either list is empty, the answer counts as unchanged.
        if (Utils.isListEmpty(orgQuestionAnswers) || Utils.isListEmpty(mQuestionAnswers)) {
            return false;
        }
        List<String> temp1 = new ArrayList<>();
        List<String> temp2 = new ArrayList<>();
        for (QuestionAnswer bean1 : orgQuestionAnswers) {
            temp1.add(bean1.getAnswerContent());
        }
        for (QuestionAnswer bean2 : mQuestionAnswers) {
            temp2.add(bean2.getAnswerContent());
        }
        // Sorting before joining makes order irrelevant, e.g. original [B, A] and current [A, B]
        // both join to "A,B" and return false.
        Collections.sort(temp1);
        Collections.sort(temp2);
        String join1 = TextUtils.join(",", temp1);
        String join2 = TextUtils.join(",", temp2);

        return !TextUtils.equals(join1, join2);
    }


    /**
     * 设置显示题目错误
     *
     * @param workId 作业id
     */
    private void showBadQuestionAmend(String workId) {
        // Nothing to show without a bound question.
        if (mInfo == null) return;
        String questionId = mInfo.getStem().getQuestionId();
        String sourceId = mInfo.getSourceId();
        // Falls back to the question id when the source id is empty, the same key rule as the
        // constructor's amend callbacks.
        if (TextUtils.isEmpty(sourceId)) {
            sourceId = questionId;
        }
        UpdatedQuestionBean updatedQuestionBean = mQuestionAmendMaps.get(sourceId);
        boolean showQuestionAmendButton = false;
        boolean showReviewBadQuestion = false;
        // Both buttons stay hidden when no amend entry exists; otherwise the entry decides each
        // one for this work id.
        if (null != updatedQuestionBean) {
            showQuestionAmendButton = updatedQuestionBean.showQuestionAmendButton(workId);//显示题目纠错按钮
            showReviewBadQuestion = updatedQuestionBean.showReviewBadQuestion(workId);//显示查看题目纠错按钮

        }
        bqAmendQuestionView.setShowQuestionAmendView(showQuestionAmendButton, showReviewBadQuestion);
    }
}

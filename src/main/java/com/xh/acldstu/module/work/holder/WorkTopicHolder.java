/*
 * Binds one homework question in a recycler list. setData takes a work id, a WorkTopicBean and a
 * scene type, and finds the question info inside the bean's resource. It then sets the number,
 * type, score, explanation, video, revise, collect and amend controls, and hands the QTQuestion to
 * the question view. The flags, the lecture id list and the amend map are read during setData, so
 * callers set them before binding. Clicks from the buttons, the amend view and the question view
 * become calls on optional listeners, each guarded by null checks on the bound bean and info.
 */
package com.xh.acldstu.module.work.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.acldstu.base.OnStemImgClickListener;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.WorkTopicBean;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.widget.QuestionAndAnswerDialog;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.pribelio.component.base.log.LogManager;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 作业题目
 */
public class WorkTopicHolder extends BaseQuestionRecyclerViewHolder implements View.OnClickListener, QTQuestionView.IQTonClickListener {

    private TextView tvNum;
    private TextView tvType;
    private ImageView ivRevise;
    private ImageView ivVideo;
    private TextView tvDetail;
    private ImageView tiwen;
    private QTQuestionView qtTopic;

    private ImageView ivMenu;
    private BadQuestionAmendView bqAmendQuestionView;//错题纠错功能控件
    private ImageView addToErrorBook;
    private TextView tvScore;
    private TextView tvChangeTip;

    /**
     * Bean bound by the latest setData call; every click handler reads it, so handlers always act
     * on the last bound question.
     */
    private WorkTopicBean mBean = null;
    /**
     * Question info taken from the bound bean's resource. It is null when the bean, its resource
     * or the info is missing, and the handlers that need it then do nothing.
     */
    private QuestionPoolContentInfo info = null;
    private String workId;
    private OnPlayVideoListener onPlayVideoListener;
    private OnReviseListener onReviseListener;
    private OnShowExplainListener onShowExplainListener;
    private OnShowListeningPlayerListener onShowListeningPlayerListener;
    private OnDisplayBoardListener mOnDisplayBoardListener;

    //判断涂写手势和橡皮檫
    private DrawType drawType = DrawType.CURVE;
    /**
     * Passed to the question view together with drawType. setPaintUtils sets 1 when not erasing
     * and 0 when erasing, and setData reapplies it on each bind.
     */
    private int actionType = 0;

    //显示题目的类型
    private int mSceneType;
    private OnClickQtViewListener onClickQTViewListener;
    private OnStemImgClickListener mOnStemImgClickListener;
    private OnBadQuestionAmendListener onBadQuestionAmendListener = null;
    private OnCollectItemClickListener onCollectItemClickListener = null;

    //答案是否打开
    private boolean isAnswerOpen = false;
    //是否显示讲解视频
    private boolean showLecture = false;
    private boolean isShowExplainContent = false;
    //习题课讲解串的id
    private ArrayList<String> mQuestionIdsWithLecture = new ArrayList<>();

    //错题纠错列表，key为questionId，value为纠错的题目对象
    private Map<String, UpdatedQuestionBean> mQuestionAmendMaps = new HashMap<>();
    /**
     * Reported only to the collect listener; stays 0 until setPos is called.
     */
    private int mPos;
    /**
     * When true, setData hides both the collect button and the revise button, whatever the other
     * flags say.
     */
    private boolean isExamAbsent = false;

    //具有数据采集功能的接口回调
    public interface OnCollectItemClickListener {

        /**
         * 采集到某一题
         *
         * @param pos          该题在列表中的位置
         * @param topicId      收藏的题目id
         * @param question
         * @param parentQid
         * @param childQidList
         */
        void onItemCollect(int pos, String topicId, QTQuestion question, String parentQid, Set<String> childQidList);
    }

    /**
     * Only read in setData, so a change takes effect on the next bind.
     */
    private boolean isCanCollect = false;

    public void setCanCollect(boolean canCollect) {
        isCanCollect = canCollect;
    }

    public void setPos(int pos) {
        mPos = pos;
    }

    public void setExamAbsent(boolean examAbsent) {
        isExamAbsent = examAbsent;
    }

    public interface OnPlayVideoListener {
        /**
         * videoQuestionIds holds the question id and, for compound layouts, its child question ids
         * as well.
         */
        void onPlayVideo(String videoQuestionId, Set<String> videoQuestionIds);
    }

    public interface OnReviseListener {
        /**
         * The revise click passes the bound question id here.
         */
        void onRevise(String isAnswers);
    }

    public interface OnShowExplainListener {
        void onShowExplain(String explainContent);
    }

    public interface OnShowListeningPlayerListener {
        /**
         * Both the listening play and pause callbacks pass the question id, with the listening URL
         * as the second argument.
         */
        void onShowListeningPlayer(String questionId, String rights);
    }

    public interface OnDisplayBoardListener {
        /**
         * Receives the bound question id and the tool type reported by the question view.
         */
        void onDisplayBoard(String id, int type);
    }

    public void setOnPlayVideoListener(OnPlayVideoListener onPlayVideoListener) {
        this.onPlayVideoListener = onPlayVideoListener;
    }

    public void setOnReviseListener(OnReviseListener onReviseListener) {
        this.onReviseListener = onReviseListener;
    }

    public void setOnShowExplainListener(OnShowExplainListener onShowExplainListener) {
        this.onShowExplainListener = onShowExplainListener;
    }

    public void setOnShowListeningPlayerListener(OnShowListeningPlayerListener onShowListeningPlayerListener) {
        this.onShowListeningPlayerListener = onShowListeningPlayerListener;
    }

    public void setOnDisplayBoardListener(OnDisplayBoardListener listener) {
        mOnDisplayBoardListener = listener;
    }

    //设置是否显示答案
    public void setAnswerOpen(boolean answerOpen) {
        // Read in setData, which uses it for the explanation link and copies it onto the
        // question's answer display. It is also passed on with both amend callbacks, so rebind to
        // apply a change.
        this.isAnswerOpen = answerOpen;
    }

    //设置是否显示讲解视频
    public void showLecture(boolean showLecture) {
        this.showLecture = showLecture;
    }

    public void setShowExplainContent(boolean showExplainContent) {
        isShowExplainContent = showExplainContent;
    }

    //设置伴有老师讲解的题目的id
    public void setQuestionIdsWithLecture(ArrayList<String> questionIdsWithLecture) {
        // Replaces the list reference. setData checks the question's ids against this list with
        // Utils.containsIn to decide whether to show the video button.
        this.mQuestionIdsWithLecture = questionIdsWithLecture;
    }

    //设置需要纠错的题目列表及对应的纠错后的新题信息
    public void setQuestionAmendMaps(Map<String, UpdatedQuestionBean> maps) {
        // Looked up by the resource source id when it is non-empty, otherwise by the question id.
        // Both amend click actions and showBadQuestionAmend use this same key.
        mQuestionAmendMaps = maps;
    }

    public void setOnClickQTViewListener(OnClickQtViewListener onClickQTViewListener) {
        this.onClickQTViewListener = onClickQTViewListener;
    }

    public void setOnStemImgClickListener(OnStemImgClickListener listener) {
        mOnStemImgClickListener = listener;
    }

    //设置错题纠错相关事件回调
    public interface OnBadQuestionAmendListener {
        /**
         * Receives the new question id from the amend entry.
         */
        void onBadQuestionAmend(String questionId, boolean showAnswer, boolean isShowLecture);

        /**
         * Receives the original question id from the amend entry.
         */
        void onReviewOldQuestion(String questionId, boolean showAnswer, boolean isShowLecture);
    }

    public void setOnBadQuestionAmendListener(OnBadQuestionAmendListener listener) {
        onBadQuestionAmendListener = listener;
    }

    //设置采集事件的回调
    public void setOnCollectItemClickListener(OnCollectItemClickListener listener) {
        onCollectItemClickListener = listener;
    }

    public WorkTopicHolder(ViewGroup parent) {
        // Defaults to hiding the tiwen button.
        this(parent, false);
    }

    public WorkTopicHolder(ViewGroup viewGroup, boolean isShowTiwen) {
        // Inflates with attachToRoot false, since RecyclerView attaches item views itself.
        super(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_work_topic, viewGroup, false));
        tvNum = itemView.findViewById(R.id.tv_num);
        tvType = itemView.findViewById(R.id.tv_type);
        ivRevise = itemView.findViewById(R.id.iv_revise);
        ivVideo = itemView.findViewById(R.id.iv_video);
        tvDetail = itemView.findViewById(R.id.tv_explain);
        tiwen = itemView.findViewById(R.id.tiwen);
        ivMenu = itemView.findViewById(R.id.iv_menu);
        qtTopic = itemView.findViewById(R.id.qt_topic);
        bqAmendQuestionView = itemView.findViewById(R.id.bqAmendQuestionView);
        addToErrorBook = itemView.findViewById(R.id.addToErrorBook);//加入到错题库
        tvScore = itemView.findViewById(R.id.tv_score);

        tvChangeTip = itemView.findViewById(R.id.tv_change_answer_tip);

        ivRevise.setOnClickListener(this);
        ivVideo.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        tiwen.setOnClickListener(this);
        ivMenu.setOnClickListener(this);

        // Finds the amend entry, then opens its new question with the current answer and lecture
        // flags. Nothing is called when any guard fails or no entry exists.
        bqAmendQuestionView.setOnBadQuestionAmendClickAction(view -> {
            if (mBean == null || onBadQuestionAmendListener == null
                    || info == null || TextUtils.isEmpty(info.getQuestionId())) {
                return null;
            }
            ResourceBean resourceBean = mBean.getResourceBean();
            String resourceQuestionId = resourceBean != null ? resourceBean.getSourceId() : "";

            // Key rule example: with source id "A" and question id "B" the key is "A". With no
            // resource or an empty source id, the key is "B".
            String questionId = !TextUtils.isEmpty(resourceQuestionId) ? resourceQuestionId : info.getQuestionId();
            UpdatedQuestionBean bean = mQuestionAmendMaps.get(questionId);
            if (bean != null) {
                String newQuestionId = bean.getNewQuestionId();
                onBadQuestionAmendListener.onBadQuestionAmend(newQuestionId, isAnswerOpen, showLecture);
            }
            return null;
        });

        // Same lookup as the amend action, but it reports the entry's original question id, for
        // viewing the old question.
        bqAmendQuestionView.setOnReviewBadQuestionClickAction(view -> {
            if (mBean == null || onBadQuestionAmendListener == null
                    || info == null || TextUtils.isEmpty(info.getQuestionId())) {
                return null;
            }
            ResourceBean resourceBean = mBean.getResourceBean();
            String resourceQuestionId = resourceBean != null ? resourceBean.getSourceId() : "";

            String questionId = !TextUtils.isEmpty(resourceQuestionId) ? resourceQuestionId : info.getQuestionId();
            UpdatedQuestionBean bean = mQuestionAmendMaps.get(questionId);
            if (bean != null) {
                onBadQuestionAmendListener.onReviewOldQuestion(bean.getQuestionId(), isAnswerOpen, showLecture);
            }
            return null;
        });//查看原题

        qtTopic.setQtOnClickListener(this);
        addToErrorBook.setOnClickListener(this);
        tvScore.setOnClickListener(this);

        // Set only here; setData never changes it, so the choice lasts for the holder's life.
        if (!isShowTiwen) {
            tiwen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // Drops clicks that OnClickHelper judges too close to the previous one.
        if (OnClickHelper.isFastDoubleClick()) {//快速点击
            return;
        }

        switch (v.getId()) {
            case R.id.iv_revise:
                // Needs a bound info with a non-empty question id.
                if (onReviseListener != null && info != null && !TextUtils.isEmpty(info.getQuestionId())) {
                    onReviseListener.onRevise(info.getQuestionId());
                }
                break;
            case R.id.iv_video:
                if (onPlayVideoListener != null && mBean != null && mBean.getResourceBean() != null && info != null && !TextUtils.isEmpty(info.getQuestionId())) {
                    // Starts with the question itself; compound layouts add their child ids, so
                    // the listener receives the whole group.
                    Set<String> videoQuestionIds = new HashSet<>();
                    videoQuestionIds.add(info.getQuestionId());
                    ResourceBean resourceBean = mBean.getResourceBean();
                    if (TopicUtils.isChildQuestionLayout(info.getQuestionLayoutType())) {
                        //如果为组合题
                        if (!Utils.isListEmpty(resourceBean.getChildQuestionIds())) {
                            videoQuestionIds.addAll(resourceBean.getChildQuestionIds());
                        }
                    }
                    onPlayVideoListener.onPlayVideo(info.getQuestionId(), videoQuestionIds);
                }
                break;
            case R.id.tv_explain:
                if (onShowExplainListener != null && info != null && !TextUtils.isEmpty(info.getExplainContent())) {
                    onShowExplainListener.onShowExplain(info.getExplainContent());
                }
                break;
            case R.id.tiwen://题文对照
                // Breaks out when any link in the chain down to the question content is missing.
                if (mBean == null || mBean.getQuestion() == null || mBean.getQuestion().getQTQuestionEntity_2() == null
                        || mBean.getQuestion().getQTQuestionEntity_2().getQuestionContent_2() == null) {
                    break;
                }
                QuestionAndAnswerDialog dialog = new QuestionAndAnswerDialog(tiwen.getContext());
                List<String> list = new ArrayList<>();
                list.add(mBean.getQuestion().getQTQuestionEntity_2().getQuestionContent_2().getQuestionId());
                // Unless the parent id is "0", the parent id is inserted at index 0, so the list
                // becomes [parentId, questionId].
                if (!TextUtils.equals("0",
                        mBean.getQuestion().getQTQuestionEntity_2().getQuestionContent_2().getParentQuestionId())) {
                    list.add(0, mBean.getQuestion().getQTQuestionEntity_2().getQuestionContent_2().getParentQuestionId());
                }
                // The answer is shown when the question's own flag is set, and setData copies that
                // flag from isAnswerOpen.
                dialog.setQuestionId(list, mBean.getQuestion().isShowAnswer());
                dialog.show();
                break;
            case R.id.addToErrorBook://加入到题库功能
                if (onCollectItemClickListener != null) {
                    // Child question ids come from the resource and the set is empty when there
                    // are none. The question passed on is the one the question view holds, taken
                    // via getQuestion.
                    Set<String> ids = new HashSet<>();
                    if (mBean != null) {
                        ResourceBean resourceBean = mBean.getResourceBean();
                        if (resourceBean != null) {
                            Set<String> childQuestionIds = resourceBean.getChildQuestionIds();
                            if (!Utils.isListEmpty(childQuestionIds)) {
                                ids.addAll(childQuestionIds);
                            }
                        }
                    }
                    onCollectItemClickListener.onItemCollect(mPos,
                            mBean == null ? "" : mBean.getTopicId(),
                            getQuestion(),
                            mBean == null ? "" : mBean.getParentQuestionId(),
                            ids);
                }
                break;
            case R.id.tv_score:
                // Passes a null resource through when nothing is bound.
                TopicUtils.showScorePopupWindows(tvScore, mBean == null ? null : mBean.getResourceBean());
                break;
        }
    }


    /**
     * 填充数据
     *
     * @param bean
     */
    public void setData(String workId, WorkTopicBean bean, int type) {

        // The holder is reused across rows. So every control whose visibility depends on the data
        // is first reset to hidden, and shown again only when its condition holds.
        mBean = bean;
        this.workId = workId;
        mSceneType = type;

        ivVideo.setVisibility(View.GONE);
        ivRevise.setVisibility(View.GONE);
        ivMenu.setVisibility(View.GONE);
        if (isExamAbsent) {//缺考时不能加入到题库
            addToErrorBook.setVisibility(View.GONE);
        } else {
            addToErrorBook.setVisibility(isCanCollect ? View.VISIBLE : View.GONE);
        }
        if (bean == null) {//没有内容
            itemView.setVisibility(View.GONE);
            info = null;
            tvChangeTip.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            // Clears both amend buttons; showBadQuestionAmend sets them again when info exists.
            bqAmendQuestionView.setShowQuestionAmendView(false, false);
            //资源信息
            ResourceBean resourceBean = bean.getResourceBean();
            info = resourceBean == null ? null : resourceBean.getmQuestionInfo();
            if (info == null) {//获得题目信息
                setDetailVisibility(View.GONE);
                tvNum.setText("");
                tvType.setText("");
            } else {
                // Formatted total score followed by the unit character.
                tvScore.setText(ScoreUtil.getScoreText(info.getTotalScores()) + "分");
                //题目编号
                tvNum.setText(info.getQuestionNumber() == null ? "" : info.getQuestionNumber());
                //题目类型(以用户的类型为主)
                tvType.setText(info.getUserTypeName());

                // The explanation link needs answers open, explanation display on and non-empty
                // explanation text. Even then, setDetailVisibility hides it in scene type 0.
                if (isAnswerOpen && isShowExplainContent && !TextUtils.isEmpty(info.getExplainContent())) {
                    setDetailVisibility(View.VISIBLE);
                } else {
                    setDetailVisibility(View.GONE);
                }

                String questionId = info.getQuestionId();
                //纠错
                String questionIdNew = resourceBean.getSourceId();
                // Same key rule as the amend click actions, so the buttons shown match the entry
                // those actions will find.
                String topicId = TextUtils.isEmpty(questionIdNew) ? questionId : questionIdNew;

                //显示错题纠错
                showBadQuestionAmend(workId, topicId);

                // For a compound question Q with children C1 and C2 this yields {Q, C1, C2}. The
                // set is then checked against the lecture id list.
                Set<String> allQuestionIds = new HashSet<>();
                allQuestionIds.add(questionId);
                if (TopicUtils.isChildQuestionLayout(info.getQuestionLayoutType())) {
                    //如果为组合题
                    if (!Utils.isListEmpty(resourceBean.getChildQuestionIds())) {
                        allQuestionIds.addAll(resourceBean.getChildQuestionIds());
                    }
                }
                //是否有讲解视频
                boolean isExpositionVideo = Utils.containsIn(allQuestionIds, mQuestionIdsWithLecture);

                // The video button also needs lecture display on and a non-empty question id.
                if (showLecture && !TextUtils.isEmpty(questionId) && isExpositionVideo) {
                    ivVideo.setVisibility(View.VISIBLE);
                }
                int sysType = info.getQuestionSystemType();
                // Shown only when the scene type is neither 0 nor 8, the system type is neither 7
                // nor 9, and the exam was not missed. For example, type 3 with system type 1 shows
                // it, while type 8 never does.
                if ((type != 0 && type != 8) && sysType != 7 && sysType != 9 && !isExamAbsent) {
                    ivRevise.setVisibility(View.VISIBLE);
                }
            }

            // Only system type 1 can show the change tip. It compares the answer texts from the
            // resource with those in the question content.
            if (info != null && info.getQuestionSystemType() == 1 && judgeIsModifyAnswer(bean)) {//答案被修改过
                tvChangeTip.setVisibility(View.VISIBLE);
            } else {
                tvChangeTip.setVisibility(View.GONE);
            }

            QTQuestion question = bean.getQuestion();
            if (question == null) {
                qtTopic.setVisibility(View.GONE);
            } else {
                // Flags are set on the question before it is handed to the view.
                question.setScoreStyle(true);
                question.setShowAnswer(isAnswerOpen);
                // Relies on ivRevise visibility having been decided earlier in this call; when
                // revise is hidden, the selected state is left as it was.
                if (type != 0 && ivRevise.getVisibility() == View.VISIBLE) {//是否订正过
                    ivRevise.setSelected(bean.isHaveRevise());
                }
                qtTopic.setVisibility(View.VISIBLE);
                // A failure while applying the question is logged and reported with the question
                // id, number and type. The question view stays visible.
                try {
                    //处理业务数据
                    qtTopic.setQuestion(question);
                    // The current pen or eraser state from setPaintUtils is reapplied on every
                    // bind.
                    qtTopic.setDrawType(drawType);
                    qtTopic.setActionType(actionType);
                    setQuestionViewListener();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogManager.Companion.getInstance().writeException("题目信息有误", e);
                    super.reportError(info == null ? "" : info.getQuestionId(),
                            info == null || info.getQuestionNumber() == null ? "" : info.getQuestionNumber(),
                            info == null ? "" : info.getUserTypeName(),
                            e);
                }
            }
        }
    }

    //判断答案是否被修改
    private boolean judgeIsModifyAnswer(WorkTopicBean workBean) {
        // Both answer lists are sorted and joined with commas, so order does not matter. API
        // answers [B, A] and content answers [A, B] both give "A,B" and count as unmodified. A
        // missing bean, resource or question counts as unmodified, and a missing list counts as
        // empty.
        boolean isModify = false;
        if (workBean == null) {
            return isModify;
        }
        ResourceBean resourceBean = workBean.getResourceBean();
        QTQuestion qtQuestion = workBean.getQuestion();

        if (resourceBean == null || qtQuestion == null) {
            return isModify;
        }

        List<String> apiAnswer = new ArrayList<>();
        List<String> sdkAnswer = new ArrayList<>();

        List<QuestionAnswer> answerContents = resourceBean.getmQuestionAnswers();
        if (!Utils.isListEmpty(answerContents)) {
            for (QuestionAnswer qa : answerContents) {
                apiAnswer.add(qa.getAnswerContent());
            }
        }

        QTQuestionEntity qtQuestionEntity = qtQuestion.getQTQuestionEntity_2();
        if (qtQuestionEntity != null && qtQuestionEntity.getQuestionContent_2() != null) {
            List<QTQuestionAnswer> answerFileList = qtQuestionEntity.getQuestionContent_2().getAnswerFileList();
            if (!Utils.isListEmpty(answerFileList)) {
                for (QTQuestionAnswer qa : answerFileList) {
                    sdkAnswer.add(qa.getAnswerContent());
                }
            }
        }

        Collections.sort(apiAnswer);

        Collections.sort(sdkAnswer);

        String text = TextUtils.join(",", apiAnswer);
        String text1 = TextUtils.join(",", sdkAnswer);

        boolean textEquals = TextUtils.equals(text, text1);//判断是否相同

        isModify = !textEquals;

        return isModify;
    }

    /**
     * 错题纠错功能显示判断
     */
    private void showBadQuestionAmend(String workId, String topicId) {
        // Both buttons default to hidden; an amend entry decides each one from the work id.
        boolean showQuestionAmendButton = false;
        boolean showReviewBadQuestion = false;
        UpdatedQuestionBean bean = mQuestionAmendMaps.get(topicId);
        if (bean != null) {
            showQuestionAmendButton = bean.showQuestionAmendButton(workId);
            showReviewBadQuestion = bean.showReviewBadQuestion(workId);
        }
        bqAmendQuestionView.setShowQuestionAmendView(showQuestionAmendButton,
                showReviewBadQuestion);
    }

    /**
     * 处理通知
     */
    private void setQuestionViewListener() throws Exception {
        //听力音乐播放
        qtTopic.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
            @Override
            public void play() {//播放
                // Play and pause both forward the same question id and listening URL.
                if (onShowListeningPlayerListener != null && info != null && !TextUtils.isEmpty(info.getQuestionId())) {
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
        //题干图片
        qtTopic.setStemImgListener(new QTQuestionView.IStemImgListener() {
            @Override
            public void onImgClick(String imgPath) {
                // The image path is passed on unchanged.
                if (mOnStemImgClickListener != null) {
                    //显示图片
                    mOnStemImgClickListener.onStemImgClick(imgPath);
                }
            }
        });
        //草稿纸
        qtTopic.setQTDisplayBoardListener(new QTQuestionView.IQTDisplayBoardListener() {
            @Override
            public void displayBoard(int toolType) {
                // Forwards the tool type only when a question with a non-empty id is bound.
                if (mOnDisplayBoardListener != null && info != null && !TextUtils.isEmpty(info.getQuestionId())) {
                    mOnDisplayBoardListener.onDisplayBoard(info.getQuestionId(), toolType);
                }
            }
        });
    }


    private void setDetailVisibility(int visibility) {
        if (tvDetail == null) {
            return;
        }

        // Scene type 0 always hides the explanation link, whatever visibility is requested.
        if (mSceneType == 0) {
            tvDetail.setVisibility(View.GONE);
        } else {
            tvDetail.setVisibility(visibility);
        }
    }

    /**
     * Stores the mode so later binds reuse it, and applies it at once to the current question
     * view. isRubber true gives action type 0; false gives 1.
     */
    public void setPaintUtils(DrawType type, boolean isRubber) {
        this.drawType = type;
        this.actionType = !isRubber ? 1 : 0;
        if (qtTopic != null) {
            qtTopic.setDrawType(drawType);
            qtTopic.setActionType(actionType);
        }
    }

    public QTQuestion getQuestion() {
        // Returns what the question view holds, which is the bound bean's question once
        // setQuestion has run.
        return qtTopic == null ? null : qtTopic.getQuestion();
    }

    public interface OnClickQtViewListener {
        void onClickQtView(String id, int typeId);
    }

    @Override
    public void onClick(int sceneId, int typeId) {
        // Called by the question view. It ignores the scene and type ids it receives and reports
        // the bound question id and system type instead.
        if (OnClickHelper.isFastDoubleClick()) {//快速点击
            return;
        }

        if (onClickQTViewListener != null && info != null && !TextUtils.isEmpty(info.getQuestionId())) {
            onClickQTViewListener.onClickQtView(info.getQuestionId(), info.getQuestionSystemType());
        }
    }
}

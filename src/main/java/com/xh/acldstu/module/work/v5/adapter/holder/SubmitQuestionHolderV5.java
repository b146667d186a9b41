/*
 * Renders one question row of a homework submission list: it inflates the row layout, binds the
 * number, type, score, optional badge, bad-question correction buttons, lecture video icon and
 * knowledge-point tags, and hands the question body to SubmitQuestionViewV5. setData stores mInfo
 * and showLecture, which the click handlers read later. The listener, workbook flag and amend map
 * must be set before setData, or the scene listener and amend state are not applied to that bind.
 * Pen settings are stored by setPaintTools and reach the drawing view only through notifyQtView;
 * setColorAndThickness stores and pushes them in one step.
 */
package com.xh.acldstu.module.work.v5.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.acldstu.bean.TagRelationInfoBean;
import com.xh.acldstu.common.CommonModel;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.work.common.ItemListener;
import com.xh.acldstu.module.work.listener.OnBadQuestionAmendListener;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.widget.tagflowlayout.AbstractTagAdapter;
import com.pribelio.component.base.widget.tagflowlayout.FlowLayout;
import com.pribelio.component.base.widget.tagflowlayout.TagFlowLayout;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.view.SubmitQuestionViewV5;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 作 业 提 交（V5） - 题目
 * <p>
 */
public class SubmitQuestionHolderV5 extends BaseQuestionRecyclerViewHolder implements View.OnClickListener {

    /**
     * @desc 图片被点击的回调
     */
    public interface OnClickQtViewListener {
        void onClickQtView(String imgUrl);
    }

    /**
     * Question bound by the latest setData; null after a null item, and the click handlers check
     * it before use.
     */
    private IQuestionInfo mInfo;

    private TextView tvNum;
    private TextView tvType;
    private TextView icon;
    private ImageView ivRevise;
    private ImageView ivVideo;
    private SubmitQuestionViewV5 qtTopic;
    private BadQuestionAmendView bqAmendQuestionView;
    private TextView tvScore;
    private TagFlowLayout tags;
    /**
     * Stored drawing tool state; it takes effect only when notifyQtView copies it into the drawing
     * view.
     */
    private DrawType drawType = PaintsView.DEFAULT_DRAW_TYPE;
    private int actionType = 0;
    private HandWritingView.IGeometryViewListener mGeometryViewListener = null;
    /**
     * Kept only when it has exactly two values: index 0 is the pen colour (cast to int when
     * applied) and index 1 is the pen size threshold.
     */
    private float[] colorAndThickness;
    private ItemListener listener;

    /**
     * Keyed by the question's source id when it is non-empty, otherwise by its stem question id;
     * setQuestionAmendMaps replaces the whole map rather than merging into it.
     */
    private Map<String, UpdatedQuestionBean> mQuestionAmendMaps = new HashMap<>();
    private String workId;
    /**
     * When true, the row shows the original question number instead of the list number.
     */
    private boolean isWorkBookWork;
    /**
     * Copied from the item data; it controls the video icon and is passed on to both amend
     * callbacks.
     */
    private boolean showLecture = false;

    public SubmitQuestionHolderV5(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_submit_topic_v5, parent, false));

        tvNum = itemView.findViewById(R.id.tv_num);
        tvType = itemView.findViewById(R.id.tv_type);
        icon = itemView.findViewById(R.id.icon);
        ivRevise = itemView.findViewById(R.id.iv_revise);
        ivVideo = itemView.findViewById(R.id.iv_video);
        qtTopic = itemView.findViewById(R.id.qt_topic);
        bqAmendQuestionView = itemView.findViewById(R.id.bqAmendQuestionView);
        tvScore = itemView.findViewById(R.id.tv_score);
        tags = itemView.findViewById(R.id.tags);

        ivRevise.setVisibility(View.GONE);  // 先隐藏订正按钮

        ivVideo.setOnClickListener(this);
        tvScore.setOnClickListener(this);

        // 坏题修正
        bqAmendQuestionView.setOnBadQuestionAmendClickAction((view) -> {
            // Uses the same key rule as showBadQuestionAmend, so the click fires only for a
            // question that has an amend entry and opens that entry's new question id.
            if (listener != null && mInfo != null) {
                String sourceId = mInfo.getSourceId();
                final OnBadQuestionAmendListener onBadQuestionAmendListener = listener.getOnBadQuestionAmendListener();
                String questionId = TextUtils.isEmpty(sourceId) ? mInfo.getStem().getQuestionId() : sourceId;
                UpdatedQuestionBean questionAmendBean = mQuestionAmendMaps.get(questionId);
                if (null != questionAmendBean) {
                    String newQuestionId = questionAmendBean.getNewQuestionId();
                    if (onBadQuestionAmendListener != null) {
                        onBadQuestionAmendListener.onBadQuestionAmend(newQuestionId, false, showLecture);
                    }
                }
            }
            // The action's lambda must return a value, so null is returned on every path.
            return null;
        });

        // 看原题（单独处理）
        bqAmendQuestionView.setOnReviewBadQuestionClickAction((view) -> {
            // Unlike the amend click, this passes the source id directly, even when it is empty.
            if (listener != null && mInfo != null) {
                final OnBadQuestionAmendListener onBadQuestionAmendListener = listener.getOnBadQuestionAmendListener();
                if (onBadQuestionAmendListener != null) {
                    onBadQuestionAmendListener.onReviewOldQuestion(mInfo.getSourceId(), false, showLecture);
                }
            }
            return null;
        });

        qtTopic.getEvent().setOnImageClickListener(imageUrl -> {
            Context ctx = itemView.getContext();
            // The image viewer is opened only when the row's context is an Activity.
            if (ctx instanceof Activity) {
                RouteManager.showQuestionImgAct(ctx, imageUrl);
            }
        });
    }

    public void setWorkBookWork(boolean workBookWork) {
        isWorkBookWork = workBookWork;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setQuestionAmendMaps(Map<String, UpdatedQuestionBean> questionAmendMaps) {
        this.mQuestionAmendMaps = questionAmendMaps;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_score: {  // 得分
                TopicUtils.showScorePopupWindowsByWorkV4(tvScore, mInfo);
                break;
            }
            case R.id.iv_video: {  // 视频
                if (listener != null && mInfo != null && listener.getOnPlayVideoListener() != null) {
                    // The set holds just this question's id, the same id passed as the first
                    // argument.
                    Set<String> questionIds = new HashSet<>();
                    questionIds.add(mInfo.getStem().getQuestionId());
                    listener.getOnPlayVideoListener().onPlayVideo(mInfo.getStem().getQuestionId(), questionIds);
                }
                break;
            }
        }
    }

    /**
     * @param workId          作业id
     * @param studentId       学生id
     * @param itemData        数据源
     * @param showOptionalIcon 是否显示“选做”标签
     * @param isCannotDraw    true 不可画图，false可画图
     */
    public void setData(String workId, String studentId, ItemData itemData, boolean showOptionalIcon, boolean isCannotDraw) {
        // workId is stored before the null check, so a hidden row still records it.
        this.workId = workId;
        if (itemData == null) {
            // Hiding the row and clearing mInfo makes the later video and amend clicks do nothing.
            itemView.setVisibility(View.GONE);
            mInfo = null;
        } else {
            mInfo = itemData.getInfo();
            showLecture = itemData.isShowLecture();
            itemView.setVisibility(View.VISIBLE);

            // 先都默认不展示
            bqAmendQuestionView.setShowQuestionAmendView(false, false);

            //分数
            tvScore.setText(String.format("%s分", ScoreUtil.getScoreText(mInfo.getScore())));
            String originNumber = isWorkBookWork ? mInfo.getOriQuestionNumber() : mInfo.getNumber();
            tvNum.setText(originNumber);
            tvType.setText(mInfo.getUserType());

            // 处理“选做”标签
            if (showOptionalIcon && mInfo.isOptional()) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            //处理坏题修正显示
            showBadQuestionAmend(workId);

            // 有讲评才显示视频
            if (showLecture) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                ivVideo.setVisibility(View.GONE);
            }

            // A null flag is treated as expanded, so items that never set it show their full
            // content.
            Boolean expand = itemData.isExpand();
            expand = (null == expand) ? true : expand;  // 默认展开
            qtTopic.setExpand(expand);

            qtTopic.setCannotDraw(isCannotDraw);

            // The scene listener is handed over only if setListener was called before this bind.
            if (listener != null) {
                qtTopic.setOnSceneListener(listener.getOnSceneListener());
            }

            // A binding failure is logged and reported with the question's id, number and type
            // instead of being thrown.
            qtTopic.bindData(itemData.getWorkId(), studentId, mInfo, itemData.getInitData(), ex -> {
                ex.printStackTrace();
                LogManager.Companion.getInstance().writeException("V4 题目信息有误", ex);
                reportError(mInfo.getStem().getQuestionId(), mInfo.getNumber(), mInfo.getUserType(), ex);
            });

            handleKnowledgeTags(mInfo.getStem().getQuestionId());
        }
    }

    /**
     * 处理知识点标签
     * @param questionId
     */
    private void handleKnowledgeTags(String questionId) {
        // The previous question's tags are removed first because the tag layout is reused across
        // binds.
        final List<TagRelationInfoBean> questionRelationInfo = CommonModel.getTagRelationInfo(questionId);
        tags.removeAllViews();
        if (Utils.isListEmpty(questionRelationInfo)) {
            tags.setVisibility(View.GONE);
        } else {
            tags.setVisibility(View.VISIBLE);
            tags.setAdapter(new AbstractTagAdapter<TagRelationInfoBean>(questionRelationInfo) {
                @Override
                public View getView(FlowLayout parent, int position, TagRelationInfoBean bean) {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_tag_topic_list_exercise, parent, false);
                    TextView tvTag = itemView.findViewById(R.id.tvTag);
                    // A null bean or a null name gives an empty tag rather than a crash.
                    if (bean != null && bean.getTagName() != null) {
                        tvTag.setText(bean.getTagName());
                    } else {
                        tvTag.setText("");
                    }
                    return itemView;
                }
            });
        }
    }

    /**
     * Overwrites the number set by setData; the parse below only tests the format.
     */
    public void setNum(String num) {
        tvNum.setText(num);

        try {
            // A plain number such as "12" gets the larger sp_22 size. A label such as "12(1)"
            // throws NumberFormatException and falls back to sp_16.
            Integer.parseInt(num);
            tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvNum.getResources().getDimension(R.dimen.sp_22));
        } catch (Exception e) {
            e.printStackTrace();
            tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvNum.getResources().getDimension(R.dimen.sp_16));
        }
    }

    private void showBadQuestionAmend(String workId) {
        // Guards the lookups below when setData received a null item.
        if (mInfo == null) {
            return;
        }

        String questionId = mInfo.getStem().getQuestionId();
        String sourceId = mInfo.getSourceId();
        // Same key rule as the amend map: the source id wins when it is non-empty.
        String realId = TextUtils.isEmpty(sourceId) ? questionId : sourceId;
        UpdatedQuestionBean updatedQuestionBean = mQuestionAmendMaps.get(realId);
        boolean showQuestionAmendButton = false;
        boolean showReviewBadQuestion = false;
        if (null != updatedQuestionBean) {
            // Both flags stay false when the map has no entry, which hides both buttons.
            showQuestionAmendButton = updatedQuestionBean.showQuestionAmendButton(workId);  // 是否要展示“订正按钮”
            showReviewBadQuestion = updatedQuestionBean.showReviewBadQuestion(workId);  // 是否展示“查看原题”
        }
        // 设置view的显示状态
        bqAmendQuestionView.setShowQuestionAmendView(showQuestionAmendButton, showReviewBadQuestion);
    }

    public void notifyQtView() {
        // Copies the stored tool state into the drawing view; call it after setPaintTools or after
        // the drawing view is rebound.
        qtTopic.getQTView().setActionType(actionType);
        qtTopic.getQTView().setDrawType(drawType);

        // For example, {colour, 3f} sets the pen and geometry colour to the cast colour and the
        // size threshold to 3. Any other length leaves the view's current colour and size
        // unchanged.
        if (colorAndThickness != null && 2 == colorAndThickness.length) {
            qtTopic.getQTView().setPenColor((int) colorAndThickness[0]);
            qtTopic.getQTView().setPaintSizeThreshold(colorAndThickness[1]);
            qtTopic.getQTView().setGeometryPaintColor((int) colorAndThickness[0]);
        }

        // A null listener is skipped, so the view keeps whatever geometry listener it already had.
        if (mGeometryViewListener != null) {
            qtTopic.getQTView().setGeometryViewListener(mGeometryViewListener);
        }
    }

    /**
     * @desc 画笔类型
     */
    public void setPaintTools(DrawType drawType, int actionType, float... colorAndThickness) {
        // drawType and actionType are always replaced, but colour and size only when exactly two
        // values are given. Nothing reaches the view until notifyQtView runs.
        this.drawType = drawType;
        this.actionType = actionType;
        if (colorAndThickness != null && 2 == colorAndThickness.length) {
            this.colorAndThickness = colorAndThickness;
        }
    }

    public void setColorAndThickness(float... colorAndThickness) {
        // Unlike setPaintTools, this applies the change at once through notifyQtView, which also
        // re-sends the current draw and action types.
        if (colorAndThickness != null && 2 == colorAndThickness.length) {
            this.colorAndThickness = colorAndThickness;
            notifyQtView();
        }
    }

}

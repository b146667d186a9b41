/*
 * Turns a student's work into a flat RecyclerView list of divider rows and question cards, and
 * acts as the callback target for those cards. replaceAll rebuilds dataList from the incoming
 * entities, keeping only question rows backed by a ResourceBean and inserting a divider before
 * each one after the first. When asked, it also builds display numbers for top-level questions and
 * their sub-questions. getItemType and onCreateHolder map each row's type ordinal to a holder.
 * onBindHolder pushes the adapter-wide flags, paint tools, expand state and revise state into each
 * question holder. Most flag setters only store a value, so they take effect at the next bind.
 * One-tap collecting walks dataList to gather question, parent, subject-type and label data,
 * merges locally changed labels into it, and passes the result to the error-book listener.
 */
package com.xh.acldstu.module.work.v5.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.image.ReviewImageAct;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseQuestionRecyclerViewAdapter;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.common.ItemListener;
import com.xh.acldstu.module.work.holder.DividerBigHolder;
import com.xh.acldstu.module.work.holder.DividerPaddingHolder;
import com.xh.acldstu.module.work.holder.WorkTitleHolder;
import com.xh.acldstu.module.work.utils.WorkTopicExpandUtil;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v4.listener.OnAddToErrorBookClickListener;
import com.xh.acldstu.module.work.v4.listener.OnCollectItemClickListener;
import com.xh.acldstu.module.work.v4.utils.QuestionUtils;
import com.xh.acldstu.module.work.v5.adapter.holder.WorkDetailsQuestionHolderV5;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.pribelio.widget.question.api.ApiWidgetQuestion;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.IQuestionStem;
import com.pribelio.widget.question.api.ITopicData;
import com.pribelio.widget.question.api.impl.YzyQtQuestionExtraProviderHelper;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.db.TopicLabelChangeImpl;
import com.pribelio.widget.question.scene.OnFinishSceneListener;
import com.pribelio.widget.question.scene.ReviseItemStateEnum;
import com.pribelio.widget.question.scene.bean.YzyReviseStateViewBean;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 功能：作业详情Adapter
 */
public class WorkDetailsAdapterV5 extends BaseQuestionRecyclerViewAdapter implements OnCollectItemClickListener, OnFinishSceneListener {
    private final Context mContext;
    private final String studentWorkId;
    private String mWorkId;
    private RecyclerView mRecyclerView;
    /**
     * Rows actually displayed, with dividers included. A CopyOnWriteArrayList's iterators work on
     * a snapshot, so loops over it do not fail if it is changed meanwhile.
     */
    private final List<ItemEntity> dataList = new CopyOnWriteArrayList<>();
    /**
     * Entities whose info has a non-empty answers list. These are gathered in replaceAll before
     * the row-type filter, so this list can hold entries that never reach dataList.
     */
    private final List<ItemEntity> childList = new CopyOnWriteArrayList<>();
    /**
     * Adapter positions of holders that are currently detached from the window. setPaintTools
     * re-notifies these positions so that off-screen rows rebind with the new tools. A position
     * leaves the set on attach or recycle.
     */
    private final Set<Integer> posSet = new HashSet<>();
    /**
     * Nothing in this class adds to this map. The same instance is handed to every question holder
     * on bind.
     */
    private final Map<String, String> textMap = new HashMap<>();
    /**
     * Answers are shown only when both isAnswerOpen and isAnswerShow are true; onBindHolder ANDs
     * the two flags.
     */
    private boolean isAnswerOpen;
    private boolean isAnswerShow = true;
    private boolean isBoardShow = true;
    private boolean showLecture;
    /**
     * Current paint tool and action type. They are applied to each holder on bind and pushed to
     * visible holders by setPaintTools.
     */
    private DrawType mDrawType = PaintsView.DEFAULT_DRAW_TYPE;
    private int actionType = 0;
    /**
     * Replaced wholesale on each replaceAll call and passed by reference to every question holder.
     */
    private final Map<String, UpdatedQuestionBean> mQuestionAmendMaps = new HashMap<>();
    private List<ILabel> commonLabels = new ArrayList<>();
    private int subjectId = 0;
    private boolean isExamAbsent = false;
    private ItemListener listener;
    private boolean isCanCollect = false;
    /**
     * In-memory expand state keyed by question id. On bind and in setPaintTools it overrides
     * ItemData's own expand flag, so a recycled row reopens the way the user left it.
     */
    private final Map<String, Boolean> expands = new HashMap<>();
    /**
     * Question id passed to holders as the one that shows the revise reminder pop. It becomes
     * empty once the pop is closed.
     */
    private String showPopQuestion = "";
    /**
     * Consulted on bind: when a question id has an entry, that state is handed to the holder.
     * clear and release empty it.
     */
    private final Map<String, ReviseItemStateEnum> mReviseStateMap = new HashMap<>();
    private YzyQtQuestionExtraProviderHelper helper;
    private boolean needOptional = false;
    private boolean isWorkBookOffline = false;//是否是错题本离线作业
    private boolean isWorkBookWork = false;
    private boolean isPublishAnswerAndUnCorrect = false;//是否是发布作业未批改
    private boolean cannotDraw = false;//不允许作答
    private boolean isPublishAnswer = false;//是否作业发布
    private OnClickSimilarQuestionListener mOnClickSimilarQuestionListener = null;
    /**
     * Display labels per question id, filled by getNumber, for example "1" for a top-level
     * question and "第2小题" for a sub-question.
     */
    private Map<String, String> numberMap = new HashMap<>();
    /**
     * Stem question ids for which a holder reported false through the setData callback. On the
     * next bind, the flag passed to setData is true only when the id is absent here.
     */
    private List<String> questionIds = new ArrayList<>();


    /**
     * Passed to holders with notify=false on a full bind, and with notify=true through the payload
     * path.
     */
    private int strokeShowModel = 0;

    /**
     * recyclerView lets setPaintTools reach the visible holders directly. helper is handed to
     * every question holder this adapter creates.
     */
    public WorkDetailsAdapterV5(Context context, String studentWorkId, RecyclerView recyclerView, YzyQtQuestionExtraProviderHelper helper) {
        mContext = context;
        this.studentWorkId = studentWorkId;
        mRecyclerView = recyclerView;
        this.helper = helper;
    }

    public void setNeedOptional(boolean needOptional) {
        this.needOptional = needOptional;
    }

    public void setWorkBookOffline(boolean isWorkBookOffline) {
        this.isWorkBookOffline = isWorkBookOffline;
    }

    public void setWorkBookWork(boolean workBookWork) {
        isWorkBookWork = workBookWork;
    }

    public void setPublishAnswerAndUnCorrect(boolean publishAnswerAndUnCorrect) {
        isPublishAnswerAndUnCorrect = publishAnswerAndUnCorrect;
    }

    public void setCannotDraw(boolean cannotDraw) {
        this.cannotDraw = cannotDraw;
    }

    public void setPublishAnswer(boolean publishAnswer) {
        isPublishAnswer = publishAnswer;
    }

    public void setOnClickSimilarQuestionListener(OnClickSimilarQuestionListener listener) {
        this.mOnClickSimilarQuestionListener = listener;
    }

    /**
     * Drops only the in-memory expand and revise state. The expand state already given to
     * WorkTopicExpandUtil is left untouched.
     */
    public void clear() {
        mReviseStateMap.clear();
        expands.clear();
    }

    public void setShowPopQuestion(String questionId) {
        showPopQuestion = questionId;
    }

    /**
     * Records the state for later rebinds and also hands it to WorkTopicExpandUtil, keyed by
     * studentWorkId and question id.
     */
    @Override
    public void onExpandOrCollapseStateChanged(String questionId, boolean expand) {
        expands.put(questionId, expand);
        WorkTopicExpandUtil.Companion.putExpendState(studentWorkId, questionId, expand);
    }

    /**
     * Hides the pop view if it is visible and stores the config flag asynchronously. Clearing
     * showPopQuestion means every later bind passes an empty id to the holders.
     */
    @Override
    public void onClickTipsPopClosed(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
        ConstConfigHelper.asyncPutValue("is_have_showed_remind_revise_pop", true);
        showPopQuestion = "";
    }

    /**
     * Adds mWorkId and studentWorkId before forwarding. It does nothing when no listener is set.
     */
    @Override
    public void onClickSimilarQuestion(String questionId, int subjectId) {
        if (mOnClickSimilarQuestionListener != null) {
            mOnClickSimilarQuestionListener.onClickSimilarQuestion(mWorkId, studentWorkId, questionId, subjectId);
        }
    }

    @Override
    public void onClickReviewImage(int index, List<String> datas) {
        if (mContext != null) {
            ReviewImageAct.Companion.toReviewImage(mContext, index, datas);
        }
    }


    public interface OnClickSimilarQuestionListener {

        void onClickSimilarQuestion(String workId, String studentWorkId, String questionId, int subjectId);
    }


    public void setWorkId(String workId) {
        mWorkId = workId;
    }

    public void setAnswerOpen(boolean answerOpen) {
        isAnswerOpen = answerOpen;
    }

    public void setAnswerShow(boolean isAnswerShow) {
        this.isAnswerShow = isAnswerShow;
    }

    public void setBoardShow(boolean boardShow) {
        isBoardShow = boardShow;
    }

    public void setShowLecture(boolean showLecture) {
        this.showLecture = showLecture;
    }

    public void setCanCollect(boolean canCollect) {
        isCanCollect = canCollect;
    }

    /**
     * Kept by reference and handed as the same list to every question holder on bind.
     */
    public void setCommonLabels(List<ILabel> labels) {
        this.commonLabels = labels;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Returns the live set, so callers see and change the adapter's own bookkeeping.
     */
    public Set<Integer> getPosSet() {
        return posSet;
    }

    public List<ItemEntity> getDataList() {
        return dataList;
    }

    public List<ItemEntity> getChildList() {
        return childList;
    }

    public void setExamAbsent(boolean examAbsent) {
        isExamAbsent = examAbsent;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the rows. Only TYPE_TOPIC_QUESTION entries whose ItemData info is a ResourceBean
     * are kept; every other entry is dropped. Example: Q1 (top-level), Q2 (child of Q1), Q3
     * (top-level) become Q1, DIVIDER, Q2, DIVIDER_BIG, Q3. questionIds is reset here, so
     * holder-reported states do not carry over to new data.
     */
    public void replaceAll(List<ItemEntity> dataList, Map<String, UpdatedQuestionBean> amendMaps, boolean hasParent) {
        super.clearBadQuestionMap();
        WorkDetailsAdapterV5.this.dataList.clear();
        childList.clear();
        questionIds.clear();
        if (dataList != null && dataList.size() > 0) {
            // Starts true so the first question gets no divider above it. Once it is false it
            // never becomes true again, so every later question gets exactly one divider.
            boolean preEntityIsDivider = true;
            for (ItemEntity entity : dataList) {
                if (entity.data instanceof ItemData) {
                    if (!Utils.isListEmpty(((ItemData) entity.data).getInfo().getAnswers())) {
                        childList.add(entity);
                    }
                    if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && (((ItemData) entity.data).getInfo() instanceof ResourceBean)) {

                        if (preEntityIsDivider) {
                            preEntityIsDivider = false;
                        } else {
                            // The divider kind depends on the current question's own parent id: a
                            // sub-question gets the small padding divider, a top-level question
                            // gets the big one.
                            if (haveParentId(((ItemData) entity.data).getInfo().getParentId())) {
                                WorkDetailsAdapterV5.this.dataList.add(new ItemEntity(ItemEntity.Type.TYPE_DIVIDER, null));
                            } else {
                                WorkDetailsAdapterV5.this.dataList.add(new ItemEntity(ItemEntity.Type.TYPE_DIVIDER_BIG, null));
                            }
                        }
                        WorkDetailsAdapterV5.this.dataList.add(entity);
                    }
                }
            }
            // Display numbers are computed only when the caller says the data has parent
            // questions. Otherwise setNum receives whatever numberMap already holds for that id,
            // or null.
            if (hasParent){
                getNumber(this.dataList);
            }

        }
        // The amend map is replaced, not merged. A null or empty argument leaves it empty.
        mQuestionAmendMaps.clear();
        if (amendMaps != null && amendMaps.size() > 0) {
            mQuestionAmendMaps.putAll(amendMaps);
        }
        notifyDataSetChanged();
    }

    /**
     * Numbers question rows in list order and skips dividers. Top-level questions count 1, 2, 3…,
     * and each one resets the sub-question counter. Example: A, a1, a2, B, b1 give "1", "第1小题",
     * "第2小题", "2", "第1小题". The parent is read from getmQuestionInfo().getParentQuestionId(), not
     * from the getParentId() that replaceAll uses for dividers.
     */
    private void getNumber(List<ItemEntity> dataList) {
        int numOne = 1;
        int numTwo = 1;
        for (ItemEntity entity : dataList) {
            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof ItemData && (((ItemData) entity.data).getInfo() instanceof ResourceBean)) {
                ResourceBean resourceBean = ((ItemData) entity.data).getInfo();
                if (haveParentId(resourceBean.getmQuestionInfo().getParentQuestionId())) {
                    numberMap.put(resourceBean.getQuestionId(), "第" + numTwo + "小题");
                    numTwo++;
                } else {
                    numberMap.put(resourceBean.getQuestionId(), numOne + "");
                    numOne++;
                    numTwo = 1;
                }
            }
        }
    }

    /**
     * Treats null, empty, "0" and "null" in any letter case as having no parent. For example,
     * "NULL" gives false and "123" gives true.
     */
    public boolean haveParentId(String parentId) {
        return !TextUtils.isEmpty(parentId) && !TextUtils.equals(parentId, "0") && !TextUtils.equals(parentId.toLowerCase(), "null");
    }

    /**
     * The view type is the enum ordinal, and onCreateHolder turns it back with values()[viewType].
     * Both sides must keep using the ordinal.
     */
    @Override
    protected int getItemType(int position) {
        return dataList.get(position).type.ordinal();
    }

    /**
     * Returns null for an out-of-range position and for divider rows.
     */
    @Override
    protected String getQuestionIdByPosition(int position) {
        if (position > -1 && position < dataList.size()) {
            ItemEntity entity = dataList.get(position);
            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof ItemData) {
                ItemData data = (ItemData) entity.data;
                return data.getInfo().getQuestionId();
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the first row whose info question id matches. It returns null when
     * the list is empty or nothing matches. getPosition compares the stem id instead and returns
     * -1.
     */
    @Override
    public Integer getPositionByQuestionId(String questionId) {
        int len = dataList.size();
        if (len <= 0) {
            return null;
        }
        for (int i = 0; i < len; i++) {
            ItemEntity entity = dataList.get(i);
            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof ItemData) {
                ItemData data = (ItemData) entity.data;
                if (TextUtils.equals(questionId, data.getInfo().getQuestionId())) {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * After the base update, patches the matching row's ResourceBean in place and rebinds only
     * that row. It stops at the first match.
     */
    @Override
    public void updateQuestionBean(QuestionBean questionBean) {
        super.updateQuestionBean(questionBean);
        if (questionBean == null) {
            return;
        }
        int len = dataList.size();
        if (len <= 0) {
            return;
        }
        String questionId = questionBean.getQuestionId();
        for (int i = 0; i < len; i++) {
            ItemEntity entity = dataList.get(i);
            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof ItemData) {
                ItemData data = (ItemData) entity.data;
                if (TextUtils.equals(questionId, data.getInfo().getQuestionId())) {
                    BadQuestionUpdate.updateResourceBean(data.getInfo(), questionBean);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * isWorkBookOffline is read when a holder is created. Changing it later affects only holders
     * created afterwards. Both layouts use the same holder class. An unknown type returns null.
     */
    @Override
    protected BaseQuestionRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        switch (ItemEntity.Type.values()[viewType]) {
            case TYPE_DIVIDER:
                return new DividerPaddingHolder(parent);
            case TYPE_DIVIDER_BIG:
                return new DividerBigHolder(parent);
            case TYPE_TOPIC_TITLE:
                return new WorkTitleHolder(parent);
            case TYPE_TOPIC_QUESTION:
                View view;
                if (isWorkBookOffline) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_details_topic_offline, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_details_topic_v5, parent, false);
                }
                return new WorkDetailsQuestionHolderV5(view, helper);
            default:
                return null;
        }
    }


    /**
     * Title rows need String data, and question rows need ItemData. Any other pairing binds
     * nothing.
     */
    @Override
    protected void onBindHolder(BaseQuestionRecyclerViewHolder holder, int position) {
        Object data = dataList.get(position).data;
        if (holder instanceof WorkTitleHolder && data instanceof String) {
            ((WorkTitleHolder) holder).setTitle((String) data);
        } else if (holder instanceof WorkDetailsQuestionHolderV5 && data instanceof ItemData) {
            WorkDetailsQuestionHolderV5 v5Holder = ((WorkDetailsQuestionHolderV5) holder);
            v5Holder.setSubjectId(subjectId);
            ItemData itemData = (ItemData) data;
            ResourceBean resourceBean = itemData.getInfo();
            String qid = resourceBean.getQuestionId();
            // The stored expand state has to be written into itemData before setData so the holder
            // renders with it.
            Boolean isExpand = expands.get(qid);
            if (isExpand != null) {
                itemData.setExpand(isExpand);
            }
            // The answer-visibility flag is written into the shared ResourceBean as well as into
            // the holder.
            itemData.getInfo().setShowAnswer(isAnswerOpen && isAnswerShow);
            if (mReviseStateMap.containsKey(qid)) {
                v5Holder.setReviseItemStateEnum(mReviseStateMap.get(qid));
            }
            v5Holder.setCommonLabels(commonLabels);
            v5Holder.setCanCollect(isCanCollect);
            v5Holder.setPos(position);
            v5Holder.setBadQuestionCallback(this);
            v5Holder.setAnswerOpen(isAnswerOpen && isAnswerShow);
            v5Holder.setShowExplainContent(true);
            v5Holder.setExamAbsent(isExamAbsent);
            v5Holder.showLecture(showLecture);
            v5Holder.setQuestionAmendMaps(mQuestionAmendMaps);
            v5Holder.setTextMap(textMap);
            v5Holder.setPaintTools(mDrawType, actionType, !isWorkBookOffline);
            // Registers this adapter as the listener's collect and scene callback on every bind,
            // so onItemCollect and the scene callbacks reach this instance.
            if (listener != null) {
                listener.setOnCollectItemClickListener(this);
                listener.setOnSceneListener(this);
            }
            v5Holder.setListener(listener);
            v5Holder.setShowBoard(isBoardShow);
            v5Holder.setShowPopQuestionId(showPopQuestion);
            v5Holder.setWorkBookWork(isWorkBookWork);
            v5Holder.setPublishAnswer(isPublishAnswer);
            v5Holder.setPublishAnswerAndUnCorrect(isPublishAnswerAndUnCorrect);
            v5Holder.setCannotDraw(cannotDraw);
            v5Holder.setStrokeShowModel(strokeShowModel, false);
            // The fifth argument is true unless this stem id was recorded as false. The callback
            // removes the id on true and adds it on false. Example: a holder reports false for q7,
            // so q7 is added, and the next bind of q7 passes false. This keeps the holder's choice
            // across recycling.
            v5Holder.setData(mWorkId, studentWorkId, itemData, needOptional, questionIds.indexOf(itemData.getInfo().getStem().getQuestionId()) == -1, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean result) {
                    if (result) {
                        questionIds.remove(itemData.getInfo().getStem().getQuestionId());
                    } else {
                        questionIds.add(itemData.getInfo().getStem().getQuestionId());
                    }
                    return null;
                }
            });
            // The value is null for ids that getNumber never filled, for example when replaceAll
            // ran with hasParent false.
            v5Holder.setNum(numberMap.get(itemData.getInfo().getQuestionId()));
        }
    }

    /**
     * With notify, every row is rebound with the "changeStrokeShowModel" payload. Question holders
     * then update through the payload path in onBindViewHolder instead of a full bind.
     */
    public void setStrokeShowModel(int strokeShowModel, boolean notify) {
        this.strokeShowModel = strokeShowModel;
        if (notify) {
            notifyItemRangeChanged(0, getItemCount(), "changeStrokeShowModel");
        }
    }

    /**
     * Empty payloads mean a full bind through the base class. Otherwise only the first payload is
     * inspected, and only the stroke-mode payload does anything: any other payload leaves the
     * holder as it was.
     */
    public void onBindViewHolder(BaseQuestionRecyclerViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object o = payloads.get(0);
            if (o == null) {
                return;
            }
            if (o.toString().equals("changeStrokeShowModel")) {
                if (holder instanceof WorkDetailsQuestionHolderV5) {
                    ((WorkDetailsQuestionHolderV5) holder).setStrokeShowModel(strokeShowModel, true);
                }
            }
        }
    }


    /**
     * Attaching, detaching and recycling keep posSet equal to the positions of holders that are
     * off screen but not yet recycled.
     */
    public void onViewAttachedToWindow(BaseQuestionRecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        posSet.remove(holder.getAdapterPosition());
    }

    public void onViewDetachedFromWindow(BaseQuestionRecyclerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        posSet.add(holder.getAdapterPosition());
    }

    public void onViewRecycled(BaseQuestionRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        posSet.remove(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Stores the tool, then updates the attached children at once. Child index i is used as the
     * dataList index, and the loop stops at the first index past the end of dataList. Detached
     * positions in posSet are notified later on the main handler, so they rebind with the new tool
     * when they are shown again.
     */
    public void setPaintTools(DrawType drawType, int actionType) {
        mDrawType = drawType;
        this.actionType = actionType;
        if (mRecyclerView != null) {
            int len = mRecyclerView.getChildCount();
            for (int i = 0; i < len; i++) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
                if (viewHolder instanceof WorkDetailsQuestionHolderV5) {
                    WorkDetailsQuestionHolderV5 v5Holder = ((WorkDetailsQuestionHolderV5) viewHolder);
                    if (i < dataList.size()) {
                        Object data = dataList.get(i).data;
                        if (data instanceof ItemData) {
                            ItemData itemData = (ItemData) data;
                            Boolean isExpand = expands.get(itemData.getInfo().getQuestionId());
                            if (isExpand != null) {
                                itemData.setExpand(isExpand);
                            }
                        }
                        v5Holder.setPaintTools(mDrawType, actionType, !isWorkBookOffline);
                    } else {
                        break;
                    }
                }
            }
        }
        XhBaseApplication.mMainHandler.post(() -> {
            for (Integer integer : posSet) {
                notifyItemChanged(integer);
            }
        });
    }

    /**
     * Finds the row by stem question id. A revise exists if either the student-data service or
     * HandwritingBean reports one. The row is rebound only when that flag changes, and the scan
     * stops at the first matching row even if nothing changed. Empty ids return at once.
     */
    public void refreshReviseState(String reviseId, String questionId) {
        if (TextUtils.isEmpty(reviseId) || TextUtils.isEmpty(questionId)) {
            return;
        }
        int len = getItemCount();
        if (len <= 0) {
            return;
        }
        for (int i = 0; i < len; i++) {
            ItemEntity entity = dataList.get(i);
            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof ItemData) {
                ItemData data = (ItemData) entity.data;
                if (TextUtils.equals(questionId, data.getInfo().getStem().getQuestionId())) {
                    boolean haveRevise = ApiWidgetQuestion.Companion.getInstance().getStuDataService().isHaveRevise(reviseId, questionId) || HandwritingBean.isHaveRevise(reviseId, questionId);
                    if (data.isHaveRevise() != haveRevise) {
                        data.setHaveRevise(haveRevise);
                        notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected String getStudentWorkId() {
        return studentWorkId;
    }

    @Override
    public void onReviseStateStyleView(String questionId, YzyReviseStateViewBean bean) {
    }

    /**
     * Collects data for adding to the error book. A parentId of "0" means the tapped question is
     * top-level. Example: parent P at row 2 with children at rows 4 and 6. Tapping P gives
     * positions {2:P, 4:c1, 6:c2} and parents P→"0", c1→P, c2→P. Tapping c1 (pos 4) gives {2:P,
     * 4:c1} and parents P→"0", c1→P.
     */
    @Override
    public void onItemCollect(int pos, String currentQuestionId, QTQuestion question, String parentId, Set<String> subIdSet) {
        //一键收藏题目
        if (question == null) {
            return;
        }
        boolean parentIdIsZero = TextUtils.equals("0", parentId);
        TreeMap<Integer, String> questionPositionMap = new TreeMap<>();
        Map<String, String> questionParentIdMap = new LinkedHashMap<>();
        HashMap<String, Integer> subjectTypeMap = new HashMap<>();
        ArrayList<IQuestionInfo> infoList = new ArrayList<>();
        LinkedHashMap<String, List<ILabel>> labelMap = new LinkedHashMap<>();

        if (parentIdIsZero) {
            questionPositionMap.put(pos, currentQuestionId);
            getQuestionInfo(true, currentQuestionId, currentQuestionId, questionPositionMap, subjectTypeMap, infoList, labelMap);
        } else {
            // In this call the parent id goes into getQuestionInfo's qId and the tapped id into
            // its parentQuestionId. The parent's row is recorded there, and the tapped question's
            // pos is added afterwards.
            getQuestionInfo(false, currentQuestionId, parentId, questionPositionMap, subjectTypeMap, infoList, labelMap);
            questionPositionMap.put(pos, currentQuestionId);
        }
        Map<String, QTQuestion> questionMap = QuestionUtils.INSTANCE.getQuestionMap(mWorkId, studentWorkId, infoList);
        List<String> qIdList = new ArrayList<>(questionPositionMap.values());
        String parentQuestionId = "";
        // questionPositionMap is a TreeMap, so ids come out in row order. The lowest row is taken
        // as the parent with "0", and every later id is mapped to it.
        for (int i = 0; i < qIdList.size(); i++) {
            String qId = qIdList.get(i);
            if (i == 0) {
                questionParentIdMap.put(qId, "0");
                parentQuestionId = qId;
            } else {
                questionParentIdMap.put(qId, parentQuestionId);
            }
        }
        // Ids in subIdSet are mapped to the tapped question as their parent. This overwrites any
        // entry the loop above made for the same id.
        if (!Utils.isListEmpty(subIdSet)) {
            for (String id : subIdSet) {
                questionParentIdMap.put(id, currentQuestionId);
            }
        }
        //获取修改的标签
        getChangeLabels(questionPositionMap, labelMap);
        if (listener != null) {
            OnAddToErrorBookClickListener onAddToErrorBookClickListener = listener.getOnAddToErrorBookClickListener();
            if (onAddToErrorBookClickListener != null) {
                onAddToErrorBookClickListener.onAddToErrorBook(questionPositionMap, questionParentIdMap, questionMap, subjectTypeMap, labelMap);
            }
        }
    }

    /**
     * Asks TopicLabelChangeImpl for the labels added and removed for the collected ids under this
     * studentWorkId. It then folds them into labelMap, which holds the labels getQuestionInfo read
     * from the topic data.
     */
    private void getChangeLabels(TreeMap<Integer, String> questionPositionMap, LinkedHashMap<String, List<ILabel>> labelMap) {
        ArrayList<String> qIdList = new ArrayList<>(questionPositionMap.values());
        HashMap<String, List<ILabel>> addMap = new HashMap<>();
        HashMap<String, List<ILabel>> removeMap = new HashMap<>();
        TopicLabelChangeImpl change = new TopicLabelChangeImpl();
        change.queryChangeData(studentWorkId, qIdList, addMap, removeMap);
        //将修改的标签合并到labelMap
        mergeChangeLabels(addMap, removeMap, labelMap);
    }

    /**
     * Additions are applied first and removals second, both matched by label name. Example:
     * q1=[A,B], add [B,C], remove [A] gives [B,C]. A name that is both added and removed ends up
     * removed. For an id with no original labels and nothing added, null is stored.
     */
    private void mergeChangeLabels(Map<String, List<ILabel>> addMap, Map<String, List<ILabel>> removeMap, LinkedHashMap<String, List<ILabel>> labelMap) {
        if (!addMap.isEmpty()) {
            for (String questionId : addMap.keySet()) {
                Set<String> labelNameSet = new HashSet<>();
                List<ILabel> addList = addMap.get(questionId);
                List<ILabel> originalLabelList = labelMap.get(questionId);
                if (originalLabelList != null && !originalLabelList.isEmpty()) {
                    for (ILabel label : originalLabelList) {
                        labelNameSet.add(label.getLabelName());
                    }
                }
                if (addList != null && !addList.isEmpty()) {
                    for (ILabel label : addList) {
                        if (!labelNameSet.contains(label.getLabelName())) {
                            if (originalLabelList == null) {
                                //当前题目在未修改标签之前无标签
                                originalLabelList = new ArrayList<>();
                            }
                            originalLabelList.add(label);
                        }
                    }
                }
                labelMap.put(questionId, originalLabelList);
            }
        }
        if (!removeMap.isEmpty()) {
            for (String questionId : removeMap.keySet()) {
                Set<String> labelNameSet = new HashSet<>();
                List<ILabel> removeList = removeMap.get(questionId);
                List<ILabel> originalLabelList = labelMap.get(questionId);
                if (originalLabelList != null && !originalLabelList.isEmpty()) {
                    for (ILabel label : originalLabelList) {
                        labelNameSet.add(label.getLabelName());
                    }
                }
                if (removeList != null && !removeList.isEmpty()) {
                    for (ILabel label : removeList) {
                        String labelName = label.getLabelName();
                        if (labelNameSet.contains(labelName)) {
                            ILabel needRemoveLabel = findRemoveLabel(labelName, originalLabelList);
                            if (needRemoveLabel != null) {
                                originalLabelList.remove(needRemoveLabel);
                            }
                        }
                    }
                }
                labelMap.put(questionId, originalLabelList);
            }
        }
    }

    /**
     * Returns the first label with that name, or null when there is none.
     */
    private ILabel findRemoveLabel(String labelName, List<ILabel> originalLabelList) {
        for (ILabel label : originalLabelList) {
            if (TextUtils.equals(labelName, label.getLabelName())) {
                return label;
            }
        }
        return null;
    }

    /**
     * Sorts the entries by value, then copies them into a TreeMap. The returned map iterates in
     * key order; the value sort only fixes insertion order. Entries with a null key are skipped.
     */
    private Map<String, Integer> sortMap(Map<String, Integer> originalMap) {
        Map<String, Integer> sortedMap = new TreeMap<>();
        List<Map.Entry<String, Integer>> entryList = new ArrayList<>(
                originalMap.entrySet());
        Collections.sort(entryList, (o1, o2) -> o1.getValue().compareTo(o2.getValue()));
        Iterator<Map.Entry<String, Integer>> iter = entryList.iterator();
        Map.Entry<String, Integer> tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = iter.next();
            if (tmpEntry.getKey() != null) {
                sortedMap.put(tmpEntry.getKey(),
                        tmpEntry.getValue());
            }
        }
        return sortedMap;
    }

    /**
     * Scans every question row. With isParent, qId is the top-level question: the question itself
     * adds subject type and info, and each child also adds its row position. Without isParent, qId
     * is the parent, whose row is recorded, and parentQuestionId is the tapped sub-question. Only
     * the sub-question adds labels in that case.
     */
    private void getQuestionInfo(boolean isParent, String parentQuestionId, String qId, Map<Integer, String> positionMap, Map<String, Integer> subjectMap, ArrayList<IQuestionInfo> infoList, Map<String, List<ILabel>> labelMap) {
        for (int i = 0; i < dataList.size(); i++) {
            ItemEntity entity = dataList.get(i);
            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof ItemData) {
                ItemData data = (ItemData) entity.data;
                IQuestionStem stem = data.getInfo().getStem();
                // Layout type 2 and system types 7 and 9 decide only whether a top-level
                // question's own labels are collected.
                boolean isCompositeType = (stem.getQuestionLayoutType() == 2);
                boolean isStyleType = (stem.getSystemType() == 7 || stem.getSystemType() == 9);
                String questionId = stem.getQuestionId();
                ResourceBean resourceBean = data.getInfo();
                IQuestionData questionData = data.getInitData();
                List<ILabel> labels = null;
                if (questionData != null) {
                    ITopicData topicData = questionData.getTopicData();
                    if (topicData != null) {
                        labels = topicData.getStuLabelData();
                    }
                }
                boolean addLabel = false;
                if (isParent) {
                    if (TextUtils.equals(qId, questionId)) {
                        subjectMap.put(questionId, stem.getQuestionUserType());
                        infoList.add(resourceBean);
                        // A top-level question adds its labels unless it has one of the two system
                        // types and is not of layout type 2. Its children always add theirs.
                        if (isStyleType && !isCompositeType) {
                        } else {
                            addLabel = true;
                        }
                    }
                    if (TextUtils.equals(qId, stem.getParentId())) {
                        positionMap.put(i, questionId);
                        subjectMap.put(questionId, stem.getQuestionUserType());
                        infoList.add(resourceBean);
                        addLabel = true;
                    }
                } else {
                    if (TextUtils.equals(qId, questionId)) {
                        positionMap.put(i, questionId);
                        subjectMap.put(questionId, stem.getQuestionUserType());
                        infoList.add(resourceBean);
                    }
                    if (TextUtils.equals(parentQuestionId, questionId)) {
                        subjectMap.put(parentQuestionId, stem.getQuestionUserType());
                        infoList.add(resourceBean);
                        addLabel = true;
                    }
                }
                // Labels are stored only when they are not empty, so questions without labels have
                // no labelMap entry here.
                if (addLabel && !Utils.isListEmpty(labels)) {
                    labelMap.put(questionId, labels);
                }
            }
        }
    }

    /**
     * Matches on the stem question id and returns -1 for an empty id or no match.
     */
    public int getPosition(String qId) {
        if (TextUtils.isEmpty(qId)) {
            return -1;
        }
        for (int i = 0; i < dataList.size(); i++) {
            ItemEntity entity = dataList.get(i);
            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof ItemData) {
                ItemData data = (ItemData) entity.data;
                if (TextUtils.equals(qId, data.getInfo().getStem().getQuestionId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Clears the same in-memory state as clear().
     */
    public void release() {
        expands.clear();
        mReviseStateMap.clear();
    }
}

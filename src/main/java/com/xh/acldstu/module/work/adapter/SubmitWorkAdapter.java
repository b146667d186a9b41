/*
 * Drives a RecyclerView over a flat list of ItemEntity rows, where each row is either a title
 * string or a WorkTopicBean question. replaceAll swaps in the rows, the ids of questions with
 * lectures and the amend map, then redraws everything. The base class calls back for row types,
 * for mapping between question ids and positions, and for the student work id. Binding hands the
 * stored listeners and shared collections to each WorkTopicHolder. updateQuestionBean and
 * refreshReviseState patch the first question whose topic id matches and redraw only that row.
 */
package com.xh.acldstu.module.work.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.base.BaseQuestionRecyclerViewAdapter;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.acldstu.base.OnStemImgClickListener;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.module.work.bean.WorkTopicBean;
import com.xh.acldstu.module.work.holder.WorkTitleHolder;
import com.xh.acldstu.module.work.holder.WorkTopicHolder;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.utils.BadQuestionUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubmitWorkAdapter extends BaseQuestionRecyclerViewAdapter {

    /**
     * Passed as the third argument of setData for every question row.
     */
    private static final int SCENE_TYPE = 5;

    private final String workId;
    private final String studentWorkId;

    private boolean isAnswerOpen;
    /**
     * replaceAll clears and refills this instance rather than replacing it; being copy-on-write,
     * each write copies the backing array, so iterations already running keep their snapshot.
     */
    private List<ItemEntity> dataList = new CopyOnWriteArrayList<>();

    /**
     * Listeners are read only in onBindHolder, so one set after rows are bound reaches only rows
     * bound afterwards.
     */
    private WorkTopicHolder.OnPlayVideoListener onPlayVideoListener;
    private WorkTopicHolder.OnReviseListener onReviseListener;
    private WorkTopicHolder.OnShowExplainListener onShowExplainListener;
    private WorkTopicHolder.OnShowListeningPlayerListener onShowListeningPlayerListener;
    private OnStemImgClickListener mOnStemImgClickListener;
    private WorkTopicHolder.OnBadQuestionAmendListener onBadQuestionAmendListener = null;

    private boolean showLecture;
    /**
     * These two collections are final: replaceAll clears and refills them, and every bound
     * question holder is given them.
     */
    private final ArrayList<String> mQuestionIdsWithLecture = new ArrayList<>();
    private final Map<String,UpdatedQuestionBean> mQuestionAmendMaps = new HashMap<>();

    public SubmitWorkAdapter(String workId, String studentWorkId , boolean isAnswerOpen ,boolean lecture) {
        this.workId = workId;
        this.studentWorkId = studentWorkId;
        this.isAnswerOpen = isAnswerOpen;
        this.showLecture=  lecture;
    }

    public void setOnPlayVideoListener(WorkTopicHolder.OnPlayVideoListener onPlayVideoListener) {
        this.onPlayVideoListener = onPlayVideoListener;
    }

    public void setOnReviseListener(WorkTopicHolder.OnReviseListener onReviseListener) {
        this.onReviseListener = onReviseListener;
    }

    public void setOnShowExplainListener(WorkTopicHolder.OnShowExplainListener onShowExplainListener) {
        this.onShowExplainListener = onShowExplainListener;
    }

    public void setOnShowListeningPlayerListener(WorkTopicHolder.OnShowListeningPlayerListener onShowListeningPlayerListener) {
        this.onShowListeningPlayerListener = onShowListeningPlayerListener;
    }

    public void setOnStemImgClickListener(OnStemImgClickListener mOnStemImgClickListener) {
        this.mOnStemImgClickListener = mOnStemImgClickListener;
    }

    public void setOnBadQuestionAmendListener(WorkTopicHolder.OnBadQuestionAmendListener listener) {
        this.onBadQuestionAmendListener = listener;
    }

    public void replaceAll(final List<ItemEntity> dataList, final List<String> questionIds, final Map<String,UpdatedQuestionBean> amendMaps) {
        // Clears the base class's record of bad questions before the new data arrives.
        super.clearBadQuestionMap();

        this.dataList.clear();
        // A null or empty list leaves the adapter with zero rows.
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }

        mQuestionAmendMaps.clear();
        if(amendMaps != null && amendMaps.size() >0){
            mQuestionAmendMaps.putAll(amendMaps);

        }

        mQuestionIdsWithLecture.clear();
        if(!Utils.isListEmpty(questionIds)){
            mQuestionIdsWithLecture.addAll(questionIds);
        }

        // A full refresh is needed because the row count, the types and the positions may all have
        // changed.
        notifyDataSetChanged();
    }

    @Override
    protected int getItemType(int position) {
        // The enum ordinal is the view type, and onCreateHolder turns it back with
        // values()[itemType], so both sides rely on the same enum order.
        return dataList.get(position).type.ordinal();
    }

    @Override
    protected String getQuestionIdByPosition(int position) {
        // Out-of-range positions, such as -1 for RecyclerView.NO_POSITION, give null instead of
        // throwing.
        if (position <= -1 || position >= dataList.size()) {
            return null;
        }
        ItemEntity entity = dataList.get(position);
        // Title rows, and question rows whose data is not a WorkTopicBean, have no question id.
        if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof WorkTopicBean) {
            return ((WorkTopicBean) entity.data).getTopicId();
        }
        return null;
    }

    @Override
    protected Integer getPositionByQuestionId(String questionId) {
        // Returns the index of the first matching question row, so duplicate topic ids resolve to
        // the earliest one; the boxed Integer allows null for no match or an empty list.
        int count = dataList.size();
        if (count <= 0) {
            return null;
        }

        ItemEntity entity;
        for (int i = 0; i < count; i++) {
            entity = dataList.get(i);
            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof WorkTopicBean) {
                if(TextUtils.equals(questionId, ((WorkTopicBean) entity.data).getTopicId())) {
                    return i;
                }
            }
        }

        return null;
    }

    @Override
    public void updateQuestionBean(QuestionBean questionBean) {
        // The base class is updated first, even when questionBean is null.
        super.updateQuestionBean(questionBean);

        if(questionBean == null) {
            return;
        }

        int count = dataList.size();
        if (count <= 0) {
            return;
        }

        //题目id
        final String questionId = questionBean.getQuestionId();

        ItemEntity entity;
        for (int i = 0; i < count; i++) {
            entity = dataList.get(i);
            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof WorkTopicBean) {
                WorkTopicBean workTopicBean = (WorkTopicBean) entity.data;
                // TextUtils.equals treats two nulls as equal, so a null question id matches a
                // topic whose id is also null.
                if(TextUtils.equals(questionId, workTopicBean.getTopicId())) {
                    //找到相同的题目, 更新题目的资源内容
                    BadQuestionUpdate.updateResourceBean(workTopicBean.getResourceBean(), questionBean);//坏题修正

                    BadQuestionUpdate.updateQTQuestion(workTopicBean.getQuestion(), questionBean);//坏题修正

                    // Only the first matching row is updated and redrawn; a later row with the
                    // same topic id is left as it was.
                    notifyItemChanged(i);
                    return;
                }
            }
        }

    }

    @Override
    protected BaseQuestionRecyclerViewHolder onCreateHolder(ViewGroup parent, int itemType) {
        // Any type other than title or question gets a null holder.
        switch (ItemEntity.Type.values()[itemType]) {
            case TYPE_TOPIC_TITLE: {
                return new WorkTitleHolder(parent);
            }
            case TYPE_TOPIC_QUESTION: {
                return new WorkTopicHolder(parent);
            }
            default: {
                return null;
            }
        }
    }

    @Override
    protected void onBindHolder(BaseQuestionRecyclerViewHolder holder, int position) {
        // A holder whose row data is of the wrong class is left unbound, with no error.
        ItemEntity entity = dataList.get(position);
        Object data = entity.data;
        if (holder instanceof WorkTitleHolder) {
            if (data instanceof String) {
                ((WorkTitleHolder) holder).setTitle((String) data);
            }
        } else if (holder instanceof WorkTopicHolder) {
            if (data instanceof WorkTopicBean) {
                WorkTopicHolder topicHolder = (WorkTopicHolder) holder;
                // The adapter itself is the bad-question callback, so the holder's reports reach
                // the base class.
                topicHolder.setBadQuestionCallback(this);
                topicHolder.setOnPlayVideoListener(onPlayVideoListener);
                topicHolder.setOnReviseListener(onReviseListener);
                topicHolder.setOnShowExplainListener(onShowExplainListener);
                topicHolder.setOnShowListeningPlayerListener(onShowListeningPlayerListener);
                topicHolder.setOnStemImgClickListener(mOnStemImgClickListener);
                topicHolder.setOnBadQuestionAmendListener(onBadQuestionAmendListener);
                // Reset on every bind so a recycled holder does not keep an explanation that was
                // expanded for an earlier row.
                topicHolder.setShowExplainContent(false);
                topicHolder.setAnswerOpen(isAnswerOpen);

                topicHolder.showLecture(showLecture);
                topicHolder.setQuestionIdsWithLecture(mQuestionIdsWithLecture);
                topicHolder.setQuestionAmendMaps(mQuestionAmendMaps);

                // setData is called after every setter, so any of these values it reads are
                // current for this row.
                topicHolder.setData(workId, (WorkTopicBean) data, SCENE_TYPE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 刷新订正状态
     */
    public void refreshReviseState(String studentWorkId, String questionId) {
        // The parameter shadows the field of the same name; the argument, not the field, is used
        // for the database lookup.
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(questionId)) {
            return;
        }

        int count = getItemCount();
        if (count <= 0) {
            return;
        }

        ItemEntity entity;
        for (int i = 0; i < count; i++) {
            entity = dataList.get(i);

            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof WorkTopicBean) {
                WorkTopicBean data = (WorkTopicBean) entity.data;
                if(TextUtils.equals(questionId, data.getTopicId())) {
                    // The database is queried only for the matching row, and the row is redrawn
                    // only when the stored state differs from the bean; the loop stops at the
                    // first match.
                    boolean isHaveRevise = DBUtils.haveRevise(studentWorkId, questionId);
                    if (data.isHaveRevise() != isHaveRevise) {
                        data.setHaveRevise(isHaveRevise);
                        notifyItemChanged(i);
                    }
                    break;
                }
            }
        }

    }

    @Override
    protected String getStudentWorkId() {
        // Supplies the constructor's student work id to the base class.
        return studentWorkId;
    }
}

/*
 * Shows the submit view of a work as a list of title rows and question rows, built on
 * BaseQuestionRecyclerViewAdapter, whose hooks this class fills in for bad-question handling.
 * replaceAll clears the base class's bad-question map, then loads the rows and an amendment map
 * and redraws. Question rows carry ItemData. Several methods scan the list for the first question
 * row whose id matches, then patch that row's data in place and redraw only that index. Each bound
 * question holder gets this adapter as its bad-question callback, along with the item listener and
 * the shared amendment map.
 */
package com.xh.acldstu.module.work.v4.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldstu.base.BaseQuestionRecyclerViewAdapter;
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.module.work.common.ItemListener;
import com.xh.acldstu.module.work.holder.WorkTitleHolder;
import com.xh.acldstu.module.work.v4.adapter.holder.SubmitQuestionHolderV4;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.pribelio.widget.question.api.ApiWidgetQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <b>功能描述：</b>提交作业Adapter<br>
 */
public class SubmitWorkAdapterV4 extends BaseQuestionRecyclerViewAdapter {
    private final List<ItemEntity> dataList;
    private final String workId;
    private final String studentWorkId;
    private ItemListener listener;
    /**
     * The same instance lasts for the adapter's lifetime, is refilled in place by replaceAll and
     * is handed to every question holder.
     */
    private final Map<String, UpdatedQuestionBean> mQuestionAmendMaps = new HashMap<>();

    public SubmitWorkAdapterV4(String workId, String studentWorkId) {
        this.dataList = new CopyOnWriteArrayList<>();
        this.workId = workId;
        this.studentWorkId = studentWorkId;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * The bad-question map is cleared before the rows, and null or empty arguments leave an empty
     * list or map; replaceAll(null, null) shows zero rows.
     */
    public void replaceAll(List<ItemEntity> data, Map<String, UpdatedQuestionBean> questionAmendMaps) {
        super.clearBadQuestionMap();
        dataList.clear();
        if (data != null && data.size() > 0) {
            dataList.addAll(data);
        }
        mQuestionAmendMaps.clear();
        if (questionAmendMaps != null && questionAmendMaps.size() > 0) {
            mQuestionAmendMaps.putAll(questionAmendMaps);
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getItemType(int position) {
        return dataList.get(position).type.ordinal();
    }

    @Override
    protected String getQuestionIdByPosition(int position) {
        // Out-of-range positions and title rows both yield null; for rows [title, question q1],
        // position 0 gives null and position 1 gives q1.
        if (position > -1 && position < dataList.size()) {
            ItemEntity item = dataList.get(position);
            if (item.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && item.data instanceof ItemData) {
                ItemData mItemData = (ItemData) item.data;
                return mItemData.getInfo().getQuestionId();
            }
        }
        return null;
    }

    @Nullable
    @Override
    protected Integer getPositionByQuestionId(String questionId) {
        int itemCount = dataList.size();
        if (itemCount <= 0) {
            return null;
        }

        // A linear scan that returns the first matching question row. TextUtils.equals also treats
        // two nulls as equal, so a null id matches a row whose question id is null.
        for (int index = 0; index < itemCount; index++) {
            ItemEntity data = dataList.get(index);
            if (data.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && data.data instanceof ItemData) {
                ItemData mItemData = (ItemData) data.data;
                if (TextUtils.equals(questionId, mItemData.getInfo().getQuestionId())) {
                    return index;
                }
            }
        }

        return null;
    }

    @Override
    public void updateQuestionBean(QuestionBean questionBean) {
        // The base class is updated first, even when questionBean is null.
        super.updateQuestionBean(questionBean);
        if (questionBean == null) {
            return;
        }

        int itemCount = dataList.size();
        if (itemCount <= 0) {
            return;
        }
        String questionId = questionBean.getQuestionId();
        for (int index = 0; index < itemCount; index++) {
            ItemEntity data = dataList.get(index);
            if (data.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && data.data instanceof ItemData) {
                ItemData mItemData = (ItemData) data.data;
                if (TextUtils.equals(questionId, mItemData.getInfo().getQuestionId())) {
                    // Copies the new bean into the row's question info, then redraws that one
                    // index; only the first matching row is updated.
                    BadQuestionUpdate.updateResourceBean(mItemData.getInfo(), questionBean);
                    notifyItemChanged(index);
                    return;
                }
            }
        }

    }

    @Override
    protected BaseQuestionRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Reverses the ordinal used in getItemType; any type other than title or question yields
        // null.
        final ItemEntity.Type type = ItemEntity.Type.values()[viewType];
        switch (type) {
            case TYPE_TOPIC_TITLE:
                return new WorkTitleHolder(parent);
            case TYPE_TOPIC_QUESTION:
                return new SubmitQuestionHolderV4(parent);
            default:
                break;
        }
        return null;
    }

    @Override
    protected void onBindHolder(BaseQuestionRecyclerViewHolder holder, int position) {
        final ItemEntity item = dataList.get(position);
        Object data = item.data;
        // Binding happens only when holder and data types agree: a String for a title holder,
        // ItemData for a question holder.
        if (holder instanceof WorkTitleHolder && data instanceof String) {
            WorkTitleHolder titleHolder = (WorkTitleHolder) holder;
            titleHolder.setTitle((String) data);
        } else if (holder instanceof SubmitQuestionHolderV4 && data instanceof ItemData) {
            SubmitQuestionHolderV4 questionHolder = (SubmitQuestionHolderV4) holder;
            questionHolder.setBadQuestionCallback(this);
            questionHolder.setListener(listener);
            questionHolder.setQuestionAmendMaps(mQuestionAmendMaps);
            questionHolder.setData(workId, studentWorkId, (ItemData) data);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 更新试题的订正状态
     *
     * @param rStuWorkId 学生作业ID
     * @param questionId 试题ID
     */
    public void refreshReviseState(String rStuWorkId, String questionId) {
        if (TextUtils.isEmpty(rStuWorkId) || TextUtils.isEmpty(questionId)) {
            return;
        }

        final int itemCount = getItemCount();
        if (itemCount <= 0) {
            return;
        }

        ItemEntity data;
        boolean haveRevise;
        for (int index = 0; index < itemCount; index++) {
            data = dataList.get(index);
            if (data.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && data.data instanceof ItemData) {
                ItemData mItemData = (ItemData) data.data;
                // This match uses the stem's question id, whereas the other lookups use the info's
                // own question id.
                if (TextUtils.equals(questionId, mItemData.getInfo().getStem().getQuestionId())) {
                    // A revision counts if either the question widget's student data service or
                    // the handwriting records report one for this student work and question.
                    haveRevise = ApiWidgetQuestion.Companion.getInstance().getStuDataService().isHaveRevise(rStuWorkId, questionId)
                            || HandwritingBean.isHaveRevise(rStuWorkId, questionId);
                    // Redraws only on a change: if row 4 was false and a revision is now found, it
                    // becomes true and notifyItemChanged(4) runs; a second call with the same
                    // result does nothing.
                    if (mItemData.isHaveRevise() != haveRevise) {
                        mItemData.setHaveRevise(haveRevise);
                        notifyItemChanged(index);
                    }
                    // Stops after the first matching row.
                    break;
                }
            }
        }
    }

    @Override
    protected String getStudentWorkId() {
        return studentWorkId;
    }


}

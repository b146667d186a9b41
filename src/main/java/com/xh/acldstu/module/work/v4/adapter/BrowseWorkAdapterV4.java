/*
 * Shows a browse-only list of work items in a RecyclerView, mixing title rows and question rows.
 * replaceAll loads the rows and an amendment map keyed by string, then redraws everything. Each
 * row's view type is the ordinal of its ItemEntity.Type, which onCreateViewHolder turns back into
 * a holder class. At bind time each question holder receives the two listeners, the shared
 * amendment map, the workbook flag and the optional-choice flag, so setters called after a row is
 * bound only reach that row on its next bind.
 */
package com.xh.acldstu.module.work.v4.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.module.work.holder.WorkTitleHolder;
import com.xh.acldstu.module.work.v4.adapter.holder.BrowseQuestionHolderV4;
import com.pribelio.widget.question.api.IQuestionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <b>功能描述：</b>浏览作业Adapter<br>
 */
public class BrowseWorkAdapterV4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ItemEntity> dataList;
    private final String workId;
    private final String studentWorkId;
    private BrowseQuestionHolderV4.OnClickQtViewListener onClickQtViewListener;
    private BrowseQuestionHolderV4.OnBadQuestionAmendListener onBadQuestionAmendListener = null;
    /**
     * One map instance lasts for the adapter's lifetime, is refilled in place by replaceAll and is
     * handed to every question holder.
     */
    private final Map<String, UpdatedQuestionBean> mQuestionAmendMaps = new HashMap<>();
    /**
     * 是否需要选择题的选项
     */
    private boolean needOptional = false;
    /*是否是自主练习作业界面*/
    private boolean isWorkBookWork = false;

    public BrowseWorkAdapterV4(String workId, String studentWorkId) {
        this.dataList = new CopyOnWriteArrayList<>();
        this.workId = workId;
        this.studentWorkId = studentWorkId;
    }

    public void setNeedOptional(boolean needOptional) {
        this.needOptional = needOptional;
    }

    public void setWorkBookWork(boolean workBookWork) {
        isWorkBookWork = workBookWork;
    }

    /**
     * Both targets are cleared first, so null or empty arguments leave them empty rather than
     * keeping the old content; replaceAll(null, map) shows zero rows.
     */
    public void replaceAll(List<ItemEntity> data, Map<String, UpdatedQuestionBean> questionAmendMaps) {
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
    public int getItemViewType(int position) {
        // The enum ordinal serves as the view type so that onCreateViewHolder can index
        // Type.values() with it.
        return dataList.get(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemEntity.Type type = ItemEntity.Type.values()[viewType];
        switch (type) {
            case TYPE_TOPIC_TITLE:
                return new WorkTitleHolder(parent);
            case TYPE_TOPIC_QUESTION:
                return new BrowseQuestionHolderV4(parent);
            default:
                break;
        }
        // Reached for any type other than title or question, which leaves no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemEntity item = dataList.get(position);
        Object data = item.data;
        // A row binds only when holder and data agree: a String for a title holder, an
        // IQuestionInfo for a question holder; any other pairing leaves the holder untouched.
        if (holder instanceof WorkTitleHolder && data instanceof String) {
            WorkTitleHolder titleHolder = (WorkTitleHolder) holder;
            titleHolder.setTitle((String) data);
        } else if (holder instanceof BrowseQuestionHolderV4 && data instanceof IQuestionInfo) {
            BrowseQuestionHolderV4 questionHolder = (BrowseQuestionHolderV4) holder;
            questionHolder.setOnClickQtViewListener(onClickQtViewListener);
            questionHolder.setOnBadQuestionAmendListener(onBadQuestionAmendListener);
            questionHolder.setQuestionAmendMaps(mQuestionAmendMaps);
            questionHolder.setWorkBookWork(isWorkBookWork);
            // Runs after the setters above, so the holder has its listeners, map and flags before
            // its data arrives.
            questionHolder.setData(workId, studentWorkId, (IQuestionInfo) data, needOptional);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnClickQtViewListener(BrowseQuestionHolderV4.OnClickQtViewListener onClickQtViewListener) {
        this.onClickQtViewListener = onClickQtViewListener;
    }

    public void setOnBadQuestionAmendListener(BrowseQuestionHolderV4.OnBadQuestionAmendListener onBadQuestionAmendListener) {
        this.onBadQuestionAmendListener = onBadQuestionAmendListener;
    }
}

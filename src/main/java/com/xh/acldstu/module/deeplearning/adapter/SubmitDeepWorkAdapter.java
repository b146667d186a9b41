/*
 * RecyclerView adapter for a submitted work's questions, where each entry is either a section
 * title holding a String or a question holding a WorkTopicBean. replaceAll swaps in new entries
 * and works out which question ids have a lecture to show, and each question holder is given that
 * list. The view type is the entry type's enum ordinal, which onCreateViewHolder maps back to one
 * of the two holders. refreshReviseState re-reads one topic's revision state from the database and
 * redraws only that row when it changed.
 */
package com.xh.acldstu.module.deeplearning.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.base.OnStemImgClickListener;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.module.deeplearning.holder.DeepWorkTitleHolder;
import com.xh.acldstu.module.deeplearning.holder.DeepWorkTopicHolder;
import com.xh.acldstu.module.work.bean.WorkTopicBean;
import com.xh.acldstu.module.work.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 已提交作业的题目列表适配器
 */
public class SubmitDeepWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Scene code passed to every question holder's setData.
     */
    private static final int SCENE_TYPE = 5;

    @NonNull
    private List<ItemEntity> dataList = new CopyOnWriteArrayList<>();

    @Nullable
    private DeepWorkTopicHolder.OnPlayVideoListener onPlayVideoListener;
    @Nullable
    private DeepWorkTopicHolder.OnShowExplainListener onShowExplainListener;
    @Nullable
    private DeepWorkTopicHolder.OnShowListeningPlayerListener onShowListeningPlayerListener;

    @Nullable
    private OnStemImgClickListener mOnStemImgClickListener;

    /**
     * Shared by reference with every bound question holder, so replaceAll refills this same list
     * and then rebinds all rows.
     */
    @NotNull
    private ArrayList<String> mQuestionIdsWithLecture = new ArrayList<>();

    public void setOnPlayVideoListener(@Nullable DeepWorkTopicHolder.OnPlayVideoListener onPlayVideoListener) {
        this.onPlayVideoListener = onPlayVideoListener;
    }

    public void setOnShowExplainListener(@Nullable DeepWorkTopicHolder.OnShowExplainListener onShowExplainListener) {
        this.onShowExplainListener = onShowExplainListener;
    }

    public void setOnShowListeningPlayerListener(@Nullable DeepWorkTopicHolder.OnShowListeningPlayerListener onShowListeningPlayerListener) {
        this.onShowListeningPlayerListener = onShowListeningPlayerListener;
    }

    public void setOnStemImgClickListener(@Nullable OnStemImgClickListener onStemImgClickListener) {
        this.mOnStemImgClickListener = onStemImgClickListener;
    }

    public void replaceAll(@Nullable List<ItemEntity> data, @Nullable List<LectureBean> lectureBeanList) {
        this.dataList.clear();
        // Null or empty data leaves the list empty, and the view then shows no rows.
        if (data != null && data.size() > 0) {
            this.dataList.addAll(data);
        }

        mQuestionIdsWithLecture.clear();
        // 筛选有讲评视频的题目
        if (!Utils.isListEmpty(lectureBeanList)) {
            // A lecture qualifies when it is forced (forceState 1) or its publicType is 1 or 3.
            // For example, forceState 0 with publicType 2 is left out.
            for (LectureBean lectureBean : lectureBeanList) {
                // 强制设置了讲评
                if (lectureBean.getForceState() == 1) {
                    mQuestionIdsWithLecture.add(lectureBean.getQuestionId());
                } else if (lectureBean.getPublicType() == 1
                        || lectureBean.getPublicType() == 3) {
                    mQuestionIdsWithLecture.add(lectureBean.getQuestionId());
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        ItemEntity itemEntity = dataList.get(position);
        // Uses the enum ordinal, which onCreateViewHolder turns back into the type through
        // values(), so both rely on the same enum order.
        return itemEntity.type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) return null;

        ItemEntity.Type itemType = ItemEntity.Type.values()[viewType];
        // Only the title and question types get a holder here.
        switch (itemType) {
            case TYPE_TOPIC_TITLE:
                return new DeepWorkTitleHolder(parent);
            case TYPE_TOPIC_QUESTION:
                return new DeepWorkTopicHolder(parent);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemEntity itemEntity = dataList.get(position);
        Object data = itemEntity.data;

        // A holder is filled only when its data has the matching class, so a title entry whose
        // data is not a String is left unbound.
        if (holder instanceof DeepWorkTitleHolder && data instanceof String) {
            ((DeepWorkTitleHolder) holder).setTitle((String) data);
        } else if (holder instanceof DeepWorkTopicHolder && data instanceof WorkTopicBean) {
            DeepWorkTopicHolder deepWorkHolder = (DeepWorkTopicHolder) holder;
            // Listeners and display flags are reapplied on every bind because holders are recycled
            // between questions.
            deepWorkHolder.setOnPlayVideoListener(onPlayVideoListener);
            deepWorkHolder.setOnShowExplainListener(onShowExplainListener);
            deepWorkHolder.setOnShowListeningPlayerListener(onShowListeningPlayerListener);
            deepWorkHolder.setOnStemImgClickListener(mOnStemImgClickListener);
            deepWorkHolder.setAnswerOpen(true);
            deepWorkHolder.setShowExplainContent(true);
            deepWorkHolder.setAlwaysShowLecture(true);
            deepWorkHolder.setQuestionIdsWithLecture(mQuestionIdsWithLecture);
            deepWorkHolder.setData((WorkTopicBean) data, SCENE_TYPE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 刷新订正状态
     */
    public void refreshReviseState(@Nullable String studentWorkId, @Nullable String topicId) {
        // Returns early for an empty work id or topic id, and for an empty list.
        if (TextUtils.isEmpty(studentWorkId) || TextUtils.isEmpty(topicId)) return;

        int size = getItemCount();
        if (size <= 0) return;

        // Finds the first question row whose topic id matches, and the loop stops there whether or
        // not anything changed.
        for (int index = 0; index < size; index++) {
            ItemEntity itemEntity = dataList.get(index);
            if (itemEntity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION
                    && itemEntity.data instanceof WorkTopicBean) {

                WorkTopicBean workTopicBean = (WorkTopicBean) itemEntity.data;

                if (TextUtils.equals(topicId, workTopicBean.getTopicId())) {
                    boolean isHaveRevise = DBUtils.haveRevise(studentWorkId, topicId);
                    // Redraws only that one row, and only when the database value differs from the
                    // cached one; for example, a cached false with a stored revision becomes true
                    // and triggers notifyItemChanged.
                    if (workTopicBean.isHaveRevise() != isHaveRevise) {
                        workTopicBean.setHaveRevise(isHaveRevise);

                        notifyItemChanged(index);
                    }
                    break;
                }
            }
        }
    }
}

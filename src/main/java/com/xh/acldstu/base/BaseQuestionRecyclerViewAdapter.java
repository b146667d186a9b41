/*
 * Base adapter for question lists that can show a fallback row for any question whose row reported
 * an error. reportError stores the question id with its number, title and exception in
 * badQuestionMap, then posts a refresh of that row to the main handler. getItemViewType then
 * returns TYPE_BAD_QUESTION for that id, and creation and binding build the fallback holder
 * instead of calling the subclass hooks. The fallback row's update button re-fetches the question
 * through BadQuestionUpdate. When its callback fires, the question is reloaded from DBUtils and
 * its id removed from the map.
 */
package com.xh.acldstu.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.acldstu.R;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.acldstu.utils.DBUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * RecyclerView列表适配器基类
 */
public abstract class BaseQuestionRecyclerViewAdapter
        extends RecyclerView.Adapter<BaseQuestionRecyclerViewHolder>
        implements IBadQuestionCallback {

    /**
     * Taken from the first onCreateViewHolder parent that is a RecyclerView, for subclasses to
     * use.
     */
    protected RecyclerView parent;
    /**
     * Keyed by question id. An entry forces that row to the bad-question type until
     * updateQuestionBean or clearBadQuestionMap removes it.
     */
    private final Map<String, BadQuestionInfo> badQuestionMap = new HashMap<>();

    protected final void clearBadQuestionMap () {
        badQuestionMap.clear();
    }

    @Override
    public final int getItemViewType (int position) {
        // The size check skips the id lookup when no errors are recorded. A null id never matches.
        if (badQuestionMap.size() > 0) {
            String questionId = getQuestionIdByPosition(position);
            if (questionId != null && badQuestionMap.containsKey(questionId)) {
                return TYPE_BAD_QUESTION;
            }
        }

        return getItemType(position);
    }

    @Override
    public final BaseQuestionRecyclerViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        if (parent == null) {
            return null;
        }
        if (this.parent == null && parent instanceof RecyclerView) {
            this.parent = (RecyclerView) parent;
        }

        if (viewType == TYPE_BAD_QUESTION) {
            return new BadQuestionViewHolder(parent);
        } else {
            return onCreateHolder(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder (@NonNull BaseQuestionRecyclerViewHolder holder, int position) {
        if (holder instanceof BadQuestionViewHolder) {
            BadQuestionViewHolder vh = (BadQuestionViewHolder) holder;
            // Info is looked up by the id at the current position. A missing entry shows empty
            // number and title.
            vh.setData(badQuestionMap.get(getQuestionIdByPosition(position)));
        } else {
            onBindHolder(holder, position);
        }
    }

    //----------------------------------------------------------
    // handler bad question

    protected String getStudentWorkId () {
        // Passed to BadQuestionUpdate with each update. Subclasses override it to supply the work
        // id; the default is null.
        return null;
    }

    /**
     * Subclass getItemType values must differ from this, or their rows get the bad-question
     * holder.
     */
    private static final int TYPE_BAD_QUESTION = 1010101;

    /**
     * Created on the first update click, with the clicked view's context when it is an Activity
     * and null otherwise. Reused for all later clicks.
     */
    private BadQuestionUpdate badQuestionUpdate = null;

    private class BadQuestionInfo {
        private String questionId;
        private String number;
        private String title;
        private Exception e;

        BadQuestionInfo (String questionId, String number, String title, Exception e) {
            this.questionId = questionId;
            this.number = number;
            this.title = title;
            this.e = e;
        }
    }

    private class BadQuestionViewHolder extends BaseQuestionRecyclerViewHolder {
        private TextView tvNum;
        private TextView tvType;
        private BadQuestionInfo info;

        BadQuestionViewHolder (ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bad_question, parent, false));

            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            itemView.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    if (info == null) {
                        return;
                    }

                    if (badQuestionUpdate == null) {
                        Activity activity = v.getContext() instanceof Activity ? (Activity) v.getContext() : null;
                        badQuestionUpdate = new BadQuestionUpdate(activity);
                    }
                    // Copied into a final local because info may be rebound to another row before
                    // the callback runs.
                    final String questionId = info.questionId;
                    badQuestionUpdate.updateBadQuestion(getStudentWorkId(), questionId, info.e, new BadQuestionUpdate.AbstractCallback() {
                        @Override
                        protected void onUpdateData () {
                            updateQuestionBean(DBUtils.queryQuestion(questionId));
                        }
                    });
                }
            });
        }

        void setData (BadQuestionInfo info) {
            this.info = info;

            tvNum.setText((info == null || info.number == null) ? "" : info.number);
            tvType.setText((info == null || info.title == null) ? "" : info.title);
        }
    }

    protected int getItemType (int position) {
        return 0;
    }

    /**
     * 根据问题ID获取列表数据索引
     */
    protected abstract Integer getPositionByQuestionId (String questionId);

    /**
     * 根据位置索引获取问题ID
     */
    protected abstract String getQuestionIdByPosition (int position);

    private void onRefreshBadQuestion (String qid) {
        // Ids no longer in the list, with a null or negative position, are ignored. Otherwise the
        // row is rebound, and getItemViewType now reports it as the bad type.
        Integer position = getPositionByQuestionId(qid);
        if (position == null) {
            return;
        }

        if (position < 0) {
            return;
        }

        notifyItemChanged(position);
    }

    /**
     * 更新问题
     */
    public void updateQuestionBean (QuestionBean bean) {
        if (bean == null) {
            return;
        }

        String questionId = bean.getQuestionId();
        if (TextUtils.isEmpty(questionId)) {
            return;
        }

        // No notify call is made here, so the row leaves the bad view only when it is next rebound
        // or the adapter is notified.
        badQuestionMap.remove(questionId);
    }

    @Override
    public final void reportError (final String questionId, String number, String title, Exception e) {
        // Reports without an id are dropped, since the map is keyed by id. A repeat report for the
        // same id replaces the stored info.
        if (TextUtils.isEmpty(questionId)) {
            return;
        }

        badQuestionMap.put(questionId, new BadQuestionInfo(questionId, number, title, e));

        // Posting moves notifyItemChanged onto the main thread's queue. A report raised while a
        // row is being bound therefore does not notify the adapter during that layout pass.
        XhStuApplication.mMainHandler.post(new Runnable() {
            @Override
            public void run () {
                onRefreshBadQuestion(questionId);
            }
        });
    }

    //----------------------------------------------------------
    // override

    protected abstract BaseQuestionRecyclerViewHolder onCreateHolder (@NonNull ViewGroup parent, int viewType);

    protected abstract void onBindHolder (@NonNull BaseQuestionRecyclerViewHolder holder, int position);
}

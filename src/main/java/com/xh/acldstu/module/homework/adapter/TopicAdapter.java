/*
 * Shows a homework sheet as a RecyclerView list whose rows are either section title strings or
 * question entries, each with its own holder type. replaceAll is the single entry point for
 * content: it copies the rows, keeps the map of amended questions, and queries the local lecture
 * table for this work to collect the ids whose lecture may be shown. QuestionHolder binds each
 * question into a QTQuestionView and decides which buttons appear, based on scene type, question
 * system type, whether answers are open, and that lecture id set. Button clicks are forwarded to
 * OnItemClickListener or OnBadQuestionAmendListener with the row's ResourceBean.
 * refreshReviseState and getPositionWithTopicId let callers update or locate a row by topic id
 * after loading.
 */
package com.xh.acldstu.module.homework.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.ItemTopicBean;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.LectureBeanDao;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.QTQuestionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list: replaceAll clears it and copies the caller's entries, so later
     * changes to the caller's list do not reach the adapter.
     */
    private List<ItemEntity> dataList = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * True only when the constructor flag is true and CommonUtil also reports answers open for
     * studentWorkId; it controls showing answers, the detail button and the lecture button.
     */
    private boolean answerOpen;
    @Nullable
    private String studentWorkId;
    /**
     * Rebuilt on every replaceAll; setVisibility checks a row's topic id against it to decide
     * whether the play button appears.
     */
    private ArrayList<String> questionIdsWithlecture = new ArrayList<>();

    //是否始终显示讲解
    private boolean alwaysShowLecture;
    //是否显示题文
    private boolean showTiWen;

    @Nullable
    private OnBadQuestionAmendListener onBadQuestionAmendListener = null;
    @NonNull
    private final Map<String, UpdatedQuestionBean> mQuestionAmendMaps = new HashMap<>();

    public TopicAdapter(@Nullable String studentWorkId, boolean answerOpen, OnItemClickListener itemClickListener) {
        this.studentWorkId = studentWorkId;
        this.itemClickListener = itemClickListener;
        // If the caller passes false, the CommonUtil check is skipped and answers stay closed.
        this.answerOpen = answerOpen && CommonUtil.isStudentWorkAnswerOpen(studentWorkId);
        /**
         * 默认不始终显示讲解
         */
        this.alwaysShowLecture = false;
    }

    public TopicAdapter(@Nullable String studentWorkId, boolean answerOpen, boolean alwaysShowLecture, OnItemClickListener itemClickListener) {
        this.studentWorkId = studentWorkId;
        this.itemClickListener = itemClickListener;
        this.answerOpen = answerOpen && CommonUtil.isStudentWorkAnswerOpen(studentWorkId);
        this.alwaysShowLecture = alwaysShowLecture;
    }

    /**
     * A null or empty list leaves the adapter empty, and a null or empty map clears every amend
     * button. The lecture query runs on the calling thread, and the whole list is redrawn at the
     * end.
     */
    public void replaceAll(List<ItemEntity> dataList, @Nullable Map<String, UpdatedQuestionBean> updatedQuestionBeanMaps) {
        this.dataList.clear();
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }

        mQuestionAmendMaps.clear();
        if(updatedQuestionBeanMaps!=null && updatedQuestionBeanMaps.size()>0){
            mQuestionAmendMaps.putAll(updatedQuestionBeanMaps);
        }

        //查询当前作业的讲解，收集可显示讲解的题目
        List<LectureBean> lectureBeans = DBUtil.getLectureService()
                .queryBuilder().where(LectureBeanDao.Properties.WorkId.eq(studentWorkId)).list();
        // Cleared before refilling so ids from an earlier load cannot show a play button for the
        // current one.
        questionIdsWithlecture.clear();
        if (lectureBeans != null && lectureBeans.size() > 0) {
            for (LectureBean bean :lectureBeans){
                int forceState = bean.getForceState();
                // forceState 1 adds the id whatever publicType is. Otherwise only publicType 1 or
                // 3 adds it, so a bean with forceState 0 and publicType 2 is skipped.
                if (forceState == 1){
                    questionIdsWithlecture.add(bean.getQuestionId());
                    continue;
                }
                int publicType = bean.getPublicType();
                if (publicType == 1 || publicType == 3){
                    questionIdsWithlecture.add(bean.getQuestionId());
                }
            }
        }
        // A full refresh is needed because rows, amend buttons and lecture buttons can all change
        // together.
        notifyDataSetChanged();
    }

    public void setOnBadQuestionAmendListener(@Nullable OnBadQuestionAmendListener onBadQuestionAmendListener){
        this.onBadQuestionAmendListener = onBadQuestionAmendListener;
    }

    public void setShowTiWen(boolean showTiWen) {
        this.showTiWen = showTiWen;
    }

    public List<ItemEntity> getData() {
        return dataList;
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull View convertView, @NonNull ResourceBean bean);

        void onClickPlay(@NonNull ResourceBean bean);

        void onClickDetail(@NonNull ResourceBean bean);

        void onClickMenu(@NonNull View convertView, @NonNull ResourceBean bean);
        void onClickRevise(int position, @NonNull ResourceBean bean);

        void onClickOpenListeningPlayer(String workId, @NonNull ResourceBean bean);
    }

     /**
     * 坏题修改回调
     */
    public interface OnBadQuestionAmendListener {
        /**
         * @param newQuestionId 修正后的题目id
         * @param answerOpen 是否公开答案
         */
        void onBadQuestionAmend(@NonNull String newQuestionId, boolean answerOpen);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the enum ordinal, and onCreateViewHolder turns it back into the
        // constant with values()[viewType]; both rely on the same enum order.
        return dataList.get(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the title and question types get a holder here; any other constant falls through to
        // return null.
        switch (ItemEntity.Type.values()[viewType]) {
            case TYPE_TOPIC_TITLE:
                return new TitleHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_big_topic, parent, false)
                );
            case TYPE_TOPIC_QUESTION:
                return new QuestionHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_topic, parent, false)
                );
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = dataList.get(position).data;
        // Data is bound only when the holder class and the data's runtime type agree: a String for
        // a title, an ItemTopicBean for a question. Otherwise the holder is left as it was.
        if (holder instanceof TitleHolder && data instanceof String) {
            ((TitleHolder) holder).setData((String) data);
        } else if (holder instanceof QuestionHolder && data instanceof ItemTopicBean) {
            ((QuestionHolder) holder).setData((ItemTopicBean) data);
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, although the field is initialised and only cleared, never
        // reassigned.
        return dataList == null ? 0 : dataList.size();
    }

    private class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        private TitleHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv);
        }

        private void setData(String data) {
            tvTitle.setText(data);
        }
    }

    private class QuestionHolder extends RecyclerView.ViewHolder {

        private TextView tvNum, tvTitle;
        private ImageView ivRevise, ivPlay;
        private ImageView ivMenu;
        private TextView tvBadQuestionAmend;
        private TextView tvDetail;
        private QTQuestionView questionView;

        /**
         * Set on each bind. The click listeners read this field when clicked rather than capturing
         * a value, so after recycling they act on the row now shown. It is null until the first
         * bind.
         */
        private ItemTopicBean bean;

        private QuestionHolder(View itemView) {
            super(itemView);

            tvNum = (TextView) itemView.findViewById(R.id.topic_num);
            tvTitle = (TextView) itemView.findViewById(R.id.topic_type);
            ivRevise = (ImageView) itemView.findViewById(R.id.iv_revise);
            ivPlay = (ImageView) itemView.findViewById(R.id.topic_audio);
            ivMenu = (ImageView) itemView.findViewById(R.id.iv_menu);
            tvDetail = (TextView) itemView.findViewById(R.id.topic_detail);
            questionView = (QTQuestionView) itemView.findViewById(R.id.question_v);
            tvBadQuestionAmend = (TextView) itemView.findViewById(R.id.tv_bad_question_amend);

            // The lookup uses the current question id; the callback gets the replacement id from
            // the map together with the adapter's answerOpen flag. Nothing happens if the
            // listener, bean, resource bean, question info or id is missing, or the id has no
            // entry.
            tvBadQuestionAmend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onBadQuestionAmendListener!=null && bean!=null && bean.getResourceBean()!=null){
                        QuestionPoolContentInfo questionInfo = bean.getResourceBean().getmQuestionInfo();
                        if(questionInfo!=null && !TextUtils.isEmpty(questionInfo.getQuestionId())){
                            UpdatedQuestionBean updatedQuestion = mQuestionAmendMaps.get(questionInfo.getQuestionId());
                            if(updatedQuestion!=null){
                                String newQuestionId = updatedQuestion.getNewQuestionId();
                                onBadQuestionAmendListener.onBadQuestionAmend(newQuestionId, answerOpen);
                            }
                        }
                    }
                }
            });
            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener == null || bean == null) {
                        return;
                    }
                    itemClickListener.onClickMenu(v, bean.getResourceBean());
                }
            });
            ivRevise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener == null || bean == null || bean.getResourceBean() == null) {
                        return;
                    }
                    // getAdapterPosition gives the row's current position, which can differ from
                    // the one at bind time if items moved, and is RecyclerView.NO_POSITION (-1)
                    // while the holder is not attached to adapter data.
                    itemClickListener.onClickRevise(getAdapterPosition(),bean.getResourceBean());
                }
            });
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener == null || bean == null || bean.getResourceBean() == null) {
                        return;
                    }
                    itemClickListener.onClickPlay(bean.getResourceBean());
                }
            });
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener == null || bean == null || bean.getResourceBean() == null) {
                        return;
                    }
                    itemClickListener.onClickDetail(bean.getResourceBean());
                }
            });
        }

        private void setData(ItemTopicBean bean) {
            this.bean = bean;
            // The bind assumes the resource bean and its question info are non-null; there is no
            // guard here, unlike in the click listeners.
            int questionSystemType = this.bean.getResourceBean().getmQuestionInfo().getQuestionSystemType();
            // this.bean is assigned first because setVisibility reads it for explain content and
            // topic id.
            setVisibility(bean.getQuestion().getSceneType(), questionSystemType);

            showBadQuestionAmend(this.bean.getResourceBean().getmQuestionInfo().getQuestionId());

            tvNum.setText(this.bean.getResourceBean().getmQuestionInfo().getQuestionNumber());
            tvTitle.setText(this.bean.getTitle());
            ivRevise.setSelected(this.bean.isRevise());

            // setShowAnswer changes the shared question model before the view is given it. A
            // failure is printed and hides the question view, and the listeners below are still attached.
            try {
                this.bean.getQuestion().setShowAnswer(answerOpen);
                questionView.setQuestion(this.bean.getQuestion());
                questionView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                questionView.setVisibility(View.GONE);
            }

            // Runs whether or not the question view was set, so the question view's callbacks are
            // reattached on every bind.
            setQuestionViewListener();
        }

        /**
         * 展示坏题修改按钮
         */
        private void showBadQuestionAmend(@NonNull String questionId) {
            UpdatedQuestionBean updatedQuestion = mQuestionAmendMaps.get(questionId);
            tvBadQuestionAmend.setVisibility(updatedQuestion!=null?View.VISIBLE:View.GONE);
        }

        private void setQuestionViewListener() {
            questionView.setAnswerImgClickListener(new QTQuestionView.IAnswerImgClickListener() {
                @Override
                public void onClick(String data) {
                    RouteManager.showQuestionImgAct(itemView.getContext(), data);
                }
            });
            questionView.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
                @Override
                public void play() {
                    // play and pause make the same call: both open the listening player for this
                    // work and resource.
                    if (itemClickListener != null && bean.getResourceBean() != null) {
                        itemClickListener.onClickOpenListeningPlayer(studentWorkId, bean.getResourceBean());
                    }
                }

                @Override
                public void pause() {
                    if (itemClickListener != null && bean.getResourceBean() != null) {
                        itemClickListener.onClickOpenListeningPlayer(studentWorkId, bean.getResourceBean());
                    }
                }
            });
            questionView.setQtOnClickListener(new QTQuestionView.IQTonClickListener() {
                @Override
                public void onClick(int task, int answer) {
                    if (itemClickListener == null) {
                        return;
                    }
                    // Question system types 7 and 9 do not forward taps as item clicks; the same
                    // two types never get the revise button in setVisibility.
                    int questionSystemType = bean.getResourceBean().getmQuestionInfo().getQuestionSystemType();
                    switch (questionSystemType) {
                        case 7:
                        case 9:
                            break;
                        default:
                            itemClickListener.onItemClick(questionView, bean.getResourceBean());
                    }
                }
            });
        }

        /**
         * 根据场景类型和题型控制按钮显示
         */
        private void setVisibility(int sceneType, int questionSystemType) {

            // Every button starts hidden on each bind because holders are reused, and a button
            // left visible from a previous row would otherwise remain.
            ivMenu.setVisibility(View.GONE);

            // 初始不显示：按钮区域
            tvDetail.setVisibility(View.GONE);
            ivRevise.setVisibility(View.GONE);
            ivPlay.setVisibility(View.GONE);

            // 场景类型为0时所有按钮均不显示
            if (sceneType == 0) {
                // With sceneType 0 the row shows no buttons at all, whatever answerOpen or the
                // lecture set hold.
                return;
            }

            switch (sceneType) {
                // The menu is already hidden above, so sceneType 4 leaves it hidden, as every
                // other scene does.
                case 4:
                    ivMenu.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The detail button needs answers to be open and non-empty explain content; with
            // answers closed it stays hidden even if an explanation exists.
            if (answerOpen && bean != null && !TextUtils.isEmpty(bean.getResourceBean().getmQuestionInfo().getExplainContent())) {
                tvDetail.setVisibility(View.VISIBLE);
            }
            // The row's topic id is what is looked up in the lecture id set. For example, with
            // alwaysShowLecture false, answerOpen true and topic id "q1" in the set, the play
            // button appears; with answerOpen false as well, it stays hidden.
            boolean findVisualsLecture = (alwaysShowLecture || answerOpen)
                    && bean != null && questionIdsWithlecture != null && !TextUtils.isEmpty(bean.getTopicId()) && questionIdsWithlecture.contains(bean.getTopicId());
            if (findVisualsLecture) {
                ivPlay.setVisibility(View.VISIBLE);
            }
            // For example, sceneType 2 with questionSystemType 1 shows revise, while sceneType 6
            // or question type 7 or 9 keeps it hidden.
            if (sceneType != 6
                    && questionSystemType != 7
                    && questionSystemType != 9) {
                ivRevise.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null or empty topicId does nothing. The scan stops at the first question row with that
     * topic id and redraws it only if its revise flag actually changes, so repeating the same
     * state does not trigger a rebind.
     */
    public void refreshReviseState(@Nullable String topicId, boolean revise) {
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        int count = getItemCount();
        if (count <= 0) {
            return;
        }
        for (int position = 0; position < count; position++) {
            ItemEntity entity = dataList.get(position);
            if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof ItemTopicBean) {
                ItemTopicBean bean = (ItemTopicBean) entity.data;
                if (TextUtils.equals(topicId, bean.getTopicId())) {
                    if (bean.isRevise() != revise) {
                        bean.setRevise(revise);
                        notifyItemChanged(position);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Compares against every row carrying an ItemTopicBean and returns the first index that
     * matches; when nothing matches it returns 0, the first row's position.
     */
    public int getPositionWithTopicId(String topicId) {
        for (int i = 0; i < dataList.size(); i++) {
            ItemEntity entity = dataList.get(i);
            if (entity.data instanceof ItemTopicBean) {
                ItemTopicBean bean = (ItemTopicBean) entity.data;
                if (bean.getTopicId().equals(topicId)) {
                    return i;
                }
            }
        }
        return 0;
    }
}

/*
 * Shows a list of question records in a RecyclerView, one card per question with its type, number,
 * difficulty, action buttons and a rendered question view. refreshData copies the records in and
 * rebuilds a map from top-level question ids to their lecture flag, and onBindViewHolder then lets
 * ViewHolder.setData fill each card. setData reads that map, the old/new question id relation, the
 * selected-id list and the library-type and destination settings to decide which views show. It
 * also queries the dictionary and reviewed-status databases on every bind. Clicks on the action
 * views are passed to OnTimuSelectedListener with the position and question id, and listening
 * playback is passed to OnListeningClickListener.
 */
package com.xh.acldstu.module.homework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xh.acldstu.R;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.DictionaryBeanDao;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.other.bean.DictionaryBean;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.utils.DBUtils;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.log.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongTikuAdapter extends RecyclerView.Adapter<WrongTikuAdapter.ViewHolder> {

    private Context context;
    private OnTimuSelectedListener listener;
    /**
     * Destination flag. The value 1 shows the personal button and any other value shows the school
     * button. It starts at 1, and the shown code never reassigns it.
     */
    private int toWhere = 1;
    /**
     * Library type. 6 or 7 hides the recording button, 2 forces the personal button and 3 forces
     * the school button. It starts at -1, which matches none of these.
     */
    private int currentlibraryType = -1;
    private OnListeningClickListener listeningClickListener;
    /**
     * Adapter-owned backing list. refreshData refills it in place, and getItemCount and setData
     * read it by position.
     */
    private List<QuestionDetailBean> questionLibContentInfos = new ArrayList<>();

    public WrongTikuAdapter(Context context, OnTimuSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_tiku_rv_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * A null or empty argument leaves the list empty. Otherwise the items are copied into the
     * adapter's own list, so later changes to the caller's list are not seen. The lecture map is
     * rebuilt before notifying, so binds that follow read a map matching the new data.
     */
    public void refreshData(List<QuestionDetailBean> list) {
        questionLibContentInfos.clear();
        if (list != null && list.size() > 0) {
            questionLibContentInfos.addAll(list);
        }
        initParentLectureState();
        notifyDataSetChanged();
    }

    /**
     * 父题ID对应的讲解状态
     */
    private Map<String, Integer> parentLectureMap;

    /**
     * Records only top-level questions, meaning those whose parentQuestionId equals "0", mapping
     * questionId to existsLecture. For example, items {id "A", parent "0", lecture 1} and {id "B",
     * parent "A", lecture 1} give {"A"→1}. A repeated id keeps the last value. setData uses this
     * map to look up a child's parent, and the map is null until refreshData has run.
     */
    private void initParentLectureState() {
        parentLectureMap = new HashMap<>();
        if (!questionLibContentInfos.isEmpty()) {
            for (QuestionDetailBean questionDetailBean : questionLibContentInfos) {
                String parentQuestionId = questionDetailBean.getParentQuestionId();
                int existsLecture = questionDetailBean.getExistsLecture();
                if (TextUtils.equals(parentQuestionId, "0")) {
                    parentLectureMap.put(questionDetailBean.getQuestionId(), existsLecture);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding is delegated to the holder, which reads the item at this position from
        // questionLibContentInfos.
        holder.setData(position);
    }


    @Override
    public int getItemCount() {
        return this.questionLibContentInfos.size();
    }

    /**
     * Maps a question id to an older question id. setData shows the review button only when this
     * map holds a non-empty value for the item's id.
     */
    private Map<String, String> oldNewRelation;

    /**
     * Stores the caller's map by reference and rebinds every row, so each row's review-button
     * visibility is recomputed.
     */
    public void setOldNewRelation(Map<String, String> relation) {
        this.oldNewRelation = relation;
        notifyDataSetChanged();
    }

    /**
     * Empties the currently held map in place, which is also the caller's map, and then rebinds.
     * Does nothing if no relation was ever set.
     */
    public void clearOldNewRelation() {
        if (oldNewRelation != null) {
            oldNewRelation.clear();
            setOldNewRelation(oldNewRelation);
        }
    }

    /**
     * Looks up the old id for the question at position. It needs setOldNewRelation to have been
     * called with a non-null map, and it returns null when that id has no entry.
     */
    public String getOldIdByNewId(int position) {
        return oldNewRelation.get(questionLibContentInfos.get(position).getQuestionId());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ti_ku__tool)
        RelativeLayout rlTiKuTool;
        @BindView(R.id.toPersonal)
        TextView tvToPersonal;
        @BindView(R.id.toschool)
        TextView tvToSchool;
        @BindView(R.id.playCourse)
        ImageView playCourse;
        @BindView(R.id.recordingCourse)
        ImageView recordingCourse;
        @BindView(R.id.tv_wrongRate)
        TextView tvWrongRate;
        @BindView(R.id.tv_difficultyLevel)
        TextView tvDifficultyLevel;
        @BindView(R.id.explain)
        TextView tvExplain;
        @BindView(R.id.questionNumber)
        TextView questionNumber;
        //题目类型
        @BindView(R.id.questionUserType)
        TextView tvQuestionType;
        @BindView(R.id.timu_selected_cb)
        CheckBox timuSeclected;
        @BindView(R.id.toolreadOrListener)
        LinearLayout toolreadOrListener;
        @BindView(R.id.questionNumberRead)
        TextView questionNumberRead;
        @BindView(R.id.questionUserTypeRead)
        TextView questionUserTypeRead;
        @BindView(R.id.playCourseSmall)
        ImageView playCourseSmall;
        @BindView(R.id.recordingCourseSmall)
        ImageView recordingCourseSmall;
        @BindView(R.id.explainSmall)
        TextView tvExplainSmall;
        @BindView(R.id.tvDifficultyLevelExt)
        TextView tvDifficultyLevelExt;
        @BindView(R.id.view_divider1)
        View divider1;
        @BindView(R.id.view_divider2)
        View dividerShort;
        @BindView(R.id.qtview)
        QTQuestionView qtQuestionView;
        @BindView(R.id.tv_review_old_question)
        TextView tvReviewOldQuestion;
        //显示选择本子题
        @BindView(R.id.sonQuestionNumber)
        TextView sonQuestionNumber;
        /**
         * 提问按钮
         */
        @BindView(R.id.tiwen)
        ImageView tiwen;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Called on every bind, including when a holder is reused for another position. Every view
         * state is therefore set explicitly here rather than left from an earlier item.
         */
        public void setData(final int position) {
            // Click listeners are replaced on each bind so they capture the current position. The
            // receiver tells which action was tapped by the view it is given.
            setMyClickListener(tvToPersonal, position, qtQuestionView);
            setMyClickListener(tvToSchool, position, qtQuestionView);
            setMyClickListener(playCourse, position, qtQuestionView);
            setMyClickListener(recordingCourse, position, qtQuestionView);
            setMyClickListener(tvExplain, position, qtQuestionView);
            setMyClickListener(tvExplainSmall, position, qtQuestionView);
            setMyClickListener(playCourseSmall, position, qtQuestionView);
            setMyClickListener(tvReviewOldQuestion, position, qtQuestionView);
            setMyClickListener(tiwen, position, qtQuestionView);
            final QuestionDetailBean questionDetailBean = questionLibContentInfos.get(position);
            //得到类型的dict
            int questionUserType = questionDetailBean.getQuestionUserType();
            // Looks up the type's display name in the dictionary table by paramType
            // "questionUserType" and the numeric type id. The result is null when no row matches,
            // and the text setters below fall back to "" in that case.
            DictionaryBean dictionaryBean = DBUtil.getDictionaryService().queryBuilder()
                    .where(DictionaryBeanDao.Properties.ParamType.eq("questionUserType"),
                            DictionaryBeanDao.Properties.Id.eq(questionUserType)).unique();
            //库类型
            if (currentlibraryType == 6) {
                recordingCourse.setVisibility(View.GONE);
            } else if (currentlibraryType == 7) {
                recordingCourse.setVisibility(View.GONE);
            } else {
                recordingCourse.setVisibility(View.VISIBLE);
            }

            //题目类型
            tvQuestionType.setText(dictionaryBean == null || dictionaryBean.getName() == null ? "" : dictionaryBean.getName());
            //错误率
            String unit = "%";
            // Builds the error-rate text. For example, an errorRate of 25 gives "错误率: 25%". The
            // view is hidden just below and shown again only for top-level items.
            String unit1 = questionDetailBean.getErrorRate() + unit;
            final String content = "错误率: " + String.valueOf(unit1);
            tvWrongRate.setText(content);
            //题目编号
            questionNumber.setText(String.valueOf(questionDetailBean.getQuestionNumber()));
            String unit2 = "";
            int dificulty = questionDetailBean.getDifficulty();
            // Only difficulty values 1, 2 and 3 have labels. Any other value leaves unit2 empty,
            // which hides both difficulty views.
            switch (dificulty) {
                case 1:
                    unit2 = "入门";
                    break;
                case 2:
                    unit2 = "中级";
                    break;
                case 3:
                    unit2 = "高级";
                    break;
            }
            if (!TextUtils.isEmpty(unit2)) {
                tvDifficultyLevel.setVisibility(View.VISIBLE);
                tvDifficultyLevel.setText(unit2);
                tvDifficultyLevelExt.setVisibility(View.VISIBLE);
                tvDifficultyLevelExt.setText(unit2);
            } else {
                tvDifficultyLevel.setVisibility(View.GONE);
                tvDifficultyLevelExt.setVisibility(View.GONE);
            }
            //toWhere
            if (toWhere == 1) {
                tvToPersonal.setVisibility(View.VISIBLE);
                tvToSchool.setVisibility(View.GONE);
            } else {
                tvToPersonal.setVisibility(View.GONE);
                tvToSchool.setVisibility(View.VISIBLE);
            }
            if (currentlibraryType == 2) {
                tvToPersonal.setVisibility(View.VISIBLE);
                tvToSchool.setVisibility(View.GONE);
            }
            if (currentlibraryType == 3) {
                tvToPersonal.setVisibility(View.GONE);
                tvToSchool.setVisibility(View.VISIBLE);
            }
            //错误率
            tvWrongRate.setVisibility(View.GONE);

            // A child question hides the full toolbar and uses the compact read/listen bar. Its
            // number and type are copied into that bar's own text views.
            if (TopicUtils.haveParentId(questionDetailBean.getParentQuestionId())) {//判断有父题则为听读题
                rlTiKuTool.setVisibility(View.GONE);
                toolreadOrListener.setVisibility(View.VISIBLE);
                questionUserTypeRead.setText(dictionaryBean == null || dictionaryBean.getName() == null ? "" : dictionaryBean.getName());
                questionNumberRead.setText(String.valueOf(questionDetailBean.getQuestionNumber()));
                divider1.setVisibility(View.GONE);
                dividerShort.setVisibility(View.VISIBLE);
                boolean isParentShowSelectSon = questionDetailBean.isParentShowSelectSon();
                // When the parent offers sub-question selection, the layout type chooses between
                // showing the small sub-question number with an optional bottom divider and
                // showing the compact bar. Without that option, both the bar and the small number
                // stay hidden.
                if (isParentShowSelectSon) {
                    boolean childQuestionLayout = TopicUtils.isChildQuestionLayout(questionDetailBean.getLayoutType());
                    if (childQuestionLayout) {
                        toolreadOrListener.setVisibility(View.GONE);
                        sonQuestionNumber.setVisibility(View.GONE);
                        //判断是否是最后一题
                        boolean bottomLineVisible = questionDetailBean.isBottomLineVisible();
                        dividerShort.setVisibility(bottomLineVisible ? View.VISIBLE : View.GONE);
                        sonQuestionNumber.setVisibility(View.VISIBLE);
                        String questionNumber = String.valueOf(questionDetailBean.getQuestionNumber());
                        sonQuestionNumber.setText(questionNumber);
                        divider1.setVisibility(View.GONE);
                    } else {
                        toolreadOrListener.setVisibility(View.VISIBLE);
                        questionNumber.setVisibility(View.VISIBLE);
                        sonQuestionNumber.setVisibility(View.GONE);
                        String questionNumber = String.valueOf(questionDetailBean.getQuestionNumber());
                        sonQuestionNumber.setText(questionNumber);
                        dividerShort.setVisibility(View.VISIBLE);
                        divider1.setVisibility(View.GONE);
                    }
                } else {
                    toolreadOrListener.setVisibility(View.GONE);
                    sonQuestionNumber.setVisibility(View.GONE);
                }
            } else {
                // Top-level question: shows the full toolbar and error rate and hides the
                // child-only views.
                rlTiKuTool.setVisibility(View.VISIBLE);
                toolreadOrListener.setVisibility(View.GONE);
                tvWrongRate.setVisibility(View.VISIBLE);
                sonQuestionNumber.setVisibility(View.GONE);
                tvQuestionType.setText(dictionaryBean == null || dictionaryBean.getName() == null ? "" : dictionaryBean.getName());
                //题型7、9、701不显示题目编号
                if (questionDetailBean.getQuestionUserType() == 7 || questionDetailBean.getQuestionUserType() == 9 || questionDetailBean.getQuestionUserType() == 701) {
                    questionNumber.setVisibility(View.GONE);
                } else {
                    questionNumber.setText(String.valueOf(questionDetailBean.getQuestionNumber()));
                    questionNumber.setVisibility(View.VISIBLE);
                }
                divider1.setVisibility(View.VISIBLE);
                dividerShort.setVisibility(View.GONE);

                // When sub-question selection is on, the layout type alone decides the number's
                // visibility and overrides the type-based choice above.
                boolean isShowSelectSon = questionDetailBean.isShowSelectSonQuestion();
                if (isShowSelectSon) {
                    boolean childQuestionLayout = TopicUtils.isChildQuestionLayout(questionDetailBean.getLayoutType());
                    if (childQuestionLayout) {
                        questionNumber.setVisibility(View.VISIBLE);
                        toolreadOrListener.setVisibility(View.GONE);
                    } else {
                        questionNumber.setVisibility(View.GONE);
                        toolreadOrListener.setVisibility(View.GONE);
                    }
                }
            }

            // Built before the answer flag is set below. setQuestion receives this same object
            // afterwards, so that flag is applied when the view renders.
            QTQuestion qtQuestion = QuestionUtils.getQuestion(questionDetailBean);
            //选中的题目
            if (mQuestionPoolIds != null && mQuestionPoolIds.contains(questionDetailBean.getQuestionId())) {
                timuSeclected.setChecked(true);
            } else {
                timuSeclected.setChecked(false);
            }

            tvToPersonal.setVisibility(View.GONE);


            recordingCourse.setVisibility(View.GONE);
            // When isExist is true the answer and explanation are hidden. Otherwise the answer
            // shows, and the explain buttons appear only when explainContent is non-empty. The
            // play-button visibility set here is replaced by the lecture rules that follow.
            if (questionDetailBean.isExist()) {
                //解析
                qtQuestion.setShowAnswer(false);
                tvExplain.setVisibility(View.GONE);
                tvExplainSmall.setVisibility(View.GONE);
                playCourse.setVisibility(View.GONE);
                playCourseSmall.setVisibility(View.GONE);
            } else {
                //解析
                qtQuestion.setShowAnswer(true);
                if (TextUtils.isEmpty(questionDetailBean.getExplainContent())) {
                    tvExplain.setVisibility(View.GONE);
                    tvExplainSmall.setVisibility(View.GONE);
                } else {
                    tvExplain.setVisibility(View.VISIBLE);
                    tvExplainSmall.setVisibility(View.VISIBLE);
                }
            }

            // Decides the play buttons last, so its result is the one that shows. For a child with
            // parent "P", the map holding P→1 with the child's own flag at 1 shows them, P→0 or a
            // child flag of 0 hides them, and P missing from the list shows them.
            String parentQuestionId = questionDetailBean.getParentQuestionId();
            if (TextUtils.equals(parentQuestionId, "0")) {//没父题，考虑自身讲解
                if (questionDetailBean.getExistsLecture() == 1) {//单独的讲解
                    playCourse.setVisibility(View.VISIBLE);
                    playCourseSmall.setVisibility(View.VISIBLE);
                } else {
                    playCourse.setVisibility(View.GONE);
                    playCourseSmall.setVisibility(View.GONE);
                }
            } else {
                Integer parentLestate = parentLectureMap.get(parentQuestionId);
                if (parentLestate != null) {
                    int lestate = parentLestate;
                    if (questionDetailBean.getExistsLecture() == 1) {//自身有讲解
                        if (lestate == 1) {//有父题讲解
                            playCourse.setVisibility(View.VISIBLE);
                            playCourseSmall.setVisibility(View.VISIBLE);
                        } else {
                            playCourse.setVisibility(View.GONE);
                            playCourseSmall.setVisibility(View.GONE);
                        }
                    } else {
                        playCourse.setVisibility(View.GONE);
                        playCourseSmall.setVisibility(View.GONE);
                    }
                } else {//若没有，则默认有父题讲解
                    playCourse.setVisibility(View.VISIBLE);
                    playCourseSmall.setVisibility(View.VISIBLE);
                }
            }

            //将题目设置给qt，需要try catch
            try {
                qtQuestionView.setVisibility(View.VISIBLE);
                qtQuestionView.setQuestion(qtQuestion);
            } catch (Exception e) {
                LogManager.Companion.getInstance().writeException("load wrongTiku qtQuestion error--->" + e.toString());
                qtQuestionView.setVisibility(View.GONE);
                questionDetailBean.setIsErrorQuestion(1);
                questionDetailBean.setErrorQuestionStr(e.toString());
            }

            // Tapping an answer image opens it by URL through RouteManager with the adapter's
            // context.
            qtQuestionView.setAnswerImgClickListener(new QTQuestionView.IAnswerImgClickListener() {
                @Override
                public void onClick(String url) {
                    RouteManager.showQuestionImgAct(context, url);
                }
            });

            // play() resets the view's listening state and then hands the URL and id to
            // listeningClickListener. That listener must be set through
            // setOnListeningClickListener before the user taps play. pause() does nothing.
            qtQuestionView.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
                @Override
                public void play() {
                    qtQuestionView.updateListeningState(false);
                    listeningClickListener.onOpenListeningPlayer(questionDetailBean.getListeningUrl(), questionDetailBean.getQuestionId());
                }

                @Override
                public void pause() {

                }
            });

            // The review button shows only when the relation holds a non-empty old id for this
            // question.
            if (oldNewRelation != null) {
                tvReviewOldQuestion.setVisibility(!oldNewRelation.containsKey(questionDetailBean.getQuestionId()) ||
                        TextUtils.isEmpty(oldNewRelation.get(questionDetailBean.getQuestionId())) ? View.GONE : View.VISIBLE);
            } else {
                tvReviewOldQuestion.setVisibility(View.GONE);
            }

            // Styling reflects whether this question id is recorded as reviewed: a grey background
            // with grey text when it is, white text on the other background when it is not.
            if (DBUtils.isQuestionReviewed("", questionDetailBean.getQuestionId())) {
                tvReviewOldQuestion.setBackground(itemView.getResources().getDrawable(R.drawable.shape_review_old_question_bg));
                tvReviewOldQuestion.setTextColor(itemView.getResources().getColor(R.color.gray_999));
            } else {
                tvReviewOldQuestion.setBackground(itemView.getResources().getDrawable(R.drawable.shape_bad_question_amend_bg));
                tvReviewOldQuestion.setTextColor(Color.WHITE);
            }
        }

        /**
         * The listener captures the bind-time position and reads the item at that position from
         * the current list when the click happens.
         */
        private void setMyClickListener(View view, final int position, final QTQuestionView qtQuestionView) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onContentClick(position, view, qtQuestionView, questionLibContentInfos.get(position).getQuestionId());
                }
            });
        }
    }

    /**
     * The last argument receives the clicked item's questionId, not a time value.
     */
    public interface OnTimuSelectedListener {
        void onContentClick(int position, View view, QTQuestionView qtQuestionView, String time);
    }


    /**
     * Question ids whose checkbox is shown as checked. It starts empty, and the shown code never
     * changes it.
     */
    private List<String> mQuestionPoolIds = new ArrayList<>();

    public void setOnListeningClickListener(OnListeningClickListener listener) {
        listeningClickListener = listener;
    }

    public interface OnListeningClickListener {
        void onOpenListeningPlayer(String url, String questionId);
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it skip the lecture-map
     * rebuild and the change notification that refreshData performs.
     */
    public List<QuestionDetailBean> getQuestionLibContentInfos() {
        return questionLibContentInfos;
    }
}

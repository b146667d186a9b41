/*
 * Shows either a question's explanation or its answer, chosen from a ResourceBean passed as a
 * serialized argument. onCreate restores the bean, and convertView binds the title, empty-text and
 * answer views before calling bindData. bindData picks the content, renders it with
 * JsoupBuilderUtils and switches visibility through setVisible. getAnswer joins answer contents
 * with commas and, for judgement questions, rewrites T and F inside the answer objects themselves.
 */
package com.xh.acldstu.widget.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.xh.acldstu.R;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.widget.dialogs.base.BaseDialog;
import com.xh.questiontype.utils.JsoupBuilderUtils;

import java.util.List;

/**
 * 帮助窗口，显示题目详解或答案
 */
public class ForHelpDialog extends BaseDialog {
    public static final String KEY_PARAMS1 = "params1";
    private ResourceBean resource;
    private TextView mDialogTitle;//题目标题
    private TextView mTvEmpty;//显示无内容
    private TextView helpExplain;//显示答案

    /**
     * Content states accepted by setVisible; any other value changes nothing.
     */
    public static final int CONTENT_EMPTY = 0;
    public static final int CONTENT_EXPLAIN = 2;


    public static ForHelpDialog newInstance(ResourceBean resource) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PARAMS1, resource);
        ForHelpDialog fragment = new ForHelpDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            resource = (ResourceBean) getArguments().getSerializable(KEY_PARAMS1);
        }
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        mDialogTitle = holder.getView(R.id.dialog_title);
        mTvEmpty = holder.getView(R.id.tv_empty);
        helpExplain = holder.getView(R.id.help_explain);
        // Scrolling movement lets a long answer scroll inside the text view.
        helpExplain.setMovementMethod(ScrollingMovementMethod.getInstance());
        holder.getView(R.id.tvLectureClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Runs after the views are found, because bindData and its helpers write to those fields.
        bindData();
    }

    private void bindData() {
        // When children exist, the first child's explanation replaces the parent's even if the
        // child's is empty. A parent with an explanation and a child without one therefore falls
        // through to the answer branches.
        String questionExplain = resource.getmQuestionInfo().getExplainContent();
        if (resource.getChildList() != null && resource.getChildList().size() > 0) {
            questionExplain = resource.getChildList().get(0).getmQuestionInfo().getExplainContent();
        }

        //详解 详解直接返回的是String类型
        if(!TextUtils.isEmpty(questionExplain)){
            loadExplainText(questionExplain);
            mDialogTitle.setText("详解");
            setVisible(CONTENT_EXPLAIN);
        }else {
            //答案
            List<QuestionAnswer> questionAnswers = resource.getmQuestionAnswers();
            // Answer sources, in order: type 10 uses getDuanJuAnswer. Otherwise the question's own
            // answers are used, treated as judgement when its type is 2. Otherwise the first
            // child's answers are used, never treated as judgement. Otherwise the empty state is
            // shown.
            if (resource.getmQuestionInfo() != null && resource.getmQuestionInfo().getQuestionSystemType() == 10) {
                loadExplainText(resource.getDuanJuAnswer());
                mDialogTitle.setText("答案");
                setVisible(CONTENT_EXPLAIN);
            } else if (questionAnswers != null && questionAnswers.size() != 0) {
                loadExplainText(getAnswer(questionAnswers, resource.getmQuestionInfo().getQuestionSystemType() == 2 ? true : false));
                mDialogTitle.setText("答案");
                setVisible(CONTENT_EXPLAIN);
            } else if (resource.getChildList() != null && resource.getChildList().size() > 0) {
                loadExplainText(getAnswer(resource.getChildList().get(0).getmQuestionAnswers(), false));
                mDialogTitle.setText("答案");
                setVisible(CONTENT_EXPLAIN);
            }else{
                //无数据
                setVisible(CONTENT_EMPTY);
            }
        }
    }

    /**
     * 获取答案字符串，以逗号分隔
     */
    private String getAnswer(List<QuestionAnswer> answers, boolean isJudege) {
        // Example: contents T, F with isJudege true give 正确,错误, and contents A, C with false give
        // A,C. A null or empty list returns an empty string.
        StringBuilder answerBF = new StringBuilder();
        if (answers != null && answers.size() > 0) {
            for (int i = 0; i < answers.size(); i++) {
                if (isJudege) {
                    String answer = answers.get(i).getAnswerContent();
                    if (!TextUtils.isEmpty(answer)) {
                        if (answer.equals("T")) {
                            // Writes the label back into the answer object, so the shared bean
                            // holds the converted text after this call and a later call finds no T
                            // or F left to convert.
                            answers.get(i).setAnswerContent("正确");
                        } else if (answer.equals("F")) {
                            answers.get(i).setAnswerContent("错误");
                        }
                    }
                }

                if (i == answers.size() - 1) {
                    answerBF.append(answers.get(i).getAnswerContent());
                } else {
                    answerBF.append(answers.get(i).getAnswerContent());
                    answerBF.append(",");
                }
            }
        }
        return answerBF.toString();
    }


    private void loadExplainText(String result) {
        // Empty text is not rendered; callers still switch to the explanation view in that case.
        if (!TextUtils.isEmpty(result)) {
            JsoupBuilderUtils.fromBuilder(helpExplain, result,
                    getResources().getColor(R.color.red),
                    getResources().getColor(R.color.explainTextColor),
                    18,
                    400);
        }
    }

    /**
     * 根据内容类型 进行显示
     */
    private void setVisible(int contentType) {
        switch (contentType) {
            case CONTENT_EMPTY:
                helpExplain.setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.VISIBLE);
                break;
            case CONTENT_EXPLAIN:
                mTvEmpty.setVisibility(View.GONE);
                helpExplain.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_for_help;
    }
}

/*
 * Question row that adds a score to the wrong/half/right icons. It shows the full score and a
 * score editor run by HolidayScoreViewHelper. setData works out an initial result, seeds
 * mBean.checkScore from it when unset, and builds the helper. The helper's listener maps an edited
 * score back to a result: the full score gives RIGHT, minScore gives ERROR, and anything else
 * gives HALF. isShowBottomLine picks the mode. When true, the editor is shown and icon clicks are
 * disabled, so the score drives the result. When false, the editor is hidden and the icons set the
 * result directly.
 */
package com.xh.acldlib.sheet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.acldlib.R;
import com.xh.acldlib.score.Convert;
import com.xh.acldlib.score.JudgeResult;
import com.xh.acldlib.sheet.bean.SheetQuestionBean;
import com.xh.acldlib.sheet.holder.HolidayScoreViewHelper;
import com.xh.acldlib.utils.NumberUtil;
import com.pribelio.component.base.utils.LogUtils;

/**
 * 用于判断题显示
 */
public class JudgeWithScoreView extends LinearLayout implements View.OnClickListener {
    private TextView tvNum;

    /*
     * 小题号(例: 第三题第五小题(1)中的(1))
     * 有小题号时显示，没有则隐藏
    *
    * */
    private TextView tvSon;

    private ImageView ivWrong;
    private ImageView ivHalf;
    private ImageView ivRight;

    public JudgeWithScoreView(Context context) {
        super(context);
        init();
    }

    public JudgeWithScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JudgeWithScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private SheetCallback sheetCallback;
    private IInternalCallback internalCallback;

    private TextView tvScore;
    private EditText etQuestionScore;
    private LinearLayout parent;


    private ImageView ivJiaScore;
    private ImageView ivJianScore;


    /**
     * minScore is the lower bound for both the editor and the ERROR test. setData replaces
     * maxScore with the bean's score on every bind, and stepScore is passed to the helper as its
     * step.
     */
    private long minScore = 0;
    private long maxScore = 20000;
    private long stepScore = 5000;

    private void init() {
        removeAllViews();
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.lib_layout_judge_score,
                this, false);

        if (layout == null) {
            return;
        }
        addView(layout);
        tvNum = layout.findViewById(R.id.tv_num);
        tvSon = layout.findViewById(R.id.tv_son);
        ivWrong = layout.findViewById(R.id.iv_wrong);
        ivHalf = layout.findViewById(R.id.iv_half);
        ivRight = layout.findViewById(R.id.iv_right);
        parent = layout.findViewById(R.id.parent);

        tvScore = layout.findViewById(R.id.tv_score);

        ivJiaScore = layout.findViewById(R.id.judge_ivJiaScore);
        ivJianScore = layout.findViewById(R.id.judge_ivJianScore);
        etQuestionScore = layout.findViewById(R.id.judge_etQuestionScore);
    }

    private SheetQuestionBean mBean;

    private HolidayScoreViewHelper holidayScoreViewHelper;

    public void setData(SheetQuestionBean bean, boolean isShowBottomLine, IInternalCallback internalCallback) {
        this.mBean = bean;

        if (bean == null || tvNum == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // Overwritten on every bind, so the RIGHT test in the listener follows the question that
        // is currently bound.
        maxScore = this.mBean.getScore();


        tvNum.setText(this.mBean.getQuestionNum());
        // The parameter is used without a null check, so it must be non-null here.
        internalCallback.handleEditNum(mBean, tvNum);

        String tempSon = this.mBean.getSonNum();
        // The sub-number label is hidden first and shown again only when there is text, so a
        // reused view does not keep the previous question's sub-number.
        if (tvSon != null) {
            tvSon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tempSon)) {
            if (tvSon != null) {
                tvSon.setVisibility(View.VISIBLE);
                tvSon.setText(tempSon);
            }
        }

        // The formatted full score feeds the label and also becomes the helper's upper bound.
        long formatScore = Convert.INSTANCE.format(maxScore);
        String maxScoreText = NumberUtil.getHalfDoubleVar(NumberUtil.get1PointDouble(Convert.INSTANCE.makeScoreToOrginDouble(formatScore)));
        tvScore.setText("（" + maxScoreText + "分）");

        JudgeResult judgeResult = this.mBean.getJudgeResult();
        if (judgeResult == JudgeResult.NONE) {
            judgeResult = getJudgeResult(this.mBean.getAnswer(), this.mBean.getStuReply());
        }

        long score = 0;
        if (judgeResult == JudgeResult.RIGHT) {
            setState(JudgeResult.RIGHT);
            score = maxScore;
        } else if (judgeResult == JudgeResult.HALF) {
            setState(JudgeResult.HALF);
            // When no score is stored, HALF defaults to half the full score using integer
            // division: 20000 gives 10000, and 15001 gives 7500.
            score = mBean.checkScore < 0 ? maxScore / 2 : mBean.checkScore;

        } else {
            setState(JudgeResult.ERROR);
            score = 0;
        }

        // A negative checkScore means no score has been stored. Seeding it only in that case keeps
        // a score that was edited earlier across rebinds.
        if (mBean.checkScore < 0) {
            mBean.checkScore = score;
        }

        // A new helper is built on every bind, starting from checkScore. The lambda reads the
        // helper through the field, so it always refers to the helper built most recently.
        holidayScoreViewHelper = new HolidayScoreViewHelper(mBean.checkScore, minScore, formatScore, stepScore, etQuestionScore, ivJianScore, ivJiaScore,
                (fromUser) -> {
                    long scoreValue = holidayScoreViewHelper.getScore();

                    // With maxScore 20000, a score of 20000 gives RIGHT, 0 gives ERROR, and 5000
                    // gives HALF.
                    JudgeResult result = JudgeResult.HALF;

                    if (scoreValue == maxScore) {
                        result = JudgeResult.RIGHT;
                    } else if (scoreValue == minScore) {
                        result = JudgeResult.ERROR;
                    }

                    // Only in editor mode does a score change update the icons, the bean's result
                    // and checkScore. In the other mode the computed result is thrown away.
                    if (isShowBottomLine) {
                        setState(result);
                        mBean.setJudgeResult(result);

                        mBean.checkScore = scoreValue;

                        // The change is reported only when the helper marks it as not coming from
                        // the user.
                        if (!fromUser && internalCallback != null) {
                            internalCallback.onJudgeResultChange(mBean.getId(), result);
                        }
                    }

                    // The listener's function type requires a return value, and null is returned
                    // to satisfy it.
                    return null;
                });
        holidayScoreViewHelper.setAnswerQuestionListener();

        if (isShowBottomLine) {
            // Passing null removes click listeners left over from an earlier bind in the other
            // mode.
            if (ivWrong != null) {
                ivWrong.setOnClickListener(null);
            }

            if (ivHalf != null) {
                ivHalf.setOnClickListener(null);
            }

            if (ivRight != null) {
                ivRight.setOnClickListener(null);
            }

            parent.setVisibility(View.VISIBLE);
        } else {
            if (ivWrong != null) {
                ivWrong.setOnClickListener(this);
            }

            if (ivHalf != null) {
                ivHalf.setOnClickListener(this);
            }

            if (ivRight != null) {
                ivRight.setOnClickListener(this);
            }

            parent.setVisibility(View.GONE);
        }


    }

    public void setCallback(SheetCallback callback) {
        sheetCallback = callback;
    }

    /**
     * 静默回调
     *
     * @param callback
     */
    public void setInternalCallback(IInternalCallback callback) {
        internalCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == null || mBean == null) {
            return;
        }

        // Clicks change only the result. checkScore keeps its seeded value.
        if (v == ivWrong) {
            setState(JudgeResult.ERROR);
            mBean.setJudgeResult(JudgeResult.ERROR);
            mBean.setEmptyStuReplyProof(JudgeResult.ERROR.getValue());
            if (internalCallback != null) {
                internalCallback.onJudgeResultChange(mBean.getId(), JudgeResult.ERROR);
            }
        } else if (v == ivHalf) {
            setState(JudgeResult.HALF);
            mBean.setJudgeResult(JudgeResult.HALF);
            mBean.setEmptyStuReplyProof(JudgeResult.HALF.getValue());
            if (internalCallback != null) {
                internalCallback.onJudgeResultChange(mBean.getId(), JudgeResult.HALF);
            }
        } else if (v == ivRight) {
            setState(JudgeResult.RIGHT);
            mBean.setJudgeResult(JudgeResult.RIGHT);
            mBean.setEmptyStuReplyProof(JudgeResult.RIGHT.getValue());
            if (internalCallback != null) {
                internalCallback.onJudgeResultChange(mBean.getId(), JudgeResult.RIGHT);
            }
        }
    }

    /**
     * ERROR, HALF and RIGHT each select exactly one icon. Any other value, such as NONE, clears
     * all three.
     */
    private void setState(JudgeResult state) {
        if (ivWrong != null) {
            ivWrong.setSelected(state == JudgeResult.ERROR);
        }
        if (ivHalf != null) {
            ivHalf.setSelected(state == JudgeResult.HALF);
        }
        if (ivRight != null) {
            ivRight.setSelected(state == JudgeResult.RIGHT);
        }
    }

    /**
     * 判断
     *
     * @param answer   答案
     * @param stuReply 学生
     * @return 结果
     */
    private static JudgeResult getJudgeResult(String answer, String stuReply) {
        // This gives the same outcomes as the check in JudgeView but tests length first. For
        // answer "ABC": reply "CBA" gives RIGHT, "AB" gives HALF, and "ABD" gives ERROR. An empty
        // answer is logged and treated as ERROR.
        if (answer == null || TextUtils.isEmpty(answer)) {
            LogUtils.e(JudgeWithScoreView.class, "\u9519\u8bef\uff01\uff01\uff01\u51fa\u73b0\u7b54\u6848\u4e3a\u7a7a\u7684\u60c5\u51b5\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
            return JudgeResult.ERROR;
        } else if (stuReply == null || TextUtils.isEmpty(stuReply)) {
            return JudgeResult.ERROR;
        } else {
            int answerQuestionLength = stuReply.length();
            for (int i = 0; i < answerQuestionLength; i++) {
                if (!answer.contains(String.valueOf(stuReply.charAt(i)))) {
                    return JudgeResult.ERROR;
                }
            }
            // Equal length alone is not enough. For answer "AB", reply "AA" passes the first loop,
            // but B is missing, so the result is HALF.
            if (answerQuestionLength == answer.length()) {
                for (int i = 0; i < answer.length(); i++) {
                    if (!stuReply.contains(String.valueOf(answer.charAt(i)))) {
                        return JudgeResult.HALF;
                    }
                }
                return JudgeResult.RIGHT;
            } else {
                return JudgeResult.HALF;
            }
        }
    }
}

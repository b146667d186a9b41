/*
 * Question row with a number and a right/wrong icon pair. setData binds a SheetQuestionBean, lets
 * the callback adjust the number label, and then selects an icon. The icon comes from the bean's
 * stored result, or, if none is stored, from comparing the answer with the student's reply. A
 * click selects the other icon, writes the result into the bean, and reports it through the
 * callback set with setInternalCallback. Only RIGHT selects the right icon, so a computed HALF is
 * shown as wrong.
 */
package com.xh.acldlib.sheet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.acldlib.R;
import com.xh.acldlib.score.JudgeResult;
import com.xh.acldlib.sheet.bean.SheetQuestionBean;
import com.pribelio.component.base.utils.LogUtils;

public class JudgeView extends LinearLayout implements View.OnClickListener {
    private TextView tvNum;
    private ImageView ivWrong;
    private ImageView ivRight;

    public JudgeView(Context context) {
        super(context);
        init();
    }

    public JudgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JudgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private SheetCallback sheetCallback;
    private IInternalCallback internalCallback;

    /**
     * Clears any children before inflating. Because the layout is inflated with attachToRoot
     * false, it has to be added by hand.
     */
    private void init() {
        removeAllViews();
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.lib_layout_judge,
                this, false);

        if (layout == null) {
            return;
        }

        addView(layout);

        tvNum = layout.findViewById(R.id.tv_num);

        ivWrong = layout.findViewById(R.id.iv_wrong);
        ivRight = layout.findViewById(R.id.iv_right);

        // A missing icon is simply not clickable. Because of this, onClick can only see icons that
        // exist.
        if (ivWrong != null) {
            ivWrong.setOnClickListener(this);
        }

        if (ivRight != null) {
            ivRight.setOnClickListener(this);
        }
    }

    private SheetQuestionBean mBean;

    public void setData(SheetQuestionBean bean, IInternalCallback internalCallback) {
        // mBean is assigned before the null check. A null bean therefore also clears it, and
        // onClick then ignores every click.
        this.mBean = bean;
        if (bean == null || tvNum == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        tvNum.setVisibility(View.VISIBLE);

        tvNum.setText(this.mBean.getQuestionNum());

        // The parameter is dereferenced directly, so it must be non-null whenever the bean and
        // label are present.
        internalCallback.handleEditNum(mBean, tvNum);


        JudgeResult judgeResult = this.mBean.getJudgeResult();
        // NONE means no result has been stored yet, so the result is worked out from the answer
        // and the reply instead.
        if (judgeResult == JudgeResult.NONE) {
            judgeResult = getJudgeResult(this.mBean.getAnswer(), this.mBean.getStuReply());
        }

        if (judgeResult == JudgeResult.RIGHT) {
            if (ivWrong != null) {
                ivWrong.setSelected(false);
            }
            if (ivRight != null) {
                ivRight.setSelected(true);
            }
        } else {
            if (ivRight != null) {
                ivRight.setSelected(false);
            }
            if (ivWrong != null) {
                ivWrong.setSelected(true);
            }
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
        if (v == ivWrong) {
            if (ivRight != null) {
                ivRight.setSelected(false);
            }
            // ivWrong cannot be null here, because v is non-null and equals it.
            ivWrong.setSelected(true);
            mBean.setJudgeResult(JudgeResult.ERROR);
            mBean.setEmptyStuReplyProof(JudgeResult.ERROR.getValue());
            if (internalCallback != null) {
                // This reports through the field set by setInternalCallback, which may be a
                // different object from the callback passed to setData.
                internalCallback.onJudgeResultChange(mBean.getId(), JudgeResult.ERROR);
            }
        } else if (v == ivRight) {
            if (ivWrong != null) {
                ivWrong.setSelected(false);
            }
            ivRight.setSelected(true);
            mBean.setJudgeResult(JudgeResult.RIGHT);
            mBean.setEmptyStuReplyProof(JudgeResult.RIGHT.getValue());
            if (internalCallback != null) {
                internalCallback.onJudgeResultChange(mBean.getId(), JudgeResult.RIGHT);
            }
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
        // Worked examples for answer "AB": reply "BA" gives RIGHT; reply "A" gives HALF because B
        // is missing; reply "AC" gives ERROR because C is not in the answer; reply "AAB" gives
        // HALF because the lengths differ. An empty answer is logged and treated as ERROR.
        if (answer == null || TextUtils.isEmpty(answer)) {
            LogUtils.e(JudgeView.class, "\u9519\u8bef\uff01\uff01\uff01\u51fa\u73b0\u7b54\u6848\u4e3a\u7a7a\u7684\u60c5\u51b5\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
            return JudgeResult.ERROR;
        } else if (stuReply == null || TextUtils.isEmpty(stuReply)) {
            return JudgeResult.ERROR;
        } else {
            int answerQuestionLength = stuReply.length();
            // Any reply character that does not appear in the answer makes the whole reply wrong
            // at once.
            for (int i = 0; i < answerQuestionLength; i++) {
                if (!answer.contains(String.valueOf(stuReply.charAt(i)))) {
                    return JudgeResult.ERROR;
                }
            }
            boolean hasAllAnswerLetters = true;
            // The loop does not stop early, so one missing letter is enough to clear the flag.
            for (int i = 0; i < answer.length(); i++) {
                if (stuReply.indexOf(answer.charAt(i)) < 0) {
                    hasAllAnswerLetters = false;
                }
            }
            // Both tests are needed. Reply "AAB" for answer "AB" contains every letter but is
            // longer.
            if (hasAllAnswerLetters && answerQuestionLength == answer.length()) {
                return JudgeResult.RIGHT;
            } else {
                return JudgeResult.HALF;
            }
        }
    }
}

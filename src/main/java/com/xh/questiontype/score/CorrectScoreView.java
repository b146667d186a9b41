/*
 * Builds a horizontal row with a red score label followed by three tap targets. The row is rebuilt
 * on every bind from the question's full score. Each tap writes the chosen score text and a wrong,
 * half or right result into the result entity. It then updates the label and passes the same three
 * values to the listener, so the entity, the label and the listener always agree.
 */
package com.xh.questiontype.score;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.utils.NumberUtils;
import com.xh.questiontype.utils.QTStringUtils;
import com.xh.xhcore.common.util.DensityUtil;

/**
 * Scoring one answer: the score given, and buttons for no marks, half marks and full marks. A tap
 * hands the score text, the score and the result it means (0 wrong, full right, else half right)
 * to the listener.
 */
public class CorrectScoreView extends LinearLayout {

    /**
     * Told the score given: its text, its value and the result it means.
     */
    public interface ICorrectScoreChangeListener {
        void onChanged(String scoreText, double score, byte proofreadResult);
    }

    private final TextView mScoreTv;
    private final LinearLayout mButtons;

    public CorrectScoreView(Context context) {
        this(context, null);
    }

    public CorrectScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mScoreTv = new TextView(context);
        mScoreTv.setTextColor(QTConstants.PenColor.RED);
        addView(mScoreTv);
        mButtons = new LinearLayout(context);
        addView(mButtons);
    }

    public void onBindData(int questionSystemType, QTQuestionAnswer questionAnswer, QTResultEntity entity, ICorrectScoreChangeListener listener) {
        // A missing answer gives a full score of 0, so all three buttons read 0 and every tap
        // counts as wrong.
        double full = questionAnswer == null ? 0 : questionAnswer.getScore();
        String given = entity == null ? null : entity.getCorrectScore();
        mScoreTv.setText(TextUtils.isEmpty(given) ? "" : given + "分");
        // Bind can run again on the same view; clearing first leaves exactly one set of three
        // buttons.
        mButtons.removeAllViews();
        // Half marks round half up to one decimal: a full score of 2.5 gives 1.25, which becomes
        // 1.3; a full score of 5 gives 2.5.
        double[] scores = {0, NumberUtils.keepDecimalPoint(full / 2, 1), full};
        for (double score : scores) {
            TextView button = new TextView(getContext());
            String text = QTStringUtils.formatToIntStr(score);
            button.setText(text);
            int padding = DensityUtil.dp2px(8);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(v -> {
                // The result is chosen from the tapped value. 0 or less is wrong, the full score
                // or more is right, and anything between is half right. For example, a full score
                // of 4 gives 0 wrong, 2 half right and 4 right.
                byte result = score <= 0 ? QTResultEntity.PROOFREAD_WRONG
                        : score >= full ? QTResultEntity.PROOFREAD_RIGHT : QTResultEntity.PROOFREAD_HALF_RIGHT;
                if (entity != null) {
                    entity.setCorrectScore(text);
                    entity.setProofreadResult(result);
                }
                // The label shows the formatted button text rather than the raw double, the same
                // text stored in the entity.
                mScoreTv.setText(text + "分");
                if (listener != null) {
                    listener.onChanged(text, score, result);
                }
            });
            mButtons.addView(button);
        }
    }
}

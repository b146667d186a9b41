/*
 * A score-entry widget: the teacher writes a score by hand, a recognition engine reads it, and the
 * parsed value is clamped to the question's full score and shown in large text. onBindData sets up
 * the handwriting area, a clear button that returns to the handwriting state, and an
 * InputTouchController that feeds strokes to the recognition task queue. Results reach the caller
 * through ICorrectScoreChangeListener as the shown text, a numeric score and a proofread result
 * code. Two UI states swap by visibility: handwriting area plus full-score label, or result text
 * plus clear button.
 */
package com.pribelio.widget.question.view.scoreview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.utils.NumberUtils;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTStringUtils;
import com.xh.questiontype.utils.RecognitionUtils;
import com.xh.questiontype.widget.TextCorrectScoreView;
import com.xh.recognition.RecognitionEditor;
import com.xh.recognition.TaskQueue;
import com.xh.recognition.impl.InputTouchCallBack;
import com.xh.recognition.impl.InputTouchController;
import com.pribelio.component.base.utils.NumberUtil;
import com.pribelio.component.base.utils.ScoreConvertUtil;
import com.pribelio.component.base.wrapper.ViewExtendKt;
import com.pribelio.widget.question.R;
import com.pelnotor.xh_handwriting.HandWritingView;

import org.json.JSONObject;

public class AutoCorrectScoreView extends FrameLayout {

    private final static String TAG = AutoCorrectScoreView.class.getSimpleName();
    /**
     * Pen color for the handwritten score strokes.
     */
    private static final int sScoreColor = Color.parseColor("#F23D3D");
    private HandWritingView mHwv;
    private TextCorrectScoreView mResultTv;
    private ProgressBar mProgressBar;
    private TextView mTcs;
    private ImageView mClearIv;

    /**
     * Set by each onBindData call; the AI evaluation button checks it for null, so a tap before
     * any bind does nothing.
     */
    private ICorrectScoreChangeListener mCorrectScoreChangeListener = null;

    public AutoCorrectScoreView(Context context) {
        this(context, null);
    }

    public AutoCorrectScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCorrectScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.yzy_qt_correct_score_fl, null);
        addView(view);
        mHwv = view.findViewById(R.id.qt_correct_score_hwv);
        mResultTv = view.findViewById(R.id.qt_correct_score_result_tv);
        mProgressBar = view.findViewById(R.id.qt_correct_score_pb);
        mTcs = view.findViewById(R.id.qt_correct_score_tv);
        mClearIv = view.findViewById(R.id.qt_correct_score_clear_iv);
        TextView tvAiEvaluation = view.findViewById(R.id.tvAiEvaluation);
        mHwv.setPenColor(sScoreColor);
        mHwv.setPaintSizeThreshold(4);

        ViewExtendKt.shakeClickNoMsg(tvAiEvaluation, v-> {
            if(mCorrectScoreChangeListener!= null){
                mCorrectScoreChangeListener.onClickAiEvaluation();
            }
            return null;
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While drawing is disabled, every touch is consumed here so it does not reach the parent;
        // otherwise the default FrameLayout handling applies.
        if (mHwv.getCanDraw()) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    public void onBindData(final int questionSystemType, final QTQuestionAnswer questionAnswer
            , final QTResultEntity entity
            , ICorrectScoreChangeListener listener
    ) {
        mCorrectScoreChangeListener = listener;
        // Handwriting is closed for empty answers whose result cannot be changed, so nothing can
        // be recognized for them.
        if (QTQuestionUtils.isEmptyNotSupportProofResultChange(questionSystemType, entity)) {
            //是空 不支持
            mHwv.closeHandWrite();
        } else {
            mHwv.openHandWrite();
        }

        // The clear button restores the handwriting state and reports a default score derived from
        // the existing proofread result, with an empty shown text.
        mClearIv.setOnClickListener(v -> {
            byte proofreadResult = entity.getProofreadResult();
            double score;
            switch (proofreadResult) {
                case 1:
                    score = getReallyScore(questionAnswer.getScore());
                    break;
                case 2:
                    score = 0;
                    break;
                default:
                    //半 对
                    score = getReallyScore(questionAnswer.getScore()) / 2;
                    break;
            }
            mResultTv.setText("");
            mResultTv.setVisibility(View.GONE);
            mClearIv.setVisibility(View.GONE);
            mHwv.setVisibility(View.VISIBLE);
            mTcs.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onChanged("", score, entity.getProofreadResult());
            }
        });
        // Full score shown next to the handwriting area while no score is entered.
        String totalScore = QTStringUtils.formatToIntStr(getReallyScore(questionAnswer.getScore())) + "分";
        mTcs.setText(totalScore);
        mResultTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);

        String correctScore = entity.getCorrectScore();
        if (!TextUtils.isEmpty(correctScore)) {
            double result = NumberUtil.toDouble(correctScore, 0);
            mResultTv.setText(QTStringUtils.formatToIntStr(getReallyScore(result)));
            mResultTv.setVisibility(View.VISIBLE);
            mClearIv.setVisibility(View.VISIBLE);
            mHwv.clear();
            mHwv.setVisibility(View.GONE);
            mTcs.setVisibility(View.GONE);
        } else {
            mResultTv.setText("");
            mResultTv.setVisibility(View.GONE);
            mClearIv.setVisibility(View.GONE);
            mHwv.setVisibility(View.VISIBLE);
            mHwv.clear();
            mTcs.setVisibility(View.VISIBLE);
        }


        // Without a recognition editor the method stops here, leaving the handwriting area with no
        // touch controller from this bind.
        RecognitionEditor recognitionEditor = RecognitionUtils.getRecognitionEditor();
        if (recognitionEditor == null) return;
        TaskQueue taskQueue = recognitionEditor.getTaskQueue();
        // Each bind creates a new controller and replaces the view's touch listener, so an old
        // controller stops receiving strokes.
        InputTouchController inputController = new InputTouchController(taskQueue);
        inputController.setCallBack(new InputTouchCallBack() {
            @Override
            protected void onInputTimeOut(Object tag) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRecognitionComplete(Object tag, String json) {
                mProgressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws when "label" is missing, which also ends in the "未识别"
                    // branch.
                    String label = jsonObject.getString("label");
                    String price;
                    double dis;
                    // Empty or doubly signed labels go to the catch and are shown as "未识别"
                    // without calling the listener.
                    if (TextUtils.isEmpty(label)
                            || label.startsWith("++")
                            || label.startsWith("-+")
                            || label.startsWith("+-")
                            || label.startsWith("--")
                    ) {
                        throw new IllegalArgumentException("label = [" + label + "]");
                    }
                    // Each branch clamps the recognized value to this full score, so a score never
                    // exceeds it.
                    double totalPrice = getReallyScore(questionAnswer.getScore());

                    // With a full score of 10, "+12" becomes dis 10 and the shown text "+10".
                    if (label.startsWith("+")) {
                        dis = NumberUtil.toDouble(label.substring(1), 0d);
                        dis = NumberUtils.keepDecimalPoint(Math.min(dis, totalPrice), 1);
                        price = "+" + QTStringUtils.formatToIntStr(dis);
                    } else if (label.startsWith("-")) {
                        dis = NumberUtil.toDouble(label.substring(1), 0d);
                        double deduction = NumberUtils.keepDecimalPoint(Math.min(totalPrice, dis), 1);
                        dis = NumberUtil.get1PointDouble(totalPrice - deduction);
                        price = "-" + QTStringUtils.formatToIntStr(deduction);
                    } else {
                        dis = NumberUtil.toDouble(label, 0d);
                        dis = NumberUtils.keepDecimalPoint(Math.min(dis, totalPrice), 1);
                        price = QTStringUtils.formatToIntStr(dis);
                    }

                    byte proofreadResult;
                    QTLogUtils.i(TAG, "识别完成json = [" + json + "]; 展示得分 : [" + price + "]; 实际得分 : [" + dis + "]");
                    // The code is 2 for zero and 1 for the full score; partial scores get 3 only
                    // for question system types 5 and 6, otherwise 2.
                    if(dis == 0){
                        proofreadResult = 2;
                    }else if(dis == getReallyScore(questionAnswer.getScore())){
                        proofreadResult = 1;
                    }else {
                        if(questionSystemType == 5 ||
                                questionSystemType == 6){
                            proofreadResult = 3;
                        }else {
                            proofreadResult = 2;
                        }
                    }

                    if (listener != null) {
                        listener.onChanged(price, dis, proofreadResult);
                    }
                    mResultTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                    mResultTv.setText(price);
                } catch (Exception e) {
                    e.printStackTrace();
                    mResultTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    mResultTv.setText("未识别");
                }
                // Strokes and controller state are cleared after every completed recognition, so
                // the next entry starts empty.
                mHwv.clear();
                inputController.clear();
                mResultTv.setVisibility(View.VISIBLE);
                mClearIv.setVisibility(View.VISIBLE);
                mHwv.setVisibility(View.GONE);
                mTcs.setVisibility(View.GONE);
            }

            @Override
            public void onRecognitionError(Object tag, String error) {
                // On error the strokes are dropped but the view stays in the handwriting state, so
                // the teacher can write again.
                mHwv.clear();
                mProgressBar.setVisibility(View.GONE);
            }

        });
        // Strokes drawn on the handwriting view go through the controller to the recognition
        // queue.
        mHwv.setOnTouchListener(inputController);
    }


    /**
     * 获取小题真正的得分
     * @return 得分
     */
    public double getReallyScore(double total) {

        // The formatted score is divided by 10000 and then passed through get1PointDouble; a
        // formatted value of 50000 gives 5.0.
        double totalScoreReally = NumberUtil.get1PointDouble((ScoreConvertUtil.format(total) * 1.0d) / 10000);
        return totalScoreReally;
    }



    /**
     * onChanged gets the shown text ("" after clearing), the numeric score, and the proofread code
     * chosen above.
     */
    public interface ICorrectScoreChangeListener {
        void onChanged(String actual, double score, byte proofreadResult);
        void onClickAiEvaluation();
    }
}

/*
 * Collapsible panel holding a handwriting view, play and revise counters, a score and a total
 * score. Callers chain the set methods, which only store values, then call autoShow, which pushes
 * them into the child views and opens the panel when a stroke string is present. Opening and
 * closing animate the handwriting container's height between 0 and DEFAULT_HEIGHT over 200 ms. The
 * shared isAnimStop flag lets only one of these animations run at a time. An external open view
 * and the close icon swap visibility when each animation ends, and counter clicks go to the
 * registered listeners.
 */
package com.xh.acldstu.module.work.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.utils.DensityHelper;
import com.xh.acldlib.utils.PadMixingUtils;
import com.xh.acldlib.utils.SharedPreferManager;
import com.xh.acldstu.R;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pelnotor.xh_handwriting.HandFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.Locale;

public class MpView extends FrameLayout implements View.OnClickListener {

    private HandFrameLayout hflMpView;
    private LinearLayout llMpPlay;
    private TextView tvMpPlayNum;
    private TextView tvMpPlayTotal;
    private LinearLayout llMpRevise;
    private TextView tvMpReviseNum;
    private TextView tvMpReviseTotal;
    private TextView tvMpScore;
    private TextView tvExamAbsent;
    private HandWritingView writingView;
    private View mpOpen;
    private ImageView ivMpClose;
    private TextView tvTotalScore;

    private OnPlayClickListener onPlayClickListener;
    private OnReviseClickListener onReviseClickListener;

    /**
     * True while no open or close animation is running; open() and close() return at once while it
     * is false, and each animation's end callback sets it back to true.
     */
    private boolean isAnimStop = true;
    /**
     * Taken from the container on the first height update and then changed in place on every
     * frame.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * 231dp converted to pixels once, when the class loads; it is also the writing view's height
     * and the height passed when strokes are restored.
     */
    private static final int DEFAULT_HEIGHT = DensityHelper.dp2px(231.0F);
    /**
     * Read only when setReviseView and setScoreView run, so it must be set before autoShow to take
     * effect.
     */
    private boolean isExamAbsent = false;
    private boolean showLecture = true;

    public MpView(Context context) {
        this(context, null);
    }

    public MpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching, then added explicitly, so the root view keeps the layout
        // params generated from the layout file.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_mp, this, false);
        addView(view);
        hflMpView = view.findViewById(R.id.hfl_mp_view);
        tvMpPlayNum = view.findViewById(R.id.tv_mp_play_num);
        tvMpPlayTotal = view.findViewById(R.id.tv_mp_play_total);
        llMpPlay = view.findViewById(R.id.ll_mp_play);
        tvMpReviseNum = view.findViewById(R.id.tv_mp_revise_num);
        tvMpReviseTotal = view.findViewById(R.id.tv_mp_revise_total);
        llMpRevise = view.findViewById(R.id.ll_mp_revise);
        tvMpScore = view.findViewById(R.id.tv_mp_score);
        tvExamAbsent = (TextView) CommonUtil.findView(view, R.id.tv_exam_absent);
        tvTotalScore = view.findViewById(R.id.tv_mp_total_score);
        ivMpClose = view.findViewById(R.id.iv_mp_close);

        view.findViewById(R.id.iv_mp_play).setOnClickListener(this);
        view.findViewById(R.id.iv_mp_revise).setOnClickListener(this);
        tvMpPlayNum.setOnClickListener(this);
        tvMpPlayTotal.setOnClickListener(this);
        tvMpReviseNum.setOnClickListener(this);
        tvMpReviseTotal.setOnClickListener(this);
        ivMpClose.setOnClickListener(this);

        // Both counters start hidden, and only setPlayView or setReviseView reveals them once
        // valid numbers arrive.
        llMpPlay.setVisibility(GONE);
        llMpRevise.setVisibility(GONE);

        // Clears the container before adding a new writing view sized to the screen width by
        // 231dp.
        hflMpView.removeAllViews();
        writingView = new HandWritingView(getContext(), XHScreenUtil.getScreenWidth(), DensityHelper.dp2px(231.0F));
        writingView.closeHandWrite();
        hflMpView.addView(writingView);
        PadMixingUtils.setHandWriteMargin(writingView);

        hflMpView.setActionDispatchView(writingView);

        initParams();
    }

    /**
     * Reads the stored teacher pen colour and thickness from the "pen_params" preferences, falling
     * back to a colour resource and the dp2_5 dimension. The colour goes to both the pen and the
     * geometry paint. It is public, so it can be called again to apply preferences that change
     * later.
     */
    public void initParams() {
        int color = SharedPreferManager.getInt(getContext(), "pen_params", "teacher_color", ContextCompat.getColor(getContext(), R.color.color_ed2424));
        writingView.setPenColor(color);
        float eraserSize = SharedPreferManager.getFloat(getContext(), "pen_params", "teacher_thinkness", PaintsView.getNumber(R.dimen.dp2_5));
        writingView.setPaintSizeThreshold(eraserSize);
        writingView.setGeometryPaintColor(color);
    }

    @Override
    public void onClick(View v) {
        // The icon and both number texts of a counter lead to the same listener, which receives
        // the view that was actually tapped; with no listener set, the tap is ignored.
        switch (v.getId()) {
            case R.id.iv_mp_play:
            case R.id.tv_mp_play_num:
            case R.id.tv_mp_play_total:
                if (onPlayClickListener != null) {
                    onPlayClickListener.onPlayClick(v);
                }
                break;
            case R.id.iv_mp_revise:
            case R.id.tv_mp_revise_num:
            case R.id.tv_mp_revise_total:
                if (onReviseClickListener != null) {
                    onReviseClickListener.onReviseClick(v);
                }
                break;
            case R.id.iv_mp_close:
                close();
                break;
        }
    }

    /**
     * Created on first use and reused afterwards, so each animator gets its update and end
     * listeners only once.
     */
    private ValueAnimator animatorOpen;
    private ValueAnimator animatorClose;

    /**
     * Does nothing while an animation runs, when there is no container, or when the panel is
     * already visible. The container is made visible before the height grows from 0, so the growth
     * is seen. At the end the open trigger becomes INVISIBLE, keeping its layout space, and the
     * close icon appears.
     */
    private void open() {
        if (!isAnimStop) {
            return;
        }
        if (hflMpView == null) {
            return;
        }
        if (hflMpView.getVisibility() == VISIBLE) {
            return;
        }
        isAnimStop = false;
        hflMpView.setVisibility(VISIBLE);
        if (animatorOpen == null) {
            animatorOpen = ValueAnimator.ofInt(0, DEFAULT_HEIGHT);
            animatorOpen.setDuration(200);
            animatorOpen.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateMpViewHeight((int) animation.getAnimatedValue());
                }
            });
            animatorOpen.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mpOpen != null) {
                        mpOpen.setVisibility(INVISIBLE);
                    }
                    if (ivMpClose != null) {
                        ivMpClose.setVisibility(VISIBLE);
                    }
                    isAnimStop = true;
                }
            });
        }
        animatorOpen.start();
    }

    /**
     * Mirror of open(): editable geometry is saved before the panel shrinks. The container only
     * becomes GONE after the height reaches 0, and at that point the open trigger shows again and
     * the close icon hides.
     */
    private void close() {
        if (!isAnimStop) {
            return;
        }
        if (hflMpView == null) {
            return;
        }
        if (hflMpView.getVisibility() != VISIBLE) {
            return;
        }
        isAnimStop = false;
        if (writingView != null && writingView.isGeometryEditable()) {
            writingView.saveGeometryView();
        }
        if (animatorClose == null) {
            animatorClose = ValueAnimator.ofInt(DEFAULT_HEIGHT, 0);
            animatorClose.setDuration(200);
            animatorClose.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateMpViewHeight((int) animation.getAnimatedValue());
                }
            });
            animatorClose.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mpOpen != null) {
                        mpOpen.setVisibility(VISIBLE);
                    }
                    if (ivMpClose != null) {
                        ivMpClose.setVisibility(INVISIBLE);
                    }
                    if (hflMpView != null) {
                        hflMpView.setVisibility(GONE);
                    }
                    isAnimStop = true;
                }
            });
        }
        animatorClose.start();
    }

    /**
     * Changing the cached params object and then calling requestLayout resizes the container
     * without setting new params on every animation frame.
     */
    private void updateMpViewHeight(int height) {
        if (hflMpView == null) {
            return;
        }
        if (layoutParams == null) {
            layoutParams = hflMpView.getLayoutParams();
        }
        layoutParams.height = height;
        hflMpView.requestLayout();
    }

    /**
     * Hidden with GONE when lectures are off, num is negative or total is at most 0. For example,
     * (3, 5) shows "3" and "/5", and (0, 5) shows "0" and "/5". Unlike the revise counter, num is
     * not clamped to total.
     */
    private void setPlayView(int num, int total) {
        if (!showLecture || num < 0 || total <= 0) {
            llMpPlay.setVisibility(GONE);
        } else {
            llMpPlay.setVisibility(VISIBLE);
            tvMpPlayNum.setText(String.valueOf(num));
            tvMpPlayTotal.setText(String.format(Locale.getDefault(), "/%d", total));
        }
    }

    /**
     * Uses INVISIBLE instead of GONE, so the counter keeps its space when hidden. A num above
     * total is clamped, so (7, 5) shows "5" and "/5".
     */
    private void setReviseView(int num, int total) {
        if (isExamAbsent) {
            llMpRevise.setVisibility(INVISIBLE);
        } else if (num < 0 || total <= 0) {
            llMpRevise.setVisibility(INVISIBLE);
        } else {
            if (num > total) {
                num = total;
            }
            llMpRevise.setVisibility(VISIBLE);
            tvMpReviseNum.setText(String.valueOf(num));
            tvMpReviseTotal.setText(String.format(Locale.getDefault(), "/%d", total));
        }
    }

    /**
     * An absent exam shows the absent label and hides the score, whatever the score is; otherwise
     * a null or empty score only hides the score text.
     */
    private void setScoreView(String score) {
        if (isExamAbsent) {
            tvExamAbsent.setVisibility(VISIBLE);
            tvMpScore.setVisibility(INVISIBLE);
        } else {
            tvExamAbsent.setVisibility(INVISIBLE);
            if (TextUtils.isEmpty(score)) {
                tvMpScore.setVisibility(INVISIBLE);
            } else {
                tvMpScore.setVisibility(VISIBLE);
                tvMpScore.setText(score);
            }
        }
    }

    /**
     * Always made visible. A total of 0 or below is shown as 100, so both 0 and -5 display 100.
     */
    private void setTotalScoreView(int totalScore) {
        tvTotalScore.setVisibility(VISIBLE);
        if (totalScore <= 0) {
            totalScore = 100;
        }
        tvTotalScore.setText(String.format(Locale.getDefault(),"(总分%d分)",totalScore));
    }

    /**
     * Null becomes an empty string before it is handed to the helper, together with
     * DEFAULT_HEIGHT.
     */
    private void setStrokeView(String stroke) {
        if (stroke == null) {
            stroke = "";
        }
        HandWritingViewHelper.getHandWriteViewByStroke(writingView, stroke, DEFAULT_HEIGHT, true);
    }

    /**
     * Never returns null: it gives an empty string when there is no writing view or the view
     * reports no strokes.
     */
    public String getStroke() {
        if (writingView == null) {
            return "";
        }
        String stroke = writingView.getStrokes();
        if (stroke == null) {
            stroke = "";
        }
        return stroke;
    }

    /*-----------------------------------------------set-------------------------------------------------*/

    public MpView setOpenView(View openView) {
        // The given view becomes the trigger that calls open() when clicked; the open and close
        // animations and autoShow later change its visibility.
        mpOpen = openView;
        if (mpOpen != null) {
            mpOpen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    open();
                }
            });
        }
        return this;
    }

    private int mPlayNum;
    private int mPlayTotal;

    /**
     * Like the other setters below, it only stores the values, and nothing is displayed until
     * autoShow or an update method runs.
     */
    public MpView setPlayNum(int num, int total) {
        mPlayNum = num;
        mPlayTotal = total;
        return this;
    }

    private int mReviseNum;
    private int mReviseTotal;

    public MpView setReviseNum(int num, int total) {
        mReviseNum = num;
        mReviseTotal = total;
        return this;
    }

    private int mTotalScore;

    public MpView setTotalScore(int totalScore) {
        mTotalScore = totalScore;
        return this;
    }

    private String mScore;

    public MpView setScore(String score) {
        mScore = score;
        return this;
    }

    private String mStroke;

    public MpView setStroke(String stroke) {
        mStroke = stroke;
        return this;
    }

    public MpView setExamAbsent(boolean isExamAbsent) {
        this.isExamAbsent = isExamAbsent;
        return this;
    }

    public MpView setShowLecture(boolean isShow) {
        this.showLecture = isShow;
        return this;
    }

    /**
     * Applies every stored value in turn, loading the strokes before any opening. With no stroke
     * the open trigger is hidden and the panel stays as it is; otherwise open() runs, which does
     * nothing if the panel is already visible or animating.
     */
    public void autoShow() {
        setPlayView(mPlayNum, mPlayTotal);
        setReviseView(mReviseNum, mReviseTotal);
        setScoreView(mScore);
        setStrokeView(mStroke);
        setTotalScoreView(mTotalScore);

        if (TextUtils.isEmpty(mStroke)) {
            if (mpOpen != null) {
                mpOpen.setVisibility(INVISIBLE);
            }
        } else {
            open();
        }
    }

    /**
     * Keeps the stored total and redraws only the play counter, so the total must already have
     * been set through setPlayNum.
     */
    public void updatePlayNum(int num) {
        mPlayNum = num;
        setPlayView(mPlayNum, mPlayTotal);
    }

    /**
     * Keeps the stored total and redraws only the revise counter, clamping as setReviseView does.
     */
    public void updateReviseNum(int num) {
        mReviseNum = num;
        setReviseView(mReviseNum, mReviseTotal);
    }

    public MpView setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
        return this;
    }

    public MpView setOnReviseClickListener(OnReviseClickListener onReviseClickListener) {
        this.onReviseClickListener = onReviseClickListener;
        return this;
    }

    public interface OnPlayClickListener {
        void onPlayClick(View v);
    }

    public interface OnReviseClickListener {
        void onReviseClick(View v);
    }
}

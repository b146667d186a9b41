/*
 * A FrameLayout that inflates a panel holding a handwriting view, play and revise counters, score
 * labels and close buttons. Callers chain setters that only store values, then call autoShow or
 * showCollapsed to push those values into the child views. open and close animate the handwriting
 * view's height between 0 and DEFAULT_HEIGHT over 200 ms. isAnimStop lets only one of these
 * animations run at a time. Caller-supplied views (an open trigger, an external close button and a
 * shadow) are shown or hidden in the animation end listeners, so their final state is set only
 * once an animation completes.
 */
package com.xh.acldstu.module.work.v4.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.utils.DensityHelper;
import com.xh.acldlib.utils.PadMixingUtils;
import com.xh.acldlib.utils.SharedPreferManager;
import com.xh.acldstu.R;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.utils.CommonUtil;
import com.pribelio.widget.question.api.view.MpHandwritingView;

import java.util.Locale;

public class MpView extends FrameLayout implements View.OnClickListener {

    /**
     * Computed once when the class loads. It is both the open and close animation bound and the
     * height handed to onBindData.
     */
    private static final int DEFAULT_HEIGHT = DensityHelper.dp2px(231);

    private MpHandwritingView writingView;
    private TextView tvMpPlayNum;
    private TextView tvMpPlayTotal;
    private LinearLayout llMpPlay;
    private TextView tvMpReviseNum;
    private TextView tvMpReviseTotal;
    private LinearLayout llMpRevise;
    private TextView tvMpScore;
    private TextView tvExamAbsent;
    private TextView tvTotalScore;
    private ImageView ivMpClose;
    private ImageView ivMpClose2;
    private LinearLayout bottomLayout;
    private View bottomView;
    private View bottomViewTwo;

    /**
     * Caller-supplied trigger that opens the panel when clicked. It is hidden once opening ends
     * and made visible again once closing ends.
     */
    private View mpOpen;
    /**
     * Both animators are created on first use and reused, so their listeners are attached only
     * once.
     */
    private ValueAnimator animatorOpen;
    private ValueAnimator animatorClose;
    /**
     * Read when opening ends, to decide whether ivMpClose appears. autoShow and the open end
     * listener also use it to choose INVISIBLE (space kept) over GONE for mpOpen.
     */
    private boolean isShowMpClose = true;
    /**
     * Shows ivMpClose2 when opening ends. showCollapsed uses it to choose between GONE and
     * INVISIBLE for mpOpen.
     */
    private boolean isShowMpClose2 = false;
    /**
     * Cached on the first height update and then mutated in place on every animation frame.
     */
    private ViewGroup.LayoutParams layoutParams;
    private View shadowView;

    /**
     * Staged values: the setters only store them, and nothing changes on screen until autoShow,
     * showCollapsed or an update method renders them.
     */
    private int mPlayNum;
    private int mPlayTotal;
    private int mReviseNum;
    private int mReviseTotal;
    private int mTotalScore;
    /**
     * True while no open or close animation is running. Both methods do nothing while it is false,
     * so clicks during the 200 ms are ignored.
     */
    private boolean isAnimStop = true;
    private String mScore;
    private String mStroke;

    private OnPlayClickListener onPlayClickListener;
    private OnReviseClickListener onReviseClickListener;

    private boolean isExamAbsent = false;
    private boolean isWorkBookOffline = false;
    private boolean showLecture = true;

    private ImageView ivExternalClose;
    private boolean isShowBottom;

    public MpView(Context context) {
        this(context, null);
    }

    public MpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(2421);
        init();
        AppMethodBeat.o(2421);
    }

    private void init() {
        AppMethodBeat.i(2426);
        // Inflated with attachToRoot false and then added explicitly, so rootView is the layout's
        // own root, from which all children are looked up.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_mp_v4, this, false);
        addView(rootView);
        writingView = rootView.findViewById(R.id.hfl_mp_view);
        tvMpPlayNum = rootView.findViewById(R.id.tv_mp_play_num);
        tvMpPlayTotal = rootView.findViewById(R.id.tv_mp_play_total);
        llMpPlay = rootView.findViewById(R.id.ll_mp_play);
        tvMpReviseNum = rootView.findViewById(R.id.tv_mp_revise_num);
        tvMpReviseTotal = rootView.findViewById(R.id.tv_mp_revise_total);
        llMpRevise = rootView.findViewById(R.id.ll_mp_revise);
        tvMpScore = rootView.findViewById(R.id.tv_mp_score);
        tvExamAbsent = CommonUtil.findView(rootView, R.id.tv_exam_absent);
        tvTotalScore = rootView.findViewById(R.id.tv_total_score);
        ivMpClose = rootView.findViewById(R.id.iv_mp_close);
        ivMpClose2 = rootView.findViewById(R.id.iv_mp_close2);
        bottomLayout = rootView.findViewById(R.id.bottomLayout);
        bottomView = rootView.findViewById(R.id.bottomView);
        bottomViewTwo = rootView.findViewById(R.id.bottomViewTwo);

        // Each counter row routes its icon and both number labels to the same listener, so the
        // whole row is clickable.
        rootView.findViewById(R.id.iv_mp_play).setOnClickListener(this);
        rootView.findViewById(R.id.iv_mp_revise).setOnClickListener(this);
        tvMpPlayNum.setOnClickListener(this);
        tvMpPlayTotal.setOnClickListener(this);
        tvMpReviseNum.setOnClickListener(this);
        tvMpReviseTotal.setOnClickListener(this);
        ivMpClose.setOnClickListener(this);
        ivMpClose2.setOnClickListener(this);

        // Both counter rows start hidden until setPlayView and setReviseView decide from the
        // staged numbers.
        llMpPlay.setVisibility(View.GONE);
        llMpRevise.setVisibility(View.GONE);

        writingView.closeHandWrite();
        PadMixingUtils.setHandWriteMargin(writingView);
        initParams();
        AppMethodBeat.o(2426);
    }

    /**
     * Reads the pen colour and thickness from the "pen_params" preferences, defaulting to
     * color_ed2424 and dp2_5. The same colour is used for both strokes and geometry. init calls
     * it, and because it is public it can be run again to re-read the preferences.
     */
    public void initParams() {
        AppMethodBeat.i(2428);
        int color = SharedPreferManager.getInt(getContext(), "pen_params", "teacher_color",
                ContextCompat.getColor(getContext(), R.color.color_ed2424));
        writingView.setPenColor(color);
        writingView.setPaintSizeThreshold(SharedPreferManager.getFloat(getContext(), "pen_params", "teacher_thinkness", PaintsView.getNumber(R.dimen.dp2_5)));
        writingView.setGeometryPaintColor(color);
        AppMethodBeat.o(2428);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(2430);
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
            case R.id.iv_mp_close2:
                close();
                break;
        }
        AppMethodBeat.o(2430);
    }

    /**
     * Runs only when no animation is active and the writing view is not already VISIBLE, so a
     * second call while open or while opening does nothing.
     */
    private void open() {
        AppMethodBeat.i(2433);
        if (isAnimStop && writingView != null && writingView.getVisibility() != VISIBLE) {
            isAnimStop = false;
            // Made visible before the animation starts, so the height visibly grows from 0. All
            // other views wait for the end listener.
            writingView.setVisibility(View.VISIBLE);
            if (animatorOpen == null) {
                animatorOpen = ValueAnimator.ofInt(0, DEFAULT_HEIGHT);
                animatorOpen.setDuration(200);
                animatorOpen.addUpdateListener(animation -> {
                    AppMethodBeat.i(2813);
                    updateMpViewHeight((Integer) animation.getAnimatedValue());
                    AppMethodBeat.o(2813);
                });
                // These flags and views are read when the animation ends, not when it is created,
                // so setter changes made after the first open still apply to later opens.
                animatorOpen.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppMethodBeat.i(2411);
                        if (mpOpen != null) {
                            if (!isShowMpClose) {
                                mpOpen.setVisibility(View.GONE);
                            } else {
                                mpOpen.setVisibility(View.INVISIBLE);
                            }
                        }

                        if (shadowView != null) {
                            shadowView.setVisibility(VISIBLE);
                        }

						if (ivMpClose != null && isShowMpClose) {
							ivMpClose.setVisibility(View.VISIBLE);
						}

                        if (ivMpClose2 != null && isShowMpClose2) {
                            ivMpClose2.setVisibility(View.VISIBLE);
                        }

                        if (ivExternalClose != null) {
                            ivExternalClose.setVisibility(VISIBLE);
                        }
                        // Released only here, at the end of the animation, which is what allows
                        // the next open or close to run.
                        isAnimStop = true;
                        AppMethodBeat.o(2411);
                    }
                });
            }
            animatorOpen.start();
        }
        AppMethodBeat.o(2433);
    }

    /**
     * Runs only when no animation is active and the writing view is VISIBLE, mirroring open().
     */
    private void close() {
        AppMethodBeat.i(2436);
        if (isAnimStop && writingView != null && writingView.getVisibility() == View.VISIBLE) {
            isAnimStop = false;
            // Editable geometry is saved before the view shrinks and is set GONE.
            if (writingView != null && writingView.isGeometryEditable()) {
                writingView.saveGeometryView();
            }
            if (animatorClose == null) {
                animatorClose = ValueAnimator.ofInt(DEFAULT_HEIGHT, 0);
                animatorClose.setDuration(200);
                animatorClose.addUpdateListener(animation -> {
                    AppMethodBeat.i(2812);
                    updateMpViewHeight((Integer) animation.getAnimatedValue());
                    AppMethodBeat.o(2812);
                });
                animatorClose.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // mpOpen returns to VISIBLE so the panel can be reopened. ivMpClose
                        // becomes INVISIBLE and keeps its space, while ivMpClose2 and the external
                        // close button go GONE.
                        AppMethodBeat.i(2422);
                        if (mpOpen != null) {
                            mpOpen.setVisibility(View.VISIBLE);
                        }

						if (ivMpClose != null) {
							ivMpClose.setVisibility(View.INVISIBLE);
						}

                        if (ivMpClose2 != null) {
                            ivMpClose2.setVisibility(GONE);
                        }
                        if (writingView != null) {
                            // Setting GONE only after the height reaches 0 is what lets open()
                            // pass its visibility check next time.
                            writingView.setVisibility(View.GONE);
                        }

                        if (ivExternalClose != null) {
                            ivExternalClose.setVisibility(GONE);
                        }

                        if (shadowView != null) {
                            shadowView.setVisibility(View.GONE);
                        }

                        isAnimStop = true;
                        AppMethodBeat.o(2422);
                    }
                });
            }
            animatorClose.start();
        }
        AppMethodBeat.o(2436);
    }

    /**
     * Called on every animation frame with the current animated height.
     */
    private void updateMpViewHeight(int height) {
        AppMethodBeat.i(2438);
        if (writingView == null) {
            // The early exit still calls AppMethodBeat.o, so each i has its matching o.
            AppMethodBeat.o(2438);
            return;
        }

        // The cache assumes writingView keeps the same LayoutParams object for its lifetime.
        if (layoutParams == null) {
            layoutParams = writingView.getLayoutParams();
        }
        layoutParams.height = height;
        writingView.requestLayout();
        AppMethodBeat.o(2438);
    }

    /**
     * The play row appears only when showLecture is on, num >= 0 and total > 0. For example, num 2
     * and total 5 show "2" and "/5", while total 0 hides the row with GONE.
     */
    private void setPlayView(int num, int total) {
        AppMethodBeat.i(2440);
        if (showLecture && num >= 0 && total > 0) {
            llMpPlay.setVisibility(View.VISIBLE);
            tvMpPlayNum.setText(String.valueOf(num));
            tvMpPlayTotal.setText(String.format(Locale.getDefault(), "/%d", total));
        } else {
            llMpPlay.setVisibility(View.GONE);
        }
        AppMethodBeat.o(2440);
    }

    /**
     * An absent exam or an offline workbook always hides the revise row, whatever the numbers are.
     * This row uses INVISIBLE rather than GONE, so it keeps its space, unlike the play row.
     */
    private void setReviseView(int num, int total) {
        AppMethodBeat.i(2443);
        if (isExamAbsent || isWorkBookOffline) {
            llMpRevise.setVisibility(INVISIBLE);
        } else {
            if (num >= 0 && total > 0) {
                llMpRevise.setVisibility(View.VISIBLE);
                tvMpReviseNum.setText(String.valueOf(num));
                tvMpReviseTotal.setText(String.format(Locale.getDefault(), "/%d", total));
            } else {
                llMpRevise.setVisibility(INVISIBLE);
            }
        }
        AppMethodBeat.o(2443);
    }

    /**
     * When the exam is absent, the absent label takes the score's place. Otherwise a null or empty
     * score is hidden but keeps its space.
     */
    private void setScoreView(String score) {
        AppMethodBeat.i(2445);
        if (isExamAbsent) {
            tvExamAbsent.setVisibility(View.VISIBLE);
            tvMpScore.setVisibility(View.INVISIBLE);
        } else {
            tvExamAbsent.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(score)) {
                tvMpScore.setVisibility(View.INVISIBLE);
            } else {
                tvMpScore.setVisibility(View.VISIBLE);
                tvMpScore.setText(score);
            }
        }
        AppMethodBeat.o(2445);
    }

    /**
     * The raw total goes through ScoreUtil. When the converted value is 0 or below, the label
     * falls back to "(总分100分)". The label is always made visible.
     */
    private void setTotalScoreView(int totalScore) {
        AppMethodBeat.i(2446);
        float scoreFloat = ScoreUtil.getScoreFloat(totalScore);
        String totalScoreStr = scoreFloat <= 0 ? "100" : ScoreUtil.getScoreText(scoreFloat);
        tvTotalScore.setVisibility(View.VISIBLE);
        tvTotalScore.setText(String.format(Locale.getDefault(), "(总分%s分)", totalScoreStr));
        AppMethodBeat.o(2446);
    }

    /**
     * A null stroke is passed on as "", so onBindData always receives a non-null string together
     * with DEFAULT_HEIGHT.
     */
    private void setStrokeView(String stroke) {
        AppMethodBeat.i(2447);
        String data = stroke == null ? "" : stroke;
        writingView.onBindData(null, null, data, DEFAULT_HEIGHT);
        AppMethodBeat.o(2447);
    }

    /**
     * Never returns null: it returns "" when there is no writing view or when it has no strokes.
     */
    public String getStroke() {
        AppMethodBeat.i(2449);
        if (writingView == null) {
            AppMethodBeat.o(2449);
            return "";
        }
        String stroke = writingView.getStrokes();
        String result = stroke == null ? "" : stroke;
        AppMethodBeat.o(2449);
        return result;
    }

    /**
     * A null argument clears the field, but any listener already set on a previous trigger view is
     * left in place.
     */
    public MpView setOpenView(View mpOpen) {
        AppMethodBeat.i(2451);
        this.mpOpen = mpOpen;
        if (mpOpen != null) {
            mpOpen.setOnClickListener(v -> {
                AppMethodBeat.i(2810);
                open();
                AppMethodBeat.o(2810);
            });
        }
        AppMethodBeat.o(2451);
        return this;
    }

    /**
     * Stores the values only. Call autoShow or showCollapsed, or use updatePlayNum, to render
     * them.
     */
    public MpView setPlayNum(int playNum, int playTotal) {
        mPlayNum = playNum;
        mPlayTotal = playTotal;
        return this;
    }

    public MpView setReviseNum(int reviseNum, int reviseTotal) {
        mReviseNum = reviseNum;
        mReviseTotal = reviseTotal;
        return this;
    }

    public MpView setTotalScore(int totalScore) {
        mTotalScore = totalScore;
        return this;
    }

    public MpView setScore(String score) {
        this.mScore = score;
        return this;
    }

    public MpView setStroke(String stroke) {
        this.mStroke = stroke;
        return this;
    }

    public MpView setExamAbsent(boolean examAbsent) {
        isExamAbsent = examAbsent;
        return this;
    }

    public MpView setWorkBookOffline(boolean workBookOffline) {
        isWorkBookOffline = workBookOffline;
        return this;
    }

    public MpView setShowLecture(boolean showLecture) {
        this.showLecture = showLecture;
        return this;
    }

    /**
     * Renders every staged value, then opens the panel only if stroke data exists. With empty
     * strokes, mpOpen is hidden according to isShowMpClose and the panel stays closed. If the
     * panel is already open, open() does nothing.
     */
    public void autoShow() {
        AppMethodBeat.i(2480);
        setPlayView(mPlayNum, mPlayTotal);
        setReviseView(mReviseNum, mReviseTotal);
        setScoreView(mScore);
        setStrokeView(mStroke);
        setTotalScoreView(mTotalScore);

        if (TextUtils.isEmpty(mStroke)) {
            if (mpOpen != null) {
                if (!isShowMpClose) {
                    mpOpen.setVisibility(View.GONE);
                } else {
                    mpOpen.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            open();
        }
        AppMethodBeat.o(2480);
    }

    /**
     * Renders the same values as autoShow but never opens the panel. With strokes present, mpOpen
     * is shown so the user can open it. With none, isShowMpClose2 rather than isShowMpClose picks
     * GONE or INVISIBLE.
     */
    public void showCollapsed() {
        AppMethodBeat.i(2484);
        setPlayView(mPlayNum, mPlayTotal);
        setReviseView(mReviseNum, mReviseTotal);
        setScoreView(mScore);
        setStrokeView(mStroke);
        setTotalScoreView(mTotalScore);

        if (TextUtils.isEmpty(mStroke)) {
            if (mpOpen != null) {
                if (!isShowMpClose2) {
                    mpOpen.setVisibility(View.GONE);
                } else {
                    mpOpen.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (mpOpen != null) {
                mpOpen.setVisibility(View.VISIBLE);
            }

        }
        AppMethodBeat.o(2484);
    }

    /**
     * Keeps the stored total and re-renders the play row at once, with the same visibility rules.
     */
    public void updatePlayNum(int num) {
        AppMethodBeat.i(2487);
        mPlayNum = num;
        setPlayView(mPlayNum, mPlayTotal);
        AppMethodBeat.o(2487);
    }

    /**
     * Keeps the stored total and re-renders the revise row at once; absent or offline still forces
     * it hidden.
     */
    public void updateReviseNum(int num) {
        AppMethodBeat.i(2488);
        mReviseNum = num;
        setReviseView(mReviseNum, mReviseTotal);
        AppMethodBeat.o(2488);
    }

    public MpView setOnPlayClickListener(OnPlayClickListener listener) {
        this.onPlayClickListener = listener;
        return this;
    }

    public MpView setOnReviseClickListener(OnReviseClickListener listener) {
        this.onReviseClickListener = listener;
        return this;
    }

    /**
     * Updates ivMpClose immediately, and also sets the flag that the next open end and autoShow
     * read.
     */
    public MpView setUseMpClose(boolean isClose) {
        AppMethodBeat.i(2494);
        isShowMpClose = isClose;
        ivMpClose.setVisibility(isClose ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(2494);
        return this;
    }

    /**
     * Stores the flag only. It takes effect at the next open end or showCollapsed.
     */
    public MpView setUseMpClose2(boolean isClose) {
        isShowMpClose2 = isClose;
        return this;
    }

    /**
     * A null argument is ignored, so any previously set external button stays in use. The button
     * closes the panel, is shown when opening ends and goes GONE when closing ends.
     */
    public MpView setExternalMpClose(ImageView ivExternalClose) {
        AppMethodBeat.i(2801);
        if (ivExternalClose != null) {
            this.ivExternalClose = ivExternalClose;
            ivExternalClose.setOnClickListener(v -> {
                AppMethodBeat.i(2808);
                close();
                AppMethodBeat.o(2808);
            });
        }
        AppMethodBeat.o(2801);
        return this;
    }

    /**
     * The three bottom views are always switched together, VISIBLE or GONE.
     */
    public MpView setShowBottom(boolean showBottom) {
        AppMethodBeat.i(2803);
        this.isShowBottom = showBottom;
        if (isShowBottom) {
            bottomLayout.setVisibility(VISIBLE);
            bottomView.setVisibility(VISIBLE);
            bottomViewTwo.setVisibility(VISIBLE);
        } else {
            bottomView.setVisibility(GONE);
            bottomViewTwo.setVisibility(GONE);
            bottomLayout.setVisibility(GONE);
        }
        AppMethodBeat.o(2803);
        return this;
    }

    /**
     * The shadow is shown only after opening finishes and set GONE after closing finishes. It is
     * left untouched at other times.
     */
    public MpView setShowShadow(View shadowView) {
        this.shadowView = shadowView;
        return this;
    }

    /**
     * A drawable without a constant state is set as the same object on both views, and a null
     * drawable clears both backgrounds.
     */
    public MpView setBack(Drawable drawable) {
        AppMethodBeat.i(2804);
        setBackground(drawable);
        // The container and the writing view each get their own instance of the drawable.
        Drawable.ConstantState state = drawable != null ? drawable.getConstantState() : null;
        writingView.setBackground(state != null ? state.newDrawable(getResources()).mutate() : drawable);
        AppMethodBeat.o(2804);
        return this;
    }

    /**
     * Based only on the writing view's visibility, so it is already true at the start of opening
     * and stays true until a closing animation ends.
     */
    public boolean isMpOpen() {
        AppMethodBeat.i(2806);
        boolean isShow = writingView != null && writingView.getVisibility() == VISIBLE;
        AppMethodBeat.o(2806);
        return isShow;
    }

    /**
     * Public entry to the same guarded open; it is ignored while an animation runs or when the
     * panel is already open.
     */
    public void openMp() {
        AppMethodBeat.i(2807);
        open();
        AppMethodBeat.o(2807);
    }

    /**
     * Receives the view that was clicked, which can be the play icon or either of its number
     * labels.
     */
    public interface OnPlayClickListener {
        void onPlayClick(View v);

    }

    /**
     * Receives the clicked revise icon or either of its number labels.
     */
    public interface OnReviseClickListener {
        void onReviseClick(View v);
    }

}

/*
 * A card widget that shows a handwritten annotation panel beside play, revise and optimal counters
 * and a score, and forwards taps on those counters to an OnMpClickListener. The panel holds a
 * HandWritingView built at construction. setStroke loads strokes into it and decides whether the
 * panel and its toggle are shown, and the tuck button toggles the panel afterwards. While attached
 * to a window the view is registered on the default EventBus, and main-thread MessageEvents drive
 * the pen: clear, enable writing, or change the draw type. Setters return this so calls can be
 * chained.
 */
package com.xh.acldstu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.acldlib.utils.DensityHelper;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.module.homework.bean.MessageEvent;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandFrameLayout;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MpViewOld extends FrameLayout implements View.OnClickListener {

    private HandFrameLayout layoutHandwriting;
    private View layoutPlay;
    private TextView tvPlaySeen;
    private TextView tvPlayTotal;
    private View layoutRevise;
    private TextView tvRevised;
    private TextView tvReviseTotal;
    private View layoutOptimal;
    private TextView tvOptimalNum;
    private TextView tvScore;
    private ImageView ivTuck;
    private HandWritingView writingView;
    /**
     * Height in pixels (231 dp) handed to HandWritingViewHelper when setStroke replays strokes; it
     * differs from the 167 dp height the writing view is created with.
     */
    private int mHeight;
    /**
     * Last value passed to setStroke and read only by initHandView; getStroke returns the writing
     * view's current strokes instead.
     */
    private String stroke;
    private OnMpClickListener listener;
    /**
     * Set by show and by the tuck toggle, and returned by getState.
     */
    private boolean isVisible;
    /**
     * Kept alongside the displayed text so revised() can test the counts without parsing the
     * TextViews.
     */
    private int reviseNum;
    private int reviseTotalNum;

    public MpViewOld(Context context) {
        this(context, null);
    }

    public MpViewOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MpViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted once here, so setStroke replays strokes at a fixed pixel height.
        mHeight = DensityHelper.dp2px(231);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching (attachToRoot false) and then added explicitly, so the layout
        // root becomes this FrameLayout's child.
        View view = inflater.inflate(R.layout.layout_mpview, this, false);
        addView(view);
        layoutHandwriting = view.findViewById(R.id.layout_handwriting);
        layoutPlay = view.findViewById(R.id.layout_play);
        tvPlaySeen = view.findViewById(R.id.tv_play_seen);
        tvPlayTotal = view.findViewById(R.id.tv_play_total);
        layoutRevise = view.findViewById(R.id.layout_revise);
        tvRevised = view.findViewById(R.id.tv_revised);
        tvReviseTotal = view.findViewById(R.id.tv_revise_total);
        layoutOptimal = view.findViewById(R.id.layout_optimal);
        tvOptimalNum = view.findViewById(R.id.tv_optimal_num);
        tvScore = view.findViewById(R.id.tv_score);
        ivTuck = view.findViewById(R.id.iv_tuck);
        // Each counter's number, total and icon all route through onClick, so a tap anywhere on a
        // group fires the same listener callback.
        tvPlaySeen.setOnClickListener(this);
        tvPlayTotal.setOnClickListener(this);
        tvRevised.setOnClickListener(this);
        tvReviseTotal.setOnClickListener(this);
        tvOptimalNum.setOnClickListener(this);
        ivTuck.setOnClickListener(this);
        view.findViewById(R.id.iv_play).setOnClickListener(this);
        view.findViewById(R.id.iv_revise).setOnClickListener(this);
        view.findViewById(R.id.iv_optimal).setOnClickListener(this);

        initHandView();
    }

    private void initHandView() {
        // Clearing first means any call leaves exactly one HandWritingView in the container.
        layoutHandwriting.removeAllViews();
        // The writing surface is as wide as the screen and 167 dp tall.
        writingView = new HandWritingView(getContext(), XHScreenUtil.getScreenWidth(), DensityHelper.dp2px(167));
        layoutHandwriting.addView(writingView);
        layoutHandwriting.setActionDispatchView(writingView);
        // During construction stroke is still null, so the panel starts hidden until setStroke or
        // show makes it visible.
        if (TextUtils.isEmpty(stroke)) {
            layoutHandwriting.setVisibility(GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Ids are grouped so each of the three counters maps to one callback; taps are dropped
        // while no listener is set.
        switch (v.getId()) {
            case R.id.iv_play:
            case R.id.tv_play_seen:
            case R.id.tv_play_total:
                if (listener != null) {
                    listener.onMpPlayClicked(v);
                }
                break;
            case R.id.iv_revise:
            case R.id.tv_revised:
            case R.id.tv_revise_total:
                if (listener != null) {
                    listener.onMpCorrectClicked(v);
                }
                break;
            case R.id.iv_optimal:
            case R.id.tv_optimal_num:
                if (listener != null) {
                    listener.onMpOptimalClicked(v);
                }
                break;
            case R.id.iv_tuck:
                // Toggles the panel and swaps the tuck icon. Opening is refused when the writing
                // view holds no strokes; in that case a short toast is shown and the panel and
                // icon stay as they are.
                if (layoutHandwriting.getVisibility() == View.VISIBLE) {
                    layoutHandwriting.setVisibility(GONE);
                    ivTuck.setBackgroundResource(R.drawable.ic_order_of_tucked_revise);
                    isVisible = false;
                } else {
                    if (!TextUtils.isEmpty(writingView.getStrokes())) {
                        layoutHandwriting.setVisibility(View.VISIBLE);
                        isVisible = true;
                        ivTuck.setBackgroundResource(R.drawable.ic_order_of_tucked);
                    } else {
                        ToastHelper.showShort("老师没有写眉批");
                    }
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before detaching balances the registration in onAttachedToWindow, so a
        // detached view stops receiving events.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers on each attach. EventBus needs the @Subscribe method below to exist for
        // register to succeed.
        EventBus.getDefault().register(this);
        super.onAttachedToWindow();
    }

    /**
     * Runs on the main thread. Only events whose what is 1000 are handled, and obj is cast to int
     * to pick the action: 999 clears the writing view, 998 opens handwriting, 997, 996 and 995 set
     * the DASH, CURVE and ARROW draw types, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribe(MessageEvent messageEvent) {
        if (messageEvent.getWhat() == 1000) {
            switch ((int) messageEvent.getObj()) {
                case 999:
                    writingView.clear();
                    break;
                case 998:
                    writingView.openHandWrite();
                    break;
                case 997:
                    writingView.setDrawType(DrawType.DASH);
                    break;
                case 995:
                    writingView.setDrawType(DrawType.ARROW);
                    break;
                case 996:
                    writingView.setDrawType(DrawType.CURVE);
                    break;
                default:
            }
        }
    }

    public void setOnMpListener(OnMpClickListener listener) {
        this.listener = listener;
    }

    /**
     * Hides only the handwriting panel; the widget itself and its counters stay visible.
     */
    public MpViewOld hide(){
        layoutHandwriting.setVisibility(GONE);
        return this;
    }

    /**
     * Makes both the widget and the panel visible whether or not any strokes are loaded.
     */
    public MpViewOld show() {
        setVisibility(View.VISIBLE);
        layoutHandwriting.setVisibility(View.VISIBLE);
        isVisible = true;
        return this;
    }

    /**
     * Does nothing while writingView is null; otherwise true closes handwriting input and false
     * reopens it.
     */
    public MpViewOld disableHandwriting(boolean disable) {
        if (writingView != null) {
            if (disable) {
                writingView.closeHandWrite();
            } else {
                writingView.openHandWrite();
            }
        }
        return this;
    }

    public boolean getState(){
        return isVisible;
    }

    /**
     * Non-empty strokes are replayed into the existing writing view at mHeight and the panel is
     * shown. Null or empty strokes hide the panel and make the tuck button invisible while it
     * keeps its space.
     */
    public MpViewOld setStroke(String stroke) {
        this.stroke = stroke;
        if (!TextUtils.isEmpty(stroke)){
            HandWritingViewHelper.getHandWriteViewByStroke(writingView, stroke, mHeight, true);
            layoutHandwriting.setVisibility(View.VISIBLE);
        }else {
            layoutHandwriting.setVisibility(GONE);
            ivTuck.setVisibility(INVISIBLE);
        }
        return this;
    }

    public String getStroke(){
        return writingView.getStrokes();
    }

    public MpViewOld setPlayNum(int num){
        tvPlaySeen.setText(String.valueOf(num));
        return this;
    }

    public MpViewOld setPlayTotalNum(int playTotalNum) {
        // The total is shown with a leading slash after the seen count, e.g. 5 gives "/5". The
        // whole play group is hidden when the total is 0 or negative.
        tvPlayTotal.setText(String.format("/%s", String.valueOf(playTotalNum)));
        layoutPlay.setVisibility(playTotalNum > 0 ? View.VISIBLE : View.GONE);
        return this;
    }

    public MpViewOld setReviseNum(int num) {
        this.reviseNum = num;
        tvRevised.setText(String.valueOf(num));
        return this;
    }

    public MpViewOld setReviseTotalNum(int reviseTotalNum) {
        this.reviseTotalNum = reviseTotalNum;
        // Follows the play total: 3 renders as "/3", and a total of 0 or less hides the revise
        // group.
        tvReviseTotal.setText(String.format("/%s", String.valueOf(reviseTotalNum)));
        layoutRevise.setVisibility(reviseTotalNum > 0 ? View.VISIBLE : View.GONE);
        return this;
    }

    public boolean revised(){
        // True only when both counts are positive, e.g. 0 of 4 gives false and 2 of 4 gives true.
        return reviseNum > 0 && reviseTotalNum > 0;
    }

    public MpViewOld setOptimalNum(int ouNum) {
        tvOptimalNum.setText(String.valueOf(ouNum));
        // A count of zero or less hides the whole optimal group.
        layoutOptimal.setVisibility(ouNum > 0 ? View.VISIBLE : View.GONE);
        return this;
    }

    public MpViewOld setScore(float score, String scroeTips) {
        // Formatting is left to CommonUtil.formatScore, called with false as its second argument
        // and the tips text passed through.
        tvScore.setText(CommonUtil.formatScore(score, false, scroeTips));
        return this;
    }

    public MpViewOld showHandle(boolean show){
        // INVISIBLE rather than GONE keeps the tuck button's space in the layout.
        ivTuck.setVisibility(show ? VISIBLE : INVISIBLE);
        return this;
    }

    public interface OnMpClickListener {
        void onMpPlayClicked(View v);
        void onMpCorrectClicked(View v);
        void onMpOptimalClicked(View v);
    }
}

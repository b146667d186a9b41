/*
 * Shows two tappable panels, one for revise work and one for cwp, each with an icon and a "done /
 * total" count, and reports which panel is selected. A ReviseCwpInfo passed to setReviseInfo
 * supplies the counts and an optional listener; the update methods change one count through the
 * info's builder and redraw from that same info. Selection is local view state: onClick toggles
 * the tapped panel, clears the other, then tells the listener a mode code, while updateMode sets
 * selection without notifying. setReviseInfo must run before the update methods have any effect,
 * since they do nothing while no info is held.
 */
package com.xh.acldstu.module.work.v5.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xh.acldstu.R;
import com.xh.acldstu.module.work.v5.bean.ReviseCwpInfo;
import com.xh.acldstu.utils.CommonUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

public class ReviseCwpView extends LinearLayout {

    @BindView(R.id.view_revise_layout)
    LinearLayout reviseLayout;
    @BindView(R.id.view_cwp_layout)
    LinearLayout cwpLayout;

    @BindView(R.id.view_revise_img)
    ImageView reviseImg;
    @BindView(R.id.view_cwp_img)
    ImageView cwpImg;

    @BindView(R.id.view_revise_count)
    TextView reviseCount;
    @BindView(R.id.view_cwp_count)
    TextView cwpCount;

    /**
     * Loaded twice from the same resources so the revise and cwp layouts each get their own
     * Drawable instance instead of sharing one.
     */
    private Drawable noDoBack, doneBack;
    private Drawable cwpNoDoBack,cwpDoneBack;

    private ColorStateList noDoTextColor,doneTextColor;

    /**
     * Kept across calls: a later info without a listener leaves the earlier listener in place.
     */
    private IOnInfoSelectListener onInfoSelectListener;
    private Typeface dinTypeface;
    /**
     * The last info shown; the update methods change it and render it again.
     */
    private ReviseCwpInfo reviseInfo;

    public ReviseCwpView(Context context) {
        super(context);
        init();
    }

    public ReviseCwpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReviseCwpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching so ButterKnife can bind the fields before the view is added;
        // backgrounds are also ready by the time it is attached.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_revise_cwp, this, false);
        ButterKnife.bind(this, view);

        // Shared by both count texts; set again on every render.
        dinTypeface = FontProvider.getTypeface(FontType.DIN_MEDIUM);

        initBackground();

        addView(view);
    }

    private void initBackground(){

        noDoBack = getResources().getDrawable(R.drawable.select_no_done_info);
        doneBack = getResources().getDrawable(R.drawable.select_done_info);

        cwpNoDoBack = getResources().getDrawable(R.drawable.select_no_done_info);
        cwpDoneBack = getResources().getDrawable(R.drawable.select_done_info);

        // Unfinished counts use this colour pair, finished ones the pair below; both share the
        // same first colour.
        noDoTextColor = CommonUtil.generateColorStateList(getResources().getColor(R.color.color_666666),
                getResources().getColor(R.color.color_ff6B28));

        doneTextColor =  CommonUtil.generateColorStateList(getResources().getColor(R.color.color_666666),
                getResources().getColor(R.color.color_14c49b));
    }

    /**
     *  设置不同情况下的显示
     * @param reviseInfo
     */
    public void setReviseInfo(ReviseCwpInfo reviseInfo){

        // The info must not be null, since its getters are called at once.
        this.reviseInfo = reviseInfo;

        //设置监听事件
        if(reviseInfo.getOnInfoSelectListener() != null){
            this.onInfoSelectListener = reviseInfo.getOnInfoSelectListener();
        }

        int reviseTotal = reviseInfo.getReviseTotalCount();
        int doneRevise = reviseInfo.getDoneReviseCount();

        int cwpTotal = reviseInfo.getCwpTotalCount();
        int doneCwp = reviseInfo.getCwpDoneCount();

        // A panel is shown only when its total is above zero; a zero total hides it with GONE and
        // skips all its styling below.
        boolean reviseViseable = setViewVisible(reviseLayout,reviseTotal > 0);
        boolean cwpViseable = setViewVisible(cwpLayout,cwpTotal > 0);

        if(reviseViseable){

            //显示批改的

            boolean reviseIsFinish = doneRevise == reviseTotal;

            reviseLayout.setBackground(reviseIsFinish ? doneBack : noDoBack);

            reviseCount.setTextColor(reviseIsFinish ? doneTextColor : noDoTextColor);
            reviseCount.setTypeface(dinTypeface);
            // For 3 done of 5 the text reads "3 / 5".
            reviseCount.setText(String.format("%d / %d",doneRevise,reviseTotal));
            //设置对应的图片
            reviseImg.setImageDrawable(getResources().getDrawable(reviseIsFinish ? R.drawable.revise_done_selector
                    : R.drawable.revise_no_do_selector));
        }

        if(cwpViseable){
            //显示cwp
            boolean cwpIsFinish = doneCwp == cwpTotal;

            cwpLayout.setBackground(cwpIsFinish ? cwpDoneBack : cwpNoDoBack);
            cwpCount.setTextColor(cwpIsFinish ? doneTextColor : noDoTextColor);
            cwpCount.setTypeface(dinTypeface);

            cwpCount.setText(String.format("%d / %d",doneCwp,cwpTotal));

            //设置对应的图片
            cwpImg.setImageDrawable(getResources().getDrawable(cwpIsFinish ? R.drawable.cwp_done_selector
                    : R.drawable.cwp_no_do_selector));
        }

        this.invalidate();
    }

    /**
     *  更新CWP批改数据
     * @param doneCwp
     */
    public void updateHaveSeenCount(int doneCwp){
        // Without a prior setReviseInfo call the new count is dropped; an unchanged count skips
        // the redraw.
        if(reviseInfo != null){
            if(doneCwp != reviseInfo.getCwpDoneCount()){
                // The count goes through the info's builder, then the whole view is rendered again
                // from the held info.
                reviseInfo.getBuilder().setCwpDoneCount(doneCwp);
                setReviseInfo(reviseInfo);
            }
        }
    }

    /**
     * 更新批改数据
     * @param doneRevise
     */
    public void updateReviseCount(int doneRevise){
        if(reviseInfo != null){
            if(doneRevise != reviseInfo.getDoneReviseCount()){
                reviseInfo.getBuilder().setDoneReviseCount(doneRevise);
                setReviseInfo(reviseInfo);
            }
        }
    }

    /**
     *  更新状态模式
     * @param mode
     */
    public void updateMode(int mode){

        // Mode 1 selects the revise panel, 2 the cwp panel, and any other value clears both;
        // unlike onClick, no listener is called here.
        switch (mode){
            case 1:
                cwpLayout.setSelected(false);
                reviseLayout.setSelected(true);
                break;
            case 2:
                cwpLayout.setSelected(true);
                reviseLayout.setSelected(false);
                break;
            default:
                cwpLayout.setSelected(false);
                reviseLayout.setSelected(false);
                break;
        }
    }

    private boolean setViewVisible(View view,boolean visiible){
        // Returns the flag it was given so callers can branch on visibility in one step.
        view.setVisibility(visiible ? VISIBLE : GONE);
        return visiible;
    }

    @OnClick({R.id.view_cwp_layout,R.id.view_revise_layout})
    public void onClick(View view) {

        int id = view.getId();

        switch (id){

            case R.id.view_cwp_layout:
                //cwp 点击事件,设置cwp的状态
                boolean isSelected = cwpLayout.isSelected();
                // Tapping a selected panel deselects it, so a second tap on cwp leaves neither
                // selected.
                cwpLayout.setSelected(!isSelected);

                // Clearing the other panel keeps at most one selected at a time.
                reviseLayout.setSelected(false);

                break;
            case R.id.view_revise_layout:
                //revsie layout点击事件设置状态
                boolean reviseSelected = reviseLayout.isSelected();
                reviseLayout.setSelected(!reviseSelected);

                cwpLayout.setSelected(false);

                break;
            default:
                break;
        }

        if(onInfoSelectListener != null){

            boolean reviseSel = reviseLayout.isSelected();
            boolean cwpSel = cwpLayout.isSelected();

            // With cwp selected the listener gets 2, with revise 1, and with neither 3; a tap that
            // deselects a panel therefore reports 3.
            if(cwpSel){
                //点击CWP
                onInfoSelectListener.selectInfo(2);
            }else if(reviseSel){
                //点击批改
                onInfoSelectListener.selectInfo(1);
            }else{
                //都未选中
                onInfoSelectListener.selectInfo(3);
            }

        }

    }

    public interface IOnInfoSelectListener{
        /**
         *  代表的含义，1-批改，2-cwp，3-都未选中
         * @param mode
         */
        void selectInfo(int mode);
    }
}

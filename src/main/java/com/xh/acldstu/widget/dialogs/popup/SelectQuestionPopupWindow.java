/*
 * Shows a popup that lists question items in a TakeLiftRecyclerView, with an optional help entry
 * and a pointer arrow. newInstance calls the private constructor, which inflates the layout, binds
 * the views with ButterKnife, copies the given items and runs initData once. initData sets help
 * visibility from the scene, fills the list and scrolls to the first selected item. Callers then
 * chain the listener and arrow setters and show the popup with showPop or a standard show method.
 * Each of these does nothing once the owning activity is finishing.
 */
package com.xh.acldstu.widget.dialogs.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xh.acldlib.liftview.CommonDecoration;
import com.xh.acldlib.liftview.TakeLiftRecyclerView;
import com.xh.acldlib.liftview.bean.BaseLiftBean;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectQuestionPopupWindow extends PopupWindow {

    @BindView(R.id.question_index)
    public TakeLiftRecyclerView questionIndex;
    @BindView(R.id.help)
    TextView help;
    @BindView(R.id.arrow)
    ImageView arrow;

    /**
     * Holds the constructor's items. addAll copies the elements, so later changes to the caller's
     * list do not reach it, and updateData leaves it untouched.
     */
    private List<BaseLiftBean> mBaseLiftBeans = new ArrayList<>();
    /**
     * -1 means no scene. initData then logs and returns before filling the list.
     */
    private int liftScene = -1;
    /**
     * Still null when initData runs inside the constructor, so setOnLiftItemClickListener also
     * passes the listener straight to questionIndex.
     */
    private TakeLiftRecyclerView.IOnLiftItemClickListener onLiftItemClickListener;
    private final BaseActivity ctx;

    public interface OnBrowserClickListener {
        void onClick();
    }

    private OnBrowserClickListener onBrowserClickListener;

    /**
     * Only changes the field. initData has already run, so the help entry and the list stay as
     * they were set up.
     */
    public void setLiftScene(int scene) {
        liftScene = scene;
    }

    public SelectQuestionPopupWindow setOnLiftItemClickListener(TakeLiftRecyclerView.IOnLiftItemClickListener onClickListener) {
        onLiftItemClickListener = onClickListener;
        questionIndex.setItemClickListener(onClickListener);
        return this;
    }

    public static SelectQuestionPopupWindow newInstance(BaseActivity ctx, List<BaseLiftBean> baseLiftBeans, int liftScene) {
        return new SelectQuestionPopupWindow(ctx, baseLiftBeans, liftScene);
    }

    private SelectQuestionPopupWindow(BaseActivity ctx, List<BaseLiftBean> baseLiftBeans, int liftScene) {
        super(View.inflate(ctx, R.layout.popupwindow_select_question, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.ctx = ctx;
        this.liftScene = liftScene;
        // Binding has to come before initData, which uses help and questionIndex.
        ButterKnife.bind(this, getContentView());
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        // A null list leaves the popup empty instead of failing.
        mBaseLiftBeans.clear();
        if (baseLiftBeans != null) {
            mBaseLiftBeans.addAll(baseLiftBeans);
        }
        initData();
    }

    private void initData() {

        // Forwards the tap and dismisses. setOnBrowserClickListener has to be called before the
        // help entry is tapped.
        help.setOnClickListener((v) -> {
            onBrowserClickListener.onClick();
            dismiss();
        });

        if (liftScene == -1) {
            LogUtils.INSTANCE.e("SelectPopWindow", "请设置场景");
            return;
        }

        // The help entry is only shown for scene 3
        switch (liftScene) {
            case 3:
                help.setVisibility(View.VISIBLE);

                break;

            case 9:
                help.setVisibility(View.GONE);

                break;

            default:
                help.setVisibility(View.GONE);
                break;

        }
        // Ends as the position of the first item flagged as selected, or -1 if no item is flagged.
        int index = -1;

        if (!Utils.isListEmpty(mBaseLiftBeans)) {
            questionIndex.setData(mBaseLiftBeans, 5, liftScene, new CommonDecoration(null), onLiftItemClickListener);
            for (int i = 0; i < mBaseLiftBeans.size(); i++) {
                // The index < 0 test keeps the first match. With flags on items 2 and 4, index
                // stays 2.
                if (mBaseLiftBeans.get(i).isSelectCurrent() && index < 0) {
                    index = i;
                }
            }
            // Position 0 needs no scroll because a fresh list starts there. With no selection,
            // index is -1 and nothing scrolls.
            if (index > 0) {
                questionIndex.scrollToPosition(index);
            }
        }

    }

    /**
     * Replaces only the list's rows; mBaseLiftBeans keeps the constructor's items.
     */
    public void updateData(List<BaseLiftBean> baseLiftBeans) {
        questionIndex.replaceData(baseLiftBeans);
    }

    public SelectQuestionPopupWindow setOnBrowserClickListener(OnBrowserClickListener onBrowserClickListener) {
        this.onBrowserClickListener = onBrowserClickListener;
        return this;
    }

    /**
     * Centres the arrow under the given view. The view's position and width are read now, but
     * arrow.getWidth() and the content view's position are read in a posted task on the UI thread.
     * Example: view at x 300 with width 100, content at x 40 and arrow width 20 give leftMargin
     * 300 - 40 + 50 - 10 = 300. A null view leaves the arrow as it is.
     */
    public SelectQuestionPopupWindow setX(View view) {
        if (view != null) {
            arrow.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) arrow.getLayoutParams();
            int viewW = view.getWidth();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            getContentView().post(() -> {
                int[] arrowLocation = new int[2];
                getContentView().getLocationOnScreen(arrowLocation);
                layoutParams.leftMargin = location[0] - arrowLocation[0] + viewW / 2 - arrow.getWidth() / 2;
                arrow.setLayoutParams(layoutParams);
            });
        }
        return this;
    }

    /**
     * Places the popup under the anchor, with its right edge at the anchor's right edge plus
     * margin. Example: anchor at x 500 with width 200, popup width 400 and margin 48 give x 348.
     * measure(0, 0) uses unspecified specs to get the natural width. The anchor position is read
     * before the 100 ms delay, so a move during the delay is not reflected.
     */
    public void showPop(View anchor) {
        float margin = getContentView().getContext().getResources().getDimension(R.dimen.dp_16);

        int[] anchorPosition = new int[2];
        anchor.getLocationOnScreen(anchorPosition);

        anchor.postDelayed(() -> {
            getContentView().measure(0, 0);
            int popWindowWidth = getContentView().getMeasuredWidth();
            showAtLocation(anchor, Gravity.NO_GRAVITY,
                    ((int) (anchorPosition[0] + anchor.getWidth() - popWindowWidth + margin)),
                    (anchorPosition[1] + anchor.getHeight()));
        }, 100);

    }

    /**
     * Every show path, including showPop through showAtLocation, is skipped while the activity is
     * finishing, so no window is added to it.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (isActFinish()) {
            return;
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (isActFinish()) {
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (isActFinish()) {
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isActFinish()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * A null ctx counts as not finishing.
     */
    private boolean isActFinish() {
        if (ctx != null) {
            return ctx.isFinishing();
        } else return false;
    }
}

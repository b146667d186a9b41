/*
 * Shows a student's homework list split into tabs, in one of two modes picked from the launching
 * intent: unfinished work (all, not overdue, overdue, other) or newly graded work (all, not
 * corrected, graded). initView reads the mode, sets the title and empty-state text, registers the
 * tab views, then asks the presenter for data. Counts arrive through initTab or initResiveTab,
 * which build the tab labels and select a tab. Selecting a tab recolors the tab row and, in one
 * transaction, shows a single lazily created UnFinishHomeWorkFragment while hiding the rest. Both
 * modes share the four fragment fields, with creation arguments 0 to 3 in unfinished mode and 4 to
 * 6 in graded mode.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.eventbus.RefreshUnFinishEvent;
import com.xh.acldstu.module.homework.presenter.impl.UnFinishHomeWorkPresenter;
import com.xh.acldstu.module.homework.ui.IUnFinishHomeWorkView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class UnFinishHomeWorkActivity extends BaseActivity implements IUnFinishHomeWorkView {

    /**
     * Intent extra key; initIntent understands 1001, 1002 and 1003, and any other value behaves
     * like 1001.
     */
    public static final String WORK_TYPE = "WORK_TYPE";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_all_work)
    TextView tvAllWork;
    @BindView(R.id.line_all_work)
    View lineAllWork;
    @BindView(R.id.tv_future_work)
    TextView tvFutureWork;
    @BindView(R.id.line_future_work)
    View lineFutureWork;
    @BindView(R.id.tv_other_work)
    TextView tvOtherWork;
    @BindView(R.id.line_other_work)
    View lineOtherWork;
    @BindView(R.id.tv_outTime_work)
    TextView tvOutTimeWork;
    @BindView(R.id.line_outTime_work)
    View lineOutTimeWork;
    @BindView(R.id.flContent)
    FrameLayout flContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.come_back)
    ImageView comeBack;
    @BindView(R.id.rl_all_work)
    RelativeLayout rlAllWork;
    @BindView(R.id.rl_future_work)
    RelativeLayout rlFutureWork;
    @BindView(R.id.rl_other_work)
    RelativeLayout rlOtherWork;
    @BindView(R.id.rl_outTime_work)
    RelativeLayout rlOutTimeWork;


    /**
     * Each is created on the first selection of its tab and then reused; null means that tab has
     * never been shown.
     */
    private UnFinishHomeWorkFragment allFragment,
            fulterFragment,
            outTimeFragment,
            otherFragment;
    /**
     * Indexed by tab position: 0 all, 1 future, 2 overdue, 3 other. The click handler and the
     * fragment switches use the same order.
     */
    private List<TextView> tabTextView;
    private List<View> tabLineView;
    /**
     * Empty until the first count callback; selectTab and selectResiveTab refuse to run while it
     * is empty.
     */
    private List<SpannableString> tabTexts = new ArrayList<>();
    /**
     * type 0 is unfinished mode and 1 is graded mode. currentSelectPosition persists between count
     * callbacks, so a reload reselects the same tab.
     */
    private int type = 0, currentSelectPosition = 0;

    public UnFinishHomeWorkActivity() {
        AppMethodBeat.i(1451);
        AppMethodBeat.o(1451);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_un_finish_home_work;
    }

    @Override
    public UnFinishHomeWorkPresenter initPresenter() {
        AppMethodBeat.i(1453);
        UnFinishHomeWorkPresenter unFinishHomeWorkPresenter = new UnFinishHomeWorkPresenter();
        AppMethodBeat.o(1453);
        return unFinishHomeWorkPresenter;
    }

    @Override
    public void initView() {
        AppMethodBeat.i(1458);
        super.initView();
        // Must run first, because the title, empty image and empty text set below all depend on
        // type.
        initIntent();
        tvTitle.setText(type == 0 ? "新作业" : "新批作业");
        ivEmpty.setImageResource(type == 0 ? R.mipmap.ic_quesheng1 : R.mipmap.ic_quesheng2);
        tvEmpty.setText(type == 0 ? "太棒啦！作业都做完啦！" : "最近没有新批的作业哦！");
        // The tab lists must exist before initData, because the count callbacks loop over them
        // through selectTab or selectResiveTab.
        initTabInfo();
        initData();
        AppMethodBeat.o(1458);
    }

    private void initIntent() {
        AppMethodBeat.i(1474);
        // For example, 1003 gives type 0 and position 2, so the activity opens on the overdue tab
        // once counts arrive.
        int workType = getIntent().getIntExtra(WORK_TYPE, 0);
        switch (workType) {
            case 1001:
                type = 0;
                currentSelectPosition = 0;// 未完成作业-全部
                break;
            case 1002:
                type = 1;
                currentSelectPosition = 0;// 新批作业-全部
                break;
            case 1003:
                type = 0;
                currentSelectPosition = 2;// 未完成作业-逾期
                break;

            default:
                type = 0;
                currentSelectPosition = 0;
                break;
        }
        AppMethodBeat.o(1474);
    }

    private void initTabInfo() {
        AppMethodBeat.i(1475);
        tabTextView = new ArrayList<>();
        tabLineView = new ArrayList<>();
        tabTextView.add(tvAllWork);
        tabTextView.add(tvFutureWork);
        tabTextView.add(tvOutTimeWork);
        tabTextView.add(tvOtherWork);
        tabLineView.add(lineAllWork);
        tabLineView.add(lineFutureWork);
        tabLineView.add(lineOutTimeWork);
        tabLineView.add(lineOtherWork);
        AppMethodBeat.o(1475);
    }

    @OnClick({R.id.come_back, R.id.rl_all_work, R.id.rl_future_work, R.id.rl_outTime_work, R.id.rl_other_work})
    public void onClick(View view) {
        AppMethodBeat.i(1476);
        // Rapid repeat taps are dropped, so one tap cannot start two fragment transactions or call
        // finish twice.
        if (OnClickHelper.isFastDoubleClick()) {
            AppMethodBeat.o(1476);
            return;
        }
        switch (view.getId()) {
            case R.id.come_back:
                finish();
                break;
            case R.id.rl_all_work:
                selectTabByType(0);
                break;
            case R.id.rl_future_work:
                selectTabByType(1);
                break;
            case R.id.rl_outTime_work:
                selectTabByType(2);
                break;
            // The other tab goes straight to selectTab; initResiveTab hides its row, so it is
            // reachable only in unfinished mode.
            case R.id.rl_other_work:
                selectTab(3);
                break;
        }
        AppMethodBeat.o(1476);
    }

    /**
     * Receives the unfinished-mode counts. It rebuilds all four labels and reselects the current
     * tab, so a repeated call refreshes the counts without changing the selection.
     */
    @Override
    public void initTab(long allCount, long futureCount, long outTimeCount, long otherCount) {
        AppMethodBeat.i(1477);
        tabTexts.clear();
        RelativeSizeSpan sizeSpanAll = new RelativeSizeSpan(0.8f);
        // Locale.CHINA fixes the number formatting instead of following the device locale.
        SpannableString stringAll = new SpannableString(String.format(Locale.CHINA,"全部作业  %d", allCount));
        SpannableString stringFuture = new SpannableString(String.format(Locale.CHINA,"未逾期作业  %d", futureCount));
        SpannableString stringOutTime = new SpannableString(String.format(Locale.CHINA,"逾期作业  %d", outTimeCount));
        SpannableString stringOther = new SpannableString(String.format(Locale.CHINA,"其它作业  %d", otherCount));

        // Each span starts at the second of the two spaces after the label, so only that space and
        // the count are drawn at 80%. With allCount 12 the text "全部作业  12" has length 8, and
        // indices 5 to 8 shrink " 12". The five-character future label shifts the start to 6.
        stringAll.setSpan(sizeSpanAll, 5, stringAll.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringFuture.setSpan(sizeSpanAll, 6, stringFuture.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringOutTime.setSpan(sizeSpanAll, 5, stringOutTime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringOther.setSpan(sizeSpanAll, 5, stringOther.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tabTexts.add(stringAll);
        tabTexts.add(stringFuture);
        tabTexts.add(stringOutTime);
        tabTexts.add(stringOther);

        rlOtherWork.setVisibility(otherCount == 0 ? View.GONE : View.VISIBLE);

        // If the other tab was selected but is now hidden because its count is zero, fall back to
        // the all tab instead of showing a hidden tab's list.
        if (currentSelectPosition == 3 && otherCount == 0) {
            selectTab(0);
        } else {
            selectTab(currentSelectPosition);
        }

        // Posted on every count update, after the selected fragment has been added or shown.
        EventBus.getDefault().post(new RefreshUnFinishEvent());
        // A zero total swaps the fragment container for the empty-state view; the tab selection
        // above has still run.
        flContent.setVisibility(allCount != 0 ? View.VISIBLE : View.GONE);
        llEmpty.setVisibility(allCount != 0 ? View.GONE : View.VISIBLE);
        AppMethodBeat.o(1477);
    }

    /**
     * @param allCount     全部
     * @param futureCount  未订正
     * @param outTimeCount 已批订
     */
    @Override
    public void initResiveTab(long allCount, long futureCount, long outTimeCount) {
        // Graded-mode counterpart of initTab with three tabs, and the other row is always hidden.
        // The spans start at 3 and 4 to follow the two- and three-character labels: futureCount 7
        // gives "未订正  7", and indices 4 to 6 are reduced.
        AppMethodBeat.i(1478);
        tabTexts.clear();
        RelativeSizeSpan sizeSpanAll = new RelativeSizeSpan(0.8f);
        SpannableString stringAll = new SpannableString(String.format(Locale.CHINA,"全部  %d", allCount));
        SpannableString stringFuture = new SpannableString(String.format(Locale.CHINA,"未订正  %d", futureCount));
        SpannableString stringOutTime = new SpannableString(String.format(Locale.CHINA,"已批订  %d", outTimeCount));

        stringAll.setSpan(sizeSpanAll, 3, stringAll.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringFuture.setSpan(sizeSpanAll, 4, stringFuture.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringOutTime.setSpan(sizeSpanAll, 4, stringOutTime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tabTexts.add(stringAll);
        tabTexts.add(stringFuture);
        tabTexts.add(stringOutTime);
        rlOtherWork.setVisibility(View.GONE);

        // Unlike initTab, there is no fallback for position 3 here.
        selectResiveTab(currentSelectPosition);

        EventBus.getDefault().post(new RefreshUnFinishEvent());
        flContent.setVisibility(allCount != 0 ? View.VISIBLE : View.GONE);
        llEmpty.setVisibility(allCount != 0 ? View.GONE : View.VISIBLE);
        AppMethodBeat.o(1478);
    }

    public void initData() {
        AppMethodBeat.i(1479);
        // The progress indicator is shown before either request is sent.
        showProgress("加载中");
        if (type == 0) {
            ((UnFinishHomeWorkPresenter) presenter).requestUnFinishWorkData();
        } else
            ((UnFinishHomeWorkPresenter) presenter).requestUnResiveWorkData();
        AppMethodBeat.o(1479);
    }

    /**
     * Routes tabs 0 to 2 to the selector for the current mode, so graded mode creates its
     * fragments with arguments 4 to 6.
     */
    private void selectTabByType(int pos) {
        AppMethodBeat.i(1481);
        if (type == 0)
            selectTab(pos);
        else
            selectResiveTab(pos);
        AppMethodBeat.o(1481);
    }

    private void selectTab(int pos) {
        AppMethodBeat.i(1485);
        // Before the first count callback the labels are missing, so the tap is refused with a
        // toast and currentSelectPosition is left unchanged.
        if (Utils.isListEmpty(tabTexts)) {
            ToastHelper.showShort("正在加载数据中，请稍后尝试");
            AppMethodBeat.o(1485);
            return;
        }
        this.currentSelectPosition = pos;
        // Recolors every tab: the selected one gets green text and a green underline, the others
        // grey text and a white line. Each label is also reset from tabTexts, so this loop needs
        // four entries there.
        for (int i = 0; i < tabTextView.size(); i++) {
            tabTextView.get(i).setTextColor(ContextCompat.getColor(UnFinishHomeWorkActivity.this, i == pos ? R.color.green_42c197 : R.color.color_c6c6c6));
            tabLineView.get(i).setBackgroundColor(ContextCompat.getColor(UnFinishHomeWorkActivity.this, i == pos ? R.color.green_42c197 : R.color.white));
            tabTextView.get(i).setText(tabTexts.get(i));
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // All existing fragments are hidden first, and the chosen one is then added or shown in
        // the same transaction, so only the chosen one is visible after commit.
        hideAllFragment(ft);
        switch (pos) {
            case 0:
                if (allFragment == null) {
                    // Created once with argument 0 and kept; later selections only show it, so its
                    // state survives tab switches.
                    allFragment = UnFinishHomeWorkFragment.newInstance(0);
                    ft.add(R.id.fl_content, allFragment);
                } else {
                    ft.show(allFragment);
                }
                break;
            case 1:
                if (fulterFragment == null) {
                    fulterFragment = UnFinishHomeWorkFragment.newInstance(1);
                    ft.add(R.id.fl_content, fulterFragment);
                } else {
                    ft.show(fulterFragment);
                }
                break;
            case 2:
                if (outTimeFragment == null) {
                    outTimeFragment = UnFinishHomeWorkFragment.newInstance(2);
                    ft.add(R.id.fl_content, outTimeFragment);
                } else {
                    ft.show(outTimeFragment);
                }
                break;
            case 3:
                if (otherFragment == null) {
                    otherFragment = UnFinishHomeWorkFragment.newInstance(3);
                    ft.add(R.id.fl_content, otherFragment);
                } else {
                    ft.show(otherFragment);
                }
                break;
        }
        ft.commitAllowingStateLoss();
        AppMethodBeat.o(1485);
    }

    private void selectResiveTab(int pos) {
        AppMethodBeat.i(1758);
        if (Utils.isListEmpty(tabTexts)) {
            ToastHelper.showShort("正在加载数据中，请稍后尝试");
            AppMethodBeat.o(1758);
            return;
        }
        this.currentSelectPosition = pos;
        // Loops over only the three graded labels, so the fourth tab's views keep whatever state
        // they had.
        for (int i = 0; i < tabTexts.size(); i++) {
            tabTextView.get(i).setTextColor(ContextCompat.getColor(UnFinishHomeWorkActivity.this, i == pos ? R.color.green_42c197 : R.color.color_c6c6c6));
            tabLineView.get(i).setBackgroundColor(ContextCompat.getColor(UnFinishHomeWorkActivity.this, i == pos ? R.color.green_42c197 : R.color.white));
            tabTextView.get(i).setText(tabTexts.get(i));
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideAllFragment(ft);
        switch (pos) {
            case 0:
                if (allFragment == null) {
                    // Arguments 4 to 6 separate the graded-mode lists from the unfinished ones,
                    // which selectTab creates with 0 to 3.
                    allFragment = UnFinishHomeWorkFragment.newInstance(4);
                    ft.add(R.id.fl_content, allFragment);
                } else {
                    ft.show(allFragment);
                }
                break;
            case 1:
                if (fulterFragment == null) {
                    fulterFragment = UnFinishHomeWorkFragment.newInstance(5);
                    ft.add(R.id.fl_content, fulterFragment);
                } else {
                    ft.show(fulterFragment);
                }
                break;
            case 2:
                if (outTimeFragment == null) {
                    outTimeFragment = UnFinishHomeWorkFragment.newInstance(6);
                    ft.add(R.id.fl_content, outTimeFragment);
                } else {
                    ft.show(outTimeFragment);
                }
                break;
        }
        // This commit is allowed after the activity's state has been saved, so it does not throw.
        ft.commitAllowingStateLoss();
        AppMethodBeat.o(1758);
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        AppMethodBeat.i(1761);
        // The null checks skip fragments whose tab has never been opened.
        if (allFragment != null)
            transaction.hide(allFragment);
        if (fulterFragment != null)
            transaction.hide(fulterFragment);
        if (outTimeFragment != null)
            transaction.hide(outTimeFragment);
        if (otherFragment != null)
            transaction.hide(otherFragment);
        AppMethodBeat.o(1761);
    }

    /**
     * Passes every focus change on to the tracing hook after the normal handling.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}

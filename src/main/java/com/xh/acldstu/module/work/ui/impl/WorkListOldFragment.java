/*
 * Shows the work list as one tab per subject. The presenter is asked for the subject list, and
 * setData builds one child page per subject into a non-swipeable ViewPager tied to a TabLayout.
 * mFragments is the state every handler reads to find the current page, and it stays null until
 * setData runs. Tab changes, resume, un-hiding and a RefreshWorkListEvent all end in
 * onUpdateTabData, which asks the current page to reload. The search bar and error-book icon first
 * check for exam work in progress; if there is any, they show the host activity's control dialog
 * instead of navigating.
 */
package com.xh.acldstu.module.work.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.BaseTextPop;
import com.xh.acldlib.utils.CalTimeUtil;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.eventbus.RefreshWorkListEvent;
import com.xh.acldstu.manager.DoExamWorkManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.errorbook.utils.ErrorBookWrapper;
import com.xh.acldstu.module.errorbook.utils.ErrorTipUtils;
import com.xh.acldstu.module.homework.bean.SubjectInfo;
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil;
import com.xh.acldstu.module.work.presenter.impl.WorkListOldPresenter;
import com.xh.acldstu.module.work.ui.IWorkListOldView;
import com.xh.acldstu.utils.GlEventBusUtils;
import com.xh.acldstu.widget.NoScrollViewPager;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pribelio.component.base.log.LogManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkListOldFragment extends BaseFragment<IWorkListOldView, WorkListOldPresenter> implements
        IWorkListOldView, View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final String INTENT_SUBJECT = "intent-subject";
    public static final String INTENT_POSITION = "intent-position";

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vpPager)
    NoScrollViewPager vpPager;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.errorBook)
    ImageView mErrorBook;

    /**
     * Holds one page per subject in tab order, so an index in this list equals a pager position.
     * It is null until setData runs and is only changed there.
     */
    private List<BaseFragment> mFragments = null;

    /**
     * 是否初始化view
     */
    private boolean isInitView = false;

    @Override
    public WorkListOldPresenter initPresenter() {
        AppMethodBeat.i(3837);
        WorkListOldPresenter presenter = createPresenter();
        AppMethodBeat.o(3837);
        return presenter;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_work_list_old;
    }

    @Override
    protected void getBundleData() {

    }

    public static WorkListOldFragment newInstance() {
        AppMethodBeat.i(3754);
        WorkListOldFragment fragment = new WorkListOldFragment();
        AppMethodBeat.o(3754);
        return fragment;
    }

    /**
     * The error-book controller and click handlers are set up before the subject list is
     * requested. The EventBus registration here is matched by the unregister in onDestroyView.
     */
    @Override
    protected void initView() {
        AppMethodBeat.i(3756);
        super.initView();

        //初始化错题本控制器
        presenter.initErrorBookClose();
        mErrorBook.setOnClickListener(this);
        initSearch();
        // Tells the first onResume after view setup to skip refreshing the current tab, because
        // the subject list has only just been requested. onResume clears the flag again.
        isInitView = true;
        GlEventBusUtils.register(this);
        // Pages change only by tapping tabs, because swiping is turned off on the pager.
        vpPager.setNoScroll(true);
        vpPager.addOnPageChangeListener(this);
        showProgress("加载中", true);
        presenter.getSubjectList();
        XhStuApplication.getXhApplication().setWorkListVisible(true);
        AppMethodBeat.o(3756);
    }

    private void initSearch() {
        AppMethodBeat.i(3758);
        mAppBarLayout.setExpanded(false);
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(3553);
                // controlExam runs first. If getExamWork then returns non-null, navigation is
                // blocked and the activity's control dialog is shown instead.
                DoExamWorkManager.Companion.getInstance().controlExam();
                if (XhStuApplication.getXhApplication().getExamWork() != null) {
                    ((BaseActivity) getActivity()).showControlDialog();
                    AppMethodBeat.o(3553);
                    return;
                }

                // Before setData has built any pages, the click does nothing. Otherwise the
                // current page supplies the subject id through SubjectFragmentCallback.
                if (mFragments != null) {
                    RouteManager.toSearchActivity(getContext(),
                            ((SubjectFragmentCallback) mFragments.get(vpPager.getCurrentItem())).getSubjectId());
                }
                AppMethodBeat.o(3553);
            }
        });
        AppMethodBeat.o(3758);
    }

    public WorkListOldPresenter createPresenter() {
        AppMethodBeat.i(3759);
        WorkListOldPresenter presenter = new WorkListOldPresenter();
        AppMethodBeat.o(3759);
        return presenter;
    }

    @Override
    public void setData(final List<SubjectInfo> subjectInfos) {
        AppMethodBeat.i(3766);
        // The list is created even when subjectInfos is null, so from the first call on, handlers
        // see an empty list rather than null.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        // A null list leaves the existing pages, tabs and adapter untouched.
        if (subjectInfos == null) {
            AppMethodBeat.o(3766);
            return;
        }
        if (!mFragments.isEmpty()) {
            // The pager re-attaches any page found under its position tag instead of asking
            // getItem, so the old pages are removed before the list is rebuilt.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (BaseFragment oldFragment : mFragments) {
                transaction.remove(oldFragment);
            }
            transaction.commitNowAllowingStateLoss();
            mFragments.clear();
        }
        final int size = subjectInfos.size();
        tabLayout.removeAllTabs();
        for (int i = 0; i < size; i++) {
            BaseFragment baseFragment;
            // The subject's index picks the page type. SubjectEnum.DEFAULT gets the home list and
            // any other index gets a subject list, and each page receives its position i and the
            // index. For example, indices [DEFAULT, 3, 5] give the home list at 0 and subject
            // lists at 1 and 2.
            int index = subjectInfos.get(i).getIndex();
            if (index == SubjectEnum.DEFAULT.getValue()) {
                baseFragment = WorkHomeListFragment.newInstance(i, index);
            } else {
                baseFragment = WorkSubjectListFragment.newInstance(i, index);
            }
            mFragments.add(baseFragment);
        }
        // With the limit equal to the page count, every subject page stays created, so switching
        // tabs never destroys one. With 4 subjects, a limit of 4 covers the 3 pages not shown.
        vpPager.setOffscreenPageLimit(size);
        vpPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                AppMethodBeat.i(3681);
                if (mFragments != null) {
                    BaseFragment baseFragment = mFragments.get(position);
                    AppMethodBeat.o(3681);
                    return baseFragment;
                } else {
                    AppMethodBeat.o(3681);
                    return null;
                }
            }

            @Override
            public int getCount() {
                // The count is the size captured in this call, which matches mFragments as rebuilt
                // above. A later setData installs a new adapter rather than changing this one.
                return size;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                AppMethodBeat.i(3757);
                // Titles come from the same subjectInfos list, so the tab labels are the subject
                // names in page order.
                String name = subjectInfos.get(position).getName();
                AppMethodBeat.o(3757);
                return name;
            }
        });
        // Creates one tab per page from getPageTitle and keeps tab selection and page selection in
        // step.
        tabLayout.setupWithViewPager(vpPager);
        // Each rebuild starts on the first subject.
        vpPager.setCurrentItem(0);
        AppMethodBeat.o(3766);
    }

    /**
     * Falls back to 0 when vpPager is not bound, such as before binding or after unbind.
     */
    public int getSelectedTabPosition() {
        AppMethodBeat.i(3767);
        int position = vpPager != null ? vpPager.getCurrentItem() : 0;
        AppMethodBeat.o(3767);
        return position;
    }

    private void changeSubjectTab(int targetSubjectId) {
        AppMethodBeat.i(3807);
        if (mFragments != null) {
            for (BaseFragment fragment : mFragments) {
                if (fragment instanceof WorkSubjectListFragment) {
                    WorkSubjectListFragment subjectListFragment = ((WorkSubjectListFragment) fragment);
                    if (subjectListFragment.getSubjectId() == targetSubjectId) {
                        int position = subjectListFragment.getCurrentPosition();
                        vpPager.setCurrentItem(position);
                        break;
                    }
                }
            }
        }
        AppMethodBeat.o(3807);
    }

    private void onUpdateTabData() {
        AppMethodBeat.i(3808);
        int position = getSelectedTabPosition();
        onUpdateTabData(position);
        AppMethodBeat.o(3808);
    }

    /**
     * position is a pager index. Calls made before setData or with an out-of-range index are
     * ignored. Only the two known page types are refreshed; other pages are left alone.
     */
    private void onUpdateTabData(int position) {
        AppMethodBeat.i(3811);
        if (mFragments != null && position < mFragments.size()) {
            BaseFragment baseFragment = mFragments.get(position);
            if (baseFragment instanceof WorkHomeListFragment) {
                ((WorkHomeListFragment) baseFragment).onUpdateData();
            } else if (baseFragment instanceof WorkSubjectListFragment) {
                ((WorkSubjectListFragment) baseFragment).onUpdateData();
            }
        }
        AppMethodBeat.o(3811);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(3814);
        super.onResume();
        // Visibility is reported only while the fragment is shown, so a hidden fragment resuming
        // with its activity does not mark the work list visible.
        if (isVisible()) {
            XhStuApplication.getXhApplication().setWorkListVisible(true);
            //重置标志位
            WorkNoticeUtil.Companion.resetRequestRemoveRedByHomeFlag();
        }
        // initView sets isInitView, so the first onResume skips the refresh and then clears the
        // flag. Every later resume refreshes the current tab.
        if (!isInitView) {
            onUpdateTabData();
        }
        isInitView = false;
        AppMethodBeat.o(3814);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(3816);
        super.onPause();
        // Mirrors onResume: only a shown fragment clears the work-list-visible flag.
        if (isVisible()) {
            XhStuApplication.getXhApplication().setWorkListVisible(false);
        }
        AppMethodBeat.o(3816);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(3819);
        super.onHiddenChanged(hidden);
        // The hidden state goes straight into the application flag. When the fragment is shown
        // again, it also refreshes the current tab and runs the same notice reset as onResume,
        // followed by removeWorkNoticeForHome.
        XhStuApplication.getXhApplication().setWorkListVisible(!hidden);
        if (!hidden) {
            onUpdateTabData();
            //重置标志位
            WorkNoticeUtil.Companion.resetRequestRemoveRedByHomeFlag();
            WorkNoticeUtil.Companion.removeWorkNoticeForHome();
        }
        AppMethodBeat.o(3819);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(3823);
        // Page 0 hides the error-book icon. Every other page shows it and asks the presenter
        // whether to show the entry tip. The newly selected page is refreshed in both cases.
        if (position == 0) {
            mErrorBook.setVisibility(View.GONE);
        } else {
            mErrorBook.setVisibility(View.VISIBLE);
            //检查是否显示错题本入口提示
            presenter.checkIsShowEnterPop();
        }
        onUpdateTabData(position);
        AppMethodBeat.o(3823);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(3829);
        switch (v.getId()) {
            case R.id.errorBook:
                // Ignored until pages exist. The same exam-work check as the search bar comes
                // first.
                if (mFragments != null) {
                    DoExamWorkManager.Companion.getInstance().controlExam();
                    if (XhStuApplication.getXhApplication().getExamWork() != null) {
                        ((BaseActivity) getActivity()).showControlDialog();
                        AppMethodBeat.o(3829);
                        return;
                    }
                    int position = vpPager.getCurrentItem();
                    BaseFragment baseFragment = mFragments.get(position);
                    // subjectId starts at 0 and stays 0 when the page is null. A missing page and
                    // a page reporting 0 therefore both end in the toast instead of opening the
                    // error book.
                    int subjectId = 0;
                    if (baseFragment != null) {
                        subjectId = ((SubjectFragmentCallback) baseFragment).getSubjectId();
                        LogManager.Companion.getInstance().writeException("跳转错题本时获取当前的位置为--->" + position);
                    } else {
                        LogManager.Companion.getInstance().writeException("跳转错题本时获取到的fragment对象为null");
                    }
                    if (subjectId == 0) {
                        ToastHelper.showShort("学科id获取异常，请联系晨光老师");
                        AppMethodBeat.o(3829);
                        return;
                    }
                    ErrorBookWrapper.Companion.toErrorBook(getContext(), subjectId);
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(3829);
    }

    /**
     * 刷新当前tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWorkListEvent(RefreshWorkListEvent event) {
        // Delivered on the main thread, so the refresh can touch views directly. It arrives only
        // while the fragment is registered, which is between initView and onDestroyView.
        AppMethodBeat.i(3832);
        onUpdateTabData();
        AppMethodBeat.o(3832);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(3833);
        super.onDestroyView();
        // Pairs with the register call in initView, so no event reaches onUpdateTabData after the
        // view is gone.
        GlEventBusUtils.unregister(this);
        AppMethodBeat.o(3833);
    }

    @Override
    public void showErrorBookTipPop() {
        AppMethodBeat.i(3836);
        // The pop is anchored to the error-book icon. When it is dismissed, the current time is
        // stored through ErrorTipUtils.putEnterTipTime.
        BaseTextPop baseTextPop = new BaseTextPop(getActivity(), true);
        baseTextPop.setContent(R.string.error_book_enter_tip);
        baseTextPop.setAnimationStyle(R.style.PopupAnimationUp);
        baseTextPop.setOnDismissListener(() -> {
            AppMethodBeat.i(3838);
            ErrorTipUtils.INSTANCE.putEnterTipTime(CalTimeUtil.Companion.getCurrentTime(true));
            AppMethodBeat.o(3838);
        });
        baseTextPop.show(mErrorBook);
        AppMethodBeat.o(3836);
    }

    /**
     * Implemented by the pages so the host can read a page's subject id without knowing its class.
     * The search and error-book clicks cast the current page to this interface.
     */
    public interface SubjectFragmentCallback {

        int getCurrentPosition();

        /**
         * 获取学科id
         */
        int getSubjectId();

    }

}

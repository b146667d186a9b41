/*
 * Shows one card page per subject in a ViewPager, or an empty-state layout when there are no
 * subjects. initView asks the presenter to set up the subjects and installs a card page
 * transformer, passing this fragment to it as the card callback. It also relays touches from the
 * parent layout into the pager. initViewPager rebuilds the subject fragment list, selects the page
 * for the presenter's saved subject and registers the page listener. After that, onPageSelected
 * saves each newly selected subject back to the presenter.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.module.deeplearning.adapter.CardFragmentPagerAdapter;
import com.xh.acldstu.module.deeplearning.presenter.impl.DeeplearingFragmentPresenter;
import com.xh.acldstu.module.deeplearning.ui.IDeeplearingFragmentView;
import com.xh.acldstu.module.homework.bean.SubjectInfo;
import com.xh.acldstu.utils.CustomerPageTransformer;
import com.xh.acldstu.utils.OnCardViewCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppression covers the touch listener on the parent layout, which forwards events without a
 * matching click handler.
 */
@SuppressLint("ClickableViewAccessibility")
public class DeeplearingFragment extends BaseFragment<IDeeplearingFragmentView, DeeplearingFragmentPresenter> implements
        IDeeplearingFragmentView, ViewPager.OnPageChangeListener, OnCardViewCallback {


    @Bind(R.id.rlViewPagerParent)
    RelativeLayout rlViewPagerParent;
    @Bind(R.id.vpPager)
    ViewPager vpPager;
    //页面状态
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;


    /**
     * Set by the latest initViewPager call; its positions line up with mFragments and with the
     * pager pages.
     */
    @Nullable
    private List<SubjectInfo> mSubjectInfos = null;

    /**
     * Null until the first initViewPager call, then reused and cleared on each later call.
     */
    @Nullable
    private List<DeeplearingSubjectFragment> mFragments = null;


    public static DeeplearingFragment newInstance() {

        return new DeeplearingFragment();
    }


    @Override
    protected void initView() {
        super.initView();
        presenter.initSubjects();
        //动画效果
        vpPager.setPageTransformer(false, new CustomerPageTransformer(this, vpPager));
        //将父布局的触摸事件交给viewpager
        rlViewPagerParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches anywhere on the parent layout drive the pager, and the listener reports
                // them as consumed when the pager does.
                return vpPager.dispatchTouchEvent(event);
            }
        });
    }

    @Override
    public void initViewPager(@Nullable List<SubjectInfo> subjectInfos) {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        } else {
            mFragments.clear();
        }
        mSubjectInfos = subjectInfos;
        // A null or empty subject list shows the empty-state layout instead of the pager.
        if (!Utils.isListEmpty(mSubjectInfos)) {//不为空
            showDataView();
            //当前应该显示的的学科Id
            int currentSubjectId = presenter.getSubjectId();
            int tempSubjectId;
            int tempIndex;

            //默认学科Id
            int defaultSubjectId = SubjectEnum.DEFAULT.getValue();
            int size = mSubjectInfos.size();
            int selectPage = 0;
            for (int i = 0; i < size; i++) {
                // A subject's getIndex value is both compared with and saved as the subject id.
                tempIndex = (mSubjectInfos.get(i).getIndex());
                tempSubjectId = tempIndex;
                // If the saved id is still the default, the first subject is saved and page 0
                // stays selected; otherwise the page whose index matches is chosen. For example,
                // saved id 3 with indexes [1,3,5] selects page 1, and no match leaves page 0. Each
                // fragment receives the id that was read before the loop.
                if (currentSubjectId == defaultSubjectId) {
                    if (i == 0) {//默认选中第一个学科
                        tempSubjectId = tempIndex;
                        presenter.saveSubject(tempSubjectId);
                    }

                } else if (tempIndex == currentSubjectId) {
                    //需要显示的学科
                    selectPage = i;
                }
                DeeplearingSubjectFragment fragment = DeeplearingSubjectFragment.
                        newInstance(i, tempIndex, currentSubjectId);
                mFragments.add(fragment);
            }

            // A limit equal to the subject count keeps every subject fragment alive while the user
            // swipes.
            vpPager.setOffscreenPageLimit(size);

            CardFragmentPagerAdapter mPagerAdapter = new CardFragmentPagerAdapter(getChildFragmentManager(), mFragments);
            vpPager.setAdapter(mPagerAdapter);
            //滑动监听
            vpPager.addOnPageChangeListener(this);
            // The listener is added before this call, so a non-zero selectPage fires
            // onPageSelected and saves that subject again.
            vpPager.setCurrentItem(selectPage);
        } else {
            showNothingView();
        }
    }

    @Nullable
    @Override
    public DeeplearingSubjectFragment getCurrentFragment() {
        if (vpPager == null) {
            return null;
        }
        return getCurrentFragment(vpPager.getCurrentItem());
    }

    @Nullable
    @Override
    public DeeplearingSubjectFragment getCurrentFragment(int location) {
        if (mFragments != null) {
            // Out-of-range positions, including negative ones, give null.
            if (location >= 0 && location < mFragments.size()) {
                return mFragments.get(location);
            }
            return null;
        } else {
            return null;
        }
    }


    @Override
    public void showNothingView() {
        llEmpty.setVisibility(View.VISIBLE);
        rlViewPagerParent.setVisibility(View.GONE);
    }

    @Override
    public void showDataView() {
        rlViewPagerParent.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_deeplearing;
    }

    @Override
    public DeeplearingFragmentPresenter initPresenter() {
        return new DeeplearingFragmentPresenter();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Guards against a position past the current subject list, so nothing is saved for it.
        if (!Utils.isListEmpty(mSubjectInfos) && mSubjectInfos.size() > position) {
            int tempIndex = mSubjectInfos.get(position).getIndex();
            int tempSubjectId = tempIndex;
            //保存当前应该显示的的学科Id
            if (presenter != null) {
                presenter.saveSubject(tempSubjectId);
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        if (vpPager != null) {
            // Stops page events from reaching this fragment once its view is gone.
            vpPager.removeOnPageChangeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public DeeplearingSubjectFragment getAtPosition(int position) {
        // Gives null for a position past the list, or before initViewPager has run.
        if (mFragments != null && mFragments.size() > position) {

            return mFragments.get(position);
        } else {
            return null;
        }
    }
}

/*
 * Drives a ViewPager of work question pages, telling each page's fragment when it becomes visible
 * or hidden, and reporting page and big-topic changes to optional listeners. The constructor
 * registers the controller as the pager's page listener, and setAdapter must run before onPre,
 * onNext or topic jumps do anything. Moving the pager with setCurrentItem leads into
 * onPageSelected, which pauses the fragment at the previous mCurrPosition, resumes the new one and
 * only then stores the new position. Before a page of system type 10 is shown, a global
 * answer-type flag in QTConfiguration is set and the fragment reloads its question view.
 */
package com.xh.acldstu.module.work.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.similar.ui.DoSimilarQuestionFragment;
import com.xh.acldstu.module.work.adapter.BaseWorkPagerAdapter;
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkFragmentV4;
import com.xh.acldstu.module.work.v4.ui.impl.ProofreadWorkFragmentV4;
import com.xh.acldstu.module.work.v4.ui.impl.ReviseWorkFragmentV4;
import com.xh.questiontype.QTConfiguration;

/**
 * 习题查看翻页控制类
 */
public class ViewPagerController implements ViewPager.OnPageChangeListener {
    /**
     * Stays null until setAdapter gets a non-null adapter; while it is null, navigation and
     * fragment lookups return early.
     */
    @Nullable
    private BaseWorkPagerAdapter mAdapter;
    private final ViewPager mViewPager;
    /**
     * Starts at -1 so the first onPageSelected finds no previous fragment to pause.
     */
    private int mCurrPosition = -1;
    /**
     * Lets the first onResume call only set this flag instead of resuming a fragment.
     */
    private boolean mIsResumed = false;
    @Nullable
    private OnPageSelectedListener mOnPageSelectedListener;
    @Nullable
    private OnBigTopicChangeListener mOnBigTopicChangeListener;
    /**
     * Listeners are told only when this id changes; TextUtils.equals treats two nulls as equal, so
     * a run of pages without a big topic reports once.
     */
    private String currBigTopicId;      /* 当前大题的id */

    public ViewPagerController(@Nullable ViewPager viewPager) {
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    public void setAdapter(BaseWorkPagerAdapter adapter) {
        setAdapter(adapter, null);
    }

    public void setAdapter(BaseWorkPagerAdapter adapter, String startTopicId) {
        if (mViewPager == null) {
            return;
        }
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        if (adapter == null) {
            return;
        }
        // A negative result means no page change happened because the id was empty, unknown or
        // already current, so no onPageSelected will follow. This branch then does that work by
        // hand for position 0.
        if (turnPage(startTopicId) < 0) {
            mCurrPosition = 0;
            BaseFragment fragment = getFragment(mCurrPosition);
            if (fragment != null) {
                fragment.dispatchFragmentResume();
            }
            // getFragment already returns null for an empty adapter, so this check only stops the
            // answer-type setup and listener calls.
            if (mAdapter.getCount() <= 0) {
                return;
            }
            setMultiSubsectionAnswerType(fragment, mCurrPosition); // 设置多分段答题类型

            if (mOnPageSelectedListener != null) {
                mOnPageSelectedListener.onPageSelected(mCurrPosition, mAdapter.getCount());
            }
            if (mOnBigTopicChangeListener != null) {
                String currBigTopicId = mAdapter.getBigTopicIdByPosition(mCurrPosition);
                if (!TextUtils.equals(currBigTopicId, this.currBigTopicId)) {
                    mOnBigTopicChangeListener.onBigTopicChange(currBigTopicId);
                    this.currBigTopicId = currBigTopicId;
                }
            }
        }
    }

    public void onPre() {
        turnPage(-1);
    }

    public void onNext() {
        turnPage(1);
    }

    /**
     * 翻动页面
     *
     * @param position 0,+1,-1
     */
    private synchronized void turnPage(int position) {
        // The step is added to the pager's current item, e.g. item 0 with -1 gives -1, which is
        // out of range and only shows a toast.
        if (position == 0) {
            return;
        }

        if (mViewPager == null) {
            return;
        }

        if (mAdapter == null) {
            return;
        }

        final int endIndex = mAdapter.getCount() - 1;
        position = mViewPager.getCurrentItem() + position;
        if (position >= 0 && position <= endIndex) {
            // smoothScroll is false for single steps, while topic jumps below scroll smoothly.
            mViewPager.setCurrentItem(position, false);
        } else {
            ToastHelper.showLong("没有了");
        }
    }

    /**
     * 翻动页面
     *
     * @return 新的pos
     */
    public synchronized int turnPage(String topicId) {
        if (mViewPager == null
                || mAdapter == null
                || TextUtils.isEmpty(topicId)) {
            return -1;
        }

        int pos = mAdapter.getPositionByTopicId(topicId);
        if (pos < 0) {
            return -1;
        }

        // Returns -1 here too, so callers cannot tell an unknown topic from one that is already
        // shown.
        if (mViewPager.getCurrentItem() == pos) {
            return -1;
        }

        mViewPager.setCurrentItem(pos, true);
        return pos;
    }

    public String getCurrTopicId() {
        // Reads mCurrPosition, which onPageSelected updates last, so during listener callbacks
        // this still gives the previous topic.
        return mAdapter == null ? null : mAdapter.getTopicIdByPosition(mCurrPosition);
    }

    public BaseFragment getCurrFragment() {
        return getFragment(mCurrPosition);
    }

    private BaseFragment getFragment(int position) {
        if (mViewPager == null) {
            return null;
        }
        if (mAdapter == null) {
            return null;
        }
        if (position < 0 || position > mAdapter.getCount() - 1) {
            return null;
        }
        // Fetches the page's object through the adapter's instantiateItem; anything other than a
        // BaseFragment is treated as absent.
        Object object = mAdapter.instantiateItem(mViewPager, position);
        if (object instanceof BaseFragment) {
            return (BaseFragment) object;
        } else {
            return null;
        }
    }

    /**
     * 设置多分段答题类型
     */
    private void setMultiSubsectionAnswerType(BaseFragment fragment, int position) {
        // Relies on mAdapter being non-null, which each caller checks first.
        ResourceBean resourceBean = mAdapter.getItemBeanByPosition(position);
        if (resourceBean != null && resourceBean.getStem().getSystemType() == 10) {
            // 新值
            boolean type = TopicHelper.checkMultiSubsectionAnswerType(resourceBean);
            // The flag is global, so the fragment is reloaded right after so it redraws under the
            // new value; other fragment types are not reloaded.
            QTConfiguration.setMultiSubsectionAnswerType(type);

            // 重新加载数据
            if (fragment instanceof DoWorkFragmentV4) {
                ((DoWorkFragmentV4) fragment).reloadQuestionView();
            } else if (fragment instanceof ProofreadWorkFragmentV4) {
                ((ProofreadWorkFragmentV4) fragment).reloadQuestionView();
            } else if (fragment instanceof ReviseWorkFragmentV4) {
                ((ReviseWorkFragmentV4) fragment).reloadQuestionView();
            } else if (fragment instanceof DoSimilarQuestionFragment) {
                ((DoSimilarQuestionFragment) fragment).reloadQuestionView();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // mCurrPosition still holds the old page here; setting it before this lookup would pause
        // the newly selected fragment instead.
        BaseFragment fragment = getFragment(mCurrPosition);
        if (fragment != null) {
            fragment.dispatchFragmentPause();
        }
        fragment = getFragment(position);
        if (fragment != null) {
            fragment.dispatchFragmentResume();
        }

        if (mAdapter != null) {
            int count = mAdapter.getCount();
            if (count > 0) {
                // 设置多分段答题类型
                setMultiSubsectionAnswerType(fragment, position);

                if (mOnPageSelectedListener != null) {
                    mOnPageSelectedListener.onPageSelected(position, count);
                }
                if (mOnBigTopicChangeListener != null) {
                    String bigTopicId = mAdapter.getBigTopicIdByPosition(position);
                    if (!TextUtils.equals(bigTopicId, currBigTopicId)) {
                        mOnBigTopicChangeListener.onBigTopicChange(bigTopicId);
                        currBigTopicId = bigTopicId;
                    }
                }
            }
        }
        // Updated after the listeners run, so they see the old position through getCurrTopicId.
        mCurrPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void onResume() {
        // The first resume is skipped because setAdapter or onPageSelected already resumed the
        // current fragment; later calls pair with onPause.
        if (mIsResumed) {
            BaseFragment fragment = getFragment(mCurrPosition);
            if (fragment != null) {
                fragment.dispatchFragmentResume();
            }
        } else {
            mIsResumed = true;
        }
    }

    public void onPause() {
        BaseFragment fragment = getFragment(mCurrPosition);
        if (fragment != null) {
            fragment.dispatchFragmentPause();
        }
    }

    public void setOnPageSelectedListener(@Nullable OnPageSelectedListener onPageSelectedListener) {
        mOnPageSelectedListener = onPageSelectedListener;
    }

    public void setOnBigTopicChangeListener(@Nullable OnBigTopicChangeListener onBigTopicChangeListener) {
        mOnBigTopicChangeListener = onBigTopicChangeListener;
    }

    /**
     * Receives the zero-based selected position and the page count, whether the page came from a
     * swipe, a step, a topic jump or the initial adapter setup.
     */
    public interface OnPageSelectedListener {
        /**
         * 选中页面,从位置0开始
         *
         * @param position 从0计算
         * @param count    总数
         */
        void onPageSelected(int position, int count);
    }

    /**
     * Fires only when the big-topic id differs from the last one reported, including once for the
     * first page.
     */
    public interface OnBigTopicChangeListener {
        /**
         * 大题id改变
         *
         * @param bigTopicId 大题id,可能为空
         */
        void onBigTopicChange(@Nullable String bigTopicId);
    }
}

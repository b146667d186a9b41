/*
 * Drives WorkNoticeUtil's red counts through its two clearing rules. WorkNoticeUtil keeps the
 * rule, the counts and the home flag between calls, so each test sets the rule and resets the flag
 * before it pushes any counts. It then calls the home or hand-in clearing method and reads the
 * counts back.
 */
package com.xh.acldstu.module.minefragment.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.xh.acldstu.bean.WorkRedNoticeBean;
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil.RemoveRedEnum;
import com.xh.xhcore.common.base.XhBaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home red point that pushes fill: the student's chosen rule decides whether returning home
 * (once per return) or handing in a work clears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkNoticeUtilTest {

    @Before
    public void setUp() {
        // Gives the shared static context the Robolectric application before any WorkNoticeUtil
        // call.
        XhBaseApplication.mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Records counts as a push would; the hand-in count goes into the bean's NoHindIn field.
     */
    private static void pushCounts(int noSee, int noHandIn) {
        WorkRedNoticeBean bean = new WorkRedNoticeBean();
        bean.setNoSee(noSee);
        bean.setNoHindIn(noHandIn);
        WorkNoticeUtil.setWorkNoticeVisibleRedCount(bean);
    }

    @Test
    public void homeRuleClearsOncePerReturnHomeAndIgnoresHandIns() {
        WorkNoticeUtil.setWorkNoticeType(RemoveRedEnum.REMOVE_HOME);
        WorkNoticeUtil.resetRequestRemoveRedByHomeFlag();
        pushCounts(3, 2);
        // Under the home rule, a hand-in leaves the pushed 3 in place.
        WorkNoticeUtil.removeWorkNoticeForWork();
        assertEquals(3, WorkNoticeUtil.getWorkNoticeRedCounts().getNoSee());

        WorkNoticeUtil.removeWorkNoticeForHome();
        assertEquals(0, WorkNoticeUtil.getWorkNoticeRedCounts().getNoSee());
        assertEquals(0, WorkNoticeUtil.getWorkNoticeRedCounts().getNoHindIn());

        // A push while the student stays home shows until the next return home.
        pushCounts(1, 1);
        // The flag was already spent by the first clear, so a second clear during the same stay
        // keeps the 1. Resetting the flag marks a new return home, and the next clear drops it to
        // 0.
        WorkNoticeUtil.removeWorkNoticeForHome();
        assertEquals(1, WorkNoticeUtil.getWorkNoticeRedCounts().getNoSee());
        WorkNoticeUtil.resetRequestRemoveRedByHomeFlag();
        WorkNoticeUtil.removeWorkNoticeForHome();
        assertEquals(0, WorkNoticeUtil.getWorkNoticeRedCounts().getNoSee());
    }

    @Test
    public void submitRuleClearsOnlyOnHandIn() {
        WorkNoticeUtil.setWorkNoticeType(RemoveRedEnum.REMOVE_SUBMIT);
        WorkNoticeUtil.resetRequestRemoveRedByHomeFlag();
        pushCounts(4, 1);
        // Under the submit rule, returning home leaves the pushed 4 in place.
        WorkNoticeUtil.removeWorkNoticeForHome();
        assertEquals(4, WorkNoticeUtil.getWorkNoticeRedCounts().getNoSee());

        WorkNoticeUtil.removeWorkNoticeForWork();
        assertEquals(0, WorkNoticeUtil.getWorkNoticeRedCounts().getNoSee());
    }
}

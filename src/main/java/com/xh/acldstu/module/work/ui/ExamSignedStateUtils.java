/*
 * Reads and writes a signed state for each student work through the database service from DBUtil,
 * keyed by the student work id. isExamSigned and saveExamSignedState both go through
 * getExamSignedState, so an empty or null id gives false, null, or no write at all. Saving reuses
 * the stored bean when one exists and stamps the current time before insertOrUpdate.
 */
package com.xh.acldstu.module.work.ui;

import android.text.TextUtils;

import com.xh.acldlib.utils.CalTimeUtil;
import com.xh.acldstu.bean.ExamSignedStateBean;
import com.xh.acldstu.common.db.DBUtil;

public final class ExamSignedStateUtils {

    private ExamSignedStateUtils(){
    }

    public static boolean isExamSigned(String studentWorkId) {
        ExamSignedStateBean examSignedStateBean = getExamSignedState(studentWorkId);
        if(examSignedStateBean == null){
            return false;
        }
        // Only the stored value 1 counts as signed, so any other value, such as 0 or 2, returns
        // false.
        return examSignedStateBean.getSignedState() == 1;
    }

    public static ExamSignedStateBean getExamSignedState(String studentWorkId) {
        if (TextUtils.isEmpty(studentWorkId)) {
            return null;
        }
        return DBUtil.getExamSignedStateService().query(studentWorkId);
    }

    public static void saveExamSignedState(String studentWorkId, int signedState) {
        if (TextUtils.isEmpty(studentWorkId)) {
            return;
        }
        ExamSignedStateBean examSignedStateBean = getExamSignedState(studentWorkId);
        if (examSignedStateBean == null) {
            examSignedStateBean = new ExamSignedStateBean();
        }
        examSignedStateBean.setStudentWorkId(studentWorkId);
        examSignedStateBean.setSignedState(signedState);
        // The signed time is rewritten on every save, even when the state passed in equals the
        // stored one.
        examSignedStateBean.setSignedTime(CalTimeUtil.Companion.getCurrentTime(true));
        DBUtil.getExamSignedStateService().insertOrUpdate(examSignedStateBean);
    }

}

/*
 * Reads the locally stored WorkList rows for one homework list, with the filter chosen once by the
 * constructor's type. Every query goes through getQueryByType, so paging, the total count and the
 * jump-to-item lookup all see the same rows in the same order. queryUnFinishWorkForOffset and
 * getTotalByType run on the calling thread. queryUnFinishWorkByWorkId loads the whole list inside
 * a Runnable handed to Task's executor and reports through the callback.
 */
package com.xh.acldstu.module.homework.model.impl;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.homework.model.IUnFinishFrgModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UnFinishFrgModel implements IUnFinishFrgModel {

    /**
     * Chooses the filter in getQueryByType. It is set only in the constructor, so one instance
     * always serves one list. Any value outside 0 to 6 gets the same filter as 0.
     */
    private int type;

    public UnFinishFrgModel(int type) {
        this.type = type;
    }

    @Override
    public List<WorkList> queryUnFinishWorkForOffset(int offset) {
        AppMethodBeat.i(628);
        List<WorkList> listWork = getQueryByType().offset(offset).limit(10).list();
        if (Utils.isListEmpty(listWork))
            listWork = new ArrayList<>();
        AppMethodBeat.o(628);
        return listWork;
    }

    @Override
    public void queryUnFinishWorkByWorkId(String workId, int selectPosition, RequestCallback<List<WorkList>> callback) {
        AppMethodBeat.i(630);
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(610);
                List<WorkList> listWork = getQueryByType().list();
                // A match at index 0 cannot be told apart from no match. In both cases the
                // position falls back to selectPosition.
                int position = 0;
                if (!Utils.isListEmpty(listWork)) {
                    for (WorkList workList : listWork) {
                        if (TextUtils.equals(workList.getWorkId(), workId)) {
                            position = listWork.indexOf(workList);
                            break;
                        }
                    }
                    if (position == 0)
                        position = selectPosition;
                    // Keep the page holding the position plus one more page of 10
                    int toTal = (position / 10 + 2) * 10;
                    if (toTal > listWork.size())
                        toTal = listWork.size();
                    listWork = listWork.subList(0, toTal);
                }
                // This only triggers when the query returned nothing. A non-empty list always
                // keeps at least the first rows.
                if (Utils.isListEmpty(listWork))
                    listWork = new ArrayList<>();
                callback.callbackSuccess(listWork);
                AppMethodBeat.o(610);
            }
        });
        AppMethodBeat.o(630);
    }

    @Override
    public long getTotalByType() {
        AppMethodBeat.i(631);
        long count = getQueryByType().count();
        AppMethodBeat.o(631);
        return count;
    }

    /**
     * Builds a new query on every call, so the time-based cases compare against the moment of the
     * call. Each case sorts by IsNew, then UpdateTime, both descending, which keeps offset paging
     * stable between calls.
     */
    private QueryBuilder<WorkList> getQueryByType() {
        AppMethodBeat.i(642);
        QueryBuilder<WorkList> builder;
        switch (type) {
            case 0:
                builder = DBUtil.getWorkListService().queryBuilder()
                        .where(WorkListDao.Properties.Schedule.lt(4)
                                , WorkListDao.Properties.OpenState.eq(1)
                                , WorkListDao.Properties.State.eq(1))
                        .orderDesc(WorkListDao.Properties.IsNew)
                        .orderDesc(WorkListDao.Properties.UpdateTime);
                break;
            // Cases 1, 2 and 3 narrow case 0 by UptoTime. Case 1 keeps UptoTime at or after now.
            // Case 2 keeps it after 0 but before now. Case 3 keeps it equal to 0. Together they
            // cover every non-negative UptoTime.
            case 1:
                builder = DBUtil.getWorkListService().queryBuilder()
                        .where(WorkListDao.Properties.Schedule.lt(4)
                                , WorkListDao.Properties.UptoTime.ge(System.currentTimeMillis())
                                , WorkListDao.Properties.OpenState.eq(1)
                                , WorkListDao.Properties.State.eq(1))
                        .orderDesc(WorkListDao.Properties.IsNew)
                        .orderDesc(WorkListDao.Properties.UpdateTime);
                break;
            case 2:
                builder = DBUtil.getWorkListService().queryBuilder()
                        .where(WorkListDao.Properties.Schedule.lt(4)
                                , WorkListDao.Properties.UptoTime.lt(System.currentTimeMillis())
                                , WorkListDao.Properties.UptoTime.gt(0)
                                , WorkListDao.Properties.OpenState.eq(1)
                                , WorkListDao.Properties.State.eq(1))
                        .orderDesc(WorkListDao.Properties.IsNew)
                        .orderDesc(WorkListDao.Properties.UpdateTime);
                break;
            case 3:
                builder = DBUtil.getWorkListService().queryBuilder()
                        .where(WorkListDao.Properties.Schedule.lt(4)
                                , WorkListDao.Properties.UptoTime.eq(0)
                                , WorkListDao.Properties.OpenState.eq(1)
                                , WorkListDao.Properties.State.eq(1))
                        .orderDesc(WorkListDao.Properties.IsNew)
                        .orderDesc(WorkListDao.Properties.UpdateTime);
                break;
            // greenDAO ANDs the whereOr group with the where conditions. A row therefore needs
            // Schedule 6, OpenState 1, State 1 and a DoWorkType other than 19, plus either
            // HaveSeen 0 or EmendNum above 0.
            case 4:
                builder = DBUtil.getWorkListService().queryBuilder()
                        .where(WorkListDao.Properties.Schedule.eq(6)
                                , WorkListDao.Properties.OpenState.eq(1)
                                , WorkListDao.Properties.DoWorkType.notEq(19)
                                , WorkListDao.Properties.State.eq(1)
                                )
                        .whereOr(WorkListDao.Properties.HaveSeen.eq(0)
                                ,WorkListDao.Properties.EmendNum.gt(0))
                        .orderDesc(WorkListDao.Properties.IsNew)
                        .orderDesc(WorkListDao.Properties.UpdateTime);
                break;
            // All conditions here are ANDed: EmendNum above 0, HaveSeen 0, and a DoWorkType that
            // is neither 19 nor 17.
            case 5:
                builder = DBUtil.getWorkListService().queryBuilder()
                        .where(WorkListDao.Properties.Schedule.eq(6)
                                , WorkListDao.Properties.OpenState.eq(1)
                                , WorkListDao.Properties.EmendNum.gt(0)
                                , WorkListDao.Properties.HaveSeen.eq(0)
                                , WorkListDao.Properties.DoWorkType.notIn(19, 17)
                                , WorkListDao.Properties.State.eq(1)
                                )
                        .orderDesc(WorkListDao.Properties.IsNew)
                        .orderDesc(WorkListDao.Properties.UpdateTime);
                break;
            // The reverse of case 5 on EmendNum and DoWorkType. It needs EmendNum 0 and DoWorkType
            // 17, and leaves out WorkFlag 3 and 4.
            case 6:
                builder = DBUtil.getWorkListService().queryBuilder()
                        .where(WorkListDao.Properties.Schedule.eq(6)
                                , WorkListDao.Properties.OpenState.eq(1)
                                , WorkListDao.Properties.EmendNum.eq(0)
                                , WorkListDao.Properties.HaveSeen.eq(0)
                                ,WorkListDao.Properties.WorkFlag.notIn(3, 4)
                                ,WorkListDao.Properties.DoWorkType.eq(17)
                                , WorkListDao.Properties.State.eq(1)
                                )
                        .orderDesc(WorkListDao.Properties.IsNew)
                        .orderDesc(WorkListDao.Properties.UpdateTime);
                break;
            default:
                builder = DBUtil.getWorkListService().queryBuilder()
                        .where(WorkListDao.Properties.Schedule.lt(4)
                                , WorkListDao.Properties.OpenState.eq(1)
                                , WorkListDao.Properties.State.eq(1))
                        .orderDesc(WorkListDao.Properties.IsNew)
                        .orderDesc(WorkListDao.Properties.UpdateTime);
                break;
        }
        AppMethodBeat.o(642);
        return builder;
    }
}

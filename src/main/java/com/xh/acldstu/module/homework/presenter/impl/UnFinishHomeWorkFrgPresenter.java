/*
 * Backs a homework list screen: it reads work items from the model page by page, runs downloadWork
 * on each page and keeps the rows shown in workAllLists. onRefresh and onResumeRefresh rebuild
 * that list, while onLoadMore appends the next page. For types 0 and 4, getOrderlyWorkData inserts
 * refresh-time header rows wherever isNew changes, so paging offsets must skip them. Each load
 * runs on Task's executor and sets isLoadMoreEnable.
 */
package com.xh.acldstu.module.homework.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.homework.model.IUnFinishFrgModel;
import com.xh.acldstu.module.homework.model.impl.UnFinishFrgModel;
import com.xh.acldstu.module.homework.presenter.IUnFinishHomeWorkFrgPresenter;
import com.xh.acldstu.module.homework.ui.IUnFinishHomeWorkFrgView;
import com.xh.acldstu.module.work.presenter.impl.BaseWorkListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 作业列表
 */

public class UnFinishHomeWorkFrgPresenter extends BaseWorkListPresenter<IUnFinishHomeWorkFrgView> implements IUnFinishHomeWorkFrgPresenter {

    private final Context mContext;
    IUnFinishFrgModel model;
    /**
     * Chosen by the caller; it is passed to the model and decides whether header rows are inserted
     * and which saved time they show.
     */
    private int type;
    private List<WorkList> workAllLists = new ArrayList<>();

    private boolean isLoadMoreEnable = true;
    /**
     * Set before a load-more task is queued and cleared at its end, so onLoadMore calls made
     * meanwhile are ignored.
     */
    private boolean isLoading = false;

    public UnFinishHomeWorkFrgPresenter(Context context, int type) {
        this.type = type;
        mContext = context;
        model = new UnFinishFrgModel(type);
    }

    @Override
    public void onRefresh() {
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                List<WorkList> list = model.queryUnFinishWorkForOffset(0);
                downloadWork(mContext, list);

                // Cleared before ordering, so getOrderlyWorkData finds no previous row and puts no
                // header before the first item.
                workAllLists.clear();
                workAllLists.addAll(getOrderlyWorkData(list));

                if (mView != null) {
                    mView.onRefreshContent(workAllLists);
                    mView.hideProgress();
                }

                // Load more stays enabled only when this page returned 10 or more rows; a null or
                // shorter result ends paging.
                if (list != null && list.size() >= 10) {
                    isLoadMoreEnable = true;
                } else {
                    isLoadMoreEnable = false;
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // refresh-time header items are not part of the stored data
                int size = workAllLists.size();
                for (WorkList work : workAllLists) {
                    if (work.isRefreshItem()) {
                        size--;
                    }
                }
                // Offset counts only real rows: with 12 shown entries of which 2 are headers, the
                // next query starts at 10.
                List<WorkList> list = model.queryUnFinishWorkForOffset(workAllLists.size() == 0 ? 0 : size);
                // An empty page or a detached view leaves the list as it is, but the paging flag
                // below is still updated.
                if (!Utils.isListEmpty(list) && mView != null) {
                    downloadWork(mContext, list);
                    List<WorkList> downLoadingX = getOrderlyWorkData(list);
                    workAllLists.addAll(downLoadingX);
                    mView.onRefreshContent(workAllLists);
                }

                if (list != null && list.size() >= 10) {
                    isLoadMoreEnable = true;
                } else {
                    isLoadMoreEnable = false;
                }
                isLoading = false;
            }
        });
    }

    @Override
    public void onResumeRefresh(String workId, int position) {
        model.queryUnFinishWorkByWorkId(workId, position, new RequestCallback<List<WorkList>>() {
            @Override
            protected void onSuccess(final List<WorkList> workLists) {
                super.onSuccess(workLists);
                Task.getInstance().executor(new Runnable() {
                    @Override
                    public void run() {
                        downloadWork(mContext, workLists);
                        workAllLists.clear();
                        workAllLists.addAll(getOrderlyWorkData(workLists));

                        if (mView != null) {
                            // The index is found in the ordered list, so it already counts headers
                            // placed before the matching work; with no match the view jumps to 0.
                            int position = 0;
                            for (int i = 0; i < workAllLists.size(); i++) {
                                WorkList work = workAllLists.get(i);
                                if (TextUtils.equals(workId, work.getWorkId())) {
                                    position = i;
                                    break;
                                }
                            }
                            mView.onRefreshContentAndJump(workAllLists, position);
                            mView.hideProgress();
                        }

                        // Here paging is judged against the model's total for this type instead of
                        // a page size: more may follow while fewer rows than that total came back.
                        if (workLists.size() < model.getTotalByType()) {
                            isLoadMoreEnable = true;
                        } else {
                            isLoadMoreEnable = false;
                        }
                    }
                });
            }
        });
    }

    /**
     * 对加载的数据进行处理 显示刷新日期
     */
    private List<WorkList> getOrderlyWorkData(List<WorkList> list) {
        // Other types get the input list itself back, with no headers.
        if (type == 0 || type == 4) {
            List<WorkList> calendarList = new ArrayList<>();
            boolean isNewControl = false;
            for (int i = 0; i < list.size(); i++) {
                WorkList work = list.get(i);
                // A row whose isNew matches the previous row is added as is; isNew values true,
                // true, false give [row1, row2, header, row3].
                if (i != 0 && isNewControl == work.getIsNew()) {
                    calendarList.add(work);
                } else if (i == 0) {
                    // When appending, the first row gets a header only if the last shown row has a
                    // different isNew.
                    if (workAllLists.size() > 0 && workAllLists.get(workAllLists.size() - 1).getIsNew() != work.getIsNew()) {
                        isNewControl = work.getIsNew();
                        WorkList temp = new WorkList();
                        temp.setRefreshItem(true);
                        // Type 0 shows the time saved under LAST_UN_FINISH_HOME_WORK_UPDATE_TIME,
                        // type 4 the one under LAST_UN_RESIVE_HOME_WORK_UPDATE_TIME.
                        temp.setRefreshTime(ConstConfigHelper.getLongValue(type == 0 ?
                                Constants.LAST_UN_FINISH_HOME_WORK_UPDATE_TIME :
                                Constants.LAST_UN_RESIVE_HOME_WORK_UPDATE_TIME));
                        calendarList.add(temp);
                        calendarList.add(work);
                    } else {
                        isNewControl = work.getIsNew();
                        calendarList.add(work);
                    }
                } else {
                    isNewControl = work.getIsNew();
                    WorkList temp = new WorkList();
                    temp.setRefreshItem(true);
                    temp.setRefreshTime(ConstConfigHelper.getLongValue(this.type == 0 ?
                            Constants.LAST_UN_FINISH_HOME_WORK_UPDATE_TIME :
                            Constants.LAST_UN_RESIVE_HOME_WORK_UPDATE_TIME));
                    calendarList.add(temp);
                    calendarList.add(work);
                }

            }

            return calendarList;
        } else {
            return list;
        }
    }


    /**
     * 刷新单个图标
     */
    @Override
    public void onDownloadRefreshItem(String workId) {
        if (mView != null) {
            mView.onRefreshItem(workId);
        }
    }

    /**
     * 分类处理
     */
    private QueryBuilder<WorkList> queryWorklistByType(long start, long end, int type) {
        // Every case shares these filters: CreateTime between start and end, Schedule below 4 and
        // OpenState equal to 1.
        QueryBuilder<WorkList> workQueryBuilder = DBUtil.getWorkListService().queryBuilder()
                .where(WorkListDao.Properties.CreateTime.between(start, end))
                .where(WorkListDao.Properties.Schedule.lt(4))
                .where(WorkListDao.Properties.OpenState.eq(1));
        switch (type) {
            case 0://全部
                return workQueryBuilder;
            case 1://未到期
                // Due time is compared with the clock when the query is built; rows with WorkFlag
                // 3 belong only to the default case.
                return workQueryBuilder.where(WorkListDao.Properties.UptoTime.ge(System.currentTimeMillis()))
                        .where(WorkListDao.Properties.WorkFlag.notEq(3));
            case 2://过期

                return workQueryBuilder.where(WorkListDao.Properties.UptoTime.lt(System.currentTimeMillis()))
                        .where(WorkListDao.Properties.WorkFlag.notEq(3));
            // Any type other than 0, 1 or 2 gets rows with WorkFlag 3, with no due-time condition.
            default://已完成
                return workQueryBuilder.where(WorkListDao.Properties.WorkFlag.eq(3));
        }
    }

    /**
     * Starts true and afterwards holds the result of the last load task to finish.
     */
    public boolean isLoadMoreEnable() {
        return isLoadMoreEnable;
    }

}

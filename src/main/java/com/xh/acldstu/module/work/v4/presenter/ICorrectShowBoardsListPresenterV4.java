package com.xh.acldstu.module.work.v4.presenter;

/**
 * Unlike the other V4 presenter contracts, this one does not extend IBasePresenter. It only gives
 * the show-board fetch and the ids it needs.
 */
public interface ICorrectShowBoardsListPresenterV4 {
    /**
     * 获取显板信息
     */
    void getShowBoards();

    /**
     * 获取学生作业ID
     *
     * @return 获取学生作业ID
     */
    String getStudentWorkId();

    /**
     * 得到小题ID
     *
     * @return 小题ID
     */
    String getTopicId();

    /**
     * 得到作业ID
     *
     * @return 作业ID
     */
    String getWorkId();

    /**
     * 得到小题序号
     *
     * @return 小题序号
     */
    int getTopicBranchNo();
}

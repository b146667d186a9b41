/*
 * Declares a request for show boards, plus work, student work, topic and branch number accessors.
 */
package com.xh.acldstu.module.work.presenter;

public interface ICorrectShowBoardsListPresenter {
    void getShowBoards();

    String getStudentWorkId();

    int getTopicBranchNo();

    String getWorkId();

    String getTopicId();
}

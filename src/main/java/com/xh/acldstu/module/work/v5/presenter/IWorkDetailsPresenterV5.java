/*
 * Presenter contract for the V5 work details screen. It exposes the item list, revise counts,
 * must-play lecture ids, wrong ids, and amend and cwp id sets. checkRevise and
 * checkTopicEmendState handle revise state, initLiftData and checkHaveNoRevise build BaseLiftBean
 * lists, and onUpload submits.
 */
package com.xh.acldstu.module.work.v5.presenter;

import com.xh.acldlib.liftview.bean.BaseLiftBean;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.xhcore.common.base.IBasePresenter;
import com.pribelio.widget.question.api.impl.YzyQtQuestionExtraProviderHelper;
import com.pribelio.widget.question.scene.ReviseItemStateEnum;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IWorkDetailsPresenterV5 extends IBasePresenter {

    List<ItemEntity> getDatas();

    void checkPlayedMustPlay(String studentWorkId);

    String getWorkId();

    String getStudentWorkId();

    int getReviseNum();

    String getHeadNote();

    void onUpload();

    Map<String, String> getMustPlayLectureIds();

    int getPlayLectureCount();

    void initData();

    boolean getCanShowTip();

    Map<String, String> getAllWrongIds();

    /**
     * Takes topic and student work ids, item type, an int state, a restart flag and the question's
     * result together in one call.
     */
    void checkRevise(String topicId, String studentWorkId, int itemType, int state, boolean restart, QTResultEntity resultEntity);



    ReviseItemStateEnum checkTopicEmendState(String studentWorkId);

    List<BaseLiftBean> initLiftData(List<ItemEntity> datas);

    List<BaseLiftBean> checkHaveNoRevise();

    YzyQtQuestionExtraProviderHelper getYzyQtQuestionExtraProviderHelper();

    Set<String> getAmendIds();

    Set<String> getCwpIds();

    boolean getShowCollect();
}

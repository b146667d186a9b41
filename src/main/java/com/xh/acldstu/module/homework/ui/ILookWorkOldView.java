/*
 * Contract for the homework and analysis viewer. Through it the presenter sets the title, the play
 * and revision counters, media state, the item list paired with lecture info, and load failures.
 */
package com.xh.acldstu.module.homework.ui;

import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkLectureInfo;
import com.pribelio.component.base.baseview.IBaseActView;

import java.util.List;

/**
 * Description: 查看作业/解析 旧版
 */
public interface ILookWorkOldView extends IBaseActView {

    void setTitle(String title);

    void updatePlayNum(int playNum);

    void updateRevisedNum(int revisedNum);

    /**
     * Updates the child title, both counters and a float playback position together in one call.
     */
    void updateMp(String childTitle, int playNum, int revisedNum, float curPosition);

    void setDataList(List<ItemEntity> list, List<WorkLectureInfo> lectureInfos);

    void loadFail(int code, String error, String logMethod, String method);
}

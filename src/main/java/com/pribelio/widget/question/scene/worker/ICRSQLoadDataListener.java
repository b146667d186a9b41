package com.pribelio.widget.question.scene.worker;

import com.pribelio.widget.question.scene.bean.YzyCRSQConfig;
import com.pribelio.widget.question.scene.bean.YzyCorrectReviseEntity;

import java.util.List;

/**
 * Loads, off the main thread, the students' revises that the correct-revise-by-question list
 * shows: the first page, a refresh and the next page.
 */
public interface ICRSQLoadDataListener {
    List<YzyCorrectReviseEntity> getYzyInitData(YzyCRSQConfig config);

    List<YzyCorrectReviseEntity> getYzyRefreshData(YzyCRSQConfig config);

    List<YzyCorrectReviseEntity> getYzyLoadData(YzyCRSQConfig config);
}

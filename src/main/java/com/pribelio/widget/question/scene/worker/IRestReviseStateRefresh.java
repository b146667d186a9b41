package com.pribelio.widget.question.scene.worker;

import com.xh.questiontype.correct.QTStuInfo;
import com.pribelio.widget.question.scene.bean.YzyResultEntity;

/**
 * Told when the teacher resets a student's revise of a blank, so that the list is refreshed.
 */
public interface IRestReviseStateRefresh {
    void onChangeResetRevise(QTStuInfo stuInfo, YzyResultEntity yzyResultEntity);
}

package com.pribelio.widget.question.scene.bean;

import com.xh.questiontype.correct.QTStuInfo;
import com.pribelio.widget.question.api.view.ILabel;

import java.util.List;

/**
 * The footer row of one student in the correct-revise-by-question list: the student's labels.
 */
public class YzyLableFooterEntity {

    private final QTStuInfo stuInfo;
    private final List<ILabel> labels;

    public YzyLableFooterEntity(QTStuInfo stuInfo, List<ILabel> labels) {
        this.stuInfo = stuInfo;
        this.labels = labels;
    }

    public QTStuInfo getStuInfo() {
        return stuInfo;
    }

    public List<ILabel> getLabels() {
        return labels;
    }
}

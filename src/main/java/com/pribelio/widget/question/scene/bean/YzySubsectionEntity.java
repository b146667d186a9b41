/*
 * Pairs one student with that student's revise results, which are held in a SparseArray keyed by
 * int, and offers plain accessors plus a lookup of the first result.
 */
package com.pribelio.widget.question.scene.bean;

import android.util.SparseArray;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.correct.QTStuInfo;

public class YzySubsectionEntity {
    private QTStuInfo stuInfo;
    private SparseArray<YzyResultEntity> reviseEntitys;

    public YzySubsectionEntity() {
    }

    public YzySubsectionEntity(QTStuInfo stuInfo, SparseArray<YzyResultEntity> reviseEntitys) {
        this.stuInfo = stuInfo;
        this.reviseEntitys = reviseEntitys;
    }

    public QTStuInfo getStuInfo() {
        return stuInfo;
    }

    public void setStuInfo(QTStuInfo stuInfo) {
        this.stuInfo = stuInfo;
    }

    public SparseArray<YzyResultEntity> getReviseEntitys() {
        return reviseEntitys;
    }

    public void setReviseEntitys(SparseArray<YzyResultEntity> reviseEntitys) {
        this.reviseEntitys = reviseEntitys;
    }

    /**
     * SparseArray keeps its keys sorted ascending, so index 0 holds the smallest key; for example,
     * keys 5 and 2 return the entry for 2. The method returns null when the array is null or
     * empty.
     */
    public YzyResultEntity getFirstResult() {
        AppMethodBeat.i(90562);
        if (reviseEntitys != null && reviseEntitys.size() > 0) {
            int key = reviseEntitys.keyAt(0);
            YzyResultEntity reviseEntity = reviseEntitys.get(key);
            AppMethodBeat.o(90562);
            return reviseEntity;
        }
        AppMethodBeat.o(90562);
        return null;
    }
}

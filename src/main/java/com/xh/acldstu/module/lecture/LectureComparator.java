/*
 * Sorts LectureBean items by createTime, newest first: for o1 at 100 and o2 at 200, 200−100=100>0
 * returns 1, placing o1 after o2.
 */
package com.xh.acldstu.module.lecture;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.bean.LectureBean;

import java.util.Comparator;

public class LectureComparator implements Comparator<LectureBean> {
    @Override
    public int compare(LectureBean o1, LectureBean o2) {
        AppMethodBeat.i(4617);
        long createTime = o2.getCreateTime() - o1.getCreateTime();
        int i = createTime > 0 ? 1 : createTime == 0 ? 0 : -1;
        AppMethodBeat.o(4617);
        return i;
    }
}

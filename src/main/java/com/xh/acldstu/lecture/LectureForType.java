/*
 * Source-retained IntDef naming the two lectureType values, 1 and 2, that lecture requests and
 * playback take.
 */
package com.xh.acldstu.lecture;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({LectureForType.QUESTION_LECTURE, LectureForType.SHEET_LECTURE})
@Retention(RetentionPolicy.SOURCE)
public @interface LectureForType {
    //听题
    int QUESTION_LECTURE = 1;
    //听卷
    int SHEET_LECTURE = 2;
}

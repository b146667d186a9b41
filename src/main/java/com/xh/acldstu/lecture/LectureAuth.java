/*
 * Source-retained IntDef listing the four lectureScope values; LectureNewUtils uses the scope to
 * decide which other users' cached lectures a lookup includes.
 */
package com.xh.acldstu.lecture;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({LectureAuth.LOOK_ALL,LectureAuth.LOOK_ONLY_SELF, LectureAuth.LOOK_SELF_AND_SCHOOL, LectureAuth.LOOK_MUST_LISTEN})
@Retention(RetentionPolicy.SOURCE)
public @interface LectureAuth {

    int LOOK_ALL = 1;

    int LOOK_ONLY_SELF = 2;

    int LOOK_SELF_AND_SCHOOL = 3;

    int LOOK_MUST_LISTEN = 4;
}

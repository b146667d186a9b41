package com.xh.acldstu.lecture;

import android.content.Context;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.LectureBean;

import java.util.Collection;
import java.util.List;

/**
 * Lecture lookup and playback operations. Results and failures come back through RequestCallback,
 * never as return values.
 */
public interface ILectureUtils {

    /**
     * lectureScope takes a LectureAuth value. lectureType uses 1 for a question and 2 for a sheet,
     * as in LectureForType.
     */
    void getLectureByQuestionIds(Collection<String> ids, Long userId, String schoolId, @LectureAuth int lectureScope, int lectureType, RequestCallback<List<LectureBean>> callback);

    /**
     * 播放/下载微课
     * @param context context
     * @param studentWorkId 作业id - 播放器使用来
     * @param netUrl 网络地址
     * @param localPath 本地路径
     * @param saveDir 保存目录
     * @param lectureId 微课id
     * @param lectureType   1-听题；2-听卷
     * @param callback callback
     */
    void playLecture(Context context, String studentWorkId, String netUrl, String localPath, String saveDir, String lectureId, int lectureType, RequestCallback<String> callback);

    /**
     * 获取微课速学状态
     * @param workId 作业id
     * @param studentWorkId 学生的作业id
     * @param workMode 作业形式
     * @param callback callback
     */
    void getMicroLessonSpeedState(String workId, String studentWorkId, int workMode, RequestCallback<Integer> callback);
}

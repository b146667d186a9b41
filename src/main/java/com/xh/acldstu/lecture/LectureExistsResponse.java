/*
 * Turns JSON about which questions have a lecture into lists of question ids. Instances are Gson
 * targets holding one question's existsType, and handleLectureExists keeps the ids whose type is
 * EXISTS. getLectureExistsByWorkId instead reads a JSON string array stored for one work under the
 * key from getKeyForDB, and returns it without duplicates. Both return an empty list, never null,
 * on empty input or JSON that does not parse, and log the parse failure.
 */
package com.xh.acldstu.lecture;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.pribelio.component.base.log.LogManager;

import java.util.ArrayList;
import java.util.List;

public class LectureExistsResponse {

    private int existsType;
    private String questionId;

    public int getExistsType() {
        return existsType;
    }

    public void setExistsType(int existsType) {
        this.existsType = existsType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Values of existsType; only EXISTS makes handleLectureExists keep a question id, so
     * OLD_UPGRADE and NOT_EXISTS entries are both dropped.
     */
    @IntDef({LectureExistsFlag.OLD_UPGRADE, LectureExistsFlag.EXISTS, LectureExistsFlag.NOT_EXISTS})
    public @interface LectureExistsFlag {
        //老数据升级的
        int OLD_UPGRADE = 0;
        // 存在微课
        int EXISTS = 1;
        // 不存在微课
        int NOT_EXISTS = 2;
    }

    /**
     * Builds the config key, e.g. workId "w1" gives "w1_lecture_exists".
     */
    public static String getKeyForDB(String workId) {
        return workId + "_lecture_exists";
    }

    public static List<String> getLectureExistsByWorkId(String workId) {
        List<String> existsQuestionIds = new ArrayList<>();
        // A null or empty workId returns an empty list without reading config.
        if (TextUtils.isEmpty(workId)) {
            return existsQuestionIds;
        }
        // 其中添加的都是存在微课的数据
        String json = ConstConfigHelper.getStringValue(getKeyForDB(workId));
        if (!TextUtils.isEmpty(json)) {
            try {
                List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
                if (!Utils.isListEmpty(list)) {
                    for (String questionId : list) {
                        // The contains check drops repeats, so a stored ["q1","q2","q1"] returns
                        // [q1, q2]; it is a linear scan for each id.
                        if (!existsQuestionIds.contains(questionId)) {
                            existsQuestionIds.add(questionId);
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                LogManager.Companion.getInstance().write("微课是否存在:", "解析异常" + json);
            }
        }
        return existsQuestionIds;
    }

    public static List<String> handleLectureExists(String lectureExists) {
        List<String> existsQuestionIds = new ArrayList<>();
        if (TextUtils.isEmpty(lectureExists)) {
            LogManager.Companion.getInstance().write("微课是否存在:", "lectureExists为空");
            return existsQuestionIds;
        }
        try {
            List<LectureExistsResponse> list = new Gson().fromJson(lectureExists, new TypeToken<List<LectureExistsResponse>>() {
            }.getType());
            if (!Utils.isListEmpty(list)) {
                for (LectureExistsResponse item : list) {
                    // E.g. [{existsType:1,questionId:q1},{existsType:2,questionId:q2}] yields
                    // [q1]; duplicates are not removed here.
                    if (item.getExistsType() == LectureExistsFlag.EXISTS) {
                        existsQuestionIds.add(item.getQuestionId());
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            LogManager.Companion.getInstance().write("微课是否存在:", "解析异常" + lectureExists);
        }
        return existsQuestionIds;
    }

}

/*
 * Fetches, caches and plays lecture videos for questions, and caches a per-work switch that allows
 * drag and speed control in the player. getLectureByQuestionIds posts the question ids to the
 * server and replaces the matching local database rows with the reply. It falls back to those
 * local rows when the request fails or the reply does not parse. playLecture prefers an existing
 * local file; otherwise it exchanges an .mp4 URL for a temporary one or downloads the file, and
 * its successful routes end in playCwp, which launches PlayerActivity. getMicroLessonSpeedState
 * stores the switch through MMKV and playCwp reads it back, so the fetch must succeed before
 * playback for the switch to take effect.
 */
package com.xh.acldstu.lecture;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.norvavel.player.PlayerActivity;
import com.norvavel.player.UrlSecurityUtil;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.greendao.LectureBeanDao;
import com.xh.acldstu.module.XhStuApplication;
import com.pribelio.component.base.LibBaseRequestModel;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.manager.MMKVCacheManager;
import com.pribelio.http.HttpRequestMethod;
import com.pribelio.http.impl.HttpCallbackImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class LectureNewUtils extends LibBaseRequestModel implements ILectureUtils {

    private static final String TAG = "LectureNewUtils";

    private LectureNewUtils() {
    }

    private static LectureNewUtils lectureNewUtils;

    /**
     * Creates the single instance lazily on first call, with the null check repeated inside the
     * lock so two racing threads do not both construct it.
     */
    public static LectureNewUtils getInstance() {
        if (lectureNewUtils == null) {
            synchronized (LectureNewUtils.class) {
                if (lectureNewUtils == null) {
                    lectureNewUtils = new LectureNewUtils();
                }
            }
        }
        return lectureNewUtils;
    }

    private static final String KEY_MICRO_SPEED_STATE = "KeyMicroSpeedState";

    /**
     * One key per student work, e.g. "sw1" gives "KeyMicroSpeedState_sw1".
     */
    private String getMicroSpeedKey(String studentWorkId) {
        return KEY_MICRO_SPEED_STATE + "_" + studentWorkId;
    }

    /**
     * Null or empty ids are skipped, so nothing is stored under a key without a work id.
     */
    public void saveMicroSpeedState(String studentWorkId, int state) {
        if (studentWorkId == null || TextUtils.isEmpty(studentWorkId)) {
            return;
        }
        MMKVCacheManager.put(getMicroSpeedKey(studentWorkId), state);
    }

    /**
     * Returns 2, the off value, for a missing id or when nothing was cached; only 1 turns on drag
     * and speed control in playCwp.
     */
    public int getMicroSpeedState(String studentWorkId) {
        if (studentWorkId == null || TextUtils.isEmpty(studentWorkId)) {
            return 2;
        }
        return MMKVCacheManager.getInt(getMicroSpeedKey(studentWorkId), 2);
    }

    @Override
    public void getLectureByQuestionIds(Collection<String> ids, Long userId, String schoolId, int lectureScope, int lectureType, RequestCallback<List<LectureBean>> callback) {
        // Empty ids fail at once, before any request or database work.
        if (Utils.isListEmpty(ids)) {
            callback.callbackFail("题目id集合为空");
            return;
        }

        // The school scope needs a school id to filter by, so it fails early; other scopes accept
        // an empty one.
        if (TextUtils.isEmpty(schoolId) && lectureScope == LectureAuth.LOOK_SELF_AND_SCHOOL) {
            callback.callbackFail("查看本校的微课，学校id不能为空");
            return;
        }

        //用户id为空时传0
        LectureRequest request = new LectureRequest(ids, lectureScope, lectureType, schoolId, userId == null ? 0 : userId);
        // Every outcome reaches the callback by a post to XhStuApplication.mMainHandler, while the
        // parsing and database work before it run on whatever thread HTTPRequest calls back on.
        HTTPRequest.Companion.of("/api/v4/pub/lectures", HTTPRequest.RequestMethod.POST).setParams(request).sendRequest(new HTTPRequest.ICallback() {
            @Override
            public void onSuccess(String response) {
                // If the response cannot be parsed the local rows are kept and returned as
                // offline data.
                List<LectureBean> netLectures = new ArrayList<>();
                try {
                    List<LectureBean> list = new Gson().fromJson(response, new TypeToken<List<LectureBean>>() {
                    }.getType());
                    if (list != null) {
                        netLectures.addAll(list);
                    }
                } catch (JsonSyntaxException e) {
                    LogManager.Companion.getInstance().write("微课转换异常", response);
                    XhStuApplication.mMainHandler.post(() -> {
                        callback.callbackSuccess(queryLocalDB(ids, userId, lectureScope));
                    });
                    return;
                }
                // 查询本地的需要清除的 lecture
                List<LectureBean> shouldRemoveLecture = queryLocalDB(ids, userId, lectureScope);
                // 先删除过期的，再添加最新的
                DBUtil.getLectureService().delete(shouldRemoveLecture);
                // 根据网络的来插入或更新微课
                DBUtil.getLectureService().insertOrUpdate(netLectures);
                // The caller gets the parsed network list, not a re-read of the database.
                XhStuApplication.mMainHandler.post(() -> {
                    callback.callbackSuccess(netLectures);
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, String detail) {
                // A failed request is still reported as success with whatever local rows match,
                // after a short toast; the caller never sees callbackFail here.
                XhStuApplication.mMainHandler.post(() -> {
                    ToastHelper.show("当前网络异常，加载离线数据", Toast.LENGTH_SHORT);
                    callback.callbackSuccess(queryLocalDB(ids, userId, lectureScope));
                });
            }
        });
    }

    @Override
    public void playLecture(Context context, String studentWorkId, String netUrl, String localPath, String saveDir, String lectureId, int lectureType, RequestCallback<String> callback) {
        // 优先播本地的
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            playCwp(context, studentWorkId, localPath, lectureId, lectureType, callback);
        } else {
            ToastHelper.showShort("正在下载");
            // This check ignores case: an .mp4 link is not downloaded but exchanged for a
            // temporary URL, which is handed to the player as its path.
            if (netUrl.toLowerCase().endsWith(".mp4")) {
                UrlSecurityUtil.INSTANCE.secureExchangeTempUrl(netUrl, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String newUrl) {
                        playCwp(context, studentWorkId, newUrl, lectureId, lectureType, callback);
                        return null;
                    }
                });
            } else {
                // 微课不存在的，去下载 TODO 下载之前如何判断资源已经在文件夹里了？
                download(context, studentWorkId, netUrl, FileUtil.getLecturePathWithEnd(saveDir, lectureId, netUrl.toLowerCase().endsWith(".mp4") ? ".mp4" : ".cwp"), lectureId, lectureType, callback);
            }
        }
    }

    /**
     * Downloads netUrl to saveFilePath and plays it; with a null callback neither listener plays
     * or reports anything.
     */
    private void download(Context context, String studentWorkId, String netUrl, String saveFilePath, String lectureId, int lectureType, RequestCallback<String> callback) {
        FileManager.downloadSingle(netUrl).setFileNameByUrl(false).setSavePath(saveFilePath).setOnSuccessListener((isExistsFile, msg, savePath) -> {
            if (callback != null) {
                // isExistsFile marks a file already on disk, in which case the success toast is
                // skipped but playback still starts.
                if (!isExistsFile) {
                    ToastHelper.show(R.string.cwp_play_dialog_download_success, Toast.LENGTH_SHORT);
                }
                // 调用播放器播放
                playCwp(context, studentWorkId, savePath, lectureId, lectureType, callback);
            }
        }).setOnFailedListener((errorCode, errMsg) -> {
            if (callback != null) {
                // On failure, a file already at saveFilePath is played anyway; only when none
                // exists does the caller get an empty failure, plus a toast with the error text.
                if (!TextUtils.isEmpty(saveFilePath) && new File(saveFilePath).exists()) {
                    playCwp(context, studentWorkId, saveFilePath, lectureId, lectureType, callback);
                } else {
                    callback.callbackFail("");
                    ToastHelper.show(XhStuApplication.getXhApplication().getString(R.string.cwp_play_dialog_download_fail) + "，" + errMsg, Toast.LENGTH_SHORT);
                }
            }
        }).start();
    }

    /**
     * 获取微课速学开关
     *
     * @param workId        作业id
     * @param studentWorkId 学生的作业id
     * @param workMode      作业形式
     */
    @Override
    public void getMicroLessonSpeedState(String workId, String studentWorkId, int workMode, RequestCallback<Integer> callback) {
        // Checks connectivity first, so an offline call fails without touching the cached switch.
        if (XhStuApplication.networkNotConnected()) {
            callback.callbackFail("网络未连接");
            return;
        }
        long userId = XhStuApplication.getXhApplication().getUserId_2();
        // E.g. user 7, work "w1" and mode 2 give
        // "/api/v1/pub/s/7/work/w1/workMode/2/lesson/switch"; workMode is also repeated as a query
        // parameter.
        String url = String.format("/api/v1/pub/s/%s/work/%s/workMode/%s/lesson/switch", userId, workId, workMode);
        getRequest(HttpRequestMethod.GET, url)
                .addParams("studentWorkId", studentWorkId)
                .addParams("workMode", workMode)
                .call(new HttpCallbackImpl() {
                    @Override
                    public void onSuccess(Object data) {
                        Integer switchState = (Integer) data;
                        // Any value other than 1, including null, is cached as 2, so a later
                        // playCwp sees the switch off.
                        int state = 2;
                        if (switchState != null && switchState == 1) {
                            state = 1;
                        }
                        saveMicroSpeedState(studentWorkId, state);
                        // The caller gets the raw server value, which may be null or outside 1 and
                        // 2, while the cache holds only 1 or 2.
                        callback.callbackSuccess(switchState);
                    }

                    @Override
                    public void onFailure(int code, String msg, String sysTime) {
                        // Failure leaves any earlier cached state in place.
                        callback.callbackFail(code, sysTime, msg, "");
                    }
                });
    }

    @NonNull
    private List<LectureBean> queryLocalDB(Collection<String> ids, Long userId, int lectureScope) {
        // Copied into an ArrayList because each batch is cleared from it after querying, which
        // must not alter the caller's collection.
        ArrayList<String> queryIds = new ArrayList<>(ids);
        List<LectureBean> shouldRemoveLecture = new ArrayList<>();//将要被删除的微课
        List<LectureBean> userLecture = new ArrayList<>();//用户自己的微课
        List<LectureBean> publicLecture = new ArrayList<>();//根据权限获得的微课

        while (queryIds.size() > 0) {
            List<String> queryTemp;
            // Batches of at most 900 ids keep each IN clause, plus the few other parameters,
            // within SQLite's default limit of 999 bound parameters; e.g. 2000 ids run as 900, 900
            // and 200.
            if (queryIds.size() > 900) {
                queryTemp = queryIds.subList(0, 900);
            } else {
                queryTemp = queryIds;
            }
            List<LectureBean> list = null;
            // 被查出将要删除的数据
            List<LectureBean> remove = null;
            if (userId != null) {
                //用户id不为空的时候
                list = DBUtil.getLectureService().queryBuilder()
                        .where(LectureBeanDao.Properties.QuestionId.in(queryTemp),
                                LectureBeanDao.Properties.CreateUserId.eq(userId))
                        .list();
                remove = getDBLectureBeanByAuthExcludePrivate(queryTemp, userId, lectureScope);

            } else {
                list = DBUtil.getLectureService().queryBuilder()
                        .where(LectureBeanDao.Properties.QuestionId.in(queryTemp))
                        .list();
            }
            if (!Utils.isListEmpty(list)) {
                userLecture.addAll(list);
            }
            if (!Utils.isListEmpty(remove)) {
                publicLecture.addAll(remove);
            }
            // Clearing a subList removes those ids from queryIds, and clearing the whole list ends
            // the loop, so each id is queried once.
            queryTemp.clear();
        }
        //自己的放在最前面
        if (!Utils.isListEmpty(userLecture)) {
            shouldRemoveLecture.addAll(userLecture);
        }
        if (!Utils.isListEmpty(publicLecture)) {
            shouldRemoveLecture.addAll(publicLecture);
        }
        return shouldRemoveLecture;
    }

    /**
     * 根据权限筛选数据库的LectureBean 不包含私密的
     *
     * @param ids          questionId
     * @param userId       用户id
     * @param lectureScope 微课权限类型 LectureAuth中
     */
    private List<LectureBean> getDBLectureBeanByAuthExcludePrivate(Collection<String> ids, Long userId, int lectureScope) {
        List<LectureBean> lectureBeans = null;
        // LOOK_ALL and unknown scopes match publicType 1 or 3, LOOK_SELF_AND_SCHOOL matches only
        // 3, and LOOK_ONLY_SELF and LOOK_MUST_LISTEN match nothing. Every query excludes rows the
        // user created, since queryLocalDB fetches those separately.
        switch (lectureScope) {
            case LectureAuth.LOOK_ALL:
                lectureBeans = DBUtil.getLectureService().queryBuilder()
                        .where(LectureBeanDao.Properties.QuestionId.in(ids),
                                LectureBeanDao.Properties.PublicType.in(1, 3),
                                LectureBeanDao.Properties.CreateUserId.notEq(userId))
                        .list();
                break;
            case LectureAuth.LOOK_ONLY_SELF:
                lectureBeans = new ArrayList<>();
                break;
            case LectureAuth.LOOK_SELF_AND_SCHOOL:
                lectureBeans = DBUtil.getLectureService().queryBuilder()
                        .where(LectureBeanDao.Properties.QuestionId.in(ids),
                                LectureBeanDao.Properties.PublicType.in(3),
                                LectureBeanDao.Properties.CreateUserId.notEq(userId))
                        .list();
                break;
            case LectureAuth.LOOK_MUST_LISTEN:
                lectureBeans = new ArrayList<>();
                break;
            default:
                lectureBeans = DBUtil.getLectureService().queryBuilder()
                        .where(LectureBeanDao.Properties.QuestionId.in(ids),
                                LectureBeanDao.Properties.PublicType.in(1, 3),
                                LectureBeanDao.Properties.CreateUserId.notEq(userId))
                        .list();
                break;
        }
        lectureBeans = lectureBeans == null ? new ArrayList<>() : lectureBeans;
        return lectureBeans;
    }

    //播放本地cwp
    private void playCwp(Context context, String studentWorkId, String cwpPath, String lectureId, int lectureType, RequestCallback<String> callback) {
        // A null context reports failure before the speed state is read or any intent is built.
        if (context == null) {
            ToastHelper.showShort("播放器启动失败(上下文为空)");
            callback.callbackFail("");
            return;
        }
        // Reads the cached switch; without an earlier successful getMicroLessonSpeedState for this
        // work, the default 2 leaves dragging and speed change off.
        boolean supportDragSpeed = getMicroSpeedState(studentWorkId) == 1;
        try {
            // E.g. student work "sw1" and lecture "l9" give "sw1_l9", the key the player receives
            // as play_lecture_key.
            String lectureKey = studentWorkId + "_" + lectureId;
            //微课点击通用埋点
            JSONObject bury = new JSONObject();
            // JSONObject.put can throw JSONException, which the catch below turns into a failure
            // toast and callbackFail.
            bury.put("lectureId", lectureId);
            bury.put("lectureType", lectureType);
            bury.put("packageName", "com.xh.acldstu");

            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("path", cwpPath);
            intent.putExtra("play_lecture_key", lectureKey);
            intent.putExtra("supportDragSpeed", supportDragSpeed);
            intent.putExtra("play_bury_extras", bury.toString());
            context.startActivity(intent);
            // Success means only that the activity was started, not that playback finished.
            callback.callbackSuccess("");
        } catch (Exception e) {
            // Any exception from building the extras or starting the activity is shown to the user
            // with its message and reported as an empty failure.
            ToastHelper.showLong("播放器启动失败，请联系老师！(" + e.getMessage() + ")");
            e.printStackTrace();
            callback.callbackFail("");
        }
    }
}

/*
 * Loads knowledge-tree nodes, weakness recommendations and school grade–textbook relations through
 * RequestCallbacks, and the app's offline flag chooses between the server and the local greenDAO
 * database. For knowledge nodes and school grades, a successful online fetch rewrites the local
 * cache, and the offline path reads from that cache. For school grades, the failure path reads it
 * too. Database reads on those fallback paths are handed to ThreadExecutorUtil's executor rather
 * than done inline.
 */
package com.xh.acldstu.module.deeplearning.model.impl;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.ChangesBean;
import com.xh.acldstu.bean.SchoolGradeBean;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.ChangesBeanDao;
import com.xh.acldstu.greendao.SchoolGradeBeanDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.deeplearning.bean.ExerciseRecommendationBean;
import com.xh.acldstu.module.deeplearning.bean.TreeNodes;
import com.xh.acldstu.module.deeplearning.model.IKnowledgeChartModel;
import com.xh.acldstu.utils.ThreadExecutorUtil;
import com.xh.xhcore.common.util.XHLog;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class KnowledgeChartModelImpl implements IKnowledgeChartModel {

    @Override
    public void getKnowledgeData(final int subject, final int grade, final int textbookVersion, final int version, @NonNull final RequestCallback<List<ChangesBean>> callBack) {
        // The student id is read on both paths, but only the online URL uses it.
        long studentId = XhStuApplication.getXhApplication().getUserId_2();
        if(!XhStuApplication.isOffline()){
            // %d formats the long id with Locale.CHINA digits, e.g. 42 gives
            // /api/v2/students/42/kg/tree/.
            String url = String.format(Locale.CHINA, "/api/v2/students/%d/kg/tree/", studentId);
            HTTPRequest.Companion.of(url, HTTPRequest.RequestMethod.GET)
                    .putParams("subject", subject)
                    .putParams("grade", grade)
                    .putParams("textbookVersion", textbookVersion)
                    .putParams("version", version)
                    .sendRequest(new HTTPRequest.ICallback() {
                        @Override
                        public void onSuccess(@Nullable String json) {
                            Gson gson = new Gson();
                            TreeNodes treeNodes = gson.fromJson(json, TreeNodes.class);
                            List<ChangesBean> changes = treeNodes.getChanges();
                            // The reply does not carry these keys, so each node is stamped with
                            // the request's grade, textbook version and subject; the cache delete
                            // and the offline query below filter on exactly these three columns.
                            for (ChangesBean s :
                                    changes) {
                                s.setGrade(grade);
                                s.setTextbookVersion(textbookVersion);
                                s.setSubject(subject);
                            }
                            // The old cache is replaced only when the reply has nodes, so an empty
                            // reply keeps the previous rows while the caller still gets the empty
                            // list.
                            if (changes.size() > 0) {

                                // executeDeleteWithoutDetachingEntities removes matching rows in
                                // SQL without clearing entities held in greenDAO's identity scope.
                                DBUtil.getKnowledgeNodeService().queryBuilder()
                                        .where(ChangesBeanDao.Properties.Grade.eq(grade))
                                        .where(ChangesBeanDao.Properties.TextbookVersion.eq(textbookVersion))
                                        .where(ChangesBeanDao.Properties.Subject.eq(subject))
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities();

                                // Runs after the delete, so for these three keys the new nodes
                                // fully replace the old ones rather than merging with them.
                                DBUtil.getKnowledgeNodeService().insertOrUpdate(changes);
                            }
                            callBack.callbackSuccess(changes);
                        }

                        @Override
                        public void onFailed(int code, @Nullable String msg, @Nullable String errorMsg) {
                            XHLog.e("getKnowledgeData", errorMsg);
                            // Only the network path can fail; the offline path below always
                            // reports success.
                            callBack.callbackFail(code, msg, errorMsg, "获取知识点失败");
                        }
                    });
        }else {
            // Offline, cached nodes for the same grade, textbook version and subject are read on
            // the executor; an empty result is still reported as success.
            ThreadExecutorUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    List<ChangesBean> list = DBUtil.getKnowledgeNodeService().queryBuilder()
                            .where(ChangesBeanDao.Properties.Grade.eq(grade))
                            .where(ChangesBeanDao.Properties.TextbookVersion.eq(textbookVersion))
                            .where(ChangesBeanDao.Properties.Subject.eq(subject))
                            .list();
                    callBack.callbackSuccess(list);
                }
            });
        }

    }

    @Override
    public void getWeakData(String textbook,long studentId,@NonNull final RequestCallback<ExerciseRecommendationBean> callBack){
        if(!XhStuApplication.isOffline()){
            // The method's textbook argument is sent under the subject key, while the textbook key
            // carries a fixed string.
            HTTPRequest.Companion.of("/api/v1/recommendations/weakness", HTTPRequest.RequestMethod.POST)
                    .putParams("studentId",studentId)
                    .putParams("subject", textbook)
                    .putParams("textbook", "浙教,2016,七上")
                    .sendRequest(new HTTPRequest.ICallback() {
                        @Override
                        public void onSuccess(@Nullable String json) {
                            // GlJsonUtil parses with a TypeToken, and the bean is passed to the
                            // callback without further checks.
                            ExerciseRecommendationBean list = GlJsonUtil.getJsonToModel(json, new TypeToken<ExerciseRecommendationBean>() {});
                            callBack.callbackSuccess(list);
                        }

                        @Override
                        public void onFailed(int code, @Nullable String msg, @Nullable String errorMsg) {
                            XHLog.e("getWeakData code: ", code + "msg: " + msg);
                            callBack.callbackFail(code, msg, errorMsg, "请求失败");
                        }
                    });
        }else {
            // No cache exists for this data, so offline the caller is told it failed.
            callBack.callbackFail(-1, null, null, "请求失败");
        }
    }

    @Override
    public void getSchoolGradeRela(final int schoolId, @NonNull final RequestCallback<List<SchoolGradeBean>> callBack) {
        // Online, a network failure falls back to this school's cached rows; offline goes straight
        // to the cache.
        if(!XhStuApplication.isOffline()){
            HTTPRequest.Companion.of("/api/v1/groupTextBooks/school", HTTPRequest.RequestMethod.GET)
                    .putParams("schoolId", schoolId)
                    .sendRequest(new HTTPRequest.ICallback() {
                        @Override
                        public void onSuccess(@Nullable String json) {
                            List<SchoolGradeBean> list = GlJsonUtil.getJsonToModel(json, new TypeToken<List<SchoolGradeBean>>() {});
                            //缓存本地
                            DBUtil.getSchoolGradeService().deleteAll();
                            // deleteAll above runs before this check, so a reply that parses to
                            // null still leaves the table empty for every school.
                            if (list != null) {
                                // Each row is tagged with the requested schoolId because both
                                // fallback paths look rows up by that id.
                                for (SchoolGradeBean b : list) {
                                    b.setSchoolId(schoolId);
                                }
                                DBUtil.getSchoolGradeService().insertOrUpdate(list);
                            }
                            callBack.callbackSuccess(list);
                        }

                        @Override
                        public void onFailed(final int code, @Nullable final String msg, @Nullable final String errorMsg) {
                            XHLog.e("getWeakData code: ", code + "msg: " + msg);
                            // On a network failure the cache for this school is read on the
                            // executor instead of giving up at once.
                            ThreadExecutorUtil.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    List<SchoolGradeBean> list = DBUtil.getSchoolGradeService().queryBuilder()
                                            .where(SchoolGradeBeanDao.Properties.SchoolId.eq(schoolId))
                                            .list();
                                    // Only when the cache also has nothing is the original code
                                    // and message reported, with a fixed fallback text.
                                    if(list==null||list.size()==0){
                                        callBack.callbackFail(code, msg, errorMsg, "没有数据");
                                        return;
                                    }
                                    callBack.callbackSuccess(list);
                                }
                            });
                        }

                    });
        }else {
            // Unlike the failure fallback, the offline path reports success even when no rows are
            // cached, passing the empty list on.
            ThreadExecutorUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    List<SchoolGradeBean> list = DBUtil.getSchoolGradeService().queryBuilder()
                            .where(SchoolGradeBeanDao.Properties.SchoolId.eq(schoolId))
                            .list();
                    callBack.callbackSuccess(list);
                }
            });
        }
    }
}

/*
 * Fetches the knowledge tree for one student, subject and grade, and sends the textbook version
 * found for that subject and grade in the local GradeSubjectVersion table. Success hands the
 * parsed node changes to the callback, or null when nothing parsed. Failure passes the code and
 * messages on with an empty fallback text. When offline, no request is made and
 * getLocalBookListData runs instead.
 */
package com.xh.acldstu.module.deeplearning.model.impl;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.ChangesBean;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.GradeSubjectVersionDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.deeplearning.bean.TreeNodes;
import com.xh.acldstu.module.deeplearning.model.IKnowledgeDetailModel;
import com.xh.acldstu.module.other.bean.GradeSubjectVersion;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * 知识点详情
 */
public class KnowledgeDetailModelImpl implements IKnowledgeDetailModel {
    @Override
    public void getKnowledgeData(String studentId, final int subjectId, final int gradeId, long version, @NonNull final RequestCallback<List<ChangesBean>> callBack) {
        //查询本地课本版本
        List<GradeSubjectVersion> list = DBUtil.getGradeSubjectVersionService().queryBuilder()
                .where(GradeSubjectVersionDao.Properties.SubjectId.eq(subjectId))
                .where(GradeSubjectVersionDao.Properties.GradeId.eq(gradeId))
                .list();
        // The version defaults to 0 when no local row matches; when several rows match, the first
        // returned row's version is used.
        int textBookVersion = 0;
        if(list!=null&&list.size()>0){
            textBookVersion = list.get(0).getTextBookVersion();
        }

        if(!XhStuApplication.isOffline()){
            // %s inserts the string id as given, e.g. "42" gives /api/v2/students/42/kg/tree/.
            String url = String.format(Locale.CHINA, "/api/v2/students/%s/kg/tree/", studentId);
            HTTPRequest.Companion.of(url, HTTPRequest.RequestMethod.GET)
                    .putParams("subject", subjectId)
                    .putParams("grade", gradeId)
                    .putParams("textbookVersion", textBookVersion)
                    .putParams("version", version)
                    .sendRequest(new HTTPRequest.ICallback() {
                        @Override
                        public void onSuccess(@Nullable String json) {
                            TreeNodes treeNodes = GlJsonUtil.getJsonToModel(json, new TypeToken<TreeNodes>() {});
                            // A null parse is passed on as null instead of throwing on getChanges.
                            List<ChangesBean> changes = treeNodes != null ? treeNodes.getChanges() : null;
                            callBack.callbackSuccess(changes);
                        }

                        @Override
                        public void onFailed(int code, @Nullable String msg, @Nullable String errorMsg) {
                            callBack.callbackFail(code,msg,errorMsg,"");
                        }
                    });

        }else {
            getLocalBookListData();
        }
    }

    private void getLocalBookListData() {

    }
}

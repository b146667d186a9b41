/*
 * Reads subject entries from the local dictionary table through a greenDAO query filtered on the
 * subject parameter type. One method looks up a single subject's name by id and the other maps
 * every subject row to a SubjectInfo.
 */
package com.xh.acldstu.utils;

import com.xh.acldlib.base.DictionaryParamEnum;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.DictionaryBeanDao;
import com.xh.acldstu.module.homework.bean.SubjectInfo;
import com.xh.acldstu.module.other.bean.DictionaryBean;

import java.util.ArrayList;
import java.util.List;

public class SubjectUtils {

    public static String getSubjectName(int index) {
        // The query matches both the id and the subject type, so an id from another dictionary
        // type finds nothing.
        List<DictionaryBean> beans = DBUtil.getDictionaryService().queryBuilder().where(
                DictionaryBeanDao.Properties.Id.eq(index),
                DictionaryBeanDao.Properties.ParamType.eq(DictionaryParamEnum.SUBJECT.getText())
        ).list();
        String subject = "";
        // Only the first matching row is used if several share the id.
        if(beans!=null && beans.size()>0){
            subject = beans.get(0).getName();
        }
        // A missing row, a null name and a blank name all give the same placeholder name, so this
        // never returns null or blank text.
        if(subject==null || subject.trim().length()==0){
            subject = "某学科";
        }
        return subject;
    }

    public static List<SubjectInfo> getSubjectInfoLists(){
        List<DictionaryBean> beans = DBUtil.getDictionaryService().queryBuilder().where(
                DictionaryBeanDao.Properties.ParamType.eq(DictionaryParamEnum.SUBJECT.getText())
        ).list();

        // No subject rows gives null, not an empty list.
        if(Utils.isListEmpty(beans))
            return null;

        List<SubjectInfo> subjectInfos = new ArrayList<>();
        for(DictionaryBean bean:beans) {
            SubjectInfo subjectInfo = new SubjectInfo();
            subjectInfo.setIndex(bean.getId());
            subjectInfo.setName(bean.getName());
            subjectInfos.add(subjectInfo);
        }

        return subjectInfos;
    }
}

/*
 * Builds, for every dictionary type the student client tracks, the latest modification time stored
 * in the local database, and resolves a subject id to its display name. getDictionaryUpdateTimes
 * first seeds each type with time 0, then overwrites those entries from two aggregate queries: a
 * per-type maximum over the dictionary table and a single maximum over the grade-subject-version
 * table. A failure in either query is printed and leaves the affected times at 0.
 * getSubjectNameById reads the same dictionary table through the generated DAO.
 */
package com.xh.acldstu.manager;

import android.database.Cursor;
import android.text.TextUtils;

import com.xh.acldlib.base.DictionaryParamEnum;
import com.xh.acldlib.bean.DictionaryTypesBean;
import com.xh.acldstu.common.db.DBCore;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.DictionaryBeanDao;
import com.xh.acldstu.greendao.GradeSubjectVersionDao;
import com.xh.acldstu.module.other.bean.DictionaryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryDataUtil {
    /**
     * Only static helpers live here; the private constructor prevents instances.
     */
    private DictionaryDataUtil() {
    }

    public static List<DictionaryTypesBean> getDictionaryUpdateTimes() {
        // The list and the map share the same bean objects, so a time set through the map shows up
        // in the returned list, which keeps the enum's order.
        List<DictionaryTypesBean> dataList = new ArrayList<>();
        List<DictionaryParamEnum> list = DictionaryParamEnum.Companion.getDicTypesOfStudent();
        Map<String, DictionaryTypesBean> map = new HashMap<>();
        for (DictionaryParamEnum e: list) {
            String key = e.getText();
            // Zero is the default for any type that has no rows in the database.
            DictionaryTypesBean bean = new DictionaryTypesBean(key, 0L);
            map.put(key, bean);
            dataList.add(bean);
        }
        // latest modify time per dictionary type
        try {
            // Yields one row per param type; aliasing MAX(...) back to the modify-time column name
            // lets getColumnIndex find it under the plain column name.
            String sql = "SELECT " + DictionaryBeanDao.Properties.ParamType.columnName + ", " +
                    "MAX(" + DictionaryBeanDao.Properties.ModifyTime.columnName + ")  AS " +
                    DictionaryBeanDao.Properties.ModifyTime.columnName + " FROM " +
                    "Dictionary_v1" + " GROUP BY " +
                    DictionaryBeanDao.Properties.ParamType.columnName;
            Cursor cursor = DBCore.getDaoSession().getDatabase().rawQuery(sql, null);
            try {
                if (cursor != null) {
                    int size = cursor.getCount();
                    if (size > 0) {
                        while (cursor.moveToNext()) {
                            String type = cursor.getString(cursor.getColumnIndex(DictionaryBeanDao.Properties.ParamType.columnName));
                            long time = cursor.getLong(cursor.getColumnIndex(DictionaryBeanDao.Properties.ModifyTime.columnName));
                            // Rows with an empty type, or with a type not in the student list, are
                            // skipped instead of being added.
                            if (!TextUtils.isEmpty(type)) {
                                DictionaryTypesBean bean = map.get(type);
                                if (bean != null) {
                                    bean.setUpdateTime(time);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A whole-table maximum with no GROUP BY, so at most one row comes back; its time is
            // stored under SUBJECT_BOOK_RELATION rather than under a type read from the row.
            String sql = "SELECT MAX(" + GradeSubjectVersionDao.Properties.ModifyTime.columnName + ")  AS "
                    + GradeSubjectVersionDao.Properties.ModifyTime.columnName + " FROM " +
                    "GradeSubjectVersion_v1";
            Cursor cursor = DBCore.getDaoSession().getDatabase().rawQuery(sql, null);
            try {
                if (cursor != null) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        while (cursor.moveToNext()) {
                            long time = cursor.getLong(cursor.getColumnIndex(GradeSubjectVersionDao.Properties.ModifyTime.columnName));
                            DictionaryTypesBean bean = map.get(DictionaryParamEnum.SUBJECT_BOOK_RELATION.getText());
                            bean.setUpdateTime(time);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even after query failures; each entry then holds whatever time was set before
        // the failure, or 0.
        return dataList;
    }

    public static String getSubjectNameById(long id) {

        // Matching on both id and the SUBJECT param type means a non-subject entry with the same
        // id is never returned.
        List<DictionaryBean> subjects = DBUtil.getDictionaryService().queryBuilder().where(DictionaryBeanDao.Properties.Id.eq(id)
                , DictionaryBeanDao.Properties.ParamType.eq(DictionaryParamEnum.SUBJECT.getText())).list();
        String subjectName = "";
        if (subjects != null && subjects.size() > 0) {
            subjectName = subjects.get(0).getName();
        }
        // A missing row, a null name or a whitespace-only name all fall back to the same fixed
        // label, so callers never receive an empty string.
        if (subjectName == null || subjectName.trim().length() == 0) {
            subjectName = "某学科";
        }
        return subjectName;
    }
}

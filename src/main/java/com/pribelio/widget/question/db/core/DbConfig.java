/*
 * Holds the shared settings for the work database: the file name that the open helper uses and the
 * DAO classes handed to DbVersionHelper.update whenever the schema version changes in either
 * direction. The list is filled once, when the class is first loaded.
 */
package com.pribelio.widget.question.db.core;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.greendao.AiChineseJsonBeanDao;
import com.pribelio.widget.question.greendao.AiJsonBeanDao;
import com.pribelio.widget.question.greendao.ConvertHistoryDao;
import com.pribelio.widget.question.greendao.EmptyDataBeanDao;
import com.pribelio.widget.question.greendao.HandwritingBeanDao;
import com.pribelio.widget.question.greendao.LabelChangeBeanDao;
import com.pribelio.widget.question.greendao.ReviseEmptyDataBeanDao;
import com.pribelio.widget.question.greendao.ReviseStateDao;
import com.pribelio.widget.question.greendao.TopicDataBeanDao;
import com.pribelio.widget.question.greendao.TopicLabelChangeBeanDao;
import com.pribelio.widget.question.greendao.UrlAndPathBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

class DbConfig {
    /**
     * File name only. The open helper pairs it with a directory from FileUtils through a wrapped
     * Context.
     */
    final static String DB_NAME = "work.db";
    /**
     * Only DAO classes added here are passed to DbVersionHelper.update on upgrade or downgrade, so
     * a new entity DAO must be registered in the static block below for version changes to cover
     * its table.
     */
    final static List<Class<? extends AbstractDao<?, ?>>> DAO_CLAZZ = new ArrayList<>();

    static {
        AppMethodBeat.i(90571);
        DAO_CLAZZ.add(EmptyDataBeanDao.class);
        DAO_CLAZZ.add(HandwritingBeanDao.class);
        DAO_CLAZZ.add(TopicDataBeanDao.class);
        DAO_CLAZZ.add(ConvertHistoryDao.class);
        DAO_CLAZZ.add(LabelChangeBeanDao.class);
        DAO_CLAZZ.add(TopicLabelChangeBeanDao.class);
        DAO_CLAZZ.add(ReviseEmptyDataBeanDao.class);
        DAO_CLAZZ.add(AiJsonBeanDao.class);
        DAO_CLAZZ.add(AiChineseJsonBeanDao.class);
        DAO_CLAZZ.add(UrlAndPathBeanDao.class);
        DAO_CLAZZ.add(ReviseStateDao.class);
        AppMethodBeat.o(90571);
    }
}

/*
 * Binds one database connection to eleven DAOs that share a per-session entity cache. For each
 * DAO, the constructor copies its configuration from the master's map and sets up an identity
 * scope of the requested type on the copy. It then builds the DAO on that copy and registers it
 * under its entity class, so the generic methods of AbstractDaoSession can find the DAO from an
 * entity's class. Because each session works on its own copies, two sessions from one DaoMaster
 * keep separate caches while reading and writing the same database. clear() empties those caches
 * and leaves the stored rows in place.
 */
package com.pribelio.widget.question.greendao;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.bean.AiChineseJsonBean;
import com.pribelio.widget.question.bean.AiJsonBean;
import com.pribelio.widget.question.bean.ConvertHistory;
import com.pribelio.widget.question.bean.EmptyDataBean;
import com.pribelio.widget.question.bean.HandwritingBean;
import com.pribelio.widget.question.bean.LabelChangeBean;
import com.pribelio.widget.question.bean.ReviseEmptyDataBean;
import com.pribelio.widget.question.bean.ReviseState;
import com.pribelio.widget.question.bean.TopicDataBean;
import com.pribelio.widget.question.bean.TopicLabelChangeBean;
import com.pribelio.widget.question.bean.UrlAndPathBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@link AbstractDaoSession} for accessing all DAOs generated for accessing the tables.
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * These are per-session copies of the master's configs. Each copy holds this session's
     * identity scope, and clear() empties that scope.
     */
    private final DaoConfig aiChineseJsonBeanDaoConfig;
    private final DaoConfig aiJsonBeanDaoConfig;
    private final DaoConfig convertHistoryDaoConfig;
    private final DaoConfig emptyDataBeanDaoConfig;
    private final DaoConfig handwritingBeanDaoConfig;
    private final DaoConfig labelChangeBeanDaoConfig;
    private final DaoConfig reviseEmptyDataBeanDaoConfig;
    private final DaoConfig reviseStateDaoConfig;
    private final DaoConfig topicDataBeanDaoConfig;
    private final DaoConfig topicLabelChangeBeanDaoConfig;
    private final DaoConfig urlAndPathBeanDaoConfig;

    /**
     * Created once in the constructor and returned unchanged by the getters, so every caller of
     * one session shares the same DAO and the same cache.
     */
    private final AiChineseJsonBeanDao aiChineseJsonBeanDao;
    private final AiJsonBeanDao aiJsonBeanDao;
    private final ConvertHistoryDao convertHistoryDao;
    private final EmptyDataBeanDao emptyDataBeanDao;
    private final HandwritingBeanDao handwritingBeanDao;
    private final LabelChangeBeanDao labelChangeBeanDao;
    private final ReviseEmptyDataBeanDao reviseEmptyDataBeanDao;
    private final ReviseStateDao reviseStateDao;
    private final TopicDataBeanDao topicDataBeanDao;
    private final TopicLabelChangeBeanDao topicLabelChangeBeanDao;
    private final UrlAndPathBeanDao urlAndPathBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        AppMethodBeat.i(95433);
        // daoConfigMap must hold an entry for each of the eleven DAO classes, as DaoMaster's
        // constructor registers them; a missing entry yields null here and the clone call throws.
        // Cloning keeps this session's scope off the master's config, so sessions created later do
        // not see this session's cached objects.
        aiChineseJsonBeanDaoConfig = daoConfigMap.get(AiChineseJsonBeanDao.class).clone();
        aiChineseJsonBeanDaoConfig.initIdentityScope(type);

        aiJsonBeanDaoConfig = daoConfigMap.get(AiJsonBeanDao.class).clone();
        aiJsonBeanDaoConfig.initIdentityScope(type);

        convertHistoryDaoConfig = daoConfigMap.get(ConvertHistoryDao.class).clone();
        convertHistoryDaoConfig.initIdentityScope(type);

        emptyDataBeanDaoConfig = daoConfigMap.get(EmptyDataBeanDao.class).clone();
        emptyDataBeanDaoConfig.initIdentityScope(type);

        handwritingBeanDaoConfig = daoConfigMap.get(HandwritingBeanDao.class).clone();
        handwritingBeanDaoConfig.initIdentityScope(type);

        labelChangeBeanDaoConfig = daoConfigMap.get(LabelChangeBeanDao.class).clone();
        labelChangeBeanDaoConfig.initIdentityScope(type);

        reviseEmptyDataBeanDaoConfig = daoConfigMap.get(ReviseEmptyDataBeanDao.class).clone();
        reviseEmptyDataBeanDaoConfig.initIdentityScope(type);

        reviseStateDaoConfig = daoConfigMap.get(ReviseStateDao.class).clone();
        reviseStateDaoConfig.initIdentityScope(type);

        topicDataBeanDaoConfig = daoConfigMap.get(TopicDataBeanDao.class).clone();
        topicDataBeanDaoConfig.initIdentityScope(type);

        topicLabelChangeBeanDaoConfig = daoConfigMap.get(TopicLabelChangeBeanDao.class).clone();
        topicLabelChangeBeanDaoConfig.initIdentityScope(type);

        urlAndPathBeanDaoConfig = daoConfigMap.get(UrlAndPathBeanDao.class).clone();
        urlAndPathBeanDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO takes its config
        // and this session when it is constructed.
        aiChineseJsonBeanDao = new AiChineseJsonBeanDao(aiChineseJsonBeanDaoConfig, this);
        aiJsonBeanDao = new AiJsonBeanDao(aiJsonBeanDaoConfig, this);
        convertHistoryDao = new ConvertHistoryDao(convertHistoryDaoConfig, this);
        emptyDataBeanDao = new EmptyDataBeanDao(emptyDataBeanDaoConfig, this);
        handwritingBeanDao = new HandwritingBeanDao(handwritingBeanDaoConfig, this);
        labelChangeBeanDao = new LabelChangeBeanDao(labelChangeBeanDaoConfig, this);
        reviseEmptyDataBeanDao = new ReviseEmptyDataBeanDao(reviseEmptyDataBeanDaoConfig, this);
        reviseStateDao = new ReviseStateDao(reviseStateDaoConfig, this);
        topicDataBeanDao = new TopicDataBeanDao(topicDataBeanDaoConfig, this);
        topicLabelChangeBeanDao = new TopicLabelChangeBeanDao(topicLabelChangeBeanDaoConfig, this);
        urlAndPathBeanDao = new UrlAndPathBeanDao(urlAndPathBeanDaoConfig, this);

        // Maps each entity class to its DAO. For example, calling insert with a TopicDataBean on
        // the session is routed to topicDataBeanDao through this mapping; an unregistered class
        // would have no DAO to go to.
        registerDao(AiChineseJsonBean.class, aiChineseJsonBeanDao);
        registerDao(AiJsonBean.class, aiJsonBeanDao);
        registerDao(ConvertHistory.class, convertHistoryDao);
        registerDao(EmptyDataBean.class, emptyDataBeanDao);
        registerDao(HandwritingBean.class, handwritingBeanDao);
        registerDao(LabelChangeBean.class, labelChangeBeanDao);
        registerDao(ReviseEmptyDataBean.class, reviseEmptyDataBeanDao);
        registerDao(ReviseState.class, reviseStateDao);
        registerDao(TopicDataBean.class, topicDataBeanDao);
        registerDao(TopicLabelChangeBean.class, topicLabelChangeBeanDao);
        registerDao(UrlAndPathBean.class, urlAndPathBeanDao);
        AppMethodBeat.o(95433);
    }
    
    /**
     * Drops only the cached entity objects; rows in the database stay. After clearing, the next
     * load for a key reads a new object from the database instead of returning one held in the
     * cache. Other sessions' caches are separate copies and are not affected.
     */
    public void clear() {
        AppMethodBeat.i(95435);
        aiChineseJsonBeanDaoConfig.clearIdentityScope();
        aiJsonBeanDaoConfig.clearIdentityScope();
        convertHistoryDaoConfig.clearIdentityScope();
        emptyDataBeanDaoConfig.clearIdentityScope();
        handwritingBeanDaoConfig.clearIdentityScope();
        labelChangeBeanDaoConfig.clearIdentityScope();
        reviseEmptyDataBeanDaoConfig.clearIdentityScope();
        reviseStateDaoConfig.clearIdentityScope();
        topicDataBeanDaoConfig.clearIdentityScope();
        topicLabelChangeBeanDaoConfig.clearIdentityScope();
        urlAndPathBeanDaoConfig.clearIdentityScope();
        AppMethodBeat.o(95435);
    }

    /**
     * Each getter returns the DAO bound to this session. A DAO taken from one session keeps using
     * that session's cache even after other sessions are created.
     */
    public AiChineseJsonBeanDao getAiChineseJsonBeanDao() {
        return aiChineseJsonBeanDao;
    }

    public AiJsonBeanDao getAiJsonBeanDao() {
        return aiJsonBeanDao;
    }

    public ConvertHistoryDao getConvertHistoryDao() {
        return convertHistoryDao;
    }

    public EmptyDataBeanDao getEmptyDataBeanDao() {
        return emptyDataBeanDao;
    }

    public HandwritingBeanDao getHandwritingBeanDao() {
        return handwritingBeanDao;
    }

    public LabelChangeBeanDao getLabelChangeBeanDao() {
        return labelChangeBeanDao;
    }

    public ReviseEmptyDataBeanDao getReviseEmptyDataBeanDao() {
        return reviseEmptyDataBeanDao;
    }

    public ReviseStateDao getReviseStateDao() {
        return reviseStateDao;
    }

    public TopicDataBeanDao getTopicDataBeanDao() {
        return topicDataBeanDao;
    }

    public TopicLabelChangeBeanDao getTopicLabelChangeBeanDao() {
        return topicLabelChangeBeanDao;
    }

    public UrlAndPathBeanDao getUrlAndPathBeanDao() {
        return urlAndPathBeanDao;
    }

}

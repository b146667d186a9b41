/*
 * Keeps a local log of per-subject label changes in a greenDAO table of LabelChangeBean rows, each
 * keyed by subject id and label name and carrying a label state and a server-presence flag.
 * removeTag and addTag write that log: removing a server-backed label leaves a state-2 row, while
 * removing a local-only label deletes its rows. addTag first cancels a matching state-2 row, and
 * otherwise inserts the bean unless the name already exists. readData and querySubjectCount read
 * the log back, the latter folding it into a server-side count. All access goes through the shared
 * singleton, whose builder, save and delete come from BaseWorkDao.
 */
package com.pribelio.widget.question.db;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.bean.LabelChangeBean;
import com.pribelio.widget.question.db.core.BaseWorkDao;
import com.pribelio.widget.question.greendao.DaoSession;
import com.pribelio.widget.question.greendao.LabelChangeBeanDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * A single instance is shared through InstanceHolder, so callers use getInstance rather than
 * constructing it.
 */
public class LabelChangeImpl extends BaseWorkDao {
    @Override
    protected AbstractDao getDao(AbstractDaoSession totalSession) {
        AppMethodBeat.i(82709);
        // Narrows the generic session to DaoSession and delegates to the typed overload below.
        AbstractDao result = this.getDao((DaoSession)totalSession);
        AppMethodBeat.o(82709);
        return result;
    }

    public static LabelChangeImpl getInstance() {
        return LabelChangeImpl.InstanceHolder.INSTANCE;
    }

    protected AbstractDao<LabelChangeBean, Long> getDao(DaoSession daoSession) {
        AppMethodBeat.i(82700);
        AbstractDao result = daoSession.getLabelChangeBeanDao();
        AppMethodBeat.o(82700);
        return result;
    }

    /**
     * Returns a fresh list, empty rather than null when the subject has no rows, holding that
     * subject's change rows oldest ModifyTime first.
     */
    public List<ILabel> readData(int subjectId) {
        AppMethodBeat.i(82701);
        List allLabel = new ArrayList<ILabel>();
        QueryBuilder qb = getInstance().builder();
        List subjectLabels = qb.where(LabelChangeBeanDao.Properties.SubjectId.eq(subjectId)).orderAsc(LabelChangeBeanDao.Properties.ModifyTime).list();
        if (subjectLabels != null && !subjectLabels.isEmpty()) {
            allLabel.addAll(subjectLabels);
        }

        AppMethodBeat.o(82701);
        return allLabel;
    }

    /**
     * Deletes every change row for the subject whatever its state; nothing is deleted when the
     * query finds none.
     */
    public void deleteLabelData(int subjectId) {
        AppMethodBeat.i(82702);
        List needRemoveLabels = getInstance().builder().where(LabelChangeBeanDao.Properties.SubjectId.eq(subjectId)).list();
        if (needRemoveLabels != null && !needRemoveLabels.isEmpty()) {
            this.getInstance().delete(needRemoveLabels);
        }

        AppMethodBeat.o(82702);
    }

    /**
     * Adjusts serverCount by the local changes: each state-2 row subtracts one and each state-1
     * row adds one, and other states are ignored. For example, 10 with two state-2 rows and one
     * state-1 row gives 10 - 2 + 1 = 9. With no rows, serverCount is returned unchanged.
     */
    public long querySubjectCount(int subjectId, int serverCount) {
        AppMethodBeat.i(82703);
        List localLabelList = getInstance().builder().where(LabelChangeBeanDao.Properties.SubjectId.eq(subjectId)).list();
        if (localLabelList != null && !localLabelList.isEmpty()) {
            int deleteCount = 0;
            int addCount = 0;

            for (Iterator iterator = localLabelList.iterator(); iterator.hasNext(); ) {
                LabelChangeBean changeBean = (LabelChangeBean)iterator.next();
                if (changeBean.getLabelState() == 2) {
                    ++deleteCount;
                } else if (changeBean.getLabelState() == 1) {
                    ++addCount;
                }
            }

            // The arithmetic is done in int before widening to long.
            long size = (long)(serverCount - deleteCount + addCount);
            AppMethodBeat.o(82703);
            return size;
        } else {
            long size2 = (long)serverCount;
            AppMethodBeat.o(82703);
            return size2;
        }
    }

    /**
     * The outcome depends on isServerHave: server-backed labels get a state-2 row, while
     * local-only labels lose their non-state-2 rows.
     */
    public void removeTag(ILabel label) {
        AppMethodBeat.i(82704);
        if (label.isServerHave()) {
            LabelChangeImpl dao = getInstance();
            // Every row matching subject and name is flipped to state 2 with the server flag set,
            // then all are saved in one call.
            List removeTags = dao.builder().where(LabelChangeBeanDao.Properties.SubjectId.eq(label.getSubjectId()), new WhereCondition[]{LabelChangeBeanDao.Properties.LabelName.eq(label.getLabelName())}).list();
            if (removeTags != null && !removeTags.isEmpty()) {
                Iterator iterator = removeTags.iterator();

                while(iterator.hasNext()) {
                    LabelChangeBean tag = (LabelChangeBean)iterator.next();
                    tag.setIsServerHave(true);
                    tag.setLabelState(2);
                }

                dao.save(removeTags);
            } else {
                // With no existing row, a new state-2 row is built from the label so the removal
                // is still recorded.
                LabelChangeBean updateBean = new LabelChangeBean();
                updateBean.setIsServerHave(label.isServerHave());
                updateBean.setLabelState(2);
                updateBean.setLabelName(label.getLabelName());
                updateBean.setLabelType(label.getLabelType());
                updateBean.setSubjectId(label.getSubjectId());
                dao.save(updateBean);
            }
        } else {
            QueryBuilder qb = getInstance().builder();
            // State-2 rows are excluded, so an earlier removal record for the same name survives.
            List needRemoveLabels = qb.where(LabelChangeBeanDao.Properties.SubjectId.eq(label.getSubjectId()), new WhereCondition[]{LabelChangeBeanDao.Properties.LabelName.eq(label.getLabelName()), LabelChangeBeanDao.Properties.LabelState.notEq(2)}).list();
            if (needRemoveLabels != null && !needRemoveLabels.isEmpty()) {
                this.getInstance().delete(needRemoveLabels);
            }
        }

        AppMethodBeat.o(82704);
    }

    /**
     * Returns true only when the name already exists, either as a non-state-2 row or in labels,
     * and then nothing is saved. A false return does not guarantee a save, because a matching
     * state-2 row cancels it instead.
     */
    public boolean addTag(LabelChangeBean bean, List<ILabel> labels) {
        AppMethodBeat.i(82707);
        LabelChangeImpl dao = getInstance();
        int subjectId = bean.getSubjectId();
        String name = bean.getLabelName();
        boolean exist = false;
        QueryBuilder qb = getInstance().builder();
        List cleanRecord = qb.where(LabelChangeBeanDao.Properties.SubjectId.eq(subjectId), new WhereCondition[]{LabelChangeBeanDao.Properties.LabelName.eq(name), LabelChangeBeanDao.Properties.LabelState.eq(Integer.valueOf(2))}).list();
        if (cleanRecord != null && !cleanRecord.isEmpty()) {
            Iterator recordIterator = cleanRecord.iterator();

            while(recordIterator.hasNext()) {
                LabelChangeBean change = (LabelChangeBean)recordIterator.next();
                // Only server-backed state-2 rows are deleted, which undoes an earlier removal
                // instead of adding a new row. A state-2 row without the server flag is only
                // logged and stays in the table.
                if (change.isServerHave()) {
                    dao.delete(change);
                } else {
                    LogUtils.INSTANCE.e("Label", "存储tag时出现错误数据---->" + change.getLabelName());
                }
            }
        } else {
            qb = getInstance().builder();
            List tagSelects = qb.where(LabelChangeBeanDao.Properties.SubjectId.eq(subjectId), new WhereCondition[]{LabelChangeBeanDao.Properties.LabelName.eq(name), LabelChangeBeanDao.Properties.LabelState.notEq(Integer.valueOf(2))}).list();
            exist = tagSelects != null && !tagSelects.isEmpty();
            // The caller's labels list is checked only when the table has no live row, with names
            // compared via TextUtils.equals.
            if (!exist && labels != null && !labels.isEmpty()) {
                Iterator labelIterator = labels.iterator();

                while(labelIterator.hasNext()) {
                    ILabel label = (ILabel)labelIterator.next();
                    if (TextUtils.equals(label.getLabelName(), name)) {
                        exist = true;
                        break;
                    }
                }
            }

            // The bean is saved only here, after both existence checks have failed.
            if (!exist) {
                dao.save(bean);
            }
        }

        AppMethodBeat.o(82707);
        return exist;
    }

    /**
     * The holder class defers creating the instance until getInstance is first called, relying on
     * JVM class initialisation for one-time creation.
     */
    private static final class InstanceHolder {
        static final LabelChangeImpl INSTANCE;

        static {
            AppMethodBeat.i(96083);
            INSTANCE = new LabelChangeImpl();
            AppMethodBeat.o(96083);
        }
    }
}

/*
 * Saves LabelBean rows and reads or deletes them by subject id, optionally narrowed to a set of
 * label names. One shared instance is built lazily by getLabel over the DAO from DBCore's session,
 * and every query below runs through that shared instance rather than this one.
 */
package com.xh.acldstu.common.db.function;

import com.xh.acldlib.db.BaseFunction;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.LabelBean;
import com.xh.acldstu.common.db.DBCore;
import com.xh.acldstu.greendao.LabelBeanDao;
import com.pribelio.widget.question.api.view.ILabel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;

/**
 * Description:  标签数据处理
 *
 */
public class LabelImpl extends BaseFunction<LabelBean, Long> {

    /**
     * Refreshed on each getLabelDao call; only that method writes it.
     */
    private static LabelBeanDao labelBeanDao;
    private static LabelImpl label;

    public LabelImpl(AbstractDao abstractDao) {
        super(abstractDao);
    }

    /**
     * Each call takes the DAO from the current DBCore session and detaches all cached entities, so
     * the next reads come from the database.
     */
    private static LabelBeanDao getLabelDao() {
        labelBeanDao = DBCore.getDaoSession().getLabelBeanDao();
        labelBeanDao.detachAll();
        return labelBeanDao;
    }

    /**
     * Double-checked lazy creation: the DAO is fetched and detached only when the first instance
     * is built.
     */
    public static LabelImpl getLabel() {
        if (label == null) {
            synchronized (LabelImpl.class) {
                if (label == null) {
                    label = new LabelImpl(getLabelDao());
                }
            }
        }
        return label;
    }

    /**
     * Nothing is deleted when no row has this subject id.
     */
    public void deleteLabels(int subjectId) {
        List<LabelBean> perhapsList = getLabel().queryBuilder()
                .where(LabelBeanDao.Properties.SubjectId.eq(subjectId)).list();
        if (!Utils.isListEmpty(perhapsList)) {//有相应的数据，进行删除
            delete(perhapsList);
        }
    }

    /**
     * Returns a new list that is empty, not null, when no row matches.
     */
    public List<ILabel> queryLabels(int subjectId) {
        List<ILabel> arrayList = new ArrayList<>();
        List<LabelBean> perhapsList = getLabel().queryBuilder().
                where(LabelBeanDao.Properties.SubjectId.eq(subjectId)).list();
        if (!Utils.isListEmpty(perhapsList)) {
            arrayList.addAll(perhapsList);
        }
        return arrayList;
    }

    /**
     * Matches rows whose subject id equals the argument and whose name is in the set.
     */
    public List<LabelBean> queryLabels(int subjectId, Set<String> label) {
        return getLabel().queryBuilder().
                where(LabelBeanDao.Properties.SubjectId.eq(subjectId),
                        LabelBeanDao.Properties.LabelName.in(label)).list();
    }

    /**
     * A null bean is ignored; otherwise it is inserted or updated.
     */
    public void saveLabel(LabelBean bean) {
        if (bean != null) {
            insertOrUpdate(bean);
        }
    }

}

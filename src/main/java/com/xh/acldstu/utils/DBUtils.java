/*
 * Static helpers over the greenDAO tables reached through DBUtil: questions and question details
 * (read back through TopicHelper's decrypt calls), two answer tables, bad-question marks,
 * old-to-new question relations, closed-answer topics and work records. Bulk reads and deletes of
 * questions and answers split their id lists into chunks of 900 so each IN clause stays under
 * SQLite's default limit of 999 bound parameters. The relation methods build on
 * queryBadQuestionRealation, which matches rows by old question id and, when a work id is given,
 * by that work too. Every exit path calls AppMethodBeat.o with the same id as the method's
 * AppMethodBeat.i, so Matrix trace marks stay paired.
 */
package com.xh.acldstu.utils;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.BadQuestion;
import com.xh.acldstu.bean.CloseAnswerTopic;
import com.xh.acldstu.bean.OldNewQuestionRealationBean;
import com.xh.acldstu.bean.QuestionAnswerBean;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.common.CommonModel;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.BadQuestionDao;
import com.xh.acldstu.greendao.DoWorkRecordBeanDao;
import com.xh.acldstu.greendao.OldNewQuestionRealationBeanDao;
import com.xh.acldstu.greendao.QuestionAnswerBeanDao;
import com.xh.acldstu.greendao.QuestionAnswerDao;
import com.xh.acldstu.greendao.QuestionBeanDao;
import com.xh.acldstu.greendao.QuestionDetailBeanDao;
import com.xh.acldstu.module.answersheet.bean.DoWorkRecordBean;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.work.utils.TopicHelper;
import com.pribelio.component.base.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBUtils {

    /**
     * Returns the single detail row for questionId after passing it through
     * TopicHelper.decryptTopicDetail, or null for a null or empty id; greenDAO's unique() yields
     * null when no row matches and throws if more than one does.
     */
    public static QuestionDetailBean queryQuestionDetail(String questionId) {
        AppMethodBeat.i(33);
        if(TextUtils.isEmpty(questionId)){
            AppMethodBeat.o(33);
            return null;
        }
        QuestionDetailBean detail= DBUtil.getQuestionDetailBeanService().queryBuilder()
                .where(QuestionDetailBeanDao.Properties.QuestionId.eq(questionId))
                .unique();
        detail= TopicHelper.decryptTopicDetail(detail);
        AppMethodBeat.o(33);
        return detail;
    }

    /**
     * Copies the set into a list and delegates to the list overload, so the result follows the
     * set's iteration order; returns null for a null or empty set.
     */
    public static List<QuestionDetailBean> queryQuestionDetail(Set<String> questionIds){
        AppMethodBeat.i(36);
        if(questionIds!=null&&questionIds.size()>0){
            List<QuestionDetailBean> detailBeans=queryQuestionDetail(new ArrayList<>(questionIds));
            AppMethodBeat.o(36);
            return detailBeans;
        }else {
            AppMethodBeat.o(36);
            return null;
        }
    }

    /**
     * Hands the ids to CommonUtils.queryList, whose callback runs an IN query on the id list it
     * receives, orders those rows by QuestionIndex and decrypts them. The merged rows are then
     * reordered by sortByQuestionId to follow questionIds. Returns null for a null or empty list.
     */
    public static List<QuestionDetailBean> queryQuestionDetail(List<String> questionIds){
        AppMethodBeat.i(42);
        if(questionIds!=null&&questionIds.size()>0){
            List<QuestionDetailBean> dataList= CommonUtils.INSTANCE.queryList(questionIds, queryList->{
                AppMethodBeat.i(233);
                List<QuestionDetailBean> queryRes=DBUtil.getQuestionDetailBeanService().queryBuilder()
                        .where(QuestionDetailBeanDao.Properties.QuestionId.in(queryList))
                        .orderAsc(QuestionDetailBeanDao.Properties.QuestionIndex)
                        .list();
                List<QuestionDetailBean> detailBeans=new ArrayList<>();
                // Decryption is skipped for an empty result, so a list with no stored rows
                // contributes an empty list rather than null.
                if(queryRes!=null&&queryRes.size()>0){
                    detailBeans.addAll(TopicHelper.decryptTopicDetail(queryRes));
                }
                AppMethodBeat.o(233);
                return detailBeans;
            });
            dataList=sortByQuestionId(questionIds, dataList);
            AppMethodBeat.o(42);
            return dataList;
        }else {
            AppMethodBeat.o(42);
            return null;
        }
    }

    /**
     * Indexes the rows by question id and passes the map with the requested ids to
     * CommonModel.sortByKey, which rebuilds the list in that id order. A later row with the same
     * id replaces an earlier one; when no rows were found the map stays null and is still passed
     * on.
     */
    private static List<QuestionDetailBean> sortByQuestionId(List<String> topicIds, List<QuestionDetailBean> topicList) {
        AppMethodBeat.i(47);
        Map<String, QuestionDetailBean> dataMap=null;
        if(topicList!=null&&topicList.size()>0){
            dataMap=new LinkedHashMap<>();
            for(QuestionDetailBean detail:topicList){
                dataMap.put(detail.getQuestionId(), detail);
            }
        }
        topicList=CommonModel.sortByKey(topicIds, dataMap);
        AppMethodBeat.o(47);
        return topicList;
    }

    /**
     * Reads questions for the ids in chunks and decrypts them; rows are ordered by Order within
     * each chunk only, and the result is not reordered to match topicIds. Returns null for a null
     * or empty list.
     */
    public static List<QuestionBean> queryQuestion(List<String> topicIds){
        AppMethodBeat.i(51);
        if(topicIds!=null&&topicIds.size()>0){
            List<QuestionBean> dataList=new ArrayList<>();
            // Works on a copy because the loop below empties the list it walks, which would
            // otherwise clear the caller's list.
            List<String> totalList=new ArrayList<>(topicIds);
            while (totalList.size()>0){
                List<String> curList;
                // Example: 2000 ids run as chunks of 900, 900 and 200.
                if(totalList.size()>900){
                    curList=totalList.subList(0, 900);
                } else {
                    curList=totalList;
                }
                List<QuestionBean> queryRes=DBUtil.getQuestionBeanService().queryBuilder()
                        .where(QuestionBeanDao.Properties.QuestionId.in(curList))
                        .orderAsc(QuestionBeanDao.Properties.Order)
                        .list();
                // Clearing a subList view removes those ids from totalList, which is what advances
                // the loop; when curList is totalList itself, this empties it and ends the loop.
                curList.clear();
                if(queryRes!=null&&queryRes.size()>0){
                    dataList.addAll(TopicHelper.decryptTopic(queryRes));
                }
            }
            AppMethodBeat.o(51);
            return dataList;
        }else {
            AppMethodBeat.o(51);
            return null;
        }
    }

    /**
     * Loads the question by primary key and returns it decrypted, or null for a null or empty id.
     */
    public static QuestionBean queryQuestion(String topicId){
        AppMethodBeat.i(54);
        if(TextUtils.isEmpty(topicId)){
            AppMethodBeat.o(54);
            return null;
        }
        QuestionBean bean=DBUtil.getQuestionBeanService().query(topicId);
        bean=TopicHelper.decryptTopic(bean);
        AppMethodBeat.o(54);
        return bean;
    }

    /**
     * Deletes the stored answers of the given questions, querying at most 900 ids at a time.
     */
    public static void deleteQuestionAnswer(List<QuestionBean> topicList) {
        AppMethodBeat.i(61);
        if(Utils.isListEmpty(topicList)){
            AppMethodBeat.o(61);
            return;
        }
        // The id list is built here, so clearing sublists in the loop below empties only this
        // local list.
        List<String> topicIds=new ArrayList<>();
        for(QuestionBean bean:topicList){
            topicIds.add(bean.getQuestionId());
        }
        // Rows from both answer tables are gathered for every chunk first and deleted only after
        // the loop, so a query that throws leaves both tables unchanged.
        List<QuestionAnswer> answerList=new ArrayList<>();
        List<QuestionAnswerBean> answerBeanList=new ArrayList<>();
        while (topicIds.size()>0){
            List<String> curList;
            if(topicIds.size()>900){
                curList=topicIds.subList(0, 900);
            } else {
                curList=topicIds;
            }
            List<QuestionAnswer> answers=DBUtil.getQuestionAnswerService().queryBuilder()
                    .where(QuestionAnswerDao.Properties.QuestionId.in(curList))
                    .list();
            List<QuestionAnswerBean> answerBeans=DBUtil.getQuestionAnswerBeanService().queryBuilder()
                    .where(QuestionAnswerBeanDao.Properties.QuestionId.in(curList))
                    .list();
            if(!Utils.isListEmpty(answers)){
                answerList.addAll(answers);
            }
            if(!Utils.isListEmpty(answerBeans)){
                answerBeanList.addAll(answerBeans);
            }
            curList.clear();
        }
        DBUtil.getQuestionAnswerService().delete(answerList);
        DBUtil.getQuestionAnswerBeanService().delete(answerBeanList);
        AppMethodBeat.o(61);
    }

    /**
     * Same chunked lookup and two-table delete as deleteQuestionAnswer, keyed by the question ids
     * of detail beans instead of question beans; a null or empty list does nothing.
     */
    public static void deleteQuestionDetailAnswer(List<QuestionDetailBean> topicDetailBeanList){
        AppMethodBeat.i(67);
        if(Utils.isListEmpty(topicDetailBeanList)){
            AppMethodBeat.o(67);
            return;
        }
        List<String> topicIds=new ArrayList<>();
        for(QuestionDetailBean bean:topicDetailBeanList){
            topicIds.add(bean.getQuestionId());
        }
        List<QuestionAnswer> answerList=new ArrayList<>();
        List<QuestionAnswerBean> answerBeanList=new ArrayList<>();
        while (topicIds.size()>0){
            List<String> curList;
            if(topicIds.size()>900){
                curList=topicIds.subList(0, 900);
            } else {
                curList=topicIds;
            }
            List<QuestionAnswer> answers=DBUtil.getQuestionAnswerService().queryBuilder()
                    .where(QuestionAnswerDao.Properties.QuestionId.in(curList))
                    .list();
            List<QuestionAnswerBean> answerBeans=DBUtil.getQuestionAnswerBeanService().queryBuilder()
                    .where(QuestionAnswerBeanDao.Properties.QuestionId.in(curList))
                    .list();
            if(!Utils.isListEmpty(answers)){
                answerList.addAll(answers);
            }
            if(!Utils.isListEmpty(answerBeans)){
                answerBeanList.addAll(answerBeans);
            }
            // Removes this chunk's ids from topicIds, or empties it on the last chunk, which moves
            // the loop forward.
            curList.clear();
        }
        DBUtil.getQuestionAnswerService().delete(answerList);
        DBUtil.getQuestionAnswerBeanService().delete(answerBeanList);
        AppMethodBeat.o(67);
    }

    /**
     * Writes one question through the question service's insertOrUpdate; null is ignored.
     */
    public static void saveQuestion(QuestionBean questionBean) {
        AppMethodBeat.i(69);
        if(questionBean==null){
            AppMethodBeat.o(69);
            return;
        }
        DBUtil.getQuestionBeanService().insertOrUpdate(questionBean);
        AppMethodBeat.o(69);
    }

    /**
     * Writes all questions in one insertOrUpdate call; null or empty input is ignored.
     */
    public static void saveQuestion(List<QuestionBean> topicList){
        AppMethodBeat.i(70);
        if(topicList==null||topicList.size()<=0){
            AppMethodBeat.o(70);
            return;
        }
        DBUtil.getQuestionBeanService().insertOrUpdate(topicList);
        AppMethodBeat.o(70);
    }

    public static void deleteQuestion(List<QuestionBean> topicList){
        AppMethodBeat.i(75);
        if(Utils.isListEmpty(topicList)){
            AppMethodBeat.o(75);
            return;
        }
        DBUtil.getQuestionBeanService().delete(topicList);
        AppMethodBeat.o(75);
    }

    /**
     * Clears the whole question table; answer and detail tables are left as they are.
     */
    public static void deleteAllQuestion(){
        AppMethodBeat.i(76);
        DBUtil.getQuestionBeanService().deleteAll();
        AppMethodBeat.o(76);
    }

    public static void deleteAllQuestionDetail(){
        AppMethodBeat.i(78);
        DBUtil.getQuestionDetailBeanService().deleteAll();
        AppMethodBeat.o(78);
    }

    /**
     * Stores each answer twice: converted into a QuestionAnswer via convertData for one table, and
     * as given in the QuestionAnswerBean table. Null or empty input writes nothing.
     */
    public static void saveQuestionAnswer(List<QuestionAnswerBean> questionAnswer){
        AppMethodBeat.i(85);
        if(questionAnswer!=null&&questionAnswer.size()>0){
            List<QuestionAnswer> answerList=new ArrayList<>();
            for (QuestionAnswerBean answerBean:questionAnswer){
                QuestionAnswer answer=new QuestionAnswer();
                answer.convertData(answerBean);
                answerList.add(answer);
            }
            if(!Utils.isListEmpty(answerList)){
                DBUtil.getQuestionAnswerService().insertOrUpdate(answerList);
            }
            DBUtil.getQuestionAnswerBeanService().insertOrUpdate(questionAnswer);
        }
        AppMethodBeat.o(85);
    }

    /**
     * Deletes the question row by key, then its QuestionAnswerBean rows; rows in the
     * QuestionAnswer table are not touched here. A null or empty id does nothing.
     */
    public static void deleteQuestion(String questionId) {
        AppMethodBeat.i(90);
        if(TextUtils.isEmpty(questionId)){
            AppMethodBeat.o(90);
            return;
        }
        DBUtil.getQuestionBeanService().deleteByKey(questionId);
        List<QuestionAnswerBean> questionAnswerBeans= DBUtil.getQuestionAnswerBeanService().queryBuilder()
                .where(QuestionAnswerBeanDao.Properties.QuestionId.eq(questionId))
                .list();
        if(questionAnswerBeans!=null&&questionAnswerBeans.size()>0){
            DBUtil.getQuestionAnswerBeanService().delete(questionAnswerBeans);
        }
        AppMethodBeat.o(90);
    }

    /**
     * Reports whether a bad-question mark exists for this package URL and question id pair; either
     * value empty gives false, and more than one matching row makes unique() throw.
     */
    public static boolean existBadQuestion(String packagesUrl, String topicId) {
        AppMethodBeat.i(96);
        if(TextUtils.isEmpty(packagesUrl)||TextUtils.isEmpty(topicId)){
            AppMethodBeat.o(96);
            return false;
        }
        BadQuestion bad=DBUtil.getBadQuestionService().queryBuilder()
                .where(BadQuestionDao.Properties.PackagesUrl.eq(packagesUrl),
                        BadQuestionDao.Properties.QuestionId.eq(topicId))
                .unique();
        boolean bool=bad!=null;
        AppMethodBeat.o(96);
        return bool;
    }

    /**
     * Stores a bad-question mark for the pair; an empty value in either argument means nothing is
     * written.
     */
    public static void saveBadQuestion(String packagesUrl, String topicId) {
        AppMethodBeat.i(100);
        if(TextUtils.isEmpty(packagesUrl)||TextUtils.isEmpty(topicId)){
            AppMethodBeat.o(100);
            return;
        }
        BadQuestion bad=new BadQuestion();
        bad.setPackagesUrl(packagesUrl);
        bad.setQuestionId(topicId);
        DBUtil.getBadQuestionService().insertOrUpdate(bad);
        AppMethodBeat.o(100);
    }

    /**
     * Returns the relations from queryBadQuestionRealation keyed by old question id, or null when
     * that returns null; if two rows share an old id, the later one wins.
     */
    public static Map<String, OldNewQuestionRealationBean> queryBadQuestionRealationMap(String mWorkId, Collection<String> questionIds) {
        AppMethodBeat.i(103);
        List<OldNewQuestionRealationBean> oldQuestionRealation=queryBadQuestionRealation(mWorkId, questionIds);
        if(oldQuestionRealation==null){
            AppMethodBeat.o(103);
            return null;
        }
        Map<String, OldNewQuestionRealationBean> realationMap=new HashMap<>();
        for (OldNewQuestionRealationBean realation:oldQuestionRealation){
            realationMap.put(realation.getOldQuestionId(), realation);
        }
        AppMethodBeat.o(103);
        return realationMap;
    }

    /**
     * Finds relations whose old question id is in questionIds, further limited to mWorkId when it
     * is non-empty, so an empty work id spans all works. Returns null for null or empty ids,
     * otherwise the query's list.
     */
    public static List<OldNewQuestionRealationBean> queryBadQuestionRealation(String mWorkId, Collection<String> questionIds) {
        AppMethodBeat.i(104);
        if(Utils.isListEmpty(questionIds)){
            AppMethodBeat.o(104);
            return null;
        }
        QueryBuilder<OldNewQuestionRealationBean> realationBeanQueryBuilder= DBUtil.getOldNewQuestionRealationBeanService().queryBuilder()
                .where(OldNewQuestionRealationBeanDao.Properties.OldQuestionId.in(questionIds));
        if(!TextUtils.isEmpty(mWorkId)) {
            realationBeanQueryBuilder.where(OldNewQuestionRealationBeanDao.Properties.WorkId.eq(mWorkId));
        }
        List<OldNewQuestionRealationBean> oldQuestionRealation=realationBeanQueryBuilder.list();
        AppMethodBeat.o(104);
        return oldQuestionRealation;
    }

    /**
     * True as soon as one matched relation reports isDisplay(); false when none does or the ids
     * are empty.
     */
    public static boolean showBadQuestionRealationNotice(String mWorkId, Collection<String> questionIds) {
        AppMethodBeat.i(107);
        List<OldNewQuestionRealationBean> oldQuestionRealation=queryBadQuestionRealation(mWorkId, questionIds);
        if(oldQuestionRealation==null){
            AppMethodBeat.o(107);
            return false;
        }
        for (OldNewQuestionRealationBean realation:oldQuestionRealation){
            if(realation.isDisplay()){
                AppMethodBeat.o(107);
                return true;
            }
        }
        AppMethodBeat.o(107);
        return false;
    }

    /**
     * Sets showDialog to 0 on every matched relation and writes them all back in one call.
     */
    public static void updateBadQuestionRealationDisplay(String mWorkId, Collection<String> questionIds) {
        AppMethodBeat.i(110);
        List<OldNewQuestionRealationBean> oldQuestionRealation=queryBadQuestionRealation(mWorkId, questionIds);
        if(oldQuestionRealation==null){
            AppMethodBeat.o(110);
            return;
        }
        for (OldNewQuestionRealationBean bean:oldQuestionRealation){
            bean.setShowDialog(0);
        }
        DBUtil.getOldNewQuestionRealationBeanService().insertOrUpdate(oldQuestionRealation);

        AppMethodBeat.o(110);
    }

    /**
     * Merges incoming relations with those already stored for questionIds (within mWorkId when
     * given). With nothing stored, beans are written as given. Otherwise each bean is matched by
     * old question id: a stored match with a new question id takes that id, the latest old id and
     * the work id and is saved; a stored match without one is deleted; an unmatched bean gets
     * showDialog 1 and is saved. Deletes run before saves.
     */
    public static void saveOldNewQuestionBeans(String mWorkId, Collection<String> questionIds, List<OldNewQuestionRealationBean> beans) {
        AppMethodBeat.i(121);
        if(Utils.isListEmpty(beans)){
            AppMethodBeat.o(121);
            return;
        }
        Map<String, OldNewQuestionRealationBean> dataMap=queryBadQuestionRealationMap(mWorkId, questionIds);
        if(dataMap==null||dataMap.isEmpty()){
            DBUtil.getOldNewQuestionRealationBeanService().insertOrUpdate(beans);
            AppMethodBeat.o(121);
            return;
        }
        List<OldNewQuestionRealationBean> saveList=new ArrayList<>();
        List<OldNewQuestionRealationBean> deleteList=new ArrayList<>();
        for (OldNewQuestionRealationBean bean:beans){
            String newQuestionId=bean.getNewQuestionId();
            String oldQuestionId=bean.getOldQuestionId();
            String latestQuestionId=bean.getLatestOldQuestionId();
            String workId=bean.getWorkId();
            // The mWorkId fallback is only copied onto stored matches; an unmatched bean is saved
            // with its own work id.
            if(TextUtils.isEmpty(workId)){
                workId=mWorkId;
            }
            // Example: stored {A, E}; beans (A, new B), (E, no new id), (C, new D): A is updated
            // to point at B and saved, E is deleted, and C is saved with showDialog 1.
            OldNewQuestionRealationBean item=dataMap.get(oldQuestionId);
            if(item!=null){
                if(!TextUtils.isEmpty(newQuestionId)){
                    item.setNewQuestionId(newQuestionId);
                    item.setLatestOldQuestionId(latestQuestionId);
                    item.setWorkId(workId);
                    saveList.add(item);
                }else{
                    deleteList.add(item);
                }
            }else{
                bean.setShowDialog(1);
                saveList.add(bean);
            }
        }
        if(deleteList.size()>0){
            DBUtil.getOldNewQuestionRealationBeanService().delete(deleteList);
        }
        if(saveList.size()>0){
            DBUtil.getOldNewQuestionRealationBeanService().insertOrUpdate(saveList);
        }
        AppMethodBeat.o(121);
    }

    /**
     * Looks up relations whose new question id is questionId, within mWorkId when it is non-empty.
     * With no relation the question counts as reviewed; otherwise only the first row's
     * isReviewed() decides.
     */
    public static boolean isQuestionReviewed(String mWorkId, String questionId) {
        AppMethodBeat.i(127);
        QueryBuilder<OldNewQuestionRealationBean> realationBeanQueryBuilder= DBUtil.getOldNewQuestionRealationBeanService().queryBuilder()
                .where(OldNewQuestionRealationBeanDao.Properties.NewQuestionId.eq(questionId));
        if(!TextUtils.isEmpty(mWorkId)) {
            realationBeanQueryBuilder.where(OldNewQuestionRealationBeanDao.Properties.WorkId.eq(mWorkId));
        }
        List<OldNewQuestionRealationBean> oldQuestionRealation=realationBeanQueryBuilder.list();
        boolean isReviewed;
        if(Utils.isListEmpty(oldQuestionRealation)){
            isReviewed=true;
        } else {
            isReviewed=oldQuestionRealation.get(0).isReviewed();
        }
        AppMethodBeat.o(127);
        return isReviewed;
    }

    /**
     * Sets reviewed to 1 on every relation pointing at questionId as its new question, within
     * mWorkId when given, and writes them back.
     */
    public static void updateQuestionReviewed(String mWorkId, String questionId) {
        AppMethodBeat.i(129);
        QueryBuilder<OldNewQuestionRealationBean> realationBeanQueryBuilder= DBUtil.getOldNewQuestionRealationBeanService().queryBuilder()
                .where(OldNewQuestionRealationBeanDao.Properties.NewQuestionId.eq(questionId));
        if(!TextUtils.isEmpty(mWorkId)) {
            realationBeanQueryBuilder.where(OldNewQuestionRealationBeanDao.Properties.WorkId.eq(mWorkId));
        }
        List<OldNewQuestionRealationBean> oldQuestionRealation=realationBeanQueryBuilder.list();
        for (OldNewQuestionRealationBean bean:oldQuestionRealation){
            bean.setReviewed(1);
        }
        DBUtil.getOldNewQuestionRealationBeanService().insertOrUpdate(oldQuestionRealation);
        AppMethodBeat.o(129);
    }

    /**
     * Writes a closed-answer record pairing the student work id with the topic id; neither value
     * is checked.
     */
    public static void addNewCloseAnswerBean(String mStudentWorkId, String topicId) {
        AppMethodBeat.i(131);
        CloseAnswerTopic topic=new CloseAnswerTopic();
        topic.setStudentWorkId(mStudentWorkId);
        topic.setTopicId(topicId);
        DBUtil.getCloseAnswerTopicService().insertOrUpdate(topic);
        AppMethodBeat.o(131);
    }

    /**
     * Returns the work records of mWorkId whose PhotoJson column is not null.
     */
    public static List<DoWorkRecordBean> getSheetPhotoDoing(String mWorkId) {
        AppMethodBeat.i(133);
        List<DoWorkRecordBean> dataList= DBUtil.getDoWorkRecordBeanService().queryBuilder()
                .where(DoWorkRecordBeanDao.Properties.WorkId.eq(mWorkId),
                        DoWorkRecordBeanDao.Properties.PhotoJson.isNotNull())
                .list();
        AppMethodBeat.o(133);
        return dataList;
    }

    /**
     * Deletes the given records in one call; null or empty input does nothing.
     */
    public static void deleteDoWorkRecordBeanList(List<DoWorkRecordBean> doingList) {
        AppMethodBeat.i(137);
        if(doingList==null||doingList.isEmpty()){
            AppMethodBeat.o(137);
            return;
        }
        DBUtil.getDoWorkRecordBeanService().delete(doingList);
        AppMethodBeat.o(137);
    }

    /**
     * Writes the given records in one insertOrUpdate call; null or empty input does nothing.
     */
    public static void saveDoWorkRecordBeanList(List<DoWorkRecordBean> doingList) {
        AppMethodBeat.i(142);
        if(doingList==null||doingList.isEmpty()){
            AppMethodBeat.o(142);
            return;
        }
        DBUtil.getDoWorkRecordBeanService().insertOrUpdate(doingList);
        AppMethodBeat.o(142);
    }

}

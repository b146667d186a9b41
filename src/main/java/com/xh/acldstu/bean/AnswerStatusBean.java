/*
 * Persisted row holding one topic's answer switch, pass progress (schedule), open state and
 * micro-lesson switch, plus static queries on its table through DBUtil. The lock and answer checks
 * count a topic's openState-1 rows that have schedule below 6 or answerState 0, and
 * isWrongTiShowAnswer combines both checks. The lecture checks take a topic's largest
 * lectureSwitchType, or merge the types across rows, then map it with the MicroLessonSwitchEnum
 * rules, where the default and answer-controlled types follow answer visibility. The two getMore
 * methods build per-topic maps, and the single-topic wrappers read those maps.
 */
package com.xh.acldstu.bean;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.constants.MicroLessonSwitchEnum;
import com.xh.acldlib.constants.WorkAnswerSwitchEnum;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.AnswerStatusBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 题目的答案开关、过关状态及微课开关
 */
public class AnswerStatusBean {

    Long id;
    private String contentUrl;
    private String studentWorkId;
    private String workId;
    private String topicId;
    /**
     * The queries below treat 0 as answer closed.
     */
    private int answerState;
    /**
     * When openState is 1, a value below 6 locks the topic and forces ANSWER_CLOSE in
     * getMoreQuestionAnswerState.
     */
    private int schedule;
    /**
     * Only rows with value 1 take part in the lock and answer-state queries; the lecture queries
     * ignore it.
     */
    private int openState;

    //设置初始值
    private int lectureSwitchType = MicroLessonSwitchEnum.DEFAULT.getValue();

    /**
     * Only records entry and exit for tracing; lectureSwitchType already starts at DEFAULT from
     * its initializer.
     */
    public AnswerStatusBean() {
        AppMethodBeat.i(344);
        AppMethodBeat.o(344);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getStudentWorkId() {
        return this.studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public String getWorkId() {
        return this.workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getAnswerState() {
        return this.answerState;
    }

    public void setAnswerState(int answerState) {
        this.answerState = answerState;
    }

    public int getSchedule() {
        return this.schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public int getLectureSwitchType() {
        return lectureSwitchType;
    }

    public void setLectureSwitchType(int lectureSwitchType) {
        this.lectureSwitchType = lectureSwitchType;
    }


    /**
     * 当前这道错题是否被锁定
     * @param topicId
     * @return true  被锁定
     */
    public static boolean isLock(String topicId){
        // Each return path here, and in every static method below, calls AppMethodBeat.o with the
        // same id used at entry, so any new early return must do the same.
        AppMethodBeat.i(353);
        if (topicId == null) {
            AppMethodBeat.o(353);
            return false;
        }
        // The trimmed copy is used only to reject blank ids; the query below uses the untrimmed
        // topicId.
        String topicStr = topicId.trim();
        if (topicStr.length() <= 0) {
            AppMethodBeat.o(353);
            return false;
        }

        // The two where calls are combined with AND, so a single row with this topic, schedule
        // below 6 and openState 1 is enough to lock it.
        long count =  DBUtil.getAnswerStatusBeanService()
                .queryBuilder()
                .where(AnswerStatusBeanDao.Properties.TopicId.eq(topicId),
                        AnswerStatusBeanDao.Properties.Schedule.lt(6))
                .where(AnswerStatusBeanDao.Properties.OpenState.eq(1))
                .count();
        boolean locked = count >0 ? true : false;
        AppMethodBeat.o(353);
        return locked;
    }

    /**
     * 此错题答案是否公布
     * @param topicId
     * @return  true  公布
     */
    public static boolean isAnswerOpen(String topicId) {
        // Null or blank ids count as open without running a query.
        AppMethodBeat.i(355);
        if (topicId == null) {//如果为空的话，默认是公布了，页面可以查看
            AppMethodBeat.o(355);
            return true;
        }
        String topicStr = topicId.trim();
        if (topicStr.length() <= 0) {//如果为空的话，默认是公布了，页面可以查看
            AppMethodBeat.o(355);
            return true;
        }
        // Example: rows with (answerState 1, openState 1) and (0, 2) give count 0, so the answer
        // is open; a row with (0, 1) would close it.
        long count =  DBUtil.getAnswerStatusBeanService()
                .queryBuilder()
                .where(AnswerStatusBeanDao.Properties.TopicId.eq(topicId),
                        AnswerStatusBeanDao.Properties.AnswerState.eq(0),
                        AnswerStatusBeanDao.Properties.OpenState.eq(1))
                .count();
        boolean open = count >0 ? false : true;
        AppMethodBeat.o(355);
        return open;
    }


    /**
     * 练习解析：错题出现的时候判断是否显示答案
     * 答案开关：由答案开关和流程过程来决定开关，
     *
     * @param topicId
     * @return true  答案开关开启
     */
    public static boolean isWrongTiShowAnswer(String topicId){
        // Gives the same result as isLock followed by isAnswerOpen, with both queries repeated
        // inline.
        AppMethodBeat.i(356);
        if (topicId == null) {//如果为空的话，默认可以查看
            AppMethodBeat.o(356);
            return true;
        }
        String topicStr = topicId.trim();
        if (topicStr.length() <= 0) {//如果为空的话，默认可以查看
            AppMethodBeat.o(356);
            return true;
        }
        //是否已过关
        long count = DBUtil.getAnswerStatusBeanService()
                .queryBuilder()
                .where(AnswerStatusBeanDao.Properties.TopicId.eq(topicId),
                        AnswerStatusBeanDao.Properties.Schedule.lt(6))
                .where(AnswerStatusBeanDao.Properties.OpenState.eq(1))
                .count();
        // A locked topic never shows its answer, whatever its answerState.
        if ( count > 0) {
            AppMethodBeat.o(356);
            return false;
        }
        //是否公布答案
        count = DBUtil.getAnswerStatusBeanService()
                .queryBuilder()
                .where(AnswerStatusBeanDao.Properties.TopicId.eq(topicId),
                        AnswerStatusBeanDao.Properties.AnswerState.eq(0),
                        AnswerStatusBeanDao.Properties.OpenState.eq(1))
                .count();
        //存在答案关闭的记录时不显示答案
        boolean show = count >0 ? false : true;
        AppMethodBeat.o(356);
        return show;
    }


    /**
     * 查看当前题目是否显示 微课解析
     * @param topicId  错题ID
     * @return true  要显示微课解析
     */
    public static boolean isShowLecture(String topicId){
        AppMethodBeat.i(361);
        // Sorting descending by lectureSwitchType puts the row with the largest numeric type at
        // index 0, and that type decides the result.
        QueryBuilder<AnswerStatusBean> qb = DBUtil.getAnswerStatusBeanService()
                .queryBuilder()
                .where(AnswerStatusBeanDao.Properties.TopicId.eq(topicId))
                .orderDesc(AnswerStatusBeanDao.Properties.LectureSwitchType);
        List<AnswerStatusBean> answerStatusBeans = qb.list();
        // An empty result also returns true below, so a topic with no rows shows its lecture.
        if (answerStatusBeans == null){
            AppMethodBeat.o(361);
            return true;
        }
        if (answerStatusBeans.isEmpty()){
            //空了，直接返回true
            AppMethodBeat.o(361);
            return true;
        }
        //判断答案开关
        boolean isOpen = true;
        // Any row for the topic with answerState 0 closes the answer, whatever its openState.
        for (int i = 0; i < answerStatusBeans.size(); i++) {
            int answerState = answerStatusBeans.get(i).getAnswerState();
            if(answerState == 0){
                isOpen = false;
                break;
            }
        }
        int lectureSwitchType = answerStatusBeans.get(0).getLectureSwitchType();
        //逻辑如下：显示的前提是通过答案开关；
        //                先看微课开关类型，如果设定是不显示，直接返回false
        //                如果是微课默认、答案控制
        if(lectureSwitchType == MicroLessonSwitchEnum.DEFAULT.getValue()
            || lectureSwitchType == MicroLessonSwitchEnum.CONTROLLED_BY_ANSWER.getValue()){
            AppMethodBeat.o(361);
            return isOpen;
        }else if(lectureSwitchType == MicroLessonSwitchEnum.MICRO_OPEN.getValue()){
            AppMethodBeat.o(361);
            return true;
        }else if(lectureSwitchType == MicroLessonSwitchEnum.MICRO_CLOSE.getValue()){
            AppMethodBeat.o(361);
            return false;
        }else{
            AppMethodBeat.o(361);
            return true;
        }
    }
    /**
     * 查看当前题目是否显示 微课解析
     * @param topicId  错题ID
     * @return true  要显示微课解析
     */
    public static boolean isShowLecture(String topicId, boolean isOpen){
        // Same lookup as the one-argument overload, but answer visibility comes from the caller
        // and answerState is not scanned.
        AppMethodBeat.i(364);
        QueryBuilder<AnswerStatusBean> qb = DBUtil.getAnswerStatusBeanService()
                .queryBuilder()
                .where(AnswerStatusBeanDao.Properties.TopicId.eq(topicId))
                .orderDesc(AnswerStatusBeanDao.Properties.LectureSwitchType);
        List<AnswerStatusBean> answerStatusBeans = qb.list();
        if (answerStatusBeans == null){
            AppMethodBeat.o(364);
            return true;
        }
        if (answerStatusBeans.isEmpty()){
            //空了，直接返回true
            AppMethodBeat.o(364);
            return true;
        }
        int lectureSwitchType = answerStatusBeans.get(0).getLectureSwitchType();
        //逻辑如下：显示的前提是通过答案开关；
        //                先看微课开关类型，如果设定是不显示，直接返回false
        //                如果是微课默认、答案控制
        if(lectureSwitchType == MicroLessonSwitchEnum.DEFAULT.getValue()
                || lectureSwitchType == MicroLessonSwitchEnum.CONTROLLED_BY_ANSWER.getValue()){
            AppMethodBeat.o(364);
            return isOpen;
        }else if(lectureSwitchType == MicroLessonSwitchEnum.MICRO_OPEN.getValue()){
            AppMethodBeat.o(364);
            return true;
        }else if(lectureSwitchType == MicroLessonSwitchEnum.MICRO_CLOSE.getValue()){
            AppMethodBeat.o(364);
            return false;
        }else{
            AppMethodBeat.o(364);
            return true;
        }
    }


    /**
     * 多个错题的微课
     * @param topicIds
     * @return key :topicId
     *          value : lectureSwitchType
     */
    public static Map<String,Integer> getMoreLectureState(List<String> topicIds){
        // Sorting ascending by lectureSwitchType means that, within a topic, each later row
        // overwrites the stored type with a larger one. Example: types t1 < t2 for topic A store
        // t2, unless t1 is MICRO_CLOSE, which is then kept.
        AppMethodBeat.i(1100);
        List<AnswerStatusBean> answerStatusBeans = DBUtil.getAnswerStatusBeanService()
                .queryBuilder()
                .where(AnswerStatusBeanDao.Properties.TopicId.in(topicIds))
                .orderAsc(AnswerStatusBeanDao.Properties.LectureSwitchType)
                .list();

        // Null comes back only when the query list is null; topics with no rows are simply missing
        // from the map.
        if (answerStatusBeans == null) {
            AppMethodBeat.o(1100);
            return null;
        }
        Map<String,Integer> map = new HashMap<>();
        for (AnswerStatusBean answerStatusBean : answerStatusBeans) {
            String topicId = answerStatusBean.getTopicId();
            int lectureSwitchType = answerStatusBean.getLectureSwitchType();
            // The empty-map branch stores the same value as the missing-key branch and only
            // matters for the first row.
            if(map.isEmpty()){
                //空集合，直接存
                map.put(topicId,lectureSwitchType);
            }else{
                //判断是否存在
                Integer switchTypeTemp = map.get(topicId);
                if (switchTypeTemp != null){
                    //存在的话，进行判断是否存入
                    if(switchTypeTemp == MicroLessonSwitchEnum.MICRO_CLOSE.getValue()){
                        //已经是关闭，就不存了
                    }else{
                        //存入
                        map.put(topicId,lectureSwitchType);
                    }
                }else{
                    //不存在，存入
                    map.put(topicId,lectureSwitchType);
                }
            }
        }
        AppMethodBeat.o(1100);
        return map;
    }

    /**
     * 错题  答案是否可见状态
     * @param wrongTikuId  错题ID
     * @return   isOpen  true：答案可见；false：答案不可见
     */
    public static  boolean isWrongTikuAnswerOpen(String wrongTikuId){
        // Unlike isAnswerOpen, blank ids give false here; a topic with no openState-1 rows is
        // missing from the map and counts as visible.
        AppMethodBeat.i(1101);
        if(TextUtils.isEmpty(wrongTikuId)) {
            AppMethodBeat.o(1101);
            return false;
        }
        List<String> ids = new ArrayList<>();
        ids.add(wrongTikuId);
        Map<String, Integer> answerState = getMoreQuestionAnswerState(ids);
        if(answerState == null){
            AppMethodBeat.o(1101);
            return true;
        }
        Integer state = answerState.get(wrongTikuId);
        if(state == null){
            AppMethodBeat.o(1101);
            return true;
        }
        // The Integer is unboxed for the comparison, which is safe because null was handled above.
        if(state == WorkAnswerSwitchEnum.ANSWER_CLOSE.getValue()){
            //关闭
            AppMethodBeat.o(1101);
            return false;
        }else{
            AppMethodBeat.o(1101);
            return true;
        }
    }

    /**
     * 错题  微课可见状态
     * @param wrongTikuId  错题ID
     * @return   isOpen  true：微课可见；false：微课不可见
     */
    public static  boolean isWrongTikuLectureOpen(boolean isOpenAnswer, String wrongTikuId){
        // Blank ids give false, and a topic with no rows gives true. Otherwise the merged type
        // from getMoreLectureState is passed, together with the caller's answer visibility, to
        // isShowLecture(int, boolean).
        AppMethodBeat.i(1104);
        if(TextUtils.isEmpty(wrongTikuId)) {
            AppMethodBeat.o(1104);
            return false;
        }
        List<String> ids = new ArrayList<>();
        ids.add(wrongTikuId);
        Map<String, Integer> switchType = getMoreLectureState(ids);
        if(switchType == null){
            AppMethodBeat.o(1104);
            return true;
        }
        Integer state = switchType.get(wrongTikuId);
        if(state == null){
            AppMethodBeat.o(1104);
            return true;
        }
        if(state == MicroLessonSwitchEnum.MICRO_OPEN.getValue()){
            //开启
            AppMethodBeat.o(1104);
            return true;
        }else{
            boolean showLecture = isShowLecture(state,isOpenAnswer);
            AppMethodBeat.o(1104);
            return showLecture;
        }
    }

    /**
     * 题目   答案开关
     * @param ids
     * @return key：topicId
     *          value：WorkAnswerSwitchEnum
     */
    public static Map<String, Integer> getMoreQuestionAnswerState(List<String> ids){
        // The query keeps only openState-1 rows, sorted by descending answerState, for the second
        // pass.
        AppMethodBeat.i(1109);
        List<AnswerStatusBean> answerStatusBeans = DBUtil.getAnswerStatusBeanService()
                .queryBuilder()
                .where(AnswerStatusBeanDao.Properties.TopicId.in(ids))
                .where(AnswerStatusBeanDao.Properties.OpenState.eq(1))
                .orderDesc(AnswerStatusBeanDao.Properties.AnswerState)
                .list();

        if (answerStatusBeans == null) {
            AppMethodBeat.o(1109);
            return null;
        }
        Map<String, Integer> map = new HashMap<>();
        // First pass: any row with schedule below 6 marks its topic ANSWER_CLOSE. Example: a row
        // for topic A with schedule 3 sets A to ANSWER_CLOSE, and the second pass leaves that
        // value alone.
        for(AnswerStatusBean bean : answerStatusBeans){
            int schedule = bean.getSchedule();
            String topicId = bean.getTopicId();
            if(schedule < 6){
                map.put(topicId, WorkAnswerSwitchEnum.ANSWER_CLOSE.getValue());
            }
        }

        // Second pass: each row overwrites its topic's value unless it is already ANSWER_CLOSE, so
        // an unclosed topic ends up with its lowest answerState.
        for (AnswerStatusBean answerStatusBean : answerStatusBeans) {
            String topicId = answerStatusBean.getTopicId();
            int answerState = answerStatusBean.getAnswerState();
            // After the first pass the map may already hold entries, so this branch only fires
            // when no topic was closed; it stores the same value as the missing-key branch.
            if(map.isEmpty()){
                //空集合，直接存
                map.put(topicId, answerState);
            }else{
                //判断是否存在
                Integer switchTypeTemp = map.get(topicId);
                if (switchTypeTemp != null){
                    //存在的话，进行判断是否存入
                    if(switchTypeTemp == WorkAnswerSwitchEnum.ANSWER_CLOSE.getValue()){
                        //已经是关闭，就不存了
                    }else{
                        //存入
                        map.put(topicId,answerState);
                    }
                }else{
                    //不存在，存入
                    map.put(topicId,answerState);
                }
            }
        }
        AppMethodBeat.o(1109);
        return map;
    }


    /**
     * 判断题目   微课开关
     * @param
     * @return true：开启微课
     */
    public static boolean isShowLecture(int lectureSwitchType, boolean isOpenAnswer){
        // The overloads above use this same mapping: DEFAULT and CONTROLLED_BY_ANSWER follow
        // isOpenAnswer, MICRO_OPEN gives true, MICRO_CLOSE gives false, and any other value gives
        // true.
        AppMethodBeat.i(1111);
        //逻辑如下：显示的前提是通过答案开关；
        //                先看微课开关类型，如果设定是不显示，直接返回false
        //                如果是微课默认、答案控制
        if(lectureSwitchType == MicroLessonSwitchEnum.DEFAULT.getValue()
                || lectureSwitchType == MicroLessonSwitchEnum.CONTROLLED_BY_ANSWER.getValue()){
            AppMethodBeat.o(1111);
            return isOpenAnswer;
        }else if(lectureSwitchType == MicroLessonSwitchEnum.MICRO_OPEN.getValue()){
            AppMethodBeat.o(1111);
            return true;
        }else if(lectureSwitchType == MicroLessonSwitchEnum.MICRO_CLOSE.getValue()){
            AppMethodBeat.o(1111);
            return false;
        }else{
            AppMethodBeat.o(1111);
            return true;
        }
    }


}

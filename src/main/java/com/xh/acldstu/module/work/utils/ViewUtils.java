/*
 * Converts homework and exercise question data (ResourceBean, QuestionBean and an optional
 * choice-answer record) into the QTQuestion/QTQuestionEntity objects used for display, and maps
 * the int codes used along the way. Each getQuestion overload sets the scene, display flags and
 * style, then delegates content building to the matching getQuestionEntity overload. The entity
 * builders copy stem, explanation, media URLs, subject and child IDs into a QTQuestionContent and
 * convert answers. getSceneType and getSystemType throw TypeException on unknown codes, so any
 * builder can fail part-way. initQuestion and initSceneType reuse an existing QTQuestion by
 * changing only its scene.
 */
package com.xh.acldstu.module.work.utils;

import android.text.TextUtils;

import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldlib.utils.WorkVersionUtil;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.ChoiceAnswerRecordBean;
import com.xh.acldstu.bean.QuestionAnswerBean;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *      desc   : 视图公共工具类
 * </pre>
 */
public final class ViewUtils {

    /**
     * 根据答题信息获取题目聚合类
     *
     * @param pageType       作业(试卷)详情页面类型
     * @param mResourceBeans 解答题信息
     * @param mWorkVersion   作业版本
     * @return 题目聚合类
     * @throws TypeException 转换类型异常
     */
    public static QTQuestion getQuestion(int pageType, ResourceBean mResourceBeans, int mWorkVersion)
            throws TypeException {
        // A null resource yields an empty QTQuestion with no entity rather than null, so callers
        // need no null check on the result.
        QTQuestion question = new QTQuestion();
        if (mResourceBeans == null) {
            return question;
        }
        // 场景（用于区分选择题是否可以作答）
        question.setSceneType(getSceneType(pageType));
        // 显示模板
        question.setClientType(0);
        question.setShowAnswer(false);
        question.setHideStem(false);
        question.setShowExplain(false);
        question.setShowCountdown(false);
        // 根据版本重新赋值是否使用新样式模板
        if (!WorkVersionUtil.Companion.useQTQuestionViewOfNewStyle(mWorkVersion)) {
            // With a version that does not use the new style, only page type 1 gets the new
            // template; for example, page type 3 gives oldStyle true.
            if (pageType == 1) {
                question.setOldStyle(false);
            } else {
                question.setOldStyle(true);
            }
        } else {
            question.setOldStyle(false);
        }
        // 设置题目
        question.setQTQuestionEntity(getQuestionEntity(mResourceBeans));
        return question;
    }

    /**
     * Same as the three-argument overload, except that the answer list is built from the student's
     * choice-answer record instead of the resource's answers.
     */
    public static QTQuestion getQuestion(int pageType, ResourceBean mResourceBeans, int mWorkVersion,
                                         ChoiceAnswerRecordBean choiceAnswerRecord)
            throws TypeException {
        QTQuestion question = new QTQuestion();
        if (mResourceBeans == null) {
            return question;
        }
        // 场景（用于区分选择题是否可以作答）
        question.setSceneType(getSceneType(pageType));
        // 显示模板
        question.setClientType(0);
        question.setShowAnswer(false);
        question.setHideStem(false);
        question.setShowExplain(false);
        question.setShowCountdown(false);
        // 根据版本重新赋值是否使用新样式模板
        if (!WorkVersionUtil.Companion.useQTQuestionViewOfNewStyle(mWorkVersion)) {
            if (pageType == 1) {
                question.setOldStyle(false);
            } else {
                question.setOldStyle(true);
            }
        } else {
            question.setOldStyle(false);
        }
        // 设置题目
        question.setQTQuestionEntity(getQuestionEntity(mResourceBeans, choiceAnswerRecord));
        return question;
    }

    /**
     * 题目详情
     *
     * @param pageType 作业(试卷)详情页面类型
     * @param info     题目详情信息
     * @return 题目聚合类
     */
    public static QTQuestion getQuestion(int pageType, QuestionBean info) throws TypeException {
        // Unlike the ResourceBean overloads, this detail view shows answer and explanation and
        // always uses the new style, whatever the work version.
        QTQuestion question = new QTQuestion();
        if (info == null) {
            return question;
        }
        // 场景（用于区分选择题是否可以作答）
        question.setSceneType(getSceneType(pageType));
        // 显示模板
        question.setClientType(0);
        // 答案显示
        question.setShowAnswer(true);
        // 隐藏题干显示
        question.setHideStem(false);
        // 解析显示
        question.setShowExplain(true);
        question.setShowCountdown(false);
        question.setOldStyle(false);
        // 设置题目
        question.setQTQuestionEntity(getQuestionEntity(info));
        return question;
    }


    /**
     * 获取练习详情题目信息
     *
     * @param info 题目详情信息
     * @return 题目实体
     */
    public static QTQuestionEntity getQuestionEntity(QuestionBean info) throws TypeException {
        // 题目
        QTQuestionEntity entity = new QTQuestionEntity();
        // 空值处理
        if (info == null) {
            return entity;
        }
        // 题目内容
        QTQuestionContent qTQuestionContent = new QTQuestionContent();
        qTQuestionContent.setQuestionId(info.getQuestionId());
        qTQuestionContent.setParentQuestionId(info.getParentId());
        // 题干内容（1：图片，2：文本）
        qTQuestionContent.setStemContent(info.getStemContent());
        // Code 1 marks an image stem and 2 a text stem, chosen by isImageUrlByStem.
        qTQuestionContent.setStemContentType(info.isImageUrlByStem() ? 1 : 2);
        // 图片/听力URL
        qTQuestionContent.setFileDrawingUrl(info.getAnswerUrl());
        qTQuestionContent.setFileListeningUrl(info.getListeningUrl());
        // 解析内容
        qTQuestionContent.setExplainContent(info.getExplainContent());
        qTQuestionContent.setExplainContentType(info.isImageUrlByExplain() ? 1 : 2);
        // 注意此处需要传入科目
        qTQuestionContent.setSubjectType(info.getSubjectId());
        qTQuestionContent.setExtra(info.getOtherFieldStr());

        // 子题ID串
        StringBuilder sonQuestionIdBuilder = new StringBuilder();
        List<QuestionBean> child = info.getChild();
        if (!Utils.isListEmpty(child)) {
            // Joins child IDs with commas and no trailing separator: children 11, 12 and 13 give
            // "11,12,13"; no children give an empty string.
            for (int i = 0; i < child.size(); i++) {
                sonQuestionIdBuilder.append(child.get(i).getQuestionId());
                if (i < child.size() - 1) {
                    sonQuestionIdBuilder.append(",");
                }
            }
        }
        // 设置子题ID串
        qTQuestionContent.setSonQuestionIds(sonQuestionIdBuilder.toString());

        // 试题类型
        int systemType = info.getSystemType();
        // getSystemType throws TypeException for type 8 or any other unlisted code, so the entity
        // is never returned in that case.
        qTQuestionContent.setQuestionSystemType(getSystemType(systemType));

        // 客观/主观
        qTQuestionContent.setProofreadType(getProofreadType(systemType));
        // 答案列表
        List<QuestionAnswerBean> answers = info.getAnswers();
        // A null or empty answer list leaves the content's answer file list unset.
        if (answers != null && answers.size() > 0) {
            ArrayList<QTQuestionAnswer> answerList = new ArrayList<>();
            for (QuestionAnswerBean answer : answers) {
                answerList.add(answer.toQTQuestionAnswer());
            }
            qTQuestionContent.setAnswerFileList(answerList);
        }
        // 设置题目内容
        entity.setQuestionContent(qTQuestionContent);
        return entity;
    }

    /**
     * If the question info is null, the content keeps its default values but answers are still
     * converted and the content is still attached.
     */
    public static QTQuestionEntity getQuestionEntity(ResourceBean mResourceBeans) throws TypeException {
        // 题目
        QTQuestionEntity entity = new QTQuestionEntity();
        // 空值处理
        if (mResourceBeans == null) {
            return entity;
        }
        // 题目内容
        QTQuestionContent qTQuestionContent = new QTQuestionContent();
        QuestionPoolContentInfo mQuestionInfo = mResourceBeans.getmQuestionInfo();
        if (mQuestionInfo != null) {
            qTQuestionContent.setQuestionId(mQuestionInfo.getQuestionId());
            qTQuestionContent.setParentQuestionId(mQuestionInfo.getParentQuestionId());
            // 题干内容
            qTQuestionContent.setStemContent(mQuestionInfo.getStemContent());
            qTQuestionContent.setStemContentType(mQuestionInfo.getStemContentType());
            // 图片/听力URL
            qTQuestionContent.setFileDrawingUrl(mQuestionInfo.getDrawingUrl());
            qTQuestionContent.setFileListeningUrl(mQuestionInfo.getListeningUrl());
            // 解析内容
            qTQuestionContent.setExplainContent(mQuestionInfo.getExplainContent());
            qTQuestionContent.setExplainContentType(mQuestionInfo.getExplainContentType());
            // 子题ID串
            qTQuestionContent.setSonQuestionIds(mQuestionInfo.getSonQuestionIds());
            // 试题类型
            int systemType = mQuestionInfo.getQuestionSystemType();
            qTQuestionContent.setQuestionSystemType(getSystemType(systemType));
            // 客观/主观
            qTQuestionContent.setProofreadType(getProofreadType(systemType));
            qTQuestionContent.setSubjectType(mQuestionInfo.getSubject());
            qTQuestionContent.setExtra(mQuestionInfo.getOtherFieldStr());
        }
        // 答案列表
        List<QuestionAnswer> mQuestionAnswers = mResourceBeans.getmQuestionAnswers();
        if (mQuestionAnswers != null && mQuestionAnswers.size() > 0) {
            ArrayList<QTQuestionAnswer> answerList = new ArrayList<>();
            for (QuestionAnswer questionAnswer : mQuestionAnswers) {
                answerList.add(questionAnswer.toQTQuestionAnswer());
            }
            qTQuestionContent.setAnswerFileList(answerList);
        }
        // 设置题目内容
        entity.setQuestionContent(qTQuestionContent);
        return entity;
    }

    /**
     * choiceAnswerRecord must be non-null whenever the resource has at least one answer, because
     * its answers string is read then.
     */
    public static QTQuestionEntity getQuestionEntity(ResourceBean mResourceBeans,
                                                     ChoiceAnswerRecordBean choiceAnswerRecord) throws TypeException {
        // 题目
        QTQuestionEntity entity = new QTQuestionEntity();
        // 空值处理
        if (mResourceBeans == null) {
            return entity;
        }
        // 题目内容
        QTQuestionContent qTQuestionContent = new QTQuestionContent();
        QuestionPoolContentInfo mQuestionInfo = mResourceBeans.getmQuestionInfo();
        if (mQuestionInfo != null) {
            qTQuestionContent.setQuestionId(mQuestionInfo.getQuestionId());
            qTQuestionContent.setParentQuestionId(mQuestionInfo.getParentQuestionId());
            // 题干内容
            qTQuestionContent.setStemContent(mQuestionInfo.getStemContent());
            qTQuestionContent.setStemContentType(mQuestionInfo.getStemContentType());
            // 图片/听力URL
            qTQuestionContent.setFileDrawingUrl(mQuestionInfo.getDrawingUrl());
            qTQuestionContent.setFileListeningUrl(mQuestionInfo.getListeningUrl());
            // 解析内容
            qTQuestionContent.setExplainContent(mQuestionInfo.getExplainContent());
            qTQuestionContent.setExplainContentType(mQuestionInfo.getExplainContentType());
            // 子题ID串
            qTQuestionContent.setSonQuestionIds(mQuestionInfo.getSonQuestionIds());
            // 试题类型
            int systemType = mQuestionInfo.getQuestionSystemType();
            qTQuestionContent.setQuestionSystemType(getSystemType(systemType));
            // 客观/主观
            qTQuestionContent.setProofreadType(getProofreadType(systemType));
            qTQuestionContent.setSubjectType(mQuestionInfo.getSubject());
            qTQuestionContent.setExtra(mQuestionInfo.getOtherFieldStr());
        }
        // 答案列表：以第一个答案为模板，按作答记录逐项生成
        List<QuestionAnswer> mQuestionAnswers = mResourceBeans.getmQuestionAnswers();
        if (mQuestionAnswers != null && mQuestionAnswers.size() > 0) {
            ArrayList<QTQuestionAnswer> answerList = new ArrayList<>();
            QuestionAnswer questionAnswer = mQuestionAnswers.get(0);
            // TextUtils.split returns an empty array for an empty string, so an empty record gives
            // an empty answer list; "A,C" gives two entries.
            String[] split = TextUtils.split(choiceAnswerRecord.getAnswers(), ",");
            for (String s : split) {
                // Each entry calls toQTQuestionAnswer again on the first answer, so every item
                // shares that template's fields and differs only in answer content.
                QTQuestionAnswer qtQuestionAnswer = questionAnswer.toQTQuestionAnswer();
                qtQuestionAnswer.setAnswerContent(s);
                answerList.add(qtQuestionAnswer);
            }
            qTQuestionContent.setAnswerFileList(answerList);
        }
        // 设置题目内容
        entity.setQuestionContent(qTQuestionContent);
        return entity;
    }

    /**
     * 获取场景类型
     *
     * @param type 页面类型
     * @return 场景类型
     * @throws TypeException 未知类型
     */
    private static int getSceneType(int type) throws TypeException {
        // Maps page type to scene type: 1 and 2 both give 1, 7 gives 14, 15 stays 15; page type 9
        // and any unlisted value throw.
        switch (type) {
            case 0:
                return 0;
            case 1:
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 14;
            case 8:
                return 6;
            case 10:
                return 9;
            case 15:
                return 15;
            default:
                // The exception message is a localized string from the application resources.
                throw new TypeException(XhStuApplication.getXhApplication().getString(R.string.unknown_topic_type));
        }
    }

    /**
     * 获取试题类型
     */
    public static int getSystemType(int systemType) throws TypeException {
        int questionSystemType;
        // Codes 1 to 7, 9 and 10 pass through unchanged; 8 and every other code throw, although
        // getSystemTypeText has a label for 8.
        switch (systemType) {
            case 1:
                questionSystemType = 1;
                break;
            case 2:
                questionSystemType = 2;
                break;
            case 3:
                questionSystemType = 3;
                break;
            case 4:
                questionSystemType = 4;
                break;
            case 5:
                questionSystemType = 5;
                break;
            case 6:
                questionSystemType = 6;
                break;
            case 7:
                questionSystemType = 7;
                break;
            case 9:
                questionSystemType = 9;
                break;
            case 10:
                questionSystemType = 10;
                break;
            default:
                throw new TypeException(XhStuApplication.getXhApplication().getString(R.string.unknown_topic_type));
        }
        return questionSystemType;
    }

    /**
     * 初始化题目：已存在时仅更新场景类型，否则重新生成
     *
     * @param question 题目聚合类
     * @param pageType 答题页面类型
     * @return 题目聚合类
     * @throws TypeException 转换类型异常
     */
    public static QTQuestion initQuestion(QTQuestion question, ResourceBean mResourceBeans, int pageType)
            throws TypeException {
        // An existing question keeps its entity and display flags; only the scene is recomputed
        // for the new page type.
        if (question != null) {
            LogUtils.INSTANCE.d(ViewUtils.class, "question is not null");
            question.setSceneType(getSceneType(pageType));
        } else {
            // A new question is always built with the WORK_PAD_MIXING version, whatever version
            // the work uses.
            question = getQuestion(pageType, mResourceBeans, WorkVersion.WORK_PAD_MIXING);
        }
        return question;
    }

    /**
     * 单题应用场景
     */
    public static QTQuestion initSceneType(QTQuestion question, int pageType)
            throws TypeException {
        // question must be non-null; an unknown page type throws before anything changes.
        question.setSceneType(getSceneType(pageType));
        return question;
    }

    /**
     * 获取批改的结果类型
     * 服务端批改结果类型 0：不批改，  1：正确，  2：错误   3:半对
     *
     * @param proof 服务端批改结果
     * @return 批改的结果类型
     */
    public static int getProofResult(int proof) {
        int result;
        // Server codes 1, 2 and 3 pass through; any other value, including negatives, becomes 0.
        switch (proof) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * 根据试题类型获取批改类型
     * 试题类型（1、选择题2、判断题3、填空题（主）4、填空题（客）5、简答题6、解答题7、阅读理解题9、听力题10、断句题)
     *
     * @return 批改类型
     */
    public static int getProofreadType(int systemType) {
        // Types 1, 2, 4 and 10 give 2; every other value, including unknown codes, gives 1 without
        // throwing.
        switch (systemType) {
            case 1:
            case 2:
            case 4:
            case 10:
                return 2;
            default:
                return 1;
        }
    }

    public static String getSystemTypeText(int systemType) {
        // An unknown type returns an empty string rather than null.
        String typeText = "";
        switch (systemType) {
            case 1:
                typeText = "选择题";
                break;
            case 2:
                typeText = "判断题";
                break;
            case 3:
                typeText = "填空题(主)";
                break;
            case 4:
                typeText = "填空题(客)";
                break;
            case 5:
                typeText = "简答题";
                break;
            case 6:
                typeText = "解答题";
                break;
            case 7:
                typeText = "阅读题";
                break;
            case 8:
                typeText = "混合题";
                break;
            case 9:
                typeText = "听力题";
                break;
            case 10:
                typeText = "断句题";
                break;
            default:
                break;
        }
        return typeText;
    }
}

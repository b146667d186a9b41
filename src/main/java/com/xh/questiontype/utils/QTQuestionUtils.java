package com.xh.questiontype.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;

import com.oneday.text.span.TextSpan;
import com.xh.questiontype.bean.QTAnswerImg;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.bean.QTStatisticsEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.holder.SectionClickHolder;
import com.xh.questiontype.ptc.span.XHSubSectionSpan;

import java.util.List;

/**
 * Lookups and checks on a question's data.
 */
public class QTQuestionUtils {

    /** System type of a choice question. */
    public static final int SYSTEM_TYPE_CHOICE = 1;
    /** System type of a judge (true/false) question. */
    public static final int SYSTEM_TYPE_JUDGE = 2;
    /** Input type of an answer written by hand. */
    public static final int INPUT_TYPE_HANDWRITING = 3;

    private static final int SECTION_RIGHT_COLOR = Color.parseColor("#1749B3");

    private QTQuestionUtils() {
    }

    /**
     * The standard answer at this position of the answer list, or null.
     */
    public static QTQuestionAnswer getQuestionAnswer(QTQuestionEntity entity, int index) {
        if (entity == null || entity.getQuestionContent() == null) {
            return null;
        }
        List<QTQuestionAnswer> answers = entity.getQuestionContent().getAnswerFileList();
        if (answers == null || index < 0 || index >= answers.size()) {
            return null;
        }
        return answers.get(index);
    }

    /**
     * The standard answer at this position of the content's answer list, or null.
     */
    public static QTQuestionAnswer getQuestionAnswer(QTQuestionContent content, int index) {
        if (content == null || content.getAnswerFileList() == null || index < 0 || index >= content.getAnswerFileList().size()) {
            return null;
        }
        return content.getAnswerFileList().get(index);
    }

    /**
     * Whether the standard answer at this position is answered the given way (2 keyboard,
     * 3 handwriting).
     */
    public static boolean isQTQuestionAnswerInputType(QTQuestionContent content, int index, int inputType) {
        QTQuestionAnswer answer = getQuestionAnswer(content, index);
        return answer != null && answer.getInputType() == inputType;
    }

    /**
     * The student gave nothing for this answer: no text or strokes and no photo.
     */
    public static boolean isStuReplyEmpty(QTQuestionContent content, QTResultEntity entity) {
        return entity == null || (TextUtils.isEmpty(entity.getStuReply()) && QTUtils.isListEmpty(entity.getPhotoStuReply()));
    }

    public static QTResultEntity getResultEntity(SparseArray<QTResultEntity> resultDataSparse, int index) {
        return resultDataSparse == null ? null : resultDataSparse.get(index);
    }

    public static QTResultEntity getResultEntity(QTQuestionEntity entity, int index) {
        return entity == null ? null : getResultEntity(entity.getResultDataSparse(), index);
    }

    public static QTStatisticsEntity getStatisticsData(QTQuestionEntity entity, int index) {
        if (entity == null || entity.getStatisticsDataSparse() == null) {
            return null;
        }
        return entity.getStatisticsDataSparse().get(index);
    }

    /**
     * The drawing image the answer is written on (the question's), or null.
     */
    public static QTAnswerImg getQTAnswerImg(QTQuestionContent content, QTQuestionAnswer answer) {
        return content == null ? null : content.getQTAnswerImg();
    }

    /**
     * A handwriting (subjective) question: answered by hand, not a choice, judge or section one.
     */
    public static boolean isHWSubject(QTQuestionEntity entity) {
        if (entity == null || entity.getQuestionContent() == null) {
            return false;
        }
        QTQuestionContent content = entity.getQuestionContent();
        int type = content.getQuestionSystemType();
        if (type == SYSTEM_TYPE_CHOICE || type == SYSTEM_TYPE_JUDGE || type == QTQuestionContent.SYSTEM_TYPE_SECTION) {
            return false;
        }
        List<QTQuestionAnswer> answers = content.getAnswerFileList();
        if (QTUtils.isListEmpty(answers)) {
            return false;
        }
        for (QTQuestionAnswer answer : answers) {
            if (answer.getInputType() == INPUT_TYPE_HANDWRITING) {
                return true;
            }
        }
        return false;
    }

    public static boolean isQuestionSystemType(QTQuestion question, int systemType) {
        return question != null && question.getQTQuestionEntity() != null && question.getQTQuestionEntity().getQuestionContent() != null
                && question.getQTQuestionEntity().getQuestionContent().getQuestionSystemType() == systemType;
    }

    public static boolean isMultiChoice(QTQuestion question) {
        if (question == null || question.getQTQuestionEntity() == null || question.getQTQuestionEntity().getQuestionContent() == null) {
            return false;
        }
        return isMultiChoice(question.getQTQuestionEntity().getQuestionContent().getAnswerFileList());
    }

    /**
     * More than one option letter is right (over all answers, e.g. "A","C" or "AC").
     */
    public static boolean isMultiChoice(List<QTQuestionAnswer> answers) {
        if (QTUtils.isListEmpty(answers)) {
            return false;
        }
        int letters = 0;
        for (QTQuestionAnswer answer : answers) {
            String content = answer.getAnswerContent();
            if (content != null) {
                letters += content.replaceAll("[^A-Za-z]", "").length();
            }
        }
        return letters > 1;
    }

    /**
     * A blank answer (no text, no photo) cannot be marked right or wrong by hand.
     */
    public static boolean isEmptyNotSupportProofResultChange(int questionSystemType, QTResultEntity entity) {
        return isStuReplyEmpty(null, entity);
    }

    /**
     * The section text with a break mark after every character: the breaks the student set
     * (result entities keyed 0, 1, ... in order of their section index) are drawn in the colour
     * of their result (blue right, red wrong).
     */
    public static SpannableStringBuilder getFormatSectionBuilder(String describe, float textSize, SparseArray<QTResultEntity> resultEntities) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (describe == null) {
            return builder;
        }
        int entityIndex = 0;
        QTResultEntity resultEntity = getResultEntity(resultEntities, entityIndex);
        for (int i = 0; i < describe.length(); i++) {
            int start = builder.length();
            builder.append(describe.charAt(i));
            builder.setSpan(new TextSpan(textSize, QTConstants.QTColor.STEM_CONTENT_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int lineStart = builder.length();
            builder.append(" ┃ ");
            int status = 3;
            int color = 0;
            while (resultEntity != null && resultEntity.getSectionIndex() == -1) {
                resultEntity = getResultEntity(resultEntities, ++entityIndex);
            }
            if (resultEntity != null) {
                int sectionIndex = resultEntity.getSectionIndex();
                if (sectionIndex == i) {
                    byte proofread = resultEntity.getProofreadResult();
                    if (proofread == QTResultEntity.PROOFREAD_RIGHT) {
                        color = SECTION_RIGHT_COLOR;
                        status = 1;
                    } else if (proofread == QTResultEntity.PROOFREAD_WRONG) {
                        color = QTConstants.PenColor.RED;
                        status = 2;
                    }
                    resultEntity = getResultEntity(resultEntities, ++entityIndex);
                }
            }
            SectionClickHolder holder = new SectionClickHolder();
            holder.sectionIndex = i;
            holder.sectionStatus = status;
            holder.color = color;
            builder.setSpan(new XHSubSectionSpan(textSize, holder, null), lineStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}

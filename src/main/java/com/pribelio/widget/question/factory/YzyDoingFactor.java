/*
 * Grades a student's replies to one question in the answering scene and renders the graded result.
 * autoProofread picks a grader by question system type, and the grader writes a result code and
 * the show-red flag onto the QTResultEntity it is given. The codes are 1 for a match, 2 for a
 * mismatch and 3 for a partial multi-choice answer. autoProofreadMultiSubSectionType grades type
 * 10 sub-sections, and formatSectionBuilder then turns the stem into per-character spans coloured
 * from those results. loadAnswerImgInner1 and getTarget load a drawn answer image through Glide on
 * the main handler, scale it, size its ImageView and offer a tap-to-retry after a failed load.
 */
package com.pribelio.widget.question.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.oneday.text.span.TextSpan;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.AbsSceneFactory;
import com.xh.questiontype.QTAnswerImgHelper;
import com.xh.questiontype.QTConfiguration;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.holder.SectionClickHolder;
import com.xh.questiontype.listener.ILoadAnswerImgCallback;
import com.xh.questiontype.ptc.span.XHSubSectionSpan;
import com.xh.questiontype.ptc.xhtag.XHTagHandler;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.pribelio.widget.question.scene.bean.YzyResultEntity;
import com.pribelio.widget.question.utils.InputLatexHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 小初答题工厂
 *
 */
public class YzyDoingFactor {

    /**
     * Maps an evaluation mode to whether auto-grading applies: null and 3 give false, and 1, 2 and
     * 4 give true. Any other value matches no case and keeps the initial false, so 5 gives false.
     */
    public static boolean isAutoProofread(Integer resultApartEvaluate) {
        AppMethodBeat.i(88167);
        if (resultApartEvaluate == null) {
            AppMethodBeat.o(88167);
            return false;
        }
        boolean isAutoProofread = false;
        // Switching on the Integer unboxes it, which is why null has to be handled above.
        switch (resultApartEvaluate) {
            case 1:
            case 2:
            case 4:
                isAutoProofread = true;
                break;
            case 3:
                isAutoProofread = false;
                break;
        }
        AppMethodBeat.o(88167);
        return isAutoProofread;
    }

    /**
     * 自动批改
     */
    public static void autoProofread(QTQuestion q, QTResultEntity resultEntity) {
        AppMethodBeat.i(88168);
        QTQuestionContent content = q.getQTQuestionEntity_2().getQuestionContent_2();
        List<QTQuestionAnswer> answerFileList = content.getAnswerFileList();
        // Grading runs only in the answering scene and only with a non-empty answer key; otherwise
        // the entity is left as it was.
        if (q.getSceneType() != AbsSceneFactory.SCENE_DOING || QTUtils.isListEmpty(answerFileList)) {
            AppMethodBeat.o(88168);
            return;
        }
        int questionSystemType = content.getQuestionSystemType();
        // System types with no case here, such as 3, leave the entity ungraded. Type 1 is split
        // into multi and single choice by QTQuestionUtils.
        switch (questionSystemType) {
            case 1:
                if (QTQuestionUtils.isMultiChoice(q)) {
                    YzyDoingFactor.autoProofreadMultiChoiceType(answerFileList, resultEntity);
                } else {
                    YzyDoingFactor.autoProofreadSingleChoiceType(answerFileList, resultEntity);
                }
                break;
            case 2:
                YzyDoingFactor.autoProofreadJudge(answerFileList, resultEntity);
                break;
            case 4:
                YzyDoingFactor.autoProofreadCOBJ(answerFileList, resultEntity, q.isAutoProofreadMatchCase());
                break;
        }
        AppMethodBeat.o(88168);
    }

    /**
     * Grades a fill-in reply against the answer at position resultEntity.getIndex(). Answers of
     * content type 6 are not compared in the loop: they are collected with the entity under their
     * answer group and graded in a second pass, where a reply may match any answer of its group.
     * Other answers are compared at once, after both sides pass through
     * InputLatexHelper.getComPareText.
     */
    public static void autoProofreadCOBJ(List<QTQuestionAnswer> answerFileList, QTResultEntity resultEntity, boolean autoProofreadMatchCase) {
        AppMethodBeat.i(88169);
        SparseArray<List<QTQuestionAnswer>> skipList = null;
        SparseArray<List<QTResultEntity>> resultEntities = null;
        // sResIndex holds the last group seen. A different group starts fresh lists under its key
        // and replaces any list already there, while the same group appends to the existing lists.
        int sResIndex = -1;
        // Only the position equal to the entity's index passes this check, so at most one answer
        // is graded per call, and an index outside the list grades nothing.
        for (int i = 0; i < answerFileList.size(); i++) {
            if (resultEntity.getIndex() != i) {
                continue;
            }
            QTQuestionAnswer answer = answerFileList.get(i);
            int answerContentType = answer.getAnswerContentType();
            if (answerContentType == 6) {
                if (skipList == null) {
                    skipList = new SparseArray<>();
                    resultEntities = new SparseArray<>();
                }
                int index = answer.getAnswerGroup();
                if (sResIndex != index) {
                    List<QTQuestionAnswer> temp = new ArrayList<>();
                    temp.add(answer);
                    skipList.put(index, temp);

                    List<QTResultEntity> tempEntity = new ArrayList<>();
                    tempEntity.add(resultEntity);
                    resultEntities.put(index, tempEntity);
                    sResIndex = index;
                } else {
                    List<QTQuestionAnswer> temp = skipList.get(index);
                    if (!QTUtils.isListEmpty(temp)) {
                        temp.add(answer);
                    }
                    List<QTResultEntity> tempEntity = resultEntities.get(index);
                    if (!QTUtils.isListEmpty(tempEntity)) {
                        tempEntity.add(resultEntity);
                    }
                }
                continue;
            }
            String checkAnswer = answer.getAnswerContent();
            String stuReply = resultEntity.getStuReply();
            int isCompare;
            if (answer.isMultiType()) {
                // A multi-type key holds alternatives joined by " 或 ". For example, "3 或 three"
                // splits into "3" and "three", so the reply "three" fails the first piece, matches
                // the second and gets 1. Blank pieces are skipped, and if nothing matches, the
                // result is 2.
                String[] split = checkAnswer.split(" 或 ");
                isCompare = 0;
                for (String item : split) {
                    // 答案element
                    String answerText = item;
                    // 学生作答
                    String studentAnswer = stuReply;
                    if (TextUtils.isEmpty(answerText.trim())) {
                        continue;
                    }
                    if (QTDoingFactor.autoProofreadResult(answerContentType, InputLatexHelper.getComPareText(answerText), InputLatexHelper.getComPareText(studentAnswer), autoProofreadMatchCase)) {
                        resultEntity.setProofreadResult((byte) 1);
                        isCompare = 1;
                        break;
                    }
                }
                if (isCompare == 0) {
                    resultEntity.setProofreadResult((byte) 2);
                }
            } else {
                if (QTDoingFactor.autoProofreadResult(answerContentType, InputLatexHelper.getComPareText(checkAnswer), InputLatexHelper.getComPareText(stuReply), autoProofreadMatchCase)) {
                    resultEntity.setProofreadResult((byte) 1);
                } else {
                    resultEntity.setProofreadResult((byte) 2);
                }
            }
            // The flag is set only for answers compared directly; grouped answers get it in the
            // second pass.
            resultEntity.setShowProofreadRed(true);
        }
        // For each grouped reply, the group's answers are scanned in order. The first match gives
        // 1 and is removed from the group list, so one key answer cannot credit two replies; with
        // no match the result is 2. The removal changes only the local group list, not
        // answerFileList.
        if (!QTUtils.isSparseEmpty(skipList)) {
            for (int i = 0; i < resultEntities.size(); i++) {
                int key = resultEntities.keyAt(i);
                List<QTResultEntity> qtResultEntities = resultEntities.get(key);
                List<QTQuestionAnswer> qtQuestionAnswers = skipList.get(skipList.keyAt(i));
                for (QTResultEntity entity : qtResultEntities) {
                    int proofreadResult = 2;
                    int j = 0;
                    for (; j < qtQuestionAnswers.size(); j++) {
                        QTQuestionAnswer answer = qtQuestionAnswers.get(j);
                        if (QTDoingFactor.autoProofreadResult(answer.getAnswerContentType(), InputLatexHelper.getComPareText(answer.getAnswerContent()), InputLatexHelper.getComPareText(entity.getStuReply()), autoProofreadMatchCase)) {
                            proofreadResult = 1;
                            qtQuestionAnswers.remove(j);
                            break;
                        }
                    }
                    entity.setProofreadResult((byte) proofreadResult);
                    entity.setShowProofreadRed(true);
                }
            }
        }
        AppMethodBeat.o(88169);
    }

    /**
     * 自动批改-判断题
     */
    public static void autoProofreadJudge(List<QTQuestionAnswer> answerFileList, QTResultEntity resultEntity) {
        // As in the fill-in grader, only the answer at the entity's index is compared. Here the
        // raw strings go to the three-argument QTDoingFactor.autoProofreadResult without
        // getComPareText normalising.
        AppMethodBeat.i(88170);
        byte proofreadResult;
        for (int i = 0, size = answerFileList.size(); i < size; i++) {
            QTQuestionAnswer answer = answerFileList.get(i);
            int index = resultEntity.getIndex();
            // 只批改当前作答对应的答案
            if (index != i) {
                continue;
            }
            // 学生作答
            String stuReply = resultEntity.getStuReply();
            proofreadResult = QTDoingFactor.autoProofreadResult(answer.getAnswerContent(), stuReply, false) ? (byte) 1 : (byte) 2;
            resultEntity.setProofreadResult(proofreadResult);
            resultEntity.setShowProofreadRed(true);
        }
        AppMethodBeat.o(88170);
    }

    /**
     * 自动批改-多选
     */
    public static void autoProofreadMultiChoiceType(List<QTQuestionAnswer> answerFileList, QTResultEntity resultEntity) {
        AppMethodBeat.i(88171);
        // The key is the non-empty answer contents joined in list order, and the trimmed reply is
        // sorted by character and written back to the entity. For example, key "AC" and reply "CA"
        // sort to "AC" and equal it, giving 1. Reply "A" has only key letters, giving 3, and reply
        // "AB" has a letter outside the key, giving 2 at once. An empty reply keeps 2.
        byte proofreadResult = 2;
        // 答案校正
        StringBuilder replyBuilder = new StringBuilder();
        for (int i = 0, size = answerFileList.size(); i < size; i++) {
            QTQuestionAnswer answer = answerFileList.get(i);
            String content = answer.getAnswerContent();
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            replyBuilder.append(content);
        }
        // 学生作答按照字典顺序排列
        String stuReply = resultEntity.getStuReply();
        stuReply = stuReply.trim();
        if (!TextUtils.isEmpty(stuReply)) {
            char[] stuReplyChars = stuReply.toCharArray();
            Arrays.sort(stuReplyChars);
            stuReply = String.valueOf(stuReplyChars);
            resultEntity.setStuReply(stuReply);
            String reply = replyBuilder.toString();
            // The sorted reply is compared with the key in list order, so a full match needs the
            // answers stored in sorted order; otherwise a reply with only key letters ends as 3.
            if (reply.equalsIgnoreCase(stuReply)) {
                proofreadResult = 1;
            } else {
                for (char c : stuReplyChars) {
                    if (!reply.contains(String.valueOf(c))) {
                        proofreadResult = 2;
                        resultEntity.setProofreadResult(proofreadResult);
                        resultEntity.setShowProofreadRed(true);
                        AppMethodBeat.o(88171);
                        return;
                    }
                    proofreadResult = 3;
                }
            }
        }
        resultEntity.setProofreadResult(proofreadResult);
        resultEntity.setShowProofreadRed(true);
        AppMethodBeat.o(88171);
    }

    /**
     * 自动批改-单选
     */
    public static void autoProofreadSingleChoiceType(List<QTQuestionAnswer> answerFileList, QTResultEntity resultEntity) {
        // Only the first answer entry is used. The trimmed key is compared exactly, case included,
        // with the untrimmed reply.
        AppMethodBeat.i(88172);
        // 答案校正(单选)
        String reply = answerFileList.get(0).getAnswerContent();
        byte proofreadResult = reply.trim().equals(resultEntity.getStuReply()) ? (byte) (1) : (byte) 2;
        resultEntity.setProofreadResult(proofreadResult);
        resultEntity.setShowProofreadRed(true);
        AppMethodBeat.o(88172);
    }

    /**
     * 多小题目 结果
     */
    public static byte autoProofreadMultiSubSectionType(QTQuestionContent qtQuestionContent, SparseArray<YzyResultEntity> resultEntities) {
        // Grades type 10 sub-sections and returns the overall code; other types return -1 and
        // touch nothing. The answers' section indices are the correct positions. A reply at a
        // correct position gets 1 and counts as correct. A position that is neither correct,
        // ignored nor -1 gets 2.
        AppMethodBeat.i(88173);
        if (qtQuestionContent.getQuestionSystemType() != 10) {
            AppMethodBeat.o(88173);
            return -1;
        }
        byte sectionProofreadResult = -1;
        List<QTQuestionAnswer> answerFileList = qtQuestionContent.getAnswerFileList();
        List<Integer> ansIndexList = new ArrayList<>(answerFileList.size());
        for (QTQuestionAnswer answer : answerFileList) {
            ansIndexList.add(answer.getSectionIndex());
        }
        List<Integer> sectionIndexesToIgnory = qtQuestionContent.getSectionIgnoreIndexs();
        // An empty answer list or a null ignore list returns -1 with no entity graded.
        if (QTUtils.isListEmpty(ansIndexList) || sectionIndexesToIgnory == null) {
            AppMethodBeat.o(88173);
            return sectionProofreadResult;
        }
        // 子批改结果
        int sectionCorrectCount = 0;
        int sectionIgnoreCount = 0;
        for (int i = 0, size = resultEntities.size(); i < size; i++) {
            int key = resultEntities.keyAt(i);
            QTResultEntity resultEntity = resultEntities.get(key);
            int sectionIndex = resultEntity.getSectionIndex();
            if (ansIndexList.contains(sectionIndex)) {
                resultEntity.setProofreadResult((byte) 1);
                sectionCorrectCount++;
            } else if (!ansIndexList.contains(sectionIndex) && !sectionIndexesToIgnory.contains(sectionIndex) && sectionIndex != -1) {
                resultEntity.setProofreadResult((byte) 2);
            } else if (sectionIndexesToIgnory.contains(sectionIndex)) {
                if (!QTConfiguration.isMultiSubsectionAnswerType()) {
                    resultEntity.setProofreadResult((byte) 2);
                    continue;
                }
                resultEntity.setProofreadResult((byte) 1);
                sectionIgnoreCount++;
            } else if (sectionIndex == -1) {
                sectionIgnoreCount++;
            }
            resultEntity.setShowProofreadRed(true);
        }
        // When more positions were marked than there are answers, the excess is taken from the
        // correct count, with a floor of 0. For example, 6 entities with 1 ignored give 5 marked
        // against 4 answers, so 4 correct drops to 3 and the result is 3, partial.
        int resultEntitiesSize = resultEntities.size();
        int interfaceSectionSize = resultEntitiesSize - sectionIgnoreCount;
        int answerFileListSize = ansIndexList.size();
        if (answerFileListSize < interfaceSectionSize) {
            sectionCorrectCount = sectionCorrectCount - (interfaceSectionSize - answerFileListSize);
            if (sectionCorrectCount < 0) {
                sectionCorrectCount = 0;
            }
        }
        // The overall result is stored on the entity under key 0, so that key must exist. None
        // correct gives 2 and all answers correct gives 1.
        QTResultEntity q = resultEntities.get(0);
        if (sectionCorrectCount == 0) {
            q.setSectionProofreadResult(((byte) 2));
            sectionProofreadResult = (byte) 2;
        } else if (sectionCorrectCount == answerFileListSize) {
            q.setSectionProofreadResult(((byte) 1));
            sectionProofreadResult = (byte) 1;
        } else {
            q.setSectionProofreadResult(((byte) 3));
            //局部正确
            sectionProofreadResult = (byte) 3;
        }
        AppMethodBeat.o(88173);
        return sectionProofreadResult;
    }

    /**
     * 题干小题目字符
     */
    public static SpannableStringBuilder getFormatSectionBuilder(String describe, float textSize, SparseArray<YzyResultEntity> resultEntities) {
        // Renders the stem with marking enabled, no editing, no grey state and no tag handler, in
        // the stem colour.
        AppMethodBeat.i(88174);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        formatSectionBuilder(describe, builder, false, false, false, null, resultEntities, textSize, QTConstants.QTColor.STEM_CONTENT_COLOR);
        AppMethodBeat.o(88174);
        return builder;
    }

    /**
     * For each character of describe, appends the character with a TextSpan, then a " ┃ "
     * separator with an XHSubSectionSpan. The separator's holder carries the character position, a
     * status and a line colour. The defaults are status 0 with a grey line when greyed, and status
     * 3 with colour 0 otherwise. withIgnoreProofread true skips all marking, so every separator
     * gets the defaults.
     */
    public static void formatSectionBuilder(String describe, SpannableStringBuilder builder, boolean withIgnoreProofread, boolean isCanChange, boolean isGrayed, XHTagHandler<?> tagHandler, SparseArray<YzyResultEntity> resultEntities, float textSize, int textColor) {
        AppMethodBeat.i(88175);
        int sectionStatust;
        int strikeThroughColor;
        if (isGrayed) {
            sectionStatust = 0;
        } else {
            sectionStatust = 3;
        }
        if (isGrayed) {
            strikeThroughColor = QTConstants.QTColor.GRAY;
        } else {
            strikeThroughColor = 0;
        }
        int entityIndex = 0;
        byte proofread;
        int sectionLineColor;
        int proofreadColor;
        int sectionStatus;
        // Entities are read by key 0, 1, 2 and so on. Those with sectionIndex -1 are passed over;
        // the others advance only when their sectionIndex equals the current position, so they
        // must be keyed from 0 without gaps and ordered by sectionIndex. A missing key gives null
        // and stops marking for the rest of the text.
        QTResultEntity resultEntity = getResultEntity(resultEntities, entityIndex);
        for (int i = 0; i < describe.length(); i++) {
            // Resetting to the default each round stops a marked character's status from carrying
            // over to the next one.
            sectionStatus = sectionStatust;
            char str = describe.charAt(i);
            // Offsets come from the builder's current length, so each span covers only the text
            // just appended, even when the builder already holds text.
            int start = builder.length();
            builder.append(str);
            builder.setSpan(new TextSpan(textSize, textColor), start, builder.length(), 33);
            // 切分的线
            int eplus = builder.length();
            builder.append(" ┃ ");

            // 批改结果范围
            // Entities with index -1 are passed over without marking a character.
            while (!withIgnoreProofread && resultEntity != null && resultEntity.getSectionIndex() == -1) {
                entityIndex++;
                resultEntity = getResultEntity(resultEntities, entityIndex);
            }
            if (!withIgnoreProofread && resultEntity != null) {
                int sectionIndex = resultEntity.getSectionIndex();

                // For example, with describe "ab", key 0 at index -1 and key 1 at index 1 with
                // result 2: at i=0, key 0 is passed over and key 1 does not match, so the defaults
                // apply. At i=1, key 1 matches and gets the red line with status 2.
                if (sectionIndex == i) {
                    // 批改：修改后的批改结果
                    if (isGrayed) {
                        // When greyed, a matched position always gets this colour with status 1,
                        // whatever its result. Otherwise result 1 gives this colour, 2 gives red,
                        // and any other result gives colour 0 with status 3.
                        proofreadColor = Color.parseColor("#1749B3");// 中国深蓝
                        sectionStatus = 1;
                    } else {
                        proofread = resultEntity.getProofreadResult();
                        if (proofread == 1) {
                            proofreadColor = Color.parseColor("#1749B3");
                            sectionStatus = 1;
                        } else if (proofread == 2) {
                            proofreadColor = QTConstants.PenColor.RED;
                            sectionStatus = 2;
                        } else {
                            proofreadColor = 0;
                            sectionStatus = 3;
                        }
                    }
                    sectionLineColor = proofreadColor;
                    entityIndex++;
                    resultEntity = getResultEntity(resultEntities, entityIndex);
                } else {
                    sectionLineColor = strikeThroughColor;
                }
            } else {
                sectionLineColor = strikeThroughColor;
            }
            SectionClickHolder sectionClickHolder = new SectionClickHolder();
            sectionClickHolder.isCanChange = isCanChange;
            sectionClickHolder.sectionIndex = i;
            sectionClickHolder.sectionStatus = sectionStatus;
            sectionClickHolder.color = sectionLineColor;
            builder.setSpan(new XHSubSectionSpan(
                    textSize, sectionClickHolder, tagHandler
            ), eplus, builder.length(), 33);
        }
        AppMethodBeat.o(88175);
    }

    /**
     * Returns the entity at key i, or null when the key is missing, as SparseArray.get does. Any
     * exception, such as a null array, also yields null.
     */
    private static QTResultEntity getResultEntity(SparseArray<YzyResultEntity> resultEntities, int i) {
        AppMethodBeat.i(88176);
        try {
            QTResultEntity entity = resultEntities.get(i);
            AppMethodBeat.o(88176);
            return entity;
        } catch (Exception e) {
        }
        AppMethodBeat.o(88176);
        return null;
    }

    /**
     * URLs with a data:img/ or data:image/ prefix are decoded from the text after "base64," on the
     * calling thread, and the bytes are loaded. Other strings are loaded as locations. An empty
     * payload loads nothing and never calls the callback.
     */
    public static void loadAnswerImgInner1(ImageView answerImg, String drawingUrl, int answerImgWidth, int answerImgHeight, QTResultEntity qtResultEntity, ILoadAnswerImgCallback callback) {
        AppMethodBeat.i(88177);
        Context context = answerImg.getContext();
        if (drawingUrl.startsWith("data:img/") || drawingUrl.startsWith("data:image/")) {
            String base64Data = drawingUrl.substring(drawingUrl.indexOf("base64,") + 7);
            if (!TextUtils.isEmpty(base64Data)) {
                byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
                // postAtFrontOfQueue runs the Glide request on the main handler ahead of messages
                // already waiting there.
                QTConfiguration.sMainHandler.postAtFrontOfQueue(() -> {
                    AppMethodBeat.i(88180);
                    Glide.with(context).load(bytes).asBitmap().
                            into(getTarget(answerImg, drawingUrl, answerImgWidth, answerImgHeight, qtResultEntity, callback));
                    AppMethodBeat.o(88180);
                });
            }
        } else {
            QTConfiguration.sMainHandler.postAtFrontOfQueue(() -> {
                AppMethodBeat.i(88179);
                Glide.with(context).load(drawingUrl).asBitmap().
                        into(getTarget(answerImg, drawingUrl, answerImgWidth, answerImgHeight, qtResultEntity, callback));
                AppMethodBeat.o(88179);
            });
        }
        AppMethodBeat.o(88177);
    }

    /**
     * Builds the Glide target that displays, sizes and reports the loaded bitmap, closing over the
     * same arguments so a failed load can retry with them.
     */
    private static SimpleTarget<Bitmap> getTarget(ImageView answerImg, String drawingUrl, int answerImgWidth, int
            answerImgHeight, QTResultEntity qtResultEntity, ILoadAnswerImgCallback callback) {
        AppMethodBeat.i(88178);
        SimpleTarget simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                AppMethodBeat.i(94622);
                super.onLoadStarted(placeholder);
                // Clearing the click listener removes any retry handler left by an earlier failure
                // while the new load runs.
                answerImg.setOnClickListener(null);
                AppMethodBeat.o(94622);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                AppMethodBeat.i(94621);
                if (resource == null || answerImg == null) {
                    AppMethodBeat.o(94621);
                    return;
                }
                // For notes made under the new version the adaptation ratio acts as density;
                // otherwise the screen density is used.
                float density;
                if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
                    density = TextViewAdaptationUtil.getAdaptationRadio();
                } else {
                    density = answerImg.getContext().getResources().getDisplayMetrics().density;
                }
                float scaleHeightChanged, scaleWidthChanged;
                // With a target size, each scale maps the bitmap to that size times density. For
                // example, width 100 at density 2 over a 400-pixel bitmap gives 0.5. Without a
                // target size, both scales equal density.
                if (answerImgWidth > 0 && answerImgHeight > 0) {
                    scaleWidthChanged = answerImgWidth * density / resource.getWidth();
                    scaleHeightChanged = answerImgHeight * density / resource.getHeight();
                } else {
                    scaleWidthChanged = scaleHeightChanged = density;
                }
                // The bitmap is copied with filtering only when a scale differs from 1.
                if (scaleWidthChanged != 1 || scaleHeightChanged != 1) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidthChanged, scaleHeightChanged);
                    resource = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                }
                int bitmapWidth = resource.getWidth();
                int bitmapHeight = resource.getHeight();
                QTAnswerImgHelper.updateAnswerImgSrcSize(answerImg, bitmapWidth, bitmapHeight);
                answerImg.setImageBitmap(resource);
                // Layout is sized only when an entity is given, and the layout params must be
                // FrameLayout params for the cast. When any listed condition holds, the scaled
                // bitmap size is multiplied by answerImgScale, so 200x100 at scale 1.5 gives
                // 300x150; otherwise the size is divided back by each scale first.
                if (qtResultEntity != null) {
                    float answerImgScale = qtResultEntity.getAnswerImgScale();
                    float max = Math.max(scaleWidthChanged, scaleHeightChanged), min = Math.min(scaleWidthChanged, scaleWidthChanged);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) answerImg.getLayoutParams();
                    if (qtResultEntity.isAnswerImgScaleChanged() || scaleWidthChanged < 1 || answerImgWidth <= 0 || density == scaleWidthChanged || (max / min) > 0.1) {
                        layoutParams.width = Math.round(bitmapWidth * answerImgScale);
                        layoutParams.height = Math.round(bitmapHeight * answerImgScale);
                    } else {
                        layoutParams.width = Math.round((bitmapWidth / scaleWidthChanged) * answerImgScale);
                        layoutParams.height = Math.round((bitmapHeight / scaleHeightChanged) * answerImgScale);
                    }
                    answerImg.setLayoutParams(layoutParams);
                }
                // The callback fires after a successful display and also after a failure shows the
                // retry image. It does not fire when the resource is null.
                if (callback != null) {
                    callback.onLoadedAnswerImg(answerImg);
                }
                AppMethodBeat.o(94621);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                AppMethodBeat.i(94623);
                if (answerImg != null) {
                    answerImg.setImageResource(com.pribelio.widget.question.R.mipmap.qt_ic_img_retry);
                    answerImg.setOnClickListener(v -> {
                        AppMethodBeat.i(94625);
                        loadAnswerImgInner1(answerImg, drawingUrl, answerImgWidth, answerImgHeight, qtResultEntity, callback);
                        AppMethodBeat.o(94625);
                    });
                    if (callback != null) {
                        callback.onLoadedAnswerImg(answerImg);
                    }
                }
                AppMethodBeat.o(94623);
            }
        };
        AppMethodBeat.o(88178);
        return simpleTarget;
    }
}

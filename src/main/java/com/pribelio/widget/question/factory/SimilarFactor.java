/*
 * Builds answer-result views for a question and appends them to a container: one row per answer
 * with its 1-based number, the student's reply and the correct answer, plus a separate finish
 * layout for one blank that shows restored strokes, photos, a drawing image, a score and an
 * optional display-board button. Answers whose content type is 7 get a row that renders the reply
 * as LaTeX spans; all others get a plain-text row that can switch between one-line and multi-line
 * layouts. All methods are static and keep no state. A row for index 0 is preceded by a divider
 * inflated straight into the container.
 */
package com.pribelio.widget.question.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTAnswerImg;
import com.xh.questiontype.bean.QTPhotoResultEntity;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.factor.QTProofreadFactor;
import com.xh.questiontype.factor.QTRightAnswerFactor;
import com.xh.questiontype.utils.QTLatexUtils;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTStringUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.questiontype.widget.TextCorrectScoreView;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.scene.widget.PhotoAnswerView;
import com.pribelio.widget.question.tools.YzyAsyncStrokeTools;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;
import java.util.Locale;

public class SimilarFactor {

    /**
     * 添加显示答案View
     * @param group 容器
     * @param answer 答案bean
     * @param result 回复结果bean
     * @param question 题目
     */
    public static void initAddResultAnswer(Context context, ViewGroup group, QTQuestionAnswer answer, QTResultEntity result, QTQuestion question) {
        // Defaults isShowRightAnswer to false, so QTRightAnswerFactor receives that flag switched
        // off.
        initAddResultAnswer(context, group, answer, result, question,false);
    }

    /**
     * 添加显示答案View
     * @param group 容器
     * @param answer 答案bean
     * @param result 回复结果bean
     * @param question 题目
     */
    @SuppressLint({"InflateParams", "IntDef"})
    public static void initAddResultAnswer(Context context, ViewGroup group, QTQuestionAnswer answer, QTResultEntity result, QTQuestion question, boolean isShowRightAnswer) {
        // 7: latex 类型答案
        if(answer.getAnswerContentType() == 7) {
            // The LaTeX path needs the question's text size to size its spans, while the text path
            // needs the question content to decide on judge-answer replacement and the layout.
            initAddLatexResultAnswer(context, group, answer, result, question.getTextSize(), question.isShowAnswer(), isShowRightAnswer);
        }else {
            initAddTextResultAnswer(context, group, question.getQTQuestionEntity().getQuestionContent(), answer, result, question.isShowAnswer(), isShowRightAnswer);
        }
    }

    /**
     * 加载文本类型 学生回复和正确答案
     * @param group 容器
     * @param content 题目内容bean
     * @param answer 答案bean
     * @param result 学生回复结果bean
     * @param isTeacher 是否显示答案
     */
    @SuppressLint({"InflateParams", "DefaultLocale"})
    public static void initAddTextResultAnswer(Context context, ViewGroup group,
                                                QTQuestionContent content,
                                                QTQuestionAnswer answer, QTResultEntity result,
                                                boolean isTeacher, boolean isShowRightAnswer) {
        // Nothing is added, not even the divider, unless both answer and result are non-null;
        // content is read without a check, so it must be non-null here.
        if(answer != null && result != null){
            int index = answer.getIndex();
            // Only the first answer gets the divider, and inflating with group as root attaches it
            // before this row is added, so it sits above the whole run of rows.
            if(index == 0){
                //3dp线段
                View.inflate(context, R.layout.qt_item_line_3dp, group);
            }
            String stuReply = result.getStuReply();
            boolean isAss = true;
            // A null or empty reply becomes an empty string, so the multi-line check and the
            // formatted line never receive null.
            stuReply = TextUtils.isEmpty(stuReply) ? "" : stuReply;
            String answerContent = answer.getAnswerContent();
            // For system type 2, the reply and the answer both pass through replaceJudgeAnswer
            // with the same isAss flag, which is true only when subject type is 3, so both strings
            // are shown in the same form.
            if(content.getQuestionSystemType() == 2){
                isAss = content.getSubjectType() == 3;
                stuReply = QTStringUtils.replaceJudgeAnswer(stuReply, isAss);
                answerContent = QTStringUtils.replaceJudgeAnswer(answerContent, isAss);
            }
            ViewGroup resultLayout;
            // The layout is chosen from the strings after replacement, so the replacement above
            // must run first.
            boolean isNeedMultiLine = ProofreadFactor.isNeedMultiLine(stuReply, answerContent);
            if(isNeedMultiLine){
                resultLayout = (ViewGroup) View.inflate(context, R.layout.qt_layout_proofread_result_keyboard_multi_line, null);
            }else{
                resultLayout = (ViewGroup) View.inflate(context, R.layout.qt_layout_proofread_result_keyboard_one_line, null);
            }
            TextView numView = resultLayout.findViewById(R.id.qt_num_rb);
            ImageView proofreadIv = resultLayout.findViewById(R.id.qt_proofread_result_iv);
            TextView replyView = resultLayout.findViewById(R.id.qt_reply_tv);
            TextView rightAnswerView = resultLayout.findViewById(R.id.qt_right_answer_tv);
            //数字 显示题目顺序
            numView.setSelected(false);
            // Answer indices start at 0 while the label starts at 1, e.g. index 2 shows 3.
            numView.setText(String.valueOf(index + 1));
            // Locale.CHINA fixes the format locale; the reply follows a fixed prefix.
            replyView.setText(String.format(Locale.CHINA, "\u5b66\u751f: %s", stuReply));
            //显示正确答案
            QTRightAnswerFactor.initShowRightAnswer(rightAnswerView, answerContent, isTeacher, isShowRightAnswer);
            //初始化教师校对结果图片状态
            QTProofreadFactor.initShowProofreadResult(proofreadIv, result);
            // The icon is hidden after initShowProofreadResult has set it up, so it ends hidden in
            // these rows whatever that call chose.
            if(proofreadIv != null){
                proofreadIv.setVisibility(View.GONE);
            }
            // With a null group the row is still built but never attached.
            if(group != null) {
                group.addView(resultLayout);
            }
        }
    }

    /**
     * 加载latex类型 学生回复和正确答案
     * @param group 容器
     * @param answer 答案bean
     * @param result 学生回复结果bean
     * @param textSize 字号
     * @param isTeacher 是否显示答案
     */
    @SuppressLint({"InflateParams", "DefaultLocale"})
    public static void initAddLatexResultAnswer(Context context, ViewGroup group,
                                                 QTQuestionAnswer answer, QTResultEntity result, float textSize,
                                                 boolean isTeacher, boolean isShowRightAnswer) {
        // Unlike the text path, this one always uses the one-line layout and applies no
        // judge-answer replacement.
        if(answer != null && result != null){
            int index = answer.getIndex();
            if(index == 0){
                //3dp线段
                View.inflate(context, R.layout.qt_item_line_3dp, group);
            }
            ViewGroup resultLayout = (ViewGroup) View.inflate(context, R.layout.qt_layout_proofread_result_keyboard_one_line, null);
            TextView numView = resultLayout.findViewById(R.id.qt_num_rb);
            ImageView proofreadIv = resultLayout.findViewById(R.id.qt_proofread_result_iv);
            TextView replyView = resultLayout.findViewById(R.id.qt_reply_tv);
            TextView rightAnswerView = resultLayout.findViewById(R.id.qt_right_answer_tv);
            //数字 显示题目顺序
            numView.setSelected(false);
            // Only the local copy is incremented, turning the 0-based index into the 1-based
            // label; the answer's own index is left as it was.
            index++;
            numView.setText(String.valueOf(index));

            //显示回复内容
            SpannableStringBuilder stuReplySb = new SpannableStringBuilder("\u5b66\u751f: ");
            String stuReply = result.getStuReply();
            if(TextUtils.isEmpty(stuReply)){
                stuReply = "";
            }
            // The reply is appended after the prefix already in the builder, so the prefix stays
            // plain text and only the reply becomes LaTeX spans at textSize.
            QTLatexUtils.appendLatexStuReplySpan(stuReplySb, stuReply, textSize);
            replyView.setText(stuReplySb);
            //显示正确答案
            QTRightAnswerFactor.initShowLatexRightAnswer(rightAnswerView, answer, textSize, isTeacher, isShowRightAnswer);
            //初始化教师校对结果图片状态
            QTProofreadFactor.initShowProofreadResult(proofreadIv, result);
            if(proofreadIv != null){
                proofreadIv.setVisibility(View.GONE);
            }
            if(group != null) {
                group.addView(resultLayout);
            }
        }
    }

    /**
     * 添加手写完成布局
     * @param group 容器
     * @param index 当前填空
     * @param question 题目
     */
    @SuppressLint({"InflateParams", "SetTextI18n"})
    public static void initAddWriteFinishLayout(Context context, ViewGroup group, int index, QTQuestion question) {
        // Returns without touching the group when the entity, content or answer list is missing,
        // or the answer at index is null; index must lie inside answerFileList because get is
        // called without a range check.
        QTQuestionEntity entity = question.getQTQuestionEntity();
        if(entity == null){
            return;
        }
        QTQuestionContent qtQuestionContent = entity.getQuestionContent();
        if(qtQuestionContent == null){
            return;
        }
        List<QTQuestionAnswer> answerFileList = qtQuestionContent.getAnswerFileList();
        if(QTUtils.isListEmpty(answerFileList)){
            return;
        }
        QTQuestionAnswer qtAnswer = answerFileList.get(index);
        if(qtAnswer == null){
            return;
        }
        LinearLayout finishLayout = (LinearLayout) View.inflate(context, R.layout.similar_layout_finish_write, null);
        ImageView proofreadIv = finishLayout.findViewById(R.id.qt_proofread_result_iv);
        RadioButton numButton = finishLayout.findViewById(R.id.qt_num_rb);
        HandWritingView handWriteView = finishLayout.findViewById(R.id.qt_bg_hw);
        ImageView drawingImg = finishLayout.findViewById(R.id.qt_drawing_img);
        TextCorrectScoreView scoreView = finishLayout.findViewById(R.id.qt_correct_score_tv);
        TextView exhibitionView = finishLayout.findViewById(R.id.qt_exhibition_tv);
        PhotoAnswerView photoView = finishLayout.findViewById(R.id.phPhotoRoot);
        // Shows index + 1, so blank 0 reads as 1.
        numButton.setText(String.valueOf(index + 1));
        //关闭手写
        handWriteView.closeHandWrite();

        // If no result exists for index, the method returns after inflating the layout and closing
        // writing, and nothing is added to the group.
        QTResultEntity resultEntity = entity.getResultDataSparse().get(index);
        if(resultEntity == null){
            return;
        }
        List<QTPhotoResultEntity> photoList = resultEntity.getPhotoStuReply();
        // Photos are added only when the list has at least one entry.
        if (photoList != null && !photoList.isEmpty()) {
            photoView.addPhotoView(photoList);
        }

        // The drawing image appears only when the content has a drawing URL and the result allows
        // the answer image; otherwise it is hidden.
        if(!TextUtils.isEmpty(qtQuestionContent.getFileDrawingUrl()) && resultEntity.isShowAnswerImg()){
            drawingImg.setVisibility(View.VISIBLE);
            QTDoingFactor.initDrawingImgMaxSize(drawingImg);
            QTAnswerImg answerImg = QTQuestionUtils.getQTAnswerImg(qtQuestionContent, qtAnswer);
            // When no answer image is resolved, the view stays visible and sized but loads
            // nothing, and the question is not marked as having finished its drawing load.
            if(answerImg != null){
                // The callback tells the question that its drawing image has finished loading.
                QTDoingFactor.loadAnswerImg(drawingImg, answerImg.getAnswerImgUrl(), answerImg.getAnswerImgWidth(), answerImg.getAnswerImgHeight(), resultEntity, v -> {
                    question.markDrawingImgLoadFinished();
                });
            }
        }else{
            drawingImg.setVisibility(View.GONE);
        }
        // Strokes are restored asynchronously, so the layout can reach the group before they
        // appear; the teacher correction and its revise data are passed together as extra stroke
        // sources.
        YzyAsyncStrokeTools.INSTANCE.asyncRestoreStuStrokeBgAndOtherStrokes(handWriteView,
                resultEntity, index,
                QTHandWriteViewFactor.sDefSubHeight, new String[]{resultEntity.getTchCorrect(), resultEntity.getTchCorrectReviseData()});
        // The score view shows only for a non-empty score string.
        if(!TextUtils.isEmpty(resultEntity.getCorrectScore())){
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(resultEntity.getCorrectScore());
        }else{
            scoreView.setVisibility(View.GONE);
        }

        //初始化教师校对结果图片状态
        QTProofreadFactor.initShowProofreadResult(proofreadIv, resultEntity);
        if(proofreadIv != null){
            proofreadIv.setVisibility(View.GONE);
        }
        // The display button needs both the question showing answers and the result flagged for
        // exhibition, which reads the same entry as resultEntity; every other case hides it.
        if(question.isShowAnswer()) {
            if(entity.getResultDataSparse().get(index).isExhibition()){
                //显示展示按钮，点击时回调展示板
                exhibitionView.setVisibility(View.VISIBLE);
                exhibitionView.setOnClickListener(v -> {
                    // The listener is looked up from the clicked view at click time, so a click
                    // with no registered listener does nothing, and the captured index tells the
                    // board which blank to show.
                    QTQuestionView.IQTDisplayBoardListener listener = QTHelper.getQTDisplayBoardListener(v);
                    if(listener != null){
                        listener.displayBoard(index);
                    }
                });
            }else{
                exhibitionView.setVisibility(View.GONE);
            }
        }else{
            exhibitionView.setVisibility(View.GONE);
        }
        // With a null group the finish layout is built, and its strokes still restore, but it is
        // never attached.
        if(group != null) {
            group.addView(finishLayout);
        }

    }
}

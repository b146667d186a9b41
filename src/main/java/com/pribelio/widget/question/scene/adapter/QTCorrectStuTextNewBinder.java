/*
 * Binds one list row that groups students who gave the same text reply in a correction view. It
 * sets the right and wrong marks from the proofread result and builds the student list with a
 * clickable "详情" link and a head count. It shows the first student's work either as a loaded image
 * or as handwriting strokes, then fills the reply text. Finally it wires clicks on the two marks
 * to recolor them and notify the proofread-changed listener with this row's entity.
 */
package com.pribelio.widget.question.scene.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.factor.QTHandWriteViewFactor;
import com.xh.questiontype.factor.QTProofreadFactor;
import com.xh.questiontype.listener.ICorrectProofreadChangedListener;
import com.xh.questiontype.multitype.QTItemViewBinder;
import com.xh.questiontype.other.CustomClickableSpan;
import com.xh.questiontype.other.QTSpannableStringBuilder;
import com.xh.questiontype.utils.QTCorrectUtils;
import com.xh.questiontype.utils.QTLatexUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.xhcore.common.util.JsonUtil;
import com.pribelio.component.base.coil.YzyCoilHelper;
import com.pribelio.component.base.utils.FileUtils;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.ai.view.AiScoreImageView;
import com.pribelio.widget.question.utils.StuInfoExtra;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.List;
import java.util.Locale;

public class QTCorrectStuTextNewBinder extends QTItemViewBinder {

    /**
     * Casts both arguments, so this binder must only be given QTCorrectStuResultEntity items with
     * holders it created, or a ClassCastException follows.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object o) {
        AppMethodBeat.i(96303);
        onBindViewHolder((QTCorrectTextHolder) viewHolder, (QTCorrectStuResultEntity) o);
        AppMethodBeat.o(96303);
    }

    /**
     * Creates the holder through the createTextHolder hook, so a subclass can swap the layout
     * without overriding this method.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        AppMethodBeat.i(96304);

        QTCorrectTextHolder holder = createTextHolder(inflater, parent);

        AppMethodBeat.o(96304);
        return holder;
    }

    /**
     * Looks up the row's views once per inflated layout, so each rebind reuses them instead of
     * searching the tree again.
     */
    static class QTCorrectTextHolder extends RecyclerView.ViewHolder {

        TextView correctReply;
        TextView stuListTv;
        TextView correctNum;
        ImageView wrongImg;
        ImageView rightImg;
        FrameLayout flAnswer;
        HandWritingView stuReplyHwBg;
        AiScoreImageView img;

        QTCorrectTextHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(94648);
            correctReply = itemView.findViewById(R.id.qt_tv_correct_reply);
            stuListTv = itemView.findViewById(R.id.qt_tv_stu_info_list);
            correctNum = itemView.findViewById(R.id.qt_tv_reply_correct_num);
            wrongImg = itemView.findViewById(R.id.qt_proofread_wrong_iv);
            rightImg = itemView.findViewById(R.id.qt_proofread_right_iv);
            flAnswer = itemView.findViewById(R.id.fl_answer);
            stuReplyHwBg = itemView.findViewById(R.id.student_reply_hwv_bg);
            // Called once per holder here rather than on every bind, so recycled rows keep this
            // setting.
            stuReplyHwBg.closeHandWrite();
            img = itemView.findViewById(R.id.img);
            AppMethodBeat.o(94648);
        }

    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    protected QTCorrectTextHolder createTextHolder(LayoutInflater inflater, ViewGroup parent) {
        AppMethodBeat.i(96301);
        View view = inflater.inflate(R.layout.qt_item_single_question_correct_text_new, parent, false);
        QTCorrectTextHolder textHolder = new QTCorrectTextHolder(view);
        AppMethodBeat.o(96301);
        return textHolder;
    }

    /**
     * Returns early when there is no selected answer or no students, and then the row keeps
     * whatever a recycled holder last showed.
     */
    protected void onBindViewHolder(QTCorrectTextHolder holder, final QTCorrectStuResultEntity entity) {
        AppMethodBeat.i(96302);
        QTQuestionAnswer currentAnswer = getSelectedQuestionAnswer();
        List<QTStuInfo> stuInfoList = entity.getStuInfoList();
        final QTResultEntity resultEntity = entity.getResultEntity();
        if (currentAnswer == null || QTUtils.isListEmpty(stuInfoList)) {
            AppMethodBeat.o(96302);
            return;
        }
        //根据批改结果设置对错图标
        switch (resultEntity.getProofreadResult()) {
            // A result of 2 highlights the wrong mark (red or black) and a result of 1 highlights
            // the right mark; any other value grays both marks.
            case 2:
                if (resultEntity.isShowProofreadRed()) {
                    QTProofreadFactor.initIvBackground(holder.wrongImg, R.mipmap.qt_ic_proofread_wrong_red);
                } else {
                    QTProofreadFactor.initIvBackground(holder.wrongImg, R.mipmap.qt_ic_proofread_wrong_black);
                }
                QTProofreadFactor.initIvBackground(holder.rightImg, R.mipmap.qt_ic_proofread_right_gray);
                break;
            case 1:
                if (resultEntity.isShowProofreadRed()) {
                    QTProofreadFactor.initIvBackground(holder.rightImg, R.mipmap.qt_ic_proofread_right_red);
                } else {
                    QTProofreadFactor.initIvBackground(holder.rightImg, R.mipmap.qt_ic_proofread_right_black);
                }
                QTProofreadFactor.initIvBackground(holder.wrongImg, R.mipmap.qt_ic_proofread_wrong_gray);
                break;
            default:
                QTProofreadFactor.initIvBackground(holder.wrongImg, R.mipmap.qt_ic_proofread_wrong_gray);
                QTProofreadFactor.initIvBackground(holder.rightImg, R.mipmap.qt_ic_proofread_right_gray);
                break;
        }
        // Must run after the switch: a seek-help result overrides those icons with a violet wrong
        // mark and a gray right mark, and disables clicks on both marks.
        if (resultEntity.isSeekHelp()) {
            QTProofreadFactor.initIvBackground(holder.wrongImg, R.mipmap.qt_ic_proofread_wrong_violet);
            QTProofreadFactor.initIvBackground(holder.rightImg, R.mipmap.qt_ic_proofread_right_gray);

            QTProofreadFactor.initIvCannotClick(holder.wrongImg);
            QTProofreadFactor.initIvCannotClick(holder.rightImg);
        } else {
            QTProofreadFactor.initIvCanClick(holder.wrongImg);
            QTProofreadFactor.initIvCanClick(holder.rightImg);
        }
        // A null or empty reply counts as no answer.
        String stuReply = resultEntity.getStuReply();
        boolean isAnswerEmpty = TextUtils.isEmpty(stuReply);

        //创建学生列表
        QTSpannableStringBuilder builder = QTCorrectUtils.formatStuInfoListBuilder(stuInfoList, true);
        // statIndex marks where the link text starts, so the color span covers exactly its two
        // characters; for example, a 10-character list becomes 12 after the spaces, and the link
        // spans 12 to 14.
        builder.append("  ");
        int statIndex = builder.length();
        // The click span carries the whole student list serialized as JSON.
        builder.append("详情", new CustomClickableSpan(JsonUtil.toJsonString(entity.getStuInfoList()), -1L));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3f80ea")), statIndex, statIndex + 2);
        holder.stuListTv.setText(builder);
        // Without LinkMovementMethod, taps would not reach the clickable span.
        holder.stuListTv.setMovementMethod(LinkMovementMethod.getInstance());

        // For example, three students give "3人".
        holder.correctNum.setText(String.format(Locale.CHINA, "%d人", stuInfoList.size()));

        // Only the first student's extra data drives the work preview for the whole group.
        StuInfoExtra extra = StuInfoExtra.getStuInfoExtra(stuInfoList.get(0).getExtra());

        // Resets the strokes and the async image tag so a recycled holder starts blank before the
        // new content loads.
        holder.stuReplyHwBg.clear();
        holder.stuReplyHwBg.setTag(R.id.qt_tag_async_stu_reply_img_bg, null);

        // A URL is loaded into the image view and shown; anything else is treated as stroke data,
        // drawn into the handwriting view at the default height, and the image view is hidden.
        if (FileUtils.Companion.isUrl(extra.getStuDoing())) {
            holder.img.setVisibility(View.VISIBLE);
            YzyCoilHelper.loadToWorkModule(holder.img, extra.getStuDoing(), "");
        } else {
            holder.img.setVisibility(View.GONE);
            HandWritingViewHelper.getHandWriteViewByStroke(holder.stuReplyHwBg, extra.getStuDoing(), QTHandWriteViewFactor.sDefSubHeight, false);
        }

        Resources resources = holder.correctReply.getResources();
        // An empty reply shows the "无回答" placeholder in dark gray.
        if (isAnswerEmpty) {
            holder.correctReply.setText("无回答");
            holder.correctReply.setTextColor(resources.getColor(R.color.qt_color_333333));
        } else {
            int color = resources.getColor(R.color.qt_color_3f80ea);
            // LaTeX replies become spans sized to the question's text size; plain replies are set
            // as text in blue.
            if (currentAnswer.isAnswerLatex()) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                QTLatexUtils.appendLatexStuReplySpan(ssb, stuReply, getQTQuestion().getTextSize());
                holder.correctReply.setText(ssb);
            } else {
                holder.correctReply.setText(stuReply);
                holder.correctReply.setTextColor(color);
            }
        }
        // Runs after every branch, so the reply view keeps its layout space and its text but is
        // not shown.
        holder.correctReply.setVisibility(View.INVISIBLE);

        // Registers click handling on both marks for each bind. A new result of 2 reddens the
        // wrong mark and a result of 1 reddens the right mark, whatever isShowProofreadRed says.
        // Any other value returns without notifying the listener.
        QTProofreadFactor.initProofreadListener(resultEntity, (proofreadResult, view) -> {
            AppMethodBeat.i(96305);
            switch (proofreadResult) {
                case 2:
                    QTProofreadFactor.initIvBackground(holder.wrongImg, R.mipmap.qt_ic_proofread_wrong_red);
                    QTProofreadFactor.initIvBackground(holder.rightImg, R.mipmap.qt_ic_proofread_right_gray);
                    break;
                case 1:
                    QTProofreadFactor.initIvBackground(holder.wrongImg, R.mipmap.qt_ic_proofread_wrong_gray);
                    QTProofreadFactor.initIvBackground(holder.rightImg, R.mipmap.qt_ic_proofread_right_red);
                    break;
                default:
                    AppMethodBeat.o(96305);
                    return;
            }
            // The listener is optional, and it is notified only after the icons have been updated.
            ICorrectProofreadChangedListener proofreadChangedListener = getProofreadChangedListener();
            if (proofreadChangedListener != null) {
                proofreadChangedListener.onProofreadChanged(proofreadResult, entity);
            }
            AppMethodBeat.o(96305);
        }, holder.wrongImg, holder.rightImg);
        AppMethodBeat.o(96302);
    }
}

/*
 * Builds the stem view of a question. createStemView checks that the question carries content and
 * returns a TextStemView. Its setQuestion renders the stem through JsoupBuilderUtils, highlights
 * the selected blank, and reports image and load state to the listeners QTHelper keeps for the
 * view. The view then takes blank selections as JSON through load, repaints the highlight and
 * passes the old and new index to the bridge set with addStemBridge. addStemBridge must therefore
 * be called before load for a change to reach a scene; QTStemView calls it before setQuestion.
 */
package com.xh.questiontype;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.question.format.IQTQuestion;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.core.IStemImgLoadStateListener;
import com.xh.questiontype.utils.JsoupBuilderUtils;
import com.xh.questiontype.utils.QTQuestionContentKeyword;

import org.json.JSONObject;

/**
 * Makes the view that shows a question's stem: its HTML content rendered as styled text.
 */
public class StemViewCreator {

    /** Content type of a stem given as plain text rather than HTML. */
    public static final int CONTENT_TYPE_TEXT = 1;
    /** Marks a blank of the stem: the blanks are numbered in order, from 0. */
    public static final String BLANK_MARK = "___";

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private StemViewCreator() {
    }

    /**
     * The stem view of the question, or null when it has no content.
     */
    public static IStemView<QTQuestion> createStemView(Context context, QTQuestion question) {
        // Any missing link from question to entity to content gives null, and QTStemView then
        // leaves its stem area without content.
        if (question == null || question.getQTQuestionEntity() == null || question.getQTQuestionEntity().getQuestionContent() == null) {
            return null;
        }
        // Every question with content gets a text stem, whatever its stem content type; the type
        // only changes how setQuestion prepares the string.
        return new TextStemView(context);
    }

    /**
     * The stem in a TextView. The stem's blanks ("___") can be selected with {"index": n}; the
     * selected one is marked and the scene is told which one it is.
     */
    static class TextStemView extends TextView implements IStemView<QTQuestion> {

        private ISceneBridgeListener mBridge;
        private QTQuestion mQuestion;
        /**
         * Index of the highlighted blank, counting "___" runs from 0; -1 means none is selected,
         * and load rejects any negative index.
         */
        private int mSelectedIndex = -1;

        TextStemView(Context context) {
            super(context);
            setTextColor(QTConstants.QTColor.STEM_CONTENT_COLOR);
        }

        @Override
        public View getStemView() {
            return this;
        }

        @Override
        public View getStemImplView() {
            return this;
        }

        @Override
        public void addStemBridge(ISceneBridgeListener bridge) {
            mBridge = bridge;
        }

        @Override
        public void setQuestion(QTQuestion question) {
            mQuestion = question;
            QTQuestionEntity entity = question.getQTQuestionEntity();
            QTQuestionContent content = entity.getQuestionContent();
            float textSize = question.getTextSize();
            // The question's text size is applied as pixels, not scaled points, and the same value
            // goes into the render config.
            setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
            String stem = content.getStemContent();
            // A plain-text stem is HTML-escaped and its newlines turned into <br>, so the HTML
            // renderer keeps both its symbols and its line breaks; for example a<b, a newline and
            // c becomes a&lt;b<br>c.
            if (content.getStemContentType() == CONTENT_TYPE_TEXT && stem != null) {
                stem = TextUtils.htmlEncode(stem).replace("\n", "<br>");
            }
            JsoupBuilderUtils.Config config = new JsoupBuilderUtils.Config(textSize, QTConstants.QTColor.STEM_CONTENT_COLOR,
                    QTConstants.PenColor.RED, QTQuestionContentKeyword.getInstance().getKeyword());
            JsoupBuilderUtils.render(this, stem, config, 0);
            // The selection stored on the entity is restored before marking, so a rebuilt view
            // highlights the same blank.
            mSelectedIndex = entity.getSelectedIndex();
            markSelectedBlank();
            IStemImgLoadStateListener listener = QTHelper.getStemImgLoadStateListener(this);
            if (listener != null) {
                CharSequence text = getText();
                // Images are detected only from ImageSpans in the rendered text; a stem without
                // them reports finished at once.
                boolean hasImage = text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length > 0;
                listener.onImgLoadStateChanged(hasImage ? IStemImgLoadStateListener.STATE_LOADING : IStemImgLoadStateListener.STATE_FINISHED);
                if (hasImage) {
                    listener.onImgLoadStateChanged(IStemImgLoadStateListener.STATE_FINISHED);
                }
            }
            QTQuestionView.IStemViewLoadFinishedListener finishedListener = QTHelper.getStemLoadFinishedListener(this);
            if (finishedListener != null) {
                // told once the stem's row is laid out (by its list, or off screen by whoever binds it)
                new Handler(Looper.getMainLooper()).post(() -> finishedListener.onLoadFinished(this));
            }
        }

        @Override
        public void load(String json) {
            try {
                // A missing or non-numeric "index" gives -1 and is ignored, as is the index
                // already selected, so the bridge hears only real changes; malformed JSON goes to
                // the catch and is logged.
                int index = new JSONObject(json).optInt("index", -1);
                if (index < 0 || index == mSelectedIndex) {
                    return;
                }
                int old = mSelectedIndex;
                mSelectedIndex = index;
                markSelectedBlank();
                if (mBridge != null) {
                    // old is -1 when nothing was selected before.
                    mBridge.change(old, index);
                }
            } catch (Exception e) {
                com.xh.questiontype.utils.QTLogUtils.e(e);
            }
        }

        private void markSelectedBlank() {
            CharSequence text = getText();
            // Working on a copy and removing every BackgroundColorSpan first clears the previous
            // highlight, so at most one blank is marked.
            SpannableStringBuilder spb = new SpannableStringBuilder(text);
            for (BackgroundColorSpan span : spb.getSpans(0, spb.length(), BackgroundColorSpan.class)) {
                spb.removeSpan(span);
            }
            String s = spb.toString();
            int from = 0;
            int blank = 0;
            int at;
            // Each match is widened over the whole underscore run, so four or six underscores
            // count as one blank and the next search starts after the run, while runs shorter than
            // three are not blanks. In "a ___ b _____ c" with index 1, blank 0 spans 2 to 5 and
            // blank 1 spans 8 to 13, which gets the span.
            while ((at = s.indexOf(BLANK_MARK, from)) >= 0) {
                int end = at;
                while (end < s.length() && s.charAt(end) == '_') {
                    end++;
                }
                if (blank == mSelectedIndex) {
                    spb.setSpan(new BackgroundColorSpan(0x331E6FFF), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                blank++;
                from = end;
            }
            // The marked copy replaces the text and carries over the other spans that render
            // produced.
            setText(spb);
        }
    }
}

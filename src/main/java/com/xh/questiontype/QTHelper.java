/*
 * Attaches question-view listeners and the QTQuestion bean to Android views as keyed tags, and
 * reads them back by searching up the view hierarchy. Each public setter stores one object under
 * its own resource id through setTag. Its matching getter calls getTag with that id and the
 * expected type, which returns the value from the nearest view or ancestor holding an object of
 * that type. A caller can therefore register a listener once on an outer container and read it
 * from any nested child. getObj and getTargetParent are standalone type-checked helpers. Every
 * method brackets its body with an AppMethodBeat.i and AppMethodBeat.o pair carrying the same
 * number, on every return path.
 */
package com.xh.questiontype;

import android.view.View;
import android.view.ViewParent;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.R.id;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.core.IStemImgLoadStateListener;
import com.pelnotor.xh_handwriting.HandWritingView;

/**
 * Static-only utility; the private constructor keeps it from being instantiated.
 */
public class QTHelper {

    private QTHelper() {

    }

    /**
     * A null view is ignored with no error, so the value is silently dropped. The keyed form of
     * setTag keeps each of these values apart from the others and from the view's plain tag.
     */
    private static void setTag(View view, int id, Object obj) {
        AppMethodBeat.i(36387);
        if (view != null) {
            view.setTag(id, obj);
        }
        AppMethodBeat.o(36387);
    }

    /**
     * Recursive lookup: if the view's own tag under id is an instance of clazz it is returned;
     * otherwise the search moves to the parent and repeats. It ends with null once the parent is
     * not a View, for example on a detached view whose parent is null. A missing tag, a null tag
     * and a tag of another type are all treated alike and skipped, so the nearest matching
     * ancestor wins. Example: with a listener set only on container A, a lookup on child C inside
     * B inside A checks C, then B, then A, and returns A's listener.
     */
    private static <T> T getTag(View view, int id, Class<T> clazz) {
        AppMethodBeat.i(36388);
        if (view == null) {
            AppMethodBeat.o(36388);
            return null;
        }
        Object obj = view.getTag(id);
        // isInstance is false for null, so the unchecked cast below only runs on a value of the
        // right type.
        if (clazz.isInstance(obj)) {
            AppMethodBeat.o(36388);
            return (T) obj;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof View) {
            // The recursion depth equals the number of View ancestors climbed. The result is
            // passed back unchanged, and this frame's AppMethodBeat.o still runs before returning
            // it.
            T t = getTag((View) viewParent, id, clazz);

            AppMethodBeat.o(36388);
            return t;
        }

        AppMethodBeat.o(36388);
        return null;
    }

    /**
     * Returns obj cast to clazz, or null when obj is null or of another type. Callers can test the
     * result for null instead of catching a ClassCastException.
     */
    public static <T> T getObj(Object obj, Class<T> clazz) {
        AppMethodBeat.i(36389);
        if (clazz.isInstance(obj)) {
            AppMethodBeat.o(36389);
            return (T) obj;
        }
        AppMethodBeat.o(36389);
        return null;
    }

    /**
     * Starts from the parent, never the view itself, and returns the nearest ancestor that is an
     * instance of clazz. Climbing stops with null when a parent is not a View, so a detached view,
     * or one with no such ancestor, yields null. Example: for a TextView inside a LinearLayout
     * inside a ScrollView, asking for ScrollView skips the LinearLayout and returns the
     * ScrollView.
     */
    public static <T> T getTargetParent(View view, Class<T> clazz) {
        AppMethodBeat.i(36390);
        if (view == null) {
            AppMethodBeat.o(36390);
            return null;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof  View) {
            // The parent is checked before recursing, so the first match found is the closest one.
            if (clazz.isInstance(viewParent)) {
                AppMethodBeat.o(36390);
                return (T) viewParent;
            }
            T t = getTargetParent((View) viewParent, clazz);
            AppMethodBeat.o(36390);
            return t;
        }
        AppMethodBeat.o(36390);
        return null;
    }

    /**
     * Storing a listener here makes it visible to every descendant of view through
     * getQtOnClickListener, unless a nearer view holds its own listener under the same id.
     */
    public static void setQtOnClickListener(View view, QTQuestionView.IQTonClickListener listener) {
        AppMethodBeat.i(36392);
        setTag(view, id.qt_tag_on_click_listener, listener);
        AppMethodBeat.o(36392);
    }

    /**
     * May return a listener set on an ancestor rather than on view itself; returns null when no
     * view up the chain has one, or when view is null.
     */
    public static QTQuestionView.IQTonClickListener getQtOnClickListener(View view) {
        AppMethodBeat.i(36393);
        QTQuestionView.IQTonClickListener listener = getTag(view, id.qt_tag_on_click_listener, QTQuestionView.IQTonClickListener.class);
        AppMethodBeat.o(36393);
        return listener;
    }

    /**
     * Stores a listener type defined by HandWritingView, but it uses the same keyed-tag lookup as
     * the question-view listeners.
     */
    public static void setGeometryListener(View view, HandWritingView.IGeometryViewListener listener) {
        AppMethodBeat.i(36395);
        setTag(view, id.qt_tag_geometry_listener, listener);
        AppMethodBeat.o(36395);
    }

    public static HandWritingView.IGeometryViewListener getGeometryListener(View view) {
        AppMethodBeat.i(36396);
        HandWritingView.IGeometryViewListener listener = getTag(view, id.qt_tag_geometry_listener, HandWritingView.IGeometryViewListener.class);
        AppMethodBeat.o(36396);
        return listener;
    }

    /**
     * Passing null stores null on this view, but the getters skip null tags. A listener on an
     * ancestor therefore stays visible rather than being cleared.
     */
    public static void setQtQuestionChangeListener(View view, QTQuestionView.IQtQuestionChangeListener listener) {
        AppMethodBeat.i(36397);
        setTag(view, id.qt_tag_question_change_listener, listener);
        AppMethodBeat.o(36397);
    }
    public static QTQuestionView.IQtQuestionChangeListener getQtQuestionChangeListener(View view) {
        AppMethodBeat.i(36399);
        QTQuestionView.IQtQuestionChangeListener listener = getTag(view, id.qt_tag_question_change_listener, QTQuestionView.IQtQuestionChangeListener.class);
        AppMethodBeat.o(36399);
        return listener;
    }

    /**
     * Its own id keeps this listener apart from the general click listener, so setting one never
     * answers a lookup for the other.
     */
    public static void setQtNameClickListener(View view, QTQuestionView.IQTNameClickListener listener) {
        AppMethodBeat.i(36401);
        setTag(view, id.qt_tag_stu_name_click_listener, listener);
        AppMethodBeat.o(36401);
    }
    public static QTQuestionView.IQTNameClickListener getQtNameClickListener(View view) {
        AppMethodBeat.i(36402);
        QTQuestionView.IQTNameClickListener listener = getTag(view, id.qt_tag_stu_name_click_listener, QTQuestionView.IQTNameClickListener.class);
        AppMethodBeat.o(36402);
        return listener;
    }

    /**
     * The question bean uses the same lookup as the listeners, so child views can find the
     * QTQuestion of the question view they sit in.
     */
    public static void setQtQuestion(View view, QTQuestion qtQuestion) {
        AppMethodBeat.i(36403);
        setTag(view, id.qt_tag_question, qtQuestion);
        AppMethodBeat.o(36403);
    }

    /**
     * Returns the nearest QTQuestion up the chain; returns null if view is null or none is found.
     */
    public static QTQuestion getQtQuestion(View view) {
        AppMethodBeat.i(36405);
        QTQuestion qtQuestion = getTag(view, id.qt_tag_question, QTQuestion.class);
        AppMethodBeat.o(36405);
        return qtQuestion;
    }

    /**
     * The setter and getter names differ in form, but both use the same id and interface, so they
     * pair correctly.
     */
    public static void setOnStemViewLoadFinishedListener(View view, QTQuestionView.IStemViewLoadFinishedListener listener) {
        AppMethodBeat.i(36408);
        setTag(view, id.qt_tag_on_stem_load_finished_listener, listener);
        AppMethodBeat.o(36408);
    }

    public static QTQuestionView.IStemViewLoadFinishedListener getStemLoadFinishedListener(View view) {
        AppMethodBeat.i(36410);
        QTQuestionView.IStemViewLoadFinishedListener listener = getTag(view,
                id.qt_tag_on_stem_load_finished_listener, QTQuestionView.IStemViewLoadFinishedListener.class);
        AppMethodBeat.o(36410);
        return listener;
    }

    /**
     * Unlike the other listener pairs, this one takes a plain View.OnClickListener. Its getter
     * therefore accepts any OnClickListener stored under this id.
     */
    public static void setQTTimeClickListener(View view, View.OnClickListener listener) {
        AppMethodBeat.i(36411);
        setTag(view, id.qt_tag_time_click_listener, listener);
        AppMethodBeat.o(36411);
    }

    public static View.OnClickListener getQTTimeClickListener(View view) {
        AppMethodBeat.i(36413);
        View.OnClickListener listener = getTag(view, id.qt_tag_time_click_listener, View.OnClickListener.class);
        AppMethodBeat.o(36413);
        return listener;
    }

    public static void setQTOnReviseClickListener(View view, QTQuestionView.IQTOnReviseClickListener listener) {
        AppMethodBeat.i(36415);
        setTag(view, id.qt_tag_revise_click_listener, listener);
        AppMethodBeat.o(36415);
    }

    public static QTQuestionView.IQTOnReviseClickListener getQTOnReviseClickListener(View view) {
        AppMethodBeat.i(36417);
        QTQuestionView.IQTOnReviseClickListener listener = getTag(view, id.qt_tag_revise_click_listener, QTQuestionView.IQTOnReviseClickListener.class);
        AppMethodBeat.o(36417);
        return listener;
    }

    public static void setQTListeningClickListener(View view, QTQuestionView.IQTListeningClickListener listener) {
        AppMethodBeat.i(36420);
        setTag(view, id.qt_tag_listening_click_listener, listener);
        AppMethodBeat.o(36420);
    }

    public static QTQuestionView.IQTListeningClickListener getQTListeningClickListener(View view) {
        AppMethodBeat.i(36423);
        QTQuestionView.IQTListeningClickListener listener = getTag(view, id.qt_tag_listening_click_listener, QTQuestionView.IQTListeningClickListener.class);
        AppMethodBeat.o(36423);
        return listener;
    }

    public static void setQTExcellentListener(View view, QTQuestionView.IQTExcellentListener listener) {
        AppMethodBeat.i(36427);
        setTag(view, id.qt_tag_excellent_listener, listener);
        AppMethodBeat.o(36427);
    }

    public static QTQuestionView.IQTExcellentListener getQTExcellentListener(View view) {
        AppMethodBeat.i(36429);
        QTQuestionView.IQTExcellentListener listener = getTag(view, id.qt_tag_excellent_listener, QTQuestionView.IQTExcellentListener.class);
        AppMethodBeat.o(36429);
        return listener;
    }

    public static void setQTDisplayBoardListener(View view, QTQuestionView.IQTDisplayBoardListener listener) {
        AppMethodBeat.i(36432);
        setTag(view, id.qt_tag_display_board_listener, listener);
        AppMethodBeat.o(36432);
    }

    public static QTQuestionView.IQTDisplayBoardListener getQTDisplayBoardListener(View view) {
        AppMethodBeat.i(36433);
        QTQuestionView.IQTDisplayBoardListener listener = getTag(view, id.qt_tag_display_board_listener, QTQuestionView.IQTDisplayBoardListener.class);
        AppMethodBeat.o(36433);
        return listener;
    }

    /**
     * This listener is separate from the load-state listener below: the two use different ids and
     * types, so setting one never satisfies the other's getter.
     */
    public static void setStemImgListener(View view, QTQuestionView.IStemImgListener stemImgListener) {
        AppMethodBeat.i(36436);
        setTag(view, id.qt_tag_stem_img_listener, stemImgListener);
        AppMethodBeat.o(36436);
    }

    public static QTQuestionView.IStemImgListener getStemImgListener(View view) {
        AppMethodBeat.i(36438);
        QTQuestionView.IStemImgListener stemImgListener = getTag(view, id.qt_tag_stem_img_listener, QTQuestionView.IStemImgListener.class);
        AppMethodBeat.o(36438);
        return stemImgListener;
    }

    public static void setClickTranslateListener(View view, QTQuestionView.IClickTranslateListener listener) {
        AppMethodBeat.i(36440);
        setTag(view, id.qt_tag_translate_click_listener, listener);
        AppMethodBeat.o(36440);
    }

    public static QTQuestionView.IClickTranslateListener getClickTranslateListener(View view) {
        AppMethodBeat.i(36441);
        QTQuestionView.IClickTranslateListener listener = getTag(view, id.qt_tag_translate_click_listener, QTQuestionView.IClickTranslateListener.class);
        AppMethodBeat.o(36441);
        return listener;
    }

    /**
     * The interface comes from the core package rather than being nested in QTQuestionView; the
     * lookup works the same way.
     */
    public static void setStemImgLoadStateListener(View view, IStemImgLoadStateListener listener) {
        AppMethodBeat.i(36443);
        setTag(view, id.qt_tag_stem_img_load_state_listener, listener);
        AppMethodBeat.o(36443);
    }

    public static IStemImgLoadStateListener getStemImgLoadStateListener(View view) {
        AppMethodBeat.i(36445);
        IStemImgLoadStateListener listener = getTag(view, id.qt_tag_stem_img_load_state_listener, IStemImgLoadStateListener.class);
        AppMethodBeat.o(36445);
        return listener;
    }

    /**
     * The three correction-loading listeners each have their own id. A view can hold all three at
     * once, and each getter sees only its own.
     */
    public static void setCorrectAsyncLoadListener(View view, QTQuestionView.ICorrectAsyncLoadListener listener) {
        AppMethodBeat.i(36448);
        setTag(view, id.qt_tag_correct_async_load_listener, listener);
        AppMethodBeat.o(36448);
    }

    public static QTQuestionView.ICorrectAsyncLoadListener getCorrectAsyncLoadListener(View view) {
        AppMethodBeat.i(36452);
        QTQuestionView.ICorrectAsyncLoadListener listener = getTag(view, id.qt_tag_correct_async_load_listener, QTQuestionView.ICorrectAsyncLoadListener.class);
        AppMethodBeat.o(36452);
        return listener;
    }

    public static void setCorrectReviseAllAsyncLoadListener(View view, QTQuestionView.ICorrectReviseAllAsyncLoadListener listener) {
         AppMethodBeat.i(36456);
        setTag(view, id.qt_tag_correct_revise_all_async_load_listener, listener);
        AppMethodBeat.o(36456);
    }

    public static QTQuestionView.ICorrectReviseAllAsyncLoadListener getCorrectReviseAllAsyncLoadListener(View view) {
        AppMethodBeat.i(36463);
        QTQuestionView.ICorrectReviseAllAsyncLoadListener listener =
                getTag(view, id.qt_tag_correct_revise_all_async_load_listener, QTQuestionView.ICorrectReviseAllAsyncLoadListener.class);
        AppMethodBeat.o(36463);
        return listener;
    }

    public static void setCorrectReviseAsyncLoadListener(View view, QTQuestionView.ICorrectReviseAsyncLoadListener listener) {
        AppMethodBeat.i(36465);
        setTag(view, id.qt_tag_correct_revise_async_load_listener, listener);
        AppMethodBeat.o(36465);
    }

    public static QTQuestionView.ICorrectReviseAsyncLoadListener getCorrectReviseAsyncLoadListener(View view) {
        AppMethodBeat.i(36468);
        QTQuestionView.ICorrectReviseAsyncLoadListener listener = getTag(view, id.qt_tag_correct_revise_async_load_listener, QTQuestionView.ICorrectReviseAsyncLoadListener.class);
        AppMethodBeat.o(36468);
        return listener;
    }

    /**
     * This id is distinct from the stem load-finished one, so a listener for the whole question is
     * not returned for stem loading, and the reverse is also true.
     */
    public static void setQuestionAsyncLoadFinishedListener(View view, QTQuestionView.IQTQuestionAsyncLoadFinishedListener listener) {
        AppMethodBeat.i(36469);
        setTag(view, id.qt_tag_question_load_finished_listener, listener);
        AppMethodBeat.o(36469);
    }

    public static QTQuestionView.IQTQuestionAsyncLoadFinishedListener getQuestionAsyncLoadFinishedListener(View view) {
        AppMethodBeat.i(36471);
        QTQuestionView.IQTQuestionAsyncLoadFinishedListener listener = getTag(view, id.qt_tag_question_load_finished_listener,
                QTQuestionView.IQTQuestionAsyncLoadFinishedListener.class);
        AppMethodBeat.o(36471);
        return listener;
    }

    public static void setInputWriteAnswerModeListener(View view, QTQuestionView.InputWriteAnswerModeListener listener) {
        AppMethodBeat.i(36473);
        setTag(view, id.qt_tag_input_write_answer_mode_listener, listener);
        AppMethodBeat.o(36473);
    }

    /**
     * Like every getter here, this returns the nearest match up the hierarchy, so a child view can
     * override an ancestor's listener by setting its own.
     */
    public static QTQuestionView.InputWriteAnswerModeListener getInputWriteAnswerModeListener(View view) {
        AppMethodBeat.i(36474);
        QTQuestionView.InputWriteAnswerModeListener listener = getTag(view, id.qt_tag_input_write_answer_mode_listener, QTQuestionView.InputWriteAnswerModeListener.class);
        AppMethodBeat.o(36474);
        return listener;
    }
}

/*
 * Stores listeners and counts as view tags under fixed resource ids, and finds them again by
 * walking from a view up through its parents. Each public setter writes a tag on the given view
 * and does nothing for a null view. The matching getter starts at any view and returns the first
 * tag of the expected type found on the way up, or null. So a setter must run on the same view, or
 * an ancestor of the view, that is later passed to the getter.
 */
package com.pribelio.widget.question.scene.worker;

import android.view.View;
import android.view.ViewParent;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.widget.question.R;

public class YzyHelper {

    private YzyHelper() {

    }

    @SuppressWarnings("SameParameterValue")
    private static void setTag(View view, int key, Object value) {
        AppMethodBeat.i(85636);
        // A null view makes the call a no-op.
        if (null != view) {
            view.setTag(key, value);
        }
        AppMethodBeat.o(85636);
    }

    /**
     * 从当前 view 开始向上逐级查找指定类型的 tag
     */
    @SuppressWarnings({"unchecked", "SameParameterValue"})
    private static <T> T getTag(View view, int key, Class<T> clazz) {
        AppMethodBeat.i(85639);
        if (null == view) {
            AppMethodBeat.o(85639);
            return null;
        }

        Object o = view.getTag(key);
        // isInstance is false for null, so a missing tag, or one of another type, falls through to
        // the parent.
        if (clazz.isInstance(o)) {
            AppMethodBeat.o(85639);
            return (T) o;
        }

        ViewParent parent = view.getParent();
        // Recursion stops at the top of the hierarchy, where the parent is not a View or is null,
        // and then returns null.
        if (parent instanceof View) {
            T tag = getTag((View) parent, key, clazz);
            AppMethodBeat.o(85639);
            return tag;
        }
        AppMethodBeat.o(85639);
        return null;
    }

    /**
     * 设置单题订正批订的数据加载监听
     *
     * @param view 设置 tag 的 view
     * @param l    获得必要的数据
     */
    public static void setReviseCorrectSingleQuestionLoadData(View view, ICRSQLoadDataListener l) {
        AppMethodBeat.i(85641);
        setTag(view, R.id.yzy_qt_crqs_load_data, l);
        AppMethodBeat.o(85641);
    }

    public static ICRSQLoadDataListener getReviseCorrectSingleQuestionLoadData(View p) {
        AppMethodBeat.i(85642);
        // When several levels hold this tag, the nearest one to p wins.
        ICRSQLoadDataListener tag = getTag(p, R.id.yzy_qt_crqs_load_data, ICRSQLoadDataListener.class);
        AppMethodBeat.o(85642);
        return tag;
    }

    /**
     * 设置点击监听事件
     *
     * @param listener 监听事件
     */
    public static void setCRSQOnClickListener(View view, IYzyCRSQClickListener listener) {
        AppMethodBeat.i(85644);
        setTag(view, R.id.yzy_qt_crqs_clickListener, listener);
        AppMethodBeat.o(85644);
    }

    public static IYzyCRSQClickListener getCRSQOnclickListener(View view) {
        AppMethodBeat.i(85645);
        IYzyCRSQClickListener tag = getTag(view, R.id.yzy_qt_crqs_clickListener, IYzyCRSQClickListener.class);
        AppMethodBeat.o(85645);
        return tag;
    }

    /**
     * 设置自动批订正确的数量
     */
    public static void setReviseCorrectNum(View view, int num) {
        AppMethodBeat.i(85647);
        // num is boxed to Integer, the type getReviseCorrectNum looks for.
        setTag(view, R.id.yzy_qt_crqs_revise_correct_num, num);
        AppMethodBeat.o(85647);
    }

    /**
     * Returns null rather than 0 when no view on the path has the count, so callers must check
     * before unboxing.
     */
    public static Integer getReviseCorrectNum(View view) {
        AppMethodBeat.i(85649);
        Integer tag = getTag(view, R.id.yzy_qt_crqs_revise_correct_num, Integer.class);
        AppMethodBeat.o(85649);
        return tag;
    }

    /**
     * 设置自动批订-订正错误的数量
     */
    public static void setReviseNotCorrectNum(View view, int num) {
        AppMethodBeat.i(85651);
        setTag(view, R.id.yzy_qt_crqs_revise_not_correct_num, num);
        AppMethodBeat.o(85651);
    }

    /**
     * Same lookup and null result as getReviseCorrectNum, under the not-correct key.
     */
    public static Integer getReviseNotCorrectNum(View view) {
        AppMethodBeat.i(85652);
        Integer tag = getTag(view, R.id.yzy_qt_crqs_revise_not_correct_num, Integer.class);
        AppMethodBeat.o(85652);
        return tag;
    }

    /**
     * 设置 scale 答题卡条目的点击监听
     *
     * @param c    click
     */
    public static void setScaleSheetHolderClickListener(View view, ItemHolderClick c) {
        AppMethodBeat.i(85654);
        setTag(view, R.id.yzy_sheet_scale_recycler_click, c);
        AppMethodBeat.o(85654);
    }

    public static ItemHolderClick getScaleSheetHolderClickListener(View view) {
        AppMethodBeat.i(85655);
        // Any tag under this key that is not an ItemHolderClick is skipped, and the search
        // continues upward.
        ItemHolderClick itemHolderClick = getTag(view, R.id.yzy_sheet_scale_recycler_click, ItemHolderClick.class);
        AppMethodBeat.o(85655);
        return itemHolderClick;
    }
}

/*
 * Shows a popup listing drawing choices, with the set and layout picked by the Type given to the
 * constructor. PAINT, FONT and MOVE use a vertical list, and TOOLS uses a three-column grid. An
 * inner adapter binds each ToolsType to an item row, and tapping a row dismisses the popup and
 * then hands that ToolsType to the registered listener. show measures the content, sizes the
 * window and drops it below the anchor, shifted left by half its width. After the next layout it
 * points the up or down arrow at the anchor's centre. setParams rebinds the rows so that pen items
 * take a new tint colour.
 */
package com.xh.acldlib.paints;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.acldlib.R;

import java.util.ArrayList;
import java.util.List;

public class PaintsPopupWindow extends PopupWindow {

    public @interface Type {
        int PAINT = 0;
        int TOOLS = 1;
        int FONT = 2;
        int MOVE = 3;
    }

    private View rootView;
    private View upArrow;
    private View downArrow;

    /**
     * Column count for the TOOLS grid; its nine items fill three rows.
     */
    private static final int SPAN = 3;

    /**
     * The pen's params as PaintsView keeps them: params[0] is the colour stored as float; the pen
     * items are tinted with it. Null leaves their icons as they are.
     */
    @Nullable
    private float[] params;

    PaintsPopupWindow(@NonNull Context context, @Type int type, @Nullable float[] params) {
        this(context, type);
        // Set after the delegated constructor has already built the adapter; this still takes
        // effect because rows read params only when they bind.
        this.params = params;
    }

    public void setParams(@Nullable float[] params) {
        this.params = params;
        // Relies on rootView built in the constructor. notifyDataSetChanged rebinds every row, so
        // setData reapplies the tint from the new params.
        RecyclerView contentView = rootView.findViewById(R.id.rv_pv_content);
        if (contentView.getAdapter() != null) {
            contentView.getAdapter().notifyDataSetChanged();
        }
    }

    PaintsPopupWindow(@NonNull Context context, @Type int type) {
        super();
        // Inflated against a throwaway FrameLayout without attaching, so the root gets layout
        // params while the popup stays its only parent.
        rootView = LayoutInflater
                .from(context)
                .inflate(R.layout.pop_paints, new FrameLayout(context), false);

        upArrow = rootView.findViewById(R.id.up_arrow);
        downArrow = rootView.findViewById(R.id.down_arrow);

        setContentView(rootView);

        // Outside-touchable and focusable let the window receive taps outside its bounds and key
        // events; the background is a transparent ColorDrawable, so nothing extra is painted.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //noinspection ConstantConditions
        RecyclerView contentView = (RecyclerView) rootView.findViewById(R.id.rv_pv_content);

        RecyclerView.LayoutManager layoutManager = null;
        List<ToolsType> list = null;

        // Any value other than the four Type constants leaves both the layout manager and the list
        // null, and the adapter then reports zero rows.
        switch (type) {
            case Type.PAINT:
                layoutManager = new LinearLayoutManager(contentView.getContext());
                list = getListByPaint();
                break;
            case Type.TOOLS:
                layoutManager = new GridLayoutManager(contentView.getContext(), SPAN);
                list = getListByTools();
                break;
            case Type.FONT:
                layoutManager = new LinearLayoutManager(contentView.getContext());
                list = getListByFont();
                break;
            case Type.MOVE:
                layoutManager = new LinearLayoutManager(contentView.getContext());
                list = getListByMove();
                break;
            default:
                break;
        }

        contentView.setLayoutManager(layoutManager);
        contentView.setHasFixedSize(true);
        // 关闭条目动画
        contentView.setItemAnimator(null);
        // The adapter keeps the type so that setData can decide per row between an icon and a text
        // size.
        contentView.setAdapter(new MyAdapter(type, list));
    }

    @NonNull
    private List<ToolsType> getListByFont() {
        List<ToolsType> list = new ArrayList<>();
        list.add(ToolsType.BIG);
        list.add(ToolsType.GREAT);
        list.add(ToolsType.SUPER_BIG);
        return list;
    }

    @NonNull
    private List<ToolsType> getListByMove() {
        List<ToolsType> list = new ArrayList<>();
        list.add(ToolsType.ACTION_CUT);
        list.add(ToolsType.ACTION_COPY);
        list.add(ToolsType.ACTION_AREA_ERASURE);
        return list;
    }

    @NonNull
    private List<ToolsType> getListByPaint() {
        List<ToolsType> list = new ArrayList<>();
        list.add(ToolsType.CURVE);
        list.add(ToolsType.LINE);
        list.add(ToolsType.DASH);
        list.add(ToolsType.DASH_LINE);
        list.add(ToolsType.ARROW);
        return list;
    }

    @NonNull
    private List<ToolsType> getListByTools() {
        List<ToolsType> list = new ArrayList<>();
        list.add(ToolsType.NUMBER_AXIS);
        list.add(ToolsType.COORDINATE);
        list.add(ToolsType.RECTANGLE);
        list.add(ToolsType.TRIANGLE);
        list.add(ToolsType.TRAPEZIUM);
        list.add(ToolsType.OVAL);
        list.add(ToolsType.RIGHT_CIRCLE);
        list.add(ToolsType.DOT_CIRCLE);
        list.add(ToolsType.ARC2);
        return list;
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<ToolsType> list;
        @Type
        private int type;

        MyAdapter(@Type int type, @Nullable List<ToolsType> list) {
            this.type = type;
            this.list = list;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_paints_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            holder.setData(list.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list, from an unknown Type, gives zero rows, so onBindViewHolder is never
            // reached with it.
            return list == null ? 0 : list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @Nullable
            private ToolsType tools;

            private ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // tools stays null until the first bind, so a tap before that does
                        // nothing. The listener is read at tap time, so it may be set after show.
                        // With no listener, a tap neither dismisses nor reports.
                        if (onItemClickListener != null && tools != null) {
                            // Dismisses before notifying, so the listener runs with the popup
                            // already closing.
                            dismiss();
                            onItemClickListener.onItemClick(tools);
                        }
                    }
                });
            }

            private void setData(@NonNull ToolsType tools) {
                this.tools = tools;
                // Only a TextView item root is styled; any other root only records tools for
                // clicks.
                if (itemView instanceof TextView) {
                    TextView itemView = (TextView) this.itemView;
                    itemView.setText(tools.getText());
                    switch (type) {
                        case Type.PAINT:
                        case Type.TOOLS:
                        case Type.MOVE:
                            // For these types getObj is a drawable resource id, and zero or less
                            // shows no icon. The top drawable is set on every bind because
                            // recycled holders would otherwise keep the previous row's icon.
                            itemView.setCompoundDrawablesWithIntrinsicBounds(null, tools.getObj() <= 0 ? null : ContextCompat.getDrawable(itemView.getContext(), tools.getObj()), null, null);
                            if (type == Type.PAINT && params != null && params.length > 0) {
                                // Only PAINT rows are tinted; params[0] is cast from float to an
                                // int and used as the ARGB colour.
                                TextViewCompat.setCompoundDrawableTintList(itemView, ColorStateList.valueOf((int) params[0]));
                            }
                            break;
                        case Type.FONT:
                            // For FONT, getObj is the text size in pixels rather than a resource
                            // id.
                            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tools.getObj());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(@NonNull ToolsType tools);
    }

    public void show(@NonNull final View view) {

        // Deferred with post so the work runs on the anchor's message queue after the current pass
        // rather than inside the caller.
        view.post(new Runnable() {
            @Override
            public void run() {
                // UNSPECIFIED in both directions yields the content's natural size, which then
                // becomes the window size.
                rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                setWidth(rootView.getMeasuredWidth());
                setHeight(rootView.getMeasuredHeight());

                // 布局完成后再调整箭头位置
                rootView
                        .getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // isAboveAnchor is read only after layout, once the window has
                                // settled whether it sits above or below the anchor.
                                PaintsPopupWindow.autoAdjustArrowPos(rootView, view, upArrow, downArrow, isAboveAnchor());
                                // Removed right away so the arrows are adjusted once per show and
                                // not on every later layout.
                                rootView
                                        .getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        });

                // The x offset is minus half the measured width. For example, a popup 300 px wide
                // starts 150 px left of the anchor's left edge.
                showAsDropDown(view, -rootView.getMeasuredWidth() * 5 / 10, 0); // 向左偏移弹窗宽度的一半
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 自动调节 PopupWindow 里箭头的位置。
     *
     * @param parentView    PopupWindow 里的 ContentView
     * @param anchor        PopupWindow 依附到哪个 View 上
     * @param upArrow       位于 PopupWindow 上部的上箭头
     * @param downArrow     位于 PopupWindow 底部的下箭头
     * @param isAboveAnchor PopupWindow 是否位于 anchor 上方
     */
    public static void autoAdjustArrowPos(View parentView, View anchor, View upArrow, View downArrow, boolean isAboveAnchor) {
        // parentView 在屏幕上的位置
        int[] parentOffset = new int[2];
        // Screen coordinates for both views, so the difference is the anchor's x relative to the
        // popup content.
        parentView.getLocationOnScreen(parentOffset);

        // 偏移量
        int offset;

        // 测量 anchor 中心点 x 坐标
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        // Worked example: anchor at x 500, popup at x 350, anchor width 100, arrow width 20 gives
        // 500 - 350 + 50 - 10 = 190, which centres the arrow on the anchor. Both arrows get this
        // value, which uses the up arrow's width.
        offset = anchorLocation[0] - parentOffset[0] + anchor.getWidth() / 2 - upArrow.getWidth() / 2;

        // 显示或隐藏箭头
        upArrow.setVisibility(isAboveAnchor ? View.INVISIBLE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps each arrow's space, so the content does not move when
        // the visible arrow switches.
        downArrow.setVisibility(isAboveAnchor ? View.VISIBLE : View.INVISIBLE);

        // 设置两个箭头的偏移位置
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) upArrow.getLayoutParams();
        // The cast requires both arrows to sit in a RelativeLayout. setLayoutParams is called so
        // that the changed margin triggers a new layout.
        param.leftMargin = offset;
        upArrow.setLayoutParams(param);

        param = (RelativeLayout.LayoutParams) downArrow.getLayoutParams();
        param.leftMargin = offset;
        downArrow.setLayoutParams(param);
    }
}

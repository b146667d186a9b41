/*
 * Covers three widgets. SwipeRecyclerView's footer must take taps only until they are stopped, and
 * complete() must end a refresh. AbiSlideMenu's first child must be measured to its own width, and
 * its second child must fill the menu wherever the menu is laid out. A ToolBaseAdapter row rebound
 * from one tool to another must lose the first tool's look. Two slide-menu tests share one helper
 * that builds and measures the same 1000x800 menu.
 */
package com.xh.acldstu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.acldstu.R;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.widget.footer.ToolBaseAdapter;
import com.xh.acldstu.widget.footer.ToolBean;
import com.xh.acldstu.widget.footer.ToolTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Most tests run on a plain Application so that the app's own startup is skipped. Only the
 * tool-row test switches to XhStuApplication.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeRecyclerViewTest {

    @Test
    public void footerTakesTapsUntilStoppedAndCompleteEndsTheRefresh() {
        SwipeRecyclerView view = new SwipeRecyclerView(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        view.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        // The test relies on the view's child order: child 0 is the refresh layout and child 1 is
        // the footer text.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view.getChildAt(0);
        TextView footer = (TextView) view.getChildAt(1);
        // Before any onNoMore call the footer is hidden.
        assertEquals(View.GONE, footer.getVisibility());

        view.onNoMore("点击加载更多");
        // Each tap on the footer is recorded as "tap" in the same calls list as the load
        // callbacks.
        view.onClickListener(v -> calls.add("tap"));
        // an empty list is at its end, so the footer shows
        assertEquals(View.VISIBLE, footer.getVisibility());
        // This first tap is expected to be recorded.
        footer.performClick();
        view.onNoMore("没有更多了");
        view.onStopClick(false);
        // After onStopClick(false) this second tap must not reach the listener, so calls still
        // holds a single "tap". The footer text, though, follows the latest onNoMore.
        footer.performClick();

        refresh.setRefreshing(true);
        // complete() is expected to turn refreshing off.
        view.complete();

        // The list shows that no step here called onRefresh or onLoadMore.
        assertEquals("[tap]", calls.toString());
        assertEquals("没有更多了", footer.getText().toString());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void slideMenuMeasuresItsMenuToTheMenusOwnWidth() {
        AbiSlideMenu slide = measuredSlideMenu();
        // Within the 1000px width the menu child is measured to its 300px layout width rather than
        // the parent's.
        assertEquals(300, slide.getChildAt(0).getMeasuredWidth());
    }

    @Test
    public void slideMenuFillsItselfWhereverItSitsInItsParent() {
        AbiSlideMenu slide = measuredSlideMenu();
        // below a 100px header, with a 20px margin on the left
        slide.layout(20, 100, 1020, 900);
        View main = slide.getChildAt(1);
        assertEquals("0,0,1000,800", main.getLeft() + "," + main.getTop() + "," + main.getRight() + "," + main.getBottom());
    }

    @Test
    @Config(application = XhStuApplication.class)
    public void toolRowRecycledFromTheLongPressRowLosesItsGrayLook() {
        List<ToolBean> tools = new ArrayList<>();
        // There are two tools in order, the long-press type and then the line type. Each is
        // identified only by its type's name as the image string.
        for (ToolTypeBean type : new ToolTypeBean[]{ToolTypeBean.LONG_STRING, ToolTypeBean.LINE}) {
            ToolBean tool = new ToolBean();
            tool.setImageStr(type.getName());
            tools.add(tool);
        }
        ToolBaseAdapter adapter = new ToolBaseAdapter(R.layout.toolbase_view, tools);
        adapter.setModeType(1);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        BaseViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // One holder is bound to the long-press row and then rebound to the line row, as a
        // recycled view would be. Afterwards it must show the dark text colour and no background.
        adapter.bindViewHolder(row, 1);
        assertEquals(0xFF333333, ((TextView) row.getView(R.id.tv_toolbaseStr)).getCurrentTextColor());
        assertNull(row.getView(R.id.ll_toolView).getBackground());
    }

    /** A slide menu with a 300px menu and a main view, measured at 1000x800. */
    private static AbiSlideMenu measuredSlideMenu() {
        AbiSlideMenu slide = new AbiSlideMenu(RuntimeEnvironment.getApplication());
        slide.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT));
        slide.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both specs are EXACTLY, so the menu itself is 1000x800 and only the children's sizes are
        // under test.
        slide.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        return slide;
    }
}

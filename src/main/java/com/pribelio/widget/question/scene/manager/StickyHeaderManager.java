/*
 * Pins a copy of the nearest header row above the first visible list item in a FrameLayout that
 * overlays a RecyclerView. On each updateStickyHeader call it scans the adapter backward for an
 * item of headerType and builds a separate view for it through the header binder. It caches that
 * view, its position and its item reference so the view is rebuilt only when the header changes.
 * When the next header row nears the top, it shifts the pinned view upward so the incoming header
 * pushes it out. clear drops the cached state, and refreshListHeader redraws a list header row
 * matched by student id.
 */
package com.pribelio.widget.question.scene.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.multitype.QTMultiTypeAdapter;
import com.pribelio.widget.question.scene.bean.YzyReviseHeaderEntity;
import com.pribelio.widget.question.scene.widget.YzyCRSQHeaderBinder;

import java.util.List;

/**
 * 吸顶头部view管理器
 */
public class StickyHeaderManager {
    private final QTMultiTypeAdapter adapter;
    private final Class<?> headerType;
    private final FrameLayout stickyHeaderContainer;
    private View currentStickyView;
    /**
     * -1 means no header is pinned; updateStickyViewIfNeeded treats any other position as a reason
     * to rebuild.
     */
    private int currentHeaderPosition = -1;
    /**
     * Item pinned at currentHeaderPosition, compared by reference in isSameHeaderItem to tell
     * whether the same position now holds a different object.
     */
    private Object currentHeaderItemRef;

    /**
     * Must be set before updates take effect; while null, isValidState fails and the pinned header
     * stays hidden.
     */
    private YzyCRSQHeaderBinder headerBinder;

    public StickyHeaderManager(QTMultiTypeAdapter adapter, Class<?> headerType,
                               FrameLayout stickyHeaderContainer) {
        this.adapter = adapter;
        this.headerType = headerType;
        this.stickyHeaderContainer = stickyHeaderContainer;
    }

    public void setHeaderBinder(YzyCRSQHeaderBinder headerBinder) {
        this.headerBinder = headerBinder;
    }


    /**
     * Requires a LinearLayoutManager. The push effect is tried first and only when the pinned view
     * already shows this header. Otherwise the header row's top decides: a row still below the top
     * edge hides the pinned copy, and a row at or above it shows the copy.
     */
    public void updateStickyHeader(RecyclerView rv) {
        AppMethodBeat.i(90531);
        if (!isValidState()) {
            hideStickyHeader();
            AppMethodBeat.o(90531);
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        final int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();

        // Example: first visible position 7 with headers at 0 and 5 gives 5, so that header stays
        // pinned while its rows scroll.
        int nearestHeaderPos = findNearestHeaderPosition(firstVisiblePos);

        if (nearestHeaderPos == -1 || nearestHeaderPos >= adapter.getItemCount()) {
            hideStickyHeader();
            AppMethodBeat.o(90531);
            return;
        }

        View nearestHeaderView = layoutManager.findViewByPosition(nearestHeaderPos);
        // Height of the current pinned view; it is 0 before any view is built or laid out.
        int stickyHeaderHeight = getStickyHeaderHeight();

        if (currentHeaderPosition == nearestHeaderPos) {
            if (handlePushEffect(layoutManager, nearestHeaderPos, stickyHeaderHeight)) {
                AppMethodBeat.o(90531);
                return;
            }
        }

        // The header row has scrolled out of the layout, or no measured pinned view exists yet.
        // The pinned copy is shown without checking any row's top.
        if (nearestHeaderView == null || stickyHeaderHeight <= 0) {
            if (currentStickyView != null) {
                currentStickyView.setTranslationY(0);
            }
            Object headerItem = adapter.getItem(nearestHeaderPos);
            // Same position and same object: the existing view is reused rather than inflated and
            // bound again.
            if (currentHeaderPosition == nearestHeaderPos && currentStickyView != null &&
                    isSameHeaderItem(headerItem)) {
                stickyHeaderContainer.setVisibility(View.VISIBLE);
                AppMethodBeat.o(90531);
                return;
            }
            updateStickyViewIfNeeded(rv, nearestHeaderPos);
            stickyHeaderContainer.setVisibility(View.VISIBLE);
            AppMethodBeat.o(90531);
            return;
        }
        int headerViewTop = nearestHeaderView.getTop();
        // Example: a top of 12 means the real header row is still fully on screen, so the copy is
        // hidden; a top of -3 shows the copy.
        if (headerViewTop > 0) {
            hideStickyHeader();
            AppMethodBeat.o(90531);
            return;
        }
        updateStickyViewIfNeeded(rv, nearestHeaderPos);
        if (currentStickyView != null) {
            currentStickyView.setTranslationY(0);
        }
        stickyHeaderContainer.setVisibility(View.VISIBLE);
        AppMethodBeat.o(90531);
    }


    private boolean isValidState() {
        AppMethodBeat.i(90532);
        boolean bool = adapter != null && adapter.getItemCount() > 0 && headerBinder != null;
        AppMethodBeat.o(90532);
        return bool;
    }


    private void hideStickyHeader() {
        AppMethodBeat.i(90533);
        stickyHeaderContainer.setVisibility(View.GONE);
        AppMethodBeat.o(90533);
    }


    /**
     * Returns true only when it has set the pinned header's state itself. Example: a pinned height
     * of 60 with the next header's top at 40 gives a translation of -20. A top of 0 or less hides
     * the copy because the next header has reached the top edge.
     */
    private boolean handlePushEffect(LinearLayoutManager layoutManager, int currentHeaderPos,
                                     int stickyHeaderHeight) {
        AppMethodBeat.i(90534);
        int nextHeaderPos = findNextHeaderPosition(currentHeaderPos + 1);

        if (nextHeaderPos == -1 || nextHeaderPos >= adapter.getItemCount()) {
            AppMethodBeat.o(90534);
            return false;
        }

        View nextHeaderView = layoutManager.findViewByPosition(nextHeaderPos);

        if (nextHeaderView == null || currentStickyView == null) {
            AppMethodBeat.o(90534);
            return false;
        }

        int nextHeaderTop = nextHeaderView.getTop();

        if (nextHeaderTop <= 0) {
            hideStickyHeader();
            AppMethodBeat.o(90534);
            return true;
        } else if (nextHeaderTop <= stickyHeaderHeight) {
            float translationY = nextHeaderTop - stickyHeaderHeight;
            currentStickyView.setTranslationY(translationY);
            stickyHeaderContainer.setVisibility(View.VISIBLE);
            AppMethodBeat.o(90534);
            return true;
        }
        AppMethodBeat.o(90534);
        return false;
    }


    /**
     * Stores the item reference only for positions inside the adapter range.
     */
    private void updateStickyViewIfNeeded(RecyclerView rv, int headerPosition) {
        AppMethodBeat.i(90535);
        if (currentHeaderPosition != headerPosition || currentStickyView == null) {
            createOrUpdateStickyView(rv, headerPosition);
            currentHeaderPosition = headerPosition;
            if (headerPosition >= 0 && headerPosition < adapter.getItemCount()) {
                currentHeaderItemRef = adapter.getItem(headerPosition);
            }
        }
        AppMethodBeat.o(90535);
    }


    private void createOrUpdateStickyView(RecyclerView rv, int headerPosition) {
        AppMethodBeat.i(90536);
        // Keeps the container at a single child, the current pinned view.
        stickyHeaderContainer.removeAllViews();
        View headerView = createHeaderView(rv, headerPosition);
        if (headerView != null) {
            currentStickyView = headerView;
            stickyHeaderContainer.addView(currentStickyView);
        }
        AppMethodBeat.o(90536);
    }


    /**
     * Returns null for out-of-range positions, for non-header items, and when binding throws. A
     * headerType item that is not a YzyReviseHeaderEntity fails the cast inside the try and also
     * yields null.
     */
    private View createHeaderView(RecyclerView rv, int headerPosition) {
        AppMethodBeat.i(90537);
        if (headerPosition < 0 || headerPosition >= adapter.getItemCount()) {
            AppMethodBeat.o(90537);
            return null;
        }

        Object headerItem = adapter.getItem(headerPosition);
        if (headerItem == null || !headerType.isInstance(headerItem)) {
            AppMethodBeat.o(90537);
            return null;
        }

        try {
            YzyCRSQHeaderBinder.StuInfoHolder stuInfoHolder =
                    headerBinder.createStickyHeaderViewHolder(
                            LayoutInflater.from(rv.getContext()), stickyHeaderContainer);

            headerBinder.bindStickyHeaderViewHolder(
                    stuInfoHolder, (YzyReviseHeaderEntity) headerItem);

            AppMethodBeat.o(90537);
            return stuInfoHolder.itemView;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(90537);
            return null;
        }
    }


    /**
     * Uses reference identity, not equals, so an equal but new object at the same position still
     * forces a rebuild.
     */
    private boolean isSameHeaderItem(Object headerItem) {
        if (currentHeaderItemRef == null || headerItem == null) {
            return currentHeaderItemRef == headerItem;
        }

        return currentHeaderItemRef == headerItem;
    }

    private int findNearestHeaderPosition(int startPosition) {
        AppMethodBeat.i(90538);
        // 从起始位置向前查找
        for (int i = startPosition; i >= 0; i--) {
            Object item = adapter.getItem(i);
            if (item != null && headerType.isInstance(item)) {
                AppMethodBeat.o(90538);
                return i;
            }
        }
        AppMethodBeat.o(90538);
        return -1;
    }


    private int findNextHeaderPosition(int startPosition) {
        AppMethodBeat.i(90539);
        for (int i = startPosition; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null && headerType.isInstance(item)) {
                AppMethodBeat.o(90539);
                return i;
            }
        }
        AppMethodBeat.o(90539);
        return -1;
    }


    private int getStickyHeaderHeight() {
        AppMethodBeat.i(90540);
        if (currentStickyView != null) {
            int stickyViewHeight = currentStickyView.getHeight();
            AppMethodBeat.o(90540);
            return stickyViewHeight;
        }
        AppMethodBeat.o(90540);
        return 0;
    }


    /**
     * Resets the cached position and reference so the next update rebuilds the pinned view from
     * scratch.
     */
    public void clear() {
        AppMethodBeat.i(90541);
        stickyHeaderContainer.removeAllViews();
        stickyHeaderContainer.setVisibility(View.GONE);
        currentStickyView = null;
        currentHeaderPosition = -1;
        currentHeaderItemRef = null;
        AppMethodBeat.o(90541);
    }


    /**
     * Redraws only the first list header whose student id matches; the pinned view in the
     * container is not touched here.
     */
    public void refreshListHeader(YzyReviseHeaderEntity headerEntity) {
        AppMethodBeat.i(90542);
        if (adapter == null || headerEntity == null || headerEntity.getStuInfo() == null) {
            AppMethodBeat.o(90542);
            return;
        }
        List<?> dataList = adapter.getDataList();
        if (dataList == null) {
            AppMethodBeat.o(90542);
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            Object o = dataList.get(i);
            if (o instanceof YzyReviseHeaderEntity) {
                YzyReviseHeaderEntity item = (YzyReviseHeaderEntity) o;
                if (item.getStuInfo() != null) {
                    if (item.getStuInfo().getStuId() == headerEntity.getStuInfo().getStuId()) {
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
        AppMethodBeat.o(90542);
    }
}

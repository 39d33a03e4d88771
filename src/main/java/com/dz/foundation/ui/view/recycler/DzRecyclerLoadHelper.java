/*
 * Drives pull-to-refresh and load-more for a DzRecyclerView by adding and removing a refresh
 * header, a load-more footer and an empty-data placeholder. The constructor builds the placeholder
 * and registers a scroll listener, and setRefreshListener and setLoadMoreListener create the
 * header and footer on demand. Scrolling shows the footer, and when scrolling stops
 * checkLoadMoreThreshold calls the listener if the footer is the last visible item. Callers report
 * results through onDataLoaded or finishLoadMore, which update the shared flags that gate every
 * later step.
 */
package com.dz.foundation.ui.view.recycler;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.cell.DownRefreshListener;
import app.recycler.cell.LoadMoreCell;
import app.recycler.cell.PlaceholderCell;
import app.recycler.cell.RecyclerCell;
import app.recycler.cell.UpLoadMoreController;
import app.recycler.cell.UpLoadMoreListener;

public class DzRecyclerLoadHelper {

    /**
     * When true, checkLoadMoreThreshold returns at once so no load-more is triggered; nothing in
     * this class sets it.
     */
    public boolean locked;
    public DzRecyclerView recyclerView;
    public PlaceholderCell emptyCell;
    public DownRefreshView downRefreshView;

    public DownRefreshCell refreshHeaderCell;
    public LoadMoreCell loadMoreCell;

    public DownRefreshListener refreshListener;
    public UpLoadMoreListener loadMoreListener;

    /**
     * loadingMore stays true from triggerLoadMore until finishLoadMore; loadComplete picks the
     * footer state; loadMoreViewShowing stops showLoadMoreView from re-adding the footer on every
     * scroll frame.
     */
    public boolean loadMoreEnabled, loadingMore, loadComplete, downRefreshEnabled, scrollingUp, loadMoreViewShowing;
    public boolean listEmpty;

    public DzRecyclerLoadHelper(DzRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        emptyCell = new PlaceholderCell();
        emptyCell.setCellClass(EmptyView.class);
        emptyCell.setData("暂无数据");
        // Span size equals the grid span count so the placeholder spans a whole row in a grid
        // layout.
        emptyCell.setSpanSize(recyclerView.getGridSpanCount());
        addScrollListener();
    }

    /**
     * 检查是否需要显示加载更多
     */
    public final void checkLoadMoreThreshold() {
        if (locked) {
            return;
        }
        if (loadingMore) {
            return;
        }
        if (!loadMoreEnabled) {
            return;
        }
        if (scrollingUp) {
            return;
        }
        if (!recyclerView.canScrollVertically(-1)) {
            //RecyclerView不能在垂直上滚动，  不显示加载更多
            return;
        }
        int lastVisibleItemPosition = recyclerView.getLastVisibleItemPosition();
        // Counts items below the last visible one: with 20 items and position 19 visible this is 0
        // and the check goes on, while position 17 gives 2 and returns.
        int bottomHiddenItemCount = recyclerView.getItemCount() - 1 - lastVisibleItemPosition;
        Log.d("DzRecyclerView","checkLoadMoreThreshold: bottomHiddenItemCount"+bottomHiddenItemCount);
        if (bottomHiddenItemCount >= 1) {
            return;
        }
        if (loadMoreListener != null  && !loadComplete) {
            RecyclerCell cell = recyclerView.getCell(lastVisibleItemPosition);
            // Fires only when the last visible item is the footer cell itself, which
            // showLoadMoreView adds while scrolling.
            if (cell != null && cell.equals(loadMoreCell)) {
                Log.d("DzRecyclerView","handleLoadMore");
                triggerLoadMore();
            }
        }
    }

    public final boolean isEmptyCellAttached() {
        return emptyCell != null && recyclerView != null && recyclerView.getAllCells().contains(emptyCell);
    }

    public final boolean isLoadMoreCellAttached() {
        return loadMoreCell != null && recyclerView != null && recyclerView.getAllCells().contains(loadMoreCell);
    }

    public final int getSpanCount() {
        return recyclerView.getGridSpanCount();
    }

    public final void triggerLoadMore() {
        // Set first so the idle-scroll check skips further triggers until finishLoadMore clears
        // it.
        loadingMore = true;
        // Scrolls to the last item so the footer stays in view while the listener loads.
        recyclerView.smoothScrollToPosition(recyclerView.getItemCount() - 1);
        loadMoreListener.onUpLoadMore(new UpLoadMoreController(recyclerView));
    }

    public final void removeLoadMoreCell() {
        if (loadMoreCell != null && isLoadMoreCellAttached()) {
            // Resets the footer to -1, the state initLoadMore starts it with.
            loadMoreCell.getData().setLoadState(-1);
            // Removal is posted to the view's queue rather than done in the current call.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.removeCell(loadMoreCell);
                }
            });
        }
        // Cleared even when no footer was attached, so the next scroll can show it again.
        loadMoreViewShowing = false;
    }

    public final DzRecyclerLoadHelper enableDownRefresh(boolean enabled) {
        downRefreshEnabled = enabled;
        // The header is created only once; later calls just change downRefreshEnabled.
        if (refreshHeaderCell == null) {
            initDownRefresh();
        }
        return this;
    }

    public final void initDownRefresh() {
        refreshHeaderCell = new DownRefreshCell();
        downRefreshView = new DownRefreshView(recyclerView.getContext());
        refreshHeaderCell.setCellClass(DownRefreshView.class);
        refreshHeaderCell.setRefreshView(downRefreshView);
        refreshHeaderCell.setSpanSize(getSpanCount());
        // Unlike the load-more footer, the header is added to the list as soon as it is created.
        recyclerView.addCell(refreshHeaderCell);
    }

    public final void initLoadMore() {
        loadMoreCell = new LoadMoreCell();
        loadMoreCell.setCellClass(LoadMoreView.class);
        LoadMoreModel data = new LoadMoreModel();
        data.setLoadState(-1);
        data.setLoadAllAlert("暂无更多");
        loadMoreCell.setData(data);
        // The footer is built but not added here; showLoadMoreView attaches it.
        loadMoreCell.setSpanSize(getSpanCount());
    }

    public void onDataLoaded(int datasize,boolean hasMore){
        loadMoreViewShowing = false;
        listEmpty = false;
        // Zero items means both empty and complete; otherwise hasMore alone decides, so (5, true)
        // leaves loadComplete false and (5, false) sets it.
        if(datasize == 0){
            listEmpty = true;
            loadComplete = true;
        } else {
            loadComplete = !hasMore;
        }
        // An empty list gets the placeholder instead of the footer; a finished list shows the
        // footer in its complete state.
        if (listEmpty) {
            addEmptyCell();
        } else if (loadComplete) {
            showLoadMoreView();
        }
        // Ends the header's refreshing state after each result; skipped when down-refresh was
        // never set up.
        if (downRefreshView != null) {
            downRefreshView.finishRefreshing();
        }
    }

    /**
     * 下拉刷新
     */
    public DzRecyclerLoadHelper setRefreshListener(DownRefreshListener listener) {
        refreshListener = listener;
        enableDownRefresh(true);
        return this;
    }

    /**
     * 加载更多
     */
    public DzRecyclerLoadHelper enableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        if (loadMoreCell == null) {
            initLoadMore();
        }
        return this;
    }

    /**
     * 数据加载完毕
     *
     * @param hasMore 是否还有更多数据
     */
    public void finishLoadMore(boolean hasMore) {
        // Clearing loadingMore lets the next idle scroll trigger another load; the footer is
        // dropped until scrolling shows it again.
        this.loadComplete = !hasMore;
        loadingMore = false;
        removeLoadMoreCell();
    }

    /**
     * 加载更多
     */
    public DzRecyclerLoadHelper setLoadMoreListener(UpLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore(true);
        return this;
    }

    public final void addScrollListener() {
        //加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The threshold is checked once when the list comes to rest rather than on every
                // scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (loadMoreEnabled && !loadingMore) {
                        checkLoadMoreThreshold();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Records direction for checkLoadMoreThreshold, which ignores upward scrolls
                // (negative dy).
                scrollingUp = dy < 0;
                if (!loadMoreEnabled) {
                    return;
                }
                // No footer while the list is at its top, as when its content does not yet fill
                // the view.
                if (!view.canScrollVertically(-1)) {
                    return;
                }
                if (isEmptyCellAttached() && listEmpty) {
                    return;
                }
                showLoadMoreView();
            }
        });
    }

    public void addEmptyCell() {
        // Keeps the placeholder from being added twice when several empty results arrive.
        if (!recyclerView.getAllCells().contains(emptyCell)) {
            recyclerView.addCell(emptyCell);
        }
    }

    public final void showLoadMoreView(){
        if (loadMoreCell != null && !loadMoreViewShowing) {
            Log.d("DzRecyclerView","showLoadMoreView");
            // Both steps are posted in order, so any attached copy is removed before the footer is
            // re-added with fresh state.
            if (isLoadMoreCellAttached()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.removeCell(loadMoreCell);
                    }
                });
            }
            loadMoreViewShowing = true;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // State is 1 when loadComplete is set and 0 otherwise; initLoadMore and
                    // removeLoadMoreCell use -1.
                    final int loadState = loadComplete ? 1 : 0;
                    loadMoreCell.setLoadState(loadState);
                    recyclerView.addCell(loadMoreCell);
                }
            });

        }
    }

}

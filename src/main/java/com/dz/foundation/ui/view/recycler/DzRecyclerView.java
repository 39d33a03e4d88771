/*
 * Configurable RecyclerView that owns a CellAdapter of RecyclerCell items and a
 * DzRecyclerLoadHelper holding pull-to-refresh state. Construction reads the XML attributes into
 * public fields, then builds a linear or grid layout manager from layoutMode and adds divider and
 * spacing decorations based on the manager's type, so the manager has to exist before decorations
 * are added. The cell methods forward to the adapter, and refresh() or its aliases redraw the
 * whole list. onTouchEvent passes vertical drags to the helper's refresh header view and calls its
 * refresh listener when the header reports a release-to-refresh.
 */
package com.dz.foundation.ui.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.foundation.base.manager.task.TaskManager;
import com.dz.foundation.ui.R;

import app.recycler.cell.CellAdapter;
import app.recycler.cell.DownRefreshController;
import app.recycler.cell.ExposableCellView;
import app.recycler.cell.ExposeManager;
import app.recycler.cell.RecyclerCell;
import app.ui.decoration.DividerItemDecoration;
import app.ui.decoration.GridSpacingDecoration;
import app.ui.decoration.SpacingItemDecoration;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 使用说明：用public接口，readAttributes读取配置，init初始化，refresh更新ui
 *          layoutMode - 等于0 ， setLinearVerticalLayoutManager， 纵向列表
 *          layoutMode - 等于1 ， setLinearHorizontalLayoutManager，横向列表
 *          layoutMode - 等于2 ， setGridLayoutManager， 网格列表
 *
 */
public class DzRecyclerView extends RecyclerView {

    /**
     * Created in init before applyLayoutMode, because initGridLayout reads refreshHeaderCell from
     * it; onTouchEvent reads its header view, enabled flag and listener on every event.
     */
    public DzRecyclerLoadHelper setting;
    public CellAdapter adapter;
    /**
     * The manager last installed by an init*Layout method. addSpacing, addDividers and the
     * visible-position getters dispatch on its type, so it stays null and they do nothing when
     * layoutMode is not 0, 1 or 2.
     */
    public LayoutManager layoutManager;

    /**
     * Raw Y of the last touch event; -1 means nothing is recorded, so the first event seen
     * re-seeds it and its move delta is 0.
     */
    public float touchStartY = -1;
    /**
     * 不加入分割线的类型
     */
    public List<String> noDividerCellTypes;

    /**
     * 列表模式：纵向线性布局、网格布局、横向线性布局
     */
    public int layoutMode;
    /**
     * 格布局总列数
     */
    public int gridSpanCount;
    /**
     * 间距距离，如果不为0则同时作为水平和垂直间距
     */
    public int spacing;
    /**
     * 垂直间距
     */
    public int verticalSpacing;
    /**
     * 水平间距
     */
    public int horizontalSpacing;
    /**
     * 列表边缘item也加间距，默认false。
     */
    public boolean isSpacingIncludeEdge;
    /**
     * true，从另一侧开始填充，false则从同一侧
     * 线性/横向列表布局，默认false；
     */
    public boolean reverseLayout;
    /**
     * 是否显示分割线，默认false；
     */
    public boolean showDivider;
    /**
     * 默认false，展示最后一条分割线
     */
    public boolean showLastDivider;
    /**
     * 填充分割线的颜色
     */
    public int dividerColor;
    /**
     * 分割线方向（横or竖）
     */
    public int dividerOrientation;
    /**
     * Divider thickness in pixels, used as both the width and the height of the colored drawable;
     * 0 becomes 1 pixel.
     */
    public int dividerHeight;
    /**
     * 分割线左边距
     */
    public int dividerPaddingLeft;
    /**
     * The four divider paddings are the insets of the InsetDrawable around a colored divider; they
     * have no effect when the decoration keeps its default drawable.
     */
    public int dividerPaddingRight;
    public int dividerPaddingTop;
    public int dividerPaddingBottom;
    /**
     * 是否开启真实曝光
     */
    public boolean openRealExpose;

    public DzRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public DzRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor, so subclass fields are not yet initialized when the final
        // init methods run.
        init(attrs, defStyleAttr);
    }

    /**
     * The order matters: the attributes must be read before the layout and decoration steps use
     * them, setting must exist before initGridLayout reads its header cell, and the layout manager
     * must be installed before applyDecorations checks its type.
     */
    public final void init(@Nullable AttributeSet attrs, int defStyle) {
        readAttributes(attrs, defStyle);
        adapter = new CellAdapter(getContext());
        setting = new DzRecyclerLoadHelper(this);
        setHasFixedSize(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setAdapter(adapter);
        applyLayoutMode();
        applyDecorations();
        setItemRealExpose();
    }

    public final void readAttributes(AttributeSet attrs, int defStyle) {
        // Values from the view's XML take priority, then the defStyle attribute from the theme;
        // any attribute not set gets the default passed to each getter below.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.DzRecyclerView, defStyle, 0);

        layoutMode = a.getInt(R.styleable.DzRecyclerView_drv_layoutMode, 0);
        gridSpanCount = a.getInt(R.styleable.DzRecyclerView_drv_gridSpanCount, 0);
        spacing = a.getDimensionPixelSize(R.styleable.DzRecyclerView_drv_spacing, 0);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.DzRecyclerView_drv_verticalSpacing, 0);
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.DzRecyclerView_drv_horizontalSpacing, 0);
        isSpacingIncludeEdge = a.getBoolean(R.styleable.DzRecyclerView_drv_isSpacingIncludeEdge, false);
        reverseLayout = a.getBoolean(R.styleable.DzRecyclerView_drv_reverseLayout, false);
        showDivider = a.getBoolean(R.styleable.DzRecyclerView_drv_showDivider, false);
        showLastDivider = a.getBoolean(R.styleable.DzRecyclerView_drv_showLastDivider, false);
        dividerColor = a.getColor(R.styleable.DzRecyclerView_drv_dividerColor, 0);
        // The default 2 matches neither LinearLayoutManager.HORIZONTAL (0) nor VERTICAL (1), so
        // grid lists then get dividers in both directions.
        dividerOrientation = a.getInt(R.styleable.DzRecyclerView_drv_dividerOrientation, 2);
        dividerPaddingLeft = a.getDimensionPixelSize(R.styleable.DzRecyclerView_drv_dividerPaddingLeft, 0);
        dividerHeight = a.getDimensionPixelSize(R.styleable.DzRecyclerView_drv_dividerHeight, 0);
        dividerPaddingRight = a.getDimensionPixelSize(R.styleable.DzRecyclerView_drv_dividerPaddingRight, 0);
        dividerPaddingTop = a.getDimensionPixelSize(R.styleable.DzRecyclerView_drv_dividerPaddingTop, 0);
        dividerPaddingBottom = a.getDimensionPixelSize(R.styleable.DzRecyclerView_drv_dividerPaddingBottom, 0);
        openRealExpose = a.getBoolean(R.styleable.DzRecyclerView_drv_openRealExpose, false);
        // The TypedArray is recycled back to the pool and must not be read after this line.
        a.recycle();
    }

    public final void applyLayoutMode() {
        // Any layoutMode outside 0 to 2 installs no manager and leaves layoutManager null.
        if (layoutMode == 2) {
            setGridLayoutManager(gridSpanCount);
        } else if (layoutMode == 0) {
            setLinearVerticalLayoutManager();
        } else if (layoutMode == 1) {
            setLinearHorizontalLayoutManager();
        }
    }

    public final void applyDecorations() {
        // A nonzero dividerColor draws a custom rect of that color; otherwise addDefaultDivider
        // lets the decoration keep its own drawable.
        if (showDivider) {
            if (dividerColor != 0) {
                addDividers(dividerColor, dividerPaddingLeft, dividerPaddingTop, dividerPaddingRight, dividerPaddingBottom);
            } else {
                addDefaultDivider();
            }
        }

        // A nonzero spacing overrides both directional values: spacing=8 gives addSpacing(8, 8),
        // while spacing=0 with verticalSpacing=4 and horizontalSpacing=0 gives addSpacing(4, 0).
        if (spacing != 0) {
            addSpacing(spacing, spacing, isSpacingIncludeEdge);
        } else if (verticalSpacing != 0 || horizontalSpacing != 0) {
            addSpacing(verticalSpacing, horizontalSpacing, isSpacingIncludeEdge);
        }
    }

    /**
     * 添加列表的间距
     */
    public final void addSpacing(int verticalSpacing, int horizontalSpacing, boolean isSpacingIncludeEdge) {
        // The grid check comes first because GridLayoutManager extends LinearLayoutManager and
        // would otherwise match the linear branch.
        if (layoutManager instanceof GridLayoutManager) {
            setGridSpacingInternal(verticalSpacing, horizontalSpacing, isSpacingIncludeEdge);
        } else if (layoutManager instanceof LinearLayoutManager) {
            // Linear lists pass on only the first argument, used as the gap along the manager's
            // orientation; horizontalSpacing is dropped.
            setLinearSpacingInternal(verticalSpacing, isSpacingIncludeEdge);
        }
    }

    /**
     * 设置格布局
     *
     * @param spanCount 格布局总列数
     */
    public void setGridLayoutManager(int spanCount) {
        // A new manager replaces the old one, but decorations that are already added stay and are
        // not rebuilt for the new mode.
        layoutMode = 2;
        gridSpanCount = spanCount;
        initGridLayout(gridSpanCount);
    }

    /**
     * 设置格布局的间距
     */
    public void setGridSpacingInternal(int verticalSpacing, int horizontalSpacing, boolean isSpacingIncludeEdge) {
        addItemDecoration(GridSpacingDecoration.builder()
                .verticalSpacing(verticalSpacing)
                .horizontalSpacing(horizontalSpacing)
                .includeEdge(isSpacingIncludeEdge)
                .build());
    }

    /**
     * 动态设置网格View的列数,必须是网格类型
     *
     * @param spanCount 格布局总列数
     */
    public void setGridSpanCount(int spanCount) {
        this.gridSpanCount = spanCount;
        // Outside grid mode the value is only stored, and getGridSpanCount returns it.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
        }
    }

    public void setItemRealExpose(){
        // Off by default; when on, it launches a task that binds a new ExposeManager to this list.
        if (openRealExpose) {
            TaskManager.Companion.launch(c -> {
                return exposeItems(this, c);
            });
        }
    }

    /**
     * 横向线性Item 排列
     */
    public void setLinearHorizontalLayoutManager() {
        layoutMode = 1;
        initLinearHorizontalLayout();
    }

    /**
     * 设置线性布局间距
     *
     * @param spacing             排列间距
     * @param isSpacingIncludeEdge 是否为列表的边缘位置item加间距
     */
    public void setLinearSpacingInternal(int spacing, boolean isSpacingIncludeEdge) {
        // The cast holds only for linear managers, which is what addSpacing checks before calling
        // this.
        int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        addItemDecoration(SpacingItemDecoration.builder()
                .spacing(spacing)
                .orientation(orientation)
                .includeEdge(isSpacingIncludeEdge)
                .build());
    }

    /**
     * 纵向线性Item排列
     */
    public void setLinearVerticalLayoutManager() {
        layoutMode = 0;
        initLinearVerticalLayout();
    }

    public RecyclerCell getCell(int position) {
        return adapter.getCell(position);
    }

    public ArrayList<RecyclerCell> getAllCells() {
        return adapter.getCells();
    }

    public int getFirstVisibleItemPosition() {
        // -1 is returned when no linear or grid manager is installed; the manager itself also
        // returns -1 when no item is visible.
        int firstVisibleItem = -1;
        if (layoutManager instanceof GridLayoutManager) {
            firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return firstVisibleItem;
    }

    public int getGridSpanCount() {
        return gridSpanCount;
    }

    @Override
    public CellAdapter getAdapter() {
        return adapter;
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    public int getLastVisibleItemPosition() {
        int lastVisibleItem = -1;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return lastVisibleItem;
    }

    public List<String> getNoDividerCellTypes() {
        // Returns an immutable empty list when setNoDividerForCellType was never called; entries
        // are class names from Class.getName().
        return noDividerCellTypes == null ? Collections.emptyList() : noDividerCellTypes;
    }

    public DzRecyclerLoadHelper getSetting() {
        return setting;
    }

    public void addCell(RecyclerCell cell) {
        adapter.addCell(cell);
    }

    public void addCells(List<? extends RecyclerCell> cells) {
        adapter.addCells(cells);
    }

    /** The shelf's lists also append as setCells, insert as addCell(index, cell) and redraw as refreshCells/notifyChanged. */
    public void setCells(List<? extends RecyclerCell> cells) {
        addCells(cells);
    }

    public void addCell(int index, RecyclerCell cell) {
        insertCell(index, cell);
    }

    public void refreshCells() {
        refresh();
    }

    public void notifyChanged() {
        refresh();
    }

    public void insertCell(int index, RecyclerCell cell) {
        adapter.insertCell(index, cell);
    }

    /**
     * 设置此类型将不加分割线
     */
    public void setNoDividerForCellType(Class<? extends ExposableCellView>... types) {
        // The list is created on first use and entries are appended without checking for
        // duplicates, so calling this twice with one type stores that name twice.
        if (noDividerCellTypes == null) {
            noDividerCellTypes = new ArrayList<>();
        }
        for (Class<? extends ExposableCellView> type : types) {
            noDividerCellTypes.add(type.getName());
        }
    }

    public void setOnDownRefreshCompleted(int size,boolean hasmore) {
        // Hands the loaded count and the has-more flag to the helper.
        getSetting().onDataLoaded(size, hasmore);
    }

    public void setOnUpLoadMoreCompleted(int size,boolean hasmore) {
        // Only hasmore reaches the helper; size is ignored.
        getSetting().finishLoadMore(hasmore);
    }

    public void addDefaultDivider() {
        // The parsed color is fully transparent, which is 0 as an int, so addDivider skips the
        // custom rect and the decoration keeps its default drawable.
        addDividers(Color.parseColor("#00000000"), dividerPaddingLeft, dividerPaddingTop, dividerPaddingRight, dividerPaddingBottom);
    }

    public final void addDividers(@ColorInt int divider, int paddingLeft,int paddingTop,int paddingRight,int paddingBottom) {
        // Grid lists follow dividerOrientation and get both directions for any value other than
        // VERTICAL or HORIZONTAL; linear lists ignore that field and use the manager's own
        // orientation.
        if (layoutManager instanceof GridLayoutManager) {
            if (dividerOrientation == LinearLayoutManager.VERTICAL) {
                addDivider(divider, LinearLayoutManager.VERTICAL, paddingLeft,paddingTop,paddingRight,paddingBottom);
            } else if (dividerOrientation == LinearLayoutManager.HORIZONTAL) {
                addDivider(divider, LinearLayoutManager.HORIZONTAL, paddingLeft,paddingTop,paddingRight,paddingBottom);
            } else {
                addDivider(divider, LinearLayoutManager.VERTICAL, paddingLeft,paddingTop,paddingRight,paddingBottom);
                addDivider(divider, LinearLayoutManager.HORIZONTAL, paddingLeft,paddingTop,paddingRight,paddingBottom);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            addDivider(divider, orientation, paddingLeft,paddingTop,paddingRight,paddingBottom);
        }
    }

    public final void addDivider(@ColorInt int divider, int orientation, int paddingLeft,int paddingTop,int paddingRight,int paddingBottom) {
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), orientation);
        // A color of 0 leaves the decoration's default drawable in place, so dividerHeight and the
        // paddings have no effect.
        if (divider != 0) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
            // Setting both intrinsic sizes to the same thickness makes one drawable work for
            // horizontal and vertical dividers; with dividerHeight 0 the line is 1 pixel thick.
            shapeDrawable.setIntrinsicHeight(dividerHeight == 0 ? 1 : dividerHeight);
            shapeDrawable.setIntrinsicWidth(dividerHeight != 0 ? dividerHeight : 1);
            shapeDrawable.getPaint().setColor(divider);
            dividerDecoration.setDrawable(new InsetDrawable(shapeDrawable, paddingLeft,paddingTop,paddingRight,paddingBottom));
        }
        dividerDecoration.setShowLastDivider(showLastDivider);
        addItemDecoration(dividerDecoration);
    }

    public void refresh() {
        // Rebinds every visible item, with no per-item animations.
        getAdapter().notifyDataSetChanged();
    }

    public void updateLoadMore() {
        // When down-refresh is on and index 0 holds the header cell, removeCellRange gets 1 to
        // size-1 and the header stays; with 5 cells it gets 1 to 4, and with only the header
        // nothing is removed. In every other case all cells are cleared.
        if (getSetting().downRefreshEnabled && getAllCells().size() > 0
                && getCell(0).equals(getSetting().refreshHeaderCell)) {
            if (getAllCells().size() <= 1) return;
            adapter.removeCellRange(1, getAllCells().size() - 1);
        } else {
            adapter.clear();
        }
    }

    /** Removes every cell, the refresh header too. */
    public void clearCells() {
        adapter.clear();
    }

    public void removeAllCells() {
        adapter.clear();
    }

    public void removeCellAt(int index) {
        adapter.removeCellAt(index);
    }

    public void removeCell(RecyclerCell recyclerCell) {
        adapter.removeCell(recyclerCell);
    }

    public void replaceCells(List<? extends RecyclerCell> cells) {
        adapter.removeCells(cells);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Seeds the baseline when the first event to arrive is not ACTION_DOWN, which can happen
        // when a parent delivered the earlier events elsewhere.
        if (touchStartY == -1) {
            touchStartY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move measures only the delta since the last event, not since the press: a
                // finger at 500 then 530 gives an offsetY of 30.
                float offsetY = e.getRawY() - touchStartY;
                touchStartY = e.getRawY();
                if (setting.downRefreshView != null && setting.downRefreshView.isAttachedToParent() && setting.downRefreshEnabled) {
                    if (setting.downRefreshView.getState() < 3) {
                        // The drag reaches the header at one third: a 30-pixel finger move changes
                        // the header by 10.
                        setting.downRefreshView.dragHeader(offsetY / 3);
                        if (setting.downRefreshView.getVisibleHeight() > 0 &&
                                setting.downRefreshView.getState() < 3) {
                            // Returns without calling super, so the list does not scroll for this
                            // move while the header is showing and its state is below 3.
                            return false;
                        }
                    }
                }
                break;
            default:
                // Every action other than down or move, including up and cancel, ends the gesture;
                // the listener gets a new DownRefreshController only when releaseToRefresh reports
                // true.
                touchStartY = -1;
                if (setting.downRefreshView != null && setting.downRefreshView.isAttachedToParent() && setting.downRefreshEnabled) {
                    if (setting.downRefreshView.releaseToRefresh()) {
                        if (setting.refreshListener != null) {
                            setting.refreshListener.onDownRefresh(new DownRefreshController(this));
                        }
                    }
                }
                break;
        }
        // Reached for down, up, and for moves the header did not take, so normal scrolling and
        // flinging still work.
        return super.onTouchEvent(e);
    }

    /**
     * 移除start下标position后面的所有Cell
     */
    public void removeCellsAfter(int start) {
        if (getAllCells().isEmpty()) {
            return;
        }
        // Nothing follows the last index, so start=size-1 returns early; with 5 cells and start=2,
        // the range 3 to 4 is passed to removeCellRange.
        if (start < 0 || start >= getAllCells().size() - 1) {
            return;
        }
        adapter.removeCellRange(start + 1, getAllCells().size() - 1);
    }

    public static CellAdapter getCellAdapter(DzRecyclerView recyclerView) {
        return recyclerView.adapter;
    }

    /**
     * Runs as the body of the launched task; the continuation is not used and null is the task
     * result.
     */
    public static Object exposeItems(DzRecyclerView recyclerView, Continuation continuation) {
        ExposeManager manager = new ExposeManager();
        manager.bindRecyclerView(recyclerView);
        return null;
    }

    public void updateCellPayload(int position, Object payload) {
        // Addresses the cell by adapter position, while updateCell below finds it by reference.
        adapter.updateCell(position, payload);
    }

    public void updateCell(RecyclerCell item, Object payload) {
        adapter.updateCellByRef(item, payload);
    }

    /**
     * 自定义LinearLayoutManager，捕获异常防止崩溃
     */
    public class SafeLinearLayoutManager extends LinearLayoutManager {

        public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Any exception in the layout pass is printed and swallowed, and RecyclerView carries on
         * as if the pass had returned.
         */
        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 网格布局，捕获异常防止崩溃
     */
    public class SafeGridLayoutManager extends GridLayoutManager {

        public SafeGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化网格布局
     */
    public final void initGridLayout(int spanCount) {
        // Replaces any earlier manager; spans come from the lookup below rather than from the
        // manager's default of 1 per item.
        layoutManager = new SafeGridLayoutManager(getContext(), spanCount);
        setLayoutManager(layoutManager);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Falls back to 1 span when a cell reports 0 or less, or when reading the cell
                // throws, for example for a position the adapter no longer holds. With 3 columns,
                // a cell of span 3 fills a whole row.
                int size = 1;
                try {
                    RecyclerCell cell = getCellAdapter(DzRecyclerView.this).getCell(position);
                    size = cell.getSpanSize();
                    if (size <= 0) {
                        size = 1;
                    }
                } catch (Exception e) {
                }
                return size;
            }
        };
        // Caches span indexes so the manager does not recount spans from position 0 on each layout
        // pass.
        spanSizeLookup.setSpanIndexCacheEnabled(true);
        ((GridLayoutManager) layoutManager).setSpanSizeLookup(spanSizeLookup);

        // The refresh header, if any, spans every column so that it takes a full row at the top.
        if (getSetting().refreshHeaderCell != null) {
            getSetting().refreshHeaderCell.setSpanSize(spanCount);
        }
    }

    public final void initLinearHorizontalLayout() {
        // reverseLayout is read at this point, so changing the field later has no effect until a
        // layout method runs again.
        layoutManager = new SafeLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, reverseLayout);
        setLayoutManager(layoutManager);
    }

    public final void initLinearVerticalLayout() {
        layoutManager = new SafeLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, reverseLayout);
        setLayoutManager(layoutManager);
    }
}

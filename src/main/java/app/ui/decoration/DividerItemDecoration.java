package app.ui.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.cell.CellAdapter;

import com.dz.foundation.ui.view.recycler.DzRecyclerView;

import java.util.List;

/**
 * Draws the theme's list divider below items (vertical) or to their right (horizontal). Items
 * whose cell class, or the next cell's class, is in the recycler's no-divider list get neither
 * space nor divider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int[] ATTRS = {android.R.attr.listDivider};
    public boolean showLastDivider;
    public Drawable divider;
    /**
     * Cached from the parent on first use; a layout manager set on the parent later is not picked
     * up.
     */
    public RecyclerView.LayoutManager layoutManager;
    public GridLayoutManager gridLayoutManager;
    public List<String> noDividerCellTypes;
    public int orientation;
    public final Rect bounds = new Rect();

    public GridLayoutManager getGridLayoutManager() {
        if (gridLayoutManager == null) {
            // The cast throws unless the cached manager is a GridLayoutManager, so callers check
            // isGridLayoutManager first.
            gridLayoutManager = (GridLayoutManager) layoutManager;
        }
        return gridLayoutManager;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so this is also true for grids; callers test
     * the grid case first.
     */
    public final boolean isLinearLayoutManager(RecyclerView parent) {
        if (layoutManager == null) {
            layoutManager = parent.getLayoutManager();
        }
        return layoutManager instanceof LinearLayoutManager;
    }

    public final boolean isGridLayoutManager(RecyclerView parent) {
        if (layoutManager == null) {
            layoutManager = parent.getLayoutManager();
        }
        return layoutManager instanceof GridLayoutManager;
    }

    public final boolean isLastColumn(RecyclerView parent, View view) {
        boolean lastColumn = false;
        int pos = parent.getChildAdapterPosition(view);
        int totalCount = parent.getAdapter().getItemCount();
        if (isGridLayoutManager(parent)) {
            int column = getGridLayoutManager().getSpanCount();
            int startColumn =
                    getGridLayoutManager().getSpanSizeLookup().getSpanIndex(pos, column);
            // Last column when the item's start span plus its span size reaches the span count,
            // e.g. 4 spans, size 2, start index 2.
            int startColumnThreshold = column
                    - getGridLayoutManager().getSpanSizeLookup().getSpanSize(pos);
            return startColumn == startColumnThreshold;
        } else if (isLinearLayoutManager(parent)) {
            return pos == totalCount - 1;
        }
        return lastColumn;
    }

    public final boolean isLastRow(RecyclerView parent, View view) {
        boolean lastRow = false;
        int pos = parent.getChildAdapterPosition(view);
        int totalCount = parent.getAdapter().getItemCount();
        if (isGridLayoutManager(parent)) {
            int column = getGridLayoutManager().getSpanCount();
            int startColumn =
                    getGridLayoutManager().getSpanSizeLookup().getSpanIndex(pos, column);
            int span = getGridLayoutManager().getSpanSizeLookup().getSpanSize(pos);
            // For span 1, startRow is the span index, so pos + spanCount - index is the first
            // position of the next row; with 3 spans and 7 items, pos 6 at index 0 gives 9 > 6,
            // the last row.
            int startRow = (startColumn + span) / span - 1;
            if (span == 1) {
                return pos + column - startRow > totalCount - 1;
            }
            int restCount = (totalCount - pos) + startRow;
            // Treats a row as holding spanCount / span items, capped by the items left; with 4
            // spans, span 2, 5 items, pos 4 gives threshold 1 and 5 > 4, the last row.
            int startRowThreshold = column / span <= restCount ? column / span : restCount;
            return pos + startRowThreshold - startRow > totalCount - 1;
        } else if (isLinearLayoutManager(parent)) {
            return pos == totalCount - 1;
        }
        return lastRow;
    }

    /**
     * Positions outside the cell list, such as -1 for a view without an adapter position, never
     * count as no-divider.
     */
    public final boolean isNoDividerCell(RecyclerView parent, final int currPos) {
        // The parent must be a DzRecyclerView with a CellAdapter, or these casts throw.
        DzRecyclerView recyclerView = (DzRecyclerView) parent;
        int totalCount = recyclerView.getAllCells().size();
        if (currPos >= 0 && currPos < totalCount) {
            noDividerCellTypes = recyclerView.getNoDividerCellTypes();
            if (noDividerCellTypes.size() <= 0) {
                return false;
            }
            // 当前元素需要判断的 cell 类型名称
            String currCellName = ((CellAdapter) parent.getAdapter()).getCell(currPos).getCellClass().getName();
            // 下一个元素如果存在则判断的是下个 cell 的布局类型名称
            String nextCellName = null;
            int nextPos = currPos + 1;
            // For the last cell nextCellName stays null and only the current cell's class decides.
            if (nextPos < totalCount) {
                nextCellName  = ((CellAdapter) parent.getAdapter()).getCell(nextPos).getCellClass().getName();
            }
            boolean currCellNeedIgnore = noDividerCellTypes.contains(currCellName);
            // 下个 cell 可能不存在
            boolean nextCellNeedIgnore = noDividerCellTypes.contains(nextCellName);
            // 当前 cell 和 下一个 cell 里面存在一个是空白 cell 类型及返回说明当前 cell 为空白 cell
            return currCellNeedIgnore || nextCellNeedIgnore;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public final void drawVertical(Canvas canvas, RecyclerView parent) {
        // The save and restore pair undoes the padding clip so later drawing on the canvas is
        // unaffected.
        canvas.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (!isLastRow(parent, child) || showLastDivider) {
                parent.getDecoratedBoundsWithMargins(child, bounds);
                final int bottom = bounds.bottom;
                // The divider fills the bottom of the decorated bounds, the space getItemOffsets
                // reserved below the item.
                final int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
        canvas.restore();
    }

    @SuppressLint("NewApi")
    public final void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // 空白 cell，或最后一列（未开启 showLastDivider 或为网格布局）时不绘制
            if (isNoDividerCell(parent, parent.getChildAdapterPosition(child)) || (isLastColumn(parent, child) && !showLastDivider) || (isLastColumn(parent, child) && isGridLayoutManager(parent))) {
                continue;
            }
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            final int right = bounds.right;
            final int left = right - divider.getIntrinsicWidth();
            // Height follows the child itself rather than its decorated bounds.
            final int bottom = child.getBottom();
            final int top = child.getTop();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    public DividerItemDecoration(Context context, int orientation) {
        // Default drawable comes from android:listDivider in the context's theme.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Sets the orientation for this divider. This should be called if
     * {@link RecyclerView.LayoutManager} changes orientation.
     *
     * @param orientation {@link RecyclerView#HORIZONTAL} or {@link RecyclerView#VERTICAL}
     */
    public void setOrientation(int orientation) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    /**
     * Sets the {@link Drawable} for this divider.
     *
     * @param drawable Drawable that should be used as a divider.
     */
    public void setDrawable(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // No-divider cells reserve no space in either orientation.
        if (isNoDividerCell(parent, parent.getChildAdapterPosition(view))) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            int height = divider.getIntrinsicHeight();
            // Same last-row rule as drawVertical, so reserved space and drawn dividers line up.
            if (isLastRow(parent, view) && !showLastDivider) {
                height = 0;
            }
            outRect.set(0, 0, 0, height);
        } else {
            int width = divider.getIntrinsicWidth();
            // Same conditions as drawHorizontal, so no width is reserved where nothing is drawn.
            if ((isLastColumn(parent, view) && isGridLayoutManager(parent)) || (isLastColumn(parent, view) && !showLastDivider)) {
                width = 0;
            }
            outRect.set(0, 0, width, 0);
        }
    }
}

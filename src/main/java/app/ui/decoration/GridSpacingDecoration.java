/*
 * Adds grid gaps around RecyclerView items from each item's column, span width and row, as read
 * from the grid's SpanSizeLookup. Horizontal spacing is split across columns so that each visible
 * gap equals horizontalSpacing, and includeEdge gives the outer edges full spacing too. Instances
 * come from Builder, whose values the constructor copies once.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public boolean includeEdge;
    public int horizontalSpacing;
    public int verticalSpacing;
    public GridLayoutManager gridLayoutManager;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cached on the first call; the cast assumes the parent uses a GridLayoutManager and
        // throws ClassCastException otherwise.
        if (gridLayoutManager == null) {
             gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        }
        final int spanCount = gridLayoutManager.getSpanCount();
        final int position = parent.getChildAdapterPosition(view); // item position
        final int columnSpan = gridLayoutManager.getSpanSizeLookup().getSpanSize(position);// 占列数
        final int column = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount); // item column
        int totalCount = parent.getAdapter().getItemCount();
        final int row = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
        // true 意味着最后一行
        boolean lastRow;
        if (columnSpan == 1) {
            // Assumes single-span items: the next row starts at position + spanCount - column.
            // With spanCount 3 and 7 items, position 6 in column 0 gives 9 > 6, so it is the last
            // row.
            lastRow = position + spanCount - column > totalCount - 1;
        } else {
            // For wider items, compares this row's span group with the group holding the final
            // item.
            lastRow = row == gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(totalCount - 1, spanCount);
        }
        if (includeEdge) {
            // With spacing 30 and 3 single-span columns, left/right come out 30/10, 20/20 and
            // 10/30, so each inner gap and both edges measure 30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + columnSpan) * horizontalSpacing / spanCount;
            // (column + 1) * ((1f / spanCount) * spacing)
            outRect.top = verticalSpacing;
            // Every row gets a top gap, so only the last row also needs a bottom gap.
            outRect.bottom = lastRow ? verticalSpacing : 0;
        } else {
            // The same 30 over 3 columns gives 0/20, 10/10 and 20/0: inner gaps of 30 and no outer
            // edges.
            outRect.left = column * horizontalSpacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = horizontalSpacing - (column + columnSpan) * horizontalSpacing / spanCount;
            // spacing - (column + 1) * ((1f / spanCount) * spacing)
            outRect.top = row != 0 ? verticalSpacing : 0;
        }
    }

    public GridSpacingDecoration(Builder builder) {
        this.includeEdge = builder.includeEdge;
        // A nonzero uniform spacing overrides both separate values.
        if (builder.spacing != 0) {
            horizontalSpacing = builder.spacing;
            verticalSpacing = builder.spacing;
        } else {
            horizontalSpacing = builder.horizontalSpacing;
            verticalSpacing = builder.verticalSpacing;
        }
    }

    public static final class Builder {
        public boolean includeEdge;
        public int horizontalSpacing;
        public int verticalSpacing;
        public int spacing;

        public Builder horizontalSpacing(int horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            return this;
        }

        public Builder verticalSpacing(int verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            return this;
        }

        public Builder includeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public Builder() {
        }

        public GridSpacingDecoration build() {
            return new GridSpacingDecoration(this);
        }
    }
}

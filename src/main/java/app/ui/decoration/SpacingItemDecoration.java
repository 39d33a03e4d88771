/*
 * Spaces the items of a linear RecyclerView along one axis. Vertical lists get spacing above each
 * item after the first, while horizontal lists put half the spacing on each side of inner items.
 * includeEdge adds full spacing at both ends of the list, and a leading pull-to-refresh cell is
 * skipped when finding the first item.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dz.foundation.ui.view.recycler.DownRefreshCell;
import com.dz.foundation.ui.view.recycler.DzRecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public boolean isVertical;
    public int spacing;
    public boolean includeEdge;
    
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // The cast requires the list to be a DzRecyclerView; getCell(0) is read to detect the
        // refresh cell.
        DzRecyclerView parent2 = (DzRecyclerView) parent;
        // 由于下拉刷新的 Cell 总是在第一个位置，因此需要避开处理
        final boolean isFirst = parent2.getCell(0) instanceof DownRefreshCell
            ? ((position == 1) || (position == 0))
            : (position == 0);
        // 是否为最后一个 item
        final boolean isLast = position == parent.getAdapter().getItemCount() - 1;
        if (isFirst) {
            if (isVertical) {
                outRect.top = includeEdge ? spacing : 0;
                // A lone item is both first and last and never reaches the isLast branch, so it
                // gets its bottom edge here.
                outRect.bottom = (isLast && includeEdge) ? spacing : 0;
            } else {
                outRect.left = includeEdge ? spacing : 0;
                // Halves truncate: spacing 15 gives 7 + 7, so inner gaps are 14 rather than 15.
                outRect.right = (spacing / 2);
            }
        } else if (isLast) {
            if (isVertical) {
                outRect.top = spacing;
                outRect.bottom = includeEdge ? spacing : 0;
            } else {
                outRect.left = (spacing / 2);
                outRect.right = includeEdge ? spacing : 0;
            }
        } else {
            if (isVertical) {
                outRect.top = spacing;
                // Bottom stays 0 because the next item's top supplies the gap.
                outRect.bottom = 0;
            } else {
                outRect.left = (spacing / 2);
                outRect.right = (spacing / 2);
            }
        }
    }

    public SpacingItemDecoration(Builder builder) {
        this.spacing = builder.spacing;
        this.includeEdge = builder.includeEdge;
        // Orientation defaults to 0, which is RecyclerView.HORIZONTAL, when the builder's
        // orientation is never set.
        this.isVertical = builder.orientation == RecyclerView.VERTICAL;
    }

    public static final class Builder {
        public int spacing;
        public boolean includeEdge;
        public int orientation;

        public Builder includeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Builder() {
        }

        public SpacingItemDecoration build() {
            return new SpacingItemDecoration(this);
        }
    }
}

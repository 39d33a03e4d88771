/*
 * Static helpers for views that implement ExposableCellView. They record which cell ids a view has
 * already shown, find a nested or parent DzRecyclerView, and resolve the cell at a position. They
 * also attach an ExposeManager that re-checks exposure when scrolling stops, and build default
 * layout params.
 */
package app.recycler.cell;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dz.foundation.ui.R;
import com.dz.foundation.ui.view.recycler.DzRecyclerView;

import java.util.HashSet;

public final class CellExposeUtils<M> {
    public static void setExposeEnabled(ExposableCellView cellView,boolean enabled){
    }
    /**
     * The tag holds the set of cell ids this view has shown; a view reused for cells 5, 7 and then
     * 5 again reports exposed true, true, false. Non-View implementations are skipped.
     */
    public static void markFirstExpose(ExposableCellView cellView){
        if(cellView instanceof View){
            View view = (View)cellView;
            long cellId = cellView.getRecyclerCell().getId();
            final int KEY = R.id.dzui_rv_item_first_expose;
            boolean firstExpose = true;
            Object data = view.getTag(KEY);
            if(data == null){
                data = new HashSet<Long>();
                HashSet<Long> cellIdSet = (HashSet<Long>)data;
                cellIdSet.add(cellId);
                view.setTag(KEY,data);

            }else {
                HashSet<Long> cellIdSet = (HashSet<Long>) data;
                if(cellIdSet.contains(cellId)){
                    firstExpose = false;
                }else{
                    cellIdSet.add(cellId);
                    view.setTag(KEY, data);
                }
            }

            cellView.setExposed(firstExpose);
        }
    }
    /**
     * Only the direct children are scanned, in order; a direct DzRecyclerView is returned at once,
     * and deeper search is left to the view's own findRecyclerViewIn.
     */
    public static DzRecyclerView findRecyclerView(ExposableCellView cellView,View itemView){
        DzRecyclerView rv = null;
        if(itemView == null){
            return null;
        }
        if(itemView instanceof ViewGroup){
            ViewGroup vg = (ViewGroup)itemView;
            for(int i=0;i<vg.getChildCount();i++){
                View child = vg.getChildAt(i);
                if(child instanceof DzRecyclerView){
                    return (DzRecyclerView)child;
                }

                if(child instanceof ViewGroup){
                    rv = cellView.findRecyclerViewIn(child);
                    if(rv != null){
                        return rv;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Returns null when the position is negative or the view has no recycler view.
     */
    public static RecyclerCell findCell(ExposableCellView cellView) {

        int position = cellView.getRecyclerViewItemPosition();
        if(position < 0){
            return null;
        }
        DzRecyclerView recyclerView = cellView.getRecyclerView();
        if(recyclerView == null){
            return null;
        }

        RecyclerCell cell = recyclerView.getCell(position);
        return cell;
    }
    /**
     * Returns a parent only when the item is a direct child of a RecyclerView.
     */
    public static DzRecyclerView getParentRecyclerView(ExposableCellView cellView){
        if(cellView instanceof View){
            View itemView = (View)cellView;
            if(itemView.getParent() instanceof RecyclerView){
                return (DzRecyclerView)itemView.getParent();
            }
        }
        return null;
    }
    /**
     * Gives -1 when the cell view is not a View or is not a direct child of a RecyclerView.
     */
    public static int getAdapterPosition(ExposableCellView cellView){
        if(cellView instanceof View){
            View itemView = (View)cellView;
            if(itemView.getParent() instanceof RecyclerView){
                RecyclerView rv = (RecyclerView)itemView.getParent();
                return rv.getChildAdapterPosition(itemView);
            }
        }

        return -1;
    }
    public static void bindRecyclerView(ExposableCellView cellView,DzRecyclerView recyclerView){
        // A new ExposeManager is made on every call; the first one is kept by the scroll listener added here.
        final ExposeManager exposeManager = new ExposeManager();
        exposeManager.post300CheckExpose(recyclerView);
        // Every call schedules a check first, but the tag makes sure each recycler view gets only
        // one manager and one scroll listener.
        if (recyclerView.getTag(R.id.dzui_rv_expose_manager) != null) return;
        recyclerView.setTag(R.id.dzui_rv_expose_manager, exposeManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Exposure is re-checked only once scrolling settles, not while it is dragging or
                // flinging.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    exposeManager.post300CheckExpose(recyclerView);
                }
            }
        });
    }
    public static RecyclerView.LayoutParams createLayoutParams(ExposableCellView cellView,DzRecyclerView recyclerView,View itemView){
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height wrapping the
        // content.
        return new RecyclerView.LayoutParams(-1, -2);
    }


}

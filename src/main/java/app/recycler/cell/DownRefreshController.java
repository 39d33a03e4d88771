/*
 * Handle given to a down-refresh listener; finishing passes the index and bottom flag to the
 * recycler view's completion method.
 */
package app.recycler.cell;

import com.dz.foundation.ui.view.recycler.DzRecyclerView;

public class DownRefreshController extends RecyclerCellController{

    public DownRefreshController(DzRecyclerView recyclerView) {
        super(recyclerView);
    }

    public void finishDownRefresh(int index, boolean isBottom){
        recyclerView.setOnDownRefreshCompleted(index, isBottom);
    }
}

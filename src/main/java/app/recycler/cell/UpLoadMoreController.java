/*
 * Handle given to an up-load-more listener; finishing passes the index and bottom flag to the
 * recycler view's completion method.
 */
package app.recycler.cell;

import com.dz.foundation.ui.view.recycler.DzRecyclerView;

public class UpLoadMoreController extends RecyclerCellController{

    public UpLoadMoreController(DzRecyclerView recyclerView) {
        super(recyclerView);
    }

    public void finishUpLoadMore(int index, boolean isBottom){
        recyclerView.setOnUpLoadMoreCompleted(index, isBottom);
    }
}

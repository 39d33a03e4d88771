/*
 * Cell for a load-more row; its model must be set before a load state is set.
 */
package app.recycler.cell;

import com.dz.foundation.ui.view.recycler.LoadMoreModel;

public class LoadMoreCell extends RecyclerCell<LoadMoreModel>{
    public void setLoadState(Integer loadState){
        getData().setLoadState(loadState);
    }
}

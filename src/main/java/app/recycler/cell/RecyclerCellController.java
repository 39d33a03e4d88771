/*
 * Base for refresh controllers; keeps the recycler view that their completion calls are forwarded
 * to.
 */
package app.recycler.cell;

import com.dz.foundation.ui.view.recycler.DzRecyclerView;

public abstract class RecyclerCellController {
    public DzRecyclerView recyclerView;

    public RecyclerCellController(DzRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}

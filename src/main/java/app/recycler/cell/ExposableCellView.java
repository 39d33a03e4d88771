/*
 * Contract for cell views: RecyclerCell casts the views it creates and binds to this type, calls
 * bindData and asks for layout params, and CellExposeUtils uses the lookup and exposure members.
 */
package app.recycler.cell;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dz.foundation.ui.view.recycler.DzRecyclerView;

public interface ExposableCellView<M> {
    void attachRecyclerView(DzRecyclerView view);
    DzRecyclerView findRecyclerViewIn(View view);
    void setExposed(boolean exposed);
    RecyclerCell getRecyclerCell();
    void bindData(M data, int position);
    DzRecyclerView getRecyclerView();
    int getRecyclerViewItemPosition();
    RecyclerView.LayoutParams createLayoutParams(DzRecyclerView recyclerView, View itemView);
    void onReleased();
}

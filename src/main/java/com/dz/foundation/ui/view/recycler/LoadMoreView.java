/*
 * List footer that shows how loading more is going: bindData receives a LoadMoreModel and switches
 * a progress bar and a text line to match its load state. Construction inflates a fixed layout and
 * then looks up both child views, which bindLoadState needs to be non-null. Each list item is 40dp
 * tall and as wide as the parent. The exposure callbacks are forwarded to CellExposeUtils with
 * this view.
 */
package com.dz.foundation.ui.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.foundation.ui.R;
import com.dz.foundation.ui.widget.DzFrameLayout;

import app.drawable.DensityUtils;
import app.recycler.cell.CellExposeUtils;
import app.recycler.cell.ExposableCellView;
import app.recycler.cell.RecyclerCell;

public class LoadMoreView extends DzFrameLayout implements ExposableCellView<LoadMoreModel> {

    /**
     * Both views are null until findViews runs at the end of init, and bindLoadState dereferences
     * them.
     */
    public ProgressBar progressBar;
    public TextView alertView;

    public LoadMoreView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public RecyclerView.LayoutParams createLayoutParams(DzRecyclerView recyclerView, View itemView) {
        // The 40dp height is converted with the list's context, so the footer's height stays the
        // same across screen densities.
        int h = DensityUtils.dpToPxInt(recyclerView.getContext(), 40);
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,h);
    }

    @Override
    public void bindData(LoadMoreModel loadMoreModel, int i) {
        bindLoadState(loadMoreModel);
    }

    public final void bindLoadState(LoadMoreModel loadMoreModel) {
        // -1 hides both views, 0 shows only the spinner, and 1 shows only the text from
        // getLoadAllAlert(). Any other value has no case here, so a recycled view keeps whatever
        // it showed before.
        switch (loadMoreModel.getLoadState()) {
            case -1:
                progressBar.setVisibility(GONE);
                alertView.setVisibility(GONE);
                break;
            case 0:
                progressBar.setVisibility(VISIBLE);
                alertView.setVisibility(GONE);
                break;
            case 1:
                progressBar.setVisibility(GONE);
                alertView.setVisibility(VISIBLE);
                alertView.setText(loadMoreModel.getLoadAllAlert());
                break;
        }
    }

    public void inflateLayout() {
        inflate(getContext(), R.layout.dzui_load_more_view, this);
    }

    public void findViews() {
        progressBar = findViewById(R.id.progress_bar);
        alertView = findViewById(R.id.tv_alert);
    }

    public void initListeners() {

    }

    public void parseAttributes(AttributeSet attrs) {

    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // findViews has to run after inflateLayout, or both lookups return null and the first bind
        // throws.
        parseAttributes(attrs);
        inflateLayout();
        initListeners();
        findViews();
    }

    @Override
    public void attachRecyclerView(DzRecyclerView dzRecyclerView) {
        CellExposeUtils.bindRecyclerView(this, dzRecyclerView);
    }

    @Override
    public RecyclerCell getRecyclerCell() {
        return CellExposeUtils.findCell(this);
    }

    @Override
    public DzRecyclerView getRecyclerView() {
        return CellExposeUtils.getParentRecyclerView(this);
    }

    @Override
    public int getRecyclerViewItemPosition() {
        return CellExposeUtils.getAdapterPosition(this);
    }

    @Override
    public void onReleased() {
        // Release does not reset the views here; it only hands the view to markFirstExpose.
        CellExposeUtils.markFirstExpose(this);
    }

    @Override
    public void setExposed(boolean exposed) {
        CellExposeUtils.setExposeEnabled(this, exposed);
    }

    @Override
    public DzRecyclerView findRecyclerViewIn(View view) {
        return CellExposeUtils.findRecyclerView(this, view);
    }

}

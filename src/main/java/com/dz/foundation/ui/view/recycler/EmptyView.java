/*
 * Full-size placeholder item for the recycler list: it inflates a fixed empty layout, ignores its
 * bound data and makes the list item fill both dimensions of the parent. Every ExposableCellView
 * callback, from finding its cell and position to marking exposure, is forwarded to
 * CellExposeUtils with this view, so exposure tracking works the same as for other cells.
 */
package com.dz.foundation.ui.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.foundation.ui.R;
import com.dz.foundation.ui.widget.DzFrameLayout;

import app.recycler.cell.CellExposeUtils;
import app.recycler.cell.ExposableCellView;
import app.recycler.cell.RecyclerCell;

public class EmptyView extends DzFrameLayout implements ExposableCellView {

    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs inside the constructor, so subclass overrides of its steps run before the
        // subclass's own fields are initialized.
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(Object data, int index) {

    }

    public void initViews() {

    }

    public void inflateLayout() {
        inflate(getContext(), R.layout.dzui_empty_view, this);
    }

    public void initListeners() {

    }

    @Override
    public RecyclerView.LayoutParams createLayoutParams(DzRecyclerView recyclerView, View itemView) {
        // MATCH_PARENT in both directions makes the placeholder fill the list's visible area
        // instead of wrapping its content.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void parseAttributes(AttributeSet attrs) {

    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attributes are parsed before inflation, and listeners and views are set up after it,
        // so overrides of those later steps can find the inflated children.
        parseAttributes(attrs);
        inflateLayout();
        initListeners();
        initViews();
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
        // Release does not clear any state here; it only hands the view to markFirstExpose.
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

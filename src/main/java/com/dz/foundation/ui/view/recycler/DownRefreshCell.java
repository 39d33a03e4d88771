/*
 * Recycler cell whose item view is the DownRefreshView stored through setRefreshView;
 * createViewFromClass ignores its arguments and returns that stored view, or null when none was
 * set.
 */
package com.dz.foundation.ui.view.recycler;

import android.view.View;
import android.view.ViewGroup;

import app.recycler.cell.RecyclerCell;

public class DownRefreshCell extends RecyclerCell{

    public DownRefreshView refreshView;

    @Override
    public View createViewFromClass(ViewGroup itemView, Class cellClazz, Object data) {
        return refreshView;
    }

    public void setRefreshView(DownRefreshView refreshView) {
        this.refreshView = refreshView;
    }

}

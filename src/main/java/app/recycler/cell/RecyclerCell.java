/*
 * Item model for CellAdapter that holds data, span size, view class, listener and a unique id. The
 * adapter asks the first cell of a view type to create the holder: the view is built through its
 * public Context constructor, given the listener if it is an ActionListenerHost, and sized by its
 * own layout params. bindView caches the recycler view and passes the data to the view's bindData.
 */
package app.recycler.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dz.foundation.ui.view.recycler.DzRecyclerView;

import java.lang.reflect.Constructor;

import app.action.ActionListener;
import app.action.ActionListenerHost;

public class RecyclerCell<VD> {
    /**
     * Set in the constructor from the global counter; the adapter's stable ids rely on these being
     * unique.
     */
    public long id = 0;
    public int spanSize = 1;
    public VD data;
    public Class<? extends ExposableCellView> cellClass;
    public DzRecyclerView recyclerView;
    public ActionListener cellListener;
    public RecyclerCell() {
        id = IdGenerator.nextId();
    }

    /**
     * Needs a public constructor taking a Context; on failure it prints the stack trace and
     * returns null.
     */
    public View createViewFromClass(ViewGroup parent,Class clazz,VD data) {
        View contentView = null;
        try {
            Constructor constructor = clazz.getConstructor(Context.class);
            contentView = (View)constructor.newInstance(parent.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }
    public static class IdGenerator {
        public static long lastId = 0L;
        /**
         * Synchronized so cells built on different threads get distinct ids; the first id is 1.
         */
        public static synchronized long nextId() {
            return ++lastId;
        }
    }
    public long getId() {
        return id;
    }
    public int getSpanSize() {
        return spanSize;
    }

    public Class<? extends ExposableCellView> getCellClass() {
        return cellClass;
    }
    public VD getData() {
        return data;
    }
    /**
     * The recycler view is cached from the first holder that binds this cell, and v must implement
     * ExposableCellView.
     */
    public void bindView(CellAdapter.CellViewHolder viewHolder, View v, int position,Context viewContext,VD data){
        if(recyclerView == null){
            recyclerView = viewHolder.recyclerView;
        }
        ExposableCellView cellView = (ExposableCellView) v;
        cellView.bindData(data,position);
    }
    /**
     * Returns null when no class is set or construction fails. Holders are built by the first cell
     * of a type, so that cell's listener is the one given to the shared view.
     */
    public View createView(ViewGroup parent) {
        try {
            if (cellClass != null) {
                View view = createViewFromClass(parent,cellClass,getData());
                if (view == null) {
                    Constructor constructor = cellClass.getConstructor(Context.class);
                    view = (View)constructor.newInstance(parent.getContext());
                }

                if(view instanceof ActionListenerHost){
                    ((ActionListenerHost)view).setActionListener(cellListener);

                }
                return view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The created view must be non-null and implement ExposableCellView, since it is cast and
     * given layout params at once.
     */
    public CellAdapter.CellViewHolder createViewHolder(DzRecyclerView parent){
        View cellView = createView((DzRecyclerView) parent);
        ExposableCellView cellView2 = (ExposableCellView) cellView;
        cellView.setLayoutParams(cellView2.createLayoutParams(parent,cellView));
        return new CellAdapter.CellViewHolder(cellView,parent);
    }

    public RecyclerCell<VD> setCellListener(ActionListener cellListener) {
        this.cellListener = cellListener;
        return this;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public RecyclerCell<VD> setCellClass(Class<? extends ExposableCellView> clazz) {
        cellClass = clazz;
        return this;
    }

    /** The lists also name the cell's view class as setCell and type, and its listener as listener. */
    public RecyclerCell<VD> setCell(Class<? extends ExposableCellView> clazz) {
        return setCellClass(clazz);
    }

    public Class<? extends ExposableCellView> getType() {
        return cellClass;
    }

    public void setType(Class<? extends ExposableCellView> clazz) {
        cellClass = clazz;
    }

    public ActionListener getListener() {
        return cellListener;
    }

    public void setListener(ActionListener listener) {
        cellListener = listener;
    }

    /**
     * Returns this for chaining; the adapter's payload bind also replaces data through this
     * method.
     */
    public RecyclerCell<VD> setData(VD data) {
        this.data = data;
        return this;
    }

}

/*
 * RecyclerView adapter whose items are RecyclerCell objects kept in one ordered list. Each cell's
 * view class is mapped to an integer view type on first sight, and a per-type list of live cells
 * lets onCreateViewHolder ask any cell of the requested type to build the holder. Each mutating
 * method updates the list, then the type index, then fires the matching notify call. Stable item
 * ids come from each cell's id, and payload binds replace a cell's data before rebinding.
 */
package app.recycler.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.foundation.ui.view.recycler.DzRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CellAdapter
        extends RecyclerView.Adapter<CellAdapter.CellViewHolder> {
    public static class CellViewHolder extends RecyclerView.ViewHolder {
        public DzRecyclerView recyclerView;
		public CellViewHolder(View itemView,DzRecyclerView recyclerView) {
			super(itemView);
            this.recyclerView = recyclerView;
		}
	}
    
    /**
     * Last view type handed out; the first class seen gets 1, so real types start at 1 and -1
     * means no cell.
     */
    public int typeCounter = 0;
	
    /**
     * View class to view type; only clear() empties it, so a class keeps its type after all its
     * cells are removed.
     */
    public HashMap<Class,Integer> typeIds = new HashMap<Class,Integer>();
    
    /**
     * View type to the cells of that type now in the adapter; an entry is dropped when its list
     * empties, and hasType reads that as absence.
     */
    public HashMap<Integer,ArrayList<RecyclerCell>> cellsByType = new HashMap<Integer,ArrayList<RecyclerCell>>();
	public ArrayList<RecyclerCell> cells = new ArrayList<>();
    
    public ArrayList<RecyclerCell> tempCells = new ArrayList<>();
    
    
    public ArrayList<RecyclerCell> backupCells = new ArrayList<>();
    
    public ArrayList<RecyclerCell> pendingCells = new ArrayList<>();
    
    
    public Context context;

	/**
	 * Stable ids are switched on here, before any RecyclerView attaches, because RecyclerView
	 * rejects the change once observers are registered.
	 */
	public CellAdapter(Context context) {
		this.context = context;
		setHasStableIds(true);
	}
    
    /**
     * The index must lie in 0..size, or ArrayList throws before the type index or notify is
     * touched.
     */
    public void insertCell(int index, RecyclerCell cell){
        RecyclerCell tempCell = cell;
        cells.add(index,tempCell);
        addToTypeIndex(tempCell);
        notifyItemInserted(index);
    }
    
	public void addCell(RecyclerCell cell) {
		insertCell(cells.size(), cell);
	}
    
    /**
     * getTypeId registers a new class as it goes; for example, the first cell of class A gets type
     * 1 and the entry 1 -> [cell].
     */
    public final void addToTypeIndex(RecyclerCell cell){
        if(!hasType(cell)){
            ArrayList<RecyclerCell> list = new ArrayList<>();
            list.add(cell);
            int typeId = getTypeId(cell);
            cellsByType.put(typeId,list);
        }else{
            int typeId = getTypeId(cell);
            cellsByType.get(typeId).add(cell);
        }
    }
    
    /**
     * One range notify covers the whole batch, starting at the old size; an empty list returns
     * with no notify.
     */
    public void addCells(List<? extends RecyclerCell> cells){
        if(cells.isEmpty())return;
        int startIndex = this.cells.size();
        
        for(RecyclerCell cell : cells){
            this.cells.add(cell);
            addToTypeIndex(cell);
        }
        notifyItemRangeInserted(startIndex,cells.size());
    }
    
    /**
     * typeIds is left as is, so a re-added cell of the same class gets its old type back.
     */
    public final void removeFromTypeIndex(RecyclerCell cell){
        int id = getTypeId(cell);
        ArrayList<RecyclerCell> arr = cellsByType.get(id);
        if(arr != null){
            if(arr.contains(cell)){
                arr.remove(cell);
            }
            
            if(arr.size() <= 0){
                cellsByType.remove(id);
            }
        }
    }
    
    public ArrayList<RecyclerCell> getCells(){
		return cells;
	}
    
    @Override
    public int getItemCount() {
        return cells.size();
    }
    
    @Override
    public long getItemId(int position) {
        return cells.get(position).getId();
    }
    
    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions give -1, a type for which onCreateViewHolder finds no cell.
        if(cells == null || cells.size() <= position)return -1;
        return getTypeId(cells.get(position));
    }
    
    public RecyclerCell getCell(int position){
        if(cells == null || position >= cells.size())return null;
        return cells.get(position);
    }
    
    public int indexOfCell(RecyclerCell cell){
        if(cells == null)return -1;
        return cells.indexOf(cell);
    }
    
    /**
     * Reading a type also registers it, e.g. classes A, B, A give 1, 2, 1; a null cell gives -1,
     * and cells with a null class share one type.
     */
    public  int getTypeId(RecyclerCell cell) {
		int result = -1;
		if(cell != null){
			if(!typeIds.containsKey(cell.getCellClass())){
				typeCounter++;
				typeIds.put(cell.getCellClass(),typeCounter);
			}
			result =  typeIds.get(cell.getCellClass());
		}
		return result;
	}
    
    public final RecyclerCell getFirstCellOfType(int typeId){
        ArrayList<RecyclerCell> list = cellsByType.get(typeId);
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }
    
    /**
     * True only when the class is registered and live cells of it remain.
     */
    public final boolean hasType(RecyclerCell cell){
        return typeIds.containsKey(cell.getCellClass()) && cellsByType.get(typeIds.get(cell.getCellClass())) != null;
    }
    
	@Override
	public void onBindViewHolder(CellViewHolder holder, int position) {
		RecyclerCell cell = cells.get(position);
		if(cell != null){
			cell.bindView(holder, holder.itemView, position, holder.itemView.getContext(), cell.getData());
		}
	}
    
    /**
     * Only the first payload is used: it replaces the cell's data, and then the cell is bound as
     * usual.
     */
    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position, @NonNull List<Object> payloads) {
        if(payloads != null && payloads.size()>0){
			RecyclerCell cell = cells.get(position);
            if(cell != null){
                cell.setData(payloads.get(0));
                cell.bindView(holder, holder.itemView, position, holder.itemView.getContext(), cell.getData());
            }
        }else{
            onBindViewHolder(holder,position);
        }
    }
    
    @Override
	public CellAdapter.CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any cell of the type can build the holder because the view depends only on the class;
		// the parent is cast to DzRecyclerView.
		return getFirstCellOfType(viewType).createViewHolder((DzRecyclerView) parent);
	}
    
    /**
     * typeCounter is not reset, so after types 1 and 2 and a clear, the next class seen gets 3.
     */
    public void clear(){
        if(cells != null)
        cells.clear();
        if(typeIds != null)
        typeIds.clear();
        if(cellsByType != null)
        cellsByType.clear();
        notifyDataSetChanged();
    }
    
    public void removeCellAt(int position){
		if(position >= 0 && position < cells.size()){
			removeCell(cells.get(position));
		}
    }
	
	/**
	 * The index is taken before removal so the notify reports the old position.
	 */
	public void removeCell(RecyclerCell cell){
		if(cell == null)return;
		int index = cells.indexOf(cell);
		if(index < 0)return;
		cells.remove(cell);
		removeFromTypeIndex(cell);
		notifyItemRemoved(index);
	}
	
	/**
	 * Both ends are inclusive and must be in range; for example, start 2 and end 4 removes and
	 * notifies 3 items.
	 */
	public void removeCellRange(int start,int end){
        if(cells == null)return;
    	ArrayList<RecyclerCell> removeList = new ArrayList<RecyclerCell>();
        for(int i=start;i<=end;i++){
            RecyclerCell cell = cells.get(i);
            removeFromTypeIndex(cell);
    		removeList.add(cell);
    	}
    	cells.removeAll(removeList);
    	removeList.clear();
    	notifyItemRangeRemoved(start, end - start + 1);
	}
    
    /**
     * A full refresh is used because the removed cells may sit at scattered positions.
     */
    public void removeCells(List<? extends RecyclerCell> cellList){
        if(cellList == null)return;
        for(int i=0;i<cellList.size();i++){
            removeFromTypeIndex(cellList.get(i));
        }
        this.cells.removeAll(cellList);
        notifyDataSetChanged();
    }

	/**
	 * The data also goes out as the payload, so the payload bind sets it again and rebinds;
	 * out-of-range positions, including -1, are ignored.
	 */
	public void updateCell(int position,Object data) {
        if(cells == null)return;
		if(position >= 0 && position < cells.size()){
			RecyclerCell cell = cells.get(position);
			if(cell != null){
				cell.setData(data);
			}
			notifyItemChanged(position,data);
		}
	}
    
    /**
     * A cell that is not in the list gives index -1, so nothing happens.
     */
    public void updateCellByRef(RecyclerCell cell,Object data){
        updateCell(indexOfCell(cell),data);
    }
    
	

}

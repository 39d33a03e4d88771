/*
 * Cell with string data, an index field and default placeholder text.
 */
package app.recycler.cell;

public class PlaceholderCell extends RecyclerCell<String>{
	public int cellIndex = -1;
    public String placeholderText = "暂无数据";
}

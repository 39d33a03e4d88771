/*
 * Supplies the views the reader places around its content: top and bottom status views, plus ext,
 * append and empty views chosen by an int type.
 */
package reader.xo.block;

public interface BlockViewProvider {
    public StatusBlockView getTopStatusView();
    public StatusBlockView getBottomStatusView();
    public ExtBlockView getExtView(int type);
    public AppendBlockView getAppendView(int type);
    public EmptyBlockView getEmptyView(int type);

}

/*
 * Callback for a down refresh; the given controller reports completion.
 */
package app.recycler.cell;

public interface DownRefreshListener {
    void onDownRefresh(DownRefreshController controller);
}

/*
 * Callback for an up load-more; the given controller reports completion.
 */
package app.recycler.cell;

public interface UpLoadMoreListener {
    void onUpLoadMore(UpLoadMoreController controller);
}

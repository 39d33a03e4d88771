/*
 * An abstract callback that receives the outcome of a shelf request. Subclasses handle the loaded
 * BookInfo2, a RequestException, and completion. A public loading flag can be set and read by
 * callers through the final accessors.
 */
package com.dz.business.base.shelf;

import app.chapter.BookInfo2;
import com.dz.foundation.network.requester.RequestException;

public abstract class ShelfCallback {

    /**
     * This field is public, so it can be written directly as well as through setLoading. Both
     * routes change the same value.
     */
    public boolean loading;

    public final boolean getLoading() {
        return loading;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public abstract void onSuccess(BookInfo2 data);

    public abstract void onError(RequestException exception);

    public abstract void onComplete();
}

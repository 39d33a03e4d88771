/*
 * Dialog route intent for a batch order carrying a book id, a book source, a chapter id and an
 * untyped data payload. A BatchOrderCallback is kept through the RouteCallbackIntent default
 * implementation.
 */
package com.dz.business.base.reader.intent;

import com.dz.platform.common.router.DialogRouteIntent;
import com.dz.platform.common.router.RouteCallbackIntent;

import reader.BatchOrderCallback;

public final class BatchOrderIntent extends DialogRouteIntent implements RouteCallbackIntent<BatchOrderCallback> {
    private String bookId;
    private String bookSource;
    private String chapterId;
    /**
     * Declared as Object, so readers must cast it to whatever type the caller stored.
     */
    private Object data;

    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public BatchOrderCallback getRouteCallback() {
        return RouteCallbackIntent.DefaultImpls.getRouteCallback(this);
    }

    /**
     * The lifecycle tag is passed with the callback, unchanged, to the default implementation.
     */
    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public void setRouteCallback(String lifecycleTag, BatchOrderCallback callback) {
        RouteCallbackIntent.DefaultImpls.setRouteCallback(this, lifecycleTag, callback);
    }

    public final String getBookId() {
        return bookId;
    }

    public final void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public final String getChapterId() {
        return chapterId;
    }

    public final void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public final Object getData() {
        return data;
    }

    public final String getBookSource() {
        return this.bookSource;
    }

    public final void setBookSource(String bookSource) {
        this.bookSource = bookSource;
    }

    public final void setData(Object data) {
        this.data = data;
    }
}

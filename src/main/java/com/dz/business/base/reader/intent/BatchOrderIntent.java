package com.dz.business.base.reader.intent;

import com.dz.platform.common.router.DialogRouteIntent;
import com.dz.platform.common.router.RouteCallbackIntent;

import reader.BatchOrderCallback;

public final class BatchOrderIntent extends DialogRouteIntent implements RouteCallbackIntent<BatchOrderCallback> {
    private String bookId;
    private String bookSource;
    private String chapterId;
    private Object data;

    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public BatchOrderCallback getRouteCallback() {
        return RouteCallbackIntent.DefaultImpls.getRouteCallback(this);
    }

    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public void setRouteCallback(String str, BatchOrderCallback batchOrderCallback) {
        RouteCallbackIntent.DefaultImpls.setRouteCallback(this, str, batchOrderCallback);
    }

    public final String getBookId() {
        return bookId;
    }

    public final void setBookId(String str) {
        this.bookId = str;
    }

    public final String getChapterId() {
        return chapterId;
    }

    public final void setChapterId(String str) {
        this.chapterId = str;
    }

    public final Object getData() {
        return data;
    }

    public final String getBookSource() {
        return this.bookSource;
    }

    public final void setBookSource(String str) {
        this.bookSource = str;
    }

    public final void setData(Object obj) {
        this.data = obj;
    }
}
